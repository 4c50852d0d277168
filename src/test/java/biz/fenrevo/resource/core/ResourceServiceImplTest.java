/*
 * Integration tests of ResourceServiceImpl against a database through the "resource" persistence
 * unit. The factory is built once per class. Each test gets its own EntityManager, which is handed
 * to a new service through setEm before the transaction begins. Tests write through the service
 * and then call reload, so later reads build DTOs from stored rows and not from objects still in
 * memory. Besides the ResourceService methods, the tests also use addTypeToResource and
 * createResourceEntity.
 */
package biz.fenrevo.resource.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import biz.fenrevo.resource.api.ErrorCode;
import biz.fenrevo.resource.api.NoSuchResourceException;
import biz.fenrevo.resource.api.ResourceAttributeType;
import biz.fenrevo.resource.api.ResourceServiceException;
import biz.fenrevo.resource.api.dto.Resource;
import biz.fenrevo.resource.api.dto.ResourceAttribute;
import biz.fenrevo.resource.api.dto.ResourceType;
import biz.fenrevo.resource.entity.ResourceAttributeEntity;
import biz.fenrevo.resource.entity.ResourceEntity;

import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each test runs in its own transaction on the shipped persistence unit and is rolled back.
 */
public class ResourceServiceImplTest {

  /**
   * Static because every test shares the factory; it is closed once, after the last test.
   */
  private static EntityManagerFactory emf;
  private EntityManager em;
  private ResourceServiceImpl service;

  @BeforeClass
  public static void openUnit() {
    emf = Persistence.createEntityManagerFactory("resource");
  }

  @AfterClass
  public static void closeUnit() {
    emf.close();
  }

  @Before
  public void begin() {
    em = emf.createEntityManager();
    service = new ResourceServiceImpl();
    // The service needs an EntityManager before its first call, and it is set by hand because no
    // container injects one.
    service.setEm(em);
    em.getTransaction().begin();
  }

  @After
  public void rollBack() {
    // Rolling back instead of committing leaves the database unchanged, so no test sees another
    // test's rows.
    em.getTransaction().rollback();
    em.close();
  }

  /** Writes the pending changes and forgets the loaded entities, so reads go to the database. */
  private void reload() {
    // The flush must come first, because clearing without it would drop the inserts that are still
    // pending.
    em.flush();
    em.clear();
  }

  @Test
  public void createResourceMakesTheTypeOnce() {
    Long first = service.createResource("device").getResourceId();
    Long second = service.createResource("device").getResourceId();
    ResourceEntity third = service.createResourceEntity("device");
    reload();

    assertNotNull(first);
    assertNotEquals(first, second);
    // Fetches only the types; reading index 0 relies on createResource giving the new resource one
    // type.
    Long typeId = service.getResourceById(first, false, false, true).getResourceTypeArray()[0]
        .getResourceTypeId();
    for (Long id : Arrays.asList(second, third.getResourceId())) {
      ResourceType[] types = service.getResourceById(id, false, false, true).getResourceTypeArray();
      assertEquals(1, types.length);
      assertEquals(typeId, types[0].getResourceTypeId());
    }
  }

  @Test
  public void getOrCreateResourceTypeReturnsTheSameType() {
    ResourceType created = service.getOrCreateResourceType("device");
    ResourceType found = service.getOrCreateResourceType("device");

    assertNotNull(created.getResourceId());
    assertEquals(created.getResourceTypeId(), found.getResourceTypeId());
    assertEquals(created.getResourceId(), found.getResourceId());
    assertEquals("device", found.getResourceTypeName());
    assertNotEquals(created.getResourceTypeId(),
        service.getOrCreateResourceType("person").getResourceTypeId());
  }

  @Test
  public void addTypeToResource() throws Exception {
    Long id = service.createResource("device").getResourceId();
    service.addTypeToResource(id, "asset");
    reload();

    Set<String> names = new TreeSet<>();
    for (ResourceType type : service.getResourceById(id, false, false, true)
        .getResourceTypeArray()) {
      names.add(type.getResourceTypeName());
    }
    assertEquals(new TreeSet<>(Arrays.asList("asset", "device")), names);
  }

  @Test
  public void addExternalIdToResourceLinksOneIdPerSystem() throws Exception {
    Long id = service.createResource("device").getResourceId();

    assertTrue(service.addExternalIdToResource(id, "inventory", "INV-1"));
    assertFalse(service.addExternalIdToResource(id, "inventory", "INV-2"));
    assertTrue(service.addExternalIdToResource(id, "crm", "C-1"));
    assertThrows(IllegalArgumentException.class,
        () -> service.addExternalIdToResource(id, "", "X"));
    reload();

    assertEquals(2, service.getResourceById(id, true, false, false)
        .getExternalResourceArray().length);
  }

  @Test
  public void addStringAttributeToResourceKeepsRepeatedKeys() {
    Long id = service.createResource("device").getResourceId();

    ResourceAttribute added = service.addStringAttributeToResource(id, "room", "B12");
    service.addStringAttributeToResource(id, "room", "C3");
    reload();

    // These checks read the DTO returned by the add call, which a reload does not change.
    assertEquals(ResourceAttributeType.STRING, added.getAttributeType());
    assertEquals("B12", added.getStringValue());
    ResourceAttribute[] attributes =
        service.getResourceById(id, false, true, false).getResourceAttributeArray();
    assertEquals(2, attributes.length);
  }

