package edu.cmu.emoose.framework.common.utils.eclipse.ui;

import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

public class GeometryUtilities
{

	/**
	 * Adds the location of the descendent and of each control below the ancestor in turn. For example,
	 * point (5,5) inside a descendent at (10,0) whose parent is at (0,20) gives (15,25) in the
	 * grandparent's coordinates. Returns null if the ancestor is not on the parent chain.
	 */
	public static org.eclipse.swt.graphics.Point translatePointIntoAncestorCoordinates(
			Point locationRelativeToDescendent,
			org.eclipse.swt.widgets.Control descendent,
			Control ancestor)
	{
		Control current = descendent;
		Point result = locationRelativeToDescendent;
		while ((current != null))
		{
			if (current == ancestor)
				return result;
			Point locationOfCurrent = current.getLocation();
			result = Geometry.add(result, locationOfCurrent);
			current = current.getParent();
		}
		return null;
	}

}
