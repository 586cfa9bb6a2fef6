/*
 * Stand-in for the device-platform server's ServerInfo (net.embr.*, which is not to be had here):
 * loads a plug-in's properties file and keeps the server's extensions and its map of path to
 * Application.
 */
package net.embr.dp.apicomp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import net.embr.dp.api.Application;
import net.embr.dp.api.Server;

public class ServerInfo {
  private static final ServerInfo instance = new ServerInfo();

  private final Map<String, Object> extensions = new ConcurrentHashMap<String, Object>();
  private final Map<String, Application> applications = new ConcurrentHashMap<String, Application>();

  public static ServerInfo getInstance() {
    return instance;
  }

  /**
   * Reads the file from the class path into the system properties; a property already set, e.g.
   * with -D on the command line, is kept.
   */
  public void loadProperties(String fileName) throws LoadPropertiesException {
    Properties props = new Properties();
    try(InputStream in = ServerInfo.class.getClassLoader().getResourceAsStream(fileName)) {
      if(in == null)
        throw new LoadPropertiesException("Properties file not found: " + fileName);
      props.load(in);
    } catch(IOException e) {
      throw new LoadPropertiesException("Properties file unreadable: " + fileName + ": " + e);
    }
    for(String name : props.stringPropertyNames()) {
      if(System.getProperty(name) == null)
        System.setProperty(name, props.getProperty(name));
    }
  }

  public void registerExtension(String name, Object extension) {
    extensions.put(name, extension);
  }

  public void unRegisterExtension(String name) {
    extensions.remove(name);
  }

  public Object getExtension(String name) {
    return extensions.get(name);
  }

  public void mapApplication(String path, Application application) {
    applications.put(path, application);
  }

  public Application getMappedApplication(String path) {
    return applications.get(path);
  }

  public void removeMappedApplication(String path) {
    applications.remove(path);
  }

  /**
   * This stand-in hosts no other servers, so there is none to return.
   */
  public Server getServer(String name) {
    return null;
  }

  public static class LoadPropertiesException extends Exception {
    public LoadPropertiesException(String msg) {
      super(msg);
    }
  }

}
