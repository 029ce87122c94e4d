/*
 * Holds the application's shared text and path settings as static fields: the application name,
 * the resource directory prefix, the terms-of-use text and the user-facing status and error
 * messages. Most values are built at class initialisation by joining appName or pathSeparator into
 * longer strings. Because fields initialise in textual order, appName and pathSeparator must stay
 * declared above everything built from them.
 */
package unnamed;

public final class AppConstants {

  /**
   * Not final, so it can be reassigned at run time, but every string below has already copied the
   * value it had at class initialisation.
   */
  public static String appName = "CardzCreator";
  /**
   * Only read once, when resourceDir is built, so changing it later has no effect on resource
   * paths.
   */
  public static String pathSeparator = "/";
  public static String greetingTitle = "Greetings";

  /**
   * With the default separator this gives "/res/". The leading slash makes
   * Class.getResourceAsStream resolve paths from the classpath root rather than from this class's
   * package.
   */
  public static String resourceDir = pathSeparator + "res" + pathSeparator;
  public static String changeViewAction = "changeView";
  /**
   * The qualified AppConstants.appName reference would still compile if appName were moved below
   * this field, but it would then read null and embed the text "null". Paragraphs are separated by
   * "\n" pairs.
   */
  public static String termsOfUse =
      "TERMS OF USE OF " + AppConstants.appName + "\n" +
      "\nWelcome to the installation of " + AppConstants.appName +
      " application (\"Mobile Application\") provided by Sampleware Limited (\"We\" or \"Sampleware\").\n" +
      "\nPLEASE READ THE TERMS OF USE CAREFULLY. BY USING OR REGISTERING FOR THE USE OF THE MOBILE APPLICATION, YOU ACCEPT THAT YOU HAVE READ, UNDERSTAND AND AGREE TO BE BOUND BY THESE TERMS OF USE (\"TERMS OF USE\").\n" +
      "\nThe Mobile Application, including the information, facilities, services and content are provided on an \"as is\" \"as available\" and \"with all faults\" basis. We disclaim all express or implied conditions of any kind, including any implied warranty with regard to any and all aspects of the Mobile Application. We make no representations, warranties, quality, sustainability, accuracy or completeness of the Mobile Application as maybe accessed through the Carrier Network and we assume no liability whatsoever arising from the Mobile Application in the nature of defamation, libel, slander, omission, falsehood, obscenity, pornography, profanity, danger, or inaccuracy contained in any information/content relating to the Mobile Application. You agree that you may from time to time send messages and/or greetings to others on their mobile phone. Sampleware will not be liable for any such messages irrespective of the fact that the recipients are registered with the National Do Not Call Registry (\"NDNCR\"). Further, you agree not to misuse the Mobile Application in any way that may hamper the interests of Sampleware. You specifically agree to indemnify and keep Sampleware, its affiliates and their officers, directors, employees, agents, partners, etc. indemnified at all times from all losses, damages, costs, expenses, loss of profits, loss of business, proceedings, actions, suits (including legal fees) as a direct or indirect consequence of your use of the Mobile Application." +
        "Further we will not be liable to you or any third party for indirect, special, incidental, consequential or exemplary damages.\n" +
      "\nWe reserve the right to correct any errors or omissions in any portion of the Mobile Application and/or make any other changes to the Mobile Application with respect to but not limited to the functionality, materials / contents, products, programs, services or prices (if any) relating to the Mobile Application.";

  /**
   * Starts with two newlines, so text that follows termsOfUse directly is separated from it by a
   * blank line.
   */
  public static String termsOfUseClauses =
      "\n" +
      "\nOther than as specified herein, you may not modify, adapt or create derivative works from the Mobile Application in any way or remove proprietary notices in the Mobile Application.\n" +
      "\nYour registration with Sampleware for the Mobile Application requires you to provide Sampleware with some personal information, e.g. your phone number.  Sampleware warrants that it shall use all reasonable methods to protect the personal information and shall provide the personal information only to such persons who have a need to know.\n" +
      "\nYour use of the Mobile Application is also governed by the Sampleware terms of use of website at URL <http://www.sampleware.example/termsandconditions.html> and its privacy policy at URL <http://www.sampleware.example/privacypolicy.html> which may be changed at any time by Sampleware. You are responsible for checking these terms periodically for changes. Your ongoing use of the Mobile Application after the changes take effect signifies your agreement to the new terms.\n" +
      "\nThe Terms of Use shall be governed and construed in accordance with the laws of India (without regard to the conflict of laws or provisions thereof).";

  /**
   * These fields are final but not compile-time constants, because they concatenate the non-final
   * appName. Each one is therefore evaluated once, at class initialisation.
   */
  public static final String noNumbersMessage ="No numbers selected for sending. Please add telephone numbers of recepients for recommending " + AppConstants.appName;
  /**
   * The %s placeholder is left for the caller to replace with the available version string before
   * the message is shown.
   */
  public static final String updateAvailableMessage =AppConstants.appName + " Version %s available for download. Please click download to download the latest version.";
  public static final String latestVersionMessage = "You are running the latest version of " + AppConstants.appName +".";
  public static final String downloadDeniedMessage ="Permission to download " + AppConstants.appName + " denied. Please grant permissions to open " + AppConstants.appName + " download page.";
  public static final String downloadFailedMessage = "Opening of " + AppConstants.appName + " download page failed. Please try again.";
  public static final String readWriteAccessMessage = "This operation requires read/write access.Please grant security permissions for read/write access.\nOpen " +
                                                       AppConstants.appName + "  in Application Manager ( app. mgr.) under Installations menu and change the \"Read user data\" settings to \"Always allowed\".\n" +
                                                       "Similiarly set \"Edit user data\" to \"Always allowed\".";

}
