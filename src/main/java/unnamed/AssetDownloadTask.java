/*
 * Background task that downloads one asset through GreetingApi and, whether the download succeeds
 * or fails, afterwards dismisses the given dialog and closes the theme in the browser.
 */
package unnamed;

final class AssetDownloadTask implements Runnable {
   private final int assetId;
   private final AssetRequest request;
   private final Dialogs dialog;
   private final ThemeBrowser browser;

   AssetDownloadTask(ThemeBrowser browser, int assetId, AssetRequest request, Dialogs dialog) {
      this.browser = browser;
      this.assetId = assetId;
      this.request = request;
      this.dialog = dialog;
   }

   public final void run() {
      try {
         try {
            GreetingApi.downloadAsset(this.assetId, this.request);
         } catch (AssetException e) {
            e.printStackTrace();
         } catch (Exception e) {
            ErrorLog.report(e);
         }

      } finally {
         this.dialog.dismiss();
         ThemeBrowser.doCloseTheme(this.browser);
      }
   }
}
