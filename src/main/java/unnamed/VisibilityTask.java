/*
 * A Runnable posted by PageLoadForm that either shows the status label, re-adding it if detached
 * and starting its ticker, or stops the ticker and removes it.
 */
package unnamed;

final class VisibilityTask implements Runnable{

	private final boolean showPanel;
	private final PageLoadForm owner;
	
	VisibilityTask(PageLoadForm owner, boolean showPanel){
		this.owner = owner;
		this.showPanel = showPanel;
	}
	
	public final void run(){
		if(showPanel){
			if(PageLoadForm.getSouthPanel(owner).getParent() == null){
				owner.add("South", PageLoadForm.getSouthPanel(owner));
			}
			
			PageLoadForm.getSouthPanel(owner).startTicker(100L, true);
		}
		else{
			PageLoadForm.getSouthPanel(owner).stopTicker();
			owner.remove(PageLoadForm.getSouthPanel(owner));
			owner.repaint();
		}
	
	}
}
