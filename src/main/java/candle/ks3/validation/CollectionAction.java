/*
 * Wraps an input that is not an ArrayList into a one-element list, so that checkCollection always
 * receives a list. On success it returns the original input. On failure it calls processMessages
 * with a null status, so the accumulated stop values decide whether null or the input is returned
 * and whether messages pass to backReference.
 */
package candle.ks3.validation;

import candle.kjr.trace.Function;
import candle.kjr.trace.entryOf;

import java.util.ArrayList;

public abstract class CollectionAction extends AbstractAction {
	public static final String copyright =
        "\nLicensed Materials - Property of Sample Vendor\n" +
        "5698-A46\n" +
        "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Sample Vendor.\n";

    public Object act(Object o, int index, RuleAction backReference) {
        Function function = null;
        function = unit.entry(entryOf.Public, "act(Object, int, RuleAction)");

        ArrayList obj = null;

        Object ret = null;
        if (o instanceof ArrayList) {
            obj = (ArrayList)o;
        } else {
            obj = new ArrayList();
            obj.add(o);
        }

        if (!checkCollection(obj)) {
            // The original o, not the wrapped list, goes to processMessages, so a non-aborting
            // failure still returns exactly what came in.
            ret = processMessages(null, o, backReference);
            return function.exitFunction(ret);
        }

		return function.exitFunction(o);
    }

	abstract public boolean checkCollection(Object o);
}
