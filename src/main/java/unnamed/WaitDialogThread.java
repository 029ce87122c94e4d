/*
 * Thread that runs ThemeBrowser.doInitForm for one browser, off the caller's thread.
 */
package unnamed;

final class WaitDialogThread extends Thread {
   private final ThemeBrowser browser;

   WaitDialogThread(ThemeBrowser browser) {
      this.browser = browser;
   }

   public final void run() {
      ThemeBrowser.doInitForm(this.browser);
   }
}
