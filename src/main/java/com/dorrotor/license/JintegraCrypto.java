/*
 * Each instance holds one AES-128 key: the first 16 bytes of the SHA-256 digest of the key text's
 * UTF-8 bytes. decrypt trims the hex text, turns it into bytes with a.a, decrypts them and reads
 * the result as UTF-8. Any failure, whether bad hex, wrong key or bad padding, comes out as a
 * LicenseException that carries only the cause's message.
 */
package com.dorrotor.license;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Decrypts the licence's fields: AES with a key derived from the given key
 * text; the encrypted fields are hex text.
 */
class JintegraCrypto {
    private SecretKeySpec key;

    JintegraCrypto(String keyText) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (Exception e) {
            throw new LicenseException(e.getMessage());
        }
    }

    String decrypt(String hex) {
        try {
            // A new Cipher on each call means calls share no cipher state.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(com.dorrotor.license.Acme.Crypto.a.a(hex.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new LicenseException(e.getMessage());
        }
    }
}
