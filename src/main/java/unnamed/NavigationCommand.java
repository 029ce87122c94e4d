package unnamed;

final class NavigationCommand extends Command{

	private final Navigator2 owner;
	
	NavigationCommand(Navigator2 browserEngine, String s, int i){
		super(s, i);
		owner = browserEngine;
	}
	
	public final void perform(CommandEvent commandactionevent){
		commandactionevent.consume();
		// Priority selects the action: 1 resets the timer and the cancelled and finished flags,
		// then reloads. 2 stops, and any other priority does nothing.
		switch(getPriority()){
		case 1:
			Navigator2.setLastActionTime(owner, System.currentTimeMillis());
			Navigator2.setCancelled(owner, false);
			Navigator2.setFinished(owner, false);
			owner.reload();
			return;
		case 2:
			commandactionevent.consume();
			owner.stop();
			break;
		}
	}
}
