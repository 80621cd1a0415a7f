/*
 * Decides whether a tool-kit menu item is shown for a selected row. It takes the GMenuHandler
 * answer and, for the change-VRS dialog ID, turns the item off when the first row's TYPE equals
 * the volume code.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GMenuHandler;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.util.Hashtable;

/**
 * ToolRmmVRSHandler.java is an action handler for changing VRS.
 */
public class ToolRmmVRSHandler extends GMenuHandler implements Ks3Ids {
	
	public static final String    copyright =
				"\nLicensed Materials - Property of Example Corp."+
				"\n5698-A46"+
				"\nCopyright Example Corp. 2006, 2007 All Rights Reserved"+
				"\nUS Government Users Restricted Rights - Use, duplication or"+
				"\ndisclosure restricted by GSA ADP Schedule Contract with"+
				"\nExample Corp."+
				"\n";

	static Unit unit = null;
	static { unit = new Unit("ToolRmmVRSHandler", "candle.ks3.handlers", "$Revision: 1.6 $"); }
	
	private static final Bundle local_bundle = Ks3Bundle.getBundle();
	/**
	 * Compared with equals against the row's TYPE text, so only the exact string "2" matches.
	 */
	private static final String ENUM_VOLUME = "2";
	
	/**
	 * Returns whether the action is currently enabled.
	 */
	@Override
	public boolean isEnabled ( Hashtable context, Object targets[], Object parms[], int index ) {
		Function ras1 = null;
		ras1 = unit.entry( entryOf.Public, "isEnabled" );
		// The TYPE test below can only turn an enabled item off; a disabled result from the
		// superclass is returned unchanged.
		boolean ret = super.isEnabled(context, targets, parms, index);
		if (ret) {
			String dialogID = (String)parms[0];
			// parms[0] is read only when the superclass allows the item; any other ID keeps that
			// answer.
			if(dialogID.equals("TOOL_RMMVRSCHG_ID")){
				String sType = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "TYPE");
				//TYPE 2 is a Volume. Do not show Change VRS menu item for Volume.
				if (sType.equals(ENUM_VOLUME)) ret = false;
			} 
		}
		ras1.exitFunction(ret);
		return ret ;
	}
}
