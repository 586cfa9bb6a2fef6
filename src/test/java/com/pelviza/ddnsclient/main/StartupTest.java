package com.pelviza.ddnsclient.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.pelviza.ddnsclient.DDNSClient;
import com.pelviza.ddnsclient.DDNSManager;
import com.pelviza.ddnsclient.NamedServer;

import net.embr.dp.Launcher;
import net.embr.dp.apicomp.ServerInfo;

/**
 * The plug-in started and shut down as its server does it.
 */
public class StartupTest {
  @ClassRule
  public static NamedServer named = new NamedServer();

  /**
   * As -Dddns.host.port=5300 on the command line.
   */
  @BeforeClass
  public static void commandLine() {
    // Set before start, so loading the properties file keeps this port.
    System.setProperty("ddns.host.port", String.valueOf(NamedServer.PORT));
  }

  @Test
  public void startRegistersTheExtensionAndShutdownThroughJmxRemovesIt() throws Exception {
    ServerInfo serverInfo = ServerInfo.getInstance();
    Object[] running = new Object[2];
    // Launcher blocks reading standard input while the plug-in is up. This read records what is
    // registered at that moment, then returns -1 so Launcher shuts the plug-in down through JMX.
    System.setIn(new InputStream() {
      public int read() {
        running[0] = serverInfo.getExtension("DynamicDnsClient");
        running[1] = serverInfo.getMappedApplication("ddnsclient");
        return -1;
      }
    });
    Launcher.main(new String[0]);

    assertTrue(running[0] instanceof Startup);
    // The same Startup object is both the extension and the application mapped under the plug-in's
    // path.
    assertSame(running[0], running[1]);
    // After the JMX shutdown, both the extension and the path mapping are gone.
    assertNull(serverInfo.getExtension("DynamicDnsClient"));
    assertNull(serverInfo.getMappedApplication("ddnsclient"));
  }

  @Test
  public void clientAfterStartTakesTheShippedSettings() throws Exception {
    new Startup().start();
    // The port set before start survives the properties file.
    assertEquals(String.valueOf(NamedServer.PORT), System.getProperty("ddns.host.port"));

    DDNSClient client = DDNSManager.getDDNSClient("test");
    assertTrue(client.getErrorMessage(), client.supersede("plugin", "10.0.1.1"));
    assertEquals(asList("10.0.1.1"), NamedServer.records("plugin", "A"));
  }
}
