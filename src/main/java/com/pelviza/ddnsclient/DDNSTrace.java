/*
 * Records the name and string arguments of each DDNS client operation through a lazily created
 * DDNSLog gated by the ddns.client.operation.trace property; the method overloads pack one to four
 * arguments into an array for _methodLog, and log passes free text straight through.
 */
package com.pelviza.ddnsclient;

/**
 * <p>The <code>DDNSTrace</code> utility
 * tracks the call flow through the DDNS
 * client operations.
 * </p>
 */
public class DDNSTrace {

  public static final String PROPERTY_NAME = "ddns.client.operation.trace";

  private static DDNSTrace instance;
  private DDNSLog logger;

  private DDNSTrace() {
    logger = new DDNSLog (
      PROPERTY_NAME,
      2,
      512
    );
  }

  public static DDNSTrace getInstance() {
   if(instance == null)
     instance = new DDNSTrace();
   return instance;
  }

  public static void method(Object source, String method, String arg1) {
    getInstance()._methodLog(source, method, new String[] {arg1});
  }

  public static void method(Object source, String method, String arg1, String arg2) {
    getInstance()._methodLog(source, method, new String[] {arg1, arg2});
  }

  public static void method(Object source, String method, String arg1, String arg2, String arg3) {
    getInstance()._methodLog(source, method, new String[] {arg1, arg2, arg3});
  }

  public static void method(Object source, String method, String arg1, String arg2, String arg3, String arg4) {
    getInstance()._methodLog(source, method, new String[] {arg1, arg2, arg3, arg4});
  }

  public static void log(Object source, String msg) {
    getInstance().logger.log(source, msg);
  }

  public static void setLocal() {
    getInstance().logger.setLocal();
  }

  /**
   * The line is built before the logger checks whether it is enabled, so the string work happens
   * even when tracing is off.
   */
  private void _methodLog(Object source, String method, String[] args) {
    StringBuilder sb = new StringBuilder();

    sb.append("DDNS operation trace: "+ method + "(");

    if(args != null) {
      for(int i = 0; i < args.length; i++) {
        sb.append(args[i]);
        if((i + 1) < args.length)
          sb.append(",");
      }
    }
    sb.append(")");

    logger.log(source, sb.toString());
  }

}
