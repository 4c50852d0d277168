/*
 * Stores and looks up resources with JPA through one injected EntityManager: resources, the types
 * they belong to, their typed attributes and the ids that outside systems give them. Public
 * DTO-returning methods delegate to entity-returning methods and then convert the result with
 * ResourceTransformerUtil. The boolean flags on the lookup methods decide which collections are
 * fetch-joined in the query and which the transformer copies into the DTO. Resource types are
 * found by name or created on demand, so every caller that names a type goes through
 * getOrCreateResourceTypeEntity.
 */
package biz.fenrevo.resource.core;

import biz.fenrevo.resource.api.ErrorCode;
import biz.fenrevo.resource.api.NoSuchResourceException;
import biz.fenrevo.resource.api.ResourceAttributeType;
import biz.fenrevo.resource.api.ResourceServiceException;
import biz.fenrevo.resource.api.dto.Resource;
import biz.fenrevo.resource.api.dto.ResourceAttribute;
import biz.fenrevo.resource.api.dto.ResourceType;
import biz.fenrevo.resource.core.api.ResourceCoreService;
import biz.fenrevo.resource.core.util.ResourceTransformerUtil;
import biz.fenrevo.resource.entity.ExternalResourceEntity;
import biz.fenrevo.resource.entity.ExternalResourceEntity_;
import biz.fenrevo.resource.entity.ResourceAttributeEntity;
import biz.fenrevo.resource.entity.ResourceEntity;
import biz.fenrevo.resource.entity.ResourceEntity_;
import biz.fenrevo.resource.entity.ResourceTypeEntity;
import biz.fenrevo.resource.entity.ResourceTypeEntity_;
import biz.fenrevo.util.lang.validation.ValidationUtil;

import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CollectionJoin;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.ParameterExpression;
import javax.persistence.criteria.Root;

public class ResourceServiceImpl implements ResourceCoreService {

  /**
   * Shared by every method and set only through setEm, so it must be set before any other call.
   */
  private EntityManager em;

  /**
   * Returns true when a new external id entry was added and false when the resource already had an
   * entry for this system. The match is on the system id alone, so a second, different external id
   * for the same system is not added.
   */
  public boolean addExternalIdToResource(Long resourceId, String systemId, String externalId)
      throws NoSuchResourceException {

    ValidationUtil.isNotEmpty(systemId, "systemId cannot be null or empty");
    ValidationUtil.isNotEmpty(externalId, "externalId cannot be null or empty.");

    // The lookup goes through getResourceEntityById, so a null resourceId fails its null check
    // before any query runs.
    ResourceEntity resourceEntity = getResourceEntityById(resourceId);

    if (resourceEntity == null) {
      throw new NoSuchResourceException("Resource not found with ID " + resourceId);
    }

    CriteriaBuilder cb = em.getCriteriaBuilder();

    CriteriaQuery<Long> cq = cb.createQuery(Long.class);
    Root<ResourceEntity> fromResource = cq.from(ResourceEntity.class);

    // An inner join, so only resources that have at least one external entry produce rows to
    // count.
    CollectionJoin<ResourceEntity, ExternalResourceEntity> join =
        fromResource.join(ResourceEntity_.externalResources);
    cq.where(cb.and(
        cb.equal(fromResource.get(ResourceEntity_.resourceId), resourceId),
        cb.equal(join.get(ExternalResourceEntity_.externalSystemId), systemId)));
    cq.select(cb.count(fromResource.get(ResourceEntity_.externalResources)));

    // A count query always returns exactly one row, so getSingleResult does not fail with a
    // no-result error here.
    Long count = em.createQuery(cq).getSingleResult();

    // For example, one existing entry for this system gives count 1, exists is true, nothing is
    // written and false is returned.
    boolean exists = (count != null) && (count > 0);
    if (!exists) {
      ExternalResourceEntity externalResourceEntity =
          new ExternalResourceEntity(systemId, externalId);
      resourceEntity.getExternalResources().add(externalResourceEntity);
      // The flush sends the insert to the database now, so constraint errors surface inside this
      // call rather than at commit.
      em.merge(resourceEntity);
      em.flush();
    }
    return !exists;
  }

