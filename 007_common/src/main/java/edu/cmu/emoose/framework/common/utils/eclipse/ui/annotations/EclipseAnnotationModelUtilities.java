package edu.cmu.emoose.framework.common.utils.eclipse.ui.annotations;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ISourceViewer;

/**
 * Reading annotations out of the annotation model of a text viewer.
 */
public class EclipseAnnotationModelUtilities
{
	/**
	 * Annotation types of this program all start with this prefix.
	 */
	private static final String EMOOSE_ANNOTATION_TYPE_PREFIX = "edu.cmu.emoose.";

	/**
	 * The annotation model that the viewer displays (the one annotations are added to); null
	 * when the viewer is not a source viewer or has no model.
	 */
	public static IAnnotationModel getAnnotationModelFromTextViewer(ITextViewer textViewer)
	{
		if (!(textViewer instanceof ISourceViewer))
			return null;
		return ((ISourceViewer) textViewer).getAnnotationModel();
	}

	/**
	 * Annotations whose position overlaps the region. With onlyEMooseAnnotationTypes false, every
	 * such annotation is returned, whatever its type.
	 */
	public static Vector<Annotation> getAllEMooseAnnotationsForRegion(IRegion region, IAnnotationModel model,
			boolean onlyEMooseAnnotationTypes)
	{
		Vector<Annotation> results = new Vector<Annotation>();
		Iterator<?> iterator = model.getAnnotationIterator();
		while (iterator.hasNext())
		{
			Annotation annotation = (Annotation) iterator.next();
			Position position = model.getPosition(annotation);
			// Annotations with no position in the model are skipped. An annotation at offset 10,
			// length 5 overlaps a one-character region at 14 but not one at 15.
			if (position == null || !position.overlapsWith(region.getOffset(), region.getLength()))
				continue;
			// An annotation without a type is dropped only when filtering, and is tested for null
			// before the prefix.
			if (onlyEMooseAnnotationTypes
					&& (annotation.getType() == null || !annotation.getType().startsWith(EMOOSE_ANNOTATION_TYPE_PREFIX)))
				continue;
			results.add(annotation);
		}
		return results;
	}

}
