/*
 * Stand-in for the device-platform server's log (net.embr.*, which is not to be had here): prints
 * one line with the severity and the source's class name; the flags are not used.
 */
package net.embr.util.log;

public class Log {

  public static void log(Object source, String msg, int severity, int flags) {
    System.out.println("[" + severity + "] " + source.getClass().getName() + ": " + msg);
  }

}
