/*
 * A JPA entity for one attribute row: a key, a type stored by its enum name, and one column for
 * each kind of value, where the type says which column counts. Every field except the ID and the
 * version has a setter, so the persistence provider owns those two. The version column gives
 * optimistic locking, so a write made from a stale copy fails when it is flushed.
 */
package biz.fenrevo.resource.entity;

import biz.fenrevo.resource.api.ResourceAttributeType;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

@Entity
public class ResourceAttributeEntity {

  @Id
  @GeneratedValue
  private Long resourceAttributeId;

  private String attributeKey;

  /**
   * The type is stored by name, for example "STRING", so reordering the enum keeps old rows
   * readable. A new entity leaves it null, and the tests show the DTO conversion refuses that.
   */
  @Enumerated(EnumType.STRING)
  private ResourceAttributeType attributeType;

  private String stringValue;

  /**
   * A Lob, so long text is not limited by an ordinary string column; short values go in
   * stringValue instead.
   */
  @Lob
  private String textValue;

  @Lob
  private byte[] binaryValue;

  private Long numberValue;

  /**
   * TIMESTAMP keeps both the date and the time of day.
   */
  @Temporal(TemporalType.TIMESTAMP)
  private Date timeStampValue;

  /**
   * There is no setter because the provider sets this value and increments it on each update.
   */
  @Version
  private Long version;

  public String getAttributeKey() {
    return attributeKey;
  }

  public void setAttributeKey(final String attributeKey) {
    this.attributeKey = attributeKey;
  }

  public ResourceAttributeType getAttributeType() {
    return attributeType;
  }

  public void setAttributeType(final ResourceAttributeType attributeType) {
    this.attributeType = attributeType;
  }

  public String getStringValue() {
    return stringValue;
  }

  public void setStringValue(final String stringValue) {
    this.stringValue = stringValue;
  }

  public String getTextValue() {
    return textValue;
  }

  public void setTextValue(final String textValue) {
    this.textValue = textValue;
  }

  public byte[] getBinaryValue() {
    return binaryValue;
  }

  public void setBinaryValue(final byte[] binaryValue) {
    this.binaryValue = binaryValue;
  }

  public Long getNumberValue() {
    return numberValue;
  }

  public void setNumberValue(final Long numberValue) {
    this.numberValue = numberValue;
  }

  public Date getTimeStampValue() {
    return timeStampValue;
  }

  public void setTimeStampValue(final Date timeStampValue) {
    this.timeStampValue = timeStampValue;
  }

  public Long getVersion() {
    return version;
  }
}
