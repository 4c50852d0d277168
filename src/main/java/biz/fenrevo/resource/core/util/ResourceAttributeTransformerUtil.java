/*
 * Converts a stored resource attribute entity into its API DTO, copying the key and version and
 * picking the single value field to carry from the entity's attribute type.
 */
package biz.fenrevo.resource.core.util;

import biz.fenrevo.resource.api.ResourceAttributeType;
import biz.fenrevo.resource.api.dto.ResourceAttribute;
import biz.fenrevo.resource.entity.ResourceAttributeEntity;

public final class ResourceAttributeTransformerUtil {

  /**
   * Transform ResourceAttributeEntity to DTO.
   * 
   * @param resourceAttributeEntity
   *          Entity
   * @return Transformed DTO
   */
  public static ResourceAttribute transformResourceAttributeEntityToDTO(
      final ResourceAttributeEntity resourceAttributeEntity) {
    // The entity and its attribute type must be non-null, since both are dereferenced before any
    // value is read.
    String key = resourceAttributeEntity.getAttributeKey();
    // Checks run in the order BINARY, NUMBER, TIMESTAMP, and the first match returns, so each
    // entity yields exactly one typed value.
    if (resourceAttributeEntity.getAttributeType().equals(ResourceAttributeType.BINARY)) {
      return new ResourceAttribute(key, resourceAttributeEntity.getBinaryValue(),
          resourceAttributeEntity.getVersion());
    }
    if (resourceAttributeEntity.getAttributeType().equals(ResourceAttributeType.NUMBER)) {
      return new ResourceAttribute(key, resourceAttributeEntity.getNumberValue(),
          resourceAttributeEntity.getVersion());
    }
    if (resourceAttributeEntity.getAttributeType().equals(ResourceAttributeType.TIMESTAMP)) {
      return new ResourceAttribute(key, resourceAttributeEntity.getTimeStampValue(),
          resourceAttributeEntity.getVersion());
    }
    // Any other type carries a text value; only STRING counts as a short string, read from the
    // string value.
    boolean shortString = resourceAttributeEntity.getAttributeType()
        .equals(ResourceAttributeType.STRING);
    return new ResourceAttribute(key, shortString, shortString
        ? resourceAttributeEntity.getStringValue() : resourceAttributeEntity.getTextValue(),
        resourceAttributeEntity.getVersion());

  }

  /**
   * The private constructor keeps this static-only helper from being instantiated.
   */
  private ResourceAttributeTransformerUtil() {
  }

}
