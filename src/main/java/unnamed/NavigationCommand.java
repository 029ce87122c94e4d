/*
 * A command whose priority selects its action: 1 resets the owner's time, cancelled and finished
 * state and then reloads, 2 stops, and any other priority does nothing.
 */
package unnamed;

final class NavigationCommand extends Command{

	private final HtmlView owner;
	
	NavigationCommand(HtmlView browserEngine, String s, int i){
		super(s, i);
		owner = browserEngine;
	}
	
	public final void perform(CommandEvent commandactionevent){
		commandactionevent.consume();
		switch(getPriority()){
		case 1:
			HtmlView.setLastActionTime(owner, System.currentTimeMillis());
			HtmlView.setCancelled(owner, false);
			HtmlView.setFinished(owner, false);
			owner.reload();
			return;
		case 2:
			commandactionevent.consume();
			owner.stop();
			break;
		}
	}
}
