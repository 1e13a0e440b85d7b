package com.sun.jvmstat.tools.perfagent;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * perfagent -- serves this machine's JVMs over RMI, bound as "PerfAgent" in a registry that it
 * creates on the given port.
 */
public class perfagent {

    // Held here so that the agent stays exported, and the agent's JVM running, after main returns.
    static PerfAgentImpl agent;

    private static void printUsage() {
	System.err.println("usage: perfagent [<port>]");
    }

    public static void main(String[] args) {
	int port = Registry.REGISTRY_PORT;
	if (args.length > 1) {
	    printUsage();
	    System.exit(1);
	}
	try {
	    if (args.length == 1) {
		port = Integer.parseInt(args[0]);
	    }
	} catch (NumberFormatException e) {
	    printUsage();
	    System.exit(1);
	}
	try {
	    agent = new PerfAgentImpl();
	    LocateRegistry.createRegistry(port).rebind("PerfAgent", agent);
	    String host = System.getProperty("java.rmi.server.hostname");
	    if (host == null) {
		host = InetAddress.getLocalHost().getHostName();
	    }
	    System.out.println("perfagent: serving rmi://" + host + ":" + port + "/PerfAgent");
	} catch (IOException e) {
	    System.err.println("Could not start perfagent on port " + port + ": " + e.getMessage());
	    System.exit(1);
	}
    }
}
