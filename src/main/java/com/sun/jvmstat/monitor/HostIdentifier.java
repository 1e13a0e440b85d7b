package com.sun.jvmstat.monitor;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Names a host: [protocol:][//]&lt;hostname&gt;[:&lt;port&gt;][/&lt;servername&gt;]. No host at all
 * stands for this machine; a host given without a protocol is reached over rmi.
 */
public class HostIdentifier {

    // A protocol is a word followed by a colon that doesn't start a port number.
    private static final Pattern FORM =
	Pattern.compile("(?:([a-zA-Z][a-zA-Z0-9+.-]*):(?!\\d))?(?://)?(.*)");

    URI uri;

    public HostIdentifier(String id) throws URISyntaxException {
	if (id == null) {
	    return;
	}
	Matcher m = FORM.matcher(id);
	m.matches();
	String protocol = m.group(1) == null ? "rmi" : m.group(1);
	uri = new URI(protocol + "://" + m.group(2)).parseServerAuthority();
    }

    /**
     * Returns the protocol, or null for this machine.
     */
    public String getProtocol() {
	return uri == null ? null : uri.getScheme();
    }

    public String getHost() {
	return uri.getHost();
    }

    /**
     * Returns the port, or -1 when none is given.
     */
    public int getPort() {
	return uri.getPort();
    }

    /**
     * Returns the server name, or null when none is given.
     */
    public String getServerName() {
	String path = uri.getPath();
	return path.length() <= 1 ? null : path.substring(1);
    }
}
