package candle.ks3.resources;

/**
 * The constants interface of the Ks3 classes (no constant is read through it).
 */
public interface Ks3Ids
{
}
