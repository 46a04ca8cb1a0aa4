/*
 * Top-level preference page for the prosthetic memory viewers, bound to the common plugin's
 * preference store; it defines no field editors and init is empty, so the page shows only its
 * description text.
 */
package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EclipseProstheticMemoryViewersCommonPreferencePage extends
		FieldEditorPreferencePage implements IWorkbenchPreferencePage  {
	
	public EclipseProstheticMemoryViewersCommonPreferencePage() {
        super(GRID);
        setPreferenceStore(ObservationsClientCommonPlugin.getDefault().getPreferenceStore());
        setDescription("Top-level common preferences for the eMoose prosthetic memory UI");
	}

	@Override
	protected void createFieldEditors() {
	}

	@Override
	public void init(IWorkbench workbench) {
		//blank, no init required
	}
	
}
