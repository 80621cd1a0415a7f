// Stand-in for the portal client's candle.fw.model.EventModelMgr: the event model manager (nothing to manage here).
package candle.fw.model;

public class EventModelMgr {
}