  public ResourceAttribute addStringAttributeToResource(Long resourceId, String key,
      String attributeValue) {
    ValidationUtil.isNotNull(resourceId, "resourceId cannot be null");

    // Uses em.find directly, so a missing resource is rejected by the null check below rather than
    // by NoSuchResourceException.
    ResourceEntity resourceEntity = em.find(ResourceEntity.class, resourceId);
    ValidationUtil.isNotNull(resourceEntity, "Resource not found with ID " + resourceId);
    Collection<ResourceAttributeEntity> resourceAttributes =
        resourceEntity.getResourceAttributes();

    // Only key, string value and STRING type are set. Other fields keep whatever defaults the
    // entity has.
    ResourceAttributeEntity resourceAttributeEntity = new ResourceAttributeEntity();
    resourceAttributeEntity.setAttributeKey(key);
    resourceAttributeEntity.setStringValue(attributeValue);
    resourceAttributeEntity.setAttributeType(ResourceAttributeType.STRING);
    resourceAttributes.add(resourceAttributeEntity);

    em.merge(resourceEntity);
    em.flush();

    // The entity is converted after the flush, so it reflects the state written to the database.
    return ResourceTransformerUtil.transform(resourceAttributeEntity);
  }

  @Override
  public ResourceEntity addTypeToResource(Long resourceId, String typeName)
      throws NoSuchResourceException {
    // Creates the type by name if it does not exist yet, then links it. Unlike the other write
    // methods this one merges without flushing, so the write happens at the next flush or commit.
    ResourceEntity resource = getResourceEntityById(resourceId);
    if (resource == null) {
      throw new NoSuchResourceException("resource not found by resourceId [" + resourceId + "]");
    }

    ResourceTypeEntity resourceType = getOrCreateResourceTypeEntity(typeName);
    resource.getResourceTypes().add(resourceType);
    em.merge(resource);
    return resource;
  }

  public Resource createResource(String resourceTypeName) {
    ResourceEntity resourceEntity = createResourceEntity(resourceTypeName);
    // All three flags are false because a new resource has no external ids or attributes to copy.
    return ResourceTransformerUtil.transform(resourceEntity, false, false, false);
  }

  @Override
  public ResourceEntity createResourceEntity(String resourceTypeName) {
    ResourceTypeEntity resourceType = getOrCreateResourceTypeEntity(resourceTypeName);
    // The type is persisted first, if it is new, so the resource never points at an unsaved type.
    return createResourceEntityByType(resourceType);
  }

  @Override
  public ResourceEntity createResourceEntityByType(ResourceTypeEntity resourceType) {
    ValidationUtil.isNotNull(resourceType, "resourceType cannot be null");
    ResourceEntity resourceEntity = new ResourceEntity(resourceType);
    // A resource whose type is null is rejected before it is persisted.
    em.persist(resourceEntity);
    return resourceEntity;
  }

  /**
   * The DTO form of getOrCreateResourceTypeEntity. It has the same lookup or create behaviour and
   * the same null rule.
   */
  public ResourceType getOrCreateResourceType(String resourceTypeName) {
    ResourceTypeEntity resourceTypeEntity = getOrCreateResourceTypeEntity(resourceTypeName);
    return ResourceTransformerUtil.transform(resourceTypeEntity);
  }

  @Override
  public ResourceTypeEntity getOrCreateResourceTypeEntity(String resourceTypeName) {
    ValidationUtil.isNotNull(resourceTypeName, "resourceTypeName cannot be null");

    ResourceTypeEntity resourceTypeEntity = getResourceTypeEntityByName(resourceTypeName);

    // When no type has this name, one is created and flushed at once. A later lookup by the same
    // name then finds the stored row, so each name maps to one type.
    if (resourceTypeEntity == null) {
      resourceTypeEntity = new ResourceTypeEntity(resourceTypeName);
      em.persist(resourceTypeEntity);
      em.flush();
    }

    return resourceTypeEntity;
  }

