package unnamed;

/**
 * The Save soft key of the advertisement image: writes the image bytes to a new file named after
 * name and the current time in the app's storage folder.
 */
final class SaveImageCommand extends Command {
	private final byte[] imageData;
	private final String name;

	SaveImageCommand(AdvertisementScreen screen, byte[] imageData, String name) {
		super("Save");
		this.imageData = imageData;
		this.name = name;
	}

	public final void perform(CommandEvent event) {
		// Consumed first, so the key is consumed even when saving fails.
		event.consume();
		try {
			if (!Environment.isInitialized()) {
				Environment.initialize();
			}
			// The millisecond time keeps the names of separate saves apart.
			String fileName = name + System.currentTimeMillis() + ".jpg";
			FileStore.getInstance().writeFile(fileName, imageData, 0, imageData.length, true);
			Dialogs.show("Info", "Image saved as " + fileName + ".", "Ok", "");
		} catch (SecurityException e) {
			// Caught ahead of Exception, so a refused permission gets its own message.
			ErrorLog.record(e);
			Dialogs.show("Permission denied", AppConstants.readWriteAccessMessage, "Ok", "");
		} catch (Exception e) {
			ErrorLog.record(e);
			Dialogs.show("Error", "Unable to save the image. Please try again.", "Ok", "");
		}
	}
}
