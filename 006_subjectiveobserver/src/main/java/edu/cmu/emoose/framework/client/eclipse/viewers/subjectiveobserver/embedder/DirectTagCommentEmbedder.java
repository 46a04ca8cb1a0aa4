package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.embedder;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.embeddedtags.EMooseTagTypeMappingManager;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.IAlternateSubjectiveObservationCreatorViaCode;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.EclipseViewportUtilities;
import edu.cmu.emoose.framework.common.utils.eclipse.ui.java.JavaSourceViewerViewportSnapshot;
import edu.cmu.emoose.framework.common.utils.strings.EMooseStringUtilities;
import edu.cmu.emoose.framework.common.utils.time.TimeFormattingUtilities;

import java.text.SimpleDateFormat;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.HashBag;
import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IOpenable;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.Point;

/**
 * Embeds subjective observations ({@link IObservationEvent}s) as tag comments directly into
 * the Javadoc of the Java method they refer to, creating the Javadoc block if needed.
 */
public class DirectTagCommentEmbedder
        implements IAlternateSubjectiveObservationCreatorViaCode {

    private static final Object JAVA_CRLF = "\n";
    private static final Object DQ = "\"";
    private SimpleDateFormat dateFormat = null;

    //Embedded tag manager
    protected EMooseTagTypeMappingManager tagTypeMappingManager = null;
    //current known mode type of client
    protected ObservationsClientCommon.ClientModeType clientModeType = null;

    /**
     * Constructs a DirectTagCommentEmbedder for the given client mode type.
     * 
     * @param clientModeType - if using light or heavy version of client
     */
    public DirectTagCommentEmbedder(ObservationsClientCommon.ClientModeType clientModeType) {
        this.clientModeType = clientModeType;
        this.tagTypeMappingManager = EMooseTagTypeMappingManager.getInstance();
    }

    @Override
    public String getQueryStringForEmbeddedAlternativeToSubjectiveObservations() {
        return "Create a tag comment instead of external SO?";
    }

    @Override
    public boolean isEmbeddableObservationType(String typeId) {
        // Only types that map to a tag can be embedded, since the tag name is written into the
        // comment.
        boolean embeddableType = tagTypeMappingManager.hasTagForType(typeId);
        if (!embeddableType) {
            EMooseConsoleLog.error("Type " + typeId + " is not embeddable");
        }

        return embeddableType;
    }

    @Override
    public boolean createEmbeddedVersionOfSubjectiveObservation(IObservationEvent initialEvent,
            EclipseContext initialEclipseContext) {
        IJavaElement element = identifyJavaElementToModify(initialEvent, initialEclipseContext);
        // Without an element there is nothing to edit, so the observation is not embedded.
        if (element == null) {
            return false;
        }
        boolean result = false;
        //Now we handle the specific code editting stuff
        //If its a method, we add tag comments to the javadoc
        //Fields are not handled
        if (element instanceof IMethod) {
            result = addTagToMethod(initialEvent, (IMethod)element, initialEclipseContext);
        }
        // Fields are recognised but left unchanged, so the result stays false for them.
        if (element instanceof IField) {

        }
        return result;
    }

    private IJavaElement identifyJavaElementToModify(IObservationEvent event,
            EclipseContext context) {
        //Assume a Java editor context and take the first of its containing Java elements
        try {
            EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext)context;
            // Any failure here, such as a context that is not a Java editor context or an empty
            // element list, is caught and turns into null.
            IJavaElement element = (IJavaElement)jeContext.containingJavaElements.get(0);
            // A missing element is only logged; a non-existent element is still returned to the
            // caller.
            if (element == null || !element.exists()) {
                EMooseConsoleLog.error("Element does not exist");
            }
            return element;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean addTagToMethod(IObservationEvent event, IMethod method,
            EclipseContext initialEclipseContext) {
        //Given the method, add the tag comment to its javadoc
        //using the underlying compilation unit as a working copy
        try {
            ISourceViewer underlyingSv = null;
            if (initialEclipseContext instanceof EclipseJavaEditorContext) {
                EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext)initialEclipseContext;
                underlyingSv = jeContext.getSourceViewerReference();
            }
            //Read in original stuff like selected text + scroll position
            //grab a snapshot of the viewport if we can
            JavaSourceViewerViewportSnapshot snapshot = null;
            if (underlyingSv != null) {
                snapshot = EclipseViewportUtilities.getViewportSnapshotBlocking(underlyingSv);
            }
            //snapshot can be null but thats OK

            //Remember where the method name was before the file is modified
            ISourceRange originalMethodNameRange = method.getNameRange();

            method.getSourceRange();
            ISourceRange javadocRange = method.getJavadocRange();

            //either we create a new javadoc range if theres none around for the method
            //or we use the existing one (next stage)
            if (javadocRange == null) {
                //create brand new javadoc block
                boolean javadocCreationResult = createNewJavadocAreaForMethod(method);
                if (!javadocCreationResult) {
                    return false;
                }
                //important to recalculate these ranges after modifying the compilation unit
                method.getSourceRange();
                javadocRange = method.getJavadocRange();
                if (javadocRange == null) {
                    // Creation reported success but no Javadoc is found, which is treated as an
                    // error and ends in the catch block below.
                    throw new RuntimeException("Failed to create JAvaDoc");
                }
            }
            //once in here we are guarenteed the method has 
            //the requisite javadoc block to insert the tag
            //right into
            boolean tagInsertionResult = insertTagCommentIntoJavadoc(method, event);
            //restore the viewport, shifting the selection by how far the method moved
            if (underlyingSv != null && snapshot != null) {
                if (snapshot.selectedRange != null) {
                    Integer originalSelectionStartIndex = snapshot.selectedRange.x;
                    method.getSourceRange();
                    method.getJavadocRange();
                    //if the selected range begins after the method name range, accurately adjust offset
                    //otherwise we don't need to
                    if (originalSelectionStartIndex >= originalMethodNameRange.getOffset()) {
                        //Adjust the original selection range by the difference between where the method name
                        //is now (after the insertion) and where it was originally
                        int diff = method.getNameRange().getOffset()
                                - originalMethodNameRange.getOffset();
                        Point newSelectedRange = new Point(snapshot.selectedRange.x + diff,
                                snapshot.selectedRange.y);
                        snapshot.selectedRange = newSelectedRange;
                    }
                }
                EclipseViewportUtilities.setViewportFromSnapshotBlocking(underlyingSv, snapshot);
            }
            return tagInsertionResult;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean createNewJavadocAreaForMethod(IMethod method) {
        //Given the method handle, try creating a new JavaDoc area
        //directly above the method inside the file
        try {
            ISourceRange methodRange = method.getSourceRange();

            if (methodRange.getLength() < 1) {
                throw new RuntimeException();
            }
            ICompilationUnit originalTypeRoot = method.getCompilationUnit();
            originalTypeRoot.getOwner();
            // The compilation unit is switched to a working copy so its buffer can be edited, and
            // it is discarded again once the change is reconciled.
            originalTypeRoot.becomeWorkingCopy(null); //to perform modifications
            ICompilationUnit workingCopy = originalTypeRoot;
            IBuffer buffer = ((IOpenable)workingCopy).getBuffer();
            //get original source code (use buffer)
            String originalContents = buffer.getContents();
            String newContents = null;
            //split the contents at the start of the method
            //and use the indentation before it
            int methodOriginalStart = methodRange.getOffset();
            String textBeforeMethod = originalContents.substring(0, methodOriginalStart);
            String textOfMethodAndAfter = originalContents.substring(methodOriginalStart);
            String indentationString = formIndentationStringForCreatingJavaDoc(textBeforeMethod,
                    textOfMethodAndAfter);
            // The block ends with the indentation so that the method's first line, which follows
            // directly, keeps its original indent.
            String javadocBlock = generateNewJavadocBlockText(indentationString);
            // The Javadoc is placed exactly at the start of the method's source range, before any
            // text the range begins with.
            newContents = textBeforeMethod + javadocBlock + textOfMethodAndAfter;
            buffer.setContents(newContents);
            // Reconciling makes the method's source, name and Javadoc ranges reflect the new
            // buffer contents before the working copy is discarded.
            workingCopy.reconcile(ICompilationUnit.NO_AST, false/*don't force problem detection*/, null /*use primary owner*/, null/*no progress monitor*/);
            workingCopy.discardWorkingCopy();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private String generateNewJavadocBlockText(String indentationString) {
        StringBuffer sb = new StringBuffer();
        sb.append("/**");
        sb.append(JAVA_CRLF);
        sb.append(indentationString);
        sb.append(" *");
        sb.append(JAVA_CRLF);
        sb.append(indentationString);
        sb.append(" */");
        sb.append(JAVA_CRLF);
        sb.append(indentationString);
        return sb.toString();
    }

    private String formIndentationStringForCreatingJavaDoc(String contentsBeforeAdditionPoint,
            String contentsAfterAdditionPoint) {
        //the indentation is everything after the last newline
        //in the contents before the addition point
        char[] chars = contentsBeforeAdditionPoint.toCharArray();
        int lastNewlineIndex;
        for (lastNewlineIndex = chars.length - 1; lastNewlineIndex >= 0; lastNewlineIndex--) {
            char ch = chars[lastNewlineIndex];
            if (ch == '\n') {
                break;
            }
        }
        // No newline before the method means it starts on the file's first line, so no indentation
        // is added.
        if (lastNewlineIndex < 0) {
            return "";
        }
        // Everything after the last newline up to the method start becomes the indentation, e.g. "
        // " for a method indented by four spaces.
        String result = contentsBeforeAdditionPoint.substring(lastNewlineIndex + 1);
        return result;
    }

    private boolean insertTagCommentIntoJavadoc(IMethod method, IObservationEvent event) {
        //Given the method with an existing javadoc, insert the tag at the end of the javadoc
        try {
            ISourceRange methodRange = method.getSourceRange();

            ISourceRange javadocRange = method.getJavadocRange();
            if (methodRange.getLength() < 1 || javadocRange == null || javadocRange.getLength() < 5) {
                throw new RuntimeException();
            }
            ICompilationUnit originalUnit = method.getCompilationUnit();
            originalUnit.getOwner();
            originalUnit.becomeWorkingCopy(null); //to perform modifications
            ICompilationUnit workingCopy = originalUnit;
            IBuffer buffer = ((IOpenable)workingCopy).getBuffer();
            //get original source code (use buffer)
            String originalContents = buffer.getContents();
            String newContents = null;

            int javadocStart = javadocRange.getOffset();
            int javadocLength = javadocRange.getLength();
            int javadocEnd = javadocStart + javadocLength; //after-the-fact
            // The last character of the range is left out; the text is only scanned for the
            // prefixes before each line's '*', so losing the final '/' changes nothing.
            String javadocText = originalContents.substring(javadocStart, javadocEnd - 1);
            //We know the ending of a javadoc block is:
            //*/
            //so extract the substring before that
            //simply find the end index of the javadoc block and 
            //subtract 3
            int insertionStartOffset = javadocEnd - 3;
            //keep all text up to the insertion point
            String textUntilInsertionPoint = originalContents.substring(0,
                    insertionStartOffset);
            String textAfterInsertionPoint = originalContents.substring(insertionStartOffset);

            String indentation = formIndentationStringWithinJavaDoc(javadocText);

            String textForNewTag = null;
            //generate the new tag comment text to insert
            String message = event.getMessageText();
            String typeId = event.getTypeId();
            String tagName = tagTypeMappingManager.getTagForType(typeId);
            Long timestamp = event.getFiringTimestamp();
            if (!(EMooseStringUtilities.isEmptyOrNull(message))
                    && !(EMooseStringUtilities.isEmptyOrNull(tagName))) {
                textForNewTag = generateNewTagWithinJavadoc(indentation, tagName, message,
                        timestamp);
            }

            if (textForNewTag != null) {
                newContents = textUntilInsertionPoint + textForNewTag + textAfterInsertionPoint;
            } else {
                // With an empty message or no tag name for the type, the buffer is rewritten
                // unchanged and the method still returns true.
                newContents = originalContents;
            }
            buffer.setContents(newContents);
            workingCopy.reconcile(ICompilationUnit.NO_AST, false/*don't force problem detection*/, null /*use primary owner*/, null/*no progress monitor*/);
            workingCopy.discardWorkingCopy();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private String generateNewTagWithinJavadoc(String indentationString, String tagName,
            String messageText, Long timestamp) {
        StringBuffer sb = new StringBuffer();
        //the tag line, followed by an empty javadoc line
        //and the indentation for the closing of the javadoc
        sb.append(" * ");
        sb.append(generateNewTag(tagName, messageText, timestamp));
        sb.append(JAVA_CRLF);
        sb.append(indentationString);
        // This line has no space before the '*', unlike the lines of a Javadoc block created by
        // this class.
        sb.append("*");
        sb.append(JAVA_CRLF);
        sb.append(indentationString);

        return sb.toString();
    }

    private String generateNewTag(String tagName, String messageText, Long timestamp) {
        // Both flags are fixed to false here, so tags carry only the tag name and the message.
        Boolean addUser = false;//user is not added by default
        Boolean addTime = false;
        StringBuffer sb = new StringBuffer();
        sb.append("@tag ");
        sb.append(tagName);
        String userId = ObservationsClientCommon.getCurrentUserName();
        //add user to the tag 
        if (addUser && (userId != null)) {
            sb.append(" ");
            sb.append("-author=");
            sb.append(DQ);
            sb.append(userId);
            sb.append(DQ);
        }
        //add time to the tag
        String dateString = TimeFormattingUtilities.getInstance().formatDateAndTime(timestamp);
        if (addTime && dateString != null) {
            sb.append(" ");
            sb.append("-");
            sb.append("=");
            sb.append(DQ);
            sb.append(dateString);
            sb.append(DQ);
        }

        // The tag reads "@tag name : message".
        sb.append(" ");
        sb.append(": ");
        sb.append(messageText);
        return sb.toString();
    }

    private String formIndentationStringWithinJavaDoc(String javadocText) {
        char[] charArray = javadocText.toCharArray();
        Bag bag = new HashBag();
        //collect the text preceding the leading '*' of each javadoc line
        //and use one of the collected prefixes as the indentation
        int lineStart = 0;
        boolean inPrefix = false;
        for (int i = 0; i < charArray.length; i++) {
            char ch = charArray[i];
            if (ch == '\n') {
                lineStart = i + 1;
                inPrefix = true;
            } else if (inPrefix && ch == '*') {
                inPrefix = false;
                String prefix = javadocText.substring(lineStart, i);
                bag.add(prefix);
            }
        }
        // A bag keeps counts but not order, so the prefix chosen here is whichever comes first in
        // its array, not necessarily the most frequent one.
        Object[] arrays = bag.toArray();
        int selectionIndex = 0;
        if (arrays.length > selectionIndex) {
            String result = (String)arrays[selectionIndex];
            return result;
        }
        // A Javadoc on a single line has no newline, so no prefix is collected and the indentation
        // is empty.
        return "";
    }

    /* (non-Javadoc)
     * @see edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.core.IAlternateSubjectiveObservationCreatorViaCode#shouldAlwaysEmbedWithoutAsking()
     */
    @Override
    public boolean shouldAlwaysEmbedWithoutAsking() {
        //We only always embed without asking for LIGHTWEIGHT module distributions
        if (clientModeType == ObservationsClientCommon.ClientModeType.LIGHTWEIGHT) {
            return true;
        }
        return false;
    }

}
