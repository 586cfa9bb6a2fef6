/*
 * Stand-in for the device-platform server's API (net.embr.*, which is not to be had here): what the
 * server calls on a plug-in's application.
 */
package net.embr.dp.api;

public interface Application {

  public void start();

  public void pluginsLoaded();

  public void shutdown();

}
