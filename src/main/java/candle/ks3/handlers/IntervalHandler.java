/*
 * Opens an interval dialog for the origin node of each selected row. isEnabled depends only on the
 * permission to view intervals. execute first writes every parm to the trace. It then reads
 * ORIGINNODE from each row and builds a DSGIntervalDialog from that node and parms[0], rendering
 * and then laying it out. The single-target execute wraps its target in an array and delegates.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.DSGIntervalDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

public class IntervalHandler extends ActionHandlerAdapter {
	public static final   String copyright =
	    "\nLicensed Materials - Property of Example Vendor\n" +
	    "5698-A46\n" +
	    "Copyright Example Vendor 2006, 2007 All Rights Reserved\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with\n" +
	    "Example Vendor\n";

	static Unit unit = null;
	static {
		unit = new Unit("IntervalHandler", "candle.ks3.handlers", "$Revision: 1.6.6.1 $");
	}
	
	public IntervalHandler() {
	}
	public boolean isEnabled( Hashtable context, Object[] targets,
			Object[] parms, int index )
	{
		Function function = null;
		function = unit.entry( entryOf.Public, "isEnabled" );
		// Only the interval-view permission is checked; the selection is not examined.
		boolean ret = Util.canViewInterval();
		function.exitFunction( ret );
		return ret;
	}
   
	public void execute( Hashtable context, Object[] targets,
			Object[] parms, int index )
	{
		Function function = null;
		function = unit.entry( entryOf.Public, "execute" );
		try {
			// Each parm is written to the trace before any dialog is built.
			for (int i=0; i<parms.length;i++)
				function.print(" Parm:"+parms[i]);
			Container owner = GDialogUtils.getTEPContainerFromContext( context );
		
			for ( int i = 0; i < targets.length; i++)
			{
				Object target = targets[i];
				String originNode = Util.getValueFromTableRow(
						(PBasedTable.Row)target, "ORIGINNODE");

				// parms[0] must be a String. With empty parms the lookup throws inside the try,
				// the exception is printed, and no dialog opens.
				DSGIntervalDialog editDialog = new DSGIntervalDialog(
						owner, null, originNode, (String)parms[0]);

				editDialog.render();
				editDialog.layout(true);
			}
		}
		catch (Exception oops) {
			// One failing row stops the loop, so no dialog opens for the rows after it.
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
