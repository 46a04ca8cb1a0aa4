/*
 * Checks whether the recording tag is still the untagged default and, when asked to force it,
 * prompts the user for a new one. shouldForceNowBasedOnValue compares the value from
 * getCurrentValue with the default. forceIndependently schedules a UI job that shows an input
 * dialog, waits for it, and returns whatever tag the plugin preferences then hold. Both the
 * on-start flag and the first-time flag return false, so forcing rests only on the stored value.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.progress.UIJob;

/**
 * Used to force recording tag to be set
 * 
 *
 */
public class EMooseRecordingTagEnforcedPreferenceSetting implements IEnforcedPreferenceSetting{

	
	

	@Override
	public String getEnforcedPreferenceId() {
		return EMooseEclipseClientConstants.P_EMOOSE_RECORDINGTAG;
	}

	@Override
	public boolean shouldAlwaysForceOnEclipseStart() {
		return false;
	}
	@Override
	public boolean shouldForceFirstTime() {
		return false;
	}
	
	@Override
	public Object getCurrentValue() {
		Preferences prefs=ObservationsClientCommonPlugin.getDefault().getPluginPreferences();
		String recordingTag= prefs.getString(EMooseEclipseClientConstants.P_EMOOSE_RECORDINGTAG);
		return recordingTag;
	}

	@Override
	public boolean shouldForceNowBasedOnValue() {
		String recordingTag= (String)getCurrentValue();
		// Only an exact match with the untagged default forces a prompt; any other text, even an
		// empty string, counts as set.
		if(recordingTag.equals(EMooseEclipseClientConstants.PVAL_EMOOSE_RECORDINGTAG))
		{
			return true;
		}
		return false;
	}

	@Override
	public Object forceIndependently() {
		return forceRecordingTagSetting();
	}

	private String forceRecordingTagSetting() {
		//obtain preferences, then pop up dialog
		final Preferences prefs=ObservationsClientCommonPlugin.getDefault().getPluginPreferences();
		
		UIJob obtainRecordingTagJob= new UIJob("Obtain recording tag id") {
			
			public String newValue=null;
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				//pop up dialog
				Display currentDisplay= Display.getDefault();
				Shell shell=currentDisplay.getActiveShell();
				 IInputValidator simpleValidator=new IInputValidator() {
					@Override
					public String isValid(String newText) {
						// A non-null message keeps the dialog's OK button disabled, so an empty
						// tag cannot be confirmed.
						if(newText.length()>0)
						return null;
						return "Invalid recording targeted";
					}
				};
				final InputDialog dlg=new InputDialog(shell, "eMoose", "Please enter recording tag",
		                "No tag", simpleValidator);
				// On cancel nothing is written, so the read-back after the join returns the tag
				// that was stored before.
				if(dlg.open()==Window.OK)
				{
				newValue=dlg.getValue();
				Preferences prefs=ObservationsClientCommonPlugin.getDefault().getPluginPreferences();
				prefs.setValue(EMooseEclipseClientConstants.P_EMOOSE_RECORDINGTAG, newValue);
				ObservationsClientCommonPlugin.getDefault().savePluginPreferences();	
				return Status.OK_STATUS;
				}
				else
				return Status.CANCEL_STATUS;
			}
		};
		
		//block till collected
		obtainRecordingTagJob.schedule();
		try {
			obtainRecordingTagJob.join();
		} catch (InterruptedException e) {
			EMooseConsoleLog.printStackTrace(e);
		}
		
		// Reading the store instead of the job's newValue gives a tag whether the dialog was
		// confirmed, cancelled, or the wait was interrupted.
		String currentRecordingTag=prefs.getString(EMooseEclipseClientConstants.P_EMOOSE_RECORDINGTAG);
		EMooseConsoleLog.criticallog("New recording tag is "+currentRecordingTag);
		return currentRecordingTag;
	}

}
