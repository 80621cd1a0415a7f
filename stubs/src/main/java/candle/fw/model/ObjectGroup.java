// Stand-in for the portal client's candle.fw.model.ObjectGroup: a managed-system group, named by its id.
package candle.fw.model;

public class ObjectGroup extends PBasedModel {
	private final String id;

	public ObjectGroup(String id) {
		this.id = id;
		putProperty("-1021A", "OBJECT_GROUP");
	}

	public String getId() {
		return id;
	}
}
