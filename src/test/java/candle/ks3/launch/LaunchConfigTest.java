/*
 * Runs LaunchConfig in a child JVM against the data folder of the Host rule, then checks its exit
 * code, the files it wrote and the portal requests it logged. Each test seeds the zkfw.LAUNCH_DEF
 * table where it needs one, calls run with command-line switches and compares the logged REQUEST
 * lines, which carry each constraint as NAME=value.
 */
package candle.ks3.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;

/** The launch points of ks3_launch.xml created, updated and removed by LaunchConfig, run in its own JVM. */
public class LaunchConfigTest {
	@Rule
	public Host host = new Host();

	/**
	 * Resource path of the launch definitions, used both to read them from the test classpath and
	 * as the entry name inside the generated jar.
	 */
	private static final String XML = "candle/ks3/launch/ks3_launch.xml";
	/**
	 * Tab-separated header of the launch-definition table; the :int suffix makes the portal server
	 * read TYPEID, EDITBEFOREEXECUTE and APPLIESTO as Integers under their plain names.
	 */
	private static final String COLUMNS = "LAUNCHID\tUSERID\tCREATEDBYID\tTYPEID:int\tTYPEVALUE\tAFFINITIES\tNODEID\tNAME"
			+ "\tTARGET\tARGUMENTS\tSTARTIN\tEDITBEFOREEXECUTE:int\tAPPLIESTO:int";
	/**
	 * One row holding all 13 cells, where TYPEVALUE, AFFINITIES, NODEID and STARTIN are empty; its
	 * sysa URL is what the update tests replace.
	 */
	private static final String CONSOLE = "KS3_WEB_CONSOLE\tSYSADMIN\t*\t0\t\t\t\tStorage web console\tfirefox"
			+ "\thttp://sysa/ks3\t\t0\t0";

	@Test
	public void insertCreatesEachLaunchPoint() throws Exception {
		assertEquals(0, run("-insert", "-url", "http://sysa/ks3", "-loc", "firefox"));
		assertEquals("[REQUEST zkfw.LAUNCH_DEF_CREATE NAME=Storage web console TARGET=firefox ARGUMENTS=http://sysa/ks3"
				+ " STARTIN= EDITBEFOREEXECUTE=0 APPLIESTO=0 LAUNCHID=KS3_WEB_CONSOLE USERID=SYSADMIN CREATEDBYID=*"
				+ " TYPEID=0 TYPEVALUE= AFFINITIES= NODEID=]", host.requests("zkfw.LAUNCH_DEF_CREATE").toString());
		assertTrue(read("ks3_report_launch.txt").contains("Updating launchId KS3_WEB_CONSOLE"));
	}

	@Test
	public void updateSetsTheNewUrlOfAnExistingLaunchPoint() throws Exception {
		host.file("zkfw.LAUNCH_DEF", COLUMNS, CONSOLE);
		assertEquals(0, run("-update", "-url", "http://sysb/ks3"));
		assertEquals("[REQUEST zkfw.LAUNCH_DEF_UPDATE LAUNCHID=KS3_WEB_CONSOLE USERID=SYSADMIN CREATEDBYID=* TYPEID=0"
				+ " TYPEVALUE= AFFINITIES= NODEID= NAME=Storage web console TARGET=firefox ARGUMENTS=http://sysb/ks3"
				+ " STARTIN= EDITBEFOREEXECUTE=0 APPLIESTO=0]", host.requests("zkfw.LAUNCH_DEF_UPDATE").toString());
	}

	@Test
	public void aLongUrlIsTaken() throws Exception {
		host.file("zkfw.LAUNCH_DEF", COLUMNS, CONSOLE);
		// The colon, port, path, query and ampersand check that the URL passes through in one
		// piece; the space after it in the check shows that ARGUMENTS ends exactly there.
		String url = "http://storage-console.sysb.example.com:15200/ks3/console/index.html?view=datasets&group=PAYROLL";
		assertEquals(0, run("-update", "-url", url));
		assertTrue(host.requests("zkfw.LAUNCH_DEF_UPDATE").get(0).contains(" ARGUMENTS=" + url + " "));
	}

	@Test
	public void removeDeletesEachLaunchPoint() throws Exception {
		host.file("zkfw.LAUNCH_DEF", COLUMNS, CONSOLE);
		assertEquals(0, run("-remove"));
		assertEquals("[REQUEST zkfw.LAUNCH_DEF_DELETE LAUNCHID=KS3_WEB_CONSOLE]",
				host.requests("zkfw.LAUNCH_DEF_DELETE").toString());
	}

	@Test
	public void noOrAnUnknownArgumentGivesTheUsage() throws Exception {
		// Exit code 8 without arguments, with the usage in out.txt because run redirects the
		// child's output there.
		assertEquals(8, run());
		assertTrue(read("out.txt").contains("-insert -loc=LOCATION -url=URL"));
		assertEquals(8, run("-bogus"));
		assertTrue(read("out.txt").startsWith("The argument -bogus is not valid."));
		assertTrue(host.requests().isEmpty());
	}

	/** Runs LaunchConfig's main in the data folder, which holds a ks3.jar with the launch points; its exit code. */
	private int run(String... args) throws Exception {
		// Written again on every call, so each run sees the same jar.
		File jar = new File(host.data, "ks3.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry(XML));
			out.write(getClass().getResourceAsStream("/" + XML).readAllBytes());
		}
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Dks3.server.data=" + host.data, "-Dks3.server.log=" + host.log, "-cp",
				System.getProperty("java.class.path"), LaunchConfig.class.getName()));
		command.addAll(Arrays.asList(args));
		// The data folder as working directory puts relative outputs such as the report there;
		// stderr is merged into out.txt, and waitFor yields the child's exit code.
		return new ProcessBuilder(command).directory(host.data).redirectErrorStream(true)
				.redirectOutput(new File(host.data, "out.txt")).start().waitFor();
	}

	private String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(host.data, file).toPath()));
	}
}
