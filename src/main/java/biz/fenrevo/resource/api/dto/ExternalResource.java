/*
 * An immutable DTO for one ID that a resource has in an external system: the link's own ID, the
 * system's name and the ID used there.
 */
package biz.fenrevo.resource.api.dto;

public class ExternalResource {

  /**
   * The ID of the link itself, not of the resource it belongs to.
   */
  private final Long externalResourceId;
  private final String externalSystemId;
  private final String externalId;

  public ExternalResource(final Long externalResourceId, final String externalSystemId,
      final String externalId) {
    this.externalResourceId = externalResourceId;
    this.externalSystemId = externalSystemId;
    this.externalId = externalId;
  }

  public Long getExternalResourceId() {
    return externalResourceId;
  }

  public String getExternalSystemId() {
    return externalSystemId;
  }

  public String getExternalId() {
    return externalId;
  }
}
