/*
 * Static checks that throw a plain RuntimeException with a message when a value is null or differs
 * from an expected one, plus a fallback that swaps null for a default.
 */
package edu.cmu.emoose.framework.common.utils.validation;

public class ValidationUtils {

  public static void onNullThrowException(Object o, String message)
      throws RuntimeException {
    if (o == null) {
      throw new RuntimeException(message);
    }
  }

  public static Object robustEvaluate(Object source, Object defaultValue) {
    if (source == null) {
      return defaultValue;
    }

    return source;
  }

  public static void onUnexpectedValueThrowException(Object actualValue,
      Object expectedValue, String typeName) throws RuntimeException {
    // Two nulls count as equal; otherwise actualValue.equals decides, so a non-null actual value
    // against a null expected value fails.
    boolean equals = true;
    if (actualValue == null) {
      if (expectedValue != null) {
        equals = false;
      }
    }
    else {
      equals = actualValue.equals(expectedValue);
    }

    if (!equals) {
      String message = "Unexpected value for " + typeName + ": expected "
          + expectedValue + " got " + actualValue;
      throw new RuntimeException(message);
    }
  }
}
