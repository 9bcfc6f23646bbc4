/*
 * Builds a remote request asking a peer for the connection point that matches a callback interface
 * id, and keeps the object reference returned. The constructor stores the id. writeBody sends the
 * header and then the id. readBody parses the reply into connectionPointRef, which
 * getConnectionPoint returns afterward.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class FindConnectionPoint extends Rpc
{
    Uuid riid;
    StdObjRef connectionPointRef;
    
    public String getRIIDString()
    {
        // Concatenating with an empty string yields "null" when riid is unset, instead of
        // throwing.
        return riid + "";
    }
    
    /** 
     * If the query succeeds, this returns the connection point requested.
     * Otherwise, it will be null.  
     */
    StdObjRef getConnectionPoint()
    {
        return connectionPointRef;
    }
    
    public void setConnectionPoint(StdObjRef connectionPoint)
    {
        this.connectionPointRef = connectionPoint;
    }
        
    /**
     * Create a request to find a connection point specified by
     * the interface Id of the callback interface.
     */
    FindConnectionPoint(Uuid u)
    {
        riid = u;
    }
    
    String getOperationName()
    {
        return decodeString("");
    }
    
    void writeBody(PacketWriter w) throws IOException
    {
        w.beginStruct(decodeString(""));
        writeHeader(w);
        w.writeUuid(riid, decodeString(""));
        w.endStruct();
    }

    void readBody(PacketReader r) throws IOException
    {
        r.beginStruct(decodeString(""));
        readResponse(r);
        
        r.beginStruct(decodeString(""));
        long size = r.readLong(decodeString(""), decodeString(""));
        
        // A size of zero means the reply holds no reference. The next value is read as a status
        // only for logging, and the call then fails with an unchecked exception.
        if (size == 0)
        {
            long hr = 0;
            // A read failure here is ignored so that the missing-reference error is still
            // reported, with hr left at zero.
            try { hr = r.readLong(decodeString(""), decodeString("")); } catch( IOException x ){}
            // Given hr if any.
            Log.logInfo(ErrorMessages.translate(ErrorMessages.NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT, Long.toString(hr)));
            throw new RuntimeException(ErrorMessages.NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT_TEXT);
        }

        // The reference is parsed from the reader's current position, before both opened structs
        // are closed.
        connectionPointRef = new StdObjRef( false, r );
        
        r.endStruct();
       
        r.endStruct();
    }

    int getOpnum()
    {
        return 4;
    }
private static String decodeString(String s){char[] c = s.toCharArray();int n = c.length;for (int i=0;i<n;i++){int t;switch(i%5){case 0:t='\u0014';break;case 1:t='(';break;case 2:t='\f';break;case 3:t='p';break;default:t='\t';};c[i] = (char)(c[i]^t);};return new String(c);}}
