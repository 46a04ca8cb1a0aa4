package edu.cmu.emoose.framework.client.eclipse.contextual.ui.annotations;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.utils.collections.Pair;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.JavaEditorPartUtilities;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.internal.ui.text.java.hover.JavadocBrowserInformationControlInput;
import org.eclipse.jdt.internal.ui.text.java.hover.JavadocHover;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.IEditorPart;

/**
 * This class is for helping us present Java Doc information to the user when
 * selection information is hovered over (or something else similar).
 * 
 */
public class JavaDocHoverUtilities {

	/**
	 * HTML text indicating that no JavaDocs are available for the target.
	 */
	public static final String NO_JAVADOC_HTML = "<HTML<body text='#000000' bgcolor='#ffffe1'>No JavaDocs for target</BODY></HTML>";

	/**
	 * This method returns the JavaDoc information for the given hover region,
	 * if available.
	 * 
	 * @param sourceViewer
	 *            The viewer that the hover region we wish to look up is in.
	 * @param hoverRegion
	 *            The hover region that should be used to pull out any relevant
	 *            JavaDoc information we can present to the user.
	 * @return The JavaDoc HTML and the Java element that pertain to the given
	 *         hover region, or null if no such information is available or an
	 *         error occurred.
	 */
	public static Pair<String, IJavaElement> getHoverInfoForJavaDoc(
			ITextViewer sourceViewer, IRegion hoverRegion) {
		// Every failure, including a wrong cast, is logged and turned into null, so callers only
		// need to check for null.
		try {
			// Get the corresponding IEditorPart from the sourceViewer
			IEditorPart javaEditor = JavaEditorPartUtilities.getEditorPartCorrespondingToTextViewer(sourceViewer);
			
			// Return null if we can't find the text viewer's editor
			if (javaEditor == null)
				return null;

			// Create a JavaDoc hover object so that we can pull out JavaDoc
			// information for the given text selection.
			JavadocHover jdHover = new JavadocHover();
			// The hover needs the editor to resolve Java elements; without it no JavaDoc can be
			// found.
			jdHover.setEditor(javaEditor);
			Object info = getJavaDocHoverInfo(sourceViewer, hoverRegion,
					jdHover);

			// Cast without an instanceof check; any other result type throws and is caught below,
			// which returns null.
			JavadocBrowserInformationControlInput res = (JavadocBrowserInformationControlInput) info;
			if (res == null)
				return null;

			// The pair holds the HTML first and the Java element second.
			Pair<String, IJavaElement> pair = new Pair<String, IJavaElement>(
					res.getHtml(), res.getElement());
			return pair;

		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}

	/**
	 * Get the hover information for the given JavaDocHover object, at the
	 * given hover region within the given text viewer. Currently, this
	 * information is produced with getHoverInfo2.
	 * 
	 * @param textViewer
	 *            The text viewer that we are currently hovering within.
	 * @param hoverRegion
	 *            The hover region that should be used for retrieving any
	 *            relevant JavaDoc information from the text viewer.
	 * @param jdHover
	 *            The JavaDoc hover object used to retrieve the hover
	 *            information.
	 * @return The hover information that corresponds to the given hover region
	 *         in the textViewer element in question, or null on error.
	 */
	private static Object getJavaDocHoverInfo(ITextViewer textViewer,
			IRegion hoverRegion, JavadocHover jdHover) {
		// The outer try turns errors from getHoverInfo2 into a logged null.
		try {
			IRegion region = hoverRegion;
			// This inner block only reads the document and region and discards the results; its
			// failures are logged and the lookup still proceeds.
			try {
				// Throws ClassCastException if the viewer is not an ISourceViewer; that exception
				// is caught by the surrounding catch.
				ISourceViewer sourceViewer = (ISourceViewer) textViewer;
				IDocument document = sourceViewer.getDocument();
				String text = document.get();
				region.getOffset();
				region.getLength();
				region.getOffset();
				region.getLength();
				text.length();
			} catch (Exception e) {
				EMooseConsoleLog.printStackTrace(e);
			}

			// Use the getHoverInfo2 version for now
			Object info = jdHover.getHoverInfo2(textViewer, region);
			return info;

		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}
}
