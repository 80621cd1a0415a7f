/*
 * Lets an implementing cell editor store and return a value-conversion rule, kept as a plain
 * string.
 */
package candle.ks3.generic;

public interface GICellEditorValueConverter
{
    public void setEditorValueConverterRule(String rule);
    public String getEditorValueConverterRule();
}
