/*
 * Lists the Java VMs running on a host through the jvmstat monitoring API, one line per VM, much
 * like a process listing. main first reads the option flags into static fields, then takes an
 * optional host operand, asks the MonitoredHost for its active VM ids, and attaches to each VM in
 * read mode to read its string monitors. The getArg0, getMainClass and getMainArgs helpers split
 * the recorded launch command to build each output line, and each VM is detached once its line is
 * printed.
 */
package com.sun.jvmstat.tools.jvmps;

import com.sun.jvmstat.monitor.HostIdentifier;
import com.sun.jvmstat.monitor.MonitorException;
import com.sun.jvmstat.monitor.MonitoredHost;
import com.sun.jvmstat.monitor.MonitoredVM;
import com.sun.jvmstat.monitor.StringMonitor;
import com.sun.jvmstat.monitor.VMIdentifier;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Set;

public class jvmps {
    private static final boolean debug = false;
    /**
     * Set by -q; only the numeric VM ids are printed, and no VM is attached.
     */
    static boolean quiet = false;
    /**
     * Set by -l; prints the whole first word of the launch command instead of only its last path
     * segment.
     */
    static boolean longPaths = false;
    static boolean vmArgs = false;
    static boolean vmFlags = false;
    static boolean mainArgs = false;
    static String hostname;
    static int[] vmids = null;  // currently unused

    private static void printUsage() {
        System.err.println("usage: jvmps [-q] [-mlvV] [[protocol:][//]"
            + "<hostname>[:<port>][/<servername>]]");
    }

    /**
     * Returns everything after the first space, so "app.Main a b" gives "a b".
     */
    private static String getMainArgs(String javaCommand) {
        int pos = javaCommand.indexOf(" ");
        // A command with no arguments, or a space at index 0, gives null; -m then prints no
        // arguments.
        if (pos > 0) {
            return javaCommand.substring(pos + 1);
        }
        return null;
    }

    /**
     * Returns the text before the first space, so "/opt/app.jar -x" gives "/opt/app.jar"; with no
     * space, or a space only at index 0, the whole string is returned.
     */
    private static String getArg0(String javaCommand) {
        String arg0 = javaCommand;
        int pos = javaCommand.indexOf(" ");
        if (pos > 0) {
            arg0 = javaCommand.substring(0, pos);
        }
        return arg0;
    }

    /**
     * Strips the first word up to its last '/', or failing that its last '\\': "lib/app.jar" gives
     * "app.jar" and "C:\\t\\x.jar" gives "x.jar"; a separator at index 0 is not stripped, because
     * pos must be above 0.
     */
    private static String getMainClass(String javaCommand) {
        String localCommand = getArg0(javaCommand);
        int pos = localCommand.lastIndexOf("/");
        if (pos > 0) {
            return localCommand.substring(pos + 1);
        } else {
            pos = localCommand.lastIndexOf("\\");
            if (pos > 0) {
                return localCommand.substring(pos + 1);
            } else {
                pos = localCommand.lastIndexOf("/");
                if (pos > 0) {
                    return localCommand.substring(pos + 1);
                } else {
                    return localCommand;
                }
            }
        }
    }

