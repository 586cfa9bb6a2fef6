package com.pelviza.ddnsclient;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/*
 * DNS requests over UDP.
 */

public class UDP implements Transport
{

    /**
     * The 512-byte limit for DNS over UDP. It applies to both outgoing and received messages.
     */
    public final static int MAX_UDP_SIZE = 512;
    
    /*
     * The maximum number of packets read while waiting for a response whose
     * message ID matches the request.
     */
    public final static int MAX_READ_ATTEMPTS = 5000;
    
    protected DatagramSocket socket;
    protected InetAddress inetAddr;
    protected int port;
    protected int timeout;
    
    public UDP(InetAddress inetAddr, int port, int timeout)
    {
        
        this.inetAddr = inetAddr;
        this.port = port;
        this.timeout = timeout;
        
    }
    
    /**
     * Sends a DNS request message and returns the response. If an IOException,
     * or DNS response message ID doesn't match the request by some number of
     * tries, an exception is thrown to the caller. 
     */
    public byte[] send(byte[] msg) throws IOException
    {
        
        byte[] retval;
  
        // Checked before any socket exists. Oversized input throws an unchecked exception, not
        // IOException.
        if(msg.length > MAX_UDP_SIZE)
        {
                
                throw new IllegalArgumentException("DNS maximum UPD message size exceeded");
                
        }
        
        try
        {
            // Each request uses a new socket on an ephemeral local port.
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            DDNSDump.send(this, msg);
            write(msg);
            retval = read(msg);
            DDNSDump.recvTrim(this, retval);
        }
        finally
        {
            
            // If the DatagramSocket constructor throws, the field still holds null or the
            // earlier socket.
            if(socket != null)
            {
                socket.close();
            }
            
        }
        
        return(retval);
        
    }
    
    /**
     * Sends a packet to the UDP socket.
     */
    private void write(byte[] msg) throws IOException
    {
        
        DatagramPacket packet;
        
        packet = new DatagramPacket(msg, msg.length, inetAddr, port);
        socket.send(packet);
        
    }
    
    /**
     * Reads a packet from the UDP socket. Allow for a number of failed attempts
     * due to mismatched message IDs.
     */
    private byte[] read(byte[] msgSent) throws IOException
    {
        
        DatagramPacket packet;
        int i;
        
        i = 0;
        
        do
        {
         
            // Returns the whole 512-byte buffer, not packet.getLength() bytes, so the bytes after
            // the message are zero.
            packet = new DatagramPacket(new byte[MAX_UDP_SIZE], MAX_UDP_SIZE);
            // Each receive can wait up to the timeout. A timeout ends the loop with
            // SocketTimeoutException, whatever the attempt count.
            socket.receive(packet);
            
            // Packets whose ID does not match are dropped. At most MAX_READ_ATTEMPTS packets are
            // read.
            if(DnsUtil.isIdMatch(msgSent, packet.getData()))
            {
                
                return(packet.getData());
                
            }
            
        }while(++i < MAX_READ_ATTEMPTS);
        
        throw new IOException("UDP maximum read attempts exceeded");
        
    }
}
