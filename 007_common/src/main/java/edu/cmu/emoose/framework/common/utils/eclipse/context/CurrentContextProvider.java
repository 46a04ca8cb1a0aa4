package edu.cmu.emoose.framework.common.utils.eclipse.context;

import edu.cmu.emoose.framework.common.utils.collections.ValueBox;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext.ContextAssociationType;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext.ContextType;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.EclipsePartUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.SWTUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.JavaEditorPartUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.codeeditors.JavaEditorsTracker;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Builds EclipseContext snapshots of the active workbench part. Methods that touch parts must run
 * on the UI thread, or go through the syncExec wrappers.
 */
public class CurrentContextProvider {

	/**
	 * Seek the current context at the time of this call
	 * 
	 * @param addEditorReferenceToContext
	 * @param identifyActiveAndVisibleElements
	 * @param useEntireResourceInsteadOfVisibleRegion
	 * @return
	 */
	public static EclipseContext seekContextFromCurrentState(boolean addEditorReferenceToContext, boolean identifyActiveAndVisibleElements,
			boolean useEntireResourceInsteadOfVisibleRegion) {
		
		// Returned only after an exception: an empty context with no type set.
		EclipseContext results = new EclipseContext();
		try {

			// Get current part and see what we're working with
			IWorkbenchPart activePart = EclipsePartUtilities.getCurrentWorkbenchPartIfAny();
			if (activePart instanceof IViewPart) {
				return getContextWithinView((IViewPart) activePart);
			} else if (activePart instanceof IEditorPart) {
				
				// Java editors get the richer EclipseJavaEditorContext, and the caller's flags are
				// passed through unchanged.
				if (activePart instanceof JavaEditor) {
					return createContextForJavaEditor((JavaEditor) activePart, addEditorReferenceToContext, identifyActiveAndVisibleElements, useEntireResourceInsteadOfVisibleRegion);					
				}
				// Non-java editors get a generic editor context:
				return getContextWithinEditor((IEditorPart) activePart, addEditorReferenceToContext, identifyActiveAndVisibleElements, useEntireResourceInsteadOfVisibleRegion);
			} else {
				// This also covers the case of no active part (null). The catch turns it into the
				// empty context above.
				throw new RuntimeException("Unexpected part: " + activePart);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * The display argument is not used; the default display runs the lookup.
	 * includeResourceElements is passed as identifyActiveAndVisibleElements.
	 */
	public static EclipseContext seekContextByAskingUIThread(Display display, final boolean addEditorReferenceToContext,
			final boolean includeResourceElements, final boolean useEntireResourceInsteadOfVisibleRegion) {

		// If we're in different thread from UI thread, we need to execute code within
		// the UI thread.
		try {

			// The box lets the anonymous Runnable hand its result back, since it can only capture
			// final locals.
			final ValueBox<EclipseContext> resultBox = new ValueBox<EclipseContext>(null);
			
			SWTUtilities.getDefaultDisplay().syncExec(new Runnable() {

				@Override
				public void run() {
					EclipseContext result = CurrentContextProvider.seekContextFromCurrentState(addEditorReferenceToContext, includeResourceElements,
							useEntireResourceInsteadOfVisibleRegion);
					resultBox.setValue(result);
				}
				
			});
			
			// syncExec blocks until the runnable finishes, so the box is filled here unless the
			// runnable failed.
			return resultBox.getValue();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Create a JavaEditorContext for the given java editor
	 * 
	 * @param includeEditorReferenceInContext
	 *            - if true, then the editor reference for the JavaEditor will be included in the context
	 * @param identifyActiveAndVisibleElements
	 *            - if true, then effort will be made to identify the smallest java element(s) that contain(s) the whole selection, or the cursor
	 *            location if no selection
	 * 
	 * NOTE: This method should be executed within the UI thread, since it directly references parts of the UI at the current moment.
	 * 
	 * @return
	 */
	public static EclipseContext createContextForJavaEditor(IEditorPart editorPart, boolean includeEditorReferenceInContext,
			boolean identifyActiveAndVisibleElements,
			boolean useEntireFileInsteadOfVisibleRegionWhenReportingElements) {

		// The type is set before the try, so even a context built only partly is returned as
		// JAVA_EDITOR.
		EclipseJavaEditorContext resultingJEContext = new EclipseJavaEditorContext();
		resultingJEContext.setContextType(ContextType.JAVA_EDITOR);
		
		try {
			// Associate context with a resource
			JavaEditor javaEditor = (JavaEditor) editorPart;

			// A null part returns null. An exception instead returns the partly filled context.
			if (editorPart == null)
				return null;

			IEditorInput input = editorPart.getEditorInput();

			if (input instanceof IFileEditorInput) {
				updateContextWithDetailsOfFileEditorInput(resultingJEContext, input);
			}

			// Without a type root, no selection elements are gathered. The element pass below
			// still runs, with a null type root.
			ITypeRoot typeRoot = EclipseJavaUtils.getTypeRootFromEditor(editorPart);
			if (typeRoot != null) {
				updateContextWithDetailsFromTypeRoot(resultingJEContext, typeRoot, javaEditor);

				if (identifyActiveAndVisibleElements) {
					updateContextWithDetailsOfEntitiesBasedOnSelection(resultingJEContext, typeRoot, javaEditor);
				}
			}

			if (identifyActiveAndVisibleElements) {
				if (useEntireFileInsteadOfVisibleRegionWhenReportingElements) {
					updateContextWithAllFileElements(resultingJEContext, javaEditor, typeRoot);
				} else {
					System.err.println("Unsupported search for visible region");
					updateContextWithVisibieElements(resultingJEContext, javaEditor, typeRoot);
				}
			}

			// getContextWithinEditor always passes false here.
			if (includeEditorReferenceInContext) {
				resultingJEContext.setAssociatedEditorReference(javaEditor);
			}

			return resultingJEContext;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultingJEContext;

	}

	/**
	 * Creates a java editor context for an editor, but works properly when invoked from a non-UI thread. Unfortunately there is no quick way to know
	 * whether or not we're running in a different thread than the UI thread, but most of the time it will readily fail.
	 * 
	 * @param display
	 * @param editorPart
	 * @param includeEditorReferenceInContext
	 * @param includeResourceElements
	 * @param useEntireResourceInsteadOfVisibleRegion
	 * @return
	 */
	public static EclipseContext createContextForJavaEditorByAskingUIThread(Display display, final IEditorPart editorPart,
			final boolean includeEditorReferenceInContext, final boolean includeResourceElements, final boolean useEntireResourceInsteadOfVisibleRegion) {

		// If we're in different thread from UI thread, we need to execute code within
		// the UI thread.
		try {
			
			final ValueBox<EclipseContext> resultBox = new ValueBox<EclipseContext>(null);
			
			// Unlike seekContextByAskingUIThread, this uses the caller's display. It blocks until
			// the context is built.
			display.syncExec(new Runnable() {
				
				@Override
				public void run() {
					EclipseContext result = CurrentContextProvider.createContextForJavaEditor(editorPart,
							includeEditorReferenceInContext, includeResourceElements,
							useEntireResourceInsteadOfVisibleRegion);
					resultBox.setValue(result);					
				}
				
			});
			
			return resultBox.getValue();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get a flag indicating if we should use the entire file instead of the visible region ...
	 * NOTE: currently always disabled
	 * @return
	 */
	public static boolean shouldUseEntireFileInsteadOfVisibleRegion() {
		// Fixed at false, so getContextWithinEditor always requests the visible region.
		return false;
	}

	private static void updateContextWithAllFileElements(EclipseJavaEditorContext resultingJEContext, JavaEditor editorPart,
			ITypeRoot typeRoot) {
		try {
			ISourceViewer sourceViewer = editorPart.getViewer();
			ISourceViewer textViewer = sourceViewer;
			IDocument doc = textViewer.getDocument();
			int numDocLines = doc.getNumberOfLines();
			int numDocChars = doc.getLength();
			int startOffset = 0;
			// Example: a 120-character document scans offsets 0 to 119. An empty document gives an
			// end offset of -1.
			int endOffset = numDocChars - 1;

			// Get java elements within region from jdt
			List<IJavaElement> documentElements = EclipseJavaUtils.identifyAllElementsWithinViewport(startOffset, endOffset, typeRoot);
			resultingJEContext.visibleJavaElements = documentElements;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void updateContextWithVisibieElements(EclipseJavaEditorContext resultingJEContext, JavaEditor editorPart,
			ITypeRoot typeRoot) {

		// See if we can get a top and bottom index (line number) and map this
		// information to physical coordinates using the text viewer
		try {
			ISourceViewer sourceViewer = editorPart.getViewer();
			ISourceViewer textViewer = sourceViewer;
			IDocument doc = textViewer.getDocument();
			int numDocLines = doc.getNumberOfLines();
			int numDocChars = doc.getLength();

			int topIndex = textViewer.getTopIndex();
			int topIndexStartOffset = textViewer.getTopIndexStartOffset();
			int topInset = textViewer.getTopInset();

			int bottomIndex = textViewer.getBottomIndex();
			int bottomIndexEndOffset = textViewer.getBottomIndexEndOffset();

			boolean atEndOfDocument = false;

			// Obtain fixed ranges:
			int fixedTopLineNumber = topIndex;
			int fixedBottomLineNumber = bottomIndex;
			if (fixedBottomLineNumber >= (numDocLines - 1)) {
				fixedBottomLineNumber = numDocLines - 1;
				atEndOfDocument = true;
			}

			int startOffset = doc.getLineOffset(fixedTopLineNumber);
			int endOffset = -1;
			if (!atEndOfDocument) {
				endOffset = doc.getLineOffset(fixedBottomLineNumber + 1) - 1;
			} else {
				endOffset = numDocChars - 1;
			}

			// Get java elements within region from jdt
			List<IJavaElement> visibleElements = EclipseJavaUtils.identifyAllElementsWithinViewport(topIndexStartOffset, bottomIndexEndOffset, typeRoot);
			resultingJEContext.visibleJavaElements = visibleElements;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The caller must pass an IFileEditorInput, because the cast is unchecked. The path is
	 * workspace-relative, in portable '/' form.
	 */
	private static void updateContextWithDetailsOfFileEditorInput(EclipseJavaEditorContext resultingJEContext, IEditorInput input) {
		IFileEditorInput fileInput = (IFileEditorInput) input;
		IFile fileForInput = fileInput.getFile();
		IPath pathForInput = fileForInput.getFullPath();

		String fullPathName = pathForInput.toPortableString();

		resultingJEContext.setResourceFilename(fullPathName);
		// The type-root step sets the same value. A selection that yields one containing element
		// later upgrades it to RESOURCE_AND_ENTITY.
		resultingJEContext.currentlyActiveAssociationType = ContextAssociationType.RESOURCE_ONLY;

	}

	private static void updateContextWithDetailsFromTypeRoot(EclipseJavaEditorContext resultingJEContext, ITypeRoot typeRoot,
			JavaEditor editorPart) {
		String handleId = typeRoot.getHandleIdentifier();

		resultingJEContext.typeRoot = typeRoot;

		resultingJEContext.currentlyActiveAssociationType = ContextAssociationType.RESOURCE_ONLY;
	}

	private static void updateContextWithDetailsOfEntitiesBasedOnSelection(EclipseJavaEditorContext resultingJEContext, ITypeRoot typeRoot,
			JavaEditor editorPart) {
		// Seek elements based on top or selection index (if applicable):
		ISelectionProvider selProvider = editorPart.getSelectionProvider();
		ISelection selection = selProvider.getSelection();

		// Non-text selections leave the context without selection or containing elements.
		if (!(selection instanceof ITextSelection))
			return;

		// At this point we know we have a text selection of some type
		ITextSelection textSel = (ITextSelection) selection;

		// Use selection data to see if we can get some java elements

		// Get selection length and other data:
		int len = textSel.getLength();
		int startOffset = textSel.getOffset();

		// An empty selection at offset 0 counts as no selection and is replaced by the tracker's
		// last selection for this editor, if any. A caret at the very start of the file looks the
		// same.
		if (textSel.getOffset() == 0 && textSel.getLength() == 0) {
			// Fall back to the last selection tracked for this editor:
			ITextSelection otherSelection = JavaEditorsTracker.getInstance().getLastTextSelectionForEditor(editorPart);
			if (otherSelection != null) {
				textSel = otherSelection;
				startOffset = otherSelection.getOffset();
				len = otherSelection.getLength();
			}
		}

		// Selection changed:
		if (len > 0) {
			// Only a non-empty range marks a selection context. A bare caret keeps JAVA_EDITOR and
			// fills no selection fields.
			resultingJEContext.setContextType(ContextType.JAVA_EDITOR_WITH_SELECTION);

			resultingJEContext.selectionStartLine = textSel.getStartLine();
			resultingJEContext.selectionEndLine = textSel.getEndLine();
			resultingJEContext.selectionStartOffset = textSel.getOffset();
			// The end is exclusive: offset 10 with length 5 gives 15.
			resultingJEContext.selectionEndOffset = textSel.getOffset() + textSel.getLength();
			resultingJEContext.selectionLength = textSel.getLength();
			resultingJEContext.selectionText = textSel.getText();
			resultingJEContext.currentlyActiveSelectionInclusion = true;
		}

		// With no selection the range is empty at the caret, e.g. 300 to 300.
		int endOffset = startOffset + len;

		// Get java elements within region from jdt
		List<IJavaElement> containingElements = EclipseJavaUtils.identifyAllElementsWithinViewport(startOffset, endOffset, typeRoot);
		// A null or empty result leaves containingJavaElements as it was.
		if (containingElements != null && containingElements.size() > 0) {
			resultingJEContext.containingJavaElements = containingElements;

			// Also associate resource and entity where applicable
			if (containingElements.size() == 1) {
				// Only a single containing element is taken as the entity. Several elements keep
				// RESOURCE_ONLY.
				resultingJEContext.currentlyActiveAssociationType = ContextAssociationType.RESOURCE_AND_ENTITY;
			}
		}
	}

	/**
	 * Seek the context of the currently active java editor, or of the last active one if it is still open.
	 * 
	 * @param addEditorReferenceToContext
	 * @param includeFileElements
	 * @param useEntireFileInsteadOfVisibleRegion
	 * @return
	 */
	public static EclipseJavaEditorContext seekJavaEditorContextWithinUIThread_REMOVED(boolean addEditorReferenceToContext, boolean includeFileElements,
			boolean useEntireFileInsteadOfVisibleRegion) {
		// When no Java editor is active, this falls back to the last active compilation-unit
		// editor, provided it is still open.
		try {
			JavaEditor editor = JavaEditorPartUtilities.getCurrentJavaEditorIfAny();
			if (editor == null) {
				editor = JavaEditorsTracker.getInstance().getLastActiveCompilationUnitEditorIfStillOpen();
				if (editor == null)
					return null; // Not found, don't know what else to do
			}
			
			EclipseContext resultValue = createContextForJavaEditor(editor, addEditorReferenceToContext, includeFileElements,
					useEntireFileInsteadOfVisibleRegion);

			// This also catches a null result.
			if (!(resultValue instanceof EclipseJavaEditorContext))
				return null;

			EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext) resultValue;
			return jeContext;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Apart from the JavaEditor branch, the flags are ignored. Generic editors get an EDITOR
	 * context with only the path of a file input.
	 */
	private static EclipseContext getContextWithinEditor(IEditorPart editorPart, boolean addEditorReferenceToContext,
			boolean includeResourceElements, boolean useEntireResourceInsteadOfVisibleRegion) {

		// NOTE: we use the java editor one because some variations may implement more
		// than just this plain IEditorPart
		if (editorPart instanceof JavaEditor) {
			return createContextForJavaEditor((JavaEditor) editorPart, false, includeResourceElements,
					shouldUseEntireFileInsteadOfVisibleRegion());
		}

		EclipseContext results = new EclipseContext();
		results.setContextType(ContextType.EDITOR);
		
		IEditorInput input = editorPart.getEditorInput();

		if (input instanceof IFileEditorInput) {
			IFileEditorInput fileInput = (IFileEditorInput) input;
			IFile fileForInput = fileInput.getFile();
			IPath pathForInput = fileForInput.getFullPath();

			String fullPathName = pathForInput.toPortableString();
			results.setResourceFilename(fullPathName);
			results.currentlyActiveAssociationType = ContextAssociationType.RESOURCE_ONLY;
		}

		return results;
	}

	/**
	 * Views get a typed but otherwise empty context; nothing from the view's selection is
	 * recorded.
	 */
	private static EclipseContext getContextWithinView(IViewPart viewPart) {
		EclipseContext results = new EclipseContext();
		results.setContextType(ContextType.VIEW);
		return results;
	}

}
