/*
 * Keeps one shared record of the Java editors open in the workbench, the one most recently
 * activated, and the last text selection seen in each. On first use a single listener object is
 * registered for window events, and the current windows, pages and editors are walked to replay
 * their open and activate events, so editors that already existed are tracked too. Window events
 * attach the listener to pages, page events attach it to parts, and part events attach it to each
 * Java editor's selection provider. The listener forwards events to the private on* methods, which
 * update the recency set and the two maps.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.ui.java.codeeditors;

import edu.cmu.emoose.framework.common.utils.collections.RecencySet;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.JavaEditorPartUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.SourceViewerUtilities;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This class tracks Java Editors being opened even if they lose focus.
 * It is essentially a listener that stores all open Java Editors in a recency set.
 * 
 * This class is a singleton.
 */
public final class JavaEditorsTracker
{
	private static JavaEditorsTracker instance = null;

	// the recency set of open java editors
	private RecencySet<JavaEditor> recencySet = null;
	
	// mapping for the last selection within each editor
	private Map<JavaEditor, ITextSelection> mapEditorsToTextSelections = null;
	
	// mapping for source viewers within java editors
	private Map<ISourceViewer, JavaEditor> mapSourceViewersToContainingEditors = null;
	
	/**
	 * Set on each Java editor activation and cleared on any Java editor deactivation, so it is
	 * null while focus is on a non-Java part after leaving a Java editor.
	 */
	private JavaEditor lastActiveEditor = null;

	/**
	 * One object serves as window, page, part and selection listener, so each remove call passes
	 * the same instance that was added.
	 */
	WorkbenchElementsListener listener = null;
	
	/**
	 * Creates and initializes the instance on the first call; later calls return that same
	 * instance.
	 */
	public static JavaEditorsTracker getInstance()
	{
		if (instance == null)
		{
			instance = new JavaEditorsTracker();
			instance.initialize();
		}
		
		return instance;
	}

