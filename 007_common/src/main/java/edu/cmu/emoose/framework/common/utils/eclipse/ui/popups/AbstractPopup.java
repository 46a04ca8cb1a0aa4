package edu.cmu.emoose.framework.common.utils.eclipse.ui.popups;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;

/**
 * An abstract class templating a basic popup displaying custom content at a specified location.
 */
public abstract class AbstractPopup {
	protected Shell popupShell = null;
	
	public static final int SHELL_FLAGS_POPUP = 16448;
	public static final int SHELL_FLAGS_POPUP_TOOLTIP = 16452; 
	public static final int SHELL_FLAGS_POPUP_INPUT = 18496; 
	public static final int SHELL_FLAGS_POPUP_WINDOW_INPUT_MODAL = 84064;
	public static final int SHELL_FLAGS_POPUP_WINDOW_INPUT_MODELESS = 18528;
	public static final int SHELL_FLAGS_POPUP_WINDOW_INPUT_BALOON = 20544; 
	public static final int SHELL_FLAGS_TRANSPARENT = 0; 

	/** constant for completely opaque alpha. */
	private static final int DEFAULT_ALPHA_OPAQUE = 255;

	//keep track if this popup is started or not with each instance
	protected boolean isStarted = false;

	/**
	 * @return the popupShell
	 */
	public Shell getPopupShell()
	{
		return popupShell;
	}

	public boolean isStarted()
	{
		return isStarted;
	}

	public void setStarted(boolean isStarted)
	{
		this.isStarted = isStarted;
	}

	@SuppressWarnings("javadoc")
	protected Integer requestedShellFlags = null;
	
	/**
	 * Creates and shows a popup.
	 * 
	 * @param containingShell The parent shell of this shell.
	 */
	public final void createAndShow(Shell containingShell)
	{
		createAndShow(containingShell, DEFAULT_ALPHA_OPAQUE);
	}
	
	/**
	 * Creates and shows a popup.
	 * 
	 * @param containingShell The parent shell of this shell.
	 * @param initialAlpha The desired initial alpha of the shell. 255 is completely opaque. 0 is transparent.
	 */
	public void createAndShow(Shell containingShell, int initialAlpha)
	{
		int popupShellFlags;
		if(requestedShellFlags == null)
		{
			//use default shell flags
			popupShellFlags = getDefaultPopupShellFlags();
		}
		else
		{
			popupShellFlags = requestedShellFlags;
		}

		
		// see if the alpha requires the transparent shell flag
		if (initialAlpha != DEFAULT_ALPHA_OPAQUE)
		{
			// Alpha values other than 255 add this style bit to the flags before the shell exists,
			// because style bits cannot change after creation.
			popupShellFlags |= 0x40000000;
		}
		
		// Requested flags take precedence over the subclass default; either way the transparency
		// bit above may be ORed in.
		popupShell = new Shell(containingShell, popupShellFlags);

		Color shellBackgroundColor = getShellBackgroundColor();
		popupShell.setBackground(shellBackgroundColor);
		popupShell.setLayout(createLayout());
		// Contents are created before calculateBounds because subclasses size the shell with
		// computeSize on the filled shell.
		createContents(popupShell);
		Rectangle rect = calculateBounds(popupShell);
		popupShell.setBounds(rect);

		popupShell.setAlpha(initialAlpha);

		// The hook runs after bounds and alpha are set and before the shell becomes visible.
		resizeShellIfNecessary();

		popupShell.setVisible(true);
		
		setFocusOnActiveControl();
		
		// The started flag is set only once the shell is visible and focused.
		setStarted(true);
	}

	/**
	 * Implement if when popup is shown dynamic resize of the popup shell is necessary.
	 */
	protected void resizeShellIfNecessary()
	{
		// do nothing by default
	}

	/**
	 * A method designed to set focus on the activated control of this Popup.
	 * 
	 * By default, it activates and focuses the popup shell.
	 */
	protected void setFocusOnActiveControl()
	{
		 popupShell.setActive();
		 popupShell.setFocus();
	}
	
