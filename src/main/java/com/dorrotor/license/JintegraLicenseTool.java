/*
 * Adds, removes and lists a license entry inside Jar files from the command line, and splices
 * blocks of license text between two text files. main builds the tool, whose constructor reads
 * workDir from a system property, and run hands the arguments to processArgs, which picks one
 * branch from the first argument. The add branch goes through hasJarEntry and writeJarWithEntry,
 * and the remove branch through rewriteJarWithoutEntry. Each of these builds a temporary Jar
 * beside the original, then copyFile copies it back over the original and deletes it. Every
 * message and name used at run time first passes through decrypt.
 */
package com.dorrotor.license;

import com.lantelio.jintegra.Version;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipException;

public class JintegraLicenseTool implements LicenseSource
{
	protected final static String titleLabel      = "";
	protected final static String productLabel    = "";
	protected final static String keyLabel        = "";
	protected final static String vendorLabel     = "";
	protected final static String expiryLabel     = "";
	protected final static String licenseFileLabel= "";
	protected final static String manifestEntryName = "";
	protected final static String propertyKey     = "";
	protected final static String installedLabel  = "";
	protected final static String versionLabel    = "";
	protected final static String successLabel    = "";
	protected final static String failureLabel    = "";
	protected final static String usageLabel      = "";
	protected final static String removeLabel     = "";
	protected final static String copyLabel       = "";
	protected final static String extractLabel    = "";
	protected final static String writeLabel      = "";
	protected final static String errorLabel      = "";
	protected final static String warningLabel    = "";
	protected final static String promptLabel     = "";
	protected final static String trialLabel      = "";
	protected final static String expiredLabel    = "";
	protected final static String separatorLabel  = "";
	protected final static String suffixLabel     = "";

	/**
	 * Directory read from a system property in the constructor; extractEntry writes the extracted
	 * license entry into it.
	 */
	protected String                  workDir;

	protected JintegraLicenseTool()
	{
		super();
		workDir = System.getProperty(decrypt(""));
	}

	protected void run(String[] args)
	{
		processArgs(args);
	}

