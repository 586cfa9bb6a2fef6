/*
 * Runs the Main exercise harness on a background thread against named, with standard output
 * captured. It polls named until the harness has registered its device, checks the A and CNAME
 * records, then waits for the delete and checks the printed message dumps and responses.
 */
package com.pelviza.ddnsclient;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The exercise harness run against named, its server given as on the command line.
 */
public class MainTest {
  @ClassRule
  public static NamedServer named = new NamedServer();

  @Test
  public void cycleRegistersTheDeviceThenDeletesItOnDisconnect() throws Exception {
    System.setProperty("ddns.host.ipaddr", "127.0.0.1");
    System.setProperty("ddns.host.port", String.valueOf(NamedServer.PORT));
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    PrintStream out = System.out;
    System.setOut(new PrintStream(output, true));
    // A daemon thread, so a harness that is still running cannot keep the JVM alive after the
    // test.
    Thread harness = new Thread(() -> Main.main(new String[0]));
    harness.setDaemon(true);
    harness.start();

    // Polls every 100 ms, up to 100 times, so the wait is about ten seconds at most.
    for(int i = 0; i < 100 && NamedServer.records("00409D235197", "A").isEmpty(); i++)
      Thread.sleep(100);
    assertEquals(asList("192.168.0.95"), NamedServer.records("00409D235197", "A"));
    assertEquals(asList("00409D235197." + NamedServer.ZONE + "."), NamedServer.records("device5", "CNAME"));

    for(int i = 0; i < 100 && !output.toString().contains("DDNS delete"); i++)
      Thread.sleep(100);
    // Puts the real output back before asserting, so failure messages are printed normally.
    System.setOut(out);
    String printed = output.toString();
    // The second and third blank-line-separated blocks must be the same hex dump, starting at
    // offset 00000000.
    String[] roundTrip = printed.split("\n\n");
    assertTrue(printed, roundTrip[1].startsWith("00000000 07 64 65 76 69 63 65 73"));
    assertEquals(roundTrip[1], roundTrip[2]);
    assertTrue(printed, printed.contains("Update Received:") && printed.contains("Delete Received:"));
    // The two response lines must be printed one right after the other, supersede first.
    assertTrue(printed, printed.contains("DDNS supersede successful response[2000]\n"
                                         + "DDNS delete successful response[2000]"));
  }
}
