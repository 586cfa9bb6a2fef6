package com.pelviza.ddnsclient;

/**
 * <h1><tt>DDNSClient</tt> - RFC-2136 Dynamic DNS Client Interface</h1>
 * <p>
 * The <code>DDNSClient</code> interface enables
 * applications to manage ARecords and CNAMERecords within a DNS
 * server.
 * </p>
 * <p>
 * Instances of <code>DDNSClient</code> are created via the
 * DDNSManager.
 * </p>
 */
public interface DDNSClient {
  /**
   * Constants in an interface are implicitly public static final; PASS and FAILURE are plain
   * booleans, so callers may test the result directly.
   */
  public boolean PASS = true;
  public boolean FAILURE = false;

  /**
   * Success code set by the implementation after a NOERROR reply; it does not overlap the DNS
   * rcode range added to RESPONSE_ERROR_BASE.
   */
  public int OPERATION_OK = 2000;
  /**
   * Equal in value to RESPONSE_ERROR_BASE, so a timeout and a NOERROR-plus-base code share 5000;
   * only codes strictly above the base mean a server error.
   */
  public int OPERATION_TIMEOUT = 5000;

  /**
   * A server error is reported as this base plus the DNS RCODE, e.g. REFUSED (5) gives 5005.
   */
  public int RESPONSE_ERROR_BASE = 5000;
  /**
   * Value held before any reply arrives and reset at the start of every operation, so a failure
   * before sending leaves this code.
   */
  public int RESPONSE_UNKNOWN = -1;

  /**
   * <p>Creates or updates the ARecord associated with the given
   * domain name with the given IP address. One ARecord entry exists
   * for a given domain name and may not specify multiple IP addresses
   * within a RecordSet.</p>
   *
   * @param domainName the domain name to be associated with the IP address.
   * @param ipAddr the IP address to be associated with the domain name.
   *
   * @return <code>PASS</code> if the operation was
   *   successful, otherwise it returns <code>FAILURE</code>.
   */
  public boolean supersede(String domainName, String ipAddr);

  /**
   * <p>Creates or updates the ARecord associated with the given
   * domain name with the given IP address. One ARecord entry exists
   * for a given domain name and may not specify multiple IP addresses
   * within a RecordSet.</p>
   * <p>The CNAMERecord for the alias name referencing the domain name
   * is removed and then created again.</p>
   *
   * @param domainName the domain name to be associated with the IP address.
   * @param ipAddr the IP address to be associated with the domain name.
   * @param aliasName the name of the CNAME entry
   *   to be created pointing to the hostname.
   *
   * @return <code>PASS</code> if the operation was
   *   successful, otherwise it returns <code>FAILURE</code>.
   */
  public boolean supersede(String domainName, String ipAddr, String aliasName);

  /**
   * <p>Removes the ARecord for the given domain name if it
   * exists within DNS. If not, nothing more happens and
   * the result is assumed a success.
   * One ARecord entry exists for a given domain name.
   *
   * @param domainName the name to be removed from DNS.
   *
   * @return <code>PASS</code> if the operation was
   *   successful, otherwise it returns <code>FAILURE</code>.
   */
  public boolean delete(String domainName);

  /**
   * <p>Removes the ARecord for the given domain name if it
   * exists within DNS and matches the ipAddr. If not, nothing more
   * happens and the result is assumed a success.
   * One ARecord entry exists for a given domain name.
   *
   * @param domainName the hostname to be removed from DNS.
   * @param existingAddr the expected IP address associated with the hostname.
   *
   * @return <code>PASS</code> if the operation was
   *   successful, otherwise it returns <code>FAILURE</code>.
   */
  public boolean delete(String domainName, String existingAddr);

  /**
   * <p>Removes the ARecord for the given domain name if it
   * exists within DNS and matches the ipAddr. If not, nothing more
   * happens and the result is assumed a success.
   * One ARecord entry exists for a given domain name.
   * <p>The CNAMERecord for the alias name referencing the domain name
   * is removed as well.</p>
   *
   * @param domainName the domain name to be removed from DNS.
   * @param existingAddr the expected IP address associated with the hostname.
   * @param aliasName the name of the CNAME entry
   *  to be removed referencing the domain name.
   *
   * @return <code>PASS</code> if the operation was
   *   successful, otherwise it returns <code>FAILURE</code>.
   */
  public boolean delete(String domainName, String existingAddr, String aliasName);

  /**
   * <p>Returns an error message associated with the most recent
   * DDNSClient operation.</p>
   */
  public String getErrorMessage();

  /**
   * <p>Returns the result code of the most recent DDNSClient operation:
   * <code>OPERATION_OK</code> on success, <code>OPERATION_TIMEOUT</code>
   * when the operation timed out, <code>RESPONSE_ERROR_BASE</code> plus
   * the DNS response code when the server reported an error, and
   * <code>RESPONSE_UNKNOWN</code> otherwise.</p>
   * For example:
   * <pre>
   *   int &nbsp;  responseCode = client.getResponseCode();
   *
   *   if(responseCode == DDNSClient.RESPONSE_UNKNOWN) &nbsp;       // No result from a DDNS server
   *   if(responseCode == DDNSClient.OPERATION_OK) &nbsp;           // DDNS operation succeeded.
   *   if(responseCode == DDNSClient.OPERATION_TIMEOUT) &nbsp;      // DDNS operation timed out.
   *   if(responseCode > DDNSClient.RESPONSE_ERROR_BASE) &nbsp;     // DDNS service error
   * </pre>
   *
   * @return the DDNS response code.
   */
  public int getResponseCode();

  /**
   * <p>Returns a flag indicating whether or not the DDNS
   * feature is enabled.</p>
   */
  public boolean isDDNSEnabled();

  /**
   * <p>Returns a flag indicating whether or not the DDNS features
   * are enabled and if the configuration indicates removing the
   * DNS entry should occur on disconnect.</p>
   */
  public boolean isRemoveOnDisconnect();
}
