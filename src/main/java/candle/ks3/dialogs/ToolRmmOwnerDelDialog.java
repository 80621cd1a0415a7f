/*
 * Configures the dialog for the RMM DELETEOWNER command, built on ToolBaseDialog. setDialogParms
 * supplies the panel, title and help resource keys, the facility and command names and a subjects
 * pattern, then hands on to the base class. loadFieldDef adds a single text field whose selected
 * value is a NEWOWNER(...) clause template.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

public class ToolRmmOwnerDelDialog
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
            unit = new Unit("ToolRmmOwnerDelDialog","candle.ks3.dialogs","$Revision: 1.11 $");
    }


    private static final String FACILITYNAME = "RMM";
    private static final String COMMANDNAME = "DELETEOWNER";

    private static final String TFNEWOWNER = "TFNewOwner";

    // String valures
    private static final String SV_NOVALUE = "";
    /**
     * Selected-value template for the new-owner field; it carries the same %^U% marker as the
     * subjects pattern set in setDialogParms.
     */
    private static final String SV_NEWOWNER = "NEWOWNER(%^U%) ";


    GComponent gcRecFmt;
    public ToolRmmOwnerDelDialog()
    {
    }

    public ToolRmmOwnerDelDialog(Container frame, String originNode, String dsn)
    {
         super (frame,originNode,dsn);
    }
    public ToolRmmOwnerDelDialog(int buttons,Hashtable context,Object[] targets)
    {
       super(buttons,context,targets);
    }

    protected void setDialogParms()
    {
        setOptionPanelSer("TOOL_RMM_OWNER_DEL_SER");
        setDialogTitle("TOOL_RMM_OWNER_DEL_TITLE");
        setHelpPage("TOOL_RMM_OWNER_DEL_HELP");
        setFacilityName(FACILITYNAME);
        setCommandName(COMMANDNAME);
        // All settings, including this pattern, are made before super.setDialogParms() runs, so
        // the base class sees them together.
        setSubjectsPattern("*RMMOWN:%^U%");
        super.setDialogParms();
     }

    protected void loadFieldDef()
    {
        // The base-class fields are loaded first; this dialog's field is added after them.
        super.loadFieldDef();
        GComponent gc;

        gc = newField(TFNEWOWNER);
        // Validated against the named ZOSRESNAME pattern; unlike several fields in the add dialog,
        // the pattern name has no REQ_ prefix.
        gc.setValidationRule("P[ZOSRESNAME]");
        gc.setSelectedValue(SV_NEWOWNER);

    }
}
