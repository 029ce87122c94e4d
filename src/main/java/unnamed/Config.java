/*
 * Builds the request addresses the app calls, each a fixed base path followed by a query string
 * from queryParams carrying the app's version, base name and name, plus display height and width
 * for some endpoints. Values are appended as they are, with no URL encoding. Endpoints with extras
 * such as referrer, previous app id, platform or phone info append them after the shared
 * parameters.
 */
package unnamed;

public final class Config {
   private static String baseUrl = "http://greetings-app.example/";
   private static String socialBaseUrl = "http://greetings-app.example/";
   /**
    * Static initializers run in textual order, so baseUrl and socialBaseUrl are set before these
    * four constants read them; the constants are computed once at class load and do not follow any
    * later change to the two base fields.
    */
   private static final String facebookUrl = (new StringBuffer()).append(baseUrl).append("fbook/").toString();
   private static final String facebookLoginUrl = (new StringBuffer()).append(baseUrl).append("fbook/login/").toString();
   private static final String twitterUrl = (new StringBuffer()).append(socialBaseUrl).append("twitter/").toString();
   private static final String twitterLoginUrl = (new StringBuffer()).append(socialBaseUrl).append("twitter/login/").toString();

   /**
    * With withScreenSize true the result gains height and width from UiThread, for example
    * version=..&appid=..&appname=..&height=320&width=240; it has no leading separator, so each
    * caller supplies what comes before it.
    */
   private static String queryParams(boolean withScreenSize) {
      StringBuffer buffer;
      (buffer = new StringBuffer()).append("version=").append(BaseApp.getInstance().getVersion()).append("&appid=").append(BaseApp.getInstance().getBaseName()).append("&appname=").append(BaseApp.getInstance().getName());
      if(withScreenSize) {
         buffer.append("&height=").append(UiThread.getInstance().getDisplayHeight());
         buffer.append("&width=").append(UiThread.getInstance().getDisplayWidth());
      }

      return buffer.toString();
   }

   public static String assetUrl(int assetId) {
      // The id is written with Integer.toHexString, so 255 becomes ff and a negative id gives
      // eight hex digits of its two's complement form.
      return (new StringBuffer()).append("http://greetings-app.example/v102/asset").append(AppConstants.pathSeparator).append(Integer.toHexString(assetId)).append(AppConstants.pathSeparator).append(queryParams(true)).toString();
   }

   public static String assetsBrowserUrl() {
      return (new StringBuffer()).append("http://greetings-app.example/v102/assetsbrowser").append(AppConstants.pathSeparator).append(queryParams(true)).toString();
   }

   public static String appInfoUrl(String previousAppId) {
      // A null platform property is appended as the text null by StringBuffer, whereas a missing
      // ReferrerID falls back to NA.
      String platform = System.getProperty("microedition.platform");
      String referrerId;
      if((referrerId = BaseApp.getInstance().getProperty("ReferrerID")) == null) {
         referrerId = "NA";
      }

      String url = (new StringBuffer()).append("http://greetings-app.example/v102/app/id/").append(queryParams(false)).append("&refid=").append(referrerId).toString();
      // prevappid is added only when a previous id is given, and phinfo always comes last.
      if(previousAppId != null) {
         url = (new StringBuffer()).append(url).append("&prevappid=").append(previousAppId).toString();
      }

      return (new StringBuffer()).append(url).append("&phinfo=").append(platform).toString();
   }

   public static String cardUploadUrl() {
      return (new StringBuffer()).append("http://greetings-app.example/v102/card/upload/").append(queryParams(false)).toString();
   }

   public static String cardUrl(String cardId) {
      return (new StringBuffer()).append("http://greetings-app.example/v102/card/").append(cardId).toString();
   }

   public static String getFacebookLoginUrl() {
      return facebookLoginUrl;
   }

   public static String getFacebookUrl() {
      return facebookUrl;
   }

   public static String getTwitterLoginUrl() {
      return twitterLoginUrl;
   }

   public static String getTwitterUrl() {
      return twitterUrl;
   }

   public static String facebookPageUrl() {
      return "http://m.facebook.com/pages/greetings-app/000000000000000";
   }

   public static String adUrl() {
      return (new StringBuffer()).append("http://greetings-app.example/v102/ad/").append(queryParams(true)).toString();
   }

   public static String accountUrl() {
      return (new StringBuffer()).append("http://greetings-app.example/v102/account/").append(queryParams(true)).toString();
   }

   public static String updatesUrl() {
      String platform;
      if((platform = BaseApp.getInstance().getProperty("Platform")) == null) {
         platform = "na";
      }

      return (new StringBuffer()).append("http://greetings-app.example/v102/app/updates/").append(queryParams(false)).append("&platform=").append(platform).toString();
   }

   public static String mmsLogUrl() {
      return (new StringBuffer()).append("http://greetings-app.example/v102/mms/log/").append(queryParams(false)).toString();
   }
}
