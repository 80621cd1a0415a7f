/*
 * Copy services variant of the collection control dialog. It supplies the KS3_CSCTRL query names,
 * the title, help page, MODIFY permission path and single panel, and the status token that marks a
 * running collection.
 */
package candle.ks3.dialogs;

import candle.fw.properties.FW_Properties;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GIExporter;
import candle.ks3.generic.GIImporter;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

public class CopyServicesCtrlDialog extends CollectionControlDialog implements KfwIds, Ks3Ids, FW_Properties, GIExporter, GIImporter
{
	/**
	 * Passed to the base class in a CtrlQueryParameters object by the two constructors that take
	 * arguments.
	 */
	private static final String QUERY_NAME = "KS3_CSCTRL_QUERY";
	private static final String UPDATE_QUERY_NAME = "KS3_CSCTRL_UPDATE";
	private static final String COMMAND_QUERY_NAME = "KS3_CSCTRL_COMMAND";
  

  // Replaces the trace unit shared with the base class.
  static { unit = new Unit("CopyServicesCtrlDialog", "candle.ks3.dialogs", "$Revision: 1.1.2.1 $"); }

  public CopyServicesCtrlDialog()
  {
	  super();
  }
  
  public CopyServicesCtrlDialog( Container frame, String originNode, String volser)
  {
	  // Both argument constructors build the same query name set, so every dialog of this type
	  // uses the same three queries.
	  super(frame, originNode, volser, new CtrlQueryParameters(QUERY_NAME, UPDATE_QUERY_NAME, COMMAND_QUERY_NAME));
  }
  
  public CopyServicesCtrlDialog( int buttonsIncluded, Hashtable context, Object[] targets)
  {
	  super(buttonsIncluded, context, targets, new CtrlQueryParameters(QUERY_NAME, UPDATE_QUERY_NAME, COMMAND_QUERY_NAME));
  }
  
  // ----------------------------------------------------------------------------
  // setDialogParms()
  // ----------------------------------------------------------------------------

  protected void setDialogParms()
  {
	  	// The base setup runs first, so the queries and input parameters are in place before the
	  	// title, help page and panel are set.
	  	super.setDialogParms();
	    setDialogTitle("CSCTRL_TITLE");
	    setHelpPage("CSCTRL_PANEL_HELP");
	    // Editing needs MODIFY permission, while canDo only checks VIEW.
	    setPermissionPath( "KS3/DS_ATR/*/MODIFY" );
	    addPanel( "CSCTRL_PANEL_SER", appBundle.getString( "CSCTRL_TITLE" ), null);
  }

  /**
   * In-progress token of the copy services collection status.
   * @return the token that marks a running collection in the status text
   */
  protected String getInProgressToken() {
	  // isCollectorRunning reports a running collector when this token appears anywhere in the
	  // imported status text.
	  return "COLLECTION_IN_PROGRESS";
  }
  
  public static boolean canDo(Hashtable context, Object[] targets) {
      // Uses the base rules unchanged: VIEW permission and an agent version of at least 2 on the
      // first target's node.
      return CollectionControlDialog.canDo(context, targets);
  }
}
