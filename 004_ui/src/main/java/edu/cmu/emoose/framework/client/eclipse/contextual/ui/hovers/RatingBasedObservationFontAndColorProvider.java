package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers;

import edu.cmu.emoose.framework.client.eclipse.common.ui.ObservationFontAndColorProvider;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.editors.text.EditorsPlugin;
import org.eclipse.ui.texteditor.AnnotationPreference;
import org.eclipse.ui.texteditor.AnnotationPreferenceLookup;

public class RatingBasedObservationFontAndColorProvider extends ObservationFontAndColorProvider {

	  /**
	   * Assigned once in the constructor; returnColorForAnnotationType relies on it.
	   */
	  private AnnotationPreferenceLookup preferenceLookup = null;

	public RatingBasedObservationFontAndColorProvider(Display display) {
		super(display);
		preferenceLookup = EditorsPlugin.getDefault().getAnnotationPreferenceLookup();
	}

	     
	@Override
	protected Color getForegroundSubjective(Integer roundedRating, Color defaultColor) {	
		// The null test must come first, because each comparison unboxes the Integer and a null
		// would throw NullPointerException; rating 3 selects the rated_3 id, while 0 or 6 return
		// defaultColor.
		if (roundedRating==null) return defaultColor;
		if(roundedRating==1){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.critical.rated_1");
		} else if(roundedRating==2){	
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.critical.rated_2");
		} else if(roundedRating==3){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.critical.rated_3");
		} else if(roundedRating==4){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.critical.rated_4");
		} else if(roundedRating==5){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.critical.rated_5");
		}
		return defaultColor;
	}

	@Override
	protected Color getForegroundTodo(Integer roundedRating,Color defaultColor) {
		if (roundedRating==null) return defaultColor;
		if(roundedRating==1){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.todo.rated_1");
		} else if(roundedRating==2){	
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.todo.rated_2");
		} else if(roundedRating==3){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.todo.rated_3");
		} else if(roundedRating==4){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.todo.rated_4");
		} else if(roundedRating==5){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.todo.rated_5");
		}
		return defaultColor;
	}

	@Override
	protected Color getForegroundBug(Integer roundedRating,Color defaultColor) {
		if (roundedRating==null) return defaultColor;
		if(roundedRating==1){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.bug.rated_1");
		} else if(roundedRating==2){	
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.bug.rated_2");
		} else if(roundedRating==3){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.bug.rated_3");
		} else if(roundedRating==4){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.bug.rated_4");
		} else if(roundedRating==5){
			return returnColorForAnnotationType("edu.cmu.emoose.annotation.codereference.observations.subjective.bug.rated_5");
		}
		return defaultColor;
		
	}

	
	 
	 /**
	  * Requires a preference registered for the given id, since a null lookup result fails on the
	  * next line; every call allocates a new Color on the inherited display.
	  */
	 protected Color returnColorForAnnotationType(String annotationType) {
		 AnnotationPreference annotationPreference = preferenceLookup.getAnnotationPreference(annotationType);
		 RGB rgb = annotationPreference.getColorPreferenceValue();
		 return new Color(display, rgb.red, rgb.green, rgb.blue);
	 }

}
