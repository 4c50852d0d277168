/*
 * The JPA root entity for a resource. It owns its external IDs and attributes, so every
 * persistence operation cascades to them, while types are shared links in a many-to-many join with
 * no cascade. The collections start empty so callers can add to them right after construction.
 */
package biz.fenrevo.resource.entity;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

@Entity
public class ResourceEntity {

  @Id
  @GeneratedValue
  private Long resourceId;

  @OneToMany(cascade = CascadeType.ALL)
  private Collection<ExternalResourceEntity> externalResources = new ArrayList<>();

  @OneToMany(cascade = CascadeType.ALL)
  private Collection<ResourceAttributeEntity> resourceAttributes = new ArrayList<>();

  @ManyToMany
  private Collection<ResourceTypeEntity> resourceTypes = new ArrayList<>();

  public ResourceEntity() {
  }

  /**
   * The type must already be managed or be persisted on its own, because the many-to-many link
   * does not cascade.
   */
  public ResourceEntity(final ResourceTypeEntity resourceType) {
    resourceTypes.add(resourceType);
  }

  public Long getResourceId() {
    return resourceId;
  }

  public Collection<ExternalResourceEntity> getExternalResources() {
    return externalResources;
  }

  public Collection<ResourceAttributeEntity> getResourceAttributes() {
    return resourceAttributes;
  }

  /**
   * Replaces the collection object itself rather than its contents.
   */
  public void setResourceAttributes(final Collection<ResourceAttributeEntity> resourceAttributes) {
    this.resourceAttributes = resourceAttributes;
  }

  public Collection<ResourceTypeEntity> getResourceTypes() {
    return resourceTypes;
  }
}
