package edu.cmu.emoose.framework.client.eclipse.common;

import edu.cmu.emoose.framework.client.eclipse.common.core.serverinteraction.IObservationConsumptionJobListener;
import edu.cmu.emoose.framework.client.eclipse.common.evaluation.DummyEMooseUsageTrackingManager;
import edu.cmu.emoose.framework.client.eclipse.common.evaluation.EMooseUsageTrackingUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.evaluation.IEMooseUsageTrackingManager;
import edu.cmu.emoose.framework.client.eclipse.common.java.IBufferCacheManager;
import edu.cmu.emoose.framework.client.eclipse.common.java.impl.BufferCacheManager;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.ObservationsModelFactory;
import edu.cmu.emoose.framework.client.eclipse.common.status.EMooseStatusManager;
import edu.cmu.emoose.framework.client.eclipse.common.ui.ImageFilesManagerForObservationsViewer;
import edu.cmu.emoose.framework.common.evaluation.common.trackingevents.SessionStartedTrackingEvent;
import edu.cmu.emoose.framework.common.utils.images.EnabledImageAssociation;
import edu.cmu.emoose.framework.common.utils.images.ImageAssociation;
import edu.cmu.emoose.framework.common.utils.images.SimpleImageAssociation;

import java.net.URL;
import java.util.Random;
import java.util.Vector;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * Entry point class for this plugin
 *
 */
public class ObservationsClientCommon {

	/**
	 * Client mode type
	 * @see ObservationsClientCommon#currentClientMode
	 */
	public static enum ClientModeType {
		FULL,
		LIGHTWEIGHT
	}

	/**
	 * Current client mode
	 * Set by {@link #initialize} or {@link #setCurrertClientMode}
	 */
	public static ClientModeType currentClientMode = null; 

	/**
	 * The "version" string of the currently running client
	 */
	public static final String CLIENT_VERSION_STRING = "420000000"; 
	
	/**
	 * Created lazily by the synchronized getter; other code should go through that getter rather
	 * than read this field directly.
	 */
	public static IObservationsModel observationsModelSingletonInstance = null;
	
	protected static ImageFilesManagerForObservationsViewer imageFilesManagerForCommon = null;
	
	/**
	 * Null until first requested through {@link #getUsageTrackingManager()}
	 */
	protected static IEMooseUsageTrackingManager usageTrackingManager = null;
	
	// TODO: Will have to replace this with proper getter/setter functionality
	/**
	 * Current session id
	 */
	protected static Long currentSessionId = null; 
	/**
	 * Current tracking id
	 */
	protected static String currentUserId = null;
	
	/**
	 * Current recording tag
	 */
	protected static String currentRecordingTag = null;
	
	/**
	 * The buffer cache used. May be <code>null</code>
	 */
	protected static IBufferCacheManager bufferCacheManager = null;
	
	/**
	 * The status manager
	 */
	protected static EMooseStatusManager emooseStatusManager = null;
	
	/**
	 * Vector is synchronized per call, but the contains-then-add in registration is not atomic, so
	 * concurrent registration can still add duplicates.
	 */
	protected final static Vector<IObservationConsumptionJobListener> observationConsumptionJobListeners = new Vector<IObservationConsumptionJobListener>();
	
	// TODO: needs to be updated; support as parameter
	private final static int WAIT_TIME_FOR_OBSERVATIONS = 2000; // 2 sec
	private final static int MAX_WAIT_TIME_FOR_OBSERVATIONS = 300000; // 5 min
	
	/**
	 * Initialization method
	 * 
	 * To be called by the corresponding activator classes.
	 * 
	 * @param currertClientMode
	 */
	public static void initialize(ClientModeType currertClientMode){
		// Every step is guarded together, so an exception, for example when the plugin has not
		// started and getDefault() is null, skips the remaining steps and the session event is not
		// sent.
		try{
			currentClientMode = currertClientMode;
			EMooseConsoleLog.criticallog("Initializing client common functionality");
			// TODO Maybe allow passing the session using eclipse preferences
			EMooseConsoleLog.criticallog("Using session "+getCurrentSessionId());
			// Trigger initialization of the status manager
			getStatusManager();
			// extract the userId
			Preferences prefs = ObservationsClientCommonPlugin.getDefault().getPluginPreferences();
			// The user id and recording tag are read once here; later preference changes are not
			// picked up.
			currentUserId = prefs.getString("P_ECLIPSEMONITORINGCORE_GEN_USERNAME");
			currentRecordingTag = prefs.getString("P_EMOOSE_RECORDINGTAG");
			
			EMooseConsoleLog.criticallog("============== Userid: "+currentUserId);
			EMooseConsoleLog.criticallog("============== RecordingTag: "+currentRecordingTag);
			
			// Track that a session was started at this point
			SessionStartedTrackingEvent startedEvent = new SessionStartedTrackingEvent(
					EMooseUsageTrackingUtilities.generateUniqueEventId(),
					currentUserId, currentRecordingTag, currentSessionId, 
					System.currentTimeMillis());
			// Submitted after the user id and tag are read so the event carries them; the session
			// id was generated earlier by getCurrentSessionId().
			getUsageTrackingManager().submitTrackingEvent(startedEvent);
		}
		catch(Exception e){
			EMooseConsoleLog.printStackTrace(e);
		}
	}
	
