/*
 * Validates each character against either a deny list or an allow list, each made of single
 * characters and inclusive ranges. After any invalid character or range has been added, only the
 * deny list is consulted. Otherwise a character passes only if it is in the allowed characters or
 * in an allowed range. A rejected character is recorded and becomes the message parameter. The
 * constructor sets message KS3V002E, and numericOnly switches it to KS3V004E.
 */
package candle.ks3.validation;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.util.ArrayList;
import java.util.Iterator;

public class CharCheck extends CharAction {
    public static final String copyright =
        "\nLicensed Materials - Property of Sample Vendor\n" +
        "5698-A46\n" +
        "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Sample Vendor.\n";

    static Unit unit = null;
    static {
        unit = new Unit("CharCheck","candle.ks3.validation","$Revision: 1.10 $");
    }

    private String validChars = new String("");
    private ArrayList validCharRanges = new ArrayList();

    private String invalidChars = new String("");
    private ArrayList invalidCharRanges = new ArrayList();

    private boolean invalidDefined = false;
    private Character invalidChar = null;

    public CharCheck() {
		super();
		// A null bundle makes MessageObj fall back to the default Ks3Bundle when the message is
		// rendered.
		setMessage("KS3V002E", null);
	}

    public void addValidChars(String sValid) {
        if (sValid != null) {
            this.validChars += sValid;
        } // endif
    } // end addValidChars(String)

    public void addValidChar(char cValid) {
        this.validChars += cValid;
    } // end addValidChar(char)

    public void addInvalidChars(String sInvalid) {
        if (sInvalid != null) {
            this.invalidChars += sInvalid;
        } // endif
        // The deny mode is switched on even when sInvalid is null, so from then on the allow list
        // is ignored.
        this.invalidDefined = true;
    } // end addInvalidChars(String)

    public void addInvalidChar(char cInvalid) {
        this.invalidChars += cInvalid;
        this.invalidDefined = true;
    } // end addInvalidChar(char)

    /**
     * @param cBegin char: The beginning of the range
     * @param cEnd char: The end of the range
     */
    public void addInvalidRange(char cBegin, char cEnd) {
        // Only ranges whose end is strictly greater than their start are stored, so ('a','a') or
        // ('z','a') adds no range. Deny mode is still switched on.
        if(cEnd > cBegin) {
			Range r= new Range(cBegin, cEnd);
			invalidCharRanges.add(r);
		} // endif
        invalidDefined = true;
    } // end addInvalidRange()

	/**
     * @param cBegin char: The beginning of the range
     * @param cEnd char: The end of the range
     */
    public void addValidRange(char cBegin, char cEnd) {
        if(cEnd > cBegin) {
			Range r= new Range(cBegin, cEnd);
			validCharRanges.add(r);
		} // endif
    } // end addValidRange()

    /**
     * Verify a string contains only numeric characters
     */
    public void numericOnly() { // 48, 57
        // 48 and 57 are the codes of '0' and '9', and both ends are included.
        Range r = new Range(48, 57);
        validCharRanges.add(r);
        setMessage("KS3V004E", null);
    }

    public boolean checkChar(char ch, int index, String str) {
        Function function = null;
        function = unit.entry(entryOf.Public, "checkChar(char, int, String)");

        int i;
        Iterator ite;

        // In deny mode, any character not matched passes: after addInvalidChar('@'), 'a' passes
        // and '@' fails.
        if (this.invalidDefined) {
            for (i = 0; i < invalidChars.length(); i++)
                if (ch == invalidChars.charAt(i)) {
                    setInvalidChar(ch);
                    return function.exitFunction(false);
                }

            ite = invalidCharRanges.iterator();
            while (ite.hasNext()) {
                Range r = (Range)ite.next();
                if (r != null && ch >= r.getStart() && ch <= r.getEnd()) {
                    setInvalidChar(ch);
                    return function.exitFunction(false);
                }
            }

            return true;
        }

        // In allow mode, after numericOnly, '5' (code 53) falls in 48..57 and passes, while 'x'
        // fails.
        for (i = 0; i < validChars.length(); i++)
            if (ch == validChars.charAt(i))
                return function.exitFunction(true);

        ite = validCharRanges.iterator();
        while (ite.hasNext()) {
            Range r = (Range)ite.next();
            if (r != null && ch >= r.getStart() && ch <= r.getEnd())
                return function.exitFunction(true);
        }

        // When no allowed characters and no ranges are defined and deny mode is off, every
        // character reaches this point and fails.
        setInvalidChar(ch);
        return function.exitFunction(false);
    }

    /**
     * Stores the rejected character and sets it as the only message parameter, so the message
     * names the last character that failed.
     */
    protected void setInvalidChar(char ch) {
        this.invalidChar = ch;
        String msgParms[] = {String.valueOf(ch)};
        setMsgParms(msgParms);
    }

    protected Character getInvalidChar() {
        return this.invalidChar;
    }
}
