package edu.cmu.emoose.framework.common.utils.diff;

import java.util.List;

/**
 * A comparison between an original and a new version of some entity.
 */
public interface ITwoWayDiff<Entity, Element> {

	/**
	 * Returns the original entity
	 */
	public Entity getOriginalEntity();

	/**
	 * Returns the "new entity"
	 */
	public Entity getNewEntity();

	/**
	 * The element will be context-specific, but will probably be
	 * some wrapper for individual elements within two successive
	 * versions of an entity.  
	 * 
	 * Implementers should provide a single ITwoWayDiffNode for 
	 * each element that was changed (added, removed, or edited).
	 */
	public List<Element> getDifferenceNodes();
}
