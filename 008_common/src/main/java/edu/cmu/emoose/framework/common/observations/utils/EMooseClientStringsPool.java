package edu.cmu.emoose.framework.common.observations.utils;

import edu.cmu.emoose.framework.common.utils.strings.AbstractStringPool;

/**
 * Pool of event strings, split by kind. Each kind is addressed by one of the int constants below,
 * and each constant must equal its index in DEFAULT_MODES.
 */
public class EMooseClientStringsPool extends AbstractStringPool{

	//IEvent
	public static final int TYPE_ID	                  = 0;     //a string like .  "java.1.0="
	public static final int FILING_OBSERVER_ID        = 1;     //a string like "edu.cmu.emoose.framework.client.service.filing.observers.JavaDocEventsFilingObserver"
	public static final int ASSOCIATED_RECORDING_TAG  = 2;     //a recording tag such as "<date>.<time>.rec"
	public static final int ASSOCIATED_USER_NAME      = 3;		//a user name
	public static final int MESSAGE_TEXT              = 4;     //a string like:  "cursor is over text: parameter newAssignedObserverIDs of method notifyObserversFilingObserverRegistered of class edu.cmu.emoose.framework.client.service.filing.ObserversFilerImpl"

	//IParameterEvent
	public static final int PARAMETER_NAME            = 5;     //a string like:  "newAssignedObserverID"
	
	//IStringParameterEvent
	public static final int STRING_PARAMETER_VALUE    = 6;     //a string like:  ""

	//IPathEvent
	public static final int RESOURCE_ID               = 7;     //a string like:  "/eMooseEclipsePlugins/src/edu/cmu/emoose/framework/client/service/filing/ObserversFilerImpl.java"

	//IEntity
	public static final int ENTITY_ID		          = 8;     //a string like:  "edu.cmu.emoose.framework.client.service.filing.ObserversFilerImpl" 
	
	//IMemberEvent
	public static final int TYPE_NAME		          = 9;
	public static final int MEMBER_NAME               = 10;     

	//ISelectionEvent
	public static final int SELECT_TEXT               = 11;     //a string like:  "this.eventFactory = ClientSpecificEventFactoryFactory.getFactory().getEventFactory()"
	/**
	 * Constants 12 to 17 follow the selection constants in the same numbering and are also set to
	 * SET mode.
	 */
	public static final int TAGSEA_WAYPOINT_ID        = 12;		//a string like: "{d7ce354b-d80d-41a5-918e-88b5af4c9d47}"
	public static final int TAGSEA_WAYPOINT_TYPE      = 13;		//a string like: "Artifact"
	public static final int TAGSEA_WAYPOINT_KIND      = 14;		//a string like: "selection"
	public static final int TAGSEA_WAYPOINT_AUTHOR    = 15;
	public static final int TAGSEA_WAYPOINT_TEXT      = 16;
	public static final int TAGSEA_WAYPOINT_MESSAGE   = 17;

	// handling mode per string kind, indexed by the constants above
	static final StringHandlingMode [] DEFAULT_MODES = {
		StringHandlingMode.INTERN
		, StringHandlingMode.INTERN
		, StringHandlingMode.INTERN
		, StringHandlingMode.INTERN
		, StringHandlingMode.SET
		, StringHandlingMode.INTERN
		, StringHandlingMode.SET
		, StringHandlingMode.SET
		, StringHandlingMode.SET
		, StringHandlingMode.SET
		, StringHandlingMode.SET
		, StringHandlingMode.SET
		, StringHandlingMode.SET
		, StringHandlingMode.SET
		, StringHandlingMode.SET
		, StringHandlingMode.SET
		, StringHandlingMode.SET
		, StringHandlingMode.SET
	}; 

	public EMooseClientStringsPool() {
		// The pool is sized by DEFAULT_MODES.length, so adding a string kind needs both a new
		// constant and a matching entry in DEFAULT_MODES at that index; a constant past the
		// array's end has no mode.
		super(DEFAULT_MODES.length, DEFAULT_MODES);
	}

	/**
	 * Only delegates to the base init(). getInstance() calls it once, right after construction.
	 */
	public void init() {
		super.init();
	}
	
	private static EMooseClientStringsPool instance = null; 
	private static long instanceAccesses = 0; 

	/**
	 * Lazily creates and initializes the single pool on first call. Synchronized, so a thread
	 * calling this while another builds the pool waits for it (e.g. two collections loading at once).
	 */
	public static synchronized EMooseClientStringsPool getInstance() {
		if (instance == null) {
			instance = new EMooseClientStringsPool();
			instance.init();
		}
		// Counts every call, including the first.
		instanceAccesses ++;
		return instance;
	}


}
