/*
 * IntChk is a Runnable that sends one HTTP report holding the local host's name and address, the
 * product version and whether a security manager is present. These values are joined with fixed
 * texts into one request body. Every fixed text passes through decodeString first. The response is
 * opened and closed unread, and any Throwable ends the run silently, so the starter never learns
 * whether the report went out.
 */
package com.dorrotor.license;

import com.lantelio.jintegra.Version;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

/**
 * Holds the report thread that the licence monitor starts.
 */
class JintegraLastCheck {

/**
 * Keeps the SerializedLicenseCheck that made it; prefix is placed into the body as it stands.
 */
static class IntChk implements Runnable {
   
   String prefix;
   private final SerializedLicenseCheck owner;

   IntChk(SerializedLicenseCheck owner) {
     this.owner = owner;
     this.prefix = new String("");
   }
  
  public void run() {
    try {
      URL url = new URL(decodeString(""));
      URLConnection conn = url.openConnection();
      // The cast needs a URL whose connection is an HttpURLConnection; any other kind throws
      // ClassCastException, which the outer catch absorbs.
      HttpURLConnection httpConn = (HttpURLConnection)conn; 
      InetAddress localhost = InetAddress.getLocalHost();
      String hostName=localhost.getHostName();
      String hostAddr=localhost.getHostAddress();  
      String version=com.lantelio.jintegra.Version.getVersion();
      String securityManager = "";

      // The reported text depends only on whether System.getSecurityManager() returns a manager.
      if (System.getSecurityManager() != null) {
	securityManager = decodeString("");
      }else {
	securityManager = decodeString("");
      }

      // These settings must come before getOutputStream below; once the body is being written, the
      // method and headers can no longer be changed.
      httpConn.setDoOutput(true);
      httpConn.setDoInput(true);
      httpConn.setRequestMethod(decodeString(""));
      
      httpConn.setRequestProperty(decodeString(""), decodeString(""));
      httpConn.setRequestProperty(decodeString(""), decodeString(""));
      // conn and httpConn are the same object, so the body written here belongs to the request
      // configured above.
      OutputStream out = conn.getOutputStream();
      Writer writer = new OutputStreamWriter(out);
      String outstr=decodeString("")+this.prefix+decodeString("")+decodeString("")+hostAddr +
	  decodeString("")+decodeString("")+hostName+decodeString("")+
	  decodeString("")+version+decodeString("")+ decodeString("")+
	  securityManager+decodeString("")+decodeString("")+decodeString("")+decodeString("");
      writer.write(outstr);
      writer.flush();
      writer.close();
      // getInputStream completes the exchange and reads the response status; the body is closed
      // without being read.
      InputStream in = httpConn.getInputStream();
      in.close();
    }catch(Throwable t) {
    }
  }

  /**
   * XORs each char with a key picked by its index mod 5, so indexes 0, 5, 10 share one key and
   * index 7 uses the key of case 2. XOR is its own inverse, so applying it twice returns the
   * input, and the length never changes.
   */
  private static String decodeString(String input) {
    int key = 0;

    char[] chars = input.toCharArray();

    for (int i = 0, j = chars.length; i < j; i++) {
      switch (i % 5) {
        case 0: {
          key = 56;

          break;
        }

        case 1: {
          key = 107;

          break;
        }

        case 2: {
          key = 117;

          break;
        }

        case 3: {
          key = 41;

          break;
        }

        default: {
          key = 64;
        }
      }

      // All five keys are below 128, so only the low seven bits of a char can change.
      chars[i] = (char) (chars[i] ^ key);
    }

    input = new String(chars);

    return input;
  }
}
}
