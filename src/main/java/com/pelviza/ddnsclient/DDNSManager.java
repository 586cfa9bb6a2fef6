package com.pelviza.ddnsclient;

import java.util.HashMap;

/**
 * <p>Static accessor for the <code>DDNSClient</code>.
 * </p>
 */
public class DDNSManager {
  private static DDNSManager instance;
  private HashMap ddnsCache;

  private DDNSManager() {
    // prevent class instantiation w/private ctor
    ddnsCache = new HashMap();
  }

  public static DDNSManager getInstance() {
    if(instance == null)
      instance = new DDNSManager();
    return instance;
  }

  /**
   * Each call returns a new client with a freshly read configuration; the name is not used and the
   * cache stays empty.
   */
  public static DDNSClient getDDNSClient(String name) {
    return getInstance()._getDDNSClient(name);
  }

  private DDNSClient _getDDNSClient(String name) {
    // Get the configuration; we are currently single DDNS
    DDNS ddns = DDNSFactory.create();

    return new DDNSClientImpl(ddns);
  }

}
