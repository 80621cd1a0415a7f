package candle.ks3.generic;

/**
 * Computes the export value of a GComponent in place of the component itself.
 */
public interface GIExporter
{
	/**
	 * Returns the text exported for the component, computed by the exporter.
	 */
	public String getStringValue(GComponent gc);
}
