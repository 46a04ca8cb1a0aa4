/*
 * Builds XML as text in a StringBuffer and keeps a stack of open element names, so each closing
 * tag must match the innermost open one. An element opens either with openElement or with
 * beginOpenElement, attribute calls and finishOpenElement; calls that need a finished tag throw
 * while a tag is unfinished. lastElementContents records what came last inside the current element
 * and decides where newlines go and whether standalone contents are allowed. beginTransaction
 * resets all state, and endTransaction throws unless every element is closed.
 */
package edu.cmu.emoose.framework.common.utils.xml;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class XMLWriter implements IXMLWriter {

  public static final String TEXT_FOR_NULL = "NULL";

  /**
   * UNKNOWN means nothing has come since the last tag opened, ATOM that standalone contents were
   * written, and ELEMENT that a child was closed through closeLastElement.
   */
  protected static enum ElementContents {
    UNKNOWN, ELEMENT, ATOM
  }

  private StringBuffer sb = null;
  /**
   * Stack of open element names, innermost last; its size also sets the indentation depth.
   */
  private List<String> openElements;
  /**
   * True between beginOpenElement and finishOpenElement, while the tag still lacks its closing
   * '>'.
   */
  private boolean unfinishedOpenElement;
  private int attributeCount = 0;
  private boolean encodeforHttp;
  private String newlineChar = "";
  private String tabChar = "     ";
  private ElementContents lastElementContents;

  private XMLWriter() {
    this.newlineChar = System.getProperty("line.separator");
  }

  @Override
  public void beginTransaction() {
    // Replaces any earlier buffer, so earlier text must be read before a new transaction starts.
    openElements = new ArrayList<String>();
    sb = new StringBuffer();
    unfinishedOpenElement = false;
    lastElementContents = ElementContents.UNKNOWN;
  }

  @Override
  public void endTransaction() {
    // Leaves sb intact, so getBufferContents still returns the finished text afterwards.
    if (unfinishedOpenElement) {
      throw new XMLWriterException("Unfinished open element");
    }
    if (getLastOpenElement() != null) {
      throw new XMLWriterException("Unfinished open elements: " + openElements);
    }
  }

  @Override
  public String getBufferContents() {
    if (sb == null) {
      throw new XMLWriterException("Not inside transaction");
    }
    return sb.toString();
  }

  @Override
  public void beginOpenElement(String elementName) {
    addWhitespaceBeforeOpenElement();
    verifyNotInsideOpenElement();
    openElements.add(elementName);
    sb.append("<");
    sb.append(elementName);
    unfinishedOpenElement = true;
    // Reset so that the first attribute of this element stays on the tag line.
    this.attributeCount = 0;
  }

  @Override
  public void finishOpenElement() {
    verifyInsideOpenElement();
    addWhitespaceBeforeFinishingAttributedUpdateElement();
    sb.append(">");
    unfinishedOpenElement = false;
    lastElementContents = ElementContents.UNKNOWN;
    addWhitespaceAfterOpenElement();
  }

  @Override
  public void openElement(String elementName) {
    addWhitespaceBeforeOpenElement();
    verifyNotInsideOpenElement();
    sb.append("<");
    sb.append(elementName);
    sb.append(">");
    openElements.add(elementName);
    lastElementContents = ElementContents.UNKNOWN;
    addWhitespaceAfterOpenElement();
  }

  @Override
  public void attribute(String attributeName, Object attributeValue) {
    verifyInsideOpenElement();
    String attValueString;
    // A null value becomes NULL and still passes through encode and escapeXml in stringAttribute.
    if (attributeValue == null) {
      attValueString = TEXT_FOR_NULL;
    }
    else {
      attValueString = attributeValue.toString();
    }
    stringAttribute(attributeName, attValueString);
  }

  @Override
  public void stringAttribute(String attributeName, String attributeValue) {
    // Counted before the whitespace is chosen, so the first attribute sees 1 and gets a single
    // space.
    attributeCount++;
    addWhitespaceBeforeAttribute();

    sb.append(attributeName);
    sb.append("=");
    sb.append("'");
    // Quotes are written as single quotes; values are HTTP-encoded when that is on and XML-escaped
    // either way.
    sb.append(escapeXml(encode(attributeValue)));
    sb.append("'");
    addWhitespaceAfterAttribute();
  }

  @Override
  public void closeElement(String elementName) {
    // Besides a matching name, this needs a finished tag and an open element; with a and b open,
    // closing a throws a mismatch.
    verifyNotInsideOpenElement();
    String lastElement = getLastOpenElement();
    if (lastElement == null) {
      throw new XMLWriterException("No open elements");
    }
    if (!lastElement.equals(elementName)) {
      throw new XMLWriterException("Mismatch in closing elements. Got: "
          + elementName + " while expected " + lastElement);
    }

    int size = openElements.size();
    if (unfinishedOpenElement) {
      throw new XMLWriterException("Inside unfinished open element");
    }
    if (size == 0) {
      throw new XMLWriterException("No open element");
    }
    openElements.remove(size - 1);
    // A newline and indentation come only after a child closed through closeLastElement, so an
    // element holding contents or nothing closes on the line of its opening tag, as in
    // <name>value</name>.
    addWhitespaceBeforeCloseElement();
    sb.append("</");
    sb.append(elementName);
    sb.append(">");
    addWhitespaceAfterCloseElement();
  }

  @Override
  public void closeLastElement() {
    // Closes whatever is innermost, then marks ELEMENT so the enclosing element refuses standalone
    // contents and puts its closing tag on a new line.
    String lastElement = getLastOpenElement();
    if (lastElement == null) {
      throw new XMLWriterException("No open elements");
    }
    addWhitespaceBeforeCloseElement();
    this.closeElement(lastElement);
    addWhitespaceAfterCloseElement();
    lastElementContents = ElementContents.ELEMENT;
  }

  private void verifyInsideOpenElement() {
    if (!unfinishedOpenElement) {
      throw new XMLWriterException("Not innside unfinished open element");
    }
  }

  private void verifyNotInsideOpenElement() {
    if (unfinishedOpenElement) {
      throw new XMLWriterException("Inside unfinished open element");
    }
  }

  /**
   * Returns null when no element is open, but throws outside a transaction or while a tag is
   * unfinished.
   */
  private String getLastOpenElement() {
    if (openElements == null) {
      throw new XMLWriterException("Not inside transaction? No open elements list");
    }
    int size = openElements.size();
    if (unfinishedOpenElement) {
      throw new XMLWriterException("Inside unfinished open element");
    }
    if (size == 0) {
      return null;
    }
    return openElements.get(size - 1);
  }

  @Override
  public void insertArbitraryText(String arbitraryText) {
    // Written verbatim without state checks or escaping, so the caller must keep the output well
    // formed.
    sb.append(arbitraryText);
  }

  /**
   * Turns null into NULL; with HTTP encoding on, it applies URLEncoder form encoding with the
   * platform default charset, so 'a b' becomes 'a+b'.
   */
  public String encode(String str) {
    if (str == null) {
      return TEXT_FOR_NULL;
    }
    else if (!this.isEncodeforHttp()) {
      return str;
    }
    else {
      return URLEncoder.encode(str);
    }
  }

  @Override
  public void insertStandaloneContents(Object contents) {
    verifyNotInsideOpenElement();
    if (this.getLastOpenElement() == null) {
      throw new XMLWriterException("Not open elements");
    }
    // Allowed only directly after an element opens; once contents or a child closed through
    // closeLastElement have come, it throws.
    if (lastElementContents != ElementContents.UNKNOWN) {
      throw new XMLWriterException("Cannot add standalone contents " + contents
          + ": Something was already added to enclosing element..."
          + getLastOpenElement());
    }

    String strContents;
    if (contents == null) {
      strContents = TEXT_FOR_NULL;
    }
    else {
      strContents = contents.toString();
      strContents = escapeXml(encode(strContents));
    }
    sb.append(strContents);
    lastElementContents = ElementContents.ATOM;
  }

  /**
   * Replaces the five XML special characters with entities, so a<b becomes a&lt;b; all other
   * characters pass unchanged.
   */
  private String escapeXml(String str) {
    StringBuilder out = new StringBuilder(str.length());
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      switch (c) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '\'': out.append("&apos;"); break;
        case '"': out.append("&quot;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  public boolean isEncodeforHttp() {
    return encodeforHttp;
  }

  public void setEncodeforHttp(boolean encodeforHttp) {
    this.encodeforHttp = encodeforHttp;
  }

  // ////////////////////////////////////////////
  //
  // ---- Methods for processing whitespace
  //
  // ///////////////////////////////////////////

  /**
   * Invoked before new element is added to "sb"
   */
  private void addWhitespaceBeforeOpenElement() {
    // The three checks cover every ElementContents value, so after beginTransaction each opening
    // tag starts on a new line, the first one included.
    if (lastElementContents == ElementContents.UNKNOWN
        || lastElementContents == ElementContents.ELEMENT
        || lastElementContents == ElementContents.ATOM) {
      sb.append(newlineChar);
    }
    addAppropriateTabbing();
  }

  /**
   * Invoked before attribute is added
   */
  private void addWhitespaceBeforeAttribute() {
    // The second and later attributes start new lines; for a top-level element the tabbing counts
    // the element itself plus one for the unfinished tag, which gives ten spaces.
    if (attributeCount > 1) {
      sb.append(newlineChar);
      addAppropriateTabbing();
    }
    else {
      sb.append(" ");
    }
  }

  /**
   * Invoked after attribute added
   */
  private void addWhitespaceAfterAttribute() {
    // Nothing here
  }

  /**
   * Invoked before an element opened by beginOpenElement is finished
   */
  private void addWhitespaceBeforeFinishingAttributedUpdateElement() {
    // Nothing here
  }

  /**
   * Invoked after element is open (when calling openElement / finishOpenElement)
   */
  private void addWhitespaceAfterOpenElement() {
    // Nothing here
  }

  /**
   * Invoked before close element generated
   */
  private void addWhitespaceBeforeCloseElement() {
    if (lastElementContents == ElementContents.ELEMENT) {
      sb.append(newlineChar);
      addAppropriateTabbing();
    }
  }

  /**
   * Invoked after close element generated
   */
  private void addWhitespaceAfterCloseElement() {
  }

  /**
   * One tabChar per open element, plus one while a tag is unfinished; with two elements open, a
   * new tag is indented ten spaces.
   */
  private void addAppropriateTabbing() {
    // Add tabs to the current position
    int size = openElements.size();
    for (int i = 0; i < size; i++) {
      sb.append(tabChar);
    }
    if (unfinishedOpenElement) {
      sb.append(tabChar);
    }
  }

  @Override
  public void addComment(String text) {
    // The text is not escaped, so it must not contain the comment terminator.
    sb.append("<!--");
    sb.append(text);
    sb.append("-->");
  }

  @Override
  public void addNewline() {
    sb.append(newlineChar);
  }

  // ////////////////////////////////////////
  //
  // There has to be exactly one place
  // from which one can create XMLWriter.
  //
  // ////////////////////////////////////////

  public static XMLWriter create() {
    // The only way to get an instance, since the constructor is private; beginTransaction must
    // still come before any writing.
    XMLWriter result = new XMLWriter();
    return result;
  }

}
