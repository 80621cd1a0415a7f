/*
 * Builds the dialog that assembles an IDCAMS ALLOCATE command, one text fragment per filled field.
 * loadFieldDef gives each field a command template and a validation rule. setupPanels fills the
 * combo boxes and the volume table. getStringValue builds the units keyword and the SPACE clause
 * by hand, and stateChange enables the model-name and unit-value fields to match the current
 * selections. The model data set name comes from the context row in setDialogParms and is read by
 * loadFieldDef, so setDialogParms must have run first.
 */
package candle.ks3.dialogs;

import candle.fw.model.PBasedTable;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JScrollPane;

/**
 * Title: ToolDSAllocateDialog Description:  IDCAMS ALLOCATE Command Dialog
 * Class ToolDSAllocateDialog defines the Command Dialog for application
 * IDCAMS ALLOCATE command.
 *
 */
public class ToolDSAllocateDialog extends ToolBaseDialog implements KfwIds,
                                                                    Ks3Ids
{
    /**
     * Creates the trace unit shared by every instance; setupPanels opens its entry/exit trace from
     * it.
     */
    static
    {
        unit = new Unit("ToolDSAllocateDialog",
                        "candle.ks3.dialogs",
                        "$Revision: 1.19 $");
    }

    /**
     * Description: constructor for ToolDSAllocateDialog with default parameters
     */
    public ToolDSAllocateDialog()
    {
        super();
    }

    /**
     * Creaates a new ToolDSAllocateDialog object.
     *
     * @param frame Container
     * @param originNode String
     * @param dsn String
     */
    public ToolDSAllocateDialog(Container frame,
                                String originNode,
                                String dsn)
    {
        super(frame,
              originNode,
              dsn);
    }

    /**
     * Creaates a new ToolDSAllocateDialog object.
     *
     * @param buttons int
     * @param context Hashtable
     * @param targets Object[]
     */
    public ToolDSAllocateDialog(int buttons,
                                Hashtable context,
                                Object[] targets)
    {
        super(buttons,
              context,
              targets);
        // Only this constructor sets contextRow, so targets must be non-null and non-empty, with a
        // PBasedTable.Row first, or this cast fails; the other constructors leave contextRow null.
        contextRow = ((PBasedTable.Row) targets[0]);
    }

    /**
     * This method is callen to instantiate non-standard Conponents for the
     * Dialog.
     *
     * @param fieldKey name of Conponent
     * @return GComponent
     */
    public GComponent initCustomizableGComponent(String fieldKey)
    {
        // These keys need a GTable or GComboBox, so loadFieldDef's casts on the matching newField
        // results depend on this mapping.
        if (fieldKey.equals("AlcVolume"))
        {
            return new GTable();
        }
        else if (fieldKey.equals("ToolDSAllocDispVal") ||
                 fieldKey.equals("ToolDSAllocRcfmVal") ||
                 fieldKey.equals("ToolDSAllocDsOrgVal") ||
                 fieldKey.equals("ToolDSAllocDsTypeVal") ||
                 fieldKey.equals("ToolDSAllocUnitsVal"))
        {
            return new GComboBox();
        }
        // Every other key gets the base dialog's standard component.
        return super.initCustomizableGComponent(fieldKey);
   }

    /**
     * This method sets up initial values for the dialog.
     */
    protected void setDialogParms()
    {
        setOptionPanelSer("TOOL_DS_ALLOCATE_SER");
        setDialogTitle("TOOL_DS_ALLOCATE_TITLE");
        setHelpPage("TOOL_DS_ALLOCATE_HELP");
        setFacilityName("IDCAMS");
        setCommandName("ALLOCATE");
        // Runs before super.setDialogParms so that modelDSN is set by the time loadFieldDef passes
        // it to the model field as its initial text.
        initModelDSN(contextRow);
        super.setDialogParms();
    }

    /**
     * Creates the GComponents for the panel and sets their command formats
     * and validation rules.
     */
    protected void loadFieldDef()
    {
        super.loadFieldDef();

        GComponent gc = null;

        // This first is required
        gc = newField("DSAllocDsnNameVal");
        // The only field with a required-DSN rule; the NEW keyword rides on its template, so it is
        // emitted with the data set name.
        gc.setValidationRule("P[REQ_DSN]");
        gc.setSelectedValue(" DATASET(%^U,^q%) NEW");
        gc.setConversionRule("TA[']");

        // useModel is kept in a field because stateChange enables it only while the ToolDSAlocLike
        // checkbox is selected.
        useModel = newField("ToolDSAllocModelVal");
        useModel.setSelectedValue(" LIKE(%^U,^q%)");
        useModel.setValidationRule("P[DSN]");
        useModel.setInitText(modelDSN);
        useModel.setConversionRule("TA[']");

        // The c0: prefix applies the format and VOLSER rule to column 0, the table's only column.
        volTable = (GTable) newField("AlcVolume");
        volTable.setSelectedValue(" c0:VOLUME(%,^U%)");
        volTable.setValidationRule("c0:P[VOLSER]");

        // Use checkbox that enables Model dataset name
        gc = this.newField("ToolDSAlocLike");
        // With a select action, toggling the checkbox reaches selectAction and then stateChange,
        // which enables or disables the model name.
        gc.setSelectAction(true);
        dsnDisp = (GComboBox) newField("ToolDSAllocDispVal");
        dsnDisp.setSelectedValue(" %%");

        recFmt = (GComboBox) newField("ToolDSAllocRcfmVal");
        recFmt.setSelectedValue(" RECFM(%%)");

        dsnOrg = (GComboBox) newField("ToolDSAllocDsOrgVal");
        dsnOrg.setSelectedValue(" DSORG(%%)");

        dsnType = (GComboBox) newField("ToolDSAllocDsTypeVal");
        dsnType.setSelectedValue(" DSNTYPE(%%)");

        // Data class
        gc = this.newField("ToolDSAllocDsClsVal");
        gc.setSelectedValue(" DATACLAS(%^U%)");
        gc.setValidationRule("P[SCLASS]");

        // Record length
        gc = this.newField("ToolDSAllocRecLenVal");
        gc.setSelectedValue(" LRECL(%%)");
        gc.setValidationRule("N");

        // Mgmt class
        gc = this.newField("ToolDSAllocMgtClsVal");
        gc.setSelectedValue(" MGMTCLAS(%^U%)");
        gc.setValidationRule("P[SCLASS]");

        // Block size
        blkSize = this.newField("ToolDSAllocBlkSizeVal");
        blkSize.setSelectedValue(" BLKSIZE(%%)");
        // blkSize is kept because stateChange checks whether it is empty to choose the allowed
        // range for a BLOCK unit count.
        blkSize.setValidationRule("R[0,32760]");

        // Storage class
        gc = this.newField("ToolDSAllocStorClsVal");
        gc.setSelectedValue(" STORCLAS(%^U%)");
        gc.setValidationRule("P[SCLASS]");

        // Only the component is looked up later, in setupPanels, where it is cast to JScrollPane
        // to set scroll policies and size.
        volScroll = this.newField("ToolDSAllocScroll");

        gc = this.newField("ToolDSAllocUnitVal");
        gc.setSelectedValue(" UNIT(%^U%)");
        gc.setValidationRule("L[0,8]");

        gc = this.newField("ToolDSAllocDirBlksVal");
        gc.setSelectedValue(" DIR(%%)");
        gc.setValidationRule("R[0,4073741824]");

        // Units has no template of its own; getStringValue appends its keyword, and its select
        // action lets stateChange enable unitsValue.
        units = (GComboBox) ToolDSAllocateDialog.this.newField("ToolDSAllocUnitsVal");
        units.setExporter(this);
        units.setSelectAction(true);

        unitsValue = ToolDSAllocateDialog.this.newField("ToolDSAllocUnitsVal2");
        // The start rule; stateChange replaces it whenever units changes, by the chosen unit and
        // the block size.
        unitsValue.setValidationRule("R[0,65535]");
        unitsValue.setExporter(this);

        gc = this.newField("ToolDSAllocRelSp");
        gc.setSelectedValue(" RELEASE");

        primSpace = ToolDSAllocateDialog.this.newField("ToolDSAllocPrimVal");
        primSpace.setValidationRule("N");
        primSpace.setExporter(this);
        // spaceDeps holds primary then secondary, which fixes the order of the values inside
        // SPACE(...).
        spaceDeps.add(primSpace);

        secSpace = ToolDSAllocateDialog.this.newField("ToolDSAllocSecVal");
        secSpace.setValidationRule("N");
        secSpace.setExporter(this);
        spaceDeps.add(secSpace);
    }

    /**
     * This method fills the combo boxes with their items and sets up the
     * volume table and its scroll pane.
     */
    protected void setupPanels()
    {
        // Opens a trace entry that must be closed by ras1.exit() at the end of this method.
        final Function ras1 = unit.entry(entryOf.Public, "setupPanels()");

        super.setupPanels();
        // Fills the combo with 4 items built from appBundle under the ToolDSAllocDisp prefix; the
        // count must match the entries the bundle holds.
        dsnDisp.setListItems(GDialogUtils.createGComboBoxItems("ToolDSAllocDisp",
                                                               4,
                                                               appBundle));
        // An empty default leaves the disposition out of the command unless the user picks one.
        dsnDisp.setAsDefaultValue("");

        dsnType.setListItems(GDialogUtils.createGComboBoxItems("ToolDSAllocDsType",
                                                               7,
                                                               appBundle));
        dsnType.setAsDefaultValue("");

        dsnOrg.setListItems(GDialogUtils.createGComboBoxItems("ToolDSAllocDsOrg",
                                                              6,
                                                              appBundle));
        dsnOrg.setAsDefaultValue("");

        units.setListItems(GDialogUtils.createGComboBoxItems("ToolDSAllocUnit",
                                                             4,
                                                             appBundle));
        units.setAsDefaultValue("");

        recFmt.setListItems(GDialogUtils.createGComboBoxItems("ToolDSAllocRcfm",
                                                              31,
                                                              appBundle));
        recFmt.setAsDefaultValue("");

        // Set initial table size
        for (int i = 0; i < 3; i++)
        {
            // Starts the volume table with three empty rows; more can be added up to VOLS_MAX.
            volTable.addDataRow(new Object[]
                                {
                                ""
            });
        }

        volTable.setColumnNames(new String[]
        {appBundle.getString("ToolDSAllocVol")});

        // The message is formatted with VOLS_MAX, 255, so it shows the actual row limit when the
        // table can grow no further.
        final MessageFormat fm = new MessageFormat(msgBundle.getString("KS3U029I"));

        final Object[] args =
        {VOLS_MAX};

        volTable.setNumberOfMaxGrowableRows(VOLS_MAX, fm.format(args));

        // The scroll component is built as a JScrollPane; the cast fails if the field definition
        // changes its type.
        final JScrollPane volsp = (JScrollPane) volScroll.getComponent();

        volsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        volsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // A fixed 80 by 120 pixel size, together with no horizontal bar, keeps the single narrow
        // column from widening the panel.
        volsp.setPreferredSize(new Dimension(80, 120));

        ras1.exit();
    }

    /**
     * This method reformat the value of the specified component.
     *
     * @param gc GComponent
     * @return fully formatted component value
     */
    public String getStringValue(GComponent gc)
    {
        // Every field starts from the base formatting; only the units field and the primary space
        // field are changed below.
        String ret = super.getStringValue(gc);

        if (gc.getCompName().equals("ToolDSAllocUnitsVal"))
        {
            // An empty selection id means no unit was chosen, and nothing is added.
            final String id = (String) units.getSelectedItem().getValue();

            if (!id.equals(""))
            {
                if (id.equals("BLOCK") || id.equals("AVBLOCK"))
                {
                    // A BLOCK or AVBLOCK keyword is only written with a count: for BLOCK with "
                    // 200 " entered, " BLOCK(200)" is added; with no count, the keyword is
                    // dropped.
                    if (!GDialogUtils.isEmpty(unitsValue))
                    {
                        ret += (" " + id + "(" +
                                unitsValue.getText().trim() + ")");
                    }
                }
                else
                {
                    // Any other non-empty unit id is added bare, as in " TRACKS".
                    ret += (" " + id);
                }
            }
        }

        if (gc.getCompName().equals("ToolDSAllocPrimVal"))
        {
            // Joins the non-empty space values with commas; primary 10 and secondary 5 give "
            // SPACE(10,5)".
            final String retExt = GDialogUtils.getNoneEmptyValues(spaceDeps, ",");

            if (!retExt.equals(""))
            {
                // Replaces, not appends to, the primary field's own value, so the primary number
                // is written only inside SPACE.
                ret = (" SPACE(" + retExt + ")");
            }
        }

        return ret;
    }

    /**
     * Enable/disable a group of components. The method is called from within
     * other methods as needed and imitates a listener.
     *
     * @param gc GComponent
     */
    protected void stateChange(GComponent gc)
    {
        // A null gc means refresh every dependency, as beforeDisplay does; otherwise only the
        // group tied to gc is updated.
        GComponent gcCheck = getGComponent("ToolDSAlocLike");

        if ((gc == null) || (gc == gcCheck))
        {
            if (gcCheck.isSelected())
            {
                useModel.enable();
            }
            else
            {
                useModel.disable();
            }
        }

        if ((gc == null) || (gc == units))
        {
            final String id = (String) units.getSelectedItem().getValue();

            // BLOCK allows up to 65535 blocks when a block size is given, and only up to 32760
            // when the block size is empty.
            if (id.equals("BLOCK"))
            {
                unitsValue.enable();

                if (!GDialogUtils.isEmpty(blkSize))
                {
                    unitsValue.setValidationRule("R[0,65535]");
                }
                else
                {
                    unitsValue.setValidationRule("R[0,32760]");
                }
            }
            else if (id.equals("AVBLOCK"))
            {
                unitsValue.enable();
                unitsValue.setValidationRule("R[0,65535]");
            }
            else
            {
                // Any unit other than BLOCK or AVBLOCK, including none, takes no count, so the
                // count field is disabled.
                GDialogUtils.disableComponent(unitsValue);
            }
        }
    }

    /**
     * This method sets the initial enabled state of the dependent fields.
     */
    protected void beforeDisplay()
    {
        super.beforeDisplay();
        // Applies the enabled states to match the initial checkbox and units selection before the
        // user sees the dialog.
        stateChange(null);
    }

    /**
     * This method checks that a secondary space is only given together with a
     * primary space and then performs the standard validation. In case of
     * problems the problem field is set.
     *
     * @return true: tab valid , false: invalid
     */
    public boolean validateOptionsPanel()
    {
        // Checked before the standard validation: a secondary amount without a primary is
        // rejected, with focus on the primary field and message KS3V010E.
        if (!GDialogUtils.isEmpty(secSpace) && GDialogUtils.isEmpty(primSpace))
        {
            primSpace.getGPanel().setProblemField(primSpace);
            msgAlert("KS3V010E");
            return false;
        }

        return super.validateOptionsPanel();
    }

    /**
     * The method is used to enable/disable dependencies of radio buttons and
     * checkboxes.
     *
     * @param gc GComponent
     */
    public void selectAction(GComponent gc)
    {
        // The base handling runs first so that stateChange reads the updated selection state.
        super.selectAction(gc);
        stateChange(gc);
    }

    // Uses DSNAME of the row as model data set name, or ENTRYNAME if DSNAME is empty
    private void initModelDSN(PBasedTable.Row row)
    {
        // Uses DSNAME when it is non-empty; for example, an empty DSNAME with ENTRYNAME "A.B"
        // gives a model name of "A.B".
        modelDSN = (!Util.getValueFromTableRow(row,
                                               "DSNAME").equals("")) ? Util.getValueFromTableRow(row,
                                                                                                 "DSNAME") : Util.getValueFromTableRow(row,
                                                                                                                                       "ENTRYNAME");
    }

    private static final String DEF_VALUE = "";
    private GComponent primSpace;
    private GComponent secSpace;
    /**
     * Filled in loadFieldDef and read by getStringValue to build the SPACE values in list order.
     */
    private ArrayList spaceDeps = new ArrayList();
    private GComboBox dsnDisp;
    private GComboBox recFmt;
    private GComboBox dsnOrg;
    private GComboBox dsnType;
    private GComboBox units;
    private GComponent unitsValue;
    private GComponent useModel;
    private GComponent volScroll;
    private GTable volTable;
    /**
     * Set by initModelDSN and used as the model field's initial text.
     */
    private String modelDSN;
    private PBasedTable.Row contextRow;
    private GComponent blkSize;
    /**
     * Upper limit on volume table rows, also shown in the limit message.
     */
    private static final int VOLS_MAX = 255;
    public static final String copyright = "\nLicensed Materials - Property of Example Vendor\n5698-A46\nCopyright Example Vendor 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";
    /**
     * Assigned once in the static initializer.
     */
    static Unit unit;
}
