/*
 * Keeps the string and security bindings of an object reference in parallel arrays of 255 slots.
 * They are read from and written to an NDR stream as two lists, each ended by a zero short, after
 * two header shorts from which the reader works out where each list stops. The first binding of
 * type 7 also becomes the network address, which getHostName, getPort, equals and hashCode use,
 * and setPort supplies a port for it. A cursor walks the type 7 bindings in order, and toString
 * caches its text until a binding is added.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.io.Serializable;

/**
 * Holds a set of string bindings and security bindings.
 */

final class ObjRefBindings
  implements Serializable
{
  static final int VALUE_8                    = 8;
  static final int NETWORK_ADDRESS_TYPE       = 7;
  static final int VALUE_14                   = 14;
  static final int VALUE_12                   = 12;
  static final int VALUE_18                   = 18;
  static final int VALUE_13                   = 13;
  static final int VALUE_4                    = 4;
  static final int VALUE_31                   = 31;
  static final int MAX_UNSIGNED_SHORT         = 65535;
  static final int VALUE_10                   = 10;

  private static final int MAX_ENTRIES = 255;

  static private String decrypt(String s)
  {
    char[] a = s.toCharArray();
    for (int i = 0, n = a.length; i < n; i++)
      a[i] ^= (i % 5 == 0) ? (char)0x66 : (i % 5 == 1) ? (char)0x69 : (i % 5 == 2) ? (char)0x6a : (i % 5 == 3) ? (char)0x6b : (char)0x38;
    return new String(a);
  }

  /**
   * Holds the string binding types.
   */
  private int[] stringTypes;

  private String[] stringValues;

  private int stringCount, securityCount;

  /**
   * Holds the authentication services, authorization services and principal names
   * of the security bindings.
   */
    private int[] authnServices, authzServices;

  private String[] principalNames;

  private String networkAddress, cachedString = null;

  /**
   * A cursor of -1 makes the next nextNetworkAddress call start at slot 0, and a port of -1 means
   * none was set.
   */
  private int cursor = -1, port = -1;

  ObjRefBindings()
  {
    stringTypes = new int[MAX_ENTRIES];

    stringValues = new String[MAX_ENTRIES];

    authnServices = new int[MAX_ENTRIES];

    authzServices = new int[MAX_ENTRIES];

    principalNames = new String[MAX_ENTRIES];
  }

  void addSecurityBinding(int authnService, int authzService, String principalName)
  {
    authnServices[securityCount] = authnService;

    authzServices[securityCount] = authzService;

    principalNames[securityCount++] = principalName;

    // Clearing the cache makes toString rebuild its text with the new binding.
    cachedString = null;
  }

  void addStringBinding(int type, String value)
  {
    // Here every type 7 binding replaces the network address, whereas the reading constructor
    // keeps only the first.
    if (type == NETWORK_ADDRESS_TYPE)
    {
      networkAddress = value;
      if ((networkAddress.indexOf("") == -1) && (port != -1))
        networkAddress += "" + port + "";
    }

    stringTypes[stringCount] = type;

    stringValues[stringCount++] = value;

    cachedString = null;
  }

  ObjRefBindings(PacketReader reader)
    throws IOException
  {
    stringTypes = new int[MAX_ENTRIES];

    stringValues = new String[MAX_ENTRIES];

    authnServices = new int[MAX_ENTRIES];

    authzServices = new int[MAX_ENTRIES];

    principalNames = new String[MAX_ENTRIES];

    reader.beginStruct(decrypt(""));

    // As write produces them, the first short bounds the security bindings and the second bounds
    // the string bindings, both in 2-byte units counted from this point.
    int securityBindingsOffset  = reader.readShort(decrypt(""), decrypt(""));

    int stringBindingsOffset = reader.readShort(decrypt(""), decrypt(""));

    // Example: after the two shorts, at position 4, a value of 6 gives stringEnd 4 + 12 - 3 = 13,
    // and bindings are read while the position is below 11.
    int stringEnd = reader.position() + stringBindingsOffset*2 - 3;

    int securityEnd = reader.position() + securityBindingsOffset*2 - 2;

    while (reader.position() < stringEnd - 2)
    {
      reader.beginStruct(decrypt(""));

      stringTypes[stringCount] = reader.readShort(decrypt(""), decrypt(""));

      stringValues[stringCount] = reader.readWideCString(decrypt(""));

      // The first network address binding also positions the cursor
      if (stringTypes[stringCount] == NETWORK_ADDRESS_TYPE && networkAddress == null)
      {
        // The cursor points at this slot, so the first nextNetworkAddress call moves past it.
        cursor = stringCount;
        networkAddress = stringValues[stringCount];
        if ((networkAddress.indexOf("") == -1) && (port != -1))
          networkAddress += "" + port + "";
      }

      // Reaching 255 stops the read with an error, so at most 254 bindings of each kind are kept.
      if (++stringCount == MAX_ENTRIES)
        throw new RuntimeException(ErrorMessages.TOO_MANY_STRING_BINDINGS);

      reader.endStruct();
    }

    // Reads and drops the zero short that ends the string bindings.
    reader.readShort(decrypt(""), decrypt(""));

    while (reader.position() < securityEnd - 2)
    {
      reader.beginStruct(decrypt(""));
      authnServices[securityCount] = reader.readShort(decrypt(""), decrypt(""));
    	authzServices[securityCount] = reader.readShort(decrypt(""), decrypt(""));
      principalNames[securityCount] = reader.readWideCString(decrypt(""));

      if (++securityCount == MAX_ENTRIES)
        throw new RuntimeException(ErrorMessages.TOO_MANY_SECURITY_BINDINGS);

      reader.endStruct();
    }

    // Reads and drops the zero short that ends the security bindings.
    reader.readShort(decrypt(""), decrypt(""));

    reader.endStruct();
  }

  void write(PacketWriter writer)
    throws IOException
  {
    writer.beginStruct(decrypt(""));

    // With no string bindings, one 32-bit zero stands for both header shorts and nothing else is
    // written.
    if (stringCount == 0)
    {
      writer.writeUInt32(0L, decrypt(""), decrypt(""));
      writer.endStruct();
      return;
    }

    // Example: one string binding of 3 characters and no security bindings give size 9, so 7 and
    // then 6 are written.
    writer.writeShort(this.size() - 2, decrypt(""), decrypt(""));

    writer.writeShort(computeStringsLength(), decrypt(""), decrypt(""));

    for (int i = 0; i < stringCount; i++)
    {
      writer.beginStruct(decrypt(""));

      writer.writeShort(stringTypes[i], decrypt(""), decrypt(""));

      writer.writeUtf16(stringValues[i] + "", decrypt(""));

      writer.endStruct();
    }

    writer.writeShort(0, decrypt(""), decrypt(""));

    for (int i = 0; i < securityCount; i++)
    {
      writer.beginStruct(decrypt(""));

      writer.writeShort(authnServices[i], decrypt(""), decrypt(""));

      writer.writeShort(authzServices[i], decrypt(""), decrypt(""));

      writer.writeUtf16(principalNames[i] + "", decrypt(""));

      writer.endStruct();
    }

    writer.writeShort(0, decrypt(""), decrypt(""));

    writer.endStruct();
  }

  int size()
  {
    // Counts 2-byte units: 4 for the two header shorts and the two terminators. Each string
    // binding adds its type, its characters and a null, and each security binding adds two
    // services, its characters and a null.
    int size = 4;

    for (int i = 0; i < stringCount; i++)
      size += 1 + stringValues[i].length() + 1;

    for (int i = 0; i < securityCount; i++)
      size += 2 + principalNames[i].length() + 1;

    return size;
  }

  private int computeStringsLength()
  {
    int length = 0;

    for (int i = 0; i < stringCount; i++)
      length += 1 + stringValues[i].length() + 1;

    length++;

    return length;
  }

  void resetCursor()
  {
   cursor = -1;
  }

  String nextNetworkAddress()
  {
    // Starts one slot past the cursor and scans all 255 slots. Unused slots keep type 0 and never
    // match, so null comes back after the last address until resetCursor is called.
    for (cursor++; cursor < stringValues.length; cursor++)
    {
      if (stringTypes[cursor] == NETWORK_ADDRESS_TYPE)
      {
        String value = stringValues[cursor];

        int index = value.indexOf("");

        if (index == -1)
          return value;

        return value.substring(0, index);
      }
    }
    return null;
  }

  String getNetworkAddress()
  {
    return networkAddress;
  }

  String getHostName()
  {
    if (networkAddress == null)
      return null;

    int index = networkAddress.indexOf("");

    if (index == -1)
      return networkAddress;

    return networkAddress.substring(0, index);
  }

  void setPort(int port)
  {
    this.port = port;

    if (networkAddress == null)
      return;

    if ((networkAddress.indexOf("") == -1) && this.port != -1)
      networkAddress += "" + this.port + "";
  }

  int getPort()
  {
    // When the first search finds nothing, the port from setPort is returned, and -1 there is an
    // error; otherwise the text between the two search results is parsed as the port.
    int index = networkAddress.indexOf("");

    if (index == -1)
    {
      if (port == -1)
        throw new RuntimeException(decrypt("") + this);

      return port;
    }

    int endIndex = networkAddress.indexOf("");

    return Integer.parseInt(networkAddress.substring(index + 1, endIndex));
  }

  public boolean equals(Object other)
  {
    // Only network addresses are compared, which keeps equals in line with hashCode.
    ObjRefBindings otherBinding = (ObjRefBindings)other;

    if (otherBinding == null)
      return false;

    return (networkAddress.equals(otherBinding.networkAddress));
  }

  public String toString()
  {
    // The cached text stays valid until an add method clears it.
    if (cachedString != null)
      return cachedString;

    cachedString = decrypt("");

    for (int i = 0; i < stringCount; i++)
    {
      if (i != 0)
        cachedString += decrypt("");

      cachedString += decrypt("") + Integer.toHexString(stringTypes[i]) + decrypt("") + stringValues[i] + "";
    }
    cachedString += decrypt("");

    for (int i = 0; i < securityCount; i++)
    {
      if (i != 0)
        cachedString += decrypt("");

      cachedString += decrypt("") + Integer.toHexString(authnServices[i]) + decrypt("") + Integer.toHexString(authzServices[i]) + decrypt("") + principalNames[i] + "";
    }
    cachedString += "";

    return cachedString;
  }

  public int hashCode()
  {
    return networkAddress.hashCode();
  }
}
