/*
 * Filter stage that converts a binary ("b") or hexadecimal ("h") digit string into its decimal
 * value, returned as a string. Any other format, including the default empty one, yields null. A
 * collection input uses only the text of its first element, and any other input must be a String.
 * A character outside the digits of the chosen base makes the result null, which ends a filter
 * chain. setSource does nothing, so input arrives only through filter.
 */
package candle.ks3.validation;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.util.AbstractCollection;
import java.util.ArrayList;

// Convert binary or hex String to a decimal String
public class NumConverter implements RuleFilter {
    public static final String copyright =
        "\nLicensed Materials - Property of Sample Vendor\n" +
        "5698-A46\n" +
        "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Sample Vendor.\n";

    static Unit unit = null;
    static {
         unit = new Unit("NumConverter","candle.ks3.generic","$Revision: 1.5 $");
    }

    private String sFormat = null;

    public NumConverter() {
       sFormat = "";
    }

    /**
     * s selects the base; when s is null the format stays null, and filter returns null for every
     * input.
     */
    public NumConverter(String s, String d) {
       if(s != null) sFormat = s;
    }

    public void setSource(Object target) {
    }

    public Object filter(Object o) {
        Function function = null;
        function = unit.entry(entryOf.Public, "act(Object, int, RuleAction)");

        String str = null;

        // A collection is cast to ArrayList and only element 0 is converted.
        if (o instanceof AbstractCollection) str = ((ArrayList)o).get(0).toString();
        else {
            // A non-String input fails the cast and yields null.
            try { str = (String)o;
            } catch (Exception e) { return function.exitFunction(null); }
        }

        int decimal = 0;

        // Digits are read from the right, with i as the position from 1. For "101": i=1 is '1' and
        // adds 1, i=2 is '0', i=3 is '1' and adds 4, giving 5. An empty string gives "0".
        if("b".equals(sFormat)) {
            for (int i = 1; i <= str.length(); i++) {
                if(((str.charAt(str.length() - i)) == '1')) decimal += (int)Math.pow(2, i-1);
                else if (((str.charAt(str.length() - i)) != '0')) return function.exitFunction(null);
            }
            // Binary string !!!
        } else if("h".equals(sFormat)) {
            // Letters A to F are accepted in either case. For "1F": i=1 is 'F' and adds 15, i=2 is
            // '1' and adds 16, giving 31.
            for (int i = 1; i <= str.length(); i++) {
                if(((str.charAt(str.length() - i)) >= '0') &&
                    ((str.charAt(str.length() - i)) <= '9'))
                    decimal += (int)Math.pow(16, i-1) * Integer.parseInt(str.charAt(str.length() - i) + "");
                else {
                    switch (str.charAt(str.length() - i)) {
                    case 'A' : case 'a' : decimal += (int)Math.pow(16, i-1) * 10; break;
                    case 'B' : case 'b' : decimal += (int)Math.pow(16, i-1) * 11; break;
                    case 'C' : case 'c' : decimal += (int)Math.pow(16, i-1) * 12; break;
                    case 'D' : case 'd' : decimal += (int)Math.pow(16, i-1) * 13; break;
                    case 'E' : case 'e' : decimal += (int)Math.pow(16, i-1) * 14; break;
                    case 'F' : case 'f' : decimal += (int)Math.pow(16, i-1) * 15; break;
                    default : return function.exitFunction(null);
                    }
                }
            }
        } else return function.exitFunction(null);
        System.out.println("result :" + decimal);
        // Returns the value as a decimal string, for example "31" for input "1F".
        return function.exitFunction(decimal + "");
    }
}
