// Stand-in for the portal client's candle.fw.model.PBased: a property-based object.
package candle.fw.model;

public class PBased extends PropertySet {
}
