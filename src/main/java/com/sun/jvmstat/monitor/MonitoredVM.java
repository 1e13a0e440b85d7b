package com.sun.jvmstat.monitor;

import com.sun.jvmstat.perf.Units;
import com.sun.jvmstat.perf.Variability;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The counters of one JVM, read from its performance data: a 32 byte prologue (magic CAFEC0C0,
 * byte order, major and minor version, ..., entry offset at 24, number of entries at 28), then
 * the entries, each giving its length, name offset, vector length, data type, flags, units,
 * variability and data offset.
 */
public class MonitoredVM {

    private static final int MAGIC = 0xCAFEC0C0;
    private static final int MAJOR_VERSION = 2;

    List<Monitor> monitors = new ArrayList<Monitor>();

    public MonitoredVM(byte[] data) throws MonitorException {
	ByteBuffer bb = ByteBuffer.wrap(data);
	if (data.length < 32 || bb.getInt(0) != MAGIC) {
	    throw new MonitorException("Not a JVM performance data buffer");
	}
	bb.order(bb.get(4) == 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
	if (bb.get(5) != MAJOR_VERSION) {
	    throw new MonitorVersionException("Unsupported performance data version "
					      + bb.get(5) + "." + bb.get(6));
	}
	int entry = bb.getInt(24);
	for (int n = bb.getInt(28); n > 0; n--) {
	    String name = cString(data, entry + bb.getInt(entry + 4), data.length);
	    int vectorLength = bb.getInt(entry + 8);
	    byte type = bb.get(entry + 12);
	    Units units = Units.values()[bb.get(entry + 14) - 1];
	    Variability variability = Variability.values()[bb.get(entry + 15) - 1];
	    int start = entry + bb.getInt(entry + 16);
	    if (type == 'J' && vectorLength == 0) {
		monitors.add(new Monitor(name, units, variability, bb.getLong(start)));
	    } else if (type == 'B' && units == Units.STRING) {
		monitors.add(new StringMonitor(name, units, variability,
					       cString(data, start, start + vectorLength)));
	    }
	    entry += bb.getInt(entry);
	}
    }

    private static String cString(byte[] data, int start, int end) {
	int i = start;
	while (i < end && data[i] != 0) {
	    i++;
	}
	return new String(data, start, i - start, StandardCharsets.UTF_8);
    }

    /**
     * Returns the monitor of that name, or null.
     */
    public Monitor findByName(String name) {
	for (Monitor m : monitors) {
	    if (m.getName().equals(name)) {
		return m;
	    }
	}
	return null;
    }

    /**
     * Returns the monitors whose name the regular expression is found in.
     */
    public List<Monitor> findByPattern(String regex) {
	Pattern p = Pattern.compile(regex);
	List<Monitor> found = new ArrayList<Monitor>();
	for (Monitor m : monitors) {
	    if (p.matcher(m.getName()).find()) {
		found.add(m);
	    }
	}
	return found;
    }
}
