/*
 * A JPA entity for one external-system ID. It has no reference back to its resource, which reaches
 * it through the one-to-many collection in ResourceEntity.
 */
package biz.fenrevo.resource.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class ExternalResourceEntity {

  /**
   * Generated on persist, so it is null until the entity is saved.
   */
  @Id
  @GeneratedValue
  private Long externalResourceId;

  private String externalSystemId;

  private String externalId;

  /**
   * A no-argument constructor that JPA uses to build instances when it loads them.
   */
  public ExternalResourceEntity() {
  }

  public ExternalResourceEntity(final String externalSystemId, final String externalId) {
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
