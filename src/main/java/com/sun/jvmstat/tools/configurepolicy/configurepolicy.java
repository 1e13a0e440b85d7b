/*
 * Fills in a policy template: it reads the file named by the first argument, replaces each
 * ${jvmstat.tmpdir}, ${jvmstat.home} and ${jvmstat.home.url} placeholder with values computed once
 * in the static initializer, and writes the result to the file named by the second argument. Those
 * values come from the jvmstat.home system property and the canonical temp directory. On any
 * failure it prints a message to standard error and exits with status 1. Text is decoded and
 * re-encoded as UTF-8.
 */
package com.sun.jvmstat.tools.configurepolicy;

import com.sun.jvmstat.perfdata.monitor.local.PerfDataFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class configurepolicy {

	private static Charset charset;
	/**
	 * This array is built during class initialization, before main runs, so a missing jvmstat.home
	 * property ends the program even before the argument count is checked.
	 */
	private static Substitution[] substitutions;

	static {
		charset = Charset.forName("UTF-8");
		
		substitutions = new Substitution[3];

		substitutions[0] = new Substitution("\\$\\{jvmstat\\.tmpdir\\}", getTempDirectory());
		// The home path and URL go through quoteReplacement so that a backslash or dollar sign in
		// the path is copied literally by replaceAll. The temp directory is escaped by hand
		// instead.
		substitutions[1] = new Substitution("\\$\\{jvmstat\\.home\\}", Matcher.quoteReplacement(getJvmstatHome()));
		substitutions[2] = new Substitution("\\$\\{jvmstat\\.home.url\\}", Matcher.quoteReplacement(getJvmstatHomeURL()));
	}

	private static String getJvmstatHomeURL() {
		String jvmstathome = System.getProperty("jvmstat.home");
		if (jvmstathome == null) {
			System.err.println("-Djvmstat.home=<jvmstat_home_path> must be specified");
			System.exit(1);		
		}
		// The URL of the canonical path, so that a relative home still gives a codeBase that matches.
		File f = new File(getJvmstatHome());
		String url = null;
		// File.toURL gives a file: URL and adds a trailing slash when the path is an existing
		// directory.
		try {url = f.toURL().toExternalForm(); } 
		catch (MalformedURLException mue) { 
			System.err.println("Cannot create URL for " + jvmstathome + ": " + mue.getMessage());
			System.exit(1);			
		}
		return url;
	}
	
	private static String getJvmstatHome() {
		String jvmstathome = System.getProperty("jvmstat.home");
		if (jvmstathome == null) {
			System.err.println("-Djvmstat.home=<jvmstat_home_path> must be specified");
			System.exit(1);		
		}
		File f = new File(jvmstathome);
		String cp = null;
		try {cp = f.getCanonicalPath(); } catch (IOException ioe) { 
			System.err.println("Cannot determine canonical path for " + jvmstathome + ": " + ioe.getMessage());
			System.exit(1);
		}
		return cp;
	}

	private static String getTempDirectory() {
		String tmpdirPath = PerfDataFile.getTempDirectory();
		File f = new File(tmpdirPath);
		String cp = null;
		try {cp = f.getCanonicalPath(); } catch (IOException ioe) { 
			System.err.println("Cannot determine canonical path for " + tmpdirPath + ": " + ioe.getMessage());
			System.exit(1);
		}

		// Each backslash becomes four, and one more group of four is appended as the trailing
		// separator. replaceAll then halves them, so C:\tmp is written as C:\\tmp\\ in the output.
		if ((System.getProperty("os.name")).startsWith("Windows")) {
			// need double quoting for windows
			StringBuffer sb = new StringBuffer(cp.length() * 2);
			for (int i = 0; i < cp.length(); i++) {
				if (cp.charAt(i) == '\\') {
					sb.append("\\\\\\\\");
				} else {
					sb.append(cp.charAt(i));
				}
			}
			sb.append("\\\\\\\\");
			cp = sb.toString();
		} else {
			// other unixes, just append / if not already there
			if (cp.lastIndexOf(File.separator) != cp.length() ) {
				cp = cp + File.separator;
			}
		}

		return cp;
	}

	private static void printUsage() {
		System.err.println("usage: configurepolicy <templatefile> <policyfile>");
	}

	public static void main(String args[]) {

		if (args.length != 2) {
			printUsage();
			System.exit(1);
		}

		// map the input file
		FileChannel infc = null;
		try {
			FileInputStream finstream = new FileInputStream(args[0]);
			infc = finstream.getChannel();
		} catch (java.lang.Exception e) {
			System.err.println("Could not open input file: " + args[0] + ": " + e.getMessage());
			System.exit(1);
		}
		ByteBuffer instr = null;
		try {
			// The whole file is mapped read-only in one piece and decoded at once, so the template
			// is held in memory as a single string.
			int size = (int) infc.size();
			instr = infc.map(FileChannel.MapMode.READ_ONLY,0,size);
		} catch (IOException ioe) {
			System.err.println("Could not read file: " + ioe.getMessage());
			System.exit(1);
		}
		// Decode the entire contents of the bytebuffer to a String.
		String tmp = charset.decode(instr).toString();

		// Here just do it brute force, as the number of substitutions
		// will be small.
		for (int i = 0; i < substitutions.length; i++) {
			// Substitutions run in array order, each on the output of the previous one. The
			// ${jvmstat.home} pattern needs the closing brace right after home, so it leaves
			// ${jvmstat.home.url} for the third pattern.
			Pattern pat = Pattern.compile(substitutions[i].getPattern());
			Matcher matcher = pat.matcher(tmp);
			tmp = matcher.replaceAll(substitutions[i].getReplacement());
		}

		// Open the output file.
		FileChannel outfc = null;
		try {
			outfc = new FileOutputStream(args[1]).getChannel();
		} catch (java.lang.Exception e) {
			System.err.println("Could not create output file: " + args[1] + ": " + e.getMessage());
			System.exit(1);
		}
		CharBuffer outcb = CharBuffer.wrap(tmp);

		// Encode the contents of this string back to bytes.
		ByteBuffer encbytes = charset.encode(outcb);

		instr.flip();
		// now write the file out
		try {
			// A channel write may take only part of the buffer, so writing repeats until no bytes
			// remain.
			while (encbytes.hasRemaining()) {
				outfc.write(encbytes);
			}	
		} catch (IOException ioe) {
			System.err.println("Could not create output file: " + args[1] + ": " + ioe.getMessage());
			System.exit(1);
		}
	}
}
