/*
 * An immutable DTO for a resource type: its ID, its name and the ID of the resource that stands
 * for the type.
 */
package biz.fenrevo.resource.api.dto;

public class ResourceType {

  private final Long resourceTypeId;
  private final String resourceTypeName;
  /**
   * The tests expect the same value from two getOrCreateResourceType calls for one name.
   */
  private final Long resourceId;

  public ResourceType(final Long resourceTypeId, final String resourceTypeName,
      final Long resourceId) {
    this.resourceTypeId = resourceTypeId;
    this.resourceTypeName = resourceTypeName;
    this.resourceId = resourceId;
  }

  public Long getResourceTypeId() {
    return resourceTypeId;
  }

  public String getResourceTypeName() {
    return resourceTypeName;
  }

  /** The resource that stands for this type. */
  public Long getResourceId() {
    return resourceId;
  }
}
