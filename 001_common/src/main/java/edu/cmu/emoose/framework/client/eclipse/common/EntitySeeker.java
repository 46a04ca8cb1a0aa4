/*
 * Turns a recorded observation back into a place in the Eclipse workbench: a file name, a Java
 * element opened in an editor, or the workbench part it came from. openEntityFromObservation tries
 * the observation's entity handle, then its resource handle, and only when neither resolves to a
 * Java element looks up the part by window id and hands it to openWindowFromObservation. That
 * helper reads the target offset from the observation event and either reopens the editor's own
 * Java input or, for a non-editor part, finds the type root again through
 * seekFilenameFromObservation. Failures are logged and reported as null or false rather than
 * thrown.
 */
package edu.cmu.emoose.framework.client.eclipse.common;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IRealSubjectiveObservation;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaEntitySeeker;
import edu.cmu.emoose.framework.common.utils.xml.EncodingUtils;

import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.javaeditor.EditorUtility;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

/**
 * Utility class-- seeks different elements given an observation or other
 * common artifact
 */
public class EntitySeeker
{
	// must ahs iPath string in "file.portable.name" field
	public static String seekFilenameFromObservation(IObservation observ)
	{
		// Any exception, whether from the event's parameter lookup or from decoding, is logged and
		// turned into a null result.
		try
		{
			IObservationEvent event = observ.getAssociatedObservationEvent();
			if (event == null)
				return null;
			// The parameter lookup returns Object, so a non-String value makes this cast throw,
			// and the catch below then returns null.
			String filename = (String)event.getParameters("file.portable.name");
			if (filename == null)
				return null;
			// The value is decoded twice in a row, so a name that was encoded twice comes back in
			// plain form; dropping one call would leave one layer of encoding in the result.
			filename = EncodingUtils.decodeString(filename);
			filename = EncodingUtils.decodeString(filename);
			return filename; 
		}
		catch (Exception e)
		{
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}
	
	public static boolean openEntityFromObservation(IObservation observ)
	{
		try
		{
			// The first source that yields a Java element wins: the entity handle, then the
			// resource handle, then the window id.
			String handle = observ.getEntityId();
			if (handle != null)
			{
				IJavaElement java = JavaEntitySeeker.seekJavaElementFromHandle(handle);
				if (java != null)
				{
					// Passing true for activate and reveal brings the editor to the front and
					// selects the element.
					JavaUI.openInEditor(java, true, true);
					return true;
				}
			}
			handle = observ.getResourceId();
			if (handle != null)
			{
				IJavaElement java = JavaEntitySeeker.seekJavaElementFromHandle(handle);
				if (java != null)
				{
					JavaUI.openInEditor(java, true, true);
					return true;
				}
			}
			// When an observation implements both interfaces, the subjective window id wins
			// because it is assigned second. An observation implementing neither leaves the id
			// null, which ends the attempt.
			String windowId = null;
			if (observ instanceof IObjectiveObservation)
				windowId = ((IObjectiveObservation)observ).getWindowId();
			if (observ instanceof IRealSubjectiveObservation)
				windowId = ((IRealSubjectiveObservation)observ).getWindowId();
			if (windowId == null)
			{
				EMooseConsoleLog.error("Cannot retrieve window id");
				return false;
			}
			IWorkbenchPart part = JavaEntitySeeker.seekWorkbenchPartFromWindowId(windowId);
			if (part == null)
				return false;
			return openWindowFromObservation(observ, part);
		}
		catch (Exception e)
		{
			EMooseConsoleLog.printStackTrace(e);
			return false;
		}
	}

	private static boolean openWindowFromObservation(IObservation observ,
			IWorkbenchPart part)
	{
		// The offset stays null if the event has no offset parameter, the value is not a String,
		// or Integer.decode fails. Decode accepts hex such as "0x1A" (26) as well as decimal.
		Integer targetOffset = null;
		try
		{
			Object obj = observ.getAssociatedObservationEvent().getParameters("location.single.offset");
			if (obj instanceof String)
			{
				targetOffset = Integer.decode((String)obj);
			}
		}
		catch (Exception e)
		{
			EMooseConsoleLog.printStackTrace(e);
		}
		// A part that is not an editor has no editor input to read, so the file is located again
		// from the observation's file name.
		if (!(part instanceof IEditorPart))
		{
			try
			{
				EMooseConsoleLog.error("Part not specified");
				String filename = EntitySeeker
						.seekFilenameFromObservation(observ);
				if (filename == null)
				{
					EMooseConsoleLog.error("Cannot elicit filename");
					return false;
				}
				ITypeRoot cunit = JavaEntitySeeker
						.seekTypeRootFromFileName(filename);
				if (cunit == null)
				{
					EMooseConsoleLog.error("Cannot elicit type root");
					return false;
				}
				IEditorPart openedPart = JavaUI.openInEditor(cunit);
				if (targetOffset != null)
				{
					EditorUtility.revealInEditor(openedPart, targetOffset,
							1);
					return true;
				}
			}
			catch (Exception e)
			{
				EMooseConsoleLog.printStackTrace(e);
			}
		}
		else
		{
			// For an editor part, the Java element behind its input is reopened, and the selection
			// is placed at the offset with a length of 1, or at offset 0 when no offset was
			// recorded.
			IEditorPart editorPart = (IEditorPart) part;
			IEditorInput input = editorPart.getEditorInput();
			IJavaElement element = JavaUI.getEditorInputJavaElement(input);
			if (element != null)
			{
				try
				{
					// hack
					ITypeRoot unit = (ITypeRoot) element;
					IEditorPart openedPart = JavaUI.openInEditor(unit);
					if (targetOffset != null)
					{
						EditorUtility.revealInEditor(openedPart, targetOffset,
								1);
					}
					else
					{
						EditorUtility.revealInEditor(openedPart, 0,
								1);

					}
					return true;
				}
				catch (PartInitException e)
				{
					EMooseConsoleLog.printStackTrace(e);
				}
				catch (JavaModelException e)
				{
					EMooseConsoleLog.printStackTrace(e);
				}
			}
			else
			{
				EMooseConsoleLog.error("Cannot obtain compilation unit");
			}
		}
		// Reached whenever neither branch returned true, including after an exception was logged.
		EMooseConsoleLog.warning("Should apply only to Java parts");
		return false;
	}
	
	/**
	 * Uses the same window-id rule as openEntityFromObservation, where the subjective id overrides
	 * the objective one. Returns null when there is no id or no part is found.
	 */
	public static IWorkbenchPart seekWorkbenchPartFromObservation(IObservation observ)
	{
		String windowId = null;
		if (observ instanceof IObjectiveObservation)
			windowId = ((IObjectiveObservation)observ).getWindowId();
		if (observ instanceof IRealSubjectiveObservation)
			windowId = ((IRealSubjectiveObservation)observ).getWindowId();
		if (windowId == null)
		{
			EMooseConsoleLog.error("Cannot obtain window id");
			return null;
		}
		IWorkbenchPart part = JavaEntitySeeker.seekWorkbenchPartFromWindowId(windowId);
		if (part != null)
			return part;
		return null;
	}
}
