package edu.cmu.emoose.framework.common.utils.strings;

/**
 * A string processor utility base class.
 * 
 * Applies processing of some sort to incoming strings.
 * If no processing configuration exists, the
 * string is passed through transparently.
 *
 */
public class AbstractStringPool 
{
	/**
	 * Each string type is an index 0..numberOfStringTypesToHandle-1 into handlingModes and
	 * stringsUnifiers.
	 */
	protected int numberOfStringTypesToHandle;
	public enum StringHandlingMode { NONE, INTERN, SET };
	protected StringHandlingMode handlingModes[];
	protected StringInstancesUnifier stringsUnifiers[] = null;
	protected boolean useMultipleUnifiers = false;
	
	
	public StringInstancesUnifier[] getStringsUnifiers() { return stringsUnifiers; }
	
	/**
	 * Must be called before processInPool; only SET types get a unifier, others stay null.
	 */
	public void init()
	{
		stringsUnifiers = new StringInstancesUnifier[numberOfStringTypesToHandle];
		
		for(int i=0; i<numberOfStringTypesToHandle; i++)
		{
			if (handlingModes[i]==StringHandlingMode.SET)
			{
				stringsUnifiers[i] = new StringInstancesUnifier(i);
			}
			else stringsUnifiers[i] = null;
		}
	}

	
	
	/**
	 * Constructs a new string pool
	 * @param numSets Number of sets to be handled by the pool
	 * @param modes Array of #StringHandlingMode that describes the handling that should be done for each of the handled sets (this array's length needs to be numSets)
	 */
	public AbstractStringPool(int numSets, StringHandlingMode modes[])
	{
		// modes must have at least numSets entries, or init() and processInPool read past its end.
		numberOfStringTypesToHandle = numSets;
		handlingModes = modes;
	}
	
	
	
	
	/**
	 * Process a string according to the handling mode configured for its type:
	 * - NONE: the string is returned as is
	 * - INTERN: the interned string is returned
	 * - SET: the unifier of that type returns a previously stored equal
	 * instance, or stores and returns the given string
	 * @param source source path string to work on
	 * @param indexRepresentingType Index representing the type of the string to be processed. This index is used to find how the string should be processed according to the configuration
	 * @return Reference to a unique string to be used instead of source, or the passed string if it wasn't processed
	 */
	public final String processInPool(String source, int indexRepresentingType)
	{
		if (source==null)
			return  null;
		
		if (source.length()==0)
			return source;
		
		// Out-of-range type indexes are not an error; the string is returned unchanged.
		if ((indexRepresentingType<0) || (indexRepresentingType>=numberOfStringTypesToHandle))
			return source;
		
		if (handlingModes[indexRepresentingType]==StringHandlingMode.NONE)
			return source;
		
		if (handlingModes[indexRepresentingType]==StringHandlingMode.INTERN)
			return source.intern(); 
		
		// Throws NullPointerException if init() was not called first.
		if (handlingModes[indexRepresentingType]==StringHandlingMode.SET)
			return stringsUnifiers[indexRepresentingType].getUniqueInstance(source);
		
		return source;
	}

	
	/**
	 * Returns an approximation of the total size of all strings in the pool.
	 * This can be used for keeping tabs on memory savings due to string reuse..
	 * @return Total size of strings in the pool.
	 */
	public long countTotalSize()
	{
		long totalSize = 0;
		
		for(StringInstancesUnifier unifier : stringsUnifiers)
		{
			if (unifier != null)
				totalSize += unifier.countTotalSize();
		}
		
		return totalSize;
	}
}
