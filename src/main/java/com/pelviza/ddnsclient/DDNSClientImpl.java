package com.pelviza.ddnsclient;

import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Each public operation builds one RFC-2136 update message, sends it unconditionally and records
 * the outcome in errorMessage and responseCode; the fields are per instance and shared across
 * calls, so concurrent use would mix results.
 */
public class DDNSClientImpl implements DDNSClient {
  protected DDNS ddns;
  protected Transport xport;
  protected String errorMessage;
  protected int responseCode;

  /**
   * The response code starts as unknown until an operation reaches the server.
   */
  public DDNSClientImpl(DDNS ddns) {
    this.ddns = ddns;
    this.responseCode = RESPONSE_UNKNOWN;
  }

  /**
   * Validation, address parsing and sending all report failure by exception; the catch turns every
   * one into FAILURE with its message kept.
   */
  public boolean supersede(String domainName, String ipAddr) {
    try {
      responseCode = RESPONSE_UNKNOWN;
      DDNSTrace.method(this, "supersede", domainName, ipAddr);

      // Validate input arguments
      assertNullEmpty(domainName, "Domain Name");
      assertNullEmpty(ipAddr, "IP Address");
      // A literal address is parsed without lookup; a host name here may trigger a name resolution
      // and fail with UnknownHostException.
      InetAddress addr = InetAddress.getByName(ipAddr);

      // Formulate a DNS update request to remove the domainName ARec
      // and add a replacement one.
      RecordSet updates = new RecordSet();

      // Remove domainName ARec, irrespective of its existing address.
      updates.add(deleteARec(domainName, null));

      // Add the ARec for the given domainName
      updates.add(addARecord(domainName, addr));

      // Delete-then-add in one message lets the server apply both together, leaving a single A
      // record for the name.
      return update(updates);

    } catch (Exception e) {
      // The message may be null for some exceptions; getErrorMessage maps null to an empty string.
      errorMessage = e.getMessage();
      return FAILURE;
    }
  }

  /**
   * The alias CNAME is removed and added in the same message as the A record so the pair changes
   * together.
   */
  public boolean supersede(String domainName, String ipAddr, String aliasName) {
    try {
      responseCode = RESPONSE_UNKNOWN;
      DDNSTrace.method(this, "supersede", domainName, ipAddr, aliasName);

      // Validate input arguments
      assertNullEmpty(domainName, "Domain Name");
      assertNullEmpty(ipAddr, "IP Address");
      assertNullEmpty(aliasName, "Alias Name");
      InetAddress addr = InetAddress.getByName(ipAddr);

      // Formulate DNS update request to remove the domainName ARec,
      // remove the aliasName old CNAMERecord, add a new domainName ARec,
      // and add a domainName reference CNAMERecord.
      RecordSet updates = new RecordSet();

      // Remove domainName ARec, irrespective of its existing address.
      updates.add(deleteARec(domainName, null));

      // Remove aliasName old CNAMERec.
      updates.add(deleteCNAMERec(aliasName, domainName));

      // Add the ARec for the given domainName
      updates.add(addARecord(domainName, addr));

      // Add the CNAMERec for the given aliasName
      updates.add(addCNAMERec(aliasName, domainName));

      // The four records go in the order deletes first, then adds; reordering would let the
      // name-wide delete remove the freshly added A record.
      return update(updates);

    } catch (Exception e) {
      errorMessage = e.getMessage();
      return FAILURE;
    }
  }

  /**
   * Deletes every record of the name, not only its A record, because deleteARec with a null
   * address uses type ANY.
   */
  public boolean delete(String domainName) {
    try {
      responseCode = RESPONSE_UNKNOWN;
      DDNSTrace.method(this, "delete", domainName);

      // Validate input arguments
      assertNullEmpty(domainName, "Domain Name");

      // Formulate DNS update request to remove all references to
      // the domainName entry
      RecordSet updates = new RecordSet();

      // Remove the ARec for the given domainName, irrespective of mapped addr
      updates.add(deleteARec(domainName, null));

      return update(updates);

    } catch (Exception e) {
      errorMessage = e.getMessage();
      return FAILURE;
    }
  }

