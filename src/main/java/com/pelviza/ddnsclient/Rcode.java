/*
 * Maps a DNS response code to its mnemonic and description through one lazily built instance,
 * whose codes array is indexed by the code itself. The static lookups go through getInstance,
 * which creates the instance on first use. The array belongs to that instance because Code is an
 * inner class and each entry needs an enclosing Rcode.
 */
package com.pelviza.ddnsclient;

/*
 * Instantiable class used to facilitate lookup of Rcode field values to
 * associated mnemonic and description. An instance of this class should
 * not need to be created. Rather, just use the getNmemonic or getDesc
 * method to fetch response code information.
 */

public class Rcode
{

        /**
         * These values 0 to 10 also serve as indexes into codes.
         */
        public static final int NOERROR = 0, FORMERR = 1, SERVFAIL = 2;
        public static final int NXDOMAIN = 3, NOTIMP = 4, REFUSED = 5;
        public static final int YXDOMAIN = 6, YXRRSET = 7, NXRRSET = 8;
        public static final int NOTAUTH = 9, NOTZONE = 10;
        
        private static Rcode instance;
        
        /**
         * Private, so getInstance is the only place an instance is made.
         */
        private Rcode(){}
        
        public static Rcode getInstance()
        {
                
                if(instance == null)
                {
                        
                        instance = new Rcode();
                        
                }
                return(instance);
                
        }
        
        /**
         * Entries must stay in code order, with position n holding code n, because lookups index
         * by the code; for example getDesc(REFUSED) reads codes[5]. A new code needs its entry at
         * the matching position.
         */
        private Code codes[] =
                      {
                              new Code(NOERROR, "NOERROR", "No error condition"),
                              new Code(FORMERR, "FORMERR", "The name server was unable to interpret the request due to a format error."),
                              new Code(SERVFAIL, "SERVFAIL", "The name server encountered an internal failure while processing this request, for example an operating system error or a forwarding timeout."),
                              new Code(NXDOMAIN, "NXDOMAIN", "Some name that ought to exist, does not exist."),
                              new Code(NOTIMP, "NOTIMP", "The name server does not support the specified Opcode."),
                              new Code(REFUSED, "REFUSED", "The name server refuses to perform the specified operation for policy or security reasons."),
                              new Code(YXDOMAIN, "YXDOMAIN", "Some name that ought not to exist, does exist."),
                              new Code(YXRRSET, "YXRRSET", "Some RRset that ought not to exist, does exist."),
                              new Code(NXRRSET, "NXRRSET", "Some RRset that ought to exist, does not exist."),
                              new Code(NOTAUTH, "NOTAUTH", "The server is not authoritative for the zone named in the Zone Section."),
                              new Code(NOTZONE, "NOTZONE", "A name used in the Prerequisite or Update Section is not within the zone denoted by the Zone Section."),
                      };
        
        public static String getNmemonic(int code)
        {
                
                // A code outside 0 to 10, such as -1 or 16, throws ArrayIndexOutOfBoundsException.
                return(getInstance().codes[code].mnemonic);
              
        }
        
        public static String getDesc(int code)
        {
                
                return(getInstance().codes[code].desc);
                
        }
        
        /**
         * Non-static inner class, so each entry is created together with the Rcode instance that
         * owns the array.
         */
        public class Code
        {
                
                private int code;
                private String mnemonic;
                private String desc;
                
                public Code(int code, String mnemonic, String desc)
                {
                        
                        this.code = code;
                        this.mnemonic = mnemonic;
                        this.desc = desc;
                }
                
        }
}
