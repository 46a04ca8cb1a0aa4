/*
 * Shows a titled popup that can record how the user dismissed it. When waitForUserClosure is set
 * at creation time, key and mouse listeners on the shell turn Escape into the cancelled flag and
 * any other key or mouse press into the closed-by-user flag.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Shell;

public class AbstractInformationDisplayTitledPopup extends AbstractTitledPopup
{
	protected boolean isClosedByUser = false;
	protected boolean isCancelledByUser = false;

	/**
	 * Read only in createContents, so changing it after the popup is shown adds or removes no
	 * listeners.
	 */
	protected boolean waitForUserClosure = false;
	
	public boolean isWaitForUserClosure() {
		return waitForUserClosure;
	}

	public void setWaitForUserClosure(boolean waitForUserClosure) {
		this.waitForUserClosure = waitForUserClosure;
	}

	public AbstractInformationDisplayTitledPopup(String shellTitle, boolean waitForUserClosure)
	{
		super(shellTitle);
		isClosedByUser = false;
		this.waitForUserClosure = waitForUserClosure;
	}
	
	@Override
	protected void setFocusOnActiveControl()
	{
		// Activating and focusing the shell lets its key listener receive key presses.
		popupShell.setActive();
		popupShell.setFocus();
	}
	
	@Override
	protected void createContents(Shell popupShell)
	{
		super.createContents(popupShell);
		if(waitForUserClosure)
		{
			setupListeners();			
		}
	}
	
	protected void onClose()
	{
		isClosedByUser = true;
	}
	
	private void setupListeners() 
	{
		popupShell.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e)
			{
				// Escape sets only the cancelled flag; every other key, like a mouse press below,
				// calls onClose. Neither path closes or disposes the shell here.
				if(e.character == 27) // esc pressed
				{
					isCancelledByUser = true;
					return;
				}
				
				onClose();
			}
			
			public void keyReleased(KeyEvent e)
			{
				// ignore
			}
		});
		
		popupShell.addMouseListener(new MouseListener()
		{
			public void mouseDoubleClick(MouseEvent e)
			{
				// do nothing
			}
			
			public void mouseDown(MouseEvent e)
			{
				onClose();
			}
			
			public void mouseUp(MouseEvent e)
			{
				// do nothing
			}
		});		
	}

	/**
	 * This class creates no widgets beyond the title, so there is nothing extra to release.
	 */
	@Override
	protected void disposeContents()
	{
		// do nothing
	}

	public boolean isClosedByUser() {
		return isClosedByUser;
	}

	public void setClosedByUser(boolean isClosedByUser) {
		this.isClosedByUser = isClosedByUser;
	}

	public boolean isCancelledByUser() {
		return isCancelledByUser;
	}

	public void setCancelledByUser(boolean isCancelledByUser) {
		this.isCancelledByUser = isCancelledByUser;
	}
}
