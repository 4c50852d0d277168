/*
 * A DTO for one typed attribute. Each public constructor fixes the type from the Java type of its
 * value, sets just that value field and leaves the others null. All of them delegate to the
 * private constructor, so key, type and version are always set in one place. The tests pass a null
 * version when they build attributes that are not stored yet.
 */
package biz.fenrevo.resource.api.dto;

import biz.fenrevo.resource.api.ResourceAttributeType;

import java.util.Date;

/**
 * A typed attribute: only the value that matches its type is set.
 */
public class ResourceAttribute {

  private final String attributeKey;
  private final ResourceAttributeType attributeType;
  private final Long version;
  /**
   * The value fields cannot be final because they are assigned after the delegating this(...)
   * call, and the private constructor does not set them.
   */
  private byte[] binaryValue;
  private Long numberValue;
  private String stringValue;
  private String textValue;
  private Date timeStampValue;

  public ResourceAttribute(final String key, final byte[] value, final Long version) {
    this(key, ResourceAttributeType.BINARY, version);
    this.binaryValue = value;
  }

  public ResourceAttribute(final String key, final Long value, final Long version) {
    this(key, ResourceAttributeType.NUMBER, version);
    this.numberValue = value;
  }

  public ResourceAttribute(final String key, final Date value, final Long version) {
    this(key, ResourceAttributeType.TIMESTAMP, version);
    this.timeStampValue = value;
  }

  /**
   * A STRING attribute when shortString is true, else a TEXT attribute.
   */
  public ResourceAttribute(final String key, final boolean shortString, final String value,
      final Long version) {
    // A boolean chooses the type because STRING and TEXT both hold a String; for example
    // ("manual", false, "Load paper.", null) gives a TEXT attribute with textValue set and
    // stringValue null.
    this(key, shortString ? ResourceAttributeType.STRING : ResourceAttributeType.TEXT, version);
    if (shortString) {
      this.stringValue = value;
    } else {
      this.textValue = value;
    }
  }

  private ResourceAttribute(final String key, final ResourceAttributeType type,
      final Long version) {
    this.attributeKey = key;
    this.attributeType = type;
    this.version = version;
  }

  public String getAttributeKey() {
    return attributeKey;
  }

  public ResourceAttributeType getAttributeType() {
    return attributeType;
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public byte[] getBinaryValue() {
    return binaryValue;
  }

  public Long getNumberValue() {
    return numberValue;
  }

  public String getStringValue() {
    return stringValue;
  }

  public String getTextValue() {
    return textValue;
  }

  public Date getTimeStampValue() {
    return timeStampValue;
  }

  public Long getVersion() {
    return version;
  }
}
