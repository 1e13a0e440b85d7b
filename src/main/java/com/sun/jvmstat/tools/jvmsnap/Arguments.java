package com.sun.jvmstat.tools.jvmsnap;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;

/**
 * Arguments parser.
 *
 */
public class Arguments {

    private static boolean debug =
	     Boolean.getBoolean("Arguments.debug");

    private static final String JVMSTAT_USERDIR = ".jvmstat";
    private static final String OPTIONS_FILENAME = "jvmsnap_options";

    // option default values
    private static final String ALL_NAMES = "\\w*";
    private static final String VERSION =
       "Version 2.0_b11 07/22/2003 - Requires J2SE/HotSpot Version 1.4.2 or later";

    // valid sort order values
    public static final int SORT_NONE = 0;
    public static final int SORT_ASCENDING = 1;
    public static final int SORT_DESCENDING = 2;

    // default sort order is ascending.
    private int sortOrder = SORT_ASCENDING;
    private boolean help;
    private boolean list;
    private boolean version;
    private boolean options;
    private boolean verbose;
    private String separator = " "; // the default separator is a space
    private String specialOption; // name of a special option
    private String names = ALL_NAMES;
    private String vmidString;

    /**
     * Method to print usage syntax to the given stream
     */
    public static void printUsage(PrintStream out) {

	printVersion(out);
	out.println("usage: jvmsnap -help");
	out.println("       jvmsnap -list [<vmid>]");
	out.println("       jvmsnap [[-a|-d] [-v] [-s<C>] [-names <name>[,<name>]]] <vmid>");
	out.println();
	out.println("Definitions:");
	out.println("  <option>      An option reported by the -options option");

	out.println("  <vmid>        Virtual Machine Identifier. A vmid takes the following form:");
	out.println("                     <lvmid>[@<hostname>[:<port>]]");
	out.println("                Where <lvmid> is the local vm identifier for the target");
	out.println("                Java virtual machine, typically a process id; <hostname> is");
	out.println("                the name of the host running the target Java virtual machine;");
	out.println("                and <port> is the port number for the rmiregistry on the");
	out.println("                target host. See the jvmstat documentation for a more complete");
	out.println("                description of the Virtual Machine Identifier.");
    }

    /**
     * Method to print the version string to the given stream
     */
    public static void printVersion(PrintStream out) {
        out.println(VERSION);
    }

    /**
     * Create an Arguments object from a command line argument list.
     *
     * @param args an array of String objects containing the arguments passed
     *	to this instance of the Java virtual machine.
     */
    public Arguments(String[] args) throws IllegalArgumentException {

	// The vmid scan below assumes args[i] is the vmid only when the loop ends early, so i must be
	// left pointing at the first non-option argument.
	int i = 0;

	if (args.length < 1) {
	    throw new IllegalArgumentException("invalid argument count");
	}
	// -help, -version and -options must appear alone; any extra argument makes the count invalid
	// instead of being ignored.
	if ((args[0].compareTo("-?") == 0) ||
	    (args[0].compareTo("-help") == 0)) {
	    if (args.length != 1) {
		throw new IllegalArgumentException("invalid argument count");
	    }
	    help = true;
	    return;
	}
	if (args[0].compareTo("-version") == 0) {
	    if (args.length != 1) {
		throw new IllegalArgumentException("invalid argument count");
	    }
	    version = true;
	    return;
	}
	if (args[0].compareTo("-options") == 0) {
	    if (args.length != 1) {
		throw new IllegalArgumentException("invalid argument count");
	    }
	    options = true;
	    return;
	}

	// -list accepts at most one following argument, the optional vmid, which the switch below
	// reads as the last argument.
	if (args[0].compareTo("-list") == 0) {
	    if (args.length > 2) {
		throw new IllegalArgumentException("invalid argument count");
	    }
	    list = true;
	    // skip the -list option
	    i++;
	}
	else {

	    // parse options
	    for (i = 0; i < args.length && args[i].startsWith("-"); i++) {

		String arg = args[i];

		if (arg.compareTo("-a") == 0) {
		    sortOrder = SORT_ASCENDING;
		}
		else if (arg.compareTo("-d") == 0) {
		    sortOrder = SORT_DESCENDING;
		}
		else if (arg.compareTo("-v") == 0) {
		    verbose = true;
		}
		else if (arg.startsWith("-s")) {
		    // "-s" with nothing after it yields an empty separator, so fields are printed with no
		    // gap; anything longer than one character is rejected.
		    separator = arg.substring(2);
		    if (separator.length() > 1) {
			throw new IllegalArgumentException("<c> must be a single character");
		    }
		}
		else if (arg.startsWith("-names")) {
		    if (arg.startsWith("-names=")) {
			names = arg.substring(7);
		    }
		    else {
			// Consumes the next argument as the value, so the loop's own increment then moves past
			// it.
			i++;
			if (i >= args.length) {
		    	    throw new IllegalArgumentException("option argument expected");
			}
			names = args[i];
		    }
		}
		else {
		    // not an option we recognize, must be an invalid option,
		    // or the vmid.
		    int index = args[i].indexOf('@');
		    String vmidString = null;

		    if (index < 0) {
		        vmidString = args[i];
		    }
		    else {
		        vmidString = args[i].substring(0, index);
		    }

		    // if vmidString is an integer, then treat it as the vmid
		    try {
		        Integer.parseInt(vmidString);
		    }
		    catch (NumberFormatException e) {
			// no - this is a bad option.
		        throw new IllegalArgumentException("illegal argument: " +
						     args[i]);
		    }
		    // yes, vmidString is an integer.
		    // done parsing arguments.
		    break;
		}
	    }
	}

	// process remaining argument list
	switch (args.length - i) {
	// No arguments remain: valid only for the flag-only forms, e.g. "-list" with no vmid.
	case 0:
	    if ((!version) && (!options) && (!list) && (!help)) {
		throw new IllegalArgumentException("invalid argument count");
	    }
	    break;

	case 1:
	    // Exactly one argument remains, so it is the last one; a vmid that is followed by more
	    // arguments lands in the default case.
	    vmidString = args[args.length-1]; // vmid should be last arg
	    break;

	default:
	    throw new IllegalArgumentException("invalid argument count");
	}
    }

