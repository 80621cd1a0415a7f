// Stand-in for the portal client's candle.fw.model.PBasedRequest: a request to the stand-in portal server.
// execute() logs it and takes the server's answer (see PortalServer); there is one page of data.
package candle.fw.model;

public class PBasedRequest {
	private final String type;
	private final String subType;
	private final String name;
	private final PropertySet constraints = new PropertySet();
	private Object result;

	PBasedRequest(String type, int id, String subType, String name) {
		this.type = type;
		this.subType = subType;
		this.name = name;
	}

	public void addConstraints(PropertySet set) {
		for (java.util.Enumeration e = set.propertyElements(); e.hasMoreElements();) {
			PropertyElement element = (PropertyElement) e.nextElement();
			constraints.putProperty(element.getName(), element.getValue());
		}
	}

	public void execute() {
		StringBuilder line = new StringBuilder("REQUEST ").append(name);
		for (java.util.Enumeration e = constraints.propertyElements(); e.hasMoreElements();) {
			PropertyElement element = (PropertyElement) e.nextElement();
			line.append(' ').append(element.getName()).append('=').append(element.getValue());
		}
		PortalServer.log(line.toString());
		if (type.equals("MANAGEDSYSTEMS"))
			result = PortalServer.managedSystems(subType.equals("-16604") ? name : null);
		else
			result = PortalServer.query(name, constraints);
	}

	public Object getResult() {
		return result;
	}

	public boolean hasDataForward() {
		return false;
	}

	public void setCursorToPage(int page) {
	}

	public void cleanup() {
		result = null;
	}
}
