/*
 * Runs every update case once over each transport against one named instance that is shared by the
 * class and keeps its records between tests. Names carry the transport as a suffix, so the two
 * runs never see each other's records. After each update the records are read back from the server
 * itself.
 */
package com.pelviza.ddnsclient;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import java.util.Collection;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * The client's jobs against named, over TCP (ddns.transport 1) and UDP (anything else).
 */
@RunWith(Parameterized.class)
public class DDNSClientTest {
  @ClassRule
  public static NamedServer named = new NamedServer();

  /**
   * The transport value appears in each test's name, so a failure shows which run it came from.
   */
  @Parameters(name = "ddns.transport={0}")
  public static Collection<Object[]> transports() {
    return asList(new Object[][] {{"1"}, {"0"}});
  }

  private final String transport;
  private DDNSClient client;

  public DDNSClientTest(String transport) {
    this.transport = transport;
  }

  @Before
  public void setUp() {
    // Server settings go first and the transport after them, and only then is the client taken, so
    // it sees the settings of this run.
    NamedServer.configureClient();
    System.setProperty("ddns.transport", transport);
    client = DDNSManager.getDDNSClient("test");
  }

  /**
   * For example, name("host") gives "host-1" in the TCP run and "host-0" in the UDP run.
   */
  private String name(String base) {
    return base + "-" + transport;
  }

  private void assertOk(boolean result) {
    // On failure the assertion shows the client's error message instead of a bare false.
    assertEquals(client.getErrorMessage(), DDNSClient.PASS, result);
    assertEquals(DDNSClient.OPERATION_OK, client.getResponseCode());
  }

  @Test
  public void supersedeReplacesTheARecord() throws Exception {
    assertOk(client.supersede(name("host"), "10.0.0.1"));
    assertOk(client.supersede(name("host"), "10.0.0.2"));
    assertEquals(asList("10.0.0.2"), NamedServer.records(name("host"), "A"));
  }

  @Test
  public void supersedeWithAliasPointsTheCnameAtTheName() throws Exception {
    assertOk(client.supersede(name("device"), "10.0.0.3", name("alias")));
    assertEquals(asList("10.0.0.3"), NamedServer.records(name("device"), "A"));
    // The CNAME holds the fully qualified name with a trailing dot, e.g.
    // "device-1.devices.sample.example.".
    assertEquals(asList(name("device") + "." + NamedServer.ZONE + "."),
                 NamedServer.records(name("alias"), "CNAME"));
  }

  @Test
  public void deleteRemovesTheName() throws Exception {
    assertOk(client.supersede(name("gone"), "10.0.0.4"));
    assertOk(client.delete(name("gone")));
    // records gives an empty list once the name is gone, so an empty list here means the name was
    // deleted.
    assertEquals(emptyList(), NamedServer.records(name("gone"), "A"));
  }

  @Test
  public void deleteWithAddressRemovesOnlyTheRecordHoldingIt() throws Exception {
    assertOk(client.supersede(name("kept"), "10.0.0.5"));
    assertOk(client.delete(name("kept"), "10.0.0.6"));
    assertEquals(asList("10.0.0.5"), NamedServer.records(name("kept"), "A"));
    assertOk(client.delete(name("kept"), "10.0.0.5"));
    assertEquals(emptyList(), NamedServer.records(name("kept"), "A"));
  }

  @Test
  public void deleteWithAliasRemovesARecordAndCname() throws Exception {
    assertOk(client.supersede(name("pair"), "10.0.0.7", name("pairalias")));
    // With both an address and an alias, one delete removes the A record and the CNAME.
    assertOk(client.delete(name("pair"), "10.0.0.7", name("pairalias")));
    assertEquals(emptyList(), NamedServer.records(name("pair"), "A"));
    assertEquals(emptyList(), NamedServer.records(name("pairalias"), "CNAME"));
  }
}
