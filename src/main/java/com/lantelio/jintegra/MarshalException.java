/*
 * An IOException that carries a numeric status and can be written to or read from a packet as a
 * fixed six-field struct. writeTo and the PacketReader constructor handle the same fields in the
 * same order, so changing one side alone would misalign every later read.
 */
package com.lantelio.jintegra;

import java.io.IOException;

final class MarshalException extends java.io.IOException {
  private long status;

  long getStatus() {
    return status;
  }

  MarshalException(long status) {
    this.status = status;
  }

  /**
   * Writes zero for every field except the fifth, which carries status.
   */
  void writeTo(PacketWriter s)
      throws IOException {

    s.beginStruct(decodeString(""));
    s.writeUInt32(0L, decodeString(""), decodeString(""));
    s.writeShort(0, decodeString(""), decodeString(""));
    s.writeByte(0, decodeString(""), decodeString(""));
    s.writeByte(0, decodeString(""), decodeString(""));
    s.writeUInt32(status, decodeString(""), decodeString(""));
    s.writeUInt32(0L, decodeString(""), decodeString(""));
    s.endStruct();
  }

  /**
   * Reads all six fields so the reader ends just after the struct, but keeps only the fifth as
   * status.
   */
  MarshalException(PacketReader s)
      throws IOException {

    s.beginStruct(decodeString(""));
    s.readLong(decodeString(""), decodeString(""));
    s.readShort(decodeString(""), decodeString(""));
    s.readByte(decodeString(""), decodeString(""));
    s.readByte(decodeString(""), decodeString(""));
    this.status = s.readLong(decodeString(""), decodeString(""));
    s.readLong(decodeString(""), decodeString(""));
    s.endStruct();
  }

  /**
   * XORs each char with a key char picked by its position mod 5, so applying it twice gives back
   * the input; each call builds a new String.
   */
  private static String decodeString(String string) {
    char c[] = string.toCharArray();
    for (int i = 0, j = c.length; i < j; i++) {
      int cipherIndex = i % 5;
      int cipherChar;
      switch (cipherIndex) {
        case 0:
          cipherChar = 4;
          break;
        case 1:
          cipherChar = '5';
          break;
        case 2:
          cipherChar = 'C';
          break;
        case 3:
          cipherChar = '6';
          break;
        default:
          cipherChar = 'f';
      }
      c[i] = (char) (c[i] ^ cipherChar);
    }
    return new String(c);
  }
}
