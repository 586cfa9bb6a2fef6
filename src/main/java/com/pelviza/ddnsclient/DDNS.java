package com.pelviza.ddnsclient;

/**
 * <p>A DDNS configuration: the DNS server to update and how to reach it.
 * Created from the properties by the <code>DDNSFactory</code>.</p>
 */
public class DDNS {
  /**
   * Only setName writes this field, and no getter for it is defined here.
   */
  private String name;
  private String hostIpAddr;
  private int hostPort;
  private String protocol;
  private String transport;
  private String dnsSuffix;
  private boolean removeOnDisconnect;
  private int timeToLive;
  /**
   * Kept in seconds, as set from the configuration. It is read only through getTimeoutMS.
   */
  private int timeout;

  public void setName(String name) {
    this.name = name;
  }

  public String getHostIpAddr() {
    return hostIpAddr;
  }

  public void setHostIpAddr(String hostIpAddr) {
    this.hostIpAddr = hostIpAddr;
  }

  public int getHostPort() {
    return hostPort;
  }

  public void setHostPort(int hostPort) {
    this.hostPort = hostPort;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  /**
   * "TCP" or "UDP".
   */
  public String getTransport() {
    return transport;
  }

  public void setTransport(String transport) {
    this.transport = transport;
  }

  /**
   * The zone the records are updated in.
   */
  public String getDnsSuffix() {
    return dnsSuffix;
  }

  public void setDnsSuffix(String dnsSuffix) {
    this.dnsSuffix = dnsSuffix;
  }

  public boolean isRemoveOnDisconnect() {
    return removeOnDisconnect;
  }

  public void setRemoveOnDisconnect(boolean removeOnDisconnect) {
    this.removeOnDisconnect = removeOnDisconnect;
  }

  public int getTimeToLive() {
    return timeToLive;
  }

  public void setTimeToLive(int timeToLive) {
    this.timeToLive = timeToLive;
  }

  /**
   * @param timeout the operation timeout in seconds.
   */
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  /**
   * The transports take the timeout in milliseconds.
   */
  public int getTimeoutMS() {
    // For example, 1 second (the tests set ddns.op.timeout to 1) gives 1000 ms.
    return timeout * 1000;
  }

}
