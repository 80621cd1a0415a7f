// Stand-in for the portal client's candle.fw.pres.PresentationAdapter: an adapter shown in a workspace.
package candle.fw.pres;

public abstract class PresentationAdapter extends Adapter {
	private Workspace workspace;

	public Workspace getWorkspace() {
		return workspace;
	}

	public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}
}
