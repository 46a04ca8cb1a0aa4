/*
 * Supplies a JFace tree viewer with the children of focal-tree nodes, with the viewer input acting
 * as the root whose children become the top-level rows. Each method casts its argument to
 * IFocalNode, so the viewer may hold only such nodes, and a null child collection counts as no
 * children. inputChanged records the new input and refreshes the viewer.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers;

import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNode;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeRoot;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class FocalTreeDecoratingContentProvider  implements ITreeContentProvider{

	/**
	 * Set by inputChanged; getElements works from its own argument rather than this field.
	 */
	IFocalNodeRoot treeRoot = null;
	
	public FocalTreeDecoratingContentProvider(){
	   }

	
	  public Object[] getChildren(Object parentElement) {
		IFocalNode node = (IFocalNode)parentElement;
	    int size = 0;
	    Collection<IFocalNode> children = node.getChildren();
	    if (children!=null) {
		    size = children.size();
	    }
	    // Sized from the collection, so null children give a zero-length array rather than null;
	    // three children fill slots 0 to 2 in iteration order.
	    IFocalNode []results = new IFocalNode[size];
	    int i = 0;
	    if (children!=null) {
		    for(IFocalNode child: children) {
		    	results[i++]= child;
		    }
	    }
	    return results;	   
	  }

	  public Object getParent(Object element) {
		IFocalNode node = (IFocalNode)element;
		return node.getParent();
	  }

	  public boolean hasChildren(Object element) {
		IFocalNode node = (IFocalNode)element;
		Collection<IFocalNode> children = node.getChildren();
		// True only for a non-null, non-empty collection, which matches getChildren returning a
		// non-empty array.
		if ((children == null)||(children.isEmpty())) {
			return false;	
		}else {
			return true;
		}
		
		
	  }

	  // The input element is the root node; its children are the top-level elements
	  public Object[] getElements(Object inputElement) {
		IFocalNode root = (IFocalNode)inputElement;
	    return getChildren(root);
	  }

	  public void dispose() {
	    // intentionally left blank
	  }

	  public void inputChanged(Viewer viewer, Object oldInput,Object newInput) {
		  // A null input passes this cast; any other type that is not a root throws
		  // ClassCastException.
		  treeRoot = (IFocalNodeRoot)newInput;
		  viewer.refresh();
	  }
	  
}
