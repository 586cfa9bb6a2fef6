/*
 * Hooks this object into the host server through the ServerInfo singleton. start loads
 * ddnsclient.properties, then maps the object under the ddnsclient path and registers it as an
 * extension named DynamicDnsClient. shutdown undoes the extension and the mapping, in reverse
 * order.
 */
package com.pelviza.ddnsclient.main;

import net.embr.dp.api.Application;
import net.embr.dp.api.PluginModule;
import net.embr.dp.api.Server;
import net.embr.dp.apicomp.ServerInfo;
import net.embr.util.log.Log;

public class Startup implements Application, PluginModule
{
  private static final String PATH = "ddnsclient";
  /**
   * Built from PATH, so it resolves to ddnsclient.properties and follows any change to PATH.
   */
  private static final String PROPERTIES_FILE = PATH + ".properties";
  private static final String APP_NAME = "DynamicDnsClient";

  public void start()
  {
    // Properties load before mapping and registration; a load failure is only logged, so startup
    // still proceeds.
    loadProperties();

    ServerInfo serverInfo = getServerInfo();

    serverInfo.mapApplication(PATH, this);
    serverInfo.registerExtension(getName(), this);

    Log.log(this, "Started " + getName() + ".", 2, 66);
  }

  public void pluginsLoaded()
  {
  }

  public void shutdown()
  {
    ServerInfo serverInfo = getServerInfo();

    // Uses the same name and path that start registered.
    serverInfo.unRegisterExtension(getName());
    serverInfo.removeMappedApplication(PATH);
  }

  /**
   * Loads properties file.
   */

  private void loadProperties()
  {
    try
    {
      getServerInfo().loadProperties(PROPERTIES_FILE);
    }
    catch(ServerInfo.LoadPropertiesException e)
    {
      Log.log(this, "Exception loading " + getName() + " properties: " + e.toString(), 4, 64);
    }
  }

  private String getName()
  {
    return APP_NAME;
  }

  private Server getServer(final String name)
  {
    return  ServerInfo.getInstance().getServer(name);
  }

  private ServerInfo getServerInfo()
  {
    return  ServerInfo.getInstance();
  }

}