	/**
	 * Each option branch ends in a return, so at most one runs; an argument that matches none
	 * falls through to the two messages at the end.
	 */
	private void processArgs(String[] args)
	{
		// Error if no arguments present
		if (0 == args.length)
		{
			System.err.println(decrypt(""));
			return;
		}

		// List the licenses found in the Jar
		if (args[0].equals(decrypt("")))
		{
			printVersion();
			// With exactly two arguments, only the named Jar is checked. Any other count checks
			// two default Jars in turn, and the first one without the entry stops the listing.
			if (args.length == 2)
			{
				System.err.println(decrypt("") + args[1] + decrypt(""));
				// hasJarEntry returns false both when the entry is absent and when the Jar cannot
				// be opened, so either case ends the listing here.
				if (hasJarEntry(args[1]) == false)
				{
					System.err.println(decrypt("") + args[1] + "");
					System.err.println(decrypt(""));
					return;
				}
			}
			else
			{
				System.err.println(decrypt(""));
				if (hasJarEntry(decrypt("")) == false)
				{
					System.err.println(decrypt(""));
					System.err.println(decrypt(""));
					return;
				}
				System.err.println(decrypt(""));
				if (hasJarEntry(decrypt("")) == false)
				{
					System.err.println(decrypt(""));
					System.err.println(decrypt(""));
					return;
				}
			}

			try
			{
				JintegraLicenseManager info = new JintegraLicenseManager();
				info.loadLicense();
				// The license vector is read from Container under a decoded key after loadLicense
				// has run; calling it before loadLicense is not shown to fill that key.
				SecureVector licenses = (SecureVector)Container.getValue(decrypt(""));
				System.err.println();
				System.err.println(decrypt(""));
				System.err.println(decrypt(""));
				// Each element is cast to JintegraProductSpecificLicenseImpl, so an element of
				// another type throws ClassCastException, which the catch below reports.
				for (int i=0; i<licenses.size(this); i++)
				{
					printLicenseInfo((JintegraProductSpecificLicenseImpl)licenses.elementAt(this, i));
					System.err.println(decrypt(""));
				}
				return;
			}
			catch (Exception e)
			{
				System.err.println(decrypt(""));
				System.err.println(decrypt(""));
				// Ends the JVM with status 0, the same status a normal run gives; the return after
				// it is never reached.
				System.exit(0);
				return;
			}
		}

		if (args[0].equals(decrypt("")))
		{
			System.err.println(decrypt(""));
			System.err.println(decrypt(""));
			return;
		}

		if (args[0].equals(decrypt("")))
		{
			System.err.println(decrypt(""));
			System.err.println(decrypt(""));
			return;
		}

		// Add the license entry to the Jar
		if (args[0].equals(decrypt("")))
		{
			try
			{
				printVersion();
				System.err.println(decrypt(""));
				// With a Jar argument only that Jar changes. Otherwise two default Jars are
				// processed in order, and if the first already holds the entry, addToJar exits the
				// JVM before the second is touched.
				if (args.length == 2)
				{
					System.err.println(decrypt("") + args[1] + decrypt(""));
					addToJar(args[1]);
					// Only the add branch clears the leftover temp file named by deleteTempFile;
					// the remove branch does not call it.
					deleteTempFile();
					System.err.println(decrypt(""));
					return;
				}
				System.err.println(decrypt(""));
				addToJar(decrypt(""));
				System.err.println(decrypt(""));
				addToJar(decrypt(""));
				deleteTempFile();
				System.err.println(decrypt(""));
				return;
			}
			catch (Exception e)
			{
				System.err.println(decrypt("") + e.getMessage());
				e.printStackTrace();
				return;
			}
		}

		// Remove the license entry from the Jar
		if (args[0].equals(decrypt("")))
		{
			try
			{
				printVersion();
				System.err.println(decrypt(""));

				// Same argument rule as the add branch: a second argument names one Jar, and
				// anything else rewrites both default Jars in order.
				if (args.length == 2)
				{
					System.err.println(decrypt("") + args[1] + decrypt(""));
					rewriteJarWithoutEntry(args[1]);
					return;
				}

				System.err.println(decrypt(""));
				rewriteJarWithoutEntry(decrypt(""));
				System.err.println(decrypt(""));
				rewriteJarWithoutEntry(decrypt(""));
				return;
			}
			catch (Exception e)
			{
				System.err.println(decrypt("") + e.getMessage());
				e.printStackTrace();
				return;
			}
		}

		// Unknown option
		System.err.println(decrypt("") + args[0]);
		System.err.println(decrypt(""));
	}

	/**
	 * Prints one license's fields. A date that is not a decimal number makes Long.parseLong throw
	 * out of this method, into the catch of the listing branch.
	 */
	private void printLicenseInfo(JintegraProductSpecificLicenseImpl pi)
	{
		System.err.println(decrypt("") + pi.productName);
		System.err.println(decrypt("") + pi.licenseStruct.duration);
		System.err.println(decrypt("") + Version.getVersion());
		System.err.println(decrypt("") + pi.licenseOwner);
		System.err.println(decrypt("") + pi.licenseKey);
		System.err.println(decrypt("") + pi.licenseStruct.type);

		// Only licenses of one decoded type get the level line and the expiry check, and for them
		// licenseLevel is taken as a count of days.
		if (pi.licenseStruct.type.equals(decrypt("")) == true)
		{
			System.err.println(decrypt("") + pi.licenseLevel + decrypt(""));

			if (isExpired(pi.licenseStruct.date, pi.licenseLevel) == true)
				System.err.println(decrypt(""));
		}

		// The date string is read as milliseconds since the epoch, the same reading isExpired
		// uses.
		Date exDate = new Date(Long.parseLong(pi.licenseStruct.date));
		System.err.println(decrypt("") + DateFormat.getDateInstance(DateFormat.LONG).format(exDate));
	}

	private void printVersion()
	{
		System.err.println(decrypt("") + Version.getVersion() + decrypt(""));
	}

	/**
	 * Compares the seconds elapsed since the date with the allowance in seconds. For example, with
	 * expires 30 the limit is 2,592,000; a date 31 days old gives 2,678,400, which is greater, so
	 * true; exactly 30 days is not greater, so false. An unparsable date counts as expired.
	 */
	private boolean isExpired(String string, int expires)
	{
		try
		{
			Date then = new Date(Long.parseLong(string));
			long diff = (new Date().getTime() - then.getTime())/1000;
			if (diff > (expires*24*60*60))
				return true;
			return false;
		}
		catch (NumberFormatException ne)
		{
			return true;
		}
	}

