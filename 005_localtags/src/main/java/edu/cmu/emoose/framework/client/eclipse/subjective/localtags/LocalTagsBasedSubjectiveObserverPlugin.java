/*
 * Holds the plugin's shared instance for the OSGi bundle lifecycle and hands out one
 * tag-and-observation manager, created lazily. Starting the monitoring job schedules it to run
 * first after its initial interval. On each run the job fetches the manager back through this
 * class.
 */
package edu.cmu.emoose.framework.client.eclipse.subjective.localtags;

import edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor.LocalTagsAndObservationsManager;
import edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor.LocalTagsMonitoringJob;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class LocalTagsBasedSubjectiveObserverPlugin extends AbstractUIPlugin {
    public final static String PLUGIN_ID = "edu.cmu.emoose.framework.client.eclipse.subjective.LocalTagsBasedSubjectiveObserver";

    /**
     * Set by start and cleared by stop, so getDefault returns null before start and after stop.
     */
    private static LocalTagsBasedSubjectiveObserverPlugin plugin;

    // ============================================
    protected static LocalTagsAndObservationsManager tagsManager = null;

    // ============================================
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before the superclass shuts the bundle down, so getDefault stops returning this
        // instance first.
        plugin = null;
        super.stop(context);
    }

    // ============================================

    /**
     * Returns the shared instance
     */
    public static LocalTagsBasedSubjectiveObserverPlugin getDefault() {
        return plugin;
    }

    /**
     * Returns the instance of {@link LocalTagsAndObservationsManager}, creating
     * and initializing it on first use.
     * 
     */
    public static LocalTagsAndObservationsManager getTagsAndObservationsManagerInstance() {
        // Created and initialized only on the first call; every later call returns the same
        // instance without calling init again.
        if (tagsManager == null) {
            tagsManager = new LocalTagsAndObservationsManager();
            // Perform standard init routine
            tagsManager.init();
        }
        return tagsManager;
    }

    /**
     * Creates and schedules the continuous monitoring job for local tags.
     */
    public static void startLocalTagsMonitoringJob() {
        LocalTagsMonitoringJob localTagsMonitoringJob = new LocalTagsMonitoringJob(
                "Monitoring job for local tags (continuous)");
        // DECORATE is the lowest Eclipse job priority, so this job runs after other pending work.
        localTagsMonitoringJob.setPriority(Job.DECORATE);
        // The first run comes after INITIAL_INTERVAL of 1000 ms, and each run then reschedules
        // itself every 5000 ms.
        localTagsMonitoringJob.schedule(localTagsMonitoringJob
                .getInitialInterval());
    }
}
