package unnamed;

/**
 * Shared factory. setInstance replaces it, and screens created afterwards come from the new
 * factory.
 */
public class UiFactory {
   private static UiFactory instance = new UiFactory();

   protected UiFactory() {
   }

   public static UiFactory getInstance() {
      return instance;
   }

   public static void setInstance(UiFactory factory) {
      instance = factory;
   }

   public Backend createScreen() {
      return new ImageDrawer();
   }
}
