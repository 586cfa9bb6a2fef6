/*
 * Checks that the UDP and TCP transports match a reply to its request by message ID. Fake loopback
 * servers answer with copies of one encoded UPDATE request that have the response flag set and, in
 * some copies, a different ID. UDP has to skip the mismatched reply and return the matching one;
 * TCP has to throw.
 */
package com.pelviza.ddnsclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

/**
 * Replies are matched to the request by the message ID.
 */
public class TransportTest {
  private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

  /**
   * An anonymous subclass sets the header and zone section in its initializer, then toDNS encodes
   * the message once for both tests.
   */
  private final byte[] request = new UpdateMessage() {{
    setHeader(new Header(Opcode.UPDATE, 0, 0, 0, 0));
    setZone(new ZoneSection(NamedServer.ZONE, RecordType.SOA, RecordClass.IN));
  }}.toDNS();

  /**
   * In a DNS header, bytes 0 and 1 hold the ID and the top bit of byte 2 is the QR flag that marks
   * a response. With idChange 1, the low ID byte goes up by one, so the IDs no longer match.
   */
  private byte[] reply(int idChange) {
    byte[] reply = request.clone();
    reply[1] += idChange;
    reply[2] |= 0x80;
    return reply;
  }

  @Test
  public void udpSkipsRepliesWithAnotherId() throws Exception {
    try(DatagramSocket server = new DatagramSocket(0, LOOPBACK)) {
      new Thread(() -> {
        try {
          DatagramPacket received = new DatagramPacket(new byte[UDP.MAX_UDP_SIZE], UDP.MAX_UDP_SIZE);
          server.receive(received);
          // The wrong-ID reply is sent first, so the client only passes if it keeps reading past
          // it.
          for(byte[] reply : new byte[][] {reply(1), reply(0)})
            server.send(new DatagramPacket(reply, reply.length, received.getSocketAddress()));
        } catch(IOException e) {
          throw new RuntimeException(e);
        }
      }).start();

      byte[] response = new UDP(LOOPBACK, server.getLocalPort(), 2000).send(request);
      // copyOf cuts or pads the response to the request's length before it is compared with the
      // matching reply.
      assertArrayEquals(reply(0), Arrays.copyOf(response, request.length));
    }
  }

  @Test
  public void tcpFailsOnAReplyWithAnotherId() throws Exception {
    try(ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
      new Thread(() -> {
        try(Socket socket = server.accept()) {
          DataInputStream in = new DataInputStream(socket.getInputStream());
          // Over TCP each DNS message comes after a two-byte length; the server reads the request
          // and throws it away.
          in.readFully(new byte[in.readUnsignedShort()]);
          DataOutputStream out = new DataOutputStream(socket.getOutputStream());
          // The reply has the right length prefix but the wrong ID, so only the ID check can
          // reject it.
          out.writeShort(request.length);
          out.write(reply(1));
        } catch(IOException e) {
          throw new RuntimeException(e);
        }
      }).start();

      try {
        new TCP(LOOPBACK, server.getLocalPort(), 2000).send(request);
        fail("reply with another ID accepted");
      } catch(IOException e) {
        assertEquals("DNS message ID sent doesn't match received", e.getMessage());
      }
    }
  }
}
