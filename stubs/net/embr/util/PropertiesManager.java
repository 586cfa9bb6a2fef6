/*
 * Stand-in for the device-platform server's PropertiesManager (net.embr.*, which is not to be had
 * here): the server's settings are the JVM system properties.
 */
package net.embr.util;

public class PropertiesManager {
  private static final PropertiesManager instance = new PropertiesManager();

  public static PropertiesManager getInstance() {
    return instance;
  }

  public String getProperty(String name) {
    return System.getProperty(name);
  }

  public String getProperty(String name, String defaultValue) {
    return System.getProperty(name, defaultValue);
  }

}
