/*
 * Stand-in for the device-platform server's API (net.embr.*, which is not to be had here): marks a
 * plug-in's module; the DDNS client calls nothing on it.
 */
package net.embr.dp.api;

public interface PluginModule {
}
