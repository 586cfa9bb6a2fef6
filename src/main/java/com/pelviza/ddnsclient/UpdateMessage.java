package com.pelviza.ddnsclient;

/*
 * Used to represent a DNS Update message.
 */

public class UpdateMessage
{
    
    protected Header header;
    protected ZoneSection zone;
    protected RecordSet prerequisite;
    protected RecordSet update;
    protected RecordSet additionalData;
    
    public UpdateMessage()
    {
    }
    
    /**
     * Sections are encoded in RFC 2136 order. Null sections go in as null parts. The header must
     * be set first, or this throws NullPointerException.
     */
    public byte[] toDNS()
    {
        byte[][] parts = {
                this.header.toDNS(),
                zone == null ? null : zone.toDNS(),
                prerequisite == null ? null : prerequisite.toDNS(),
                update == null ? null : update.toDNS(),
                additionalData == null ? null : additionalData.toDNS()
        };
        
        return(DnsUtil.partsToBytes(parts));
    }
    
    /**
     * @return Returns the additionalData.
     */
    public RecordSet getAdditionalData()
    {
        return additionalData;
    }
    /**
     * @param additionalData The additionalData to set.
     */
    public void setAdditionalData(RecordSet additionalData)
    {
        // Each section setter writes its count into the current header. A later setHeader discards
        // those counts, so the sections must be set again.
        if (additionalData == null)
        {
            header.setAdditionalDataCount(0);
        }
        else
        {
            // The count is taken now. Records added to the set afterwards leave the header count
            // stale.
            header.setAdditionalDataCount(additionalData.size());
        }
        
        this.additionalData = additionalData;
    }
    /**
     * @return Returns the header.
     */
    public Header getHeader()
    {
        return header;
    }
    /**
     * @param header The header to set.
     */
    public void setHeader(Header header)
    {
        if(header == null)
        {
                throw new IllegalArgumentException("DNS update message header can't be null");
        }
        this.header = header;
    }
    
    /**
     * @return Returns the prerequisite.
     */
    public RecordSet getPrerequisite()
    {
        return prerequisite;
    }
    /**
     * @param prerequisite The prerequisite to set.
     */
    public void setPrerequisite(RecordSet prerequisite)
    {
        if (prerequisite == null)
        {
            header.setPrerequisiteCount(0);
        }
        else
        {
            // The prerequisite count is taken now, so records added later are not counted.
            header.setPrerequisiteCount(prerequisite.size());
        }
        
        this.prerequisite = prerequisite;
    }
    /**
     * @return Returns the update.
     */
    public RecordSet getUpdate()
    {
        return update;
    }
    /**
     * @param update The update to set.
     */
    public void setUpdate(RecordSet update)
    {
        if (update == null)
        {
            header.setUpdateCount(0);
        }
        else
        {
            // The update count is taken now, so records added later leave the header count stale.
            header.setUpdateCount(update.size());
        }
        
        this.update = update;
    }
    
    /**
     * @return Returns the zone.
     */
    public ZoneSection getZone()
    {
        return zone;
    }
    /**
     * @param zone The zone to set.
     */
    public void setZone(ZoneSection zone)
    {
        if (zone == null)
        {
            header.setZoneCount(0);
        }
        else
        {
            // A message carries at most one zone, so the count is 0 or 1.
            header.setZoneCount(1);
        }
        
        this.zone = zone;
    }
}
