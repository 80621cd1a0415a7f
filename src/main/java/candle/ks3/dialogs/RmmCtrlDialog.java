/*
 * Configures a collection-control dialog with a fixed set of query names for the RMM control: the
 * main query, the update query and the command query. It sets the title, help page and permission
 * path, adds a single panel, and supplies the in-progress token; canDo defers entirely to the
 * parent class.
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

public class RmmCtrlDialog extends CollectionControlDialog
                           implements KfwIds,Ks3Ids,FW_Properties,GIExporter,GIImporter
{
  
  /**
   * Both argument-taking constructors pass these three names together to the parent as its query
   * parameters.
   */
  private static final String QUERY_NAME = "KS3_RMMCTRL_QUERY";
  private static final String UPDATE_QUERY_NAME = "KS3_RMMCTRL_UPDATE";
  private static final String COMMAND_QUERY_NAME = "KS3_RMMCTRL_COMMAND";

  static { unit = new Unit ( "RmmCtrlDialog"
                           , "candle.ks3.dialogs"
                           , "$Revision: 1.16.6.1 $"
                           );}

  /**
   * Passes no query parameters to the parent.
   */
  public RmmCtrlDialog () {}

  public RmmCtrlDialog(Container frame, String originNode, String volser)
  {
    super (frame, originNode, volser,
           new CollectionControlDialog.CtrlQueryParameters (
                   QUERY_NAME, UPDATE_QUERY_NAME, COMMAND_QUERY_NAME
           ) );
  }

  public RmmCtrlDialog (int buttons, Hashtable context, Object[] targets)
  {
    super (buttons, context, targets,
           new CollectionControlDialog.CtrlQueryParameters (
                   QUERY_NAME, UPDATE_QUERY_NAME, COMMAND_QUERY_NAME
           ) );
  }

  protected void setDialogParms()
  {
    super.setDialogParms();

    setDialogTitle ( "RMMCTRL_TITLE"  );
    setHelpPage    ( "RMMCTRL_PANEL_HELP" );
    // Modification permission is checked under this path.
    setPermissionPath("KS3/DS_ATR/*/MODIFY");

    // Adds a single panel, titled with the same bundle string as the dialog.
    addPanel("RMMCTRL_PANEL_SER", appBundle.getString("RMMCTRL_TITLE"), null);
  }
  
  /**
   * Token the parent class uses for its in-progress handling.
   */
  protected String getInProgressToken() {
      return "RMM_COLLECTION_INPROGRESS";
  }

  public static boolean canDo ( Hashtable context, Object[] targets )
  {
    return ( CollectionControlDialog.canDo(context, targets) );
  }

}
