package edu.cmu.emoose.framework.client.eclipse.contextual.model.refresh.impl;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModelListener;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.IContextualDirectivesModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.refresh.IEditorContextualDirectivesRefreshModel;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.IEditorPart;

/**
 * Keeps two independent maps from editor parts and from viewers to EditorStatus records. Any
 * change to the observations model marks every record for a forced refresh. None of the methods
 * except the time-delta query are synchronized.
 */
public class EditorContextualDirectivesRefreshModelImpl implements IEditorContextualDirectivesRefreshModel,
	IObservationsModelListener {

	private IContextualDirectivesModel contextualDirectivesModel = null;
	private Map<ITextViewer, EditorStatus> mapTextViewerToEditorStatus = null;
	private Map<IEditorPart, EditorStatus> mapEditorPartToEditorStatus = null;
	

	public EditorContextualDirectivesRefreshModelImpl(IContextualDirectivesModel contextualDirectivesModel) {
		this.contextualDirectivesModel = contextualDirectivesModel;
		mapTextViewerToEditorStatus = new HashMap<ITextViewer, EditorStatus>();
		mapEditorPartToEditorStatus = new HashMap<IEditorPart, EditorStatus>();
	}

	@Override
	public void initialize() {
		// Attach ourselves as listeners so we are aware of events spawned by the observations model
		IObservationsModel observationsModel = this.contextualDirectivesModel.getObservationsModel();
		// Without this registration, observation changes would never set the force-refresh flags,
		// and editors would keep showing stale directives.
		observationsModel.addChangeListener(this);
	}
	
	/**
	 * @see IEditorContextualDirectivesRefreshModel#markEditorAsUpToDate
	 */
	@Override
	public void markEditorAsUpToDate(IEditorPart editorPart) {
		// The first call for an editor creates its record. Until then the editor counts as needing
		// a forced refresh and as changed.
		EditorStatus status = mapEditorPartToEditorStatus.get(editorPart);
		if (status == null) {
			status = new EditorStatus();
			mapEditorPartToEditorStatus.put(editorPart, status);
		}
		status.setMarkedForceRefresh(false);

		Long contentsRepresentation = getContentsRepresentationForEditor(editorPart);
		// Stores the same fingerprint and time as both the "valid" and the "registered" state.
		// Later dirty-edit updates change only the registered pair.
		status.setBothContentRepresentationsAndTimestamps(contentsRepresentation, System.currentTimeMillis());
		// The dirty flag recorded here is what haveContentsChangedSinceLastRefresh compares
		// against. Saving or reverting after this point counts as a change.
		status.setLastDirtyState(editorPart.isDirty());
	}


	/**
	 * @see IEditorContextualDirectivesRefreshModel#markViewerAsUpToDate
	 */
	@Override
	public void markViewerAsUpToDate(ITextViewer viewer) {
		EditorStatus status = mapTextViewerToEditorStatus.get(viewer);
		if (status == null) {
			status = new EditorStatus();
			mapTextViewerToEditorStatus.put(viewer, status);
		}
		status.setMarkedForceRefresh(false);

		Long contentsRepresentation = getContentsRepresentationForViewer(viewer);
		// Viewers never record a dirty state, so only the editor record drives the dirty-flag
		// checks.
		status.setBothContentRepresentationsAndTimestamps(contentsRepresentation, System.currentTimeMillis());
	}
	

	/**
	 * @see IEditorContextualDirectivesRefreshModel#markViewerAsRemoved
	 */
	@Override
	public void markViewerAsRemoved(ITextViewer viewer) {
		EMooseConsoleLog.log("Refresh log: Removing viewer " + viewer);
		// Only the viewer record is dropped. Editor records stay in their map until shutdown.
		mapTextViewerToEditorStatus.remove(viewer);
	}


	public void shutdown() {
		IObservationsModel observationsModel = this.contextualDirectivesModel.getObservationsModel();
		observationsModel.removeChangeListener(this);

		// After shutdown both maps are null, so any later call on this model throws a
		// NullPointerException.
		mapEditorPartToEditorStatus = null;
		mapTextViewerToEditorStatus = null;
	}

	@Override
	public void finalize() {
		shutdown();
	}
	
	
	/**
	 * @see IEditorContextualDirectivesRefreshModel#isEditorMarkedForForcedRefresh
	 */
	@Override
	public boolean isEditorMarkedForForcedRefresh(IEditorPart editorPart) {
		EditorStatus status = mapEditorPartToEditorStatus.get(editorPart);
		// An unknown editor is reported as needing a refresh, so the first display always
		// refreshes.
		if (status == null)
			return true;
		return status.isMarkedForceRefresh();
	}

	/**
	 * @see IEditorContextualDirectivesRefreshModel#isViewerMarkedForForcedRefresh
	 */
	@Override
	public boolean isViewerMarkedForForcedRefresh(ITextViewer textViewer) {
		EditorStatus status = mapTextViewerToEditorStatus.get(textViewer);
		if (status == null)
			return true;
		return status.isMarkedForceRefresh();
	}
	


	/**
	 * Attempts to obtain a contents "fingerprint" that can be used to verify the final contents hasn't
	 * changed (and thus there is no need to do a full refresh of the DOIs).
	 */
	public static Long getContentsRepresentationForEditor(IEditorPart editorPart) {
		try {
			ISourceViewer sourceViewer = EclipseJavaUtils.getSourceViewerReferenceFromEditor(editorPart);
			if (sourceViewer == null)
				return null;
			// A null result covers three cases: no source viewer, a non-source viewer, and any
			// exception.
			return getContentsRepresentationForViewer(sourceViewer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Attempts to obtain a contents "fingerprint" that can be used to verify the final contents hasn't
	 * changed (and thus there is no need to do a full refresh of the DOIs).
	 */
	public static Long getContentsRepresentationForViewer(ITextViewer viewer) {
		try {
			if (!(viewer instanceof ISourceViewer))
				return null;
			ISourceViewer sourceViewer = (ISourceViewer)viewer;

			IDocument document = sourceViewer.getDocument();
			// A document with no source viewer document throws here. The catch below turns that
			// into a null fingerprint.
			String contents = document.get();

			// No need to be clever... Compute hashcode
			// (note this could be a potential problem since hashcodes aren't collision-free, but
			// it doesn't work that badly and has no consequence other than a not-as-up-to-date DOI)
			Long results = new Long(contents.hashCode());
			return results;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	
	
	/**
	 * Called whenever the observations model is modified in any way
	 */
	private void markEverythingWithForceRefresh() {
		// Mark all previously-registered editors as forcefully in need of a refresh
		for (EditorStatus status : mapEditorPartToEditorStatus.values()) {
			// Only existing records are flagged. Unknown editors and viewers already count as
			// forced by default.
			status.setMarkedForceRefresh(true);
		}
		for (EditorStatus status : mapTextViewerToEditorStatus.values()) {
			status.setMarkedForceRefresh(true);
		}		
	}
	
	
	private void onObservationsModelChanged() {
		markEverythingWithForceRefresh();
	}


	@Override
	public void onObservationAdded(IObservation newObservation) {
		onObservationsModelChanged();
	}


	@Override
	public void onObservationListBatchTransactionEnd() {
		// Whenever a transaction ends we MUST assume there were changes not marked as such --and, anyways,
		// the model supposed a change since it started listening for them
		onObservationsModelChanged();
	}


	@Override
	public void onObservationListBatchTransactionStart() {
		// The start of a batch also forces a refresh. Listeners therefore do not need to wait for
		// the end event.
		onObservationsModelChanged();
	}


	@Override
	public void onObservationMarkingAdded(IObservationEventMarking marking) {
		onObservationsModelChanged();
	}


	@Override
	public void onObservationRemoved(IObservation observation) {
		onObservationsModelChanged();
	}


	@Override
	public void onObservationUpdated(IObservation observation) {
		onObservationsModelChanged();
	}


	/**
	 * @see IEditorContextualDirectivesRefreshModel#getTimeDeltaSinceLastContentsChage
	 */
	@Override
	public synchronized Long getTimeDeltaSinceLastContentsChage(IEditorPart editorPart, ITextViewer contents) {
		Long currentTime = System.currentTimeMillis();
		Long result = null;
		EditorStatus statusEditor = mapEditorPartToEditorStatus.get(editorPart);
		EditorStatus statusViewer = mapTextViewerToEditorStatus.get(contents);
		
		// Only the "registered" timestamp is used, which dirty edits move forward. A null
		// fingerprint makes a record count as unbound even when it has a time.
		if (statusEditor == null ||
				statusEditor.getLastRegisteredContentsRepresentation() == null ||
				statusEditor.getLastRegisteredContentsTimestamp() == null) {
			// Editor not bound
		} else
			result = statusEditor.getLastRegisteredContentsTimestamp();
		
		if (statusViewer == null ||
				statusViewer.getLastRegisteredContentsRepresentation() == null ||
				statusViewer.getLastRegisteredContentsTimestamp() == null) {
			// Not bound
		} else {
			Long temp = statusViewer.getLastRegisteredContentsTimestamp();
			// Takes the newer of the editor and viewer timestamps, so the delta is measured from
			// the most recent change. For example, with an editor time of 1000, a viewer time of
			// 1500 and a current time of 2000, the result is 500.
			if (temp != null && (result == null || temp > result))
				result = temp;
		}
		
		if (result == null)
			return null;
		return currentTime - result;
	}

	
	/**
	 * @see IEditorContextualDirectivesRefreshModel#haveContentsChangedSinceLastRefresh
	 */
	@Override
	public boolean haveContentsChangedSinceLastRefresh(IEditorPart editorPart,
			ITextViewer contents, boolean defaultIfEditorPresentButNoState) {
		
		EditorStatus statusEditor = mapEditorPartToEditorStatus.get(editorPart);
		EditorStatus statusViewer = mapTextViewerToEditorStatus.get(contents);
		// Either record missing means no refresh has been recorded for this pair, so a change is
		// assumed.
		if (statusEditor == null || statusViewer == null)
			return true;

		boolean currentDirtyState = editorPart.isDirty();
		if (statusEditor.getLastDirtyState() != null) {
			// A save or revert since the last mark flips the dirty flag and counts as a change. An
			// editor that is clean now and was clean then counts as unchanged, without hashing.
			if (statusEditor.getLastDirtyState().booleanValue() != currentDirtyState)
				return true;
			if (currentDirtyState == false)
				return false;
		}
		
		// This case could make sense for headless mode where an editor has not been interacted
		// This is, however, rather weird since this method *should not* be called without having
		// an explicit call to mark this editor as not especially in need of refreshing.
		// It is, therefore, contradictory to state that something without any given contents has no
		// changes.
		Long editorContentsRep = statusEditor.getLastValidContentsRepresentation();
		Long viewerContentsRep = statusViewer.getLastValidContentsRepresentation();
		// Both fingerprints being null means no contents were ever captured. The caller's default
		// decides the result instead of assuming either way.
		if (editorContentsRep == null && viewerContentsRep == null)
			return defaultIfEditorPresentButNoState;
		
		
		if (editorContentsRep != null) {
			Long editorCurrentState = getContentsRepresentationForEditor(editorPart);
			// A current fingerprint that cannot be computed (null) is not treated as a change.
			if (editorCurrentState != null && !editorCurrentState.equals(editorContentsRep)) {
				return true;
			}
		}
		if (viewerContentsRep != null) {
			Long viewerCurrentState = getContentsRepresentationForViewer(contents);
			if (viewerCurrentState != null && !viewerCurrentState.equals(viewerContentsRep)) {
				return true;
			}
		}
		
		return false;
	}


	/**
	 * @see IEditorContextualDirectivesRefreshModel#updateLastContentsChangeIfNecessary
	 */
	@Override
	public void updateLastContentsChangeIfNecessary(IEditorPart editorPart) {
		if (editorPart == null)
			return;
		
		if (!editorPart.isDirty())
			return;
		
		EditorStatus editorStatus = mapEditorPartToEditorStatus.get(editorPart);
		// This method requires markEditorAsUpToDate to have run first for this editor.
		if (editorStatus == null)
			throw new RuntimeException("No record for given editor part");
		
		Long newContents = getContentsRepresentationForEditor(editorPart);
		Long oldContents = editorStatus.getLastRegisteredContentsRepresentation();
		// newContents is null when no fingerprint can be taken, and then nothing is updated.
		// Only the registered pair moves, so the valid pair stays the
		// refresh baseline.
		if (newContents != null && !newContents.equals(oldContents)) {
			editorStatus.setLastRegisteredContentsRepresentation(newContents);
			editorStatus.setLastRegisteredContentsTimestamp(System.currentTimeMillis());
		}
	}


	/**
	 * @see IEditorContextualDirectivesRefreshModel#associateDoiGraphWithEditorAndViewer
	 */
	@Override
	public void associateDoiGraphWithEditorAndViewer(ILocalDoiGraph doiGraph,
			EclipseContext context) {
		// The context must be an EclipseJavaEditorContext, or the cast throws a
		// ClassCastException.
		EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext)context;
		JavaEditor associatedEditorReference = jeContext.getAssociatedEditorReference();
		ISourceViewer sourceViewer = jeContext.getSourceViewerReference();
		
		EditorStatus statusEditor = mapEditorPartToEditorStatus.get(associatedEditorReference);
		EditorStatus statusViewer = mapTextViewerToEditorStatus.get(sourceViewer);

		EMooseConsoleLog.log("Refresh log: Associating DOI with viewer " + sourceViewer + " that has record " + statusViewer);
		
		// Unregistered editors or viewers are only logged, so the graph is attached to whichever
		// records already exist.
		if (statusEditor != null)
			statusEditor.setAssociatedDoiGraph(doiGraph);
		else
			EMooseConsoleLog.warning("Attempt to associate DOI graph in refresh model with unregistered editor " + associatedEditorReference);
		if (statusViewer != null)
			statusViewer.setAssociatedDoiGraph(doiGraph);
		else
			EMooseConsoleLog.warning("Attempt to associate DOI graph in refresh model with unregistered viewer " + sourceViewer);

	}

	/**
	 * @see IEditorContextualDirectivesRefreshModel#getDoiGraphAssociatedWithViewer
	 */
	@Override
	public ILocalDoiGraph getDoiGraphAssociatedWithViewer(ITextViewer viewer) {
		EditorStatus statusViewer = mapTextViewerToEditorStatus.get(viewer);
		if (statusViewer == null)
			return null;
		return statusViewer.getAssociatedDoiGraph();
	}

	/**
	 * @see IEditorContextualDirectivesRefreshModel#handlePropertiesChange
	 */
	@Override
	public void handlePropertiesChange() {
		markEverythingWithForceRefresh();

	}

}
