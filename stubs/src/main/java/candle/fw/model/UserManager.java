// Stand-in for the portal client's candle.fw.model.UserManager: the signed-on user is named by the system
// property ks3.user (default SYSADMIN) and is permitted everything except the permission paths listed,
// comma-separated, in the system property ks3.denied.
package candle.fw.model;

import java.util.Arrays;

public class UserManager {
	public static class User {
		private final String name;

		User(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getUserId() {
			return name;
		}

		public boolean isPermitted(String path) {
			return !Arrays.asList(System.getProperty("ks3.denied", "").split(",")).contains(path);
		}
	}

	public static User getCurrentUser() {
		return new User(System.getProperty("ks3.user", "SYSADMIN"));
	}
}
