/*
 * Prints a banner, then lines pairing labels with the library version and several Java system
 * properties. If building those lines fails, the failure is caught and a single fixed message is
 * printed instead. The other methods return version constants held by other classes.
 */
package com.lantelio.jintegra;

/**
 * Display version information on Jintegra and the Java runtime.
 * 
 */
public final class Version
{
	public static void main(String[] args) throws Exception
	{
		System.out.println(DebugFlags.bannerText);
		System.out.println("");
		// Catching Throwable means a failed property read, such as a SecurityException, prints the
		// fallback message instead of ending main with an exception. Lines printed before the
		// failure stay printed.
		try {
			System.out.println(decodeString("")+ErrorMessages.IS+" "+getVersion());
			System.out.println(decodeString("")+ErrorMessages.IS+" "+System.getProperty(decodeString("")));
			System.out.println(decodeString("")+ErrorMessages.IS+" "+System.getProperty(decodeString("")));
			System.out.println(decodeString("")+ErrorMessages.IS+" "+System.getProperty(decodeString("")));
			System.out.println(decodeString("")+System.getProperty(decodeString("")));
			System.out.println(decodeString("")+ErrorMessages.IS+" "+System.getProperty(decodeString(""))+""+System.getProperty(decodeString(""))+""+System.getProperty(decodeString("")));
		} catch (Throwable thr) {
			System.out.println(ErrorMessages.CANNOT_GET_JVM_VERSION_INFO);
		}
	}
	
	/** 
	 * Return the Jintegra version number
	 * @return the Jintegra version number
	 */
	public static String getVersion()
	{
		return DebugFlags.versionString;
	}
    public static String getRootVersion()
    {
    	return ErrorMessages.ROOT_VERSION;
    }
    
	public static String getSBVersion()
	{
		return ErrorMessages.SB_VERSION;
	}
	private static String decodeString(String str) {
        char [] chars = str.toCharArray();
        for (int i = 0, ceil = chars.length; i < ceil; i++) {
            chars[i] = (char) (chars[i] ^ getKey(i));
        }
        return new String(chars);
    }
    /**
     * The key cycles with a period of five: position 3 gives 3 % 5 = 3, so key 61. Position 8
     * gives the same key.
     */
    private static int getKey(int seed) 
    {
		int index     = seed % 5;
        if (index == 0) return 64;
        if (index == 1) return 65;
        if (index == 2) return 127;
        if (index == 3) return 61;
        	return 110;
		
    }
}
