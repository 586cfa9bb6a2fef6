/*
 * Writes hex dumps of sent and received DDNS messages through one lazily created DDNSLog, which is
 * gated by the ddns.client.operation.dump property; setLocal sends that log to standard output and
 * forces it on.
 */
package com.pelviza.ddnsclient;

import net.embr.util.lang.ByteUtil;

/**
 * <p>The <code>DDNSDump</code> utility
 * logs dumps of DDNS messages.</p>
 */
public class DDNSDump {
  public static final String PROPERTY_NAME = "ddns.client.operation.dump";

  private static DDNSDump instance;
  private DDNSLog logger;

  private DDNSDump() {
    logger = new DDNSLog (
      PROPERTY_NAME,
      1,
      131072
    );
  }

  public static DDNSDump getInstance() {
   if(instance == null)
     instance = new DDNSDump();
   return instance;
  }

  public static void send(Object source, byte[] data) {
    getInstance().logger.log(source, "DDNS client sending message: \n"+ ByteUtil.dump(data));
  }

  public static void recv(Object source, byte[] data) {
    getInstance().logger.log(source, "DDNS client received message: \n"+ ByteUtil.dump(data));
  }

  public static void recvTrim(Object source, byte[] data) {
    recv(source, getInstance().trim(data));
  }

  public static void setLocal() {
    getInstance().logger.setLocal();
  }

  // Drops trailing zero bytes from messages of at least 16 bytes
  private byte[] trim(byte[] data) {
    // A null buffer or one under 16 bytes is returned untouched; an all-zero buffer of 16 or more
    // bytes trims to an empty array.
    if(data == null || data.length < 16)
      return data;

    int len = 0;
    // Counts zeros backwards from the end, e.g. a 20-byte buffer ending in 6 zeros yields a
    // 14-byte copy.
    for(int i = (data.length - 1); (i >= 0) && (data[i] == 0x00); i--) {
      len++;
    }

    byte[] trimmed = new byte[data.length-len];
      System.arraycopy(data, 0, trimmed, 0, trimmed.length);
    return trimmed;
  }

}
