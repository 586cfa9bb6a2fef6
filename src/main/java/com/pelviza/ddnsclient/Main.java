/*
 * Drives the DDNS client by hand against a DNS server. It sets the settings as system properties,
 * then prints a header encoding and a zone section encoding with a parse-and-re-encode round trip.
 * It then sends one hand-built update and one hand-built delete over TCP, and finally runs 1000
 * connect/disconnect cycles through DDNSClient. The constructor runs these steps in that order,
 * and setupDDNS must come first because update and delete read the server address and port from
 * those properties. Results are only printed: a failure in a TCP step is printed as a stack trace
 * and the run goes on.
 */
package com.pelviza.ddnsclient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

import net.embr.util.lang.ByteUtil;

public class Main
{

        public static void main(String[] args)
        {

                 // All the work happens in the constructor; the arguments are ignored.
                 new Main();

        }

        /**
         * Runs the harness: the settings, the zone section round trip, the hand-built update and
         * delete, then the connect/disconnect cycles.
         */
        public Main()
        {
                setupDDNS();
                test();
                update();
                delete();
                loop();
        }

        /**
         * Fetches the client anew on each call and sends nothing unless DDNS is enabled for it.
         * The outcome is read back from the client's response code and error message after
         * supersede returns.
         */
        private void newConnect()
        {
                DDNSClient   ddnsClient;

                ddnsClient = DDNSManager.getDDNSClient("FF000005");

                if(ddnsClient.isDDNSEnabled())
                {
                        if(ddnsClient.supersede("00409D235197", "192.168.0.95", "device5"))
                        {

                                System.out.println("DDNS supersede successful response["+ddnsClient.getResponseCode()+"]");
                        }
                        else
                        {

                                System.out.println("DDNS supersede failed with error["+ddnsClient.getResponseCode()+"]: "+ddnsClient.getErrorMessage());

                        }
                }
        }

        /**
         * Counterpart of newConnect: it passes the same three fixed values to delete, but only
         * when the client is set to remove on disconnect; otherwise each cycle leaves out the
         * delete.
         */
        private void lostConnect()
        {
                DDNSClient   ddnsClient;

                ddnsClient = DDNSManager.getDDNSClient("FF000005");

                if(ddnsClient.isRemoveOnDisconnect())
                {
                        if(ddnsClient.delete("00409D235197", "192.168.0.95", "device5"))
                        {

                                System.out.println("DDNS delete successful response["+ddnsClient.getResponseCode()+"]");
                        }
                        else
                        {

                                System.out.println("DDNS delete failed with error["+ddnsClient.getResponseCode()+"]: "+ddnsClient.getErrorMessage());

                        }
                }
        }

        /**
         * These are JVM-wide system properties, so every later reader in the process sees the same
         * values. All values are strings. A server address or port given on the command line
         * (-Dddns.host.ipaddr, -Dddns.host.port) is kept.
         */
        private void setupDDNS()
        {
                if(System.getProperty("ddns.host.ipaddr") == null)
                        System.setProperty("ddns.host.ipaddr", "192.168.0.3");
                if(System.getProperty("ddns.host.port") == null)
                        System.setProperty("ddns.host.port", "53");
                System.setProperty("ddns.protocol", "RFC-2136");
                System.setProperty("ddns.transport", "UDP");

                System.setProperty("ddns.suffix", "devices.sample.example");
                System.setProperty("ddns.remove.on.disconnect", "true");
                System.setProperty("ddns.time.to.live", "60");
                System.setProperty("ddns.op.timeout", "2");
        }

        private void loop()
        {
                int minDelay = 1000;
                int maxDelay = 7000;
                Random  rand;
                long    delay;
                
                rand = new Random();

                // 1000 cycles, each connecting, waiting, then disconnecting, so a full run lasts
                // roughly 1000 to 7000 seconds.
                for(int i = 0; i < 1000; i++)
                {
                        newConnect();
                        // nextInt(6000) yields 0 to 5999, so the delay is 1000 to 6999 ms; for
                        // example 2500 gives 3500 ms.
                        delay = rand.nextInt(maxDelay - minDelay) + minDelay;
                        // An interrupt only cuts the wait short; lostConnect still runs and the
                        // loop continues.
                        try{Thread.sleep(delay);}catch(InterruptedException e){;}
                        lostConnect();
                }
       }