	private void initialize()
	{
		try
		{
			recencySet = new RecencySet<JavaEditor>();
			mapEditorsToTextSelections = new HashMap<JavaEditor, ITextSelection>();
			mapSourceViewersToContainingEditors = new HashMap<ISourceViewer, JavaEditor>();
			
			// addWindowListener only reports windows opened from now on, so the simulated pass
			// that follows covers the ones already open.
			listener = new WorkbenchElementsListener();
			
			IWorkbench workbench = PlatformUI.getWorkbench();
			workbench.addWindowListener(listener);
			// needs to simulate windowOpened for initialization
			listener.simulateForInitialState();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void onJavaEditorOpened(JavaEditor cuEditor)
	{
		this.recencySet.add(cuEditor);
	}
	
	private void onJavaEditorClosed(JavaEditor cuEditor)
	{
		this.recencySet.remove(cuEditor);
		this.mapEditorsToTextSelections.remove(cuEditor);
	}

	/**
	 * Activation also adds to the recency set, so an editor that is activated without an earlier
	 * open event is still tracked.
	 */
	private void onJavaEditorActivated(JavaEditor cuEditor)
	{
		lastActiveEditor = cuEditor;
		this.recencySet.add(cuEditor);
	}

	private void onJavaEditorDeactivated(JavaEditor cuEditor)
	{
		lastActiveEditor = null;
	}

	private void onTextSelectionChanged(JavaEditor matchingUnitEditor,
			ITextSelection textSelection)
	{
		this.mapEditorsToTextSelections.put(matchingUnitEditor, textSelection);
	}

	public RecencySet<JavaEditor> getRecencySet()
	{
		return recencySet;
	}
	
	public JavaEditor getLastActiveEditor()
	{
		return lastActiveEditor;
	}
	
	/**
	 * Checks only the first element of the recency set and returns null if it has no source viewer
	 * or SourceViewerUtilities reports that viewer as not open, even when other editors in the set
	 * are still open.
	 */
	public JavaEditor getLastActiveCompilationUnitEditorIfStillOpen()
	{
		JavaEditor cuEditor = this.recencySet.getFirst();
		if (cuEditor == null)
		{
			return null;
		}

		ISourceViewer viewer = cuEditor.getViewer();
		if (viewer == null)
		{
			return null;
		}

		if (!SourceViewerUtilities.isSourceViewerOpen(viewer))
		{
			return null;
		}
		
		return cuEditor;
	}
	
	/**
	 * Null when no text selection was recorded for the editor or it has been closed since.
	 */
	public ITextSelection getLastTextSelectionForEditor(JavaEditor cuEditor)
	{
		ITextSelection selection = mapEditorsToTextSelections.get(cuEditor);
		return selection;
	}

	
	private class WorkbenchElementsListener implements IWindowListener, IPageListener,
			IPartListener, ISelectionChangedListener
	{
		/**
		 * Replays events in registration order: the window first so the page gets a listener, the
		 * page next so parts do, then every Java editor is opened before the page's active editor
		 * is activated.
		 */
		public void simulateForInitialState()
		{
			try
			{
				// simulate opens for the current workbench state
				IWorkbench workbench = PlatformUI.getWorkbench();
				for (IWorkbenchWindow workbenchWindow : workbench.getWorkbenchWindows())
				{
					windowOpened(workbenchWindow);
					
					for (IWorkbenchPage workbenchPage : workbenchWindow.getPages())
					{
						pageOpened(workbenchPage);
						
						for (IEditorReference editorRef : workbenchPage.getEditorReferences())
						{
							JavaEditor cuEditor = JavaEditorPartUtilities.getJavaEditorFromEditorReference(editorRef);
							if (cuEditor != null)
							{
								partOpened(cuEditor);
							}
						}
						
						// Non-Java active editors are ignored by partActivated, so
						// lastActiveEditor ends as the active Java editor of the last page visited
						// whose active editor is one.
						IEditorPart activeEditorPart = workbenchPage.getActiveEditor();
						if (activeEditorPart != null)
						{
							partActivated(activeEditorPart);
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		public void windowActivated(IWorkbenchWindow window)
		{
			// do nothing
		}

		/**
		 * Undoes the addPageListener done in windowOpened.
		 */
		public void windowClosed(IWorkbenchWindow window)
		{
			window.removePageListener(this);
		}

		public void windowDeactivated(IWorkbenchWindow window)
		{
			// do nothing
		}

		public void windowOpened(IWorkbenchWindow window)
		{
			window.addPageListener(this);
		}

		public void pageActivated(IWorkbenchPage page)
		{
			// do nothing
		}

		public void pageClosed(IWorkbenchPage page)
		{
			page.removePartListener(this);
		}

		public void pageOpened(IWorkbenchPage page)
		{
			page.addPartListener(this);
		}

		public void partActivated(IWorkbenchPart part)
		{
			if (!(part instanceof JavaEditor))
			{
				return;
			}

			onJavaEditorActivated((JavaEditor) part);
		}

		public void partBroughtToTop(IWorkbenchPart part)
		{
			// do nothing
		}

		public void partClosed(IWorkbenchPart part)
		{
			if (!(part instanceof JavaEditor))
			{
				return;
			}

			JavaEditor cuEditor = (JavaEditor) part;
			// Clears the editor from the recency set and selection map, then detaches from its
			// selection provider and drops its viewer mapping.
			onJavaEditorClosed((JavaEditor) part);
			cuEditor.getSelectionProvider().removeSelectionChangedListener(this);
			
			mapEditorsToTextSelections.remove(cuEditor);
			mapSourceViewersToContainingEditors.remove(cuEditor.getViewer());
		}

		public void partDeactivated(IWorkbenchPart part)
		{
			if (!(part instanceof JavaEditor))
			{
				return;
			}

			onJavaEditorDeactivated((JavaEditor) part);
		}

		public void partOpened(IWorkbenchPart part)
		{
			if (!(part instanceof JavaEditor))
			{
				return;
			}

			JavaEditor cuEditor = (JavaEditor) part;
			// Lets selectionChanged find the editor from the event's source viewer with one map
			// lookup.
			mapSourceViewersToContainingEditors.put(cuEditor.getViewer(), cuEditor);
			
			onJavaEditorOpened(cuEditor);
			
			ISelectionProvider selectionProvider = cuEditor.getSelectionProvider();
			selectionProvider.addSelectionChangedListener(this);
			// When the provider also sends post-selection events, this listener receives both
			// kinds, and each call overwrites the stored selection with the latest one.
			if(selectionProvider instanceof IPostSelectionProvider)
			{
				IPostSelectionProvider postSelectionProvider = (IPostSelectionProvider)selectionProvider;
				postSelectionProvider.addPostSelectionChangedListener(this);
			}
		}

		public void selectionChanged(SelectionChangedEvent event)
		{
			ISelection selection = event.getSelection();
			// Only text selections are stored; any other selection kind is ignored.
			if(!(selection instanceof ITextSelection))
			{
				return;
			}
			
			ITextSelection textSelection = (ITextSelection)selection;
			
			Object source = event.getSource();
			if (!(source instanceof ISourceViewer))
			{
				System.err.println("Unexpected source " + source);
				return;
			}

			ISourceViewer sourceViewer = (ISourceViewer)source;
			
			JavaEditor matchingUnitEditor = null;
			
			// find the corresponding compilation unit editor
			matchingUnitEditor = mapSourceViewersToContainingEditors.get(sourceViewer);
			// Falls back to comparing each tracked editor's current viewer to the event source by
			// identity.
			if(matchingUnitEditor == null)
			{
				for (JavaEditor cuEditor : recencySet.getAll())
				{
					ISourceViewer viewer = cuEditor.getViewer();
					if(viewer == sourceViewer)
					{
						matchingUnitEditor = cuEditor;
						break;
					}
				}
			}
			
			// Selections from viewers that match no tracked editor are logged and dropped.
			if(matchingUnitEditor == null)
			{
				System.err.println("Cannot find compilation unit editor for " + sourceViewer);
				return;
			}
			
			onTextSelectionChanged(matchingUnitEditor, textSelection);
		}
	}

}
