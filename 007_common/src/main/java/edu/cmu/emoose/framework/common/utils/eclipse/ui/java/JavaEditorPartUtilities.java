package edu.cmu.emoose.framework.common.utils.eclipse.ui.java;

import edu.cmu.emoose.framework.common.utils.collections.ValueBox;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.EclipsePartUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.SWTUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.codeeditors.JavaEditorsTracker;

import java.util.Vector;

import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;

/**
 * Finding Java editors among the parts of the workbench.
 */
public class JavaEditorPartUtilities
{

	public static boolean isJavaEditor(IEditorPart editorPart)
	{
		// instanceof is false for null, so a missing editor part is not a Java editor.
		return (editorPart instanceof JavaEditor);
	}

	/**
	 * Must run on the UI thread. Returns null when the active part is not a Java editor.
	 */
	public static JavaEditor getCurrentJavaEditorIfAny()
	{
		IEditorPart editorPart = EclipsePartUtilities.getCurrentEditorPartIfAny();
		if (!isJavaEditor(editorPart))
			return null;
		return (JavaEditor) editorPart;
	}

	/**
	 * Does not restore the editor: an editor that has not been instantiated yet gives null, as
	 * does any editor that is not a Java editor.
	 */
	public static JavaEditor getJavaEditorFromEditorReference(IEditorReference editorReference)
	{
		IEditorPart editorPart = editorReference.getEditor(false);
		if (!isJavaEditor(editorPart))
			return null;
		return (JavaEditor) editorPart;
	}

	/**
	 * Looks through the open editors of every window for the Java editor whose viewer is the
	 * given one; null if none.
	 */
	public static IEditorPart getEditorPartCorrespondingToTextViewer(ITextViewer textViewer)
	{
		try
		{
			Vector<IEditorReference> editorReferences = EclipsePartUtilities.getAllOpenWorkbenchEditors();
			// Null means the open editors could not be listed; this is treated as none found.
			if (editorReferences == null)
				return null;
			for (IEditorReference editorReference : editorReferences)
			{
				JavaEditor javaEditor = getJavaEditorFromEditorReference(editorReference);
				// Viewers are compared by identity.
				if (javaEditor != null && javaEditor.getViewer() == textViewer)
					return javaEditor;
			}
			return null;
		}
		catch (Exception e)
		{
			// A failure is printed and reported as no editor found.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Blocks until the UI thread has answered. Returns the active Java editor or, when another
	 * part is active, the most recently used Java editor that is still open; null if none.
	 */
	public static JavaEditor getCurrentOrLastOpenJavaEditorOutsideUiThread()
	{
		try
		{
			final ValueBox<JavaEditor> resultBox = new ValueBox<JavaEditor>(null);
			// Editor state is read on the UI thread; syncExec makes the caller wait for the
			// answer.
			SWTUtilities.getDefaultDisplay().syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					JavaEditor editor = getCurrentJavaEditorIfAny();
					if (editor == null)
						editor = JavaEditorsTracker.getInstance().getLastActiveCompilationUnitEditorIfStillOpen();
					resultBox.setValue(editor);
				}
			});
			return resultBox.getValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

}
