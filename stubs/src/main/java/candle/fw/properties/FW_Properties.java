// Stand-in for the portal client's candle.fw.properties.FW_Properties: the framework's property ids (none is read here).
package candle.fw.properties;

public interface FW_Properties {
}
