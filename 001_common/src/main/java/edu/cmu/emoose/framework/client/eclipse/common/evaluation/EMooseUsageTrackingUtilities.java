package edu.cmu.emoose.framework.client.eclipse.common.evaluation;

public class EMooseUsageTrackingUtilities {

	/**
	 * These seeds are variables are used to generate the event Id's.&nbsp;
	 * They are initialized with first request of an Id, then incremented at
	 * each request.&nbsp; This variable may need to be changed with wider
	 * use of usage tracking if there is threat of conflict between different
	 * users' event Id's.
	 */
	private static Long seedForEventIds = null;
	private static Long seedForObservationDetailsId = null;
	private static Long seedForAnnotationDetailsId = null;
	
	public static Long generateUniqueEventId() {
		if(seedForEventIds == null) {
			seedForEventIds = initSeed();
		}
		// Post-increment returns the current seed and then advances it, so each call yields the
		// next value in sequence. The counter is static and unsynchronized, so concurrent callers
		// may get the same id.
		return seedForEventIds++;
	}
	
	public static Long generateUniqueObservationDetailsId(Long observationEventId) {
		if(seedForObservationDetailsId == null) {
			seedForObservationDetailsId = initSeed();
		}
		// Add to seed value to make sure details don't correspond to an event id.
		return seedForObservationDetailsId + observationEventId;
	}
	
	public static Long generateUniqueAnnotationDetailsId() {
		if(seedForAnnotationDetailsId == null) {
			seedForAnnotationDetailsId = initSeed();
		}
		return seedForAnnotationDetailsId++;
	}
	
	// Just picks a random seed to start out with.
	private static Long initSeed() {
		// Seed = |(millis * identityHashCode(seed)) % 10000000|, so it lies in 0..9999999.
		// Example: millis 1000, hash 7 gives 7000.
		Long seed = System.currentTimeMillis();
        int systemId = System.identityHashCode(seed);
        // Long multiplication may overflow and wrap; the modulo and the sign flip below keep the
        // result non-negative.
        seed = seed * systemId;
        seed = seed % 10000000;
        if(seed < 0) seed*=-1;
        return seed;
	}
}
