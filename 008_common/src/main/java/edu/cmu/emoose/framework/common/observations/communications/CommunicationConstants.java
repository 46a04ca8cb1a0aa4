package edu.cmu.emoose.framework.common.observations.communications;

/**
 * Timing limits and abort switches for the heartbeat and handshake exchange; every duration is in
 * milliseconds.
 */
public class CommunicationConstants {

	/* Defines if any error in heartbeat should abort the client */
	public final static boolean ABORT_CLIENT_ON_OVERDUE_HEARTBEAT = false;

	/* Defines if client should abort if it was unable to contact observation feed
	 * and receive handshakes in time */
	public final static boolean ABORT_CLIENT_ON_TIMEDOUT_HANDSHAKE = false;

	/* Defines if server should abort on observing overdue heartbeat */
	public final static boolean ABORT_SERVER_ON_OVERDUE_HEARTBEAT = false;

	/* Defines the default amount of time for a handshake attempt to pass before it is considered a timeout */
	public final static long DEFAULT_HANDHSAKE_TIMEOUT_MS = 30000L;

	/* Defines how often observation feeds and monitoring agent send heartbeats */
	public final static long HEARTBEAT_INTERVAL_MS = 30000L;

	/* Defines how long before observation feed considers 'waiting on response' from
	 * monitoring agent as having timed out, attempting to reconnect */
	public final static long HEARTBEAT_TIMEOUT_MS = 60000L;

	/* Defines the maximum lag allowed in a heartbeat before subjective observer is considered
	 * to be out of sync with the filter */
	public final static long MAX_LAG_BETWEEN_SERVER_AND_CLIENT = 20000L;

	/* Defines the maximum difference in timestamps allowed in an initial handshake
	 * between agent and filter before a warning is logged */
	public final static long MAX_DIFFERENCE_FOR_HANDSHAKE = 20000L;

	/* Defines how often Observations Feed checks for direct Peer address to connect on */
	public final static int PEER_UPDATE_INTERVAL_MS  = 30000;

	/**
	 * Defines how bad an outage intensity must be before trying to guess
	 * if any observation events were missed and must be requested from another client
	 */
	public final static long PEER_EVENT_REQUEST_THRESHOLD_MS = 60000L;
	
}
