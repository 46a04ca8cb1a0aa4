/*
 * Holds the preference keys and their defaults. Each P_ constant is a store key whose text equals
 * its own name, and the matching PVAL_ constant is the default the initializer registers for it.
 */
package edu.cmu.emoose.framework.client.eclipse.common.evaluation.preferences;

public class EMooseDebuggingAndEvaluationPreferences {
	//**************************************************************************
	// usage tracking preferences and default values
	//**************************************************************************
	public static final String P_USAGETRACKING_ENABLED = "P_USAGETRACKING_ENABLED";
	/**
	 * Tracking defaults to off, and IEMooseUsageTrackingManager.FORCE_DISABLE_TRACKING, which is
	 * true, is meant to keep it off whatever this preference holds.
	 */
	public static final Boolean PVAL_USAGETRACKING_ENABLED = false;
	
	public static final String P_USAGETRACKING_BROKER_ADDRESS = "P_USAGETRACKING_BROKER_ADDRESS";
	/**
	 * Default broker address, shown on the preference page until the user enters another.
	 */
	public static final String PVAL_USAGETRACKING_BROKER_ADDRESS = "tcp://broker.example:61616";
	
	public static final String P_USAGETRACKING_QUEUE_NAME = "P_USAGETRACKING_QUEUE_NAME";
	public static final String PVAL_USAGETRACKING_QUEUE_NAME = "EMOOSE_USAGE_TRACKING_LISTENER";
	
	//**************************************************************************
	// debugging and logging preferences and default values
	//**************************************************************************
	public static final String P_LOGGING_STANDARD_ENABLED = "P_LOGGING_STANDARD_ENABLED";
	/**
	 * All four console logging levels default to off, including the critical and error levels.
	 */
	public static final Boolean PVAL_LOGGING_STANDARD_ENABLED = false;
	public static final String P_LOGGING_CRITICAL_ENABLED = "P_LOGGING_CRITICAL_ENABLED";
	public static final Boolean PVAL_LOGGING_CRITICAL_ENABLED = false;
	public static final String P_LOGGING_WARNINGS_ENABLED = "P_LOGGING_WARNINGS_ENABLED";
	public static final Boolean PVAL_LOGGING_WARNINGS_ENABLED = false;
	public static final String P_LOGGING_ERRORS_ENABLED = "P_LOGGING_ERRORS_ENABLED";
	public static final Boolean PVAL_LOGGING_ERRORS_ENABLED = false;
}
