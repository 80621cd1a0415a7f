// Stand-in for the portal client's candle.kjr.util.Affinity: an agent's affinity string (product and version
// signature). The application id is its first four characters; versions() is the whole string, whose characters
// 32 and 33 give the agent version.
package candle.kjr.util;

public class Affinity {
	private final String affinity;

	public Affinity(String affinity) throws AffinityException {
		if (affinity == null || affinity.trim().length() == 0)
			throw new AffinityException("Empty affinity");
		this.affinity = affinity;
	}

	public String getApplicationId() {
		return affinity.length() > 4 ? affinity.substring(0, 4) : affinity;
	}

	public Object versions() {
		return affinity;
	}

	public String toString() {
		return affinity;
	}
}
