package edu.cmu.emoose.framework.eclipse.product.lightweight.preferences;

import edu.cmu.emoose.framework.eclipse.product.lightweight.EMooseLightweightProductEclipseIntegrationPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog.
 * 
 * FieldEditorPreferencePage: an abstract preference page that is a 
 * convenient base class for creating preference pages that are composed 
 * solely of field editors. This class is intended to be subclassed by clients.
 * 
 */

public class EMoosePrepackagedEclipseIntegrationPreferencePage
	extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage {

	/**
	 * Constructs this preference page.
	 */
	public EMoosePrepackagedEclipseIntegrationPreferencePage() {
		// GRID lays each field editor out in aligned columns.
		super(GRID);

		
		// Set the preference store for the preference page.
		// PREF_STORE enables persisting values -- but only for FieldEditors
		// Non-FieldEditor values are not persisted by this preference store.
		IPreferenceStore PREF_STORE = EMooseLightweightProductEclipseIntegrationPlugin.getDefault().getPreferenceStore();
		// This is the same store the startup class reads, so the checkbox below edits the flag it
		// checks. The store must be set here, before the field editors are created, because they
		// load and save through it.
		setPreferenceStore(PREF_STORE);
		
		// The flag is read only during early startup, so a change takes effect on the next launch.
		setDescription("General Preferences for eMoose (restart Eclipse after every change)");
	}
	
	/**
	 * Creates the field editors. Field editors are abstractions of
	 * the common GUI blocks needed to manipulate various types
	 * of preferences. Each field editor knows how to save and
	 * restore itself.
	 */
	public void createFieldEditors() {


		// Checking this sets the flag back to true, so the next startup repeats initial
		// configuration and then clears the flag again.
		addField(
			new BooleanFieldEditor(
				EMoosePrepackagedEclipseIntegrationConstants.P_INTEGRATION_REQUIRE_INITIAL_CONFIGURATION,
				"Require quick-configuration on next startup",
				getFieldEditorParent()));
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}
	


}
