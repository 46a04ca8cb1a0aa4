package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractInteractiveTitledQueryingPopup extends AbstractTitledQueryingPopup
{
	protected boolean isCancelled = false;
	protected boolean isConfirmed = false;
	
	public boolean isCancelled()
	{
		return isCancelled;
	}

	public void setCancelled(boolean isCancelled)
	{
		this.isCancelled = isCancelled;
	}

	public boolean isConfirmed()
	{
		return isConfirmed;
	}

	public void setConfirmed(boolean isConfirmed)
	{
		this.isConfirmed = isConfirmed;
	}

	public AbstractInteractiveTitledQueryingPopup(String windowTitle, String queryText)
	{
		super(windowTitle, queryText);
	}
	
	@Override
	protected void createContents(Shell popupShell)
	{
		super.createContents(popupShell);
		// Runs after the title is set, so subclasses can attach listeners to the content pane
		// built by the superclass.
		setupListeners();
	}

	/**
	 * Adds an internal popup shell listener to perform key based interactions and marks the popup as started.
	 */
	protected void setupListeners() 
	{
		setupAdditionalListenersWithinContentsPane();
		
		InternalPopupShellListener listener = new InternalPopupShellListener();
		// Only KeyDown is registered, so the MouseDown branch of the listener is not triggered
		// through this registration.
		contentsPane.addListener(SWT.KeyDown, listener);
		setStarted(true);
	}

	protected abstract void setupAdditionalListenersWithinContentsPane();

	protected void onCarriageReturnHit()
	{
		// The subclass hook runs before the flag is set, so it still sees isConfirmed() as false
		// while it runs.
		onConfirmed();
		setConfirmed(true);
	}
	
	protected abstract void onConfirmed();
	
	protected void onEscapeHit()
	{
		// As with confirmation, onCancelled() runs while isCancelled() is still false.
		onCancelled();
		setCancelled(true);
	}
	
	protected abstract void onCancelled();
	
	protected void onMouseDown(int button)
	{
		// in case it needs to be implemented
	}
	
	protected void onHomeHit()
	{
		// in case it needs to be implemented
	}

	protected void onEndHit()
	{
		// in case it needs to be implemented
	}
	
	private void onKeyDown(int keyCode, char character)
	{
		if (keyCode == SWT.ESC)
		{
			onEscapeHit();
			return;
		}
		else if (keyCode == SWT.CR || character == '\r')
		{
			onCarriageReturnHit();
			return;
		}
		else if (keyCode == SWT.HOME)
		{
			onHomeHit();
			return;
		}
		else if (keyCode == SWT.END)
		{
			onEndHit();
			return;
		}

	}
	
	/**
	 * Returns a string representing the result of a successful query by the user.
	 */
	public abstract String getConfirmedText();
	
	protected class InternalPopupShellListener implements Listener
	{
		public void handleEvent(Event event)
		{
			switch (event.type)
			{
			case SWT.KeyDown:
				onKeyDown(event.keyCode, event.character);
				break;
			case SWT.MouseDown:
				onMouseDown(event.button);
				break;
			default:
				// do nothing
			}
		}

	}
}
