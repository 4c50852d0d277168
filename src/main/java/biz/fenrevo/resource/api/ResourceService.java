/*
 * Defines the service for resources: create them under a named type, link them to IDs in external
 * systems, attach typed attributes and read them back as DTOs. The read methods with three boolean
 * flags choose which of the external IDs, attributes and types get filled in.
 */
package biz.fenrevo.resource.api;

import biz.fenrevo.resource.api.dto.Resource;
import biz.fenrevo.resource.api.dto.ResourceAttribute;
import biz.fenrevo.resource.api.dto.ResourceType;

import java.util.Collection;
import java.util.List;

/**
 * Resources, their types, their IDs in external systems and their typed attributes, as DTOs.
 */
public interface ResourceService {

  /**
   * The tests expect true when the link is added and false when the resource already has an ID for
   * that system.
   */
  boolean addExternalIdToResource(final Long resourceId, final String systemId,
      final String externalId) throws NoSuchResourceException;

  ResourceAttribute addStringAttributeToResource(final Long resourceId, final String key,
      final String attributeValue);

  Resource createResource(final String resourceTypeName);

  ResourceType getOrCreateResourceType(final String resourceTypeName);

  @Deprecated
  Resource getResourceByExternalId(final String systemId, final String externalId);

  Resource getResourceByExternalId(final String systemId, final String externalId,
      final boolean fetchExternalResources, final boolean fetchResourceAttributes,
      final boolean fetchResourceTypes);

  @Deprecated
  Resource getResourceById(final Long resourceId);

  /**
   * The tests expect an array whose flag is false to stay null, and null for an unknown ID.
   */
  Resource getResourceById(final Long resourceId, final boolean fetchExternalResources,
      final boolean fetchResourceAttributes, final boolean fetchResourceTypes);

  List<Resource> getResourcesByType(final String typeName);

  /**
   * The tests expect the given attributes to replace all existing ones, and null to remove them
   * all.
   */
  void saveResourceAttributes(final Long resourceId,
      final Collection<ResourceAttribute> newResourceAttributes);
}
