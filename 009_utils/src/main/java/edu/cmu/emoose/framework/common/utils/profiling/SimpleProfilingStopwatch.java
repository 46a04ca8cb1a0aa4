package edu.cmu.emoose.framework.common.utils.profiling;

/**
 * A watch for casting around the application to figure out how long stuff is taking.
 * It gives a toString report of what the current measurement is. If you call stopAndPrint
 * it will print the delta between start and stop times. Note--this stopwatch is NOT thread-
 * safe!
 */
public final class SimpleProfilingStopwatch
{

    /** The name of the stopwatch, useful for the toString() report */
    private String name;

    private long totalMs = 0;

    /**
     * -1 marks a stopped watch; any other value is the running start time in milliseconds.
     */
    private long lastStartTime = -1;

    private long deltaThresholdForPrinting = 0;
    
    /** The delta between the last start and the last stop. Note that
     *  this is not set when the watch is started. It is only set when
     *  stop is called. So that means if you call start and toString,
     *  you will get the delta of the previous run */
    private long lastDelta = -1;  

    private boolean silent = false; 
    
    public SimpleProfilingStopwatch(String name)
    {
        this.name = name;
    }

    public SimpleProfilingStopwatch(String name, long deltaThresholdForPrinting, boolean silent)
    {
        this.name = name;

        this.deltaThresholdForPrinting = deltaThresholdForPrinting;
        this.silent = silent;
    }

    public void start()
    {
    	// Starting twice without stop throws, so totals never count overlapping runs.
    	if (lastStartTime > -1)
    	{
    		throw new RuntimeException("Stopwatch already started");
    	}
    	lastStartTime = System.currentTimeMillis();
    }	
    
    public void stop()
    {
    	if (lastStartTime == -1)
    	{
    		throw new RuntimeException("Stopwatch not started");
    	}    	
    	long now = System.currentTimeMillis();
    	lastDelta = now - lastStartTime;
    	// Resetting to -1 lets the watch be started again; totalMs keeps adding up across runs.
    	lastStartTime = -1;
    	totalMs += lastDelta;
    }
    
    /**
     * A toString that just uses string concatenation
     */
    @Override
    public String toString()
    {
        return "SW '" + name + "' at " + 
    				  totalMs +
    				  " (last " + lastDelta + ")";
    }

    public void stopAndPrint()
    {
        stop();
        if (!silent) {
            // A threshold of 0 prints every run; otherwise only runs strictly longer than it are
            // printed.
            if (deltaThresholdForPrinting == 0 || lastDelta > deltaThresholdForPrinting) {
                System.out.println(this);
            }
        }
    }

    public long getDeltaThresholdForPrinting() {
        return deltaThresholdForPrinting;
    }

    public void setDeltaThresholdForPrinting(long deltaThresholdForPrinting) {
        this.deltaThresholdForPrinting = deltaThresholdForPrinting;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
    
    public long getTotalTime() {
    	return totalMs;
    }

    public long getLastDelta() {
        return lastDelta;
    }


}
