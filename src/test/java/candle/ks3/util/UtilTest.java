/*
 * Checks Util's agent-version lookup against managed systems that the Host rule registers, its
 * permission checks under the ks3.denied property, and the messages of group-name validation.
 */
package candle.ks3.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import candle.ks3.Host;

import org.junit.Rule;
import org.junit.Test;

public class UtilTest {
	@Rule
	public Host host = new Host();

	@Test
	public void agentVersionFromTheManagedSystems() throws Exception {
		host.systems("SYSA:KS3", Host.affinity(6), "SYSB:KS3", "01234567890123456789012345678901" + "12" + "00");
		assertEquals(6, Util.getAgentVersionNum("SYSA:KS3"));
		// a static affinity: digits from 01248GW#*, the high one counting from 6
		assertEquals(9, Util.getAgentVersionNum("SYSB:KS3"));
		// A node missing from the managed systems gives version 0.
		assertEquals(0, Util.getAgentVersionNum("OTHER:KS3"));
	}

	@Test
	public void permissionsHonourTheDeniedPaths() {
		assertTrue(Util.canViewToolKit());
		// Denying the modify action path turns off the toolkit view but leaves group definitions
		// modifiable.
		System.setProperty("ks3.denied", "KFW/ACTION/*/MODIFY");
		assertFalse(Util.canViewToolKit());
		assertTrue(Util.canModifyGroupDef());
	}

	@Test
	public void groupNameValidation() {
		assertNull(Util.validateDSGName("PAYROLL_1.X"));
		assertTrue(Util.validateDSGName("1PAYROLL").contains("not a valid group name"));
		// A 33-character name is refused with the KS3V001E message.
		assertTrue(Util.validateDSGName("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567").startsWith("KS3V001E"));
	}
}
