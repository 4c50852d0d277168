/*
 * Converts resource persistence entities into API DTOs: resources, their attributes, external
 * references and types. Every transform overload returns null for a null input, so absence passes
 * through instead of failing. The resource overload builds the top-level DTO and, under three
 * flags, reads each requested association and maps it element by element through the other
 * overloads. An association whose flag is false is never read, and its array setter is not called.
 */
package biz.fenrevo.resource.core.util;

import biz.fenrevo.resource.api.ErrorCode;
import biz.fenrevo.resource.api.ResourceAttributeType;
import biz.fenrevo.resource.api.ResourceServiceException;
import biz.fenrevo.resource.api.dto.ExternalResource;
import biz.fenrevo.resource.api.dto.Resource;
import biz.fenrevo.resource.api.dto.ResourceAttribute;
import biz.fenrevo.resource.api.dto.ResourceType;
import biz.fenrevo.resource.entity.ExternalResourceEntity;
import biz.fenrevo.resource.entity.ResourceAttributeEntity;
import biz.fenrevo.resource.entity.ResourceEntity;
import biz.fenrevo.resource.entity.ResourceTypeEntity;

import java.util.Collection;

public final class ResourceTransformerUtil {

  /**
   * Copies the three identifiers straight into the DTO, with no lookups.
   */
  public static ExternalResource transform(final ExternalResourceEntity externalResourceEntity) {
    if (null == externalResourceEntity) {
      return null;
    }
    return new ExternalResource(externalResourceEntity.getExternalResourceId(),
        externalResourceEntity.getExternalSystemId(), externalResourceEntity.getExternalId());
  }

  /**
   * Picks the value column that matches the stored attribute type and carries the key and version
   * over unchanged.
   */
  public static ResourceAttribute transform(final ResourceAttributeEntity resourceAttributeEntity) {
    if (resourceAttributeEntity == null) {
      return null;
    }
    String attributeKey = resourceAttributeEntity.getAttributeKey();
    Long version = resourceAttributeEntity.getVersion();
    ResourceAttributeType resourceAttributeType = resourceAttributeEntity.getAttributeType();
    // The constants sit on the left of each equals, so a null type matches no branch and ends in
    // the exception below rather than a NullPointerException.
    if (ResourceAttributeType.BINARY.equals(resourceAttributeType)) {
      return new ResourceAttribute(attributeKey, resourceAttributeEntity.getBinaryValue(), version);
    } else if (ResourceAttributeType.NUMBER.equals(resourceAttributeType)) {
      return new ResourceAttribute(attributeKey, resourceAttributeEntity.getNumberValue(), version);
    } else if (ResourceAttributeType.TIMESTAMP.equals(resourceAttributeType)) {
      return new ResourceAttribute(attributeKey, resourceAttributeEntity.getTimeStampValue(), version);
    } else if (ResourceAttributeType.STRING.equals(resourceAttributeType)) {
      // STRING and TEXT differ only in this boolean (true here, false for TEXT) and in the column
      // they read.
      return new ResourceAttribute(attributeKey, true, resourceAttributeEntity.getStringValue(), version);
    } else if (ResourceAttributeType.TEXT.equals(resourceAttributeType)) {
      return new ResourceAttribute(attributeKey, false, resourceAttributeEntity.getTextValue(), version);
    } else {
      // Reached for any type outside the five branches, including null.
      throw new ResourceServiceException(ErrorCode.UNKNOWN_RESOURCE_ATTRIBUTE_TYPE, resourceAttributeType);
    }
  }

  /**
   * For example, flags (true, false, false) fill only the external resource array, and the
   * attribute and type getters are never called.
   */
  public static Resource transform(final ResourceEntity resourceEntity, final boolean fetchExternalResources,
      final boolean fetchResourceAttributes, final boolean fetchResourceTypes) {
    if (resourceEntity == null) {
      return null;
    }
    Resource resource = new Resource(resourceEntity.getResourceId());
    if (fetchExternalResources) {
      Collection<ExternalResourceEntity> externalResourceEntities = resourceEntity.getExternalResources();
      // A null collection leaves the array null, while an empty one gives a zero-length array, so
      // the DTO keeps the difference.
      ExternalResource[] externalResources = null;
      if (externalResourceEntities != null) {
        externalResources = new ExternalResource[externalResourceEntities.size()];
        int i = 0;
        // Elements land in the collection's iteration order, and a null entity in the collection
        // yields a null slot.
        for (ExternalResourceEntity externalResourceEntity : externalResourceEntities) {
          externalResources[i] = transform(externalResourceEntity);
          i++;
        }
      }
      resource.setExternalResourceArray(externalResources);
    }
    if (fetchResourceAttributes) {
      Collection<ResourceAttributeEntity> resourceAttributeEntities = resourceEntity.getResourceAttributes();
      ResourceAttribute[] resourceAttributes = null;
      if (resourceAttributeEntities != null) {
        resourceAttributes = new ResourceAttribute[resourceAttributeEntities.size()];
        int i = 0;
        for (ResourceAttributeEntity resourceAttributeEntity : resourceAttributeEntities) {
          resourceAttributes[i] = transform(resourceAttributeEntity);
          i++;
        }
      }
      resource.setResourceAttributeArray(resourceAttributes);
    }
    if (fetchResourceTypes) {
      Collection<ResourceTypeEntity> resourceTypeEntities = resourceEntity.getResourceTypes();
      ResourceType[] resourceTypes = null;
      if (resourceTypeEntities != null) {
        resourceTypes = new ResourceType[resourceTypeEntities.size()];
        int i = 0;
        for (ResourceTypeEntity resourceTypeEntity : resourceTypeEntities) {
          resourceTypes[i] = transform(resourceTypeEntity);
          i++;
        }
      }
      resource.setResourceTypeArray(resourceTypes);
    }
    return resource;
  }

  public static ResourceType transform(final ResourceTypeEntity resourceTypeEntity) {
    if (resourceTypeEntity == null) {
      return null;
    }
    // Also records the id of the resource that owns this type entity, read through getResource().
    return new ResourceType(resourceTypeEntity.getResourceTypeId(), resourceTypeEntity.getResourceTypeName(),
        resourceTypeEntity.getResource().getResourceId());
  }

  /**
   * The constructor is private and the class only holds static methods, so it is never
   * instantiated.
   */
  private ResourceTransformerUtil() {
  }
}
