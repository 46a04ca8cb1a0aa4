package edu.cmu.emoose.framework.client.eclipse.common.ui.trim;

import edu.cmu.emoose.framework.client.eclipse.common.ui.IUpdatetableControl;

import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * Represents new item added by eMoose
 * at the title area as trim controls
 */
public abstract class AbstractEMooseStatusTrimControl extends WorkbenchWindowControlContribution implements IUpdatetableControl {
	
	private ReentrantLock lock = null;
	private boolean requestPending = false;
	
	public AbstractEMooseStatusTrimControl()
	{
		lock = new ReentrantLock();
	}
	
	protected abstract Display getDisplay();
	
	protected abstract void performUpdatesInUiThread();
	
	public void requestUpdate()
	{
		 // Update requests are coalesced: while one is pending, further calls return at once.
		 try
		 {
			 //we're going to lock this method in order to ensure
			 //only one request is pending at any given time
			 lock.lock();
			 
			 //okay, if we have a request pending, we can finish now
			 if (requestPending)
			 {
				 return;
			 }
			 
			 //oh, well, we will make one; the runnable clears the flag when done
			 requestPending = true;
			 
			 Display display = getDisplay();
			 if (display == null)
			 {
				 requestPending = false;
				 return;
			 }
			 
			 // asyncExec queues the update without blocking the caller. The runnable clears
			 // the flag under the lock before it updates, so a request made meanwhile is not lost.
			 display.asyncExec(new Runnable() {
				public void run() {
					lock.lock();
					try
					{
						requestPending = false;
					}
					finally
					{
						lock.unlock();
					}
					performUpdatesInUiThread();
				}
			 });
		 }
		 finally 
		 {
			 //unlock, have mercy on your teammates
			 lock.unlock();
		 }
	}

}
