/*
 * Configures the RMM CHANGEVRS dialog for a selected VRS row. The TYPE column of the first target
 * row, read in the targets constructor, chooses the subjects pattern in setDialogParms. The name
 * type gets a NAME(...) pattern and any other type gets a quoted DSNAME pattern. loadFieldDef adds
 * next-VRS and count fields. The static canDo rejects rows whose type equals the volume value.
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

public class ToolRmmVRSChgDialog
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
         unit = new Unit("ToolRmmVRSChgDialog","candle.ks3.dialogs","$Revision: 1.14 $");
    }

    /**
     * Compared against the TYPE column in canDo; ENUM_NAME below is used by setDialogParms.
     */
    private static final String ENUM_VOLUME = "5";

    private static final String FACILITYNAME = "RMM";
    private static final String COMMANDNAME = "CHANGEVRS";

    private static final String TFNEXTVRS = "TFNextVRS";
    private static final String TFCOUNT = "TFCount";

    // String values
    private static final String SV_NOVALUE = "";
    private static final String SV_NEXTVRS = "NEXTVRS(%^U%) ";
    private static final String SV_COUNT = "COUNT(%%) ";

    private static final String ENUM_NAME = "4";

    GComponent gcRecFmt;
    /**
     * TYPE value of the first target row. It stays empty for the other constructors, and an empty
     * value takes the DSNAME branch in setDialogParms.
     */
    String sType = "";
    public ToolRmmVRSChgDialog()
    {
    }

    public ToolRmmVRSChgDialog(Container frame, String originNode, String dsn)
    {
         super (frame, originNode, dsn);
    }

    public ToolRmmVRSChgDialog(int buttons,Hashtable context,Object[] targets)
    {
       super(buttons,context,targets);

       // Only targets[0] is read, and the cast throws ClassCastException if it is not a
       // PBasedTable.Row.
       sType = Util.getValueFromTableRow((PBasedTable.Row)targets[0],
                                          "TYPE");
    }

    protected void setDialogParms()
    {
        setOptionPanelSer("TOOL_RMM_VRS_CHG_SER");
        setDialogTitle("TOOL_RMM_VRS_CHG_TITLE");
        setHelpPage("TOOL_RMM_VRS_CHG_HELP");
        setFacilityName(FACILITYNAME);
        setCommandName(COMMANDNAME);
        // Example: TYPE "4" gives VRSDSNAME:NAME(%^U%), while "5" or any other value gives
        // VRSDSNAME:DSNAME('%^U%').
        if (sType.equals(ENUM_NAME))
        {
          setSubjectsPattern("VRSDSNAME:NAME(%^U%)");
        }
        else
        {
          setSubjectsPattern("VRSDSNAME:DSNAME('%^U%')");
        }
        super.setDialogParms();

     }

    protected void loadFieldDef()
    {
        super.loadFieldDef();
        GComponent gc;

        // TextField
        gc = newField(TFNEXTVRS);
        gc.setValidationRule("P[ZOSRESNAME]");
        gc.setSelectedValue(SV_NEXTVRS);

        // TextField
        gc = newField(TFCOUNT);
        gc.setValidationRule("R[0,99999]");
        // Count accepted in the range 0 to 99999, with a plain %% marker in its template.
        gc.setSelectedValue(SV_COUNT);
    }

    public static boolean canDo(Hashtable context, Object[] targets)
    {
       // Reads the same TYPE column of the first target as the constructor does; every type except
       // "5" is accepted.
       String sType = Util.getValueFromTableRow((PBasedTable.Row)targets[0],
                                                "TYPE");
       if (sType.equals(ENUM_VOLUME))
       {
         return (false);
       }
       else
       {
         return (true);
       }
    }
}
