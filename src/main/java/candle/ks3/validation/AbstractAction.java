package candle.ks3.validation;

import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Base for rule actions: it keeps this action's stop value and status code, plus the lowest of
 * each seen across all actions, and passes messages back to the action that started the check.
 */
public abstract class AbstractAction implements RuleAction {
	public static final String copyright =
        "\nLicensed Materials - Property of Sample Vendor\n" +
        "5698-A46\n" +
        "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Sample Vendor.\n";

    static Unit unit = null;

    static {
        unit = new Unit("AbstractAction", "candle.ks3.validation", "$Revision: 1.7 $");
    }

    protected int stopVal;
    protected int statusCode;

    protected boolean checkStop = false;

    /**
     * Static, so shared by every action. processMessages only ever lowers the worst status and
     * worst stop; they go back up only through reset() or the static setters.
     */
    private static int worstStatus = 0;
    private static int worstStop = STOP_LOWEST;

    protected int abortThisThreshhold = STOP_LOWEST; // Abort only this rule if stop < 1000
    protected int abortAllThreshhold  = STOP_HIGHEST;    // Abort all rules if stop < 1

    protected ArrayList messages = new ArrayList();
    protected MessageObj msgObj = new MessageObj();

    /**
     * Any exception while formatting is swallowed and turned into null. Callers treat null as
     * "this action has no message".
     */
    public String getMessage() {
        try {
            return msgObj.toString();
        } catch (Exception e) {}
        return null;
    }

    public ArrayList getMsgs() {
        return messages;
    }

    /**
     * Used by derived classes to add to the concatenated messages
     *
     * @param newMsg New message to concatenate to resultant string
     */
    public void concatMsg(String newMsg) {
        // If this action has a message, newMsg is put into it as {0}. Otherwise newMsg is
        // formatted with an empty {0}; if it is not a valid pattern, it is stored unchanged.
        if (getMessage() != null) {
            new MessageFormat(getMessage());
            Object m[] = new Object[1];
            m[0] = newMsg;

            messages.add(MessageFormat.format(getMessage(), m));
        } else
            try {
                // Building the MessageFormat throws IllegalArgumentException for a bad pattern, so
                // the catch is reached before anything is added.
                new MessageFormat(newMsg);
                Object m[] = new Object[1];
                m[0] = "";
                messages.add(MessageFormat.format(newMsg, m));
            } catch (IllegalArgumentException e) {
                messages.add(newMsg);
            }
    }

    public int getStopValue() {
        return stopVal;
    }

    public int getWorstStop() {
        return worstStop;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getWorstStatus() {
        return worstStatus;
    }

    /**
	 * setStopValue specifies the abort option for a particular filter rule
	 * and turns on stop checking.
	 *
	 * @param val
	 *            The stop value.
	 */
    public void setStopValue(int val) {
        stopVal = val;
        setCheckStop(true);
    }

    /**
     * setWorstStop sets the worst stop value shared by all actions.
     *
     * @param val The stop value
     */
    public static void setWorstStop(int val) {
        worstStop = val;
    }

    /**
     * setStatusCode sets the status code reported by this action.
     *
     * @param val The status code
     */
    public void setStatusCode(int val) {
        statusCode = val;
    }

    public static void setWorstStatus(int val) {
        worstStatus = val;
    }

	/**
     * Sets the message and its resource bundle to be associated
     * with the RuleFilter.
     *
     * @param msg The message to display
     * @param bundle The resource bundle in which the message resides
     */
    public void setMessage(String msg, Bundle bundle) {
        msgObj.setMsg(msg);
        msgObj.setBundle(bundle);
    }

    public void setCheckStop(boolean b) {
        checkStop = b;
    }

    /**
     * setMessage sets the message together with the stop value and status code
     *
     * @param msg The message to display
     * @param bundle The resource bundle in which the message resides
     * @param stop The stop value
     * @param status The status code
     */
    public void setMessage(String msg, Bundle bundle, int stop, int status) {
        stopVal = stop;
        // A stop of 0 leaves stop checking as it was. setStopValue turns it on for any value.
        if (stopVal != 0) {
            setCheckStop(true);
        }
        statusCode = status;
        setMessage(msg, bundle);
    }

    /**
     * setMsgParms sets the parameters to be applied to the message
     *
     * @param msgParms The parameters to be substituted into the message
     */
    public void setMsgParms(String[] msgParms) {
        msgObj.setMsgParms(msgParms);
    }

    /**
     * setMsgAsIs sets a flag to indicate that the message should be the literal
     * message as-is
     */
    public void setMsgAsIs() {
        msgObj.setID(false);
    }

    // Takes initial value and updates it at the end of the filtering operation if necessary.
    //  ret is current status indicator, obj is original object, backReference is original filter
    public Object processMessages(Object ret, Object obj, RuleAction backReference) {
        // Lower is worse. A stop or status is taken into the shared worst value only when it is
        // smaller than the current one.
        if (stopVal < worstStop)
            worstStop = stopVal;
        if (statusCode < worstStatus)
            worstStatus = statusCode;

        // Messages are forwarded only if stop checking is on or the check failed (ret is null),
        // and the worst stop is below one of the abort thresholds.
        if (this.checkStop || ret == null) {
            if (worstStop < abortThisThreshhold || worstStop < abortAllThreshhold) {
                // Forwarding to itself would append to messages while this loop reads its size, so
                // the loop would never end. backReference must be an AbstractAction for the casts
                // below.
                if (backReference != this) {
                    // With nothing collected yet, this action's own message is forwarded once.
                    if (messages.size() == 0 && getMessage() != null)
                        ((AbstractAction)backReference).concatMsg(getMessage());

                    for (int i = 0; i < messages.size(); i++)
                        ((AbstractAction)backReference).concatMsg((String)messages.get(i));
                }
            }
        }

        // Returning null fails the object for the caller. Without stop checking, any failure does
        // this. With it, only a worst stop below the abort-all threshold does; otherwise obj
        // passes on.
        if (ret == null && (!this.checkStop || worstStop < abortAllThreshhold))
            return null;

        return obj;
    }

    /**
     * Resets the shared worst values for all actions. stopVal, statusCode and msgObj stay as they
     * are.
     */
    public void reset() {
        setWorstStatus(0);
        setWorstStop(STOP_LOWEST);
        messages = new ArrayList();
    }
}