  /**
   * Only the A record holding this exact address is removed; a record with another address is left
   * and the call still succeeds.
   */
  public boolean delete(String domainName, String existingAddr) {
    try {
      responseCode = RESPONSE_UNKNOWN;
      DDNSTrace.method(this, "delete", domainName, existingAddr);

      // Validate input arguments
      assertNullEmpty(domainName, "Domain Name");
      assertNullEmpty(existingAddr, "IP Address");
      InetAddress addr = InetAddress.getByName(existingAddr);

      // Formulate DNS update request to remove the ARecord thats
      // related to the given domainName
      RecordSet updates = new RecordSet();

      // Remove the ARecord for the given domainName matching addr
      updates.add(deleteARec(domainName, addr));

      return update(updates);

    } catch (Exception e) {
      errorMessage = e.getMessage();
      return FAILURE;
    }
  }

  /**
   * Unlike supersede, the A record delete here is limited to the given address.
   */
  public boolean delete(String domainName, String existingAddr, String aliasName) {
    try {
      responseCode = RESPONSE_UNKNOWN;
      DDNSTrace.method(this, "delete", domainName, existingAddr, aliasName);

      // Validate input arguments
      assertNullEmpty(domainName, "Domain Name");
      assertNullEmpty(existingAddr, "IP Address");
      assertNullEmpty(aliasName, "Alias Name");
      InetAddress addr = InetAddress.getByName(existingAddr);

      // Formulate DNS update request to remove the domainName ARec
      RecordSet updates = new RecordSet();

      // Remove domainName ARec
      updates.add(deleteARec(domainName, addr));

      // Remove aliasName CNAMERec.
      updates.add(deleteCNAMERec(aliasName, domainName));

      return update(updates);

    } catch (Exception e) {
      errorMessage = e.getMessage();
      return FAILURE;
    }
  }

  /**
   * Never returns null, so callers can log or compare it without a check.
   */
  public String getErrorMessage(){
    return (errorMessage == null ? "" : errorMessage);
  }

  public boolean isDDNSEnabled() {
    String addr = this.ddns.getHostIpAddr();
    if(addr == null || "".equals(addr) || "0.0.0.0".equals(addr))
      return FAILURE;

    try {
      InetAddress.getByName(addr);
      return PASS;
    } catch(UnknownHostException e) {
      return FAILURE;
    }
  }

  /**
   * Both conditions are required, so an unconfigured host disables removal even if the property is
   * true.
   */
  public boolean isRemoveOnDisconnect() {
    return(isDDNSEnabled() && ddns.isRemoveOnDisconnect());
  }

/*
 * Internal methods
 */
  private void assertNullEmpty(String val, String nm) throws Exception {
    if(val == null)
      throw new RuntimeException("Unexpected null string ["+ nm +"]");
    if("".equals(val))
      throw new RuntimeException("Unexpected empty string ["+ nm +"]");
  }

  /**
   * The TTL comes from the configuration.
   */
  private Record addARecord(String domain, InetAddress addr) throws Exception {
    // Create a new ARecord entry
    // Note- offset Header.SIZE points at the zone name following the header.
    return new Record( domain,
                       RecordType.A,
                       RecordClass.IN,
                       ddns.getTimeToLive(),
                       addr.getAddress(),
                       Header.SIZE);
  }

  /**
   * Type ANY with class ANY deletes all RRsets of the name; type A with class NONE deletes only the
   * matching record. TTL must be 0 for deletes.
   */
  private Record deleteARec(String domain, InetAddress addr) throws Exception {
    // Without addr, all records of the name are deleted (type ANY, class ANY);
    // otherwise only the A record holding addr (class NONE).
    // Note- offset Header.SIZE points at the zone name following the header.
    return new Record( domain,
                       (addr == null ? RecordType.ANY : RecordType.A),
                       (addr == null ? RecordClass.ANY : RecordClass.NONE),
                       0L,
                       (addr == null ? null : addr.getAddress()),
                       Header.SIZE);
  }

