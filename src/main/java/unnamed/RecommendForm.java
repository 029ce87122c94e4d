/*
 * Collects phone numbers in a RecipientPanel and sends a recommendation SMS to each. Send
 * (priority 1) counts the panel's contacts, warns if there are none, otherwise starts a
 * RecommendationTask on a new thread, shows the busy cursor, reports the outcome and flushes the
 * queue. Back (priority 2) only flushes the queue.
 */
package unnamed;

import java.util.Vector;

public final class RecommendForm extends BusyScreen {

	private String promptText = "Enter the phone numbers of people, to whom you want to recommend this application. An SMS would be sent to them.";
	
	private RecipientPanel numberField;
	
	private String phoneNumbers = "";
	
	
	
	public RecommendForm(String title, String text, String defaultText) {
		super(title, null, null);
		
		numberField = new RecipientPanel(promptText);
		
		add(new Spacer());
		add("Center", numberField);
		setFocused(numberField);
		
		addCommand(new Command("Send", 1));
		addCommand(new Command("Back", 2));
		setCommandListener(this);
	}
	
	public final void setPhoneNumbers(String phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

	public final void onShown(boolean firstTime) {
	}
	
	public final void onCommand(CommandEvent event) {
		// Commands are told apart by the priorities given in the constructor, not by their labels.
		switch (event.getCommand().getPriority()) {
			case 2:
				flushQueue();
				break;
			case 1:
				sendRecommendation();
				break;
		}
	}

	private void sendRecommendation() 
	{
		Log.log("Entered sendRecommendation", 1);
		
		Vector numbers = numberField.getContacts();
		int count = numbers.size();
		Log.log("No. of Contact  = "+count, 1);
		
		// With no contacts the user is warned and no thread is started.
		if (count==0) {
			Dialogs.show("Warning", AppConstants.noNumbersMessage, "Ok", "");
			return;
		}
		// The one-element array lets the task write a result that this method can read; it starts
		// as false.
		final boolean[] ok = {false};
		
		Runnable task = new RecommendationTask(this, count, numbers, ok);

		new Thread(task).start();
		showBusy(BaseApp.getInstance().getWaitCursor());
		
		// The dialog shown depends on ok[0] as it stands when this line runs.
		if (ok[0]) {
			Dialogs.show("Info", "Recommendation SMS sent.", "Ok", "");
		} else {
			Dialogs.show("Info", "Failed to send Recommendation SMS.", "Ok", "");
		}
		
		flushQueue();
	}
	
	/**
	 * Static accessor for the value last passed to setPhoneNumbers, an empty string by default.
	 */
	static String getPhoneNumbers(RecommendForm form) {
        return form.phoneNumbers;
    }

}
