/*
 * Management interface that adds a shutdown operation to the PluginModule contract.
 */
package com.pelviza.ddnsclient.main;

import net.embr.dp.api.PluginModule;

public interface PluginMBean extends PluginModule
{
  public void shutdown();
}
