package com.pelviza.ddnsclient;

/*
 * DNS object names. There are no actual RFC 2136 attributes assigned to this
 * interface, but it's for containing common internal values to the
 * protocol implementation.
 */
public interface Name
{

        /*
         * Compressed label flags
         */
        public static final int COMPRESSED_LABEL = 0xc000;

        /**
         * A compressed pointer has its top two bits set (COMPRESSED_LABEL). The low 14 bits give
         * the offset, e.g. 0xC00C points to byte 12.
         */
        public static final int COMPRESSED_OFFSET_MASK = 0x3FFF;


}
