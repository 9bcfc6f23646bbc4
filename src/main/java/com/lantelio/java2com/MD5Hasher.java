/*
 * Computes an MD5 hash in steps: init must run first to create the digest, then update feeds
 * bytes, and digest returns the 16-byte result and resets the digest for reuse.
 */
package com.lantelio.java2com;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 over the bytes given to update; digest() gives the 16-byte hash.
 */
class MD5Hasher
{
    private MessageDigest md5;

    void init()
    {
        try
        {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException x)
        {
            // The checked exception becomes an unchecked one, so callers of init need no throws
            // clause.
            throw new IllegalStateException(x.getMessage());
        }
    }

    void update(byte[] data, int length)
    {
        md5.update(data, 0, length);
    }

    byte[] digest()
    {
        return md5.digest();
    }
}
