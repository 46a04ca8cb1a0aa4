package edu.cmu.emoose.framework.common.utils.profiling;

/**
 * This just keeps track of the last recorded size, so that we can see 
 * changes in the heap while stuff is running.
 */
public class SimpleHeapTracker {
    
    private String name = null;

    private Long lastValue = null;
    
    private static final Runtime s_runtime = Runtime.getRuntime();

    public SimpleHeapTracker(String name) {
        this.name = name;
        lastValue = null;
    }
    
    public void tick() {
        // Forces repeated garbage collection first, so every tick can be slow.
        long newValue = calculateCurrentValue();
        lastValue = newValue;
    }
    
    public void tickAndPrint() {
        long newValue = calculateCurrentValue();
        // The first reading after construction or reset only sets a baseline and prints nothing.
        if (lastValue != null) {
            long delta = newValue - lastValue;
            System.out.println("SimpleHeapTracker '" + name + "' delta: " + delta);
        }
        lastValue = newValue;
    }

    private long calculateCurrentValue() {
        try {
            runGC();
            return usedMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the reading is 0, which makes the next printed delta meaningless.
        return 0;
    }
    
    public void reset() {
        lastValue = null;
    }

    /**
     * This is a colossal waste of time, but it does the trick for getting accurate HEAP sizes
     * @throws Exception
     */
    private static void runGC() throws Exception
    {
        // It helps to call Runtime.runFinalization() in
        // sequence to request finalization and then GC        
    
        long usedMem1 = usedMemory(), usedMem2 = Long.MAX_VALUE;
        // Collection repeats until used memory stops falling, capped at 500 rounds so it always
        // ends.
        for (int i = 0; (usedMem1 < usedMem2) && (i < 500); ++i) {
            s_runtime.runFinalization();
            s_runtime.gc();
            Thread.currentThread();
            Thread.yield();
    
            usedMem2 = usedMem1;
            usedMem1 = usedMemory();
        }
    }
    /**
     * Memory currently in use by the heap.
     */
    private static long usedMemory() {
        return s_runtime.totalMemory() - s_runtime.freeMemory();
    }

}
