/*
 * A JPA entity for a named resource type, paired one-to-one with a ResourceEntity that stands for
 * the type; the cascade persists that resource along with the type.
 */
package biz.fenrevo.resource.entity;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToOne;

@Entity
public class ResourceTypeEntity {

  @Id
  @GeneratedValue
  private Long resourceTypeId;

  private String resourceTypeName;

  @OneToOne(cascade = CascadeType.ALL)
  private ResourceEntity resource;

  /**
   * A no-argument constructor for JPA.
   */
  public ResourceTypeEntity() {
  }

  /**
   * Creates the type with a new resource that stands for it.
   */
  public ResourceTypeEntity(final String resourceTypeName) {
    this.resourceTypeName = resourceTypeName;
    // The new resource gets no type of its own; it only represents this type.
    this.resource = new ResourceEntity();
  }

  public Long getResourceTypeId() {
    return resourceTypeId;
  }

  public String getResourceTypeName() {
    return resourceTypeName;
  }

  public ResourceEntity getResource() {
    return resource;
  }
}
