package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.DAdbConfigDialog;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

public class DAConfigHandler extends ActionHandlerAdapter implements Ks3Ids {
	public static final   String copyright =
	    "\nLicensed Materials - Property of Example Vendor\n" +
	    "5698-A46\n" +
	    "Copyright Example Vendor 2006, 2007 All Rights Reserved\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with\n" +
	    "Example Vendor\n";

	static Unit unit = null;
	static {
		unit = new Unit("DAConfigHandler", "candle.ks3.handlers", "$Revision: 1.8 $");
	}
	private static final Bundle local_bundle = Ks3Bundle.getBundle();

	public DAConfigHandler() {
	}
	
	public boolean isEnabled( Hashtable context, Object[] targets,
			Object[] parms, int index )
	{
		Function function = null;
		function = unit.entry( entryOf.Public, "isEnabled" );

		// The permission check runs first. The agent version is only looked up when the permission
		// is granted.
		boolean ret = Util.hasPermission("KS3/DS_ATR/*/VIEW");

		if (ret == true) {
			// The agent on the origin node must be at version 2 or later
			String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");
			// Version 1 gives false; versions 2, 3 and higher give true.
			ret = Util.getAgentVersionNum(sOriginNode) >= 2;
		}

		function.exitFunction( ret );
		return ret;
	}

	public void execute( Hashtable context, Object[] targets, Object[] parms,
			int index )
	{
		Function function = null;
		function = unit.entry( entryOf.Public, "execute" );

		// There should be at least one parameter.
		if (parms.length == 0) {
			function.print("Error: No parameter, exit without dialog.");
			function.exit();
			return;
		}

		try {
			// Only the first target is used, so with several rows selected the dialog opens for
			// the first row's node alone.
			String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row)targets[0], "ORIGINNODE");
			Container owner = GDialogUtils.getTEPContainerFromContext(context);
			GDialog theDialog;

			theDialog = new DAdbConfigDialog(owner, null, sOriginNode, context);
			// This dialog is opened with start(), not with the render-then-layout pair used by
			// AddGroupHandler.
			theDialog.start();
		}
		catch (Exception oops) {
			// Failures are printed and swallowed, so the trace is still closed below.
			oops.printStackTrace();
		}
		function.exit();
	}

	public void execute( Hashtable context, Object target, Object[] parms )
	{
		// Single-target form: wrap the target in an array and delegate.
		Object[] targets = new Object[1];
		targets[0] = target;

		execute( context, targets, parms, 0 );
	}
}
