/*
 * Contract for building XML text in a buffer between beginTransaction and endTransaction: elements
 * open either at once or in steps with attributes in between, close in reverse order, and hold
 * escaped contents, raw text, comments or newlines.
 */
package edu.cmu.emoose.framework.common.utils.xml;

public interface IXMLWriter {

  public void beginTransaction();

  public void endTransaction();

  public String getBufferContents();

  public void beginOpenElement(String elementName);

  public void finishOpenElement();

  public void openElement(String elementName);

  public void closeElement(String elementName);

  public void closeLastElement();

  public void attribute(String attributeName, Object attributeValue);

  public void stringAttribute(String attributeName, String attributeValue);

  public void insertArbitraryText(String arbitraryText);

  public void insertStandaloneContents(Object contents);

  // //////////////////////////////////
  // Some additional features ///
  // //////////////////////////////////
  public void addComment(String text);

  public void addNewline();

}
