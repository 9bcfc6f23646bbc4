/*
 * Validates the stored license entries and decides whether the program may keep running, exiting
 * or throwing LicenseException when it may not. doCheck first reads the entry list from Container,
 * then tries a primary entry and, if none is found, a fallback entry found by findValidLicense.
 * Each path runs the version and tool checks, shows at most one banner or notice, and may start a
 * daemon timer thread that later calls run. The static bannerShown and delayHours fields are
 * shared between doCheck, the notice methods and that timer thread.
 */
package com.dorrotor.license;

import com.lantelio.jintegra.Banner;
import com.lantelio.jintegra.Version;

import java.io.Serializable;

class JintegraLicenseChecker extends LicenseChecker implements LicenseSource, Serializable, Runnable {
	/**
	 * Starts true and is cleared by whichever of showBanner or showExpiryNotice prints first, so
	 * only one banner appears per class load.
	 */
	private static boolean bannerShown = true;
	private static int defaultHours = 75;
	private static int alternateHours = 80;
	/**
	 * Read by run when the timer thread wakes; doCheck switches it to alternateHours before
	 * starting the timer on one path.
	 */
	private static int delayHours = defaultHours;

	protected JintegraLicenseChecker() {
	}

	public boolean doCheck(StringBuffer status, StringBuffer config) {
		try {
			LicenseManager manager = new JintegraLicenseManager();
			// Any failure here, including a failed cast or a missing value, lands in the catch
			// block, which prints three lines and exits with status 0.
			SecureVector lst = (SecureVector)Container.getValue(decode2(""));
			for(int index = 0; index < lst.size(this); ++index) {
				JintegraProductSpecificLicenseImpl entry = (JintegraProductSpecificLicenseImpl)lst.elementAt(this, index);
				
				config.append(entry.toString());
			}
		} catch (Exception _x) {
			System.err.println(decode2(""));
			System.err.println(decode2(""));
			System.err.println(decode2(""));
			System.exit(0);
		}
		JintegraProductSpecificLicenseImpl entry = null;
		
		// see what our primary license is and check it.
		entry = findPrimaryLicense();
		if (null != entry) {
			checkVersion(entry);
			checkForTools(entry);
			
			// for this license type, check expiry first
			if (entry.licenseStruct.type.equals(decode2(""))) {
				// When isExpired reports false, this returns true with both the monitor and the
				// timer running; otherwise control moves to the fallback entry.
				if (!isExpired(entry.licenseStruct.date, entry.licenseLevel)) {
					showExpiryNotice(entry);
					
					// start our expiry timer
					startMonitor();					
					startExpiryTimer();
					
					return true;
				}
				
				JintegraProductSpecificLicenseImpl fallback = findValidLicense();
				if (null == fallback)
					throw new LicenseException(decode2(""));
			
				if (fallback.licenseKey.equals(decode2("")))
					throw new LicenseException(decode2(""));
				
				// A fallback whose type does not match this value is not rejected here; control
				// falls through to the check at 74, which still tests the primary entry.
				if (fallback.licenseStruct.type.equals(decode2(""))) {
					if (!isExpired(fallback.licenseStruct.date, fallback.licenseLevel)) {
						showExpiryNotice(fallback);
						
						// start our expiry timer
						startExpiryTimer();
						
						return true;
					}
					
					throw new LicenseException(decode2(""));
				}						
			}
			
			if (entry.licenseStruct.type.equals(decode2(""))) {
				showBanner(entry);
				
				// use the alternate delay for the expiry timer
				delayHours = alternateHours;
				// Starts the timer only after delayHours has been set, because run reads the field
				// once, when the thread wakes.
				startExpiryTimer();
			}
			
			// start monitor
			startMonitor();
			
			return true;
		}

		// fall back scheme
		entry = findValidLicense();
		// The fallback path needs an entry that findValidLicense accepts; a null result ends the
		// check with an exception rather than a false return.
		if (null == entry)
			throw new LicenseException(decode2(""));
		checkVersion(entry);
		if (entry.licenseKey.equals(decode2("")))
			throw new LicenseException(decode2(""));
		
		if (entry.licenseStruct.type.equals(decode2(""))) {
			if (isExpired(entry.licenseStruct.date, entry.licenseLevel))
			throw new LicenseException(decode2(""));
			
			showExpiryNotice(entry);
		}
				
		// start monitor
		startMonitor();
		
		return true;
	}

	private JintegraProductSpecificLicenseImpl findPrimaryLicense() {
		SecureVector lst = (SecureVector)Container.getValue(decode2(""));
		for (int index = 0; index < lst.size(this); ++index) {
			JintegraProductSpecificLicenseImpl entry = (JintegraProductSpecificLicenseImpl)lst.elementAt(this, index);
			if (entry.licenseKey.equals(decode2("")))
				return entry;
		}
		return null;
	}
	
	private void checkVersion(JintegraProductSpecificLicenseImpl entry) {
		int version = JintegraHelpers.parseLeadingInt(Version.getVersion());
		// Throws when licenseDays is below the number parsed from the version; for example,
		// licenseDays 2 against a parsed version of 3 fails.
		if (entry.licenseDays < version) {
			String msg = decode2("") + entry.licenseStruct.duration + decode2("") + Version.getVersion() +
				decode2("") + decode2("");
			throw new LicenseException(msg);
		}
	}
	
