/*
 * The kinds of value a resource attribute can hold; each kind uses one value field.
 */
package biz.fenrevo.resource.api;

public enum ResourceAttributeType {
  BINARY, NUMBER, STRING, TEXT, TIMESTAMP
}
