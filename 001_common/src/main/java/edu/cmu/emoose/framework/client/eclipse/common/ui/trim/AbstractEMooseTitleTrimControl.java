/*
 * Draws the eMoose label in the workbench trim, registers it with the shared status manager and
 * changes its icon and tooltip as that manager's counts change. createControl builds the label,
 * loads three icons from the plugin image registry, then calls the subclass hooks createActions
 * and hookContextMenu. Updates arrive through requestUpdate in the superclass, which queues
 * performUpdatesInUiThread on the label's display, while mouseHover rebuilds the tooltip on
 * demand. Subclasses supply the actions and decide which of them fillContextMenu shows.
 */
package edu.cmu.emoose.framework.client.eclipse.common.ui.trim;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.status.EMooseStatusManager;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

/**
 * Represents new item added by eMoose at the title area as trim controls
 */
public abstract class AbstractEMooseTitleTrimControl extends AbstractEMooseStatusTrimControl implements MouseTrackListener {
	
	protected Label emooseLabel = null;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.menus.WorkbenchWindowControlContribution#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createControl(Composite parent) {
		//so that we can get updates about status
		ObservationsClientCommon.getStatusManager().addStatusTrimControl(this);
		
		// Registration above happens before the label exists, and getDisplay returns null until
		// this assignment, so any update requested in between is dropped by requestUpdate.
		emooseLabel = new Label(parent, SWT.LEFT);
		emooseLabel.setText("eMoose");
		//the tooltip is filled in when the mouse hovers
		emooseLabel.setToolTipText("");
		emooseLabel.addMouseTrackListener(this);
		
        // A failure in the image registry is only logged; the label keeps its text, and any icon
        // fields not yet read stay null.
        try {
			image_gray = ObservationsClientCommonPlugin.getDefault().getImageRegistry().get("IMG_EMOOSE_TITLE_FOR_TRIM_GRAY");
			image_blue = ObservationsClientCommonPlugin.getDefault().getImageRegistry().get("IMG_EMOOSE_TITLE_FOR_TRIM_BLUE");
			image_green = ObservationsClientCommonPlugin.getDefault().getImageRegistry().get("IMG_EMOOSE_TITLE_FOR_TRIM_GREEN");
			emooseLabel.setImage(image_gray);
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
		
		// Actions are created before the menu is hooked, but the menu reads them only later,
		// inside menuAboutToShow.
		createActions();
		hookContextMenu();
		return emooseLabel;
	}

	protected abstract void createActions();

	protected void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// Because all items are removed each time the menu opens, fillContextMenu must add the
		// full item list on every opening, which also lets it reflect the current action states.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(menuMgr);
			}
		});
		Menu menu = menuMgr.createContextMenu(emooseLabel);
		emooseLabel.setMenu(menu);
	}
	
	protected abstract void fillContextMenu(MenuManager manager);

	public static final String DEFAULT_EMOOSE_TEXT = "Right-click to control the eMoose features\n(http://www.project-site.example/emoose)";
	
	protected Image image_gray = null;
	protected Image image_green = null;
	protected Image image_blue = null;

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseEnter(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseEnter(MouseEvent e) {
		//do nothing for now
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseExit(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseExit(MouseEvent e) {
		//do nothing for now
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseHover(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseHover(MouseEvent e) {
		EMooseStatusManager manager = ObservationsClientCommon.getStatusManager();
			
		//let's show what observations we're tracking currently!
		int subjectiveObservationsCount = manager.countSubjectiveObservations();
		// Both counts are read fresh on each hover, so the tooltip does not depend on the queued
		// update path.
		int unseenMessagesCount = manager.countUnseenMessages();
		
		StringBuffer sb = new StringBuffer();
		sb.append(DEFAULT_EMOOSE_TEXT);
		sb.append("\n");
		sb.append("Tracked observations: " + subjectiveObservationsCount);
		sb.append("\n");
		sb.append("Unread status messages: " + unseenMessagesCount);
		emooseLabel.setToolTipText(sb.toString());
	}

	@Override
	protected Display getDisplay() {
		// Null means there is no usable widget, either before createControl or after disposal; the
		// superclass then clears its pending flag and drops the request.
		if (emooseLabel == null) {
			return null;
		}
		else if (emooseLabel.isDisposed()) {
			return null;
		}
		else {
			return emooseLabel.getDisplay();
		}
	}

	@Override
	protected void performUpdatesInUiThread() {
		try {
			Image targetImage = null;
			
			int countSubjectiveObservations = ObservationsClientCommon.getStatusManager().countSubjectiveObservations();
			
			// Icon by tracked-observation count: a count of 0 gives gray, any other count below 40
			// gives blue, and 40 or more gives green; for example 25 gives blue and 40 gives
			// green.
			if (countSubjectiveObservations == 0) {
				targetImage = image_gray;
			}
			else if (countSubjectiveObservations < 40) {
				targetImage = image_blue;
			}
			else {
				targetImage = image_green;
			}
			Image currentImage = emooseLabel.getImage();
			// The identity comparison skips setImage when the chosen icon is already shown, so
			// repeated updates at the same level do not reset the label.
			if (currentImage != targetImage) {
				emooseLabel.setImage(targetImage);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
