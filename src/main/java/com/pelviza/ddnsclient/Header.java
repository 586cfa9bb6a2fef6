package com.pelviza.ddnsclient;

import java.security.SecureRandom;
import java.util.Random;

/**
 * <pre>
 * <p><b>HEADER:</b></p>
 *
 * DNS Header
 * SIZE = 12 bytes
 *    0                   1
 *    0 1 2 3 4 5 6 7 8 9 0 1 2 3
 *   +-=-=-=-=-=-=-=-=-=-=-=-=-=-+
 *   |             ID            | SIZE = 2 bytes
 *   +-=-=-=-=-=-=-=-=-=-=-=-=-=-+
 *   |QR |  Opcode |AA|TC|RD|RA|Z |  Z + RCODE = FLAGS
 *   +-=-=-=-=-=-=-=-=-=-=-=-=-=-+ |
 *   |Z  |       RCODE           | v 2 bytes
 *   +-=-=-=-=-=-=-=-=-=-=-=-=-=-+
 *   |             ZCOUNT        | SIZE = 2 bytes
 *   +-=-=-=-=-=-=-=-=-=-=-=-=-=-+
 *   |            PRCOUNT        | SIZE = 2 bytes
 *   +-=-=-=-=-=-=-=-=-=-=-=-=-=-+
 *   |            UPCOUNT        | SIZE = 2 bytes
 *   +-=-=-=-=-=-=-=-=-=-=-=-=-=-+
 *   |           ADCOUNT         | SIZE = 2 bytes
 *   +-=-=-=-=-=-=-=-=-=-=-=-=-=-+
 *
 * DNS Header fields:
 *   ID      = a 16 bit identifier assigned by the
 *             program that generates any kind of
 *             query.  This identifier is copied
 *             the corresponding reply and can be
 *             used by the requester to match up
 *             replies to outstanding queries.
 *   QR      = a one bit field that specifies
 *             whether this message is a query (0),
 *             or a response (1).
 *   RCODE   = Response code- nibble extracted from
 *             the FLAGS, set in a response message.
 *   ZCOUNT  = an unsigned 16 bit integer
 *             specifying the number of entries in
 *             the zone section.
 *   PRCOUNT = an unsigned 16 bit integer
 *             specifying the number of entries in
 *             the prerequisite section.
 *   UPCOUNT = an unsigned 16 bit integer
 *             specifying the number of
 *             RRs/RRsets in the update section.
 *   ADCOUNT = an unsigned 16 bit integer
 *             specifying the number of
 *             RRs/RRsets in the additional data section.
 *
 *   The following fields are relevant for response messages:
 *     RCODE = is set to one of the following values:
 *        NOERROR   0               No error condition.
 *        FORMERR   1               Format error- The name server was
 *                                  unable to interpret the update.
 *        SERVFAIL  2               Server failure- The name server
 *                                  encountered an internal failure and
 *                                  was unable to interpret the update.
 *        NXDOMAIN  3               Name does not exist- Domain name or data
 *                                  field is missing (Pre-requisite records).
 *        NOTIMP    4               Not Implemented- The name server does
 *                                  not support the specified Opcode.
 *        REFUSED   5               Refused- The name server refuses to
 *                                  perform the requested operation for
 *                                  policy reasons.
 *        YXDOMAIN  6               Name exists- A name exists when no name
 *                                  is expected.
 *        YXRRSET   7               RRset exists- An RRset exists when no RRset
 *                                  is expected.
 *        NXRRSET   8               RRset does not exist- An RRset that is expected
 *                                  to exist does not exist.
 *        NOTAUTH   9               Server not authoritative for zone- This
 *                                  server is not authoritative for the zone
 *                                  named in the Zone Section.
 *        BADVERS   16              Bad OPT Version.
 *        NOTZONE   10              Name not contained in zone- The zone
 *                                  specified is not contained in the zone
 *                                  specified by the Zone Section.
 * </pre>
 */

public class Header {
  /**
   * Fixed 12-byte header: six 16-bit fields.
   */
  public static final int SIZE = 12;

  public static final int ID_SIZE = 2;
  public static final int ID_MASK = 0x0000FFFF;

  public static final int FLAGS_SIZE = 2;
  public static final int FLAGS_MASK = 0x0000FFFF;

  public static final int FLAG_QR_INDX  = 15;

  public static final int FLAG_QR_SIZE  = 1;
  public static final int FLAG_QR_MASK  = 0x00008000;

  public static final int FLAG_QR_REQUEST  = 0x00000000;
  public static final int FLAG_QR_RESPONSE = 0x00008000;

  public static final int FLAG_OPCODE_INDX  = 11;

  public static final int FLAG_OPCODE_SIZE  = 4;
  /**
   * Opcode occupies bits 11 to 14, e.g. UPDATE (5) sets flags to 0x2800.
   */
  public static final int FLAG_OPCODE_MASK  = 0x00007800;

  public static final int FLAG_RCODE_INDX  = 0;

  public static final int FLAG_RCODE_SIZE  = 4;
  public static final int FLAG_RCODE_MASK  = 0x0000000F;

