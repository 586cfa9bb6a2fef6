/*
 * Stand-in for the device-platform server's JmxPlugin (net.embr.*, which is not to be had here):
 * the base of a plug-in's JMX management bean.
 */
package net.embr.dp.apicomp;

public abstract class JmxPlugin {
  private final String name;

  protected JmxPlugin(String name) {
    this.name = name;
  }

  /**
   * Shuts down the Application mapped under this plug-in's name.
   */
  public void shutdown() {
    ServerInfo.getInstance().getMappedApplication(name).shutdown();
  }

}
