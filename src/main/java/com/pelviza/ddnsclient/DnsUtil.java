/*
 * Converts integers and domain names into big-endian DNS wire bytes and joins byte sections into
 * one message; Header and the record classes build their bytes with these helpers, and isIdMatch
 * pairs messages by their leading ID.
 */
package com.pelviza.ddnsclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * <p>The <code>DnsUtil</code> utility.</p>
 */
public class DnsUtil {
  public static final int BYTE_MASK = 0x000000FF;

  private DnsUtil() {
    super();
  }

  public static byte[] ushortToBytes(int val) {
    byte[] arry = new byte[2];
      ushortToBytes(val, arry, 0);
    return arry;
  }

  /**
   * Writes the low 16 bits high byte first, e.g. 0x1234 becomes 0x12 then 0x34, and returns the
   * number of bytes written.
   */
  public static int ushortToBytes(int val, byte[] bar, int dx) {
    bar[dx+1] = (byte)(val & BYTE_MASK);
    bar[dx] = (byte)((val >>> 8) & BYTE_MASK);
    return 2;
  }

  public static int bytesToUshort(byte[] bar, int dx) {
    // Masking each byte undoes Java's signed bytes, so 0xFF 0xFE reads as 65534 rather than as a
    // negative value.
    return (((bar[dx] & BYTE_MASK) << 8)
             + (bar[dx+1] & BYTE_MASK));
  }

  public static byte[] uintToBytes(long val) {
    byte[] arry = new byte[4];
      uintToBytes(val, arry, 0);
    return arry;
  }

  public static int uintToBytes(long val, byte[] bar, int dx) {
    // Only the low 32 bits of val are written, high byte first.
    bar[dx+3] = (byte)(val & BYTE_MASK);
    bar[dx+2] = (byte)((val >>> 8) & BYTE_MASK);
    bar[dx+1] = (byte)((val >>> 16) & BYTE_MASK);
    bar[dx+0] = (byte)((val >>> 24) & BYTE_MASK);
    return 4;
  }

  public static byte[] nameToBytes(String name) {
    return _nameToBytes(name, -1);
  }

  public static byte[] nameToBytes(String name, int base) {
    return _nameToBytes(name, base);
  }

  private static byte[] _nameToBytes(String name, int base) {

    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      StringTokenizer st = new StringTokenizer(name, ".");

      byte[] subLen = null;

      subLen = new byte[1];
      while(st.hasMoreTokens()) {
        String s = st.nextToken();
        // Each label is written as its length in one byte followed by its characters in the
        // platform default charset; StringTokenizer skips empty labels from repeated dots.
        subLen[0] = (byte)(s.length() & BYTE_MASK);
        baos.write(subLen);
        baos.write(s.getBytes());
      }

      // A base of 12 yields the pointer 0xC00C, i.e. COMPRESSED_LABEL + 12.
      if(base < 0)
        // End the name with the NULL terminator-
        // no compression.
        baos.write(new byte[] {0x00});

      else
        // End the name with the RFC compression
        // pointer to the base offset-
        // two high order bits set + 14 bit offset.
        baos.write(DnsUtil.ushortToBytes(
                    Name.COMPRESSED_LABEL+(base & Name.COMPRESSED_OFFSET_MASK))
        );

      return baos.toByteArray();

    } catch(IOException ie) {
      // Returns null instead of throwing if the stream reports an IOException.
      return null;
    }

  }

  public static byte[] partsToBytes(byte[][] parts) {
    byte[] arry = null;
    int tmpLen = 0;

    // Get the length of the completed message
    for(int i = 0; i < parts.length; i++)
      if(parts[i] != null)
        tmpLen += parts[i].length;

    // The first pass sizes the result; null parts are skipped in both passes, so they add no
    // bytes.
    arry = new byte[tmpLen];

    // Aggregate the parts into the message
    tmpLen = 0;
    for(int i = 0; i < parts.length; i++)
      if(parts[i] != null) {
        System.arraycopy(parts[i], 0, arry, tmpLen, parts[i].length);
        tmpLen += parts[i].length;
      }

    return arry;
  }

  public static boolean isIdMatch(byte[] ba1, byte[] ba2) {
    if(ba2.length < Header.SIZE)
      return false;

    // Compares only the first two bytes; ba2 must hold at least a full 12-byte header, or the
    // result is false.
    return(  (((ba1[0] & BYTE_MASK) << 8) + (ba1[1] & BYTE_MASK))
               ==
             (((ba2[0] & BYTE_MASK) << 8) + (ba2[1] & BYTE_MASK))
    );
  }
}
