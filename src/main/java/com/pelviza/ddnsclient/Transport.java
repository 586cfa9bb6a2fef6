package com.pelviza.ddnsclient;

import java.io.IOException;

/*
 * An interface for representing the transport technology for sending
 * and receiving DNS messages.
 */

public interface Transport
{
        
        /**
         * Sends one request and returns the matching response. Any failure surfaces as an
         * IOException.
         */
        public byte[] send(byte[] msg) throws IOException;
        
}
