package com.pelviza.ddnsclient;

/*
 * Generic DNS Update record
 */

public class Record
{

    protected String           name;
    protected int              recordType;
    protected int              recordClass;
    protected long             ttl;
    protected int              rdlength;
    protected byte[]           rdata;
    protected boolean          labelCompressed;
    protected int              offset;
    
    /**
     * rdata must not be null, because rdlength is read from rdata.length. An offset of -1 marks
     * the name as written without a pointer.
     */
    public Record(String name, int recordType, int recordClass, long ttl, byte[] rdata)
    {
        
        this.name = name;
        this.recordType = recordType;
        this.recordClass = recordClass;
        this.ttl = ttl;
        this.rdlength = rdata.length;
        this.rdata = rdata;
        labelCompressed = false;
        this.offset = -1;

    }
    
    /**
     * Null rdata is allowed here and gives rdlength 0, as a delete-all record needs. The offset is
     * passed to nameToBytes when encoding the name.
     */
    public Record(String name, int recordType, int recordClass, long ttl, byte[] rdata, int offset)
    {
        
            this.name = name;
            this.recordType = recordType;
            this.recordClass = recordClass;
            this.ttl = ttl;
            this.rdlength = (rdata == null) ? 0 : rdata.length;
            this.rdata = rdata;
            labelCompressed = true;
            this.offset = offset;

    }
    
    public Record(byte[] dnsMsg)
    {


    }

    /**
     * Wire layout: name, type (2 bytes), class (2 bytes), TTL (4 bytes), rdlength (2 bytes),
     * rdata. For an IPv4 A record, rdlength is 4.
     */
    public byte[] toDNS()
    {
            byte[][] parts = {DnsUtil.nameToBytes(name, offset),
                              DnsUtil.ushortToBytes(recordType),
                              DnsUtil.ushortToBytes(recordClass),
                              DnsUtil.uintToBytes(ttl),
                              DnsUtil.ushortToBytes(rdlength),
                              rdata};

            return(DnsUtil.partsToBytes(parts));
    }

    /**
     * @return Returns the name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return Returns the rdata.
     */
    public byte[] getRdata()
    {
        return rdata;
    }

    /**
     * @param rdata The rdata to set.
     */
    public void setRdata(byte[] rdata)
    {
        // Does not change rdlength. Call setRdlength as well so the encoded length matches the new
        // rdata.
        this.rdata = rdata;
    }

    /**
     * @return Returns the rdlength.
     */
    public int getRdlength()
    {
        return rdlength;
    }

    /**
     * @param rdlength The rdlength to set.
     */
    public void setRdlength(int rdlength)
    {
        // Must equal rdata's length, because toDNS writes this value, not rdata.length.
        this.rdlength = rdlength;
    }

    /**
     * @return Returns the recordClass.
     */
    public int getRecordClass()
    {
        return recordClass;
    }

    /**
     * @param recordClass The recordClass to set.
     */
    public void setRecordClass(int recordClass)
    {
        this.recordClass = recordClass;
    }

    /**
     * @return Returns the recordType.
     */
    public int getRecordType()
    {
        return recordType;
    }

    /**
     * @param recordType The recordType to set.
     */
    public void setRecordType(int recordType)
    {
        this.recordType = recordType;
    }

    /**
     * @return Returns the ttl.
     */
    public long getTTL()
    {
        return ttl;
    }

    /**
     * @param ttl The ttl to set.
     */
    public void setTTL(long ttl)
    {
        this.ttl = ttl;
    }
}
