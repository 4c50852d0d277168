/*
 * A runnable demo that builds resources in one committed transaction and reads them back in a
 * second. It makes two devices and a person, and gives the printer a second type, external IDs and
 * five attributes. It then prints the printer by ID, finds the person by its crm ID and lists
 * every device. Unlike in the tests, the writes are committed, so they stay in the database.
 */
package biz.fenrevo.resource.example;

import biz.fenrevo.resource.api.dto.ExternalResource;
import biz.fenrevo.resource.api.dto.Resource;
import biz.fenrevo.resource.api.dto.ResourceAttribute;
import biz.fenrevo.resource.api.dto.ResourceType;
import biz.fenrevo.resource.core.ResourceServiceImpl;

import java.util.Arrays;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Wires the service to the shipped persistence unit and prints what it returns.
 */
public class ResourceExample {

  public static void main(final String[] args) throws Exception {
    EntityManagerFactory emf = Persistence.createEntityManagerFactory("resource");
    EntityManager em = emf.createEntityManager();
    ResourceServiceImpl service = new ResourceServiceImpl();
    service.setEm(em);

    // All the writes share one transaction, so they commit together.
    em.getTransaction().begin();
    Long printer = service.createResource("device").getResourceId();
    Long scanner = service.createResource("device").getResourceId();
    Long alice = service.createResource("person").getResourceId();
    // The printer keeps device and gains asset, so it has two types.
    service.addTypeToResource(printer, "asset");
    service.addExternalIdToResource(printer, "inventory", "INV-1");
    service.addExternalIdToResource(printer, "crm", "C-7");
    service.addExternalIdToResource(scanner, "inventory", "INV-2");
    service.addExternalIdToResource(alice, "crm", "P-3");
    // The versions are null because these attributes are not stored yet.
    service.saveResourceAttributes(printer, Arrays.asList(
        new ResourceAttribute("pages", 1200L, null),
        new ResourceAttribute("bought", new Date(0), null),
        new ResourceAttribute("firmware", new byte[] { 1, 2, 3 }, null),
        new ResourceAttribute("manual", false, "Load paper, then print.", null)));
    // This must come after saveResourceAttributes, which replaces the whole set; in the other
    // order the room attribute would be removed.
    service.addStringAttributeToResource(printer, "room", "B12");
    em.getTransaction().commit();

    em.getTransaction().begin();
    print("getResourceById", service.getResourceById(printer, true, true, true));
    // External IDs and types are fetched but attributes are not, so the attribute array stays null
    // and print skips it.
    print("getResourceByExternalId",
        service.getResourceByExternalId("crm", "P-3", true, false, true));
    // The resources that stand for types have no type of their own, so only the printer and the
    // scanner are listed.
    for (Resource device : service.getResourcesByType("device")) {
      System.out.println("getResourcesByType device: resource " + device.getResourceId());
    }
    em.getTransaction().commit();
    em.close();
    emf.close();
  }

  /**
   * Prints only the arrays that were fetched; a null array was not requested and is skipped.
   */
  private static void print(final String call, final Resource resource) {
    System.out.println(call + ": resource " + resource.getResourceId());
    if (resource.getResourceTypeArray() != null) {
      for (ResourceType type : resource.getResourceTypeArray()) {
        System.out.println("  type " + type.getResourceTypeName() + " (id "
            + type.getResourceTypeId() + ", resource " + type.getResourceId() + ")");
      }
    }
    if (resource.getExternalResourceArray() != null) {
      for (ExternalResource external : resource.getExternalResourceArray()) {
        System.out.println("  external " + external.getExternalSystemId() + " = "
            + external.getExternalId());
      }
    }
    if (resource.getResourceAttributeArray() != null) {
      for (ResourceAttribute attribute : resource.getResourceAttributeArray()) {
        // Lists all five value slots, of which a typed attribute fills one, for example "firmware
        // BINARY [[1, 2, 3], null, null, null, null]". The byte array goes through Arrays.toString
        // because its own toString does not show the contents.
        Object value = Arrays.asList(attribute.getBinaryValue() == null ? null
            : Arrays.toString(attribute.getBinaryValue()), attribute.getNumberValue(),
            attribute.getStringValue(), attribute.getTextValue(), attribute.getTimeStampValue());
        System.out.println("  attribute " + attribute.getAttributeKey() + " "
            + attribute.getAttributeType() + " " + value + " version " + attribute.getVersion());
      }
    }
  }
}
