/*
 * Produces the text, icon and tooltip for each node of a focal tree shown in a tree viewer.
 * getText and getImage cast the element to a focal node and branch on its kind: root, Java method
 * reference, Java resource reference, other reference, or observation; exceptions are logged and
 * replaced by "ERROR" or no image. Observation labels are built from type name, message, author,
 * timestamp, selection flag and rating summary, and lightweight client mode drops the author,
 * timestamp and selection parts. The constructor registers default, bold and italic variants of
 * the control's font in the JFace font registry, and the nested tooltip provider shows an
 * observation's stored selection text.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.java.IBufferCacheManager;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.ObservationUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.IObservationsMarkingModel;
import edu.cmu.emoose.framework.client.eclipse.common.model.markings.ObservationRatingsUtilities;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IEclipseObjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.ISubjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeObservation;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeReference;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeRoot;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java.IFocalNodeJavaMethodReference;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.java.IFocalNodeJavaResourceReference;
import edu.cmu.emoose.framework.common.docmodel.java.JavaElementMemberRef;
import edu.cmu.emoose.framework.common.docmodel.java.JavaTypeRootResourceRef;
import edu.cmu.emoose.framework.common.observations.communications.EclipseObservationConstants;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEventMarking;
import edu.cmu.emoose.framework.common.observations.subjective.SubjectiveObservationConstants;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaLabelProvider;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.TreeViewerListeningTooltipProvider;

import java.util.Collection;
import java.util.Date;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class MemoryTreeLabelProvider implements ILabelProvider, ILabelDecorator{

	protected Display display;
	protected Control control;
	/**
	 * Read once in the constructor; the static label code asks ObservationsClientCommon for the
	 * user name again instead of reading this field.
	 */
	protected String currentUserName = null;

	public MemoryTreeLabelProvider(Display display,Control control) {
		// Any failure during font or user setup is logged and swallowed, so the fields set after
		// the failing step keep their defaults.
		try{
			this.display = display;
			this.control = control;
			// Get image registry specific to this plugin 
			ObservationsClientCommonPlugin.getDefault().getImageRegistry();
		  
			 // default font
			 Font basicFont = control.getFont();
			 // Must run before the bold and italic lookups, which derive their fonts from the data
			 // stored under this key.
			 JFaceResources.getFontRegistry().put("CONTEXT_VIEW_DEFAULT_FONT", basicFont.getFontData());
		  
			 // setup bold font
		    Font boldFont = JFaceResources.getFontRegistry().getBold("CONTEXT_VIEW_DEFAULT_FONT");
		    JFaceResources.getFontRegistry().put("CONTEXT_VIEW_DEFAULT_FONT_BOLD", boldFont.getFontData());
		    
		    // setup italic font
		    Font italicFont = JFaceResources.getFontRegistry().getItalic("CONTEXT_VIEW_DEFAULT_FONT");
		    JFaceResources.getFontRegistry().put("CONTEXT_VIEW_DEFAULT_FONT_ITALIC", italicFont.getFontData());
		    
		    currentUserName = ObservationsClientCommon.getCurrentUserName();
		 

		}catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
		}
		
	}
	

	/**
	 * Root is tested first, then references, then observations; other node kinds fall through to
	 * "[ERROR]".
	 */
	private static String getTextForNode(IFocalNode treeNode){
		if (treeNode instanceof IFocalNodeRoot) {
			return "Root";
		}
		
		
		if (treeNode instanceof IFocalNodeReference) {
			String reasoning = null;
			IFocalNodeReference referenceNode = (IFocalNodeReference)treeNode;
			// Only a non-null reasoning is kept; resource references substitute "RESOURCE" when
			// none is given, and method references append whatever value it has.
			if (referenceNode.getShortInclusionReasoning()!=null) {
				reasoning = referenceNode.getShortInclusionReasoning();
			}
			
			if (treeNode instanceof IFocalNodeJavaMethodReference) {
				IFocalNodeJavaMethodReference node = (IFocalNodeJavaMethodReference)treeNode;
				
				JavaElementMemberRef memberRef = (JavaElementMemberRef)node.getAssociatedReference();
				String elementName = JavaLabelProvider.getInstance().getText(memberRef.getJavaElement());
				String declaringTypeName = JavaLabelProvider.getInstance().getFullyQualifiedTypeText(memberRef.getAssociatedDeclaringType());
				
				// Gives a label shaped as "<element> in <qualified type>     [<reasoning>]", with
				// five spaces before the bracket.
				return elementName + " in " + declaringTypeName +
					"     " + "[" + reasoning + "]";
				
			}else if (treeNode instanceof IFocalNodeJavaResourceReference) {
				IFocalNodeJavaResourceReference node = (IFocalNodeJavaResourceReference)treeNode;
				JavaTypeRootResourceRef typeRootRef = (JavaTypeRootResourceRef)(Object)node.getAssociatedReference();
				String elementText = JavaLabelProvider.getInstance().getText(typeRootRef.getTypeRoot());
				if (reasoning==null) {
					reasoning = "RESOURCE";
				}
				return elementText + "     " + "[" + reasoning + "]";
			}
			
			// References that are neither method nor resource references share this fixed label.
			return "Context";
		}
		// must be an observation.. 
		if (treeNode instanceof IFocalNodeObservation) {
			IFocalNodeObservation observationNode = (IFocalNodeObservation)treeNode;
			IObservation observation = observationNode.getAssociatedObservation();
			String observationLabelText = createLabelForObservation(observation);
			return observationLabelText;
		}
		
		//this should not happen...
		return "[ERROR]";
	}
	
	
	 public String getText(Object element){
		 try {
			 
			 
			 IFocalNode treeNode = (IFocalNode)element;
			 // Catches ClassCastException from non-node elements and any failure inside the label
			 // code, so a single bad node is logged and shown as "ERROR".
			 return getTextForNode(treeNode);			
			} catch (Exception e) {
				EMooseConsoleLog.printStackTrace(e);
				return "ERROR";
			}
		 
		 
	 }
	 
	
	
	/**
	 * Appends the parts in a fixed order: type prefix, message, optional "(By user time)" group,
	 * optional " [SELECTION]", optional rating summary.
	 */
	private static String createLabelForObservation(IObservation observation){
		
		boolean isLightweight = (ObservationsClientCommon.getCurrertClientMode()==ObservationsClientCommon.ClientModeType.LIGHTWEIGHT);
		
		StringBuffer result = new StringBuffer();
		String typeId = observation.getTypeId();
		String typeName = null;
		if (observation instanceof ISubjectiveObservation) {
			//then it is subjective observation. 
			typeName = SubjectiveObservationConstants.getShortNameForTypeId(typeId);
		} else if (observation instanceof IEclipseObjectiveObservation) {
			//then it is objective observation. 
			typeName = EclipseObservationConstants.getNameForTypeId(typeId);
		} else {
			// Observations that are neither subjective nor Eclipse objective get this placeholder;
			// a null name from a type lookup leaves out both the prefix and the colon.
			typeName = "???";
		}
		if (typeName!=null) {
			result.append(typeName);
			result.append(": ");
		}
		result.append(observation.getAssociatedObservationEvent().getMessageText());
		
		
		String observationUserName = observation.getAssociatedObservationEvent().getAssociatedUserName();
		// The author is shown only when it is set and differs from the current user.
		boolean hasInterestingUsername = (observationUserName!=null)&&(!observationUserName.equals(ObservationsClientCommon.getCurrentUserName()));
		
		Date timestamp = observation.getTimestamp();
		// A timestamp of 0 milliseconds is treated as absent.
		boolean hasTimestamp = (timestamp!=null) &&(timestamp.getTime()!=0);
		
		// The parenthesised group is added only in full mode and only when it has at least one
		// part; a timestamp-only case gives " (<formatted time>)".
		if ((hasInterestingUsername||hasTimestamp)&&(!isLightweight)) {
			result.append(" ");
			result.append("(");
			if (hasInterestingUsername) {
				result.append("By ");
				result.append(observationUserName);
				result.append(" ");
			}
			if (hasTimestamp) {
				result.append(ObservationUtilities.getFormattedTimestampForObservation(observation));
			}
			result.append(")");
		}
		
		
		if (!isLightweight) {
			// Only the presence of the selection is flagged here; the tooltip provider shows the
			// text itself.
			Object o= observation.getAssociatedObservationEvent().getParameters("selection.text.contents");
			if (o!=null) {
				result.append(" [SELECTION]");
			}
		}
		
		
		IObservationsModel observationsModel = ObservationsClientCommon.getObservationsModelSingletonInstance();
		IObservationsMarkingModel markingModel = observationsModel.getObservationsMakingModel();
		
			Collection<IObservationEventMarking> allRatingMarkings = markingModel.getAllRatingMarkingsForObservation(observation);
			
			// Added in every client mode; three rating markings give " [RATED: <rating text> by
			// 3]", where the average comes from the marking model.
			if ((allRatingMarkings!=null)&&(!allRatingMarkings.isEmpty())) {
				
				Double rating = markingModel.calculateRawRatingAverageFromMarkings(allRatingMarkings,observation);
				
				String ratingText = ObservationRatingsUtilities.turnRatingIntoString(rating);
				
				result.append(" [RATED: ");
				result.append(ratingText);
				result.append(" by ");
				result.append(allRatingMarkings.size());
				result.append("]");
			}
		
		return result.toString();
	}
	
	/**
	 * Root and non-Java references get no icon, Java references reuse the JDT icons, and
	 * observations take an icon from the plugin image registry.
	 */
	public Image getImage(Object element){
		try {
			
			
			 IFocalNode treeNode = (IFocalNode)element;
			 if (treeNode instanceof IFocalNodeRoot) {
				 return null;
			 }
			 
			 if (treeNode instanceof IFocalNodeReference) {
				 if (treeNode instanceof IFocalNodeJavaMethodReference) {
					 IFocalNodeJavaMethodReference node = (IFocalNodeJavaMethodReference)treeNode;
					 JavaElementMemberRef memberRef = (JavaElementMemberRef)node.getAssociatedReference();
					 return JavaLabelProvider.getInstance().getImage(memberRef.getJavaElement());
				 }else if (treeNode instanceof IFocalNodeJavaResourceReference) {
					 IFocalNodeJavaResourceReference node = (IFocalNodeJavaResourceReference)treeNode;
					 JavaTypeRootResourceRef typeRootRef = (JavaTypeRootResourceRef)(Object)node.getAssociatedReference();
					 return JavaLabelProvider.getInstance().getImage(typeRootRef.getTypeRoot());			 
				 }else {
					 return null;
				 }

			 }else {
				 if (!(treeNode instanceof IFocalNodeObservation)) {
					 return null;
				 }
				 IFocalNodeObservation observationNode = (IFocalNodeObservation)treeNode;			 
				 Image img = null;
				 String iconKey = observationNode.getIconKey();
				 if (iconKey!=null) {
					 img = getImageFromRegistry(iconKey);
				 }
				 if (img==null) {
					 // A null or unknown key throws so that the key appears in the logged message;
					 // the catch below turns it into no image.
					 throw new RuntimeException("Cannot find image for key " + iconKey);
				 }
				 return img; 
			 }
				
			 
		} catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
		
	}
	
	
	 /**
	  * Listeners are not stored, so this provider never notifies viewers of label changes.
	  */
	 public void addListener(ILabelProviderListener listener){
		}

	
	 public void dispose(){
		}

	
	 public boolean isLabelProperty(Object element, String property){
		 // False tells the viewer that no property change requires the element's label to be
		 // refreshed.
		 return false;
	}

	 public void removeListener(ILabelProviderListener listener){
		}


	 @Override
	 public Image decorateImage(Image image, Object element) {
		 // Under the ILabelDecorator contract, null means the image is left undecorated.
		 return null;
	 }

	 @Override
	 public String decorateText(String text, Object element) {
	      // Null means the text is left undecorated.
	      return null;
	 }

	
	 private Image getImageFromRegistry(String key)
	{
	    // Fetches the plugin's registry on every call; get returns null for a key with no
	    // registered image.
	    ImageRegistry reg =  ObservationsClientCommonPlugin.getDefault().getImageRegistry();
	    return reg.get(key);
	}
	
	
	/**
	 * Supplies tooltips only for observation nodes; every other node gets null and so no tooltip.
	 */
	public static class ToolTipProviderForMemoryTree extends TreeViewerListeningTooltipProvider {

		/**
		 * Obtained when each tooltip provider instance is created.
		 */
		IBufferCacheManager bufferCacheManager = ObservationsClientCommon.getBufferCacheManager();	
		
		public ToolTipProviderForMemoryTree(TreeViewer tv) {
			super(tv);
		}

		@Override
		public String getToolTipForModelNode(Object data) {
			if (data instanceof IFocalNodeObservation) {
				IFocalNodeObservation observationNode = (IFocalNodeObservation)data;
				IObservation observation = observationNode.getAssociatedObservation();
				return getToolTipTextForObservation(observation);
			}
			return null;
		}
		
		/**
		 * The stored selection value is passed through the buffer cache manager; a non-null result
		 * is shown under a SELECTION heading and a null result becomes a short notice, while an
		 * observation without a selection gets no tooltip.
		 */
		protected String getToolTipTextForObservation(IObservation observation) {
			StringBuffer sb = new StringBuffer();
			Object o= observation.getAssociatedObservationEvent().getParameters("selection.text.contents");
			if (o!=null) {
				String selectionText = (String)o;
				selectionText = bufferCacheManager.getAvailableBufferOrForceReloadBasedOnPolicy(selectionText);
				if (selectionText!=null) {
					sb.append("SELECTION\n");
					sb.append("=========\n");
					sb.append(selectionText);
				}else {
					sb.append("Selection text not loaded!");
				}
				return sb.toString();

			}
			return null;
		}

		
		
	}

	
	
}
