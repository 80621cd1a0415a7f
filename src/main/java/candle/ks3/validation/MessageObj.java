/*
 * Carries a message key or literal text, its parameters and an optional bundle, and renders them
 * in toString. In ID mode, the default, the key is looked up in the bundle, or in Ks3Bundle when
 * none is set. If the lookup gives null or empty text, the key itself is used, and any parameters
 * are then substituted. In literal mode msg is returned unchanged and parameters are ignored.
 */
package candle.ks3.validation;

import candle.kjr.resource.Bundle;
import candle.kjr.util.FixMessageFormat;
import candle.ks3.resources.Ks3Bundle;

/**
 * This class is needed to convey message keys and the parameters array
 * for producing a message.
 */

public class MessageObj {
	public static final String copyright =
        "\nLicensed Materials - Property of Sample Vendor\n" +
        "5698-A46\n" +
        "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Sample Vendor.\n";

    private String msg = null;
    private String msgParms[] = null;
    /**
     * setMsgAsIs in the actions clears this to switch to literal mode.
     */
    private boolean isID = true;
	private Bundle bundle = null;

    public MessageObj () {}

    public MessageObj (String msg) {
		this.msg = msg;
    }

    public MessageObj (String msg, String msgParms[]) {
		this.msg = msg;
		this.msgParms = msgParms;
    }

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public boolean isID() {
		return isID;
	}

	public void setID(boolean isID) {
		this.isID = isID;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String[] getMsgParms() {
		return msgParms;
	}

	public void setMsgParms(String[] msgParms) {
		this.msgParms = msgParms;
	}

	public String toString() {
		String ret = "";

		if (this.isID()) {
			Bundle msgBundle = this.bundle;
			// Use KS3 as default Bundle if client has not defined
			if (msgBundle == null) {
				msgBundle = Ks3Bundle.getBundle();
			}
			if (this.getMsg() != null) {
				// With a null msg no lookup is made, and the empty result then falls back to msg
				// itself, which is null.
				ret = msgBundle.getString(this.getMsg());
			}
			if (ret == null || ret.length() == 0) {
				ret = this.getMsg();
			}
			// Parameters are applied to the looked-up text, or to the key when the lookup gave
			// nothing.
			if (this.getMsgParms() != null) {
				ret = FixMessageFormat.format(ret, this.getMsgParms());
			}
		} else {
			ret = this.getMsg();
		}
		return ret;
	}
}
