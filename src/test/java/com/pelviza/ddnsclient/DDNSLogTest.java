/*
 * Checks which lines the trace and dump logs write to standard output while the client runs
 * against a shared named instance. Because the logs read their switches only once, the test first
 * enables trace and sets an unaccepted dump value, then turns dump on with setLocal.
 */
package com.pelviza.ddnsclient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.ClassRule;
import org.junit.Test;

public class DDNSLogTest {
  @ClassRule
  public static NamedServer named = new NamedServer();

  /**
   * Collects everything printed during the operation; the finally block puts the real System.out
   * back even if the operation throws.
   */
  private String output(Runnable operation) {
    PrintStream out = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    System.setOut(new PrintStream(captured, true));
    try {
      operation.run();
    } finally {
      System.setOut(out);
    }
    return captured.toString();
  }

  /**
   * The trace and dump logs read their property once, at their first use in the JVM.
   */
  @Test
  public void traceAndDumpLogOnlyWhenOnOrLocal() {
    NamedServer.configureClient();
    System.setProperty(DDNSTrace.PROPERTY_NAME, "on");
    // "yes" does not enable the dump, so the first operation prints its trace line but no message
    // dump.
    System.setProperty(DDNSDump.PROPERTY_NAME, "yes");
    String log = output(() -> DDNSManager.getDDNSClient("test").supersede("logged", "10.0.0.9"));
    assertTrue(log, log.contains("DDNS operation trace: supersede(logged,10.0.0.9)"));
    assertFalse(log, log.contains("DDNS client sending message"));

    // setLocal turns the dump on for later operations, so the delete prints both the sent and the
    // received message.
    DDNSDump.setLocal();
    log = output(() -> DDNSManager.getDDNSClient("test").delete("logged"));
    assertTrue(log, log.contains("DDNS client sending message"));
    assertTrue(log, log.contains("DDNS client received message"));
  }
}
