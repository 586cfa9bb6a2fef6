/*
 * Holds the zone section of an update message: zone name, type and class. It can encode them, or
 * decode them from bytes that begin at the name. Decoding runs name, then type, then class over
 * one shared stream, each step starting where the last stopped. A failed step leaves the name null
 * or the type or class at -1, and parsing still goes on. The name is written in full with no
 * offset, unlike Record, whose names in Main point back to this name through the offset
 * Header.SIZE.
 */
package com.pelviza.ddnsclient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZoneSection
{
        
        public static final int ZTYPE_SIZE = 2;
        public static final int ZTYPE_MASK = 0xFFFF;
        public static final int ZCLASS_SIZE = 2;
        public static final int ZCLASS_MASK = 0xFFFF;
        
        protected String zname;
        protected int ztype;
        protected int zclass;

        public ZoneSection(){}

        public ZoneSection(String name, int ztype, int zclass)
        {
                this.zname = name;
                this.ztype = ztype;
                this.zclass = zclass;
        }

        /**
         * The input must start at the zone name, for example the output of toDNS as Main uses it,
         * not at the start of a full message with its header.
         */
        public ZoneSection(byte[] dnsQuery)
        {
                ByteArrayInputStream in;
                
                in = new ByteArrayInputStream(dnsQuery);
                // This order is required: the type and class are read from wherever the name parse
                // left the stream.
                parseName(in);
                parseType(in);
                parseClass(in);
        }
        
        private void parseName(ByteArrayInputStream in)
        {
                try
                {
                        StringBuilder parsed;
                        int textLen;
                        
                        parsed = new StringBuilder();
                        // Each label is a length byte followed by that many bytes; 0 ends the
                        // name, and so does -1 at end of input. For example 3 'a' 'b' 'c' 2 'd'
                        // 'e' 0 becomes "abc.de".
                        textLen = in.read();
                        
                        while(textLen > 0)
                        {
                                byte[] text;
                                
                                text = new byte[textLen];
                                // A short read means the input ended inside a label, so the name
                                // is set to null.
                                if(in.read(text) == textLen)
                                {
                                        
                                        // Bytes are decoded with the platform default charset.
                                        parsed.append(new String(text));
                                        textLen = in.read();
                                        
                                        // A dot is added only when another label follows, so the
                                        // name has no trailing dot.
                                        if(textLen > 0)
                                        {
                                                
                                                parsed.append(".");
                                                
                                        }
                                }
                                else
                                {
                                        
                                        // The stream is left just past the short label, so the
                                        // type and class parses that follow read from there, most
                                        // likely getting -1.
                                        this.zname = null;
                                        return;
                                        
                                }
                        }
                        
                        this.zname = parsed.toString();
                }
                catch(IOException e)
                {
                        this.zname = null;
                }
                
        }
                
        private void parseType(InputStream in)
        {         
                this.ztype = parseUshort(in); 
        }
        
        private void parseClass(InputStream in)
        {
                this.zclass = parseUshort(in);
        }
        
        /**
         * Returns -1 when fewer than two bytes remain; -1 lies outside the unsigned 16-bit range,
         * so it cannot be confused with a real type or class.
         */
        private int parseUshort(InputStream in)
        {
                try
                {
                        byte[] ushort = new byte[2];
                        
                        if(in.read(ushort) != 2)
                        {
                                return(-1);
                                
                        }
                        else
                        {
                                return(DnsUtil.bytesToUshort(ushort, 0));
                        }
                }
                catch(IOException e)
                {
                        return(-1);
                }
                
        }
        
        public byte[] toDNS()
        {
                byte[][] parts = {
                                DnsUtil.nameToBytes(zname),
                                DnsUtil.ushortToBytes(ztype),
                                DnsUtil.ushortToBytes(zclass)
                        };
                
                return(DnsUtil.partsToBytes(parts));
        }
        
        /**
         * @return Returns the zclass.
         */
        public int getZclass()
        {
                return zclass;
        }
        /**
         * @param zclass The zclass to set.
         */
        public void setZclass(int zclass)
        {
                this.zclass = zclass;
        }
        /**
         * @return Returns the name.
         */
        public String getZname()
        {
                return zname;
        }
        /**
         * @param name The name to set.
         */
        public void setZname(String name)
        {
                this.zname = name;
        }
        /**
         * @return Returns the ztype.
         */
        public int getZtype()
        {
                return ztype;
        }
        /**
         * @param ztype The ztype to set.
         */
        public void setZtype(int ztype)
        {
                this.ztype = ztype;
        }
}