	/**
	* Default shell background color uses the info background color.
	*/
	protected Color getShellBackgroundColor()
	{
		return popupShell.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
	}

	/**
	 * Creates the default layout of the class.
	 * 
	 * @return A layout of the class. Default is a default fill layout.
	 */
	protected Layout createLayout()
	{	
		FillLayout fillLayout = new FillLayout();
		// A 1-pixel margin on each side leaves a thin strip of shell background around the
		// contents.
		fillLayout.marginHeight = 1;
		fillLayout.marginWidth = 1;
		
		return fillLayout;
	}
	
	/**
	 * Initializes the default shell flags for the Popup.
	 * Default value is SHELL_FLAGS_POPUP.
	 * 
	 * Subclasses can use SWT shell flags in order to set style of
	 * popup as needed.
	 * 
	 * @return Returns the default popup shell flags for this popup.
	 */
	protected int getDefaultPopupShellFlags()
	{
		return SHELL_FLAGS_POPUP;
	}

	/**
	 * Generates the contents of the popup shell
	 * 
	 * @param popupShell The actual shell that contents will be added to.
	 */
	protected abstract void createContents(Shell popupShell);

	/**
	 * Calculates the sizing bounds of the popup shell.
	 * 
	 * @param popupShell The actual shell that will be given a specific location at run-time.
	 * @return A Rectangle representing the bounds of the popup shell at runtime.
	 */
	protected abstract Rectangle calculateBounds(Shell popupShell);

	/**
	 * Designed for safe disposal of the popup shell. 
	 * Disposes asynchronously on the display thread.
	 * Disposes of the popup shell contents before the shell itself.
	 */
	public void dispose()
	{
		// Returns immediately when the popup was never shown or is already disposed; otherwise the
		// work is queued on the display thread.
		if (popupShell == null)
			return;

		if(popupShell.isDisposed())
			return;
		
		popupShell.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				if (popupShell.isDisposed())
				{
					return;
				}

				// Contents are disposed while the shell is still alive, then the shell itself.
				disposeContents();

				if (popupShell != null && !popupShell.isDisposed())
				{
					popupShell.dispose();
				}
			}
		});
	}
	
	/**
	 * Closes the popup shell - without calling {@link #disposeContents()}
	 */
	public void close()
	{
		// Unlike dispose(), this only closes the shell asynchronously and leaves disposeContents()
		// uncalled.
		if(popupShell == null || popupShell.isDisposed())
		{
			return;
		}

		popupShell.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				if (popupShell.isDisposed())
				{
					return;
				}
				
				popupShell.close();
			}
		});
		
	}

	/**
	 * Disposes of any resources and manually registered listeners of this popup.
	 * This method will be executed automatically when calling {@link #dispose()}.
	 */
	protected abstract void disposeContents();

	/**
	 * Returns true if the popup shell is disposed.
	 * 
	 * @return True if the popup shell is disposed.
	 */
	public boolean isDisposed()
	{
		// A popup that was never shown counts as disposed.
		if(popupShell == null)
		{
			return true;
		}
		else
		{
			return popupShell.isDisposed();
		}		
	}

	/**
	 * @return the requestedShellFlags
	 */
	public Integer getRequestedShellFlags()
	{
		return requestedShellFlags;
	}

	/**
	 * @param requestedShellFlags the requestedShellFlags to set
	 */
	public void setRequestedShellFlags(Integer requestedShellFlags)
	{
		this.requestedShellFlags = requestedShellFlags;
	}
	
	/**
	 * The first added flag starts from the default flags, so adding one extends the defaults
	 * rather than replacing them.
	 */
	public void addRequestedShellFlag(Integer shellFlag)
	{
		Integer currentRequestedFlags = getRequestedShellFlags();
		if(currentRequestedFlags == null)
		{
			currentRequestedFlags = getDefaultPopupShellFlags();
		}
		setRequestedShellFlags(currentRequestedFlags | shellFlag);
	}

}
