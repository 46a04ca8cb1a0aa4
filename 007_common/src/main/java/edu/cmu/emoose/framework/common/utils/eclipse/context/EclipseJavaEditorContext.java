/*
 * Extends the base context with what a Java editor shows: the selection's offsets, lines and text,
 * the type root being edited, the Java elements enclosing the selection and those on screen, and
 * the editor itself. Callers fill it through setters; nothing here computes those values. equals
 * first defers to the base class, so kind, filename and handle must also match, then compares
 * every selection field, the type root and both element lists, while the editor reference is left
 * out of both equals and hashCode. The source viewer is fetched on demand from the stored editor
 * through EclipseJavaUtils.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.context;

import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;

import java.util.List;

import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.text.source.ISourceViewer;

/**
 * Captures details about the representation of the context within an Eclipse JavaEditor
 *
 */
public class EclipseJavaEditorContext extends EclipseContext
{
	protected List<IJavaElement> visibleJavaElements;

	/**
	 * Start, length and end are set independently; nothing here keeps the end equal to the start
	 * plus the length.
	 */
	protected int selectionStartOffset;

	protected int selectionLength;

	protected String selectionText;

	protected int selectionEndOffset;

	protected int selectionStartLine;

	protected int selectionEndLine;

	/**
	 * Not part of equals or hashCode, so the same selection captured from two different editors
	 * compares equal.
	 */
	protected JavaEditor associatedEditorReference = null;

	public JavaEditor getAssociatedEditorReference()
	{
		return associatedEditorReference;
	}

	public void setAssociatedEditorReference(JavaEditor associatedEditorReference)
	{
		this.associatedEditorReference = associatedEditorReference;
	}

	// Compilation unit (or more generally, a type root).
	public ITypeRoot typeRoot;

	// Java elements containing the selection
	public List<IJavaElement> containingJavaElements;

	/**
	 * 
	 * @return True iff there is a single containing Java element and it is a method or field.
	 */
	public boolean isWithinSingleMethodOrField()
	{
		if (containingJavaElements == null)
		{
			return false;
		}
		else if (containingJavaElements.size() != 1)
		{
			return false;
		}
		else
		{
			// With exactly one element, an IType gives false; only an IMethod or IField gives
			// true.
			IJavaElement first = containingJavaElements.get(0);
			if (first instanceof IMethod || first instanceof IField)
			{
				return true;
			}
			return false;
		}
	}

	/**
	 * Proceeds only while typeRoot is unset and looks only at the first containing element; it
	 * returns null for a null or empty list, or when that element is not a type, method or field.
	 * In JDT, getClassFile yields null for members declared in source, so a non-null result means
	 * the element comes from a binary class file.
	 */
	public IClassFile attemptToExtractClassFile()
	{
		if (typeRoot != null)
		{
			return null;
		}
		if (containingJavaElements == null)
		{
			return null;
		}
		if (containingJavaElements.isEmpty())
		{
			return null;
		}
		IJavaElement element = containingJavaElements.get(0);
		if (element instanceof IType)
		{
			IType typ = (IType) element;
			return typ.getClassFile();
		}
		else if (element instanceof IMethod)
		{
			IMethod method = (IMethod) element;
			return method.getClassFile();
		}
		else if (element instanceof IField)
		{
			IField field = (IField) element;
			return field.getClassFile();
		}
		return null;
	}

	public ISourceViewer getSourceViewerReference()
	{
		// Returns null when no editor has been set or the editor is not a JavaEditor, because the
		// helper checks both.
		return EclipseJavaUtils.getSourceViewerReferenceFromEditor(associatedEditorReference);
	}

