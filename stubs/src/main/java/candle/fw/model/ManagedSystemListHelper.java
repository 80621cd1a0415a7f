// Stand-in for the portal client's candle.fw.model.ManagedSystemListHelper: the managed systems known to the
// stand-in portal server.
package candle.fw.model;

public class ManagedSystemListHelper {
	public static PBased GetManagedSystemLists(String listId, Object parms) {
		return PortalServer.managedSystems(null);
	}
}
