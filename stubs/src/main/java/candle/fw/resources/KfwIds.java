// Stand-in for the portal client's candle.fw.resources.KfwIds: the framework's constants (none is read here).
package candle.fw.resources;

public interface KfwIds {
}
