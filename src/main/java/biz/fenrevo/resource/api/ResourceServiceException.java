/*
 * An unchecked error carrying an ErrorCode; its message is the code followed by the arguments in
 * brackets, for example "MORE_THAN_ONE_RESULT [2]".
 */
package biz.fenrevo.resource.api;

import java.util.Arrays;

public class ResourceServiceException extends RuntimeException {

  private final ErrorCode errorCode;

  public ResourceServiceException(final ErrorCode errorCode, final Object... args) {
    super(errorCode + " " + Arrays.toString(args));
    this.errorCode = errorCode;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}