	/**
	 * Catches only Exception from construction and run; an Error still ends the program with its
	 * own trace.
	 */
	public static void main(String[] args)
	{
		JintegraLicenseTool tool = null;
		try
		{
			tool = new JintegraLicenseTool();
			tool.run(args);
			tool = null;
		}
		catch (Exception e)
		{
			System.err.println(decrypt(""));
			System.err.println(decrypt("")  + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
		XORs each character with a repeating five-character key.
	*/
	private static String decrypt(String s)
	{
		// XOR is its own inverse, so the same call turns text into its stored form and back. The
		// key index is i mod 5, so for example character 7 is XORed with keys[2].
		char[] c = s.toCharArray();
		char[] keys = { 'H', 'N', 'w', 'R', '7' };

		for (int i=0; i<c.length; i++)
			c[i] ^= keys[i%keys.length];

		return new String(c);
	}

	/**
	 * Copies a text file to a temp file line by line, leaving out each block that starts at a line
	 * equal to prop and ends at the separator line. The separator line is left out too. For
	 * example, lines A, prop, B, separator, C give A, C. A second block starting with prop is
	 * removed the same way.
	 */
	private void removeLicense(String list) throws FileNotFoundException, IOException
	{
		int removeIndex = 0;
		boolean foundComponent = true;

		// locateFile gives a directory or null; null prints a message and exits before any file is
		// opened.
		String s = JintegraHelpers.locateFile(decrypt(""));
		if (null == s)
		{
			System.err.println(decrypt(""));
			System.err.println(decrypt(""));
			System.exit(0);
		}

		final String prop = decrypt("") + list + "" + decrypt("");
		final String separator = decrypt("");

		File firstFile = new File(s + JintegraHelpers.fileSeparator + decrypt(""));
		FileInputStream fileIn = new FileInputStream(firstFile);
		BufferedInputStream in = new BufferedInputStream(fileIn);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		// This is where the temporary file will be written
		File secondFile = new File(s + JintegraHelpers.fileSeparator + decrypt(""));

		// Create a new empty file
		boolean exists = secondFile.exists();
		// Recreates the temp file empty so lines from an earlier run cannot remain in it.
		if (exists == true)
		{
			secondFile.delete();
		}
		secondFile.createNewFile();

		FileOutputStream out = new FileOutputStream(secondFile);
		BufferedOutputStream out2 = new BufferedOutputStream(out);
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out2));

		String currentLine = reader.readLine();
		while (null != currentLine)
		{
			if ((currentLine.equals(prop) == true))
			{
				// Found the component: skip its lines up to the separator
				removeIndex = 1;
				foundComponent = false;
			}

			// While a block is being skipped, nothing is written until the separator line sets
			// foundComponent back to true.
			if (foundComponent == true)
			{
				currentLine = currentLine + "\n";
				writer.write(currentLine, 0, currentLine.length());
			}
			else
			if (currentLine.equals(separator) == true)
			{
				foundComponent = true;
			}

			// Get the next line
			currentLine = reader.readLine();
		}
		// Close the files
		writer.flush();
		// The flush above pushes the buffered text through every layer to the file, which is why
		// out can be closed before out2 and writer without losing lines.
		reader.close();
		reader = null;
		in.close();
		in = null;
		fileIn.close();
		fileIn = null;
		out.close();
		out = null;
		out2.close();
		out2 = null;
		writer.close();
		writer = null;

		// Attempt to GC the file so we can delete it!
		System.gc();
		// Delete the file!
		firstFile.delete();
		// Rename the final file to the original name!
		secondFile.renameTo(firstFile);

		// This check runs after the rename, so the file has already been rewritten, with unchanged
		// content, even when no block matched.
		if (removeIndex == 0)
		{
			System.err.println(decrypt("") + list + decrypt(""));
			System.err.println(decrypt(""));
			System.exit(0);
			return;
		}

		System.err.println(decrypt("") + list + decrypt(""));
	}

	private void updateLicenseFile() throws FileNotFoundException, IOException
	{
		// Now we need to open the file
		String s = JintegraHelpers.locateFile(decrypt(""));
		if (null == s)
		{
			System.err.println(decrypt(""));
			System.err.println(decrypt(""));
			System.exit(0);
		}

		Vector v = new Vector();
		String identityName = null;

		File firstFile = new File(s + JintegraHelpers.fileSeparator + decrypt(""));
		boolean exists = firstFile.exists();
		if (exists == false)
		{
			System.err.println(decrypt(""));
			System.err.println(decrypt(""));
			System.err.println(decrypt(""));
			System.exit(0);
		}

		FileInputStream fileIn = new FileInputStream(firstFile);
		BufferedInputStream in = new BufferedInputStream(fileIn);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		boolean foundComponent = false;
		ProdSnippetInfo snippet = new ProdSnippetInfo();

		// Collect the product snippets of the new license file
		String currentLine = reader.readLine();
		int lineNumber = 1;
		while (null != currentLine)
		{
			// lineNumber counts from 1, so this takes the third line of the file.
			if (3 == lineNumber)
			{
				identityName = currentLine;
			}
			// Each matched line is stored with a decoded prefix in front, and that combined text
			// is what the start-line test on the second file compares against.
			if (startsWith(decrypt(""), currentLine) == true)
			{
				snippet.startLine = decrypt("") + currentLine;
				foundComponent = true;
			}
			if (startsWith(decrypt(""), currentLine) == true)
			{
				snippet.secondLine = decrypt("") + currentLine;
			}
			if (startsWith(decrypt(""), currentLine) == true)
			{
				snippet.thirdLine = decrypt("") + currentLine;
			}
			if (startsWith(decrypt(""), currentLine) == true)
			{
				snippet.fourthLine = decrypt("") + currentLine;
			}
			// The end line closes a snippet: it is added to v and a fresh ProdSnippetInfo is
			// started. Fields not matched before that keep their initial values.
			if (currentLine.equals(decrypt("")) == true)
			{
				// Last line of a snippet
				snippet.endLine = decrypt("") + currentLine;
				v.addElement(snippet);
				snippet = new ProdSnippetInfo();
			}
			lineNumber++;
			currentLine = reader.readLine();
		}

		// If we didn't find the component in the current file we should tell the user
		if (false == foundComponent)
		{
			System.err.println(decrypt(""));
			System.err.println(decrypt(""));
			System.err.println(decrypt(""));
			System.exit(0);
		}

		// Now we open the second file
		String secondPath = JintegraHelpers.locateFile(decrypt(""));
		if (null == secondPath)
		{
			System.err.println(decrypt(""));
			System.err.println(decrypt(""));
			System.exit(0);
		}
		File secondLicenseFile = new File(secondPath + JintegraHelpers.fileSeparator + decrypt(""));
		FileInputStream fileIn2 = new FileInputStream(secondLicenseFile);
		BufferedInputStream in2 = new BufferedInputStream(fileIn2);
		BufferedReader reader2 = new BufferedReader(new InputStreamReader(in2));
		// This is where the temporary file will be written
		File secondFile = new File(secondPath + JintegraHelpers.fileSeparator + decrypt(""));

		// Create a new empty file
		exists = secondFile.exists();
		if (exists == true)
		{
			secondFile.delete();
		}
		secondFile.createNewFile();

		FileOutputStream out2 = new FileOutputStream(secondFile);
		BufferedOutputStream out3 = new BufferedOutputStream(out2);
		BufferedWriter writer2 = new BufferedWriter(new OutputStreamWriter(out3));

		// Indicates that we need to copy the current line
		boolean writeLine = true;
		boolean replaced = false;

		lineNumber = 1;

		currentLine = reader2.readLine();
		while (null != currentLine)
		{
			if (9 == lineNumber)
			{
				// Both files must belong to the same identity
				if (currentLine.equals(identityName) == false)
				{
					System.err.println(decrypt(""));
					System.err.println(decrypt(""));
					System.err.println(decrypt(""));
					System.err.println(decrypt(""));
					System.err.println(decrypt(""));
					writer2.flush();
					out2.close();
					out3.close();
					writer2.close();
					writer2 = null;
					out3 = null;
					out2 = null;
					// Attempt to GC the file so we can delete it!
					System.gc();
					secondFile.delete();
					System.exit(0);
				}
			}

			// A matching start line turns off writeLine, so the old block is not copied, and the
			// new five lines are written in its place. Setting written keeps the snippet out of
			// the insertion step below.
			if (startsWith(decrypt(""), currentLine) == true)
			{
				// Replace a snippet already in the file with the new one
				for (int x=0; x<v.size(); x++)
				{
					ProdSnippetInfo prod = (ProdSnippetInfo)v.elementAt(x);
					if (prod.startLine.equals(currentLine))
					{
						replaced = true;
						writeLine = false;
						prod.startLine += "\n";
						prod.secondLine += "\n";
						prod.thirdLine += "\n";
						prod.fourthLine += "\n";
						prod.endLine += "\n";
						writer2.write(prod.startLine, 0, prod.startLine.length());
						writer2.write(prod.secondLine, 0, prod.secondLine.length());
						writer2.write(prod.thirdLine, 0, prod.thirdLine.length());
						writer2.write(prod.fourthLine, 0, prod.fourthLine.length());
						writer2.write(prod.endLine, 0, prod.endLine.length());
						prod.written = true;
					}
				}
			}

			if (currentLine.equals(decrypt("")) == true)
			{
				// Insertion happens only if no replacement has occurred at an earlier line;
				// replaced is never reset inside the loop.
				if (replaced == false)
				{
					// Write out the snippets that are not in the file yet
					for (int z=0; z<v.size(); z++)
					{
						ProdSnippetInfo prod = (ProdSnippetInfo)v.elementAt(z);
						if (prod.written == false)
						{
							prod.startLine += "\n";
							prod.secondLine += "\n";
							prod.thirdLine += "\n";
							prod.fourthLine += "\n";
							prod.endLine += "\n";
							writer2.write(prod.startLine, 0, prod.startLine.length());
							writer2.write(prod.secondLine, 0, prod.secondLine.length());
							writer2.write(prod.thirdLine, 0, prod.thirdLine.length());
							writer2.write(prod.fourthLine, 0, prod.fourthLine.length());
							writer2.write(prod.endLine, 0, prod.endLine.length());
						}
					}
				}
			}

			// Snippets written just above come before the current line, so inserted snippets land
			// ahead of the marker line.
			if (writeLine == true)
			{
				currentLine = currentLine + "\n";
				writer2.write(currentLine, 0, currentLine.length());
			}
			else
			if (currentLine.equals(decrypt("")) == true)
			{
				// End of the replaced snippet, resume copying
				writeLine = true;
			}

			// Get the next line
			lineNumber++;
			currentLine = reader2.readLine();
		}
		// Close the files
		writer2.flush();
		reader2.close();
		reader2 = null;
		in2.close();
		in2 = null;
		fileIn2.close();
		fileIn2 = null;
		out2.close();
		out2 = null;
		out3.close();
		out3 = null;
		writer2.close();
		writer2 = null;
		// The first file's reader stays open through both loops and is closed only here.
		reader.close();
		reader = null;
		in.close();
		in = null;
		fileIn.close();
		fileIn = null;

		// Attempt to GC the file so we can delete it!
		System.gc();
		// Delete the file!
		secondLicenseFile.delete();
		// Rename the final file to the original name!
		secondFile.renameTo(secondLicenseFile);
	}

	/**
	 * Returns true only when value2 is strictly longer than value and starts with it. For example,
	 * with value "AB", "ABC" gives true, while "AB" (equal length) and "AX1" give false. The
	 * prefix is the first argument.
	 */
	private boolean startsWith(String value, String value2)
	{
		if (value.length() >= value2.length())
			return false;

		value2.substring(0, value.length());
		if (value2.substring(0, value.length()).equals(value) == true)
			return true;

		return false;
	}

	/**
	 * Copies the license entry out of the named Jar into a file under workDir in 1024-byte chunks.
	 * An unresolvable Jar path or a missing entry prints messages and exits. Other exceptions
	 * propagate unchanged.
	 */
	private void extractEntry(String jarName) throws Exception
	{
		try
		{
			String workingJarLink = JintegraHelpers.resolveFilePath(jarName);
			if (workingJarLink == null)
			{
				System.err.println(decrypt("") + jarName + decrypt(""));
				System.err.println(decrypt("") + jarName + decrypt(""));
				System.err.println(decrypt(""));
				System.err.println(decrypt(""));
				System.exit(0);
			}
			File jarFile = new File(workingJarLink);
			JarFile jar = new JarFile(jarFile);
			JarEntry manEntry = jar.getJarEntry(decrypt(""));
			if (manEntry == null)
			{
				System.err.println(decrypt("") + jarName);
				System.err.println(decrypt(""));
				System.err.println(decrypt(""));
				System.exit(0);
			}
			File LicenseLicenseFile = new File(workDir + JintegraHelpers.fileSeparator + decrypt(""));
			FileOutputStream out = new FileOutputStream(LicenseLicenseFile);
			InputStream in = jar.getInputStream(manEntry);
			byte[] buffer = new byte[1024];
			// Copy the entry to the file
			int index;
			while ((index = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, index);
			}
			jar.close();
			jar = null;
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
			return;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Deletes two files resolved from decoded names, each only when its path resolves and the file
	 * exists.
	 */
	private void deleteTempFiles()
	{
		String workingJarLink = JintegraHelpers.resolveFilePath(decrypt(""));
		if (workingJarLink != null)
		{
			File neededFile = new File(workingJarLink);
			if (neededFile.exists())
				neededFile.delete();
		}

		workingJarLink = JintegraHelpers.resolveFilePath(decrypt(""));
		if (workingJarLink != null)
		{
			File neededFile = new File(workingJarLink);
			if (neededFile.exists())
				neededFile.delete();
		}
	}

	private void deleteTempFile()
	{
		String workingJarLink = JintegraHelpers.resolveFilePath(decrypt(""));
		if (workingJarLink != null)
		{
			File neededFile = new File(workingJarLink);
			if (neededFile.exists())
				neededFile.delete();
		}
	}

	/**
	 * Refuses, with exit status 0, when the Jar already holds the entry. A ZipException gets an
	 * extra message before it is rethrown to processArgs.
	 */
	private void addToJar(String jarName) throws Exception
	{
		try
		{
			if (hasJarEntry(jarName) == true)
			{
				System.err.println(decrypt("") + jarName);
				System.err.println(decrypt(""));
				System.exit(0);
			}
			writeJarWithEntry(jarName);
			return;
		}
		catch (ZipException ze)
		{
			System.err.print(decrypt("") + jarName + decrypt(""));
			System.err.println(decrypt(""));
			throw ze;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Prints the resolved path. Any exception, for example from a file that is not a zip, gives
	 * false, so the caller cannot tell a missing entry from an unreadable Jar.
	 */
	private boolean hasJarEntry(String jarName)
	{
		try
		{
			String workingJarLink = JintegraHelpers.resolveFilePath(jarName);
			if (workingJarLink == null)
			{
				System.err.println(decrypt("") + jarName + decrypt(""));
				System.err.println(decrypt("") + jarName + decrypt(""));
				System.exit(0);
			}
			System.err.println(decrypt("") + workingJarLink + "");
			File jarFile = new File(workingJarLink);
			JarFile jar = new JarFile(jarFile);
			JarEntry manEntry = jar.getJarEntry(decrypt(""));

			if (manEntry != null)
				return true;

			return false;
		}
		// Any failure reading the Jar means no license entry
		catch (Exception ze)
		{
			return false;
		}
	}

	/**
	 * Builds a temp Jar at the resolved path plus a decoded suffix. It writes the license file as
	 * its first entry, then copies every original entry except one with the same name, so an
	 * existing copy is replaced rather than duplicated. copyFile then moves the result over the
	 * original.
	 */
	private void writeJarWithEntry(String jarFile) throws Exception
	{
		try
		{
			System.gc();
			String workingJarLink = JintegraHelpers.resolveFilePath(jarFile);
			if (workingJarLink == null)
			{
				System.err.println(decrypt("") + jarFile + decrypt(""));
				System.err.println(decrypt("") + jarFile + decrypt(""));
				System.exit(0);
			}
			File jarFile1 = new File(workingJarLink);
			File jarFile2 = new File(workingJarLink + decrypt(""));
			String licenseFilePath = JintegraHelpers.resolveFilePath(decrypt(""));
			// The license file to embed is resolved separately from the Jar; if it cannot be
			// found, the tool exits before any Jar is opened.
			if (null == licenseFilePath)
			{
				System.err.println(decrypt(""));
				System.err.println(decrypt(""));
				System.exit(0);
			}
			File LicenseLicenseFile = new File(licenseFilePath);

			JarFile jar1 = new JarFile(jarFile1);
			jar1.getManifest();
			JarOutputStream jar2 = new JarOutputStream(new FileOutputStream(jarFile2));

			byte[] buffer = new byte[1024];
			FileInputStream fin = new FileInputStream(LicenseLicenseFile);
			jar2.putNextEntry(new JarEntry(decrypt("")));

			int index;
			while ((index = fin.read(buffer)) != -1)
			{
				jar2.write(buffer, 0, index);
			}
			fin.close();
			fin = null;

			// Copy every other entry of the original Jar
			Enumeration entries = jar1.entries();
			while (entries.hasMoreElements())
			{
				JarEntry entry = (JarEntry) entries.nextElement();
				// Skipping the same name avoids a duplicate-entry ZipException from
				// JarOutputStream when the original already has a license entry.
				if (entry.getName().equals(decrypt("")))
				{
					continue;
				}
				InputStream in = jar1.getInputStream(entry);

				jar2.putNextEntry(entry);
				while ((index = in.read(buffer)) != -1)
				{
					jar2.write(buffer, 0, index);
				}
			}
			// jar2 must be closed before copyFile reads the temp Jar, because closing writes the
			// zip's central directory.
			jar2.close();
			jar2 = null;
			entries = null;

			jar1.close();
			jar1 = null;
			copyFile(jarFile);
			return;
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Overwrites the target with the bytes of the temp file named by the target plus a decoded
	 * suffix, then deletes the temp file. FileOutputStream truncates the target first. If reading
	 * then fails, the exception propagates and the temp file is kept.
	 */
	private void copyFile(String targetFile) throws Exception
	{
		try
		{
			System.gc();
			String targetFilePath = JintegraHelpers.resolveFilePath(targetFile);
			String sourceFilePath = JintegraHelpers.resolveFilePath(targetFile + decrypt(""));

			FileInputStream in = new FileInputStream(sourceFilePath);
			FileOutputStream fout = new FileOutputStream(targetFilePath);
			byte[] buffer = new byte[1024];
			int index;
			while (true)
			{
				if ((index = in.read(buffer)) == -1)
					break;
				fout.write(buffer, 0, index);
			}
			in.close();
			in = null;

			fout.close();
			fout = null;

			System.gc();
			// Delete the file!
			File tempFile = new File(sourceFilePath);
			tempFile.delete();
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	/**
	 * Works like writeJarWithEntry but adds nothing, so every entry except the license entry is
	 * copied. A Jar without that entry is rewritten with the same entries.
	 */
	private void rewriteJarWithoutEntry(String jarFile) throws Exception
	{
		try
		{
			JarFile jar1;
			JarOutputStream jar2;
			File jarFile1 = null;
			File jarFile2 = null;

			System.gc();

			String workingJarLink = JintegraHelpers.resolveFilePath(jarFile);
			if (workingJarLink == null)
			{
				System.err.println(decrypt("") + jarFile + decrypt(""));
				System.err.println(decrypt("") + jarFile + decrypt(""));
				System.exit(0);
			}

			jarFile1 = new File(workingJarLink);
			jar1 = new JarFile(jarFile1);
			jarFile2 = new File(workingJarLink + decrypt(""));

			jar1.getManifest();

			jar2 = new JarOutputStream(new FileOutputStream(jarFile2));
			byte[] buffer = new byte[1024];

			// Copy every entry except the license entry
			Enumeration entries = jar1.entries();
			while (entries.hasMoreElements())
			{
				JarEntry entry = (JarEntry) entries.nextElement();
				// Dropping this one name is the whole removal; all other entries are copied with
				// their original JarEntry metadata.
				if (entry.getName().equals(decrypt("")))
				{
					continue;
				}
				InputStream in = jar1.getInputStream(entry);

				jar2.putNextEntry(entry);
				int index;
				while ((index = in.read(buffer)) != -1)
				{
					jar2.write(buffer, 0, index);
				}
			}
			jar2.close();
			jar2 = null;
			entries = null;

			jar1.close();
			jar1 = null;
			copyFile(jarFile);
			return;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
}
