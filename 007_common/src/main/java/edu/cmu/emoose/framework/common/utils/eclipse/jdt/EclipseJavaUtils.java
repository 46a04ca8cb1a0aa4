/*
 * Static helpers over the JDT Java model: they resolve the type root behind an editor or document
 * adapter, list the fields and methods whose source ranges touch an offset range, enumerate the
 * types and methods of a type root, match a method against those declared by a runtime type, and
 * build display names. Most helpers catch exceptions and return null, an empty array or a partial
 * list instead of throwing, so callers must check results. No state is shared apart from the
 * constant empty array.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.jdt;

import edu.cmu.emoose.framework.common.utils.collections.ILinearRange;
import edu.cmu.emoose.framework.common.utils.collections.LinearRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IOpenable;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeParameter;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.javaeditor.DocumentAdapter;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jdt.internal.ui.javaeditor.JavaSourceViewer;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;

public class EclipseJavaUtils
{

	/**
	 * Zero-length, so one shared instance can be returned for every no-match result without
	 * callers seeing each other's changes.
	 */
	private static final IMethod[] EMPTY_METHODS_ARRAY = new IMethod[0];

	/**
	 * Accepts a DocumentAdapter, whose owner is cast to ITypeRoot, or a JavaEditor, whose input is
	 * mapped to a Java element and cast. The RuntimeException thrown for any other argument,
	 * including null, is caught below along with any ClassCastException, so every failure reaches
	 * the caller as null.
	 */
	public static ITypeRoot getTypeRootFromEditor(Object workbenchPartOrAdapter)
	{
		try {
			ITypeRoot compilationUnit = null;
			// If we have a document adapter...
			if (workbenchPartOrAdapter != null && workbenchPartOrAdapter instanceof DocumentAdapter)
			{
				DocumentAdapter adapter = (DocumentAdapter) workbenchPartOrAdapter;
				IOpenable openable = adapter.getOwner();
				// We blindly cast to the type root.
				compilationUnit = (ITypeRoot) openable;
				return compilationUnit;
			}
			else if (workbenchPartOrAdapter != null && workbenchPartOrAdapter instanceof JavaEditor)
			{
				ITextEditor editorPart = (ITextEditor) workbenchPartOrAdapter;
				IEditorInput input = editorPart.getEditorInput();
				IJavaElement javaElement = JavaUI.getEditorInputJavaElement(input);
				compilationUnit = (ITypeRoot) javaElement;
				return compilationUnit;
			}
			else if (workbenchPartOrAdapter != null && workbenchPartOrAdapter instanceof JavaSourceViewer)
			{
				JavaSourceViewer sourceViewer = (JavaSourceViewer) workbenchPartOrAdapter;
				sourceViewer.getInput();
				sourceViewer.getDocument();
				// A JavaSourceViewer yields null after a message on standard error.
				System.err.println("Java source viewer is unsupported");
				return null;
			}
			else
			{
				throw new RuntimeException("Incompatible editor source: " + workbenchPartOrAdapter);
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static List<IJavaElement> identifyAllElementsWithinViewport(int offsetOfTopVisibleLine,
			int offsetOfBottomVisibleLine, ITypeRoot typeRoot)
	{
		return identifyAllElementsWithinRange(offsetOfTopVisibleLine, offsetOfBottomVisibleLine, typeRoot);

	}

	/**
	 * Samples getElementAt at every fifth offset from start to end inclusive and keeps each
	 * distinct element once, in first-seen order; for example, offsets 100 to 112 probe 100, 105
	 * and 110. On an exception it prints the trace and returns the elements found so far.
	 */
	public static List<IJavaElement> identifyAllElementsWithinRangeOldVersion(int startOffset, int endOffset,
			ITypeRoot typeRoot)
	{
		List<IJavaElement> elementsInViewport = new ArrayList<IJavaElement>();
		try
		{
			int SKIP_SIZE = 5;

			for (int pos = startOffset; pos <= endOffset; pos += SKIP_SIZE)
			{
				IJavaElement elementInPosition = typeRoot.getElementAt(pos);
				if (elementInPosition != null && !elementsInViewport.contains(elementInPosition))
				{
					elementsInViewport.add(elementInPosition);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return elementsInViewport;
	}

	/**
	 * Treats each range as closed at offset plus length, so ranges that only touch count as
	 * intersecting: a at 10 with length 5 ends at 15, so b starting at 15 gives true and b at 16
	 * gives false. Equal starts give true whatever the lengths.
	 */
	public static boolean checkSourceRangeIntersection(ISourceRange a, ISourceRange b)
	{
		int startA = a.getOffset();
		int startB = b.getOffset();
		if (startA == startB)
		{
			return true;
		}
		else if (startA < startB)
		{
			// Everything is defined by startB
			int lastA = startA + a.getLength();
			if (lastA >= startB)
			{
				return true; // Covers the case where they are adjacent
			}
			return false;
		}
		else
		{
			// Defined by startA
			int lastB = startB + b.getLength();
			if (lastB >= startA)
			{
				return true;
			}
			return false;
		}
	}

	/**
	 * Same test as above with the second range given as an ILinearRange;
	 * identifyAllElementsWithinRange relies on this form.
	 */
	public static boolean checkSourceRangeIntersectionWithLinearRange(ISourceRange a, ILinearRange b)
	{
		int startA = a.getOffset();
		int startB = b.getStartOffset();
		if (startA == startB)
		{
			return true;
		}
		else if (startA < startB)
		{
			// Everything is defined by startB
			int lastA = startA + a.getLength();
			if (lastA >= startB)
			{
				return true; // Covers the case where they are adjacent
			}
			return false;
		}
		else
		{
			// Defined by startA
			int lastB = startB + b.getLength();
			if (lastB >= startA)
			{
				return true;
			}
			return false;
		}
	}

	public static List<IJavaElement> identifyAllElementsWithinRange(int startOffset, int endOffset, ITypeRoot typeRoot)
	{
		return identifyAllElementsWithinRange(startOffset, endOffset, typeRoot, false);
	}

	/**
	 * Builds the target range from the start with length end minus start; for example, 200 to 260
	 * gives length 60. A class file contributes its one type and a compilation unit every type
	 * getAllTypes returns; for each type, the directly declared fields and then the methods whose
	 * source ranges touch the target are added. A null type root returns null. A failure inside
	 * one type prints and skips that type's remaining members, and any other failure prints and
	 * returns what was gathered.
	 */
	public static List<IJavaElement> identifyAllElementsWithinRange(int startOffset, int endOffset,
			ITypeRoot givenTypeRoot, boolean debugPrint)
	{
		ArrayList<IJavaElement> elementsInViewport = new ArrayList<IJavaElement>();
		ITypeRoot typeRoot = givenTypeRoot;
		try
		{
			ILinearRange targetSourceRange = LinearRange.createFromStartAndLength(startOffset, endOffset - startOffset);
			if (typeRoot != null)
			{
				IType[] types = null;
				if (typeRoot instanceof IClassFile)
				{
					IType type = ((IClassFile) typeRoot).getType();
					types = new IType[] { type };
				}
				else
				{
					// Any type root that is not a class file is cast to ICompilationUnit; a
					// failing cast lands in the outer catch.
					types = ((ICompilationUnit) typeRoot).getAllTypes();
				}
				for (IType type : types)
				{
					ISourceRange typeRange = type.getSourceRange();
					try
					{
						IField[] fields = type.getFields();
						for (IField field : fields)
						{
							ISourceRange range = field.getSourceRange();
							if (checkSourceRangeIntersectionWithLinearRange(range, targetSourceRange))
							{
								elementsInViewport.add(field);
							}
						}

						IMethod[] methods = type.getMethods();
						for (IMethod method : methods)
						{
							ISourceRange range = method.getSourceRange();
							if (checkSourceRangeIntersectionWithLinearRange(range, targetSourceRange))
							{
								boolean forceShow = false;
								elementsInViewport.add(method);
							}

						}
					}
					catch (Exception e)
					{
						System.err.println(e);
					}
				}
			}
			else
			{
				return null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on every exit, including the null return, and trims the capacity to the number
			// of elements found.
			elementsInViewport.trimToSize();
		}
		return elementsInViewport;
	}

	public static void printTypeRootDetails(ITypeRoot typeRoot)
	{
		try
		{
			IType[] types = getTypeArrayFromTypeRoot(typeRoot);
			for (IType type : types)
			{
				ISourceRange typeRange = type.getSourceRange();

				IField[] fields = type.getFields();
				for (IField field : fields)
				{
					ISourceRange range = field.getSourceRange();
				}

				IMethod[] methods = type.getMethods();
				for (IMethod method : methods)
				{
					ISourceRange range = method.getSourceRange();
				}
			}
		}
		catch (JavaModelException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a null type root, for any kind other than a compilation unit or class file,
	 * or on an exception; a class file always yields a one-element array.
	 */
	public static IType[] getTypeArrayFromTypeRoot(ITypeRoot tr)
	{
		try
		{
			if (tr instanceof ICompilationUnit)
			{
				IType[] types = ((ICompilationUnit) tr).getAllTypes();
				return types;
			}
			else if (tr instanceof IClassFile)
			{
				IType type = ((IClassFile) tr).getType();
				return new IType[] { type };
			}
			else
			{
				return null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Finds methods of dynamicType that match method. When neither the declaring type nor
	 * dynamicType has type parameters and avoidFindMethodOperation is false, it defers to
	 * IType.findMethods; otherwise it scans dynamicType's own methods. It returns the shared empty
	 * array when the scan finds nothing and null on any exception.
	 */
	@SuppressWarnings("unused")
	public static IMethod[] findIsometricMethods(IMethod method, IType dynamicType, boolean avoidFindMethodOperation)
	{
		try
		{
			// If either type is generic, or avoidFindMethodOperation is true,
			// then we don't call findMethods(...)

			IType declaringTypeForStaticallyInvokedMethod = method.getDeclaringType();
			ITypeParameter[] typeParametersForStaticallyInvokedTypes = declaringTypeForStaticallyInvokedMethod
					.getTypeParameters();
			ITypeParameter[] typeParametersForDynamicallyInvokedTypes = dynamicType.getTypeParameters();
			
			boolean genericTypesInvolved = typeParametersForStaticallyInvokedTypes.length > 0
					|| typeParametersForDynamicallyInvokedTypes.length > 0;
			
			if (genericTypesInvolved || avoidFindMethodOperation)
			{
				Vector<IMethod> results = new Vector<IMethod>();
				
				// Identify and structure potential candidates
				IMethod[] allDeclaredMethods = dynamicType.getMethods();
				if (allDeclaredMethods == null || allDeclaredMethods.length == 0)
				{
					// If no methods are declared then we cannot possibly have a match
					return EMPTY_METHODS_ARRAY;
				}
				String[] staticallyInvokedMethodParameterTypes = method.getParameterTypes();
				String methodName = method.getElementName();
				ITypeParameter[] methodTypeParameters = method.getTypeParameters();
				for (IMethod candidate : allDeclaredMethods)
				{
					ITypeParameter[] candidateMethodTypeParameters = candidate.getTypeParameters();
					// The name-and-parameter comparison applies when either type or either method
					// has type parameters; otherwise isSimilar alone decides.
					if (genericTypesInvolved || methodTypeParameters.length > 0
							|| candidateMethodTypeParameters.length > 0)
					{
						// Generic types/methods involved. Check if isometric
						if (candidate.getElementName().equals(methodName))
						{
							// Isometric if identical parameter types (except for type-variables, which are
							// unqualified)
							String[] candidateMethodParameterTypes = candidate.getParameterTypes();
							// A candidate needs the same name and parameter count; positions where
							// either type name lacks a dot are skipped as possibly generic, and
							// the rest must match exactly. For example, java.util.List against T
							// is accepted because T has no dot, while java.lang.String against
							// java.lang.Object fails.
							if (staticallyInvokedMethodParameterTypes.length == candidateMethodParameterTypes.length)
							{
								boolean matching = true;
								for (int parameterIndex = 0; parameterIndex < staticallyInvokedMethodParameterTypes.length; parameterIndex++)
								{
									String lhsParameterType = staticallyInvokedMethodParameterTypes[parameterIndex];
									boolean isLhsGeneric = canParameterTypeBeGeneric(lhsParameterType);
									
									String rhsParameterType = candidateMethodParameterTypes[parameterIndex];
									boolean isRhsGeneric = canParameterTypeBeGeneric(rhsParameterType);
									if (!isLhsGeneric && !isRhsGeneric)
									{
										// Not generic on either side. Mismatch if different type
										if (!lhsParameterType.equals(rhsParameterType))
										{
											matching = false;
											break;
										}
									}
								}
								if (matching)
								{
									results.add(candidate);
								}
							}
						}
					}
					else
					{
						// No generic types/methods. Only check if similar
						if (candidate.isSimilar(method))
						{
							results.add(candidate);
						}
					}
				}
				if (results.isEmpty())
				{
					return EMPTY_METHODS_ARRAY;
				}
				else
				{
					// Copies the Vector into an exact-size array, so a fresh array is returned
					// only when something matched.
					IMethod[] arResults = new IMethod[results.size()];
					arResults = results.toArray(arResults);
					return arResults;
				}
			}
			else
			{
				// No generic types/methods involved. Consistent with JDT behavior
				return dynamicType.findMethods(method);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A parameter type is generic if it is not qualified. If it is qualified with a dot, it is not a generic, although
	 * it could theoretically have a $
	 * 
	 * @param typeName
	 * @return true if the parameter could represent a generic type
	 */
	private static boolean canParameterTypeBeGeneric(String typeName)
	{
		if (typeName.indexOf(".") < 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns null when the type root has no primary type or anything throws, including for a null
	 * argument.
	 */
	public static String getFullyQualifiedTypeNameFromTypeRoot(ITypeRoot typeRoot)
	{
		try
		{
			IType type = typeRoot.findPrimaryType();
			if (type == null)
			{
				return null;
			}
			return type.getFullyQualifiedName();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static String getFullySignaturedNameOfMember(IMember member)
	{
		try
		{
			// Returns whatever the label provider gives, null included; an exception is printed
			// and also gives null.
			String text = JavaLabelProvider.getInstance().getFullyQualifiedText(member);
			if (text == null)
			{
				return null;
			}
			return text;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Prefers the label provider's text and falls back to the handle identifier when that text is
	 * null or the call throws. The result is interned so equal names share one String instance. A
	 * null element returns null before anything else is tried.
	 */
	public static String getFullyQualifiedNameForJavaElementOrHandleIdentifier(IJavaElement javaElement)
	{
		try
		{
			if (javaElement == null)
			{
				return null;
			}
			String name = JavaLabelProvider.getInstance().getFullyQualifiedText(javaElement);
			if (name == null)
			{
				name = javaElement.getHandleIdentifier();
			}
			return name.intern();
		}
		catch (Exception e)
		{
			// Fall back to the handle identifier
			return javaElement.getHandleIdentifier();
		}
	}

	/**
	 * Returns the first entry of the type array. A compilation unit with several types is reported
	 * on standard error but still yields its first type, and an empty array yields null.
	 */
	public static IType getPrimaryTypeFromTypeRoot(ITypeRoot typeRoot)
	{
		IType[] types = getTypeArrayFromTypeRoot(typeRoot);
		if (types.length == 0)
		{
			System.err.println("No types declared in " + typeRoot);
			return null;
		}
		else if (types.length > 1)
		{
			System.err.println("Too many types declared in " + typeRoot);
		}
		return types[0];
	}

	/**
	 * Gathers methods type by type in the order getTypeArrayFromTypeRoot lists them; a type whose
	 * methods cannot be read is printed and skipped while the remaining types are still collected.
	 */
	public static Collection<IMethod> collectAllMethodsDeclaredInTypeAndNestedTypes(ITypeRoot typeRoot)
	{
		List<IMethod> results = new ArrayList<>();
		IType[] allTypes = getTypeArrayFromTypeRoot(typeRoot);
		for (IType type : allTypes)
		{
			try
			{
				IMethod[] allMethods = type.getMethods();
				for (IMethod method : allMethods)
				{
					results.add(method);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return results;
	}

	/**
	 * Returns null for a null editor, for any editor that is not a JavaEditor, or when getViewer
	 * throws.
	 */
	public static ISourceViewer getSourceViewerReferenceFromEditor(IEditorPart editorPart)
	{
		try
		{
			if (editorPart == null)
			{
				return null;
			}
			if (!(editorPart instanceof JavaEditor))
			{
				return null;
			}
			JavaEditor underlyingJavaEditor = (JavaEditor) editorPart;
			ISourceViewer underlyingSv = underlyingJavaEditor.getViewer();
			return underlyingSv;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
