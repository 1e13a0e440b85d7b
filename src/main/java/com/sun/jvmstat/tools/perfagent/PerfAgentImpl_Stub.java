/*
 * Client-side proxy for the PerfAgent remote interface: each of its three methods forwards the
 * call through the inherited RemoteRef ref to a remote object and returns the unmarshalled result.
 * The static initializer picks one of two call protocols once per class load by looking up a
 * four-argument RemoteRef.invoke that takes a Method. If that lookup succeeds, the cached Method
 * objects are used. Otherwise each call builds a RemoteCall from the operations table by index and
 * marshals its arguments itself.
 */
package com.sun.jvmstat.tools.perfagent;

import com.sun.jvmstat.monitor.MonitorException;
import com.sun.jvmstat.monitor.remote.PerfAgent;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI stub implementation of the {@link PerfAgent} remote interface.
 *
 */
public final class PerfAgentImpl_Stub extends RemoteStub implements PerfAgent, Remote {
    /**
     * Indexes 0, 1 and 2 match the operation numbers passed to newCall by activeVMs, attachVM and
     * detachVM, so reordering this array would route calls to the wrong remote method.
     */
    private static final Operation[] operations = new Operation[] {
	new Operation("int activeVMs()[]"),
	new Operation("com.sun.jvmstat.monitor.remote.RemoteVM attachVM(int, java.lang.String)"),
	new Operation("void detachVM(com.sun.jvmstat.monitor.remote.RemoteVM)")
    };
 
    /**
     * Passed to newCall alongside the operation index on every call of the RemoteCall path.
     */
    private static final long interfaceHash = -2908463117935392263L;
 
    private static final long serialVersionUID = 2;
 
    /**
     * Ends up true only if every getMethod lookup in the static initializer succeeds.
     */
    private static boolean useNewInvoke;
    /**
     * Read only when useNewInvoke is true; on the fallback path some of these may be null.
     */
    private static Method $method_activeVMs_0;
    private static Method $method_attachVM_1;
    private static Method $method_detachVM_2;

    // Classes resolved through loadClass, cached on first lookup.
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class perfAgentClass;
    static Class stringClass;
    static Class remoteVMClass;

    static {
	// A NoSuchMethodException from any lookup below selects the RemoteCall path, while a missing
	// class escapes from loadClass as NoClassDefFoundError and fails class initialization.
	try {
	    (remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"))).getMethod("invoke",
	        new Class[] {
		    remoteClass != null ? remoteClass : (remoteClass = loadClass("java.rmi.Remote")),
		    methodClass != null ? methodClass : (methodClass = loadClass("java.lang.reflect.Method")),
		    objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;")),
		    Long.TYPE
		});
	    // Set before the interface method lookups, so a failure in any of them is reset to false
	    // by the catch.
	    useNewInvoke = true;
	    $method_activeVMs_0 = (perfAgentClass != null ? perfAgentClass : (perfAgentClass = loadClass("com.sun.jvmstat.monitor.remote.PerfAgent")))
	        .getMethod("activeVMs", new Class[] {});
	    $method_attachVM_1 = (perfAgentClass != null ? perfAgentClass : (perfAgentClass = loadClass("com.sun.jvmstat.monitor.remote.PerfAgent")))
	        .getMethod("attachVM", new Class[] {int.class,
		    stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
	    $method_detachVM_2 = (perfAgentClass != null ? perfAgentClass : (perfAgentClass = loadClass("com.sun.jvmstat.monitor.remote.PerfAgent")))
	        .getMethod("detachVM", new Class[] {
		    remoteVMClass != null ? remoteVMClass : (remoteVMClass = loadClass("com.sun.jvmstat.monitor.remote.RemoteVM"))});
	} catch (NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }

    public PerfAgentImpl_Stub() {
	super();
    }
 
    public PerfAgentImpl_Stub(RemoteRef ref) {
	super(ref);
    }
 
    public int[] activeVMs() throws MonitorException, java.io.IOException {
	try {
	    if (useNewInvoke) {
		// activeVMs takes no arguments, so null is passed; a result of another type fails the cast
		// with ClassCastException, which leaves through the RuntimeException clause.
		Object $result = ref.invoke(this, $method_activeVMs_0, null, 427575225848197335L);
		return ((int[]) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
 
		ref.invoke(call);
 
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return ((int[]) $result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Releases the call whether reading the result succeeds or fails.
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    // These clauses rethrow the declared and unchecked exceptions unchanged and must stay
	    // ahead of the final Exception clause, which would otherwise wrap them.
	    throw e;
	} catch (com.sun.jvmstat.monitor.MonitorException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Only checked exceptions outside the declared list reach here.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
 
    public com.sun.jvmstat.monitor.remote.RemoteVM attachVM(int $param_int_1, java.lang.String $param_String_2) throws MonitorException, com.sun.jvmstat.monitor.MonitorVersionException, java.io.IOException {
	try {
	    if (useNewInvoke) {
		// The int is boxed because the Method-based invoke takes its arguments as an Object array.
		Object $result = ref.invoke(this, $method_attachVM_1, new Object[] {new Integer($param_int_1), $param_String_2}, 7581421219424219527L);
		return ((com.sun.jvmstat.monitor.remote.RemoteVM) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
 
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // Arguments are written in declaration order, the int as a primitive and the String as
		    // an object.
		    out.writeInt($param_int_1);
		    out.writeObject($param_String_2);
		} catch (java.io.IOException e) {
		    // MarshalException is an IOException, so the outer IOException clause rethrows it
		    // unchanged.
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
 
		ref.invoke(call);
 
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return ((com.sun.jvmstat.monitor.remote.RemoteVM) $result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (com.sun.jvmstat.monitor.MonitorException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
 
    public void detachVM(com.sun.jvmstat.monitor.remote.RemoteVM $param_RemoteVM_1) throws MonitorException, java.io.IOException {
	try {
	    if (useNewInvoke) {
		// No result is read because detachVM returns void.
		ref.invoke(this, $method_detachVM_2, new Object[] {$param_RemoteVM_1}, -1133547632298921453L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
 
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_RemoteVM_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
 
		ref.invoke(call);
 
		// Runs only if invoke returns normally, since it is not in a finally block as in the other
		// two methods.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (com.sun.jvmstat.monitor.MonitorException e) {
	    throw e;
	} catch (java.io.IOException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
 
    /**
     * Turns a missing class into NoClassDefFoundError, an Error, which the initializer's
     * NoSuchMethodException handler does not catch.
     */
    static Class loadClass(String type) {
	try {
	    return Class.forName(type);
	} catch (ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }
}
