/*
 * A unit test of the conversion from attribute entity to DTO that needs no database: a STRING
 * entity must become a STRING DTO with its string value and no text value.
 */
package biz.fenrevo.resource.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import biz.fenrevo.resource.api.ResourceAttributeType;
import biz.fenrevo.resource.api.dto.ResourceAttribute;
import biz.fenrevo.resource.entity.ResourceAttributeEntity;

import org.junit.Test;

public class ResourceAttributeTransformerUtilTest {

  @Test
  public void stringAttributeKeepsItsStringValue() {
    ResourceAttributeEntity entity = new ResourceAttributeEntity();
    entity.setAttributeKey("room");
    entity.setAttributeType(ResourceAttributeType.STRING);
    entity.setStringValue("B12");

    ResourceAttribute attribute =
        ResourceAttributeTransformerUtil.transformResourceAttributeEntityToDTO(entity);

    assertEquals(ResourceAttributeType.STRING, attribute.getAttributeType());
    assertEquals("B12", attribute.getStringValue());
    // Checks that the value did not land in the TEXT field, which also holds a String.
    assertNull(attribute.getTextValue());
  }
}
