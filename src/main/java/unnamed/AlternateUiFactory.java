package unnamed;

/**
 * Passing this to UiFactory.setInstance makes created screens AlternateScreen.
 */
public final class AlternateUiFactory extends UiFactory {
   public final Backend createScreen() {
      return new SvgImageDrawer();
   }
}
