/*
 * Parses the source text of the type root that holds a given method into a JLS3 syntax tree, then
 * walks that tree with a visitor that compares each method declaration's start position and length
 * against the method's source range from the Java model.
 */
package edu.cmu.emoose.framework.common.utils.eclipse.jdt.ast;

import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;

public class ASTUtils
{

    @SuppressWarnings("unused")
    private void findInvokedMethodsViaAST(IMethod method)
    {
        try
        {
            ITypeRoot compilationUnit = method.getTypeRoot();
            String sourceText = compilationUnit.getSource();
            char[] sourceChar = sourceText.toCharArray();
            // With JLS3 and source set from a char array, createAST(null) parses a whole
            // compilation unit, which is what lets the cast below to CompilationUnit succeed.
            ASTParser parser = ASTParser.newParser(AST.JLS3);
            parser.setSource(sourceChar);
            ASTNode parsedNode = parser.createAST(null);
            CompilationUnit compilationUnitNode = (CompilationUnit)parsedNode;

            getMethodDeclarationNode(compilationUnitNode, method);
            compilationUnitNode.types();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private MethodDeclaration getMethodDeclarationNode(CompilationUnit compilationUnitNode, final IMethod targetMethod) throws Exception
    {
        // The model's source range and the parsed nodes share the same source text, so a
        // declaration counts as a match only when both its start offset and its length equal this
        // range.
        final ISourceRange range = targetMethod.getSourceRange();
        ASTVisitor methodSearchingVisitor = new ASTVisitor()
        {
            public MethodDeclaration foundDeclaration = null;

            public boolean visit(MethodDeclaration methodDec)
            {
                // Returning true in the mismatch and match cases alike keeps the visitor
                // descending, so declarations inside nested or anonymous classes are also checked.
                if (methodDec.getStartPosition() != range.getOffset())
                    return true;
                if (methodDec.getLength() != range.getLength())
                    return true;
                // got match
                foundDeclaration = methodDec;
                return true;
            }
        };
        compilationUnitNode.accept(methodSearchingVisitor);

        // TODO: Finish.
        return null;
    }



}
