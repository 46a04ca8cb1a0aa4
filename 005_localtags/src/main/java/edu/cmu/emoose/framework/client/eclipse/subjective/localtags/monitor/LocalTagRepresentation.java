/*
 * Value object for one tag match in a container's text. It carries the matched text, the container
 * identifier, the range, type and message, a task flag, and key/value parameters taken from the
 * text. Equality and hashing use only the container identifier and the matched text. Two matches
 * of the same text in the same container are therefore equal even when their range, type, message
 * or parameters differ. Parameters keep their insertion order, and a lookup returns the first
 * entry for a key.
 */
package edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor;

import edu.cmu.emoose.framework.common.utils.collections.ILinearRange;
import edu.cmu.emoose.framework.common.utils.collections.Pair;

import java.util.Iterator;
import java.util.Vector;

/**
 * Representation of an 'ActualTag' as detected in a comment in some
 * 'container'. The result of matching a 'TAG' is represented by the original
 * text which was matched, the container identifier, information related to
 * the text range within that container and any other <i>Parameters</i> that
 * might also be fished out of the text.
 */
final class LocalTagRepresentation {
    private String entireMatchedText = null;

    private String containerIdentifier = null;

    /**
     * Defaults to false; only setTaskTag changes it, since the constructor never sets it.
     */
    protected boolean taskTag = false;

    private ILinearRange textRangeRelativeToContainer = null;

    /**
     * Kept as an ordered list rather than a map, so one key may be stored more than once;
     * getParameter sees only the earliest.
     */
    private Vector<Pair<String, String>> parameters = new Vector<Pair<String, String>>();

    private String tagType = null;
    
    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message = null;

    public ILinearRange getTextRangeRelativeToContainer() {
        return textRangeRelativeToContainer;
    }

    public void setTextRangeRelativeToContainer(
            ILinearRange textRangeRelativeToContainer) {
        this.textRangeRelativeToContainer = textRangeRelativeToContainer;
    }

    // ================================================

    public LocalTagRepresentation(String entireMatchedText,
                                  String containerIdentifier,
                                  ILinearRange textRangeRelativeToContainer,
                                  String tagType,
                                  String message) {
        this.entireMatchedText = entireMatchedText;
        this.containerIdentifier = containerIdentifier;
        this.textRangeRelativeToContainer = textRangeRelativeToContainer;
        this.tagType = tagType;
        this.message = message;
             
    }

    public String getEntireMatchedText() {
        return entireMatchedText;
    }

    public void setEntireMatchedText(String entireMatchedText) {
        this.entireMatchedText = entireMatchedText;
    }

    public String getContainerIdentifier() {
        return containerIdentifier;
    }

    public void setContainerIdentifier(String containerIdentifier) {
        this.containerIdentifier = containerIdentifier;
    }

    // ========================

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same two fields that equals compares, with a null field adding 0. This keeps
        // equal objects at equal hash codes.
        result = prime
                * result
                + ((containerIdentifier == null) ? 0 : containerIdentifier
                        .hashCode());
        result = prime
                * result
                + ((entireMatchedText == null) ? 0 : entireMatchedText
                        .hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes rather than using instanceof, so only another
        // LocalTagRepresentation can be equal.
        if (getClass() != obj.getClass())
            return false;
        LocalTagRepresentation other = (LocalTagRepresentation) obj;
        if (containerIdentifier == null) {
            if (other.containerIdentifier != null)
                return false;
        } else if (!containerIdentifier.equals(other.containerIdentifier))
            return false;
        if (entireMatchedText == null) {
            if (other.entireMatchedText != null)
                return false;
        } else if (!entireMatchedText.equals(other.entireMatchedText))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Rep:" + entireMatchedText;
    }

    // =======================

    public void addParameter(String key, String value) {
        // Null keys or values are dropped without notice, so every stored pair has a non-null
        // value. A null from getParameter therefore always means the key is absent.
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }

        Pair<String, String> pair = new Pair<String, String>(key, value);
        parameters.add(pair);
    }

    public String getParameter(String key) {
        boolean match;
        for (Pair<String, String> pair : parameters) {
            // A linear scan in which the first insertion wins; a null key never matches because
            // stored keys are non-null. For example, after adding ("rating","3") and then
            // ("rating","5"), the lookup returns "3".
            match = pair.first.equals(key);
            if (match) {
                return pair.second;
            }
        }
        return null;
    }

    public boolean hasParameter(String key) {
        String val = getParameter(key);
        if (val != null) {
            return true;
        }
        return false;
    }

    /**
     * Indicate whether the 'matched text' is related to an 'Eclipse Task', and
     * not merely a 'tag'.
     * 
     */
    public boolean isTaskTag() {
        return taskTag;
    }

    /**
     * @param taskTag the taskTag to set
     */
    public void setTaskTag(boolean taskTag) {
        this.taskTag = taskTag;
    }
}
