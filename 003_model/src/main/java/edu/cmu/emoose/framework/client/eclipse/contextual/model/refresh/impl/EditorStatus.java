/*
 * Holds the refresh bookkeeping for one editor or one viewer: a force-refresh flag, two
 * fingerprint-and-timestamp pairs, the last seen dirty state and an attached DOI graph. Marking an
 * editor or viewer up to date fills both pairs at once, while later dirty-editor updates move only
 * the registered pair. The change check compares current fingerprints against the valid pair, and
 * the time delta reads the registered timestamp.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.refresh.impl;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.localdoi.ILocalDoiGraph;

public class EditorStatus {
	/**
	 * Starts false, yet a lookup that finds no record at all already reports a forced refresh.
	 */
	private boolean markedForceRefresh = false;
	/**
	 * Valid pair: the baseline from the last up-to-date mark.
	 */
	private Long lastValidContentsRepresentation;
	private Long lastValidContentsTimestamp;
	/**
	 * Registered pair: the latest change seen, which can advance past the valid pair while the
	 * editor stays dirty.
	 */
	private Long lastRegisteredContentsRepresentation = null;
	private Long lastRegisteredContentsTimestamp = null;
	/**
	 * Stays null until an editor is marked up to date; viewer records never set it.
	 */
	private Boolean lastDirtyState;
	private ILocalDoiGraph associatedDoiGraph;

	public EditorStatus() {
		this.lastValidContentsRepresentation = null;
		this.lastValidContentsTimestamp = null;
		this.lastDirtyState = null;
		associatedDoiGraph = null;
	}

	public final Long getLastValidContentsRepresentation() {
		return lastValidContentsRepresentation;
	}

	public final void setLastValidContentsRepresentation(Long lastValidContentsRepresentation) {
		this.lastValidContentsRepresentation = lastValidContentsRepresentation;
	}

	public final Long getLastValidContentsTimestamp() {
		return lastValidContentsTimestamp;
	}

	public final void setLastValidContentsTimestamp(Long lastValidContentsTimestamp) {
		this.lastValidContentsTimestamp = lastValidContentsTimestamp;
	}

	public final Long getLastRegisteredContentsRepresentation() {
		return lastRegisteredContentsRepresentation;
	}

	public final void setLastRegisteredContentsRepresentation(Long lastContentsChangeRepresentation) {
		this.lastRegisteredContentsRepresentation = lastContentsChangeRepresentation;
	}

	public final Long getLastRegisteredContentsTimestamp() {
		return lastRegisteredContentsTimestamp;
	}


	public final void setLastRegisteredContentsTimestamp(Long lastContentsChangeTimestamp) {
		this.lastRegisteredContentsTimestamp = lastContentsChangeTimestamp;
	}
	
	public final boolean isMarkedForceRefresh() {
		return markedForceRefresh;
	}

	public final void setMarkedForceRefresh(boolean markedForceRefresh) {
		this.markedForceRefresh = markedForceRefresh;
	}
	
	public final Boolean getLastDirtyState() {
		return lastDirtyState;
	}

	public final void setLastDirtyState(Boolean lastDirtyState) {
		this.lastDirtyState = lastDirtyState;
	}
	
	public final ILocalDoiGraph getAssociatedDoiGraph() {
		return associatedDoiGraph;
	}

	public final void setAssociatedDoiGraph(ILocalDoiGraph associatedDoiGraph) {
		this.associatedDoiGraph = associatedDoiGraph;
	}

	/**
	 * Convenience method for setting the editor's states and timestamps directly
	 */
	public void setBothContentRepresentationsAndTimestamps(Long contentsRepresentation,
			long timestamp) {
		// Writing both pairs resets the change baseline, and the representation may still be null
		// when no fingerprint could be taken.
		setLastRegisteredContentsRepresentation(contentsRepresentation);
		setLastRegisteredContentsTimestamp(timestamp);
		setLastValidContentsRepresentation(contentsRepresentation);
		setLastValidContentsTimestamp(timestamp);
	}
}