    public static void main(String[] args) {
        int i;
        // Options end at the first argument not starting with "-"; that argument, if any, is the
        // host operand.
        for (i = 0; i < args.length && args[i].startsWith("-"); i++) {
            String arg = args[i];
            // Only an exact "-q" sets quiet; other dash arguments are bundles of letters, so "-lm"
            // sets longPaths and mainArgs, while "-lq" hits the default case and exits with status
            // 1.
            if (arg.compareTo("-q") == 0) {
                quiet = true;
            } else if (arg.startsWith("-")) {
                for (int j = 1; j < arg.length(); j++) {
                    switch (arg.charAt(j)) {
                        case 'l':
                            longPaths = true;
                            break;
                        case 'm':
                            mainArgs = true;
                            break;
                        case 'v':
                            vmArgs = true;
                            break;
                        case 'V':
                            vmFlags = true;
                            break;
                        default:
                            printUsage();
                            System.exit(1);
                            break;
                    }
                }
            } else  {
                printUsage();
                System.exit(1);
            }
        }


        // After the options at most one operand may remain.
        if ((args.length - i) > 1) {
            printUsage();
            System.exit(1);
        }

        /*
         * if hostname not available, use local host
         */
        if ((args.length - i) > 0) {
            // Exactly one operand remains here, so this is args[i].
            hostname = args[args.length - 1];
        }

        try {

            /*
             * instantiate a MonitoredHost object to represent the host
             */
            MonitoredHost monHost = MonitoredHost.getMonitoredHost(
                new HostIdentifier(hostname));

            /*
             * Get the set of active VMs on the host and print each identifier,
             * then detach from each VM.
             */
            Set activeVms = monHost.activeVMs();
            // No active VMs means exit status 0 with no output.
            if (activeVms.isEmpty()) {
                System.exit(0);
            }

            for (Iterator j = activeVms.iterator(); j.hasNext(); /* ; */) {
                Integer vm = (Integer)j.next();

                if (quiet) {
                    System.out.println(vm.toString());
                    continue;
                }

                MonitoredVM vmObj = null;
                // Builds an identifier for the VM id on the monitored host, opened in read mode
                // ("?mode=r").
                String vmid = "//" + vm + "?mode=r";
                VMIdentifier id = null;

                try {
                    id = new VMIdentifier(vmid);
                    vmObj = monHost.getMonitoredVM(id, 0);

                } catch (URISyntaxException e) {
                    System.err.println("Warning: Malformed VM Identifier: "
                        + vmid + " ignored");
                    continue;  // not an expected exception, ignore and move on
                } catch (MonitorException e) {
                    // ignore
                    continue;
                } catch (Exception e) {
                    System.out.println(vm + " " + e.getMessage());
                    continue;
                }
                StringMonitor jcmd = (StringMonitor)vmObj.findByName(
                    "sun.rt.javaCommand");
                // Printed in place of the command when the VM does not expose sun.rt.javaCommand.
                String jcmdVal = "-- unknown --";
                if (jcmd != null) {
                    jcmdVal = jcmd.stringValue();
                }

                // Builds the line as the id, the command, then -m, -v and -V extras in that order,
                // each after one space, for example "4321 app.jar a b -Xmx1g".
                StringBuffer apps = new StringBuffer();
                apps.append(vm);
                if (longPaths) {
                    apps.append(" ").append(getArg0(jcmdVal));
                } else {
                    apps.append(" ").append(getMainClass(jcmdVal));
                }
                if (mainArgs && getMainArgs(jcmdVal) != null) {
                    apps.append(" ").append(getMainArgs(jcmdVal));
                } 
                if (vmArgs) {
                    StringMonitor jvmargs = (StringMonitor)vmObj.findByName(
                        "java.rt.vmArgs");
                    // Empty values are skipped so the line gets no trailing space.
                    if (jvmargs != null && jvmargs.stringValue().length() > 0) {
                        apps.append(" " ).append(jvmargs.stringValue());
                    }
                }
                if (vmFlags) {
                    StringMonitor jvmflags = (StringMonitor)vmObj.findByName(
                        "java.rt.vmFlags");
                    if (jvmflags != null && jvmflags.stringValue().length() > 0) {
                        apps.append(" " ).append(jvmflags.stringValue());
                    }
                } 
                System.out.println(apps);
                monHost.detach(vmObj);
            }
        } catch (MonitorException e) {
            // Host-level failures land here; the message is printed when present, else the stack
            // trace, and main then returns without calling System.exit.
            if (e.getMessage() != null) {
                System.err.println(e.getMessage());
            } else {
                e.printStackTrace();
            }
        } catch (URISyntaxException e) {
            // A host operand that is not a valid URI exits with status 1.
            System.err.println("Malformed Host Identifier: " + hostname);
            System.exit(1);
        }
    }
}
