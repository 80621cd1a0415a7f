// Stand-in for the portal client's candle.fw.model.RequestFactory: makes requests to the stand-in portal server.
package candle.fw.model;

public class RequestFactory {
	public static PBasedRequest makeRequest(String type, int id, String subType, String name) {
		return new PBasedRequest(type, id, subType, name);
	}
}
