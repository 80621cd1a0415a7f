package candle.ks3.generic;

/**
 * Imports a value read from a query into a GComponent in place of the component itself.
 * Returns 0 when the value was taken, 4 when it is not of a type the importer takes.
 */
public interface GIImporter
{
	/**
	 * The result is a status (0 or 4), not the imported value.
	 */
	public int importObject(GComponent gc, Object value);
}
