/*
 * Builds a remote request that asks a peer for the numeric id of one name. The constructor stores
 * the name. writeBody sends the header, a null interface id, a count of one, a call id drawn fresh
 * from the writer and the name as a counted UTF-16 string. readBody either fills id or sets
 * failed, so callers should check isFailed before trusting getId.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Request Id of an external method name.
 */
class GetIdsOfNames extends Rpc
{
    /** The name we are trying to find an ID in peer for. */
    public String name;
    
    /** The result of the query. */
    public int id;
    
    /** True if the query failed. */
    public boolean failed = false;
    
    boolean isFailed() {
        return failed;
    }
    
    int getId() {
        return id;
    }
    
    void setId(int id) {
        this.id = id;
    }
    String getName()
    {
        return name;
    }
    
    /**
     * Create a new Id query for a given name.
     */
    GetIdsOfNames(String name)
    {
        this.name = name;
    }

    String getOperationName()
    {
        return decodeString("");
    }
    
    void writeBody(PacketWriter w) throws IOException
    {
        w.beginStruct(decodeString(""));
        writeHeader(w);
        w.writeUuid(ComInterfaceIds.NULL_UUID, decodeString(""));
        w.writeUInt32(1, decodeString(""), decodeString(""));
        
        w.writeUInt32(w.nextCallId(), decodeString(""), decodeString(""));

        // The name is sent null-terminated
        String _name = name;
        // Appends a terminator only when one is missing, so "Foo" becomes "Foo\0" with length 4.
        // An empty name throws here, because charAt(-1) is out of range.
        if (name.charAt(name.length()-1) != '\0') {
            _name += '\0';
        }
        // The length is written twice with a zero between them, and each count includes the
        // terminator.
        w.writeUInt32(_name.length(), decodeString(""), decodeString(""));
        w.writeUInt32(0, decodeString(""), decodeString(""));
        w.writeUInt32(_name.length(), decodeString(""), decodeString(""));
        w.writeUtf16(_name, decodeString(""));

        w.writeUInt32(1, decodeString(""), decodeString(""));
        
        w.writeUInt32(1033, decodeString(""), decodeString(""));
        
        w.endStruct();
    }
    
    void readBody(PacketReader r) throws IOException   
    {
        r.beginStruct(decodeString(""));
        
        readResponse(r);
        
        long size = r.readLong(decodeString(""), decodeString(""));
        // Exactly one result is expected. On any other count, failed is set and id is never read,
        // so it keeps its previous value.
        if (size!=1) 
        {
            // Given name and size.
            Log.logInfo(ErrorMessages.translate(ErrorMessages.RESPONSE_LENGTH_WAS_NOT_ONE, name, Long.toString(size)));
            failed = true;
            return;
        }
        id = r.readInt(decodeString(""), decodeString(""));
        
        long status = r.readLong(decodeString(""), decodeString(""));
        // A nonzero status marks the query failed even though id has already been overwritten.
        if (status != 0)
        {
            // Given name and status value
            Log.logInfo(ErrorMessages.translate(ErrorMessages.RESPONSE_STATUS_NOT_OK, name, Long.toString(status)));
            failed = true;
            return;
        }
    }

    int getOpnum()
    {
        return 5;
    }
private static String decodeString(String s){char[] c = s.toCharArray();int n = c.length;for (int i=0;i<n;i++){int t;switch(i%5){case 0:t='=';break;case 1:t='\n';break;case 2:t='\t';break;case 3:t='+';break;default:t='c';};c[i] = (char)(c[i]^t);};return new String(c);}}
