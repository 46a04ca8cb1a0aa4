package edu.cmu.emoose.framework.client.eclipse.common.ui;

/**
 * Indicates that a UI element is updatable, meaning that code may get it to refresh its view of the data it represents.
 *
 */
public interface IUpdatetableControl
{
	/**
	 * Request from an outside client that the receiver update its internal view of the data it is responsible for displaying.
	 */
	public void requestUpdate();
}