	/**
	 * Returns thread-safe instance of {@link IObservationsModel}
	 * @return
	 */
	public synchronized static IObservationsModel getObservationsModelSingletonInstance(){
		if( observationsModelSingletonInstance==null)
			observationsModelSingletonInstance = ObservationsModelFactory.createObservationsModel();
		return observationsModelSingletonInstance;
	}
	
	/**
	 * Returns the {@link IBufferCacheManager} to use, creating it on first use
	 * @return
	 */
	public static IBufferCacheManager getBufferCacheManager(){
		// Create on demand if it has not been initialized yet
		if(bufferCacheManager == null){
			// Create an instance
			bufferCacheManager = new BufferCacheManager();
			// These lazy getters are not synchronized, so two threads arriving at once can each
			// create and init their own instance.
			bufferCacheManager.init();
		}
		return bufferCacheManager;
	}
	
	public static ImageFilesManagerForObservationsViewer getImageFilesManagerForViewersCommon(){
		// Create on demand if it has not been initialized yet
		if(imageFilesManagerForCommon == null){
			// Create an instance
			imageFilesManagerForCommon = new ImageFilesManagerForObservationsViewer();
			imageFilesManagerForCommon.initialize();
		}
		return imageFilesManagerForCommon;
	}
	
	/**
	 * Returns the status manager
	 * @return
	 */
	public static EMooseStatusManager getStatusManager(){
		// Create on demand if it has not been initialized yet
		if(emooseStatusManager == null){
			// Create an instance
			emooseStatusManager = new EMooseStatusManager();
			emooseStatusManager.init();
		}
		return emooseStatusManager;
	}
	
	/**
	 * Cached registry entries win; otherwise the file is resolved under "icons/" from the image
	 * association and registered on success, so later calls hit the cache.
	 */
	public static ImageDescriptor getImageDescriptorFromViewersCommon(final String iconKey, final boolean imageForEnabled){
		ImageRegistry iRegistry = ObservationsClientCommonPlugin.getDefault().getImageRegistry();
		ImageDescriptor descriptor = iRegistry.getDescriptor(iconKey);
		if(descriptor != null)
			return descriptor;
		// See if there is a defined image association
		final ImageAssociation imageAssociation = getImageFilesManagerForViewersCommon().getImageAssociation(iconKey);
		if(imageAssociation == null){
			return null;
		}
		final String imageLocationPrefix = "icons/";
		String imageShortFileName = null;
		if( imageAssociation instanceof SimpleImageAssociation ){
			imageShortFileName = ((SimpleImageAssociation)imageAssociation).filename;
		}
		else if(imageAssociation instanceof EnabledImageAssociation){
			// For enabled/disabled pairs the flag chooses the file; associations of any other kind
			// leave the name null and are reported as unknown keys.
			if(!imageForEnabled)
				imageShortFileName = ((EnabledImageAssociation) imageAssociation).disabledFilename;
			else
				imageShortFileName = ((EnabledImageAssociation) imageAssociation).enabledFilename;
		}
		if(imageShortFileName == null){
			EMooseConsoleLog.error("Unknown icon key "+iconKey);
			return null;
		}
		final String imageRelativeLocation = imageLocationPrefix+imageShortFileName;
		final String pluginId = ObservationsClientCommonPlugin.PLUGIN_ID;
		descriptor = ObservationsClientCommonPlugin.imageDescriptorFromPlugin(pluginId, imageRelativeLocation);
		if( descriptor == null )
			EMooseConsoleLog.error("Error loading image file from "+imageRelativeLocation);
		else{
			// register it
			iRegistry.put(iconKey, descriptor);
		}
		return descriptor;
	}
	
