/*
 * Turns the string check into a per-character check: checkString passes each character, its
 * position and the whole string to checkChar, and fails at the first character that is rejected.
 */
package candle.ks3.validation;

import candle.kjr.trace.Unit;

public abstract class CharAction extends StringAction {
    public static final String copyright =
        "\nLicensed Materials - Property of Sample Vendor\n" +
        "5698-A46\n" +
        "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Sample Vendor.\n";

    static Unit unit = null;
    static {
        unit = new Unit("CharAction","candle.ks3.validation","$Revision: 1.6 $");
    }

    /**
     * An empty string passes, because no character is checked.
     */
    public boolean checkString(String str, int index) {
        for (int i = 0; i < str.length(); i++)
            if (!checkChar(str.charAt(i), i, str))
                return false;
        return true;
    }

    abstract public boolean checkChar(char c, int index, String str);
}
