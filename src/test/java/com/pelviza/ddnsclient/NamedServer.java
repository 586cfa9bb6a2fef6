package com.pelviza.ddnsclient;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.InitialDirContext;

import org.junit.rules.ExternalResource;

/**
 * Runs BIND (named) on 127.0.0.1 port 5300 with the zone devices.sample.example open to updates
 * from 127.0.0.1, from a copy of the configuration in src/test/resources/bind.
 */
public class NamedServer extends ExternalResource {
  public static final int PORT = 5300;
  public static final String ZONE = "devices.sample.example";

  private File dir;
  private Process named;

  @Override
  protected void before() throws Exception {
    // A fresh directory per test class, so no zone data written by a previous named is reused.
    dir = Files.createTempDirectory("named").toFile();
    for(String file : new String[] {"named.conf", ZONE + ".zone"}) {
      try(InputStream in = NamedServer.class.getResourceAsStream("/bind/" + file)) {
        Files.copy(in, new File(dir, file).toPath());
      }
    }
    // -g runs named in the foreground with logging to stderr. That output is merged into
    // named.log.
    named = new ProcessBuilder("named", "-g", "-c", "named.conf").directory(dir)
        .redirectErrorStream(true).redirectOutput(new File(dir, "named.log")).start();
    // Retries a TCP connect every 100 ms, up to 101 attempts (about 10 s). It fails at once if
    // named exits.
    for(int i = 0; ; i++) {
      try(Socket s = new Socket("127.0.0.1", PORT)) {
        return;
      } catch(Exception e) {
        if(i == 100 || !named.isAlive())
          throw new IllegalStateException("named did not start, see " + dir + "/named.log", e);
        Thread.sleep(100);
      }
    }
  }

  @Override
  protected void after() {
    named.destroy();
  }

  /**
   * Points the client's settings at this server and its zone.
   */
  public static void configureClient() {
    System.setProperty("ddns.host.ipaddr", "127.0.0.1");
    System.setProperty("ddns.host.port", String.valueOf(PORT));
    System.setProperty("ddns.suffix", ZONE);
  }

  /**
   * The values of the records of one type that the server holds for a name in the zone.
   */
  public static List<String> records(String name, String type) throws Exception {
    Hashtable<String, String> env = new Hashtable<String, String>();
    // The JDK's JNDI DNS provider queries this server directly. Names are taken relative to ZONE,
    // so "host" means host.devices.sample.example.
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.dns.DnsContextFactory");
    env.put(Context.PROVIDER_URL, "dns://127.0.0.1:" + PORT + "/" + ZONE);
    List<String> values = new ArrayList<String>();
    try {
      Attribute attr = new InitialDirContext(env).getAttributes(name, new String[] {type}).get(type);
      // The result is null when the name exists but has no record of this type, which gives an
      // empty list.
      if(attr != null)
        for(NamingEnumeration<?> e = attr.getAll(); e.hasMore(); )
          values.add(e.next().toString());
    } catch(NameNotFoundException e) {
      // no record of any type for the name
    }
    return values;
  }
}
