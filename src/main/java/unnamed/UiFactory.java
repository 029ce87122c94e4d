package unnamed;

/**
 * Shared factory of the drawing backend. setInstance replaces it, and backends created afterwards
 * come from the new factory.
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

   public Backend createBackend() {
      return new ImageDrawer();
   }
}