	@Override
	public int hashCode()
	{
		// Hashes exactly the subclass fields that equals compares; leaving out the inherited
		// fields and the editor keeps equal objects at equal hashes, since equals checks a
		// superset of them.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((typeRoot == null) ? 0 : typeRoot.hashCode());
		result = prime * result + ((containingJavaElements == null) ? 0 : containingJavaElements.hashCode());
		result = prime * result + selectionEndLine;
		result = prime * result + selectionEndOffset;
		result = prime * result + selectionLength;
		result = prime * result + selectionStartLine;
		result = prime * result + selectionStartOffset;
		result = prime * result + ((selectionText == null) ? 0 : selectionText.hashCode());
		result = prime * result + ((visibleJavaElements == null) ? 0 : visibleJavaElements.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		// super.equals rejects null and non-EclipseContext arguments, so obj is non-null by the
		// time getClass is called below.
		if (!super.equals(obj))
		{
			return false;
		}
		// Requires an exact class match: an instance of a further subclass never equals one of
		// this class, even with identical fields.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		EclipseJavaEditorContext other = (EclipseJavaEditorContext) obj;
		if (typeRoot == null)
		{
			if (other.typeRoot != null)
			{
				return false;
			}
		}
		else if (!typeRoot.equals(other.typeRoot))
		{
			return false;
		}
		// List equality is element by element and order-sensitive, so the same elements in another
		// order make the contexts differ.
		if (containingJavaElements == null)
		{
			if (other.containingJavaElements != null)
			{
				return false;
			}
		}
		else if (!containingJavaElements.equals(other.containingJavaElements))
		{
			return false;
		}
		if (selectionEndLine != other.selectionEndLine)
		{
			return false;
		}
		if (selectionEndOffset != other.selectionEndOffset)
		{
			return false;
		}
		if (selectionLength != other.selectionLength)
		{
			return false;
		}
		if (selectionStartLine != other.selectionStartLine)
		{
			return false;
		}
		if (selectionStartOffset != other.selectionStartOffset)
		{
			return false;
		}
		if (selectionText == null)
		{
			if (other.selectionText != null)
			{
				return false;
			}
		}
		else if (!selectionText.equals(other.selectionText))
		{
			return false;
		}
		if (visibleJavaElements == null)
		{
			if (other.visibleJavaElements != null)
			{
				return false;
			}
		}
		else if (!visibleJavaElements.equals(other.visibleJavaElements))
		{
			return false;
		}
		return true;
	}

	/* Standard getters and setters */
	public ITypeRoot getTypeRoot()
	{
		return typeRoot;
	}

	public void setTypeRoot(ITypeRoot typeRoot)
	{
		this.typeRoot = typeRoot;
	}

	public List<IJavaElement> getContainingJavaElements()
	{
		return containingJavaElements;
	}

	public void setContainingJavaElements(List<IJavaElement> containingJavaElements)
	{
		this.containingJavaElements = containingJavaElements;
	}

	public List<IJavaElement> getVisibleJavaElements()
	{
		return visibleJavaElements;
	}

	public void setVisibleJavaElements(List<IJavaElement> visibleJavaElements)
	{
		this.visibleJavaElements = visibleJavaElements;
	}

	public int getSelectionStartOffset()
	{
		return selectionStartOffset;
	}

	public void setSelectionStartOffset(int selectionStartOffset)
	{
		this.selectionStartOffset = selectionStartOffset;
	}

	public int getSelectionLength()
	{
		return selectionLength;
	}

	public void setSelectionLength(int selectionLength)
	{
		this.selectionLength = selectionLength;
	}

	public String getSelectionText()
	{
		return selectionText;
	}

	public void setSelectionText(String selectionText)
	{
		this.selectionText = selectionText;
	}

	public int getSelectionEndOffset()
	{
		return selectionEndOffset;
	}

	public void setSelectionEndOffset(int selectionEndOffset)
	{
		this.selectionEndOffset = selectionEndOffset;
	}

	public int getSelectionStartLine()
	{
		return selectionStartLine;
	}

	public void setSelectionStartLine(int selectionStartLine)
	{
		this.selectionStartLine = selectionStartLine;
	}

	public int getSelectionEndLine()
	{
		return selectionEndLine;
	}

	public void setSelectionEndLine(int selectionEndLine)
	{
		this.selectionEndLine = selectionEndLine;
	}

}
