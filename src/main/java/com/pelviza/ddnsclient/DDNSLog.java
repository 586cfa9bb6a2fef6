/*
 * Sends a message either to the platform Log with a fixed severity and flags or to standard
 * output, and drops it while disabled.
 */
package com.pelviza.ddnsclient;

import net.embr.util.PropertiesManager;
import net.embr.util.log.Log;

/**
 * <p>Log subject to debugging; logged remotely (default) or locally.</p>
 */
public class DDNSLog {
  private String enableProperty;
  private boolean enabled;
  private boolean local;
  private int severity;
  private int flags;

  public DDNSLog(String enableProperty, int severity, int flags) {
    this.enableProperty = enableProperty;
    this.severity = severity;
    this.flags = flags;
    this.local = false;

    // The property is read only here and in clearLocal, and it enables logging only when its value
    // is exactly "on".
    this.enabled = getEnabledProperty();
  }

  public void setLocal() {
    // Local mode turns logging on whatever the property says; clearLocal restores the property's
    // setting.
    this.local = true;
    this.enabled = true;
  }

  public void clearLocal() {
    this.local = false;
    this.enabled = getEnabledProperty();
  }

  public void log(Object source, String msg) {
    if(!enabled)
      return;

    if(local)
      localLog(source, msg);
    else
      serverLog(source, msg);
  }

  private synchronized void localLog(Object source, String msg) {
    System.out.println(msg);
  }

  private void serverLog(Object source, String msg) {
    Log.log(source, msg, this.severity, this.flags);
  }

  private boolean getEnabledProperty() {
   return (PropertiesManager.getInstance()
       .getProperty(this.enableProperty, "off").equals("on"));
  }

}
