/*
 * Stand-in for the device-platform server (net.embr.*, which is not to be had here): does the
 * server's part in running the DDNS client plug-in and no more. It registers the plug-in's JMX
 * bean, starts the plug-in, which maps itself under its path, and when standard input ends shuts it
 * down through the bean's shutdown operation.
 */
package net.embr.dp;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import com.pelviza.ddnsclient.main.Plugin;
import com.pelviza.ddnsclient.main.Startup;

public class Launcher {
  private static final String PATH = "ddnsclient";

  public static void main(String[] args) throws Exception {
    Startup application = new Startup();

    MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
    ObjectName plugin = new ObjectName("net.embr.dp:type=Plugin,name=" + PATH);
    mbeanServer.registerMBean(new Plugin(PATH), plugin);

    application.start();
    application.pluginsLoaded();

    while(System.in.read() != -1)
      ;

    mbeanServer.invoke(plugin, "shutdown", null, null);
  }

}
