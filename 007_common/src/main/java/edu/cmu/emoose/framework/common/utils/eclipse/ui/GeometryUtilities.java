package edu.cmu.emoose.framework.common.utils.eclipse.ui;

import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

public class GeometryUtilities
{

	/**
	 * Adds each ancestor's location in turn, starting from the descendent's parent. For example,
	 * point (5,5) inside parents at (10,0) and (0,20) gives (15,25). Returns null if the ancestor
	 * is not on the parent chain.
	 */
	public static org.eclipse.swt.graphics.Point translatePointIntoAncestorCoordinates(
			Point locationRelativeToDescendent,
			org.eclipse.swt.widgets.Control descendent,
			Control ancestor)
	{
		Control current = descendent.getParent();
		Point result = locationRelativeToDescendent;
		while ((current != null))
		{
			Point locationOfCurrent = current.getLocation();
			result = Geometry.add(result, locationOfCurrent);
			if (current == ancestor)
				return result;
			current = current.getParent();
		}
		return null;
	}

}