    /**
     * Return the sort order. Possible values are:
     *   SORT_NONE, SORT_ASCENDING, or SORT_DESCENDING.
     *
     * @return int - one of SORT_NONE, SORT_ASCENDING, SORT_DESCENDING
     */
    public int getSortOrder() {
	return sortOrder;
    }

    /**
     * Return the value of the help flag
     *
     * @return boolean - the value of the help flag
     */
    public boolean isHelp() {
	return help;
    }

    /**
     * Return the value of the list option flag
     *
     * @return boolean - the value of the list option flag
     */
    public boolean isList() {
	return list;
    }

    /**
     * Return the value of the version flag
     *
     * @return boolean - the value of the version flag
     */
    public boolean isVersion() {
	return version;
    }

    /**
     * Return the value of the options flag
     *
     * @return boolean - the value of the options flag
     */
    public boolean isOptions() {
	return options;
    }

    /**
     * Return the value of the verbose flag
     *
     * @return boolean - the value of the verbose flag
     */
    public boolean isVerbose() {
	return verbose;
    }

    /**
     * Return the value of the separator
     *
     * @return String - the value of the separator
     */
    public String getSeparator() {
	return separator;
    }

    /**
     * Return the value of the names argument
     *
     * @return String - the value of the names
     */
    public String getNames() {
	return names;
    }

    /**
     * Return the value of the vmid argument
     *
     * @return String - the value of the vmid argument
     */
    public String getVMId() {
	return vmidString;
    }

    /**
     * Return true if a special options has been specified on the argument list.
     *
     * @return boolean - pseudo flag of whether a special option was specified.
     */
    public boolean isSpecialOption() {
        return specialOption != null;
    }

    /**
     * Return the value of the special Option parsed from the argument list
     *
     * @return String - the name of the special option.
     */
    public String getSpecialOption() {
        return specialOption;
    }

    /**
     * Return the URL's for the options sources - file is a user specific
     * file, jar is the default options file in the jvmstat jar file.
     *
     * @return URL[] - an array of URL's containing default option sources.
     */
    public URL[] getOptionsSources() {
	// Index 0 is the per-user file under user.home/.jvmstat, index 1 the classpath resource; the
	// second entry is null when getResource finds nothing.
	URL[] urls = new URL[2];
	int i=0;

	try {
	    String user_home = System.getProperty("user.home");
            String user_dirname = user_home + "/" + JVMSTAT_USERDIR;
	    File options_file = new File(user_dirname + "/" + OPTIONS_FILENAME);
	    // The file need not exist; only building its URL can fail, and that is reported as an
	    // argument error.
	    urls[i++] = options_file.toURL();
	} catch (Exception e) {
	    if (debug) {
		System.err.println(e.getMessage());
	        e.printStackTrace();
	    }
	    throw new IllegalArgumentException("Internal Error: Bad URL: " +
				e.getMessage());
        }

	urls[i] = this.getClass().getClassLoader().getResource(OPTIONS_FILENAME);
	return urls;
    }
}
