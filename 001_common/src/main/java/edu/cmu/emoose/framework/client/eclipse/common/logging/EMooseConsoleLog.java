/*
 * Gates console output by category using Boolean toggles that are read lazily from the common
 * plugin's preference store. Each print method loads the toggles when its own toggle is still
 * null, then prints only if that toggle is true. Standard log, critical and asynchronous messages
 * go to standard output; warnings, errors and stack traces go to standard error. reloadToggles
 * registers a single preference-change listener, so later preference edits re-read all four stored
 * toggles.
 */
package edu.cmu.emoose.framework.client.eclipse.common.logging;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class EMooseConsoleLog
{
    /**
     * Null means not yet loaded; whichever method first finds its toggle null calls reloadToggles,
     * which fills all four preference-backed toggles at once.
     */
    private static Boolean printLog = null;
    private static Boolean printErrors = null;
    private static Boolean printAsynchronousLog = null;
    private static Boolean printCriticalLog = null;
    private static Boolean printWarnings = null;
    
    /**
     * Guards listener registration, because reloadToggles is also called by that listener and must
     * not add a second one on each reload.
     */
    private static boolean firstsetup = true;
    
    public static void criticallog(Object source, String s)
    {
        if( printCriticalLog == null )
            reloadToggles();
        
        if( !printCriticalLog )
            return;
        
        // Critical messages get a "!! " prefix so they stand out from standard log lines on the
        // same stream.
        System.out.println("!! " + s);
    }
    
    public static void criticallog(String s)
    {
        criticallog(null, s);
    }
    
    public static void log(Object source, String s)
    {
        if( printLog == null )
            reloadToggles();
        
        if( !printLog )
            return;
        
        System.out.println(s);
    }
    
    public static void log(String s)
    {
        log(null, s);
    }
    
    public static void warning(Object source, String s)
    {
        if( printWarnings == null )
            reloadToggles();
        
        if( !printWarnings )
            return;
        
        System.err.println(s);
    }

    /**
     * Takes a message and discards it, whatever the toggles say.
     */
    public static void silent(String string)
    {
    }

    public static void warning(String s)
    {
        warning(null, s);
    }
    
    public static void error(String s)
    {
        if( printErrors == null )
            reloadToggles();
        
        if( !printErrors )
            return;
        
        System.err.println(s);
    }
    
    public static void asynchronousLog(Object o, String s)
    {
        // not loaded from the preferences; unset means disabled
        if( printAsynchronousLog == null || !printAsynchronousLog )
            return;
        
        System.out.println(s);
    }
    
    /**
     * Uses print rather than println so callers can build one line across several calls; it shares
     * the printLog toggle with log.
     */
    public static void printWithNoNewlineToLog(String string)
    {
        if( printLog == null )
            reloadToggles();
        
        if( !printLog )
            return;
        
        System.out.print(string);
    }
    


    public static void printStackTrace(Exception e)
    {
        if( printErrors == null )
            reloadToggles();
        
        if( !printErrors )
            return;
        
        e.printStackTrace();
    }

    /**
     * Reads every preference-backed toggle in one pass; a key with no stored or default value
     * reads as false, so that category stays silent.
     */
    private static void reloadToggles()
    {
        // Requires the plugin's default instance to exist already; otherwise this line fails
        // before any toggle is set.
        IPreferenceStore store = ObservationsClientCommonPlugin.getDefault().getPreferenceStore(); 
        printLog = store.getBoolean("P_LOGGING_STANDARD_ENABLED"); 
        printCriticalLog = store.getBoolean("P_LOGGING_CRITICAL_ENABLED");
        printWarnings = store.getBoolean("P_LOGGING_WARNINGS_ENABLED");
        printErrors = store.getBoolean("P_LOGGING_ERRORS_ENABLED"); 
        
        if(firstsetup)
        {
            // We should register this the first time, but not every time we reload the preferences (since otherwise they will be double-bound)
            // schedule a re-load everytime the preferences is changed 
            store.addPropertyChangeListener(new IPropertyChangeListener() { 
              
              @Override 
              public void propertyChange(PropertyChangeEvent event) 
              { 
                reloadToggles();
              }
            });
        }
    
        // Cleared after the check, so both the first call and every listener-driven reload skip
        // registration from then on.
        firstsetup = false;
    }
}