  @Test
  public void saveResourceAttributesReplacesAll() {
    Long id = service.createResource("device").getResourceId();
    service.addStringAttributeToResource(id, "old", "gone");
    Date bought = new Date(86_400_000L);

    // The versions are null because none of these attributes is stored yet.
    service.saveResourceAttributes(id, Arrays.asList(
        new ResourceAttribute("firmware", new byte[] { 1, 2 }, null),
        new ResourceAttribute("pages", 1200L, null),
        new ResourceAttribute("room", true, "B12", null),
        new ResourceAttribute("manual", false, "Load paper.", null),
        new ResourceAttribute("bought", bought, null)));
    reload();

    ResourceAttribute[] saved =
        service.getResourceById(id, false, true, false).getResourceAttributeArray();
    assertEquals(5, saved.length);
    for (ResourceAttribute attribute : saved) {
      switch (attribute.getAttributeType()) {
        case BINARY:
          assertArrayEquals(new byte[] { 1, 2 }, attribute.getBinaryValue());
          break;
        case NUMBER:
          assertEquals(Long.valueOf(1200L), attribute.getNumberValue());
          break;
        case STRING:
          assertEquals("B12", attribute.getStringValue());
          break;
        case TEXT:
          assertEquals("Load paper.", attribute.getTextValue());
          break;
        case TIMESTAMP:
          // The times are compared as milliseconds because a value loaded back as
          // java.sql.Timestamp need not be equal to a Date under equals.
          assertEquals(bought.getTime(), attribute.getTimeStampValue().getTime());
          break;
      }
    }

    // Null clears the attributes rather than failing.
    service.saveResourceAttributes(id, null);
    reload();
    assertEquals(0, service.getResourceById(id, false, true, false)
        .getResourceAttributeArray().length);
  }

  @Test
  public void getResourceById() throws Exception {
    Long id = service.createResource("device").getResourceId();
    service.addExternalIdToResource(id, "inventory", "INV-1");
    service.addStringAttributeToResource(id, "room", "B12");
    reload();

    Resource plain = service.getResourceById(id, false, false, false);
    assertEquals(id, plain.getResourceId());
    assertNull(plain.getExternalResourceArray());
    assertNull(plain.getResourceAttributeArray());
    assertNull(plain.getResourceTypeArray());

    Resource full = service.getResourceById(id, true, true, true);
    assertEquals("INV-1", full.getExternalResourceArray()[0].getExternalId());
    assertEquals("B12", full.getResourceAttributeArray()[0].getStringValue());
    assertEquals("device", full.getResourceTypeArray()[0].getResourceTypeName());

    // -1 is taken as an ID that no row has, so the result is null rather than an exception.
    assertNull(service.getResourceById(-1L, true, true, true));
  }

  @Test
  public void getResourceByExternalId() throws Exception {
    Long id = service.createResource("device").getResourceId();
    Long other = service.createResource("device").getResourceId();
    service.addExternalIdToResource(id, "inventory", "INV-1");
    service.addExternalIdToResource(id, "crm", "C-1");
    service.addExternalIdToResource(other, "inventory", "INV-2");
    service.addExternalIdToResource(other, "crm", "C-1");
    service.addTypeToResource(id, "asset");
    service.addStringAttributeToResource(id, "room", "B12");
    service.addStringAttributeToResource(id, "floor", "2");
    reload();

    Resource found = service.getResourceByExternalId("inventory", "INV-1", false, false, false);
    assertEquals(id, found.getResourceId());
    assertNull(found.getExternalResourceArray());
    // The ID must match within the given system: C-1 exists only under crm, so this lookup finds
    // nothing.
    assertNull(service.getResourceByExternalId("inventory", "C-1", false, false, false));

    Resource full = service.getResourceByExternalId("inventory", "INV-1", true, true, true);
    assertEquals(id, full.getResourceId());
    // Both of the resource's external IDs come back, not just the one searched for, and its types
    // are device and asset.
    assertEquals(2, full.getExternalResourceArray().length);
    assertEquals(2, full.getResourceAttributeArray().length);
    assertEquals(2, full.getResourceTypeArray().length);
    Resource attributes = service.getResourceByExternalId("inventory", "INV-1", false, true, false);
    assertEquals(2, attributes.getResourceAttributeArray().length);
    assertNull(attributes.getResourceTypeArray());

    ResourceServiceException twice = assertThrows(ResourceServiceException.class,
        () -> service.getResourceByExternalId("crm", "C-1", false, false, false));
    assertEquals(ErrorCode.MORE_THAN_ONE_RESULT, twice.getErrorCode());
    // The argument is 2 here, matching the two resources that share crm C-1.
    assertEquals("MORE_THAN_ONE_RESULT [2]", twice.getMessage());
  }

  @Test
  public void getResourcesByType() throws Exception {
    Long first = service.createResource("device").getResourceId();
    Long second = service.createResource("person").getResourceId();
    service.addTypeToResource(second, "device");
    service.createResource("person");
    reload();

    Set<Long> ids = new TreeSet<>();
    for (Resource resource : service.getResourcesByType("device")) {
      ids.add(resource.getResourceId());
    }
    assertEquals(new TreeSet<>(Arrays.asList(first, second)), ids);
  }

  @Test
  public void unknownResourceIsRefused() {
    assertThrows(NoSuchResourceException.class,
        () -> service.addExternalIdToResource(-1L, "inventory", "INV-1"));
    assertThrows(NoSuchResourceException.class, () -> service.addTypeToResource(-1L, "asset"));
  }

  @Test
  public void attributeWithoutTypeIsUnknown() {
    ResourceEntity resource = service.createResourceEntity("device");
    resource.getResourceAttributes().add(new ResourceAttributeEntity());

    ResourceServiceException unknown = assertThrows(ResourceServiceException.class,
        () -> service.getResourceById(resource.getResourceId(), false, true, false));
    assertEquals(ErrorCode.UNKNOWN_RESOURCE_ATTRIBUTE_TYPE, unknown.getErrorCode());
  }
}
