/*
 * Builds one DDNS configuration named systemDefault from PropertiesManager properties, using the
 * given default where there is one; DDNSManager calls create for every client it returns, so each
 * call reads the properties again.
 */
package com.pelviza.ddnsclient;

import net.embr.util.PropertiesManager;

/**
 * <p>Creates DDNS configurations from the system properties.</p>
 */
public class DDNSFactory {
  private static DDNSFactory instance;

  private DDNSFactory() {
    // prevent direct class instantiation
  }

  public static DDNSFactory getInstance() {
    if(instance == null)
      instance = new DDNSFactory();
    return instance;
  }

  public static DDNS create() {
    return getInstance()._create();
  }

  private DDNS _create() {
    PropertiesManager props = PropertiesManager.getInstance();

    // Get the configuration, set fields
    DDNS ddns = new DDNS();

    ddns.setName("systemDefault");
    ddns.setHostIpAddr(props.getProperty("ddns.host.ipaddr","0.0.0.0"));
    // A non-numeric port, TTL or timeout property makes Integer.parseInt throw
    // NumberFormatException out of create.
    ddns.setHostPort(Integer.parseInt(props.getProperty("ddns.host.port", "53")));
    ddns.setProtocol(props.getProperty("ddns.protocol", "RFC-2136"));
    // Transport values- 1 = TCP; anything else = UDP
    ddns.setTransport("1".equals(props.getProperty("ddns.transport", "1")) ? "TCP" : "UDP");
    ddns.setDnsSuffix(props.getProperty("ddns.suffix"));
    ddns.setRemoveOnDisconnect("true".equalsIgnoreCase(props.getProperty("ddns.remove.on.disconnect")));
    ddns.setTimeToLive(Integer.parseInt(props.getProperty("ddns.time.to.live", "3600")));
    ddns.setTimeout(Integer.parseInt(props.getProperty("ddns.op.timeout", "2")));

    return ddns;
  }

}
