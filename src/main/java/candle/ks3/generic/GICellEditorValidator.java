/*
 * Lets an implementing cell editor store and hand back a GValidator through a paired setter and
 * getter.
 */
package candle.ks3.generic;

public interface GICellEditorValidator
{
    public void setGValidator(GValidator validator);
    public GValidator getGValidator();
}
