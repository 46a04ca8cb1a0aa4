/*
 * Converts a viewer selection into an IFocalNode array in the selection's iteration order; an
 * empty selection yields an empty array.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree;

import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredSelection;

public class FocalTreeUtilities {

	public static IFocalNode[] extractFocalNodesFromSelection(IStructuredSelection sSelection) {
		int size = sSelection.size();
		IFocalNode[] nodes = new IFocalNode[size];
		int index = 0;
		for (Iterator i=sSelection.iterator();i.hasNext();) {
			// Every selected element must be an IFocalNode, or this cast throws
			// ClassCastException.
			IFocalNode node = (IFocalNode) i.next();
			nodes[index++] = node;
		}
		return nodes;
	}

}
