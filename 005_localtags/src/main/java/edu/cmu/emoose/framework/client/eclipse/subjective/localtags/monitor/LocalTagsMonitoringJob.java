package edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.subjective.localtags.LocalTagConstants;
import edu.cmu.emoose.framework.client.eclipse.subjective.localtags.LocalTagsBasedSubjectiveObserverPlugin;
import edu.cmu.emoose.framework.common.utils.eclipse.search.text.EclipseTextSearchUtils;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class LocalTagsMonitoringJob extends Job {

    /**
     * Records whether the initial scan has run; it returns to false on disconnect, so re-enabling
     * tracking triggers a fresh full scan.
     */
    protected boolean isInitialized = false;

    /**
     * Initial interval, in miliseconds.
     */
    public static final long INITIAL_INTERVAL = 1000;

    /**
     * Second and later intervals, in miliseconds.
     */
    public static final long RESCHEDULING_INTERVAL = 5000;

    public LocalTagsMonitoringJob(String name) {
        super(name);
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {

        // Get acccess to the central manager of this plugin (bad style, rethink
        // dependencies if possible)
        LocalTagsAndObservationsManager tagsManager = LocalTagsBasedSubjectiveObserverPlugin
                .getTagsAndObservationsManagerInstance();

        // If all existing local field observations are current switched off,
        // then we only need to disconnect all listeners and deregister all
        // tags
        boolean acutalTagsTracked = tagsManager
                .isLocalActualTagTrackingEnabled();
        boolean todoTagsTracked = tagsManager.isLocalTodoTagTrackingEnabled();
        // With neither kind tracked the run disconnects; with either tracked it scans or processes
        // pending updates.
        boolean atLeastOneTagToolEnabled = acutalTagsTracked || todoTagsTracked;

        if (atLeastOneTagToolEnabled == false) {
            // Disconnect happens once per disabled period; later runs while disabled do nothing
            // but reschedule.
            if (isInitialized == true) {
                EMooseConsoleLog
                        .criticallog("Disconnecting");
                disconnectCompletely();
                isInitialized = false;
            }
        } else {
            // Otherwise, if not yet initialized, scan all existing resources for
            // relevant tokens
            if (isInitialized == false) {
                // 1. Scan all relevant resources
                EMooseConsoleLog.criticallog("Scanning existing tags");
                // The scan must come first; performInitialScanOfTags also switches on the
                // manager's resource listening once all files are processed.
                performInitialScanOfTags();
                // 2. Start listening for all RESOURCE_CHANGED events
                EMooseConsoleLog.criticallog("Starting to monitor tags");
                startListeningForResourceChanges();

                // Note that we initialized all tracking tools
                isInitialized = true;
            } else {
                // Otherwise, just process all resources flagged to be re-done
                tagsManager.processResourcesRequiringUpdates();
            }

            removeDeadObservations();

            // Remove the observations of any kind of tag whose tracking is
            // disabled
            if (acutalTagsTracked == false) {
                // Remove all respective observations
                tagsManager.removeObservationsForActualTags();
            }
            // Removal repeats on every cycle while a kind stays disabled, not just on the cycle it
            // was turned off.
            if (todoTagsTracked == false) {
                // Remove all respective observations
                tagsManager.removeObservationsForTodoTags();
            }
        }

        // Rescheduling is unconditional, so the job keeps polling every 5000 ms even while
        // tracking is disabled; cancel the job to stop it.
        schedule(RESCHEDULING_INTERVAL);

        return Status.OK_STATUS;
    }

    /**
     * Intended to remove observations whose targets are no longer valid; not
     * implemented yet.
     */
    private void removeDeadObservations() {
    }

    /**
     * Initiate a complete, non-incremental scan for *.java resources that
     * currently contain at least one occurrence of any word of interest. Add
     * all current associations as found in these files, and then let the
     * manager start listening to resources.
     * 
     */
    private void performInitialScanOfTags() {
        // Any exception is logged and swallowed, so isInitialized still becomes true and the full
        // scan is not retried.
        try {
            // Get acccess to the central manager of this plugin (bad style,
            // rethink dependencies if possible)
            LocalTagsAndObservationsManager tagsManager = LocalTagsBasedSubjectiveObserverPlugin
                    .getTagsAndObservationsManagerInstance();

            Set<IResource> resourcesContainingRelevantTokens = identifyAllResourcesCurrentlyContainingRelevantTokens();

            // Update associations for _all_ respective resources
            if (!resourcesContainingRelevantTokens.isEmpty()) {
                // Each resource is handled independently by the manager; an empty result set
                // simply skips straight to listening.
                for (IResource resource : resourcesContainingRelevantTokens) {
                    EMooseConsoleLog
                            .criticallog("Adding local tags for " + resource);
                    tagsManager.updateObservationsForResource(resource);
                }
            }

            // Start to listen to resource changes
            tagsManager.listenToResources(true);
        } catch (Exception e) {
            EMooseConsoleLog.printStackTrace(e);
        }
    }

    /**
     * Use {@link EclipseTextSearchUtils} to conduct separate searches for
     * various relevant tokens, get a list of resources either containing at
     * least one of these tokens, return that list as result.
     * 
     */
    private Set<IResource> identifyAllResourcesCurrentlyContainingRelevantTokens() {
        Set<IResource> results = new HashSet<IResource>();

        // Each search matches the token anywhere in files matching the Java filename patterns,
        // including code and string literals.
        Set<IResource> resourcesWithTags = EclipseTextSearchUtils
                .getAllResourcesContainingString(
                        LocalTagConstants.FILESEARCH_TOKEN_TAG,
                        EclipseTextSearchUtils.FILENAME_PATTERNS_JAVA);
        results.addAll(resourcesWithTags);

        Set<IResource> resourcesWithTodos = EclipseTextSearchUtils
                .getAllResourcesContainingString(
                        LocalTagConstants.FILESEARCH_TOKEN_TODO,
                        EclipseTextSearchUtils.FILENAME_PATTERNS_JAVA);
        results.addAll(resourcesWithTodos);

        Set<IResource> resourcesWithFixme = EclipseTextSearchUtils
                .getAllResourcesContainingString(
                        LocalTagConstants.FILESEARCH_TOKEN_FIXME,
                        EclipseTextSearchUtils.FILENAME_PATTERNS_JAVA);
        results.addAll(resourcesWithFixme);

        return results;
    }

    /**
     * Intended to start listening for resource changes; not implemented yet.
     */
    private void startListeningForResourceChanges() {
    }

    /**
     * 
     * Ask the manager to disconnect completely from monitoring tags.
     * 
     */
    private void disconnectCompletely() {
        // Exceptions are only logged; the caller still resets isInitialized, so the next enabled
        // run rescans from scratch.
        try {
            // Get acccess to the central manager of this plugin (bad style,
            // rethink dependencies if possible)
            LocalTagsAndObservationsManager tagsManager = LocalTagsBasedSubjectiveObserverPlugin
                    .getTagsAndObservationsManagerInstance();

            tagsManager.disconnectCompletely();
        } catch (Exception e) {
            EMooseConsoleLog.printStackTrace(e);
        }

    }

    /**
     * Used to retrieve the initial interval with which this monitoring job is
     * first scheduled.
     */
    public long getInitialInterval() {
        return INITIAL_INTERVAL;
    }
}