        /**
         * Builds the delete message directly rather than through DDNSClient, so the exact bytes
         * sent and received can be dumped.
         */
        private void delete()
        {
                Transport     transport;
                UpdateMessage updMsg;
                RecordSet     updData;
                InetAddress   inetAddr;
                byte[]        sent;
                byte[]        rsp;

                try
                {
                        // Each send on this transport opens its own socket and closes it
                        // afterwards; 10000 is the socket read timeout in milliseconds, so 10 s.
                        transport = new TCP(InetAddress.getByName(System.getProperty("ddns.host.ipaddr")),
                                            Integer.parseInt(System.getProperty("ddns.host.port")), 10000);

                        inetAddr = InetAddress.getByName("192.168.0.95");
                        updData = new RecordSet();
                        // Class NONE with TTL 0 deletes only the A record whose rdata matches this
                        // address. Offset Header.SIZE is where the zone name starts, just after the
                        // fixed DNS header.
                        updData.add(new Record("ff000005", RecordType.A, RecordClass.NONE, 0L, inetAddr.getAddress(), Header.SIZE));

                        updMsg = new UpdateMessage();
                        // The header must be set before the section setters, because each of them
                        // writes its count into the header and would throw NullPointerException
                        // without one.
                        updMsg.setHeader(new Header(Opcode.UPDATE, 0, 0, 0, 0));
                        updMsg.setZone(new ZoneSection("devices.sample.example", RecordType.SOA, RecordClass.IN));
                        // A null section sets its header count to 0 and leaves that part null when
                        // toDNS assembles the message.
                        updMsg.setPrerequisite(null);
                        updMsg.setUpdate(updData);
                        updMsg.setAdditionalData(null);

                        sent = updMsg.toDNS();
                        System.out.println("Delete Sending:\n"+ByteUtil.dump(sent));

                        // Throws IOException, caught below, if the reply's message ID differs from
                        // the one sent.
                        rsp = transport.send(sent);
                        System.out.println("Delete Received:\n"+ByteUtil.dump(rsp));
                }
                catch(UnknownHostException e)
                {
                        e.printStackTrace();
                }
                catch(IOException e)
                {
                        e.printStackTrace();
                }
        }

        private void update()
        {
                Transport     transport;
                UpdateMessage updMsg;
                RecordSet     updData;
                InetAddress   inetAddr;
                byte[]        sent;
                byte[]        rsp;

                try
                {
                        transport = new TCP(InetAddress.getByName(System.getProperty("ddns.host.ipaddr")),
                                            Integer.parseInt(System.getProperty("ddns.host.port")), 10000);

                        inetAddr = InetAddress.getByName("192.168.0.95");
                        updData = new RecordSet();
                        // Class ANY, type ANY, TTL 0 and null rdata (rdlength 0) delete every
                        // record set at the name. The next record then adds a single A record with
                        // a TTL of 3600 s, so together they replace whatever the name held.
                        updData.add(new Record("ff000005", RecordType.ANY, RecordClass.ANY, 0L, null, Header.SIZE));
                        updData.add(new Record("ff000005", RecordType.A, RecordClass.IN, 3600L, inetAddr.getAddress(), Header.SIZE));

                        updMsg = new UpdateMessage();
                        updMsg.setHeader(new Header(Opcode.UPDATE, 0, 0, 0, 0));
                        updMsg.setZone(new ZoneSection("devices.sample.example", RecordType.SOA, RecordClass.IN));
                        updMsg.setPrerequisite(null);
                        updMsg.setUpdate(updData);
                        updMsg.setAdditionalData(null);

                        sent = updMsg.toDNS();
                        System.out.println("Update Sending:\n"+ByteUtil.dump(sent));

                        rsp = transport.send(sent);
                        System.out.println("Update Received:\n"+ByteUtil.dump(rsp));
                }
                catch(UnknownHostException e)
                {
                        e.printStackTrace();
                }
                catch(IOException e)
                {
                        e.printStackTrace();
                }
        }

        /**
         * A new array is built on every call, so a caller may change the one it gets.
         */
        private byte[] supersedeResp()
        {
                return(new byte[]{-83, -26, -88, 0, 0, 1, 0, 0, 0, 2, 0, 0, 7, 100, 101, 118, 105, 99, 101, 115, 6, 112, 121,
                                  105, 114, 107, 111, 3, 99, 111, 109, 0, 0, 6, 0, 1, 8, 102, 102, 48, 48, 48, 48, 48, 53, -64, 12, 0, -1,
                                  0, -1, 0, 0, 0, 0, 0, 0, 8, 102, 102, 48, 48, 48, 48, 48, 53, -64, 12, 0, 1, 0, 1, 0, 0, 14, 16, 0, 4,
                                  -64, -88, 0, 95});
        }

        private byte[] deleteResp()
        {
                return(new byte[]{-119, 109, -88, 0, 0, 1, 0, 0, 0, 1, 0, 0, 7, 100, 101, 118, 105, 99, 101, 115, 6, 112, 121,
                                  105, 114, 107, 111, 3, 99, 111, 109, 0, 0, 6, 0, 1, 8, 102, 102, 48, 48, 48, 48, 48, 53, -64, 12, 0, 1,
                                  0, -2, 0, 0, 0, 0, 0, 4, -64, -88, 0, 95});
        }

        private void test()
        {
                Header    hdr = new Header(63877, Opcode.UPDATE, 5, 6, 7, 8);
                ZoneSection znsec;
                ZoneSection znsecnew;

                System.out.println(ByteUtil.dump(hdr.toDNS()));

                znsec = new ZoneSection("devices.sample.example", RecordType.SOA, RecordClass.IN);
                System.out.println(ByteUtil.dump(znsec.toDNS()));
                // Parses the encoded zone section back and re-encodes it; identical dumps from the
                // two prints show that name, type and class survived the round trip.
                znsecnew = new ZoneSection(znsec.toDNS());

                System.out.println(ByteUtil.dump(znsecnew.toDNS()));

        }
}