  @Deprecated
  public Resource getResourceByExternalId(String systemId, String externalId) {
    // Fetches no collections, so the returned DTO carries only what the transformer copies without
    // them.
    return getResourceByExternalId(systemId, externalId, false, false, false);
  }

  public Resource getResourceByExternalId(String systemId, String externalId,
      boolean fetchExternalResources, boolean fetchResourceAttributes, boolean fetchResourceTypes) {
    CriteriaBuilder cb = em.getCriteriaBuilder();
    CriteriaQuery<ResourceEntity> cq = cb.createQuery(ResourceEntity.class);

    Root<ResourceEntity> resource = cq.from(ResourceEntity.class);
    // This inner join filters by the external id and is separate from the optional fetch joins
    // below. Fetching through it would load only the matching entry instead of the whole
    // collection.
    CollectionJoin<ResourceEntity, ExternalResourceEntity> externalResource =
        resource.join(ResourceEntity_.externalResources);

    if (fetchExternalResources) {
      resource.fetch(ResourceEntity_.externalResources, JoinType.LEFT);
    }
    if (fetchResourceAttributes) {
      resource.fetch(ResourceEntity_.resourceAttributes, JoinType.LEFT);
    }
    if (fetchResourceTypes) {
      resource.fetch(ResourceEntity_.resourceTypes, JoinType.LEFT);
    }

    cq.where(
        cb.and(
            cb.equal(externalResource.get(ExternalResourceEntity_.externalSystemId), systemId),
            cb.equal(externalResource.get(ExternalResourceEntity_.externalId), externalId)));

    // A fetch join repeats the resource once per element of its collection; distinct keeps one.
    cq.select(resource).distinct(true);

    // An empty result returns null rather than throwing. Two or more distinct resources sharing
    // the same system and external id pair raise MORE_THAN_ONE_RESULT, with the count passed as a
    // long.
    List<ResourceEntity> resourceEntities = em.createQuery(cq).getResultList();

    if ((resourceEntities == null) || resourceEntities.isEmpty()) {
      return null;
    }
    if (resourceEntities.size() > 1) {
      throw new ResourceServiceException(ErrorCode.MORE_THAN_ONE_RESULT,
          new Object[] { (long) resourceEntities.size() });
    }
    return ResourceTransformerUtil.transform(resourceEntities.get(0),
        fetchExternalResources,
        fetchResourceAttributes,
        fetchResourceTypes);
  }

  @Deprecated
  public Resource getResourceById(Long resourceId) {
    return getResourceById(resourceId, false, false, false);
  }

  public Resource getResourceById(Long resourceId, boolean fetchExternalResources,
      boolean fetchResourceAttributes, boolean fetchResourceTypes) {
    // No existence check here, so a missing id passes a null entity to the transformer.
    ResourceEntity resourceEntity = getResourceEntityById(resourceId);
    return ResourceTransformerUtil.transform(resourceEntity, fetchExternalResources,
        fetchResourceAttributes, fetchResourceTypes);
  }

  @Override
  public ResourceEntity getResourceEntityById(Long resourceId) {
    ValidationUtil.isNotNull(resourceId, "resourceId cannot be null");
    // em.find returns null when no row has this id. Callers that need a resource check for that
    // themselves.
    return em.find(ResourceEntity.class, resourceId);
  }

  public List<Resource> getResourcesByType(String typeName) {
    ValidationUtil.isNotNull(typeName, "typeName cannot be null");

    CriteriaBuilder cb = em.getCriteriaBuilder();
    // multiselect with a non-tuple result class makes JPA build each Resource through a
    // constructor that takes only the resource id. Each element therefore holds just its id.
    CriteriaQuery<Resource> criteriaQuery = cb.createQuery(Resource.class);

    Root<ResourceEntity> resourceEntity = criteriaQuery.from(ResourceEntity.class);
    CollectionJoin<ResourceEntity, ResourceTypeEntity> resourceTypes =
        resourceEntity.join(ResourceEntity_.resourceTypes);

    criteriaQuery.multiselect(resourceEntity.get(ResourceEntity_.resourceId));
    criteriaQuery.where(cb.equal(resourceTypes.get(ResourceTypeEntity_.resourceTypeName),
        typeName));

    return em.createQuery(criteriaQuery).getResultList();
  }

