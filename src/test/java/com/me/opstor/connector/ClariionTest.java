/*
 * Runs Clariion discovery, which shells out to naviseccli, against a stub that is started once for
 * the class and stopped after it. Each test works on a clone of start.props, except the first,
 * which sets moName on the shared props and registers the array. The checks cover the encoded
 * credentials and command line that discovery writes back into the Properties, the navicli
 * fallback when there are no credentials, and the failures for a wrong password, an unknown
 * address and a missing tool.
 */
package com.me.opstor.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.security.authorization.Coding;
import com.me.opstor.discovery.raid.EMCClariionRaidDiscovery;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.Start;

/** Needs stubs/bin on PATH, as the pom gives the tests. */
public class ClariionTest {

	static Start start;

	@BeforeClass
	public static void open() throws Exception {
		start = new Start("clariion");
	}

	@AfterClass
	public static void stop() throws Exception {
		DeviceTests.stop(start);
	}

	@Test
	public void discoveryWithCredentialsKeepsTheScopeThatAnswers() throws Exception {
		Properties props = (Properties) start.props.clone();
		// discover writes its results back into the clone it is given, which is why the assertions
		// below read props after the call.
		assertTrue(start.discover(props, start.exception));
		assertEquals("true", props.getProperty("masterController"));
		assertEquals("10000", props.getProperty("timeout"));
		// Credentials and the command line are stored encoded by Coding.convertToNewBase, so the
		// expected values go through the same call.
		assertEquals(Coding.convertToNewBase("naviadmin"), props.getProperty("username"));
		assertEquals(Coding.convertToNewBase("Cl4r!on-Pass"), props.getProperty("password"));
		assertEquals(Coding.convertToNewBase("naviseccli -h 127.0.0.1 -user naviadmin -password Cl4r!on-Pass -scope 1"), props.getProperty("commandpart"));
		// Once the array is a managed object, it is no longer marked master controller.
		start.props.setProperty("moName", "CX4-LAB-APM00123");
		start.register();
		// A fresh clone taken after register carries the moName, so this second discovery sees an
		// array that is already managed.
		props = (Properties) start.props.clone();
		assertTrue(start.discover(props, start.exception));
		assertNull(props.getProperty("masterController"));
	}

	@Test
	public void discoveryWithoutCredentialsUsesNavicli() throws Exception {
		Properties props = (Properties) start.props.clone();
		props.remove("username");
		props.remove("password");
		assertTrue(start.discover(props, start.exception));
		// Without username and password the command is navicli with the host alone: no -user,
		// -password or -scope.
		assertEquals(Coding.convertToNewBase("navicli -h 127.0.0.1"), props.getProperty("commandpart"));
		// The same discovery object, first with credentials, then without them.
		EMCClariionRaidDiscovery discovery = new EMCClariionRaidDiscovery();
		// One discovery object is reused, so whatever the run with credentials leaves behind must
		// not stop the run without them.
		assertTrue(discovery.discover((Properties) start.props.clone(), start.exception));
		props = (Properties) start.props.clone();
		props.remove("username");
		props.remove("password");
		assertTrue(discovery.discover(props, start.exception));
	}

	@Test
	public void refusedAnswersAndAMissingToolFail() throws Exception {
		Properties wrong = (Properties) start.props.clone();
		wrong.setProperty("password", "wrong");
		EMCClariionRaidDiscovery discovery = new EMCClariionRaidDiscovery();
		assertFalse(discovery.discover(wrong, start.exception));
		// A refused answer returns false but leaves getErrorMsg empty, unlike the missing-tool
		// case at the end.
		assertEquals("", discovery.getErrorMsg());
		Properties unknown = (Properties) start.props.clone();
		unknown.setProperty("ipAddress", "127.0.0.9");
		unknown.remove("password");
		discovery = new EMCClariionRaidDiscovery();
		assertFalse(discovery.discover(unknown, start.exception));
		assertEquals("", discovery.getErrorMsg());
		// The start in a JVM whose PATH lacks stubs/bin.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "stub.Start", "clariion");
		// Drops every PATH entry that ends in stubs/bin, so the child JVM cannot find the stub
		// tools.
		builder.environment().put("PATH", Arrays.stream(System.getenv("PATH").split(File.pathSeparator)).filter(dir -> !dir.endsWith("stubs/bin")).collect(Collectors.joining(File.pathSeparator)));
		// redirectErrorStream merges stderr into stdout, so the message is found whichever stream
		// Start prints it to.
		String output = new String(builder.redirectErrorStream(true).start().getInputStream().readAllBytes());
		assertTrue(output, output.contains("discover: false, error message: 'opstor.server.discovery.error.checklist<ol><li>opstor.server.discovery.navisecclierror'"));
	}
}
