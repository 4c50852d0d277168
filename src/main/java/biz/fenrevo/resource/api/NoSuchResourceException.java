/*
 * A checked exception that carries only a message; the tests expect it when a resource ID names no
 * resource.
 */
package biz.fenrevo.resource.api;

public class NoSuchResourceException extends Exception {

  public NoSuchResourceException(final String message) {
    super(message);
  }
}
