/*
 * Attaches to the Java virtual machine named by a vmid, finds its monitors whose names match a
 * pattern, and prints them one per line. main parses the command line into the shared static
 * arguments field, which printList and buildList later read for the name pattern. The two
 * comparators order the matched monitors by name. Help, version and list each end with exit status
 * 1, and detach is reached only when no earlier exit fires.
 */
package com.sun.jvmstat.tools.jvmsnap;

import com.sun.jvmstat.monitor.Monitor;
import com.sun.jvmstat.monitor.MonitorException;
import com.sun.jvmstat.monitor.MonitoredHost;
import com.sun.jvmstat.monitor.MonitoredVM;
import com.sun.jvmstat.monitor.StringMonitor;
import com.sun.jvmstat.monitor.VMIdentifier;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * jvmsnap -- main class for jvmsnap monitoring tool
 */
public class jvmsnap {
    static boolean constants_logged = false;
    /**
     * Set once at the start of main; printList reads it, so it must be assigned before any monitor
     * lookup.
     */
    static Arguments arguments;

    @SuppressWarnings("unchecked")
    static class AscendingMonitorComparator implements Comparator {

        public int compare(Object a, Object b) {
            // Plain String.compareTo, so ordering is case-sensitive and lexicographic by code
            // unit.
            return ((Monitor)a).getName().compareTo(((Monitor)b).getName());
        }
    }

    @SuppressWarnings("unchecked")
    static class DescendingMonitorComparator implements Comparator {

        public int compare(Object a, Object b) {
	    // Operands are swapped relative to the ascending comparator, giving reverse name order.
	    return ((Monitor)b).getName().compareTo(((Monitor)a).getName());
        }
    }

    @SuppressWarnings("unchecked")
    private static void printList(MonitoredVM vm, VMIdentifier vmid)
      throws MonitorException {

        // The pattern is used as given, without the comma conversion buildList applies, and the
        // result is always sorted ascending whatever -a or -d said.
        List v = vm.findByPattern(arguments.getNames());
        Collections.sort(v, new AscendingMonitorComparator());
	for (Monitor m : (List<Monitor>)v) {
            System.out.println(m.getName());
        }
    }

    @SuppressWarnings("unchecked")
    static List buildList(MonitoredVM vm, String names)
      throws MonitorException, PatternSyntaxException {

        // Commas become regex alternation, so "java.*,sun.gc.*" searches for "java.*|sun.gc.*";
        // the default names value matches any run of word characters.
        return vm.findByPattern(names.replace(',','|'));
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) {

        // check the command line arguments
        try {
            // Any parse failure prints its message and the usage text, then exits with status 1.
            arguments = new Arguments(args);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            Arguments.printUsage(System.err);
            System.exit(1);
        }

        if (arguments.isHelp()) {
            Arguments.printUsage(System.out);
            System.exit(1);
        }
        if (arguments.isVersion()) {
            Arguments.printVersion(System.out);
            System.exit(1);
        }

        String vmidString = arguments.getVMId();

        // With -list and no vmid, the local id "0" is used.
        if (arguments.isList() && vmidString == null) {
            // if -list is specified, and no vmid, then use vmid 0 as
            // the default id.
            vmidString = "0";
        }

        if (vmidString == null) {
            System.err.println("The <vmid> argument is required");
            Arguments.printUsage(System.err);
            System.exit(1);
        }

        try {

	    VMIdentifier vmid = null;
	    MonitoredHost monitoredHost = null;
	    MonitoredVM vm = null;

            try {
                vmid = new VMIdentifier(vmidString);

                monitoredHost = MonitoredHost.getMonitoredHost(vmid);

                // create a client for the monitored jvm.
                vm = monitoredHost.getMonitoredVM(vmid,0);
            } catch (URISyntaxException e) {
                System.err.println("Could not attach to " + vmidString +
                                   ": Malformed VM Identifier");
		System.exit(1);
            } catch (MonitorException e) {

                // report the problem
                Throwable t = e.getCause();
                System.err.print("Could not attach to " + vmidString);

                // The cause's type decides how much detail is printed: only its message for a bad
                // argument, otherwise the wrapper's message plus a stack trace.
                if (t instanceof IllegalArgumentException) {
                    // malformed connect string, etc, print the exception
                    System.err.println(" : " + t.getMessage());
                } else if (t instanceof Exception) {
                    // chained exception such as MalformedURLException, etc,
                    // print both exceptions
                    if (e.getMessage() != null) {
                        System.err.println("\n" + e.getMessage());
                    }
                    e.printStackTrace();
                } else {
                    System.err.println();
                    e.printStackTrace();
                }
		System.exit(1);
            }

            // Listing exits here, so the VM is not detached on this path.
            if (arguments.isList()) {
                printList(vm, vmid);
		System.exit(1);
            }

            if (!arguments.isSpecialOption()) {
                List v = null;
                try {
                    v = buildList(vm, arguments.getNames());
                } catch (java.util.regex.PatternSyntaxException ee) {
                    System.err.println("Syntax error in -names argument: " +
                                       ee.getMessage());
                    System.err.println("See http://java.sun.com/j2se/1.4.1/docs/api/java/util/regex/Pattern.html");
		    System.exit(0);
                }

                // No matching monitors exits with status 0 and prints nothing.
                if (v == null || v.size() == 0) {
		    System.exit(0);
                }

		// With SORT_NONE neither branch runs and findByPattern's order is kept.
		if (arguments.getSortOrder() == Arguments.SORT_ASCENDING) {
                    Collections.sort(v, new AscendingMonitorComparator());
		}
		else if (arguments.getSortOrder() == Arguments.SORT_DESCENDING) {
                    Collections.sort(v, new DescendingMonitorComparator());
		}

		String separator = arguments.getSeparator();
                for (Monitor m : (List<Monitor>)v) {
		    StringBuffer sb = new StringBuffer();
		    sb.append(m.getName());
		    // String values are quoted; with separator ":" a string monitor prints as name:"value"
		    // while others print as name:value.
		    if (m instanceof StringMonitor) {
			sb.append(separator);
			sb.append("\"").append(m.getValue()).append("\"");
		    }
		    else {
			sb.append(separator).append(m.getValue());
		    }

		    // Verbose output appends units and variability, each preceded by the same separator.
		    if (arguments.isVerbose()) {
			sb.append(separator).append(m.getUnits());
			sb.append(separator).append(m.getVariability());
		    }

                    System.out.println(sb);
                }
	    }


            monitoredHost.detach(vm);

        } catch (MonitorException e) {
            // Catches a MonitorException raised after attaching, while listing, reading values or
            // detaching, and exits with status 1.
            if (e.getMessage() != null) {
                System.err.println(e.getMessage());
            } else {
                e.printStackTrace();
            }
            System.exit(1);
        }
    }
}
