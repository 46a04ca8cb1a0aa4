package edu.cmu.emoose.framework.common.utils.aliasing;

/**
 * Marker interface for aliases. Changing an alias is supported by the AliasingManager class,
 * which keeps track of alias updates over time.
 */
public interface IAlias {
	
}
