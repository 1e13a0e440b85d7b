/*
 * Runs the configurepolicy tool in a child JVM inside a temporary directory and checks the policy
 * file it writes from a template. It checks that the ${jvmstat...} tokens are replaced, that a
 * home path holding a backslash or a dollar sign is written as it is, and that bad input exits
 * with 1 and a usage or missing-home message.
 */
package com.sun.jvmstat.tools.configurepolicy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jvmstat.monitor.ChildJava;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class configurepolicyTest {

    static final String MAIN = configurepolicy.class.getName();

    @TempDir
    Path dir;

    @Test
    void writesThePolicyWithTheTokensReplaced() throws Exception {
	Files.createDirectory(dir.resolve("home"));
	Files.writeString(dir.resolve("template"),
	    "grant codeBase \"${jvmstat.home.url}lib/jvmstat.jar\" {\n"
	    + "  permission java.io.FilePermission \"${jvmstat.tmpdir}-\", \"read\";\n"
	    + "  permission java.io.FilePermission \"${jvmstat.home}/lib\", \"read\";\n"
	    + "  permission java.io.FilePermission \"${jvmstat.home}/bin\", \"read\";\n};\n");
	// home is a relative path, and the child runs in dir, so it resolves against dir.
	ChildJava run = ChildJava.run(dir.toFile(), "-Djvmstat.home=home", MAIN,
				      "template", "policy");
	// Passing err as the message shows the child's stderr when the exit isn't 0.
	assertEquals(0, run.exit, run.err);

	File home = dir.resolve("home").toFile().getCanonicalFile();
	// The expected temp path is canonical and ends with a separator, so the "-" wildcard comes
	// directly after it.
	String tmp = new File(System.getProperty("java.io.tmpdir")).getCanonicalPath()
	    + File.separator;
	// The home's file URL ends with a slash because home is a directory, so "lib/jvmstat.jar"
	// follows it directly.
	assertEquals("grant codeBase \"" + home.toURI().toURL() + "lib/jvmstat.jar\" {\n"
	    + "  permission java.io.FilePermission \"" + tmp + "-\", \"read\";\n"
	    + "  permission java.io.FilePermission \"" + home + "/lib\", \"read\";\n"
	    + "  permission java.io.FilePermission \"" + home + "/bin\", \"read\";\n};\n",
	    Files.readString(dir.resolve("policy")));
    }

    @Test
    void writesAHomeWithABackslashOrDollarSignAsItIs() throws Exception {
	// Backslash and dollar sign are special in regex replacement strings, and this name checks
	// that both reach the output literally.
	Files.createDirectory(dir.resolve("a\\b$1"));
	Files.writeString(dir.resolve("template"), "${jvmstat.home} ${jvmstat.home.url}");
	ChildJava run = ChildJava.run(dir.toFile(), "-Djvmstat.home=a\\b$1", MAIN,
				      "template", "policy");
	assertEquals(0, run.exit, run.err);
	String home = dir.resolve("a\\b$1").toFile().getCanonicalPath();
	assertEquals(home + " file:" + home + "/", Files.readString(dir.resolve("policy")));
    }

    @Test
    void refusesAWrongArgumentCountOrNoHome() throws Exception {
	// One argument instead of two is refused even when a home is set.
	ChildJava run = ChildJava.run(dir.toFile(), "-Djvmstat.home=.", MAIN, "template");
	assertEquals(1, run.exit);
	assertTrue(run.err.startsWith("usage: configurepolicy"), run.err);

	// Without -Djvmstat.home the tool exits with 1 and names the missing property.
	run = ChildJava.run(dir.toFile(), MAIN, "template", "policy");
	assertEquals(1, run.exit);
	assertTrue(run.err.contains("-Djvmstat.home=<jvmstat_home_path> must be specified"), run.err);
    }
}