	private void checkForTools(JintegraProductSpecificLicenseImpl entry) {
		// The type is compared ignoring case, and the three class lookups run only for that type.
		boolean isBasic = entry.licenseStruct.type.equalsIgnoreCase(decode2(""));
		if (isBasic) {
			if (isFirstToolPresent()) 
				throw new LicenseException(decode2(""));
			if (isSecondToolPresent()) 
				throw new LicenseException(decode2(""));
			if (isThirdToolPresent()) 
				throw new LicenseException(decode2(""));
		}
	}
	
	
	
	private boolean isFirstToolPresent() {
		Class c = null;
		try {
			// Passing false for initialize checks that the class can be found without running its
			// static initializers.
			c = Class.forName(decode2(""), false, ClassLoader.getSystemClassLoader());
			return true;
		} catch (ClassNotFoundException _x) {}
		return false;
	}
	
	private boolean isSecondToolPresent() {
		Class c = null;
		try {
			c = Class.forName(decode2(""), false, ClassLoader.getSystemClassLoader());
			return true;
		} catch (ClassNotFoundException _x) {}
		return false;
	}
	
	private boolean isThirdToolPresent() {
		Class c = null;
		try {
			c = Class.forName(decode2(""), false, ClassLoader.getSystemClassLoader());
			return true;
		} catch (ClassNotFoundException _x) {}
		return false;
	}

	private JintegraProductSpecificLicenseImpl findEntryByType() {
		SecureVector lst = (SecureVector)Container.getValue(decode2(""));
		for (int index = 0; index < lst.size(this);++index) {
			JintegraProductSpecificLicenseImpl entry = (JintegraProductSpecificLicenseImpl)lst.elementAt(this, index);
			if (entry.licenseStruct.type.equals(decode2("")))
				return entry;
		}
		return null;
	}
	
	private JintegraProductSpecificLicenseImpl findValidLicense() {
		captureStackTrace();
		SecureVector lst = (SecureVector)Container.getValue(decode2(""));
		for (int index = 0; index < lst.size(this);++index) {
			JintegraProductSpecificLicenseImpl entry = (JintegraProductSpecificLicenseImpl)lst.elementAt(this, index);
			// Accepts the first entry whose key matches either value and whose licenseSeed
			// containsLine accepts; later matches are never reached.
			if (entry.licenseKey.equals(decode2("")) || entry.licenseKey.equals(decode2(""))) {
				if (containsLine(entry.licenseSeed))
					return entry;
			}
		}
		return null;
	}

	private void showBanner(JintegraProductSpecificLicenseImpl entry) {
		if (bannerShown) {
			System.err.println("\n");
			Banner.printBanner();
			System.err.println(decode2(""));
			System.err.println(decode2(""));
			System.err.println(decode2(""));
			System.err.println(decode2(""));
			System.err.println(decode2(""));
			bannerShown = false;
		}
	}

	private void showExpiryNotice(JintegraProductSpecificLicenseImpl entry) {
		if (bannerShown) {
			// For example, a licenseLevel of 30 with daysSince returning 12 prints 18.
			int daysLeft = entry.licenseLevel - daysSince(entry.licenseStruct.date);
			System.err.println("\n");
			Banner.printBanner();
			System.err.println(decode2(""));
			System.err.println(decode2(""));
			System.err.println(decode2("") + daysLeft + decode2(""));
			System.err.println(decode2(""));
			System.err.println(decode2(""));
			System.err.println(decode2(""));
			bannerShown = false;
		}
	}
	
	private void startExpiryTimer() {
		try {
			Thread monitor = new Thread(this);
			// As a daemon thread, the timer does not keep the JVM alive when other threads finish,
			// and any failure to start it is swallowed.
			monitor.setDaemon(true);
			monitor.start();
		} catch (Throwable _t) {}
	}
	
	private void startMonitor() {
		SerializedLicenseCheck mon = new SerializedLicenseCheck();
		mon.verify(this);
	}
	
	public void run() {
		// With 75 hours this is 270,000,000 ms and with 80 hours it is 288,000,000 ms; both fit in
		// an int, but values above about 596 hours would overflow.
		int sleepTime = 1000 * 60 * 60 * delayHours;
		try {
			// An interrupt during the sleep is caught below, so the thread then returns without
			// printing or exiting.
			Thread.sleep(sleepTime);
 
			System.err.println(decode2(""));
			// Which of the two prefixes is printed depends on whether delayHours still equals
			// defaultHours.
			System.err.println(((delayHours == defaultHours) ? decode2("") : decode2("")) + decode2("") + delayHours + decode2(""));
			System.err.println(decode2(""));
			System.err.println(decode2(""));
			System.exit(0);
		} catch (Exception _x) {}
	}
	
	private static String decode2(String s) {
		int key[] = new int[]{76,81,23,83,50};
		int kl = key.length;
		char buf[] = s.toCharArray();
		for (int index = 0; index < buf.length; ++index) {
			// Each character is XORed with the key entry at index modulo 5; for example, the
			// character at index 7 uses key[2], which is 23.
			buf[index] ^= key[index % kl];
		}
		return new String(buf);
	}
}
