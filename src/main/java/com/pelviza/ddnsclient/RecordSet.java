/*
 * Holds an ordered list of records and writes them back to back in insertion order, which is the
 * byte layout of a DNS message section. UpdateMessage copies size() into the header count when the
 * set is attached, so records added later are written by toDNS but not counted.
 */
package com.pelviza.ddnsclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/*
 * A record set is simply an array of one or more resource records.
 */

public class RecordSet
{
    
        protected ArrayList recordSet;
        
        public RecordSet()
        {
                
                recordSet = new ArrayList();
                
        }
        
        public void add(Record record)
        {
                
                recordSet.add(record);
                
        }
        
        public void clear()
        {
                
                recordSet.clear();
        }
        
        public ArrayList get()
        {
                
                // Shallow copy: the list itself can be changed freely, but the Record objects are
                // shared with this set.
                return((ArrayList)recordSet.clone());
                
        }
        
        public int size()
        {
                
                return(recordSet.size());
                
        }
        
        /**
         * An empty set yields an empty array; null comes back only if a write reports an
         * IOException.
         */
        public byte[] toDNS()
        {
                
                ByteArrayOutputStream dnsBytes;
                
                dnsBytes = new ByteArrayOutputStream();

                try
                {

                        for(Iterator i = recordSet.iterator(); i.hasNext();)
                        {
                                byte[] tmpBytes;
                                
                                tmpBytes = ((Record)i.next()).toDNS();
                                // write(byte[]) is declared to throw IOException, which is why the
                                // catch below exists.
                                dnsBytes.write(tmpBytes);
                        }

                        return(dnsBytes.toByteArray());

                }
                catch(IOException e)
                {

                        return(null);

                }
        }
}
