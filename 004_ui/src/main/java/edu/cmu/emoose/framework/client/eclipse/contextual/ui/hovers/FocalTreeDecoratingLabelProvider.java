package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.ui.ObservationFontAndColorProvider;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeReference;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class FocalTreeDecoratingLabelProvider extends DecoratingLabelProvider{

	Display display;
	ObservationFontAndColorProvider fontAndColorProviderForObservation = null;
	
	public FocalTreeDecoratingLabelProvider(ILabelProvider labelProvider, ILabelDecorator decorator,Display display) {
		super(labelProvider, decorator);
		this.display = display;
		// The rating-based provider is created once per label provider and reused for every font
		// and foreground lookup.
		fontAndColorProviderForObservation = new RatingBasedObservationFontAndColorProvider(display);
	}
	
	 /**
	  * Returns the font to use when drawing the text for an 
	  * element. Observation nodes get a font from the observation
	  * font and color provider.
	  * 
	  * @param element The element for which the font is needed
	  * @return The font, or <code>null</code>
	  *  to use the default font
	  */
	 public  Font getFont(Object element){	
		 // Any failure while resolving the font is logged and falls back to the default font, so
		 // one bad node does not break painting.
		 try{
			 IFocalNode treeNode = (IFocalNode)element;
			 if (!(treeNode instanceof IFocalNodeObservation)) {
				 return null;
			 }
			 IFocalNodeObservation observationNode = (IFocalNodeObservation)treeNode;
				
		 
			 IObservation observation = observationNode.getAssociatedObservation();
			 return fontAndColorProviderForObservation.getFont(observation);	
		 }catch (Exception e) {
			 EMooseConsoleLog.printStackTrace(e);
			 return null;
		 }
	 }
	

	 /**
	  * Returns the foreground color when drawing the text for
	  * an element. References without associated observations
	  * are drawn in gray.
	  * 
	  * @param element The element for which the color is needed
	  * @return The color, or 
	  * <code>null</code> to use the default color
	  */
	 public  Color getForeground(Object element){
		
		 
		 IFocalNode treeNode = (IFocalNode)element;
		 // Observation nodes take their colour from the rating-based provider; unlike getFont,
		 // failures here are not caught.
		 if (treeNode instanceof IFocalNodeObservation) {
			 IFocalNodeObservation observationNode = (IFocalNodeObservation)treeNode;
			 IObservation observation = observationNode.getAssociatedObservation();
			 return fontAndColorProviderForObservation.getForeground(observation);
		 } else	if (treeNode instanceof IFocalNodeReference) {
				IFocalNodeReference referenceNode = (IFocalNodeReference)treeNode;
				boolean hasObservations = referenceNode.getHasAssociatedObservations();
				// References that carry observations keep the default colour; only empty
				// references are greyed out.
				if (hasObservations) {
					return null;
				}else {
					return display.getSystemColor(SWT.COLOR_GRAY);
				}
		 } else {	 
			 return null;
		 }
		
	 }

	 /**
	  * Returns the background color when drawing the text for
	  * an element.
	  * 
	  * @param element The element for which the color is needed
	  * @return Always <code>null</code> to use the default color
	  */
	 public  Color getBackground(Object element){
		 return null;
	 }
	
	
	
}
