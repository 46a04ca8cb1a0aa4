package edu.cmu.emoose.framework.common.utils.diff;

/**
 * An individual element within an ITwoWayDiff
 * 
 *
 * @param <Entity>
 * @param <Element>
 */
public interface ITwoWayDiffNode<Entity,Element> {

}
