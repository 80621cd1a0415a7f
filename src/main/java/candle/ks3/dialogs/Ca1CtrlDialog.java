/*
 * Configures a collection control dialog that adds a data class field and a reporter flag field to
 * the inherited fields, with its own query names, title, help page and permission path. When the
 * "CCollectAt" component is imported, its string is split on semicolons into NAME=VALUE
 * definitions, each of which sets one of the two fields before the superclass import runs.
 * loadFieldDef must have created both fields before importObject is called, because
 * processInputDef uses them directly.
 */
package candle.ks3.dialogs;

import candle.fw.properties.FW_Properties;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GIExporter;
import candle.ks3.generic.GIImporter;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

public class Ca1CtrlDialog extends CollectionControlDialog implements KfwIds,
		Ks3Ids, FW_Properties, GIExporter, GIImporter {

	static {
		unit = new Unit("Ca1CtrlDialog",
				"candle.ks3.dialogs", "$Revision: 1.1.2.3.2.1 $");
	}

	/**
	 * Both parameterised constructors pass these three names to the superclass through
	 * CtrlQueryParameters.
	 */
	private static final String QUERY_NAME = "KS3_CA1CTRL_QUERY";
	private static final String UPDATE_QUERY_NAME = "KS3_CA1CTRL_UPDATE";
	private static final String COMMAND_QUERY_NAME = "KS3_CA1CTRL_COMMAND";

	/**
	 * These use the same NAME=VALUE; form that processInputDef parses, so exported and imported
	 * values match.
	 */
	private static final String REPFLAG_ON = "REPORTERFLAG=Y;";
	private static final String REPFLAG_OFF = "REPORTERFLAG=N;";

	private GComponent dataClassField;
	private GComponent repFlagField;

	public Ca1CtrlDialog() {
	}

	public Ca1CtrlDialog(Container frame, String originNode, String volser) {
		super(frame, originNode, volser, new CollectionControlDialog.CtrlQueryParameters(QUERY_NAME,
				UPDATE_QUERY_NAME, COMMAND_QUERY_NAME));
	}

	public Ca1CtrlDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets, new CollectionControlDialog.CtrlQueryParameters(QUERY_NAME,
				UPDATE_QUERY_NAME, COMMAND_QUERY_NAME));
	}

	protected void setDialogParms() {
		super.setDialogParms();
		setDialogTitle("CA1CTRL_TITLE");
		setHelpPage("CA1CTRL_PANEL_HELP");
		setPermissionPath("KS3/DS_ATR/*/MODIFY");
		addPanel("CA1CTRL_PANEL_SER", appBundle.getString("CA1CTRL_TITLE"),
				null);
	}

	protected String getInProgressToken() {
		return "COLLECTION_IN_PROGRESS";
	}

	public static boolean canDo(Hashtable context, Object[] targets) {
		return CollectionControlDialog.canDo(context, targets);
	}

	protected void loadFieldDef() {

		Function trace = null;
		trace = unit.entry(entryOf.Public, "loadFieldDef()");

		trace.print("CA1 loadFieldDef");
		super.loadFieldDef();
		dataClassField = newField("CA1DataClass");
		dataClassField.setSelectedValue("DATACLASS=%^U%;");
		dataClassField.setValidationRule("P[REQ_DCLASS];");

		repFlagField = newField("CA1RepFlag");
		repFlagField.setSelectedValue(REPFLAG_ON);
		repFlagField.setDeselectedValue(REPFLAG_OFF);
	}

	/**
	 * Returns 4 when the CCollectAt value is not a String. Any other component is ignored and
	 * returns 0 without calling the superclass import. Example: "REPORTERFLAG=Y;DATACLASS=ABC"
	 * yields two definitions, which select the flag and set the data class text to ABC.
	 */
	public int importObject(GComponent gc, Object value) {
		Function trace = null;

		trace = unit.entry(entryOf.Public, "importObject(GComponent, Object)");
		trace.print("CA1 comp name is " + gc.getCompName());

		if (gc.getCompName().equals("CCollectAt")) {
			if (!(value instanceof String)) {
				trace.print("Not string.");
				return 4;
			}

			trace.print("Importing string: " + (String) value + "("
					+ ((String) value).length() + ")");

			// split drops trailing empty strings, so a final semicolon adds no definition. An
			// empty entry in the middle reaches processInputDef and is rejected there as a bad
			// pair.
			String[] defs = ((String) value).split(";");
			for (int i = 0; i < defs.length; i++) {
				processInputDef(defs[i]);
			}
			
			
			trace.print("calling super importObject");

			super.importObject(gc, value);

		}
		return 0;
	}

	private void processInputDef(String def) {
		Function trace = null;

		trace = unit.entry(entryOf.Public, "processInputDef(String)");

		// repflag or dataclass
		// = syntax

		trace.print("Processing: " + def);

		def = def.trim();

		// Only the first two parts are used, so "A=B=C" takes B as the value. "A=" splits into one
		// part and is rejected, while "=B" passes with an empty name and is reported as unknown.
		String[] vPair = def.split("=");
		
		if (vPair.length < 2) {
			trace.print("bad def pair: '" + def + "'");
			return;
		}

		String defName = vPair[0].trim();
		String defValue = vPair[1].trim();

		if (defName.equalsIgnoreCase("REPORTERFLAG")) {

			// Any value other than Y, ignoring case, deselects the flag, so "REPORTERFLAG=X" turns
			// it off.
			if (defValue.equalsIgnoreCase("Y")) {
				trace.print("repflag on");
				repFlagField.select();
			} else {
				trace.print("repflag off");
				repFlagField.deselect();
			}

		} else if (defName.equalsIgnoreCase("DATACLASS")) {
			trace.print("dataclass is " + defValue);
			dataClassField.setText(defValue);
		} else {
			trace.print("unknown def: " + def);
		}

		return;
	}
}
