package com.dorrotor.license;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

/**
 * Reads data from an XML stream and saves it in the appropriate
 * containers.
 */
class JintegraLicParser implements LicenseSource
{

   /**
    * Constructor
    *
    */
   protected JintegraLicParser()
   {
      super();
   }
  private static boolean loaded = true;

  // Member Data Objects
  private JintegraCrypto crypto = null;
  private String cryptoSeed = "",
                 cryptoSalt = "";

  // Member Functions


  /**
  * Parses the XML stream into strings.
  *
  * @param systemID Identification of the XML source (used by "error" objects)
  * @param is Input Stream containing XML data
  */
  private void parseStream(String systemID, InputStream is)
  {
    IXMLElement root;
    Enumeration en;
    IXMLElement e;

    try
    {
      IXMLParser parser = XMLParserFactory.createDefaultXMLParser();

      StdXMLReader reader = new StdXMLReader(is);
      reader.setSystemID(systemID);
      parser.setReader(reader);
      root = (IXMLElement)parser.parse();

      en = root.enumerateChildren();
      while(en.hasMoreElements())
      {
        e = (IXMLElement)en.nextElement();
        if(e.getName().equals(decodeString("")))
        {
          this.cryptoSeed = e.getContent();
          this.initCrypto(this.cryptoSeed);
        }
        if(e.getName().equals(decodeString("")))
        {
          this.cryptoSalt = e.getContent();
          JintegraHelpers.register(this.cryptoSalt);
        }
        if(e.getName().equals(decodeString("")))
        {
          Enumeration en2 = e.enumerateChildren();
          while(en2.hasMoreElements())
          {
            IXMLElement e2 = (IXMLElement)en2.nextElement();
            if(e2.getName().equals(decodeString("")))
            {
              this.registerEntry(
                e2.getContent(),
                e2.getAttribute(decodeString(""), ""));
            }
            if(e2.getName().equals(decodeString("")))
            {
              String licenseData = e2.getContent();
              licenseData = this.crypto.decrypt(licenseData);
              licenseData = com.dorrotor.license.Acme.Crypto.a.b(licenseData);
              JintegraHelpers.serializedData = com.dorrotor.license.Acme.Crypto.a.a(licenseData);
            } // if
            if(e2.getName().equals(decodeString("")))
            {
              this.parseProducts(e2);
            } // if
          } // while
        } // if
      } // while
    }
    catch(Exception e3)
    {
      JintegraHelpers.logDebug(e3);
      throw new LicenseException(decodeString(""));
    } // catch()
  } // parseStream()


  /**
  * Given an input stream, this function reads the license from the stream.
  * The stream is only parsed until one parse has succeeded.
  * @param  systemID Identification of the XML source (used by 'error' objects).
  * @param  is  Input Stream containing XML data.
  */
  protected void load(String systemID, InputStream is)
  {
    try
    {
      if (!loaded)
         return;
      parseStream(systemID, is);
      loaded = false;
    }
    catch(Exception e)
    {
      JintegraHelpers.logDebug(e);
      throw new LicenseException(decodeString(""));
    }
  }


  /**
  * Called by the parseStream() function
  * @param e XML Element Object containing XML data for a Product-Specific License
  */
  private void parseProducts(IXMLElement e)
  {
    try
    {
      SecureVector keys = new SecureVector();
      Enumeration en = e.enumerateChildren();
      while(en.hasMoreElements())
      {
        IXMLElement e2 = (IXMLElement)en.nextElement();
        if(e2.getName().equals(decodeString("")))
        {
          JintegraProductSpecificLicenseImpl tempProdLic
           = new JintegraProductSpecificLicenseImpl();
          tempProdLic.productVersion = this.cryptoSeed;
          tempProdLic.licenseType = this.cryptoSalt;
          this.readProductFields(e2, tempProdLic);
          this.readProductValue(e2, tempProdLic);
          this.readProductExtras(e2, tempProdLic);
          keys.addElement(this, tempProdLic);
        } // if
      } // while()
      //put the product-specific licenses into the registry.
      Container.put(decodeString(""), keys);
    }
    catch(Exception ex)
    {
      JintegraHelpers.logDebug(ex);
      throw new LicenseException(decodeString(""));
    }
  } // parseProducts()


