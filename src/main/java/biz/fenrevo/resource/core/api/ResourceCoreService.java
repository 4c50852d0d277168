/*
 * Extends the resource service with operations on persistence entities: creating a resource from a
 * type name or a type entity, adding a named type to an existing resource, and looking up types
 * and resources by name or id.
 */
package biz.fenrevo.resource.core.api;

import biz.fenrevo.resource.api.NoSuchResourceException;
import biz.fenrevo.resource.api.ResourceService;
import biz.fenrevo.resource.entity.ResourceEntity;
import biz.fenrevo.resource.entity.ResourceTypeEntity;

public interface ResourceCoreService extends ResourceService {

  ResourceEntity addTypeToResource(final Long entityId, final String typeName)
      throws NoSuchResourceException;

  ResourceEntity createResourceEntity(final String resourceTypeName);

  ResourceEntity createResourceEntityByType(final ResourceTypeEntity resourceTypeEntity);

  public ResourceTypeEntity getOrCreateResourceTypeEntity(final String typeName);

  public ResourceEntity getResourceEntityById(final Long entityId);

}
