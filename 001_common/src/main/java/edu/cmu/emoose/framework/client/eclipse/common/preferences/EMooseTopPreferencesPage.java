/*
 * Top-level preference page bound to the common plugin's preference store; it adds no field
 * editors and init is empty, so it shows only its description.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EMooseTopPreferencesPage extends FieldEditorPreferencePage
implements IWorkbenchPreferencePage {

public EMooseTopPreferencesPage() {
        super(GRID);
        setPreferenceStore(ObservationsClientCommonPlugin.getDefault().getPreferenceStore());
        setDescription("General Preferences for the eMoose project");
}

@Override
protected void createFieldEditors() {
	
}

@Override
public void init(IWorkbench workbench) {
	
}
}
