package candle.ks3.generic;

/**
 * Marker for the generic package.
 *
 */
public class Ks3MarkerGeneric
{

}
