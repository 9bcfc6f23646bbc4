/*
 * Serializes the given object, passes its bytes through a helper and the transform, then loads
 * serialized state and, when a product name is found, starts a follow-up check. Every Exception
 * raised inside verify is logged and swallowed, so callers never see one.
 */
package com.dorrotor.license;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class SerializedLicenseCheck implements LicenseSource {
  protected SerializedLicenseCheck() {}

  protected void verify(Object serializableObject) {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(serializableObject);
      String hex = com.dorrotor.license.Acme.Crypto.a.c(baos.toByteArray());
      String seed = JintegraHelpers.transform(hex);
      LicenseEntry le = (LicenseEntry)Container.getValue(decode(""));
      JintegraHelpers.loadSerialized(this);
      String productName = JintegraHelpers.lookup(decode(""));
      // A null or empty product name skips the follow-up check.
      if (productName != null && !productName.equals("")) {
        JintegraLastCheck.IntChk chk = new JintegraLastCheck.IntChk(this);
        chk.prefix = productName;
        // Run the check in the background; fall back to running it inline.
        try {
          Thread t = new Thread(chk);
          // Marked as a daemon so the check thread does not keep the JVM alive.
          t.setDaemon(true);
          t.start();
        } catch (Throwable th) {
          // If a thread cannot be created or started, the check runs on the caller's thread
          // instead.
          chk.run();
        }
      }
    } catch (Exception ex) {
      JintegraHelpers.logDebug(ex);
    }
  }

  private static String decode(String message) {
    char[] ca = message.toCharArray();
    int len = ca.length;
    for (int i = 0; i < len; i++)
      ca[i] = (char)(ca[i] ^ r[(i % r.length)]);
    return new String(ca);
  }

  private static final int[] r = { 10, 46, 103, 31, 46 };
}