	/**
	 * FileLocator.find returns null for a missing path; the resulting failure is caught and null
	 * is returned.
	 */
	public static Image loadImageFromViewersCommon(final String pathWithinPlugin){
		try{
			final Bundle bundle = ObservationsClientCommonPlugin.getDefault().getBundle();
			final org.eclipse.core.runtime.IPath path = new Path(pathWithinPlugin);
			final java.net.URL url = FileLocator.find(bundle, path, null);
			final ImageDescriptor desc = ImageDescriptor.createFromURL(url);
			final Image constructed = desc.createImage();
			return constructed;
		}catch(Exception e){
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}
	
	public static String getCurrentUserName() {
		return currentUserId;
	}
	
	public static String getCurrentRecordingTag(){
		return currentRecordingTag;
	}

	/**
	 * Polls every 2 s and gives up after 300 s (151 polls, since 151 * 2000 > 300000); the timeout
	 * is only logged, so callers cannot tell a finished load from a timeout.
	 */
	public static void waitUntilObservationListFinishedLoading() {
		try{
			// Ensure the model has been created
			getObservationsModelSingletonInstance();
			// TODO: Decide what to do if the observation list has not been updated before the timeout
			int waitCount = 0;
			// Reads the field directly, which is non-null only because the getter call above
			// created it.
			while( !observationsModelSingletonInstance.isFinishedInitialLoad()){
				waitCount++;
				if(waitCount*WAIT_TIME_FOR_OBSERVATIONS > MAX_WAIT_TIME_FOR_OBSERVATIONS){
					throw new RuntimeException("Observations list not updated on time");
				}
				Thread.sleep(WAIT_TIME_FOR_OBSERVATIONS);
			}
		}catch(Exception e){
			EMooseConsoleLog.printStackTrace(e);
		}
	}
	
	public static boolean isObservationListFinishedLoading() {
		try{
			return getObservationsModelSingletonInstance().isFinishedInitialLoad();
		}catch(Exception e){
			EMooseConsoleLog.printStackTrace(e);
			return false;
		}
	}

	/**
	 * Generated on first call and then kept for the life of the class, so every caller in the
	 * session sees the same id.
	 */
	public static long getCurrentSessionId() {
		// ensure that the value has been generated
		if( currentSessionId == null){
			currentSessionId = generateSessionId();
		}
		return currentSessionId;
	}
	
	/**
	 * Generates a new semi-unique session id 
	 */
	public static long generateSessionId(){
		Random rnd = new Random();
		int tmp = rnd.nextInt();
		long res; 
		// Negation widens the magnitude, giving a value in 0..2147483647, except that
		// -Integer.MIN_VALUE overflows and stays negative.
		if( tmp < 0 )
			res = -tmp; // TODO: Not exactly complete (also -Integer.MIN_VALUE < 0, but meh, I do not really care)
		else
			res = tmp; 
		return res;
	}

	/**
	 * Returns a default user name
	 */
	public static String createDefaultUserName(){
		try{
			// Returns null when the system property is unset.
			String name = System.getProperty("user.account");
			if( name != null){
				return name;
			}else{
				return null;
			}
		}catch( Exception ex){
			EMooseConsoleLog.printStackTrace(ex);
			return null;
		}		
	}

	/**
	 * Returns the {@link IEMooseUsageTrackingManager} to use, creating it on first use
	 * @return
	 */
	public static IEMooseUsageTrackingManager getUsageTrackingManager() {
		// Create on demand if it has not been initialized yet
		if(usageTrackingManager == null){
			// Create an instance
			usageTrackingManager = new DummyEMooseUsageTrackingManager();
		}
		return usageTrackingManager;
	}
	
	public static ClientModeType getCurrertClientMode() {
		return currentClientMode;
	}

	public static void setCurrertClientMode(ClientModeType currertClientMode) {
		ObservationsClientCommon.currentClientMode = currertClientMode;
	}
	
	// Event and listener handling functionality
	
	/**
	 * Registers an {@link IObservationConsumptionJobListener}
	 * Ignores the listener if it has already been registered
	 * @param listener
	 */
	public static void registerObservationConsumptionJobListener(final IObservationConsumptionJobListener listener){
		// check if already present
		if(observationConsumptionJobListeners.contains(listener))
			return;
		observationConsumptionJobListeners.add(listener);
	}
	
	/**
	 * Returns all registered {@link IObservationConsumptionJobListener} registered
	 * @return
	 */
	public static IObservationConsumptionJobListener [] getAllRegisteredObservationConsumptionJobListeners(){
		// Copies into an array so callers can iterate without holding the Vector, though the copy
		// itself is not atomic against concurrent changes.
		final IObservationConsumptionJobListener [] results = new IObservationConsumptionJobListener[observationConsumptionJobListeners.size()];
		int i=0;
		for(final IObservationConsumptionJobListener listener : observationConsumptionJobListeners)
			results[i++] = listener;
		return results;
	}
	
}
