/*
 * Constructs a JmxPlugin under a given name, typed as a PluginMBean.
 */
package com.pelviza.ddnsclient.main;

import net.embr.dp.apicomp.JmxPlugin;

public class Plugin extends JmxPlugin implements PluginMBean
{
  public Plugin(final String name)
  {
    super(name);
  }
}
