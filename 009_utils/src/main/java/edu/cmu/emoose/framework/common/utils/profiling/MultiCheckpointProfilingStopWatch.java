package edu.cmu.emoose.framework.common.utils.profiling;

import edu.cmu.emoose.framework.common.utils.collections.Pair;

import java.util.Vector;

/**
 * Stopwatch that records named checkpoints together with the time they were reached,
 * from the start of the stopwatch to its end.
 * 
 * The Multi Checkpoint Profiling Stop Watch is NOT thread safe.
 */
public final class MultiCheckpointProfilingStopWatch {
    /** Threshold for printing the checkpoints (delta). Any checkpoint below this will not
     *  be printed out.
     */
    private long deltaThresholdForPrintingCheckpoints = 0;
    /** The name of the stopwatch*/
    private String name;
    /** following is the history of a vector of checkpoints */
    private Vector<Pair<String, Long>> checkpointsAndTime = null; // first is name, second is time

    private final static String TAG_START = "START";
    private final static String TAG_END = "END";
    private boolean silent = false;

    public MultiCheckpointProfilingStopWatch(String name) {
        this.name = name;
        checkpointsAndTime = new Vector<Pair<String, Long>>();
    }

    public MultiCheckpointProfilingStopWatch(String name, long deltaThresholdForPrintingCheckpoints, boolean silent) {
        this.name = name;
        checkpointsAndTime = new Vector<Pair<String, Long>>();

        this.deltaThresholdForPrintingCheckpoints = deltaThresholdForPrintingCheckpoints;
        this.silent = silent;
    }

    public void clear() {
        checkpointsAndTime.clear();
    }

    public void start() {
        // check if the Stop Watch already started - if is yes, the error message is thrown
        if (!checkpointsAndTime.isEmpty()) {
            //when the vector checkpointsAndTime is empty is not corect to use lastElement() method,
            // this method throws the NoSuchElementException) - see checkpoint() method

            Pair<String, Long> lastPair = checkpointsAndTime.lastElement();
            // Starting again is allowed only after stop; a started watch with checkpoints but no
            // END throws.
            if (lastPair != null && !(lastPair.first.equals(TAG_END))) {
                throw new RuntimeException("Stopwatch not stopped");
            }
        }
        // Earlier START/END history is discarded, so each run's totals cover that run alone.
        clear();
        
        Pair<String,Long> newPair = new Pair<String, Long>(TAG_START, System.currentTimeMillis());
        checkpointsAndTime.add(newPair);
    }

    /**
     * Stop does not check for an earlier END, so stopping twice adds a second END entry.
     */
    public void stop() {
        if (checkpointsAndTime.isEmpty()) {
            throw new RuntimeException("Stopwatch not started");
        }

        Pair<String,Long> newPair = new Pair<String, Long>(TAG_END, System.currentTimeMillis());
        checkpointsAndTime.add(newPair);
    }

    public long countTotalElapsed() {
        long accum = 0;

        int len = checkpointsAndTime.size();
        // Fewer than two entries means no interval to measure, so the total is 0.
        if ( len < 2) {
            return 0;
        }

        // The sum of consecutive deltas equals last time minus first time, e.g. START 100, A 130,
        // END 160 gives 60.
        for (int i = 0; i < len-1; i++) {
            Pair<String,Long> firstPair = checkpointsAndTime.get(i);
            Pair<String,Long> SecondPair = checkpointsAndTime.get(i + 1);
            long delta = SecondPair.second - firstPair.second;

            accum += delta;
        }
        return accum;

    }

    public String toStringVerbose() {
        StringBuffer sb = new StringBuffer();
        sb.append(name);
        sb.append(": ");

        int len = checkpointsAndTime.size();
        if ( len < 2) {
            sb.append("EMPTY");
            return sb.toString();
        }


        long accum = 0;
        for (int i = 0; i < len-1; i++) {
            Pair<String,Long> firstPair = checkpointsAndTime.get(i);
            Pair<String,Long> secondPair = checkpointsAndTime.get(i + 1);
            long delta = secondPair.second - firstPair.second;
            // A threshold of 0 prints every delta; otherwise only deltas strictly above it are
            // listed, while the total still counts all.
            if (!silent && (deltaThresholdForPrintingCheckpoints == 0 || delta > deltaThresholdForPrintingCheckpoints)) {
                sb.append(" ").append(delta).append(" ").append(secondPair.first);                        
            }
            
            accum += delta;
        }
        // The total follows " =" even when silent suppresses the per-checkpoint entries.
        sb.append(" =").append(accum);

        return sb.toString();
    }

    /** Record a checkpoint with the current time, without printing anything
     * 
     * @param checkpointName name of the checkpoint
     */
    public void checkpoint(String checkpointName) {
        // Checkpoints need a START entry first, since deltas are measured against the previous
        // entry.
        if (checkpointsAndTime.isEmpty()) {
            throw new RuntimeException("Stopwatch not started");
        }

        // no logging is performed at this point

        Pair<String,Long> newPair = new Pair<String, Long>(checkpointName, System.currentTimeMillis());
        checkpointsAndTime.add(newPair);           
    }

    /** Print the elapsed time and the checkpoint name out to the console
     * 
     * @param checkpointName name of the checkpoint
     */
    public void checkpointAndPrint(String checkpointName) {
        if (checkpointsAndTime.isEmpty()) {
            throw new RuntimeException("Stopwatch not started");
        }

        Pair<String,Long> lastPair = checkpointsAndTime.lastElement();

        Pair<String,Long> newPair = new Pair<String,Long>(checkpointName, System.currentTimeMillis());

        // The total is computed before the new entry is added, so it excludes the delta being
        // printed.
        long total = countTotalElapsed();
        long delta = newPair.second - lastPair.second;
        if (!silent && (deltaThresholdForPrintingCheckpoints == 0 || delta > deltaThresholdForPrintingCheckpoints)) {
            System.out.println(name + "::" + "Checkpoint " + checkpointName + " reached with delta " + delta + " and total " + total);
        }

        checkpointsAndTime.add(newPair);           
    }
    
    /**  Returns a string summary of the elapsed time between each explicitly created checkpoint
     * 
     * @return the string summary of the elapsed time between each checkpoint
     */
    @Override
    public String toString() {
        return toStringVerbose();
    }

    /**
     * The summary is printed regardless of the threshold; only silent suppresses it.
     */
    public void stopAndPrint() {
        stop();
        if (!silent) {
            System.out.println(this);
        }
    }

    public long getDeltaThresholdForPrintingCheckpoints() {
        return deltaThresholdForPrintingCheckpoints;
    }

    public void setDeltaThresholdForPrintingCheckpoints(long deltaThresholdForPrintingCheckpoints) {
        this.deltaThresholdForPrintingCheckpoints = deltaThresholdForPrintingCheckpoints;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
