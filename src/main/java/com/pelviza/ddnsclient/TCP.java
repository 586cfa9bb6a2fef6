package com.pelviza.ddnsclient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/*
 * DNS requests over TCP.
 */

public class TCP implements Transport
{
        
        /**
         * Replaced on every send. One instance must not be used by two threads at once.
         */
        protected Socket socket;
        protected InetAddress inetAddr;
        protected int port;
        protected int timeout;
        
        public TCP(InetAddress inetAddr, int port, int timeout)
        {
                
                this.inetAddr = inetAddr;
                this.port = port;
                this.timeout = timeout;
                
        }
        
        /**
         * Connects to a DNS server and sends the prepared DNS Request and
         * returns the response. If an IOException, or DNS response message ID
         * doesn't match the request, the exception is thrown to the caller. 
         */
        public byte[] send(byte[] msg) throws IOException
        {
                
                byte[] retval;
                
                
                
                try
                {
                        // Opens a new connection for each message. The finally block closes it
                        // whether or not the exchange succeeds.
                        socket = new Socket(inetAddr, port);
                        // The timeout is in milliseconds and applies to each blocking read. Expiry
                        // throws SocketTimeoutException, which is an IOException.
                        socket.setSoTimeout(timeout);
                        DDNSDump.send(this, msg);
                        write(msg);
                        retval = read(msg);
                        DDNSDump.recv(this, retval);
                }
                finally
                {
                        
                        // If the Socket constructor throws, the field still holds null or the
                        // earlier socket. Closing an already closed socket does nothing.
                        if(socket != null)
                        {
                                socket.close();
                        }
                        
                }
                
                return(retval);
                
        }
        
        /**
         * Writes a DNS message over TCP socket. The size of the message is
         * sent in two bytes followed by the message itself. This allows the
         * the receiving implementation to know exactly how many bytes
         * make up the entire message. 
         */
        private void write(byte[] msg) throws IOException
        {
                
                DataOutputStream out;
                
                out = new DataOutputStream(socket.getOutputStream());
                // Writes a 2-byte big-endian length prefix, e.g. 300 bytes becomes 0x01 0x2C. Only
                // the low 16 bits are written, so messages must not exceed 65535 bytes.
                out.writeShort(msg.length);
                out.write(msg);
                out.flush();
                
        }
        
        /**
         * Reads a DNS packet by first reading two bytes sent to TCP connection
         * which indicate how many bytes make up the entire DNS message and then
         * reading that many bytes and reconstructing the DNS message.
         */
        private byte[] read(byte[] msgSent) throws IOException
        {
                
                DataInputStream in;
                byte[] msg;
                
                in = new DataInputStream(socket.getInputStream());
                // The length is unsigned, 0..65535. readFully blocks until every byte arrives, or
                // throws EOFException if the stream ends first.
                msg = new byte[in.readUnsignedShort()];
                in.readFully(msg);
                
                // Unlike UDP, a mismatched ID here fails at once with no retry.
                if(!DnsUtil.isIdMatch(msgSent, msg))
                {
                        
                        throw new IOException("DNS message ID sent doesn't match received");
                        
                }
                
                return(msg);
                
        }
}
