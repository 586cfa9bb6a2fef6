/*
 * Tests the failure side of DDNSClient against one named instance shared by the whole class:
 * argument checks, an error code returned by the server, a timeout, and the enabled and
 * remove-on-disconnect flags. System properties are JVM-wide, so setUp resets the server, port,
 * zone, transport and timeout before each test; a test that changes one of them needs no cleanup.
 * Each check sets its properties before calling getDDNSClient.
 */
package com.pelviza.ddnsclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The rules and error paths the client's jobs rest on.
 */
public class DDNSClientErrorTest {
  @ClassRule
  public static NamedServer named = new NamedServer();

  @Before
  public void setUp() {
    NamedServer.configureClient();
    // Uses UDP, so in noAnswerTimesOut the request goes to a socket that never replies and the
    // client has to wait out the timeout.
    System.setProperty("ddns.transport", "0");
    // Keeps the timeout test short.
    System.setProperty("ddns.op.timeout", "1");
  }

  /**
   * Checks the result, the response code and the error message together, because a failure is only
   * fully described by all three.
   */
  private void assertFailure(DDNSClient client, boolean result, int code, String message) {
    assertEquals(DDNSClient.FAILURE, result);
    assertEquals(code, client.getResponseCode());
    assertEquals(message, client.getErrorMessage());
  }

  @Test
  public void nullOrEmptyArgumentFailsBeforeSending() {
    DDNSClient client = DDNSManager.getDDNSClient("test");
    // A null name is rejected before any request is sent, so the code is RESPONSE_UNKNOWN rather
    // than a server rcode; the message names the argument in brackets.
    assertFailure(client, client.delete(null), DDNSClient.RESPONSE_UNKNOWN,
                  "Unexpected null string [Domain Name]");
    // Takes a fresh client so the code and message checked next come only from the supersede call.
    client = DDNSManager.getDDNSClient("test");
    assertFailure(client, client.supersede("host", "10.0.0.1", ""), DDNSClient.RESPONSE_UNKNOWN,
                  "Unexpected empty string [Alias Name]");
  }

  @Test
  public void zoneTheServerDoesNotServeGivesItsRcode() {
    // named serves only its own zone, so an update for another zone gets NOTAUTH back; the client
    // reports RESPONSE_ERROR_BASE plus the rcode, with the rcode's description as its message.
    System.setProperty("ddns.suffix", "elsewhere.example");
    DDNSClient client = DDNSManager.getDDNSClient("test");
    assertFailure(client, client.supersede("host", "10.0.0.1"),
                  DDNSClient.RESPONSE_ERROR_BASE + Rcode.NOTAUTH, Rcode.getDesc(Rcode.NOTAUTH));
  }

  @Test
  public void noAnswerTimesOut() throws Exception {
    // Port 0 binds a free loopback port; nothing ever reads from or answers on it.
    try(DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      System.setProperty("ddns.host.port", String.valueOf(silent.getLocalPort()));
      DDNSClient client = DDNSManager.getDDNSClient("test");
      assertFailure(client, client.delete("host"), DDNSClient.OPERATION_TIMEOUT,
                    "DDNS operation timed out");
    }
  }

  @Test
  public void enabledAndRemoveOnDisconnectComeFromTheConfiguration() {
    System.setProperty("ddns.remove.on.disconnect", "true");
    assertTrue(DDNSManager.getDDNSClient("test").isDDNSEnabled());
    assertTrue(DDNSManager.getDDNSClient("test").isRemoveOnDisconnect());

    // Only "true" turns removal on; "on" leaves it off.
    System.setProperty("ddns.remove.on.disconnect", "on");
    assertFalse(DDNSManager.getDDNSClient("test").isRemoveOnDisconnect());

    System.setProperty("ddns.remove.on.disconnect", "true");
    // Without a server address the client is disabled, and removal reads as off even though the
    // property still says true.
    System.clearProperty("ddns.host.ipaddr");
    assertFalse(DDNSManager.getDDNSClient("test").isDDNSEnabled());
    assertFalse(DDNSManager.getDDNSClient("test").isRemoveOnDisconnect());
  }
}
