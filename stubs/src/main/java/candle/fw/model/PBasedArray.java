// Stand-in for the portal client's candle.fw.model.PBasedArray: an array model (only created empty here).
package candle.fw.model;

public class PBasedArray extends PBasedModel {
}
