// Stand-in for the portal client's candle.fw.model.QueryModelMgr: the query model manager (nothing to make here).
package candle.fw.model;

public class QueryModelMgr {
	public static void make() {
	}
}
