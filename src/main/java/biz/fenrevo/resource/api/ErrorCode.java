/*
 * Error codes that ResourceServiceException carries to tell callers which failure happened.
 */
package biz.fenrevo.resource.api;

public enum ErrorCode {
  MORE_THAN_ONE_RESULT,
  UNKNOWN_RESOURCE_ATTRIBUTE_TYPE
}
