/*
 * DNS header opcode values; UPDATE marks a dynamic update message.
 */
package com.pelviza.ddnsclient;

/*
 * Opcode field values.
 */

public interface Opcode
{
        
        public static final int QUERY   = 0, IQUERY = 1, STATUS = 2;
        public static final int NOTIFY  = 4, UPDATE = 5;

}
