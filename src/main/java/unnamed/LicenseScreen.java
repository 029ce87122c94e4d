/*
 * Shows license text with Accept and Decline commands. Accept stores acceptLabel under the
 * licenseKey preference and dismisses the screen, while Decline exits the app. showLicense must
 * run before onCommand can match anything, because the commands are created there and compared by
 * identity.
 */
package unnamed;

public class LicenseScreen extends BusyScreen {
	private static String licenseKeyName = "licenseKey";
	private static String acceptLabel = "Accept";
	private static String declineLabel = "Decline";
	protected Command acceptCommand;
	private Command declineCommand;

	public LicenseScreen(String title, String resourcePath, String cancelMessage) {
		super(title, resourcePath, cancelMessage);
		setLayout(new BorderLayoutManager());
	}

	/**
	 * The text shown is licensePath and footerText joined together. Any exception is printed and
	 * swallowed, which can leave the screen partly built.
	 */
	public final void showLicense(String licensePath, String footerText) {
		try {
			acceptCommand = new Command(acceptLabel, 0);
			declineCommand = new Command(declineLabel, 1);
			addCommand(acceptCommand);
			addCommand(declineCommand);

			String tosResource = licensePath + footerText;

			TextBlock tosTf = new TextBlock(tosResource);
			add((Object) "Center", (Item) tosTf);

			tosTf.setEditable(false);

			TextFont labelFont = TextFont.createFont(
					0, 0, 8);
			tosTf.getStyle().setFont(labelFont);
			tosTf.getSelectedStyle().setFont(tosTf.getStyle().getFont());

			setScrollable(false);
			setCommandListener((ScreenListener) this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onCommand(CommandEvent evt) {
		System.out.println("License::actionPerformed");

		// Only events whose source is a Command are handled. The accept and decline checks use
		// reference equality with the fields set in showLicense.
		if (evt.getSource() instanceof Command) {
			Command cmd = evt.getCommand();
			if (cmd == acceptCommand) {
				Preferences recordStore = Preferences
						.getInstance();

				recordStore.put(licenseKeyName,
						acceptLabel);

				dismiss();
			} else if (cmd == declineCommand) {
				BaseApp.getInstance().exit();
			}

		}
	}

	public final void onShown(boolean shown) {
	}
}