  /**
   * The CNAME target is written as labels ending in a pointer to offset Header.SIZE, so domainName
   * is stored relative to the zone name, e.g. "host" becomes "host.<suffix>".
   */
  private Record addCNAMERec(String aliasName, String domainName) throws Exception {
    // Create a new CNAME entry
    // Note- offset Header.SIZE points at the zone name following the header.
    return new Record( aliasName,
                       RecordType.CNAME,
                       RecordClass.IN,
                       ddns.getTimeToLive(),
                       DnsUtil.nameToBytes(domainName, Header.SIZE),
                       Header.SIZE);
  }

  /**
   * Class NONE removes only the CNAME pointing at domainName; a null domainName would delete every
   * RRset of the alias.
   */
  private Record deleteCNAMERec(String aliasName, String domainName) throws Exception {
    // Note- offset Header.SIZE points at the zone name following the header.
    return new Record( aliasName,
                       (domainName == null ? RecordType.ANY : RecordType.CNAME),
                       (domainName == null ? RecordClass.ANY : RecordClass.NONE),
                       0L,
                       (domainName == null ? null : DnsUtil.nameToBytes(domainName, Header.SIZE)),
                       Header.SIZE);
  }

  /**
   * The header counts are passed as zero; the update message is expected to set them from its
   * sections when serialised.
   */
  private boolean update(RecordSet updates) throws Exception {
    // Create an update message
    UpdateMessage upd = new UpdateMessage();

    // Create a header with opcode UPDATE
    upd.setHeader(new Header(Opcode.UPDATE, 0, 0, 0, 0));

    // Zone section: the DNS suffix with type SOA and class IN
    upd.setZone(new ZoneSection(ddns.getDnsSuffix(), RecordType.SOA, RecordClass.IN));

    // Blank prerequisites indicates an ".. UNCONDITIONALLY"
    // request within the DNS BIND resolver.
    upd.setPrerequisite(null);

    // The update section holds the given records
    upd.setUpdate(updates);

    // No additional record data
    upd.setAdditionalData(null);

    // Send the update; failures are thrown
    send(upd.toDNS());

    // Reached only when send returned without throwing, i.e. the server replied NOERROR.
    responseCode = OPERATION_OK;
    return PASS;
  }

  /**
   * Clears the previous error text before trying, so a stale message does not survive a successful
   * call.
   */
  private void send(byte[] query) throws Exception {
    try {
      errorMessage = "";
      initTransport();
      // A new transport is built for every send, so configuration changes take effect on the next
      // call.
      byte[] resp = xport.send(query);
      checkResponse(resp);
      return;

    } catch (SocketTimeoutException te) {
      // The timeout code is set before rethrowing so it survives the catch in the public method.
      responseCode = OPERATION_TIMEOUT;
      throw new RuntimeException("DDNS operation timed out", te);

    } catch (Exception e) {
      throw e;

    }
  }

  /**
   * Only the RCODE is checked; the reply ID and QR bit are not compared with the request here.
   */
  private void checkResponse(byte[] resp) throws RuntimeException {
    Header header = new Header(resp);
    int code = header.getResponseCode();

    if(code != Rcode.NOERROR) {
      // The code is recorded before throwing so the caller sees both the number and the text.
      responseCode = RESPONSE_ERROR_BASE + code;
      throw new RuntimeException(Rcode.getDesc(code));
    }
  }

  /**
   * Any transport string other than TCP or UDP, case ignored, fails every operation.
   */
  private void initTransport() throws Exception {
    if(ddns == null)
      throw new RuntimeException("Unexpected null DDNS configuration");

    else if("TCP".equalsIgnoreCase(ddns.getTransport())) {
      InetAddress addr = InetAddress.getByName(ddns.getHostIpAddr());
      xport = new TCP(addr, ddns.getHostPort(), ddns.getTimeoutMS());

    } else if("UDP".equalsIgnoreCase(ddns.getTransport())) {
      InetAddress addr = InetAddress.getByName(ddns.getHostIpAddr());
      xport = new UDP(addr, ddns.getHostPort(), ddns.getTimeoutMS());

    } else
      throw new RuntimeException("Unknown DDNS transport type");
  }

  public int getResponseCode() {
    return this.responseCode;
  }

}
