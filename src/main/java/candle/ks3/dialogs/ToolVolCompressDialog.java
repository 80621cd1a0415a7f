/*
 * Configures the DFDSS COMPRESS dialog. setDialogParms supplies the panel ids, a maximum size, the
 * facility and the command; loadFieldDef declares two data-set-name tables for EXCLUDE and INCLUDE
 * plus the ADMIN and DYNALLOC check boxes. setupPanels sizes the tables' scroll panes and seeds
 * each table with one blank row and a localized column header. Validation of the pair is attached
 * to the exclude table only, through rtValidator, which refuses the dialog when both tables are
 * empty unless the command text was edited by hand.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GIExpressionEvaluator;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JScrollPane;

public class ToolVolCompressDialog extends ToolBaseDialog implements KfwIds,
    Ks3Ids
{
    public static final String copyright = "\nLicensed Materials - Property of Northwind\n5698-A46\nCopyright Northwind Ltd. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nNorthwind Ltd.\n";  //$NON-NLS-1$

    static Unit unit = null;

    static
    {
        unit = new Unit("ToolVolCompressDialog", "candle.ks3.dialogs", "$Revision: 1.21 $"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Must stay declared above DSN_COLUMN, because static initializers run in source order and
     * DSN_COLUMN reads from this bundle while the class is loaded.
     */
    private static final Bundle local_bundle = Ks3Bundle.getBundle();

    private static final String DSN_COLUMN = local_bundle.getString("TOOL_DSN_COLUMN");

    // DFDSS specific constants
    private static final String FACILITYNAME = "DFDSS"; //$NON-NLS-1$
    private static final String COMMANDNAME = "COMPRESS"; //$NON-NLS-1$

    private static final String TBEXCLUDE = "TBExclude";
    private static final String SPEXCLUDE = "SPExclude";
    private static final String TBINCLUDE = "TBInclude";
    private static final String SPINCLUDE = "SPInclude";

    // Other fields
    private static final String CADMIN = "CAdmin";
    private static final String CDYNALLOC = "CDynAlloc";

    // Values
    private static final String SV_NOVALUE = "";
    private static final String SV_EXCLUDE = "c0:EXCLUDE(%,^U%) ";
    private static final String SV_INCLUDE = "c0:INCLUDE(%,^U%) ";

    private static final String SV_ADMIN = "ADMIN ";
    private static final String SV_DYNALLOC = "DYNALLOC ";

    // GFields
    private GTable tbExclude;
    private GTable tbInclude;

    // -----------------------------------------------
    // Basic / Overriden BaseDialog methods
    // -----------------------------------------------
    public ToolVolCompressDialog()
    {}

    public ToolVolCompressDialog(Container frame, String originNode,
        String volser)
    {
        super(frame, originNode, volser);
    }

    public ToolVolCompressDialog(int buttons, Hashtable context, Object[] targets)
    {
        super(buttons, context, targets);
    }

    @Override
    protected void setDialogParms()
    {
        setOptionPanelSer("TOOL_VOL_COMPRESS_SER"); //$NON-NLS-1$
        setDialogTitle("TOOL_VOL_COMPRESS_TITLE"); //$NON-NLS-1$
        setHelpPage("TOOL_VOL_COMPRESS_HELP"); //$NON-NLS-1$
        setDialogMaxSize(0, 640);

        setFacilityName(FACILITYNAME);
        setCommandName(COMMANDNAME);

        // Call parent's overriden method
        super.setDialogParms();
    }

    @Override
    protected void loadFieldDef()
    {
        // Call parent's overriden method
        super.loadFieldDef();

        // Both tables share the same DSNMASK validation and conversion rules and differ only in
        // their keyword pattern.
        tbExclude = newTable(TBEXCLUDE);
        tbExclude.setSelectedValue(SV_EXCLUDE);
        tbExclude.setValidationRule("c:P[DSNMASK]");
        tbExclude.setConversionRule("t:TA[']");

        tbInclude = newTable(TBINCLUDE);
        tbInclude.setSelectedValue(SV_INCLUDE);
        tbInclude.setValidationRule("c:P[DSNMASK]");
        tbInclude.setConversionRule("t:TA[']");

        GComponent gc;

        gc = newField(CADMIN);
        gc.setSelectedValue(SV_ADMIN);

        gc = newField(CDYNALLOC);
        gc.setSelectedValue(SV_DYNALLOC);

    }

    @Override
    protected void setupPanels()
    {
        // Call parent's overriden method
        super.setupPanels();

        GComponent gc = getGComponent(SPEXCLUDE);
        JScrollPane scrollPane = (JScrollPane) gc.getComponent();
        scrollPane.setPreferredSize(new Dimension(70, 60));

        // One blank row gives the user a first cell to type into and gives rtValidator the cell at
        // row 0, column 0 to flag.
        tbExclude.addDataRow(new Object[]
        { SV_NOVALUE });
        tbExclude.setColumnNames(new String[]
        { DSN_COLUMN });
        // Rows can grow up to 255. Only the exclude table gets rtValidator, so the both-empty
        // check runs once for the pair.
        tbExclude.setNumberOfMaxGrowableRows(255);
        tbExclude.setGIExpression(rtValidator);

        gc = getGComponent(SPINCLUDE);
        scrollPane = (JScrollPane) gc.getComponent();
        scrollPane.setPreferredSize(new Dimension(70, 60));

        tbInclude.addDataRow(new Object[]
        { SV_NOVALUE });
        tbInclude.setColumnNames(new String[]
        { DSN_COLUMN });
        tbInclude.setNumberOfMaxGrowableRows(255);

    }

    /**
     * Returns true for any source that is not a GTable, and also for a table whenever the command
     * text is marked as modified.
     */
    transient GIExpressionEvaluator rtValidator = new GIExpressionEvaluator()
    {
        public boolean evaluateExpression(Object source)
        {
            if (source instanceof GTable)
            {
                // if source is a table, it means that this expression is used
                // for validating a table
                GTable gTable = (GTable) source;

                // Only checked when the command text was not edited by hand
                if (!ToolVolCompressDialog.this.isCommandModified())
                {
                    // Ends an edit still in progress in the include table, so text being typed
                    // counts when the table's emptiness is tested.
                    if (tbInclude.isEditing())
                    {
                        tbInclude.forceStopCellEditing();
                    }

                    // Exclude and include tables cannot both be empty
                    if (GDialogUtils.isEmpty(gTable)
                        && GDialogUtils.isEmpty(tbInclude))
                    {
                        // Flags the first cell of the validated table, which is the exclude table
                        // here, with KS3V019E and refuses validation.
                        gTable.setProblemCell(0, 0, false, "KS3V019E");
                        return false;
                    }
                }

            }

            return true;

        }
    };

}