  private ResourceTypeEntity getResourceTypeEntityByName(String resourceTypeName) {
    ValidationUtil.isNotNull(resourceTypeName, "resourceTypeName cannot be null");

    CriteriaBuilder cb = em.getCriteriaBuilder();
    CriteriaQuery<ResourceTypeEntity> criteriaQuery =
        cb.createQuery(ResourceTypeEntity.class);
    Root<ResourceTypeEntity> resourceTypeEntity = criteriaQuery.from(ResourceTypeEntity.class);
    // The name is bound as a parameter rather than placed into the query text as a literal.
    ParameterExpression<String> resourceTypeNameParameter = cb.parameter(String.class);

    criteriaQuery.where(cb.equal(
        resourceTypeEntity.get(ResourceTypeEntity_.resourceTypeName),
        resourceTypeNameParameter));

    TypedQuery<ResourceTypeEntity> typedQuery = em.createQuery(criteriaQuery);

    typedQuery.setParameter(resourceTypeNameParameter, resourceTypeName);

    List<ResourceTypeEntity> resourceTypeEntities = typedQuery.getResultList();

    if ((resourceTypeEntities == null) || resourceTypeEntities.isEmpty()) {
      return null;
    }
    // If several types share a name, the first row returned wins. The query sets no order, so
    // which row that is depends on the database.
    return resourceTypeEntities.get(0);
  }

  /**
   * Replaces all attributes of the resource. A null collection clears them and adds none.
   */
  public void saveResourceAttributes(Long resourceId,
      Collection<ResourceAttribute> newResourceAttributes) {
    ResourceEntity resource = getResourceEntityById(resourceId);
    ValidationUtil.isNotNull(resource, "Resource not found with ID " + resourceId);
    Collection<ResourceAttributeEntity> resourceAttributes =
        resource.getResourceAttributes();
    // Each old attribute entity is removed explicitly before the collection is cleared. Clearing
    // the collection on its own would only unlink the rows unless the mapping removes orphans.
    for (ResourceAttributeEntity resourceAttributeEntity : resourceAttributes) {
      em.remove(resourceAttributeEntity);
    }
    resourceAttributes.clear();

    if (newResourceAttributes != null) {
      for (ResourceAttribute resourceAttribute : newResourceAttributes) {
        ResourceAttributeEntity resourceAttributeEntity = transform(resourceAttribute);
        // Each new entity is persisted before it is added, so the merge below links entities that
        // are already managed.
        em.persist(resourceAttributeEntity);
        resourceAttributes.add(resourceAttributeEntity);
      }
    }

    resource.setResourceAttributes(resourceAttributes);
    em.merge(resource);
  }

  public void setEm(EntityManager em) {
    this.em = em;
  }

  /**
   * Copies only the value field that matches the attribute type. For example, a NUMBER attribute
   * gets its number value set and every other value field is left empty.
   */
  private ResourceAttributeEntity transform(ResourceAttribute resourceAttribute) {
    if (resourceAttribute == null) {
      return null;
    }
    ResourceAttributeEntity rae = new ResourceAttributeEntity();
    rae.setAttributeKey(resourceAttribute.getAttributeKey());
    ResourceAttributeType attributeType = resourceAttribute.getAttributeType();
    rae.setAttributeType(attributeType);
    switch (attributeType) {
      case BINARY:
        rae.setBinaryValue(resourceAttribute.getBinaryValue());
        break;
      case NUMBER:
        rae.setNumberValue(resourceAttribute.getNumberValue());
        break;
      case STRING:
        rae.setStringValue(resourceAttribute.getStringValue());
        break;
      case TEXT:
        rae.setTextValue(resourceAttribute.getTextValue());
        break;
      case TIMESTAMP:
        rae.setTimeStampValue(resourceAttribute.getTimeStampValue());
        break;
    }

    return rae;
  }
}
