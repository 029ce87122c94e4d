package unnamed;

import java.util.Vector;

/**
 * Sends the recommendation SMS to each entered number; ok[0] is set only when every send
 * succeeded. The busy screen of the form is taken down at the end in any case.
 */
final class RecommendationTask implements Runnable {
	private final int count;
	private final Vector numbers;
	private final boolean[] ok;

	RecommendationTask(RecommendForm form, int count, Vector numbers, boolean[] ok) {
		this.count = count;
		this.numbers = numbers;
		this.ok = ok;
	}

	public final void run() {
		// Gives other threads a chance to run before sending starts.
		Thread.yield();
		String text = "I recommend " + AppConstants.appName + " to you: create 3D greeting cards and send them to friends by SMS, MMS, Facebook or Twitter.";
		try {
			// count is fixed at construction and must not exceed the size of numbers; entries that
			// are not strings are skipped.
			for (int i = 0; i < count; i++) {
				Object number = numbers.elementAt(i);
				if (number instanceof String) {
					TranslatedGraphics.sendSms((String) number, text, null);
				}
			}
			// Any failure ends the remaining sends and leaves ok[0] unset.
			ok[0] = true;
		} catch (Throwable t) {
			ErrorLog.record(t);
		}
		// Outside the try, so the busy screen goes down after a failure too.
		BusyScreen.hideBusy();
	}
}