  public static final int COUNT_SIZE = 2;
  public static final int COUNT_MASK = 0x0000FFFF;
  public static final int NIBBLE_MASK = 0x0000000F;

  public static final int MAX_USHORT = 0x0000FFFF;

  protected int id;
  protected int flags;
  protected int zoneCount;
  protected int prerequisiteCount;
  protected int updateCount;
  protected int additionalDataCount;

  protected Random random;

  public Header() {
    super();
    // Do not initialize; use methods.
  }

  /**
   * The random ID lets replies be matched to requests.
   */
  public Header(int opcode, int zoneCnt, int preReqCnt, int updCnt, int addDataCnt) {
    super();
    // Set the default- Send a random Id
    if(random == null) {
      random = new SecureRandom();
    }
    // nextInt excludes the bound, so the ID is 0 to 65534 and 0xFFFF never appears.
    id = random.nextInt(MAX_USHORT);
    setOpcode(opcode);
    zoneCount = zoneCnt;
    prerequisiteCount = preReqCnt;
    updateCount = updCnt;
    additionalDataCount = addDataCnt;
  }

  /**
   * No range check on id or counts here, unlike the setters; toDNS keeps only the low 16 bits.
   */
  public Header(int id, int opcode, int zoneCnt, int preReqCnt, int updCnt, int addDataCnt) {
    super();
    this.id = id;
    setOpcode(opcode);
    zoneCount = zoneCnt;
    prerequisiteCount = preReqCnt;
    updateCount = updCnt;
    additionalDataCount = addDataCnt;
  }

  /**
   * Parses the first 12 bytes of a received message; longer buffers are accepted and the rest
   * ignored.
   */
  public Header(byte[] dms) {
    super();

    if(dms.length < Header.SIZE)
      throw new IllegalArgumentException("DNS update message header size["+dms.length+"] less than " +
                                         "minimum size of "+Header.SIZE);

    int dx = 0;
    this.id = DnsUtil.bytesToUshort(dms, dx);
    dx += ID_SIZE;
    this.flags = DnsUtil.bytesToUshort(dms, dx);
    dx += FLAGS_SIZE;
    this.zoneCount = DnsUtil.bytesToUshort(dms, dx);
    dx += COUNT_SIZE;
    this.prerequisiteCount = DnsUtil.bytesToUshort(dms, dx);
    dx += COUNT_SIZE;
    this.updateCount = DnsUtil.bytesToUshort(dms, dx);
    dx += COUNT_SIZE;
    this.additionalDataCount = DnsUtil.bytesToUshort(dms, dx);
  }

  public void setId(int id) {
    assertRange(id, "ID");
    this.id = id;
  }

  /**
   * Always 12 bytes, fields in network order.
   */
  public byte[] toDNS() {
    return DnsUtil.partsToBytes(
        new byte[][] {
            DnsUtil.ushortToBytes(this.id),
            DnsUtil.ushortToBytes(this.flags),
            DnsUtil.ushortToBytes(this.zoneCount),
            DnsUtil.ushortToBytes(this.prerequisiteCount),
            DnsUtil.ushortToBytes(this.updateCount),
            DnsUtil.ushortToBytes(this.additionalDataCount)
        }
    );
  }

  public void setOpcode(int code) {
   // Only the low four bits of code are used, and other flag bits are kept.
   this.flags = (flags & ~FLAG_OPCODE_MASK) + ((code & NIBBLE_MASK) << FLAG_OPCODE_INDX) ;
  }

  public void setZoneCount(int count) {
    assertRange(count, "Zone Count");
    this.zoneCount = count;
  }

  public void setPrerequisiteCount(int count) {
    assertRange(count, "Prerequisite Count");
    this.prerequisiteCount = count;
  }

  public void setUpdateCount(int count) {
    assertRange(count, "Update Count");
    this.updateCount = count;
  }

  public void setAdditionalDataCount(int count) {
    assertRange(count, "Additional Data Count");
    this.additionalDataCount = count;
  }

  public int getId() {
    return this.id;
  }

  /**
   * RCODE is the low four bits, so extended codes such as BADVERS (16) cannot be seen from this
   * header alone.
   */
  public int getResponseCode() {
    return(((this.flags & FLAG_RCODE_MASK) >>> FLAG_RCODE_INDX));
  }

  /**
   * <p>Is this a request (query)?</p>
   */
  public boolean isRequest(){
    return ((this.flags & FLAG_QR_MASK) == Header.FLAG_QR_REQUEST);
  }

  /**
   * <p>Is this a response?</p>
   */
  public boolean isResponse(){
    return ((this.flags & FLAG_QR_MASK) == Header.FLAG_QR_RESPONSE);
  }

/*
 * Internal methods
 */
  private void assertRange(int val, String nm) {
    // Counts and IDs must fit an unsigned 16-bit field, 0 to 65535.
    if(val < 0 || val > MAX_USHORT)
      throw new IllegalArgumentException("DNS update message header "+nm
                                         +"["+val+"] out of range "+
                                         "0 to "+MAX_USHORT);
  }

}