  /**
  * Assigns a license entry in the table.
  * @param name Encrypted string holding the provider and name tokens.
  * @param value Encrypted value of the entry, or an empty string.
  */
  private void registerEntry(String name, String value)
  {
    name = this.crypto.decrypt(name);
    if(!value.equals(""))
    {
      value = this.crypto.decrypt(value);
    }
    LicenseEntry le = new LicenseEntry();
    StringTokenizer st = new StringTokenizer(name, "");
    int i = 1;
    while(true)
    {
      String d = null;
      if(st.hasMoreTokens())
        d = st.nextToken();
      else
        break;

      if(i == 1)
        le.provider = d;
      if(i == 2)
        le.name = d;
      ++i;
    }
    le.value = value;
    Container.put(decodeString(""), le);
  } // registerEntry()


  /**
  * Initialise the decryption cipher
  * @param count String appended to the cipher key
  */
  private void initCrypto(String count)
  {
    JintegraConstants con = new JintegraConstants();
    String key = "";
    key += con.getValue(decodeString(""), this);
    key += con.getValue(decodeString(""), this);
    key += con.getValue(decodeString(""), this);
    key += con.getValue(decodeString(""), this);
    key += con.getValue(decodeString(""), this);
    key += con.getValue(decodeString(""), this);
    key += con.getValue(decodeString(""), this);
    key += decodeString("");
    key += count;
    crypto = new JintegraCrypto(key);
  }


  /**
  * Fills the key/value fields of the newly created Product-Specific License Object.
  *
  * @param e Element containing Product-union fields.
  * @param nxl The Product-Specific License to be filled in.
  */
  private void readProductFields(IXMLElement e, JintegraProductSpecificLicenseImpl nxl)
  {
    String productName = e.getAttribute(decodeString(""), "");
    String licenseOwner = e.getAttribute(decodeString(""), "");
    nxl.productName = productName;
    nxl.licenseOwner = licenseOwner;
  } // readProductFields()


  /**
  * Fills the key/value fields of the newly created Product-Specific License Object.
  *
  * @param e Element containing Product-union fields.
  * @param nxl The Product-Specific License to be filled in.
  */
  private void readProductValue(IXMLElement e, JintegraProductSpecificLicenseImpl nxl)
  {
    Enumeration en = e.enumerateChildren();
    while(en.hasMoreElements())
    {
      IXMLElement e2 = (IXMLElement)en.nextElement();
      if(e2.getName().equals(decodeString("")))
      {
        String data = this.crypto.decrypt(e2.getContent());
        nxl.parseLicense(data);
      }
    }
    return;
  } // readProductValue()


  /**
  * Fills the extra fields of the newly created Product-Specific License Object.
  *
  * @param e Element containing Product-union fields.
  * @param nxl The Product-Specific License to be filled in.
  */
  private void readProductExtras(IXMLElement e, JintegraProductSpecificLicenseImpl nxl)
  {
    Enumeration en = e.enumerateChildren();
    while(en.hasMoreElements())
    {
      IXMLElement e2 = (IXMLElement)en.nextElement();
      if(e2.getName().equals(decodeString("")))
      {
        nxl.licenseKey = this.crypto.decrypt(e2.getContent());
      }
      if(e2.getName().equals(decodeString("")))
      {
        nxl.licenseSeed = this.crypto.decrypt(e2.getContent());
      }
    }
  } // readProductExtras()


  /**
   * Decodes strings used thru out the library. This method does NOT provide
   * any great deal of security.
   */
  private static String decodeString(String s)
  {
    char[] cArray = s.toCharArray();
    for (int index = 0, n = cArray.length; index < n; index++)
    {
      switch (index % 5)
      {
        case 0:
          cArray[index] = (char) (cArray[index] ^ 'k');
          break;
        case 1:
          cArray[index] = (char) (cArray[index] ^ 19);
          break;
        case 2:
          cArray[index] = (char) (cArray[index] ^ '\\');
          break;
        case 3:
          cArray[index] = (char) (cArray[index] ^ 'G');
          break;
        default:
          cArray[index] = (char) (cArray[index] ^ '6');
          break;
      }  // switch()
    }
    return new String(cArray);
  } // decodeString()

} // class JintegraLicParser
