/*
 * Extends Swing's DefaultEditorKit with action-name keys for mode switching, undo and redo, plus
 * newline and tab strings.
 */
package candle.ks3.util;

public class DefaultEditorKit extends
        javax.swing.text.DefaultEditorKit {

    public static final String modeSwitchAction = "modeSwitchAction";

    public static final String undoAction = "undoAction";

    public static final String redoAction = "redoAction";

    public static final String newLineChar = "\n";

    public static final String tabChar = "\t";
}
