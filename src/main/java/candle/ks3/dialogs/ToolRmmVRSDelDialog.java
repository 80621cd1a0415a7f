/*
 * Configures the RMM DELETEVRS dialog for a selected VRS row and adds no fields beyond those of
 * the base class. The TYPE column of the first target row chooses one of three subjects patterns
 * before the base class's setDialogParms runs. Type 4 gets NAME, type 5 gets a quoted VOLUME, and
 * any other type gets a quoted DSNAME.
 */
package candle.ks3.dialogs;

import candle.fw.model.PBasedTable;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.util.Hashtable;

public class ToolRmmVRSDelDialog
        extends ToolBaseDialog
        implements KfwIds, Ks3Ids
{
    public final static String copyright =
        "\nLicensed Materials - Property of Acme Systems\n5698-A46\nCopyright Acme Systems 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Acme Systems\n";

    static Unit unit = null;
    static
    {
       unit = new Unit("ToolRmmVRSDelDialog","candle.ks3.dialogs","$Revision: 1.13 $");
    }

    private static final String FACILITYNAME = "RMM";
    private static final String COMMANDNAME = "DELETEVRS";

    private static final String ENUM_NAME = "4";
    private static final String ENUM_VOLUME = "5";

    GComponent gcRecFmt;
    /**
     * Empty unless the targets constructor sets it; an empty type selects the DSNAME pattern.
     */
    String sType = "";
    public ToolRmmVRSDelDialog()
    {
    }

    public ToolRmmVRSDelDialog(Container frame, String originNode, String dsn)
    {
         super (frame, originNode, dsn);
    }

    public ToolRmmVRSDelDialog(int buttons,Hashtable context,Object[] targets)
    {
       super(buttons,context,targets);
       // Only the first target is consulted, and the cast fails unless it is a PBasedTable.Row.
       sType = Util.getValueFromTableRow((PBasedTable.Row)targets[0],
                                          "TYPE");
    }

    protected void setDialogParms()
    {
        setOptionPanelSer("TOOL_RMM_VRS_DEL_SER");
        setDialogTitle("TOOL_RMM_VRS_DEL_TITLE");
        setHelpPage("TOOL_RMM_VRS_DEL_HELP");
        setFacilityName(FACILITYNAME);
        setCommandName(COMMANDNAME);
        // Unlike the change dialog, volume rows are handled here and get their own VOLUME('...')
        // pattern.
        if (sType.equals(ENUM_NAME))
        {
          setSubjectsPattern("VRSDSNAME:NAME(%^U%)");
        }
        else if (sType.equals(ENUM_VOLUME))
        {
          setSubjectsPattern("VRSDSNAME:VOLUME('%^U%')");
        }
        else
        {
          setSubjectsPattern("VRSDSNAME:DSNAME('%^U%')");
        }
        super.setDialogParms();
     }
  }
