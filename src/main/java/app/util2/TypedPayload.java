/*
 * Wraps either a String (type 0) or a byte array (type 1) together with an array of PayloadEntry.
 * Reading the string checks the type first. For a byte-built payload, getStringData throws
 * IllegalStateException with "ArrayBuffer expected, but got String".
 */
package app.util2;

import java.util.Objects;

public class TypedPayload {
  private final String stringData;
  private final byte[] bufferData;
  private final PayloadEntry[] accessors;
  private final int dataType;

  public TypedPayload(String data, PayloadEntry[] accessors) {
    stringData = data;
    bufferData = null;
    dataType = 0;
    this.accessors = accessors;
  }

  /**
   * A null byte array fails at once with NullPointerException. The String constructor accepts
   * null.
   */
  public TypedPayload(byte[] data, PayloadEntry[] accessors) {
    Objects.requireNonNull(data);
    bufferData = data;
    stringData = null;
    dataType = 1;
    this.accessors = accessors;
  }

  private void checkType(int type) {
    if (type != dataType)
      throw new IllegalStateException("Wrong data accessor type detected. " + typeName(dataType) + " expected, but got " + typeName(type));
  }

  /**
   * Any code other than 0 or 1 is shown as "Unknown" in the error message.
   */
  private String typeName(int type) {
    switch (type) {
      case 0:
        return "String";
      case 1:
        return "ArrayBuffer";
      default:
        return "Unknown";
    }
  }

  public String getStringData() {
    checkType(0);
    return stringData;
  }
}
