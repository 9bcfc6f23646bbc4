/*
 * Feeds the UTF-8 bytes of each text given to d into one running MD5 digest; toString renders the
 * digest so far as 32 hex chars through a.c.
 */
package com.dorrotor.license.Acme.Crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of text; toString() gives the digest as hex text.
 */
public class h {
    private MessageDigest md5;

    public h() {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void d(String text) {
        md5.update(text.getBytes(StandardCharsets.UTF_8));
    }

    public String toString() {
        try {
            // Digesting a clone leaves md5's running state intact, so more d calls can follow and
            // toString can be called again.
            return a.c(((MessageDigest)md5.clone()).digest());
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
