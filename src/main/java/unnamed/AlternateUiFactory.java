package unnamed;

/**
 * Passing this to UiFactory.setInstance makes the backend the SVG-capable SvgImageDrawer.
 */
public final class AlternateUiFactory extends UiFactory {
   public final Backend createBackend() {
      return new SvgImageDrawer();
   }
}
