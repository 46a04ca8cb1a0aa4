package edu.cmu.emoose.framework.client.eclipse.contextual.functionality;

import edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers.ContextualDirectivesAnnotationInfoCalculator;
import edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers.EMooseAnnotationInformationControlWithJavadocAndTree;

import org.eclipse.jdt.internal.ui.text.java.hover.AbstractJavaEditorTextHover;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.AbstractReusableInformationControlCreator;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.editors.text.EditorsUI;

/**
 * Java editor hover over the calls that carry directives: the information is the Javadoc and the
 * focal tree of directives that the calculator builds for the eMoose annotation under the mouse,
 * shown in an EMooseAnnotationInformationControlWithJavadocAndTree. Where there is no such
 * annotation the hover returns null, so the other Java hovers answer.
 */
@SuppressWarnings("restriction")
public class ContextualDirectivesJavaEditorTextHover extends AbstractJavaEditorTextHover {

	private IInformationControlCreator hoverControlCreator = null;
	private IInformationControlCreator presenterControlCreator = null;

	@Override
	public Object getHoverInfo2(ITextViewer textViewer, IRegion hoverRegion) {
		// Before startup there is no model, and so no decorations to explain.
		if (ContextualDirectivesFunctionalityStartup.getContextualDirectivesModel() == null)
			return null;
		// A new calculator for each hover, reading the model as it stands at that moment.
		ContextualDirectivesAnnotationInfoCalculator calculator = new ContextualDirectivesAnnotationInfoCalculator();
		calculator.setViewer(textViewer);
		calculator.setHoverRegion(hoverRegion);
		calculator.setContextualDirectivesModel(ContextualDirectivesFunctionalityStartup.getContextualDirectivesModel());
		return calculator.calculateAnnotationInfo();
	}

	@SuppressWarnings("deprecation")
	@Override
	public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion) {
		// Only getHoverInfo2 supplies information; this older entry point always answers null.
		return null;
	}

	@Override
	public IInformationControlCreator getHoverControlCreator() {
		// Created once and then reused on later calls.
		if (hoverControlCreator == null) {
			hoverControlCreator = new AbstractReusableInformationControlCreator() {
				@Override
				protected IInformationControl doCreateInformationControl(Shell parent) {
					// The hover shows the tooltip affordance text, which tells the user how to
					// focus it.
					return new EMooseAnnotationInformationControlWithJavadocAndTree(parent, EditorsUI.getTooltipAffordanceString()) {
						// Moving into the hover replaces it with the resizable control, where the
						// directives can be selected and rated from the context menu.
						@Override
						public IInformationControlCreator getInformationPresenterControlCreator() {
							return ContextualDirectivesJavaEditorTextHover.this.getInformationPresenterControlCreator();
						}
					};
				}
			};
		}
		return hoverControlCreator;
	}

	@Override
	public IInformationControlCreator getInformationPresenterControlCreator() {
		if (presenterControlCreator == null) {
			presenterControlCreator = new AbstractReusableInformationControlCreator() {
				@Override
				protected IInformationControl doCreateInformationControl(Shell parent) {
					// The focused control gets a flat toolbar in place of the affordance text.
					return new EMooseAnnotationInformationControlWithJavadocAndTree(parent, new ToolBarManager(SWT.FLAT));
				}
			};
		}
		return presenterControlCreator;
	}
}
