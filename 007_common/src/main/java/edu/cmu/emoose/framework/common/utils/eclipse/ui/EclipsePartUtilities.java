/*
 * Finds Eclipse workbench objects: the active part, the active editor, every open editor reference
 * and a usable shell. Each method returns null when nothing suitable exists or any exception is
 * thrown. The direct getters read workbench state on the calling thread. The OutsideUIThread
 * variants and obtainAnyShell run the same lookup on the workbench display through syncExec, carry
 * the answer back in a ValueBox, and block until it has run. Both editor lookups build on
 * getCurrentWorkbenchPartIfAny.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui;

import edu.cmu.emoose.framework.common.utils.collections.ValueBox;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class EclipsePartUtilities
{

	public static IWorkbenchPart getCurrentWorkbenchPartIfAny()
	{
		try
		{
			IWorkbench workbench = PlatformUI.getWorkbench();
			// During shutdown this gives null, the same result a caller sees when no window, page
			// or part is active.
			if (workbench.isClosing() == true)
			{
				System.err.println("Workbench is closing down...");
				return null;
			}
			IWorkbenchWindow workbenchWindow = workbench
					.getActiveWorkbenchWindow();
			if (workbenchWindow == null)
				return null;
			IWorkbenchPage activePage = workbenchWindow.getActivePage();
			if (activePage == null)
				return null;
			IWorkbenchPart activePart = activePage.getActivePart();
			return activePart;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static Vector<IEditorReference> getAllOpenWorkbenchEditors()
	{
		try
		{
			IWorkbench workbench = PlatformUI.getWorkbench();
			if (workbench.isClosing() == true)
			{
				System.err.println("Workbench is closing down...");
				return null;
			}
			Vector<IEditorReference> results = new Vector<IEditorReference>();
			// Walks every window, then every page in it, and collects editor references rather
			// than editor parts, so a caller needing the part must resolve each reference itself.
			for (IWorkbenchWindow workbenchWindow : workbench
					.getWorkbenchWindows())
			{
				for (IWorkbenchPage page : workbenchWindow.getPages())
				{
					for (IEditorReference editorReference : page
							.getEditorReferences())
					{
						results.add(editorReference);
					}
				}
			}
			return results;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static IEditorPart getCurrentEditorPartIfAny()
	{
		try
		{
			IWorkbenchPart activePart = getCurrentWorkbenchPartIfAny();
			if (activePart == null)
				return null;
			// When a view or any other non-editor part is active, the result is null rather than
			// some other open editor.
			if ((activePart instanceof IEditorPart) == false)
				return null;
			return (IEditorPart) activePart;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static Shell obtainAnyShell()
	{
		try
		{
			// The box starts at null, so the method returns null when no window supplies a shell.
			final ValueBox<Shell> shellBox = new ValueBox<Shell>(null);
			// syncExec blocks until the runnable has finished on the workbench display, so the box
			// is filled before getValue reads it.
			SWTUtilities.getDefaultDisplay().syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					IWorkbench workbench = PlatformUI.getWorkbench();
					IWorkbenchWindow activeWindow = workbench
							.getActiveWorkbenchWindow();
					// The active window's shell is preferred; with no active window, the first
					// window in the workbench's list whose shell is non-null is used.
					if (activeWindow != null)
					{
						shellBox.setValue(activeWindow.getShell());
						return;
					}
					else
					{
						for (IWorkbenchWindow workbenchWindow : workbench
								.getWorkbenchWindows())
						{
							Shell shell = workbenchWindow.getShell();
							if (shell != null)
							{
								shellBox.setValue(shell);
								return;
							}
						}
					}
				}
			});
			return shellBox.getValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static IWorkbenchPart getCurrentWorkbenchPartIfAnyOutsideUIThread()
	{
		try
		{
			final ValueBox<IWorkbenchPart> resultBox = new ValueBox<IWorkbenchPart>(
					null);
			// The part lookup runs on the workbench display, and its answer crosses back to the
			// calling thread through the final box, which stays null if the lookup finds nothing.
			SWTUtilities.getDefaultDisplay().syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					IWorkbenchPart result = getCurrentWorkbenchPartIfAny();
					resultBox.setValue(result);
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

	public static IEditorPart getCurrentEditorPartIfAnyOutsideUIThread()
	{
		try
		{
			final ValueBox<IEditorPart> resultBox = new ValueBox<IEditorPart>(
					null);
			SWTUtilities.getDefaultDisplay().syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					IEditorPart result = getCurrentEditorPartIfAny();
					resultBox.setValue(result);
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

	public static Shell obtainShellFromWorkbench()
	{
		try
		{
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			// When no window is active, the first window in the workbench's list is used instead.
			if (window == null)
				window = workbench.getWorkbenchWindows()[0];
			Shell shell = window.getShell();
			// A null shell is raised as a RuntimeException, which the catch below prints and turns
			// into a null return.
			if (shell == null)
				throw new RuntimeException(
						"Cannot obtain workbench window shell for configuration");
			return shell;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

}
