/*
 * DNS record type codes, each written as a two-byte field; ANY matches every type and is used in
 * update deletions.
 */
package com.pelviza.ddnsclient;

/*
 * DNS Record Types
 */

public interface RecordType
{

        public static final int A     =  1;
        public static final int CNAME =  5;
        public static final int SOA   =  6;
        public static final int PTR   = 12;

        public static final int ANY   = 255;

}
