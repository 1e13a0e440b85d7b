package com.sun.jvmstat.monitor;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Names a JVM: [//]&lt;lvmid&gt;[@&lt;hostname&gt;[:&lt;port&gt;][/&lt;servername&gt;]][?mode=&lt;mode&gt;],
 * where lvmid is its local id, a process id; 0 stands for the JVM that reads it. With no host,
 * the JVM runs on this machine.
 */
public class VMIdentifier {

    int localVmId;
    String mode = "r";
    HostIdentifier hostId;

    public VMIdentifier(String vmid) throws URISyntaxException {
	URI uri = new URI(vmid.startsWith("//") ? vmid : "//" + vmid);
	String authority = uri.getRawAuthority();
	int at = authority == null ? -1 : authority.indexOf('@');
	try {
	    localVmId = Integer.parseInt(at < 0 ? authority : authority.substring(0, at));
	} catch (NumberFormatException e) {
	    throw new URISyntaxException(vmid, "Malformed VM Identifier");
	}
	hostId = new HostIdentifier(at < 0 ? null : authority.substring(at + 1) + uri.getRawPath());
	if (uri.getQuery() != null) {
	    for (String param : uri.getQuery().split("&")) {
		if (param.startsWith("mode=")) {
		    mode = param.substring(5);
		}
	    }
	}
    }

    public int getLocalVmId() {
	return localVmId;
    }

    public String getMode() {
	return mode;
    }

    public HostIdentifier getHostIdentifier() {
	return hostId;
    }
}
