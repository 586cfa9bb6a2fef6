/*
 * DNS class codes: IN for ordinary data, NONE and ANY for update deletions.
 */
package com.pelviza.ddnsclient;

/*
 * DNS Record Class
 */

public interface RecordClass
{

        public static final int IN    =   1;
        public static final int NONE  =  254;
        public static final int ANY   =  255;

}
