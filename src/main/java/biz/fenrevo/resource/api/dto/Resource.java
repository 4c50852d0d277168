/*
 * A resource DTO whose ID is fixed, while the three arrays are filled only on request; the tests
 * show an array left null when its fetch flag is false, so null means not fetched rather than
 * empty.
 */
package biz.fenrevo.resource.api.dto;

public class Resource {

  private final Long resourceId;
  /**
   * Setters and getters pass the arrays through as they are, so a caller shares the array with
   * this object.
   */
  private ExternalResource[] externalResourceArray;
  private ResourceAttribute[] resourceAttributeArray;
  private ResourceType[] resourceTypeArray;

  public Resource(final Long resourceId) {
    this.resourceId = resourceId;
  }

  public Long getResourceId() {
    return resourceId;
  }

  public ExternalResource[] getExternalResourceArray() {
    return externalResourceArray;
  }

  public void setExternalResourceArray(final ExternalResource[] externalResourceArray) {
    this.externalResourceArray = externalResourceArray;
  }

  public ResourceAttribute[] getResourceAttributeArray() {
    return resourceAttributeArray;
  }

  public void setResourceAttributeArray(final ResourceAttribute[] resourceAttributeArray) {
    this.resourceAttributeArray = resourceAttributeArray;
  }

  public ResourceType[] getResourceTypeArray() {
    return resourceTypeArray;
  }

  public void setResourceTypeArray(final ResourceType[] resourceTypeArray) {
    this.resourceTypeArray = resourceTypeArray;
  }
}
