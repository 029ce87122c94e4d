/*
 * Abstract base for animated transitions between two Items: setPair stores them and revalidates
 * any LayoutContainer among them, subclasses paint and advance through animate, and reset clears
 * the pair.
 */
package unnamed;

public abstract class Transition implements Paintable {
   private Item first;
   private Item second;

   public final void setPair(Item first, Item second) {
      this.first = first;
      this.second = second;
      if(first != null && first instanceof LayoutContainer) {
         ((LayoutContainer)first).revalidate();
      }

      if(second != null && second instanceof LayoutContainer) {
         ((LayoutContainer)second).revalidate();
      }

   }

   public void onEnter() {
   }

   public final Item getSecond() {
      return this.second;
   }

   public final Item getFirst() {
      return this.first;
   }

   public void reset() {
      this.first = null;
      this.second = null;
   }

   public abstract void paint(TranslatedGraphics graphics);

   /**
    * The base ignores the flag and returns this so that calls can be chained.
    */
   public Transition setFlag(boolean flag) {
      return this;
   }

   public abstract boolean animate();
}
