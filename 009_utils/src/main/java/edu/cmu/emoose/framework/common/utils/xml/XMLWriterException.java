/*
 * Unchecked exception that XMLWriter throws when calls break element nesting or transaction order.
 */
package edu.cmu.emoose.framework.common.utils.xml;

public class XMLWriterException extends RuntimeException {

  public XMLWriterException(String message) {
    super(message);
  }

}
