/*
 * Stand-in for the device-platform server's API (net.embr.*, which is not to be had here): a server
 * of the platform, used by the DDNS client as a type only.
 */
package net.embr.dp.api;

public interface Server {
}
