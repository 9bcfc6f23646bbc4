package com.dorrotor.license;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;

/**
 * The JintegraLicenseManager implements the LicenseManager interface for
 * Jintegra: it loads and parses the license entries and builds the
 * license checker from the provider entry.
 */
class JintegraLicenseManager implements LicenseManager {

	protected JintegraLicenseManager() {
		
	}

	/**
	 * Locates the license resource and hands it to the parser.
	 */
	public void loadLicense() {
		InputStream istr = null;
		String location = JintegraHelpers.getResourceUrl();
		istr = JintegraHelpers.openResourceStream();
		if (null != location) {
			JintegraLicParser parser = new JintegraLicParser();
			parser.load(location, istr);
			istr = null;
		} else
			throw new LicenseException(decode(""));
	}

	/**
	 * Instantiates the provider class of the stored license entry, passes its
	 * serialized form through the crypto helper and configures a
	 * ReflectiveLicenseChecker with it.
	 */
	public ReflectiveLicenseChecker createLicenseInfo() {
		ReflectiveLicenseChecker checker = new ReflectiveLicenseChecker();
		LicenseEntry entry = null;
		entry = (LicenseEntry)Container.getValue(decode(""));
		Object license = null;
		try {
			Class clsz = Class.forName(entry.provider);
			license = clsz.newInstance();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(license);
			byte serialized[] = baos.toByteArray();
			String hex = com.dorrotor.license.Acme.Crypto.a.c(serialized);
			JintegraHelpers.transform(hex);
		} catch (Throwable t) {
			JintegraHelpers.logDebug(t);
			throw new LicenseException(decode(""));
		}
		checker.configure(license, entry.name);
		return checker;
	}
		
	private static String decode(String s) {
		int key[] = new int[]{112,22,41,68,32};
		int kl = key.length;
		char buf[] = s.toCharArray();
		for (int index = 0; index < buf.length; ++index) {
			buf[index] ^= key[index % kl];
		}
		return new String(buf);
	}
}
