/*
 * A holder for static methods only; the private constructor stops anyone from creating an
 * instance.
 */
package biz.fenrevo.util.lang.validation;

/**
 * Argument checks that throw IllegalArgumentException with the given message.
 */
public final class ValidationUtil {

  public static void isNotNull(final Object value, final String message) {
    if (value == null) {
      throw new IllegalArgumentException(message);
    }
  }

  public static void isNotEmpty(final String value, final String message) {
    // Null is checked first so isEmpty is never called on null; a string made only of spaces still
    // passes.
    if (value == null || value.isEmpty()) {
      throw new IllegalArgumentException(message);
    }
  }

  private ValidationUtil() {
  }
}
