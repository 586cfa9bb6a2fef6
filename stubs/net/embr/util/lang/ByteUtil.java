/*
 * Stand-in for the device-platform server's ByteUtil (net.embr.*, which is not to be had here):
 * only the hex dump the DDNS client calls, handed on to commons-io's HexDump.
 */
package net.embr.util.lang;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.io.HexDump;

public class ByteUtil {

  public static String dump(byte[] data) {
    StringBuilder sb = new StringBuilder();
    try {
      HexDump.dump(data, sb);
    } catch(IOException e) {
      throw new UncheckedIOException(e);
    }
    return sb.toString();
  }

}
