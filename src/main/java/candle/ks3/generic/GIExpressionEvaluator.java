/*
 * Implementers decide a true or false outcome for one row object passed in.
 */
package candle.ks3.generic;

public interface GIExpressionEvaluator
{
    public boolean evaluateExpression(Object inRowObject);
}
