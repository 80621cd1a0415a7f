package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * <p>
 * Option dialog class for IDCAMS DELETE
 * </p> 
 * 
 */

public class ToolDSDeleteDialog extends ToolBaseDialog implements KfwIds, Ks3Ids
{
    public static final String copyright= "\nLicensed Materials - Property of Northwind" 	+
		"\n5698-A46" 	+
		"\nCopyright Northwind Ltd. 2006, 2007 All Rights Reserved" 	+
		"\nUS Government Users Restricted Rights - Use, duplication or" 	+
		"\ndisclosure restricted by GSA ADP Schedule Contract with" 	+
		"\nNorthwind Ltd.\n";

    /**
     * Instantiates a unit tracer
     */
    static Unit unit = null;
    static {
        unit = new Unit("ToolDSDeleteDialog","candle.ks3.dialogs", "$Revision: 1.11 $");
    }
	private GComboBox entryType;
	
    private static final String DEF_VALUE = " ";
    private ArrayList entryComps;
    
    public ToolDSDeleteDialog()
    {
    
    }
    
    /**
     * Constructor needed for Subject processing
     * 
     * @param frame the parent frame (or JPanel when run from CDP)
     * @param originNode the node this dialog refers to (if applicable)
     * @param dsn the data set name this dialog refers to (if applicable)
     */
    public ToolDSDeleteDialog(Container frame, String originNode, String dsn)
    {
        super(frame, originNode, dsn);
    }
    
    /**
     * Full Arg Constructor.
     * 
     * @param buttons
     * @param context the dialog context
     * @param targets
     */
    public ToolDSDeleteDialog(int buttons, Hashtable context, Object[] targets)
    {
        super(buttons, context, targets);
    }
    
    /**
     * The values are set before the base call so they are already in place when it runs.
     */
    protected void setDialogParms()
    {
        setOptionPanelSer("TOOL_DS_DELETE_SER");
        setDialogTitle("TOOL_DS_DELETE_TITLE");
        setHelpPage("TOOL_DS_DELETE_HELP");
        setFacilityName("IDCAMS");
        setCommandName("DELETE");
        
        super.setDialogParms();
    }

    /**
     * The cast of the "DSEntityType" field in loadFieldDef relies on this key producing a
     * GComboBox.
     */
    public GComponent initCustomizableGComponent(String fieldKey)
    {
        if(fieldKey.equals("DSEntityType"))
        {
            return new GComboBox();
        }
        return super.initCustomizableGComponent(fieldKey);
    }

    // Initialize the GComponent entity fields based on xml definitions.
    protected void loadFieldDef()
    {
        super.loadFieldDef();
        GComponent gc = null;
        entryComps = new ArrayList();
		
	entryType = (GComboBox)newField("DSEntityType");

		// DSRecover, when selected, disables the other entry components
        gc = newField("DSErase");
		gc.setSelectedValue(" ERASE");
		entryComps.add(gc);
		gc = newField("DSForce");
		gc.setSelectedValue(" FORCE");
		entryComps.add(gc);
		gc = newField("DSPurge");
		gc.setSelectedValue(" PURGE");
		entryComps.add(gc);
		// DSRecover is the only field here with a select action. It is kept out of entryComps, so
		// stateChange never disables it along with the others.
		gc = newField("DSRecover");
		gc.setSelectedValue(" RECOVERY");
		gc.setSelectAction(true);
		gc = newField("DSNoScratch");
		gc.setSelectedValue(" NOSCRATCH");
		entryComps.add(gc);
	
		gc = newField("DSCatlg");
		gc.setSelectedValue(" CATALOG(%^U%)");
		gc.setValidationRule("P[DSN]");
		gc.setConversionRule("TA[']");
	}
    
    
    // adds final touches to the dialog panels.
    protected void setupPanels()
    {
        Function ras1 = null;
        ras1 = unit.entry( entryOf.Public,"setupPanels()");
            
        super.setupPanels();
        entryType.setListItems(GDialogUtils.createGComboBoxItems("ToolDSDelete",
    		13,appBundle));
    	entryType.setAsDefaultValue(DEF_VALUE);
        
        ras1.exit();
    }
    
    protected void beforeDisplay() {
        super.beforeDisplay();
        // A null argument makes stateChange check DSRecover unconditionally. This lines the other
        // entry fields up with its initial state before the dialog is shown.
        stateChange(null);
    }
    
    public void selectAction(GComponent gc) {
        super.selectAction(gc);
        stateChange(gc);
    }
    
    protected void stateChange(GComponent gc) {
        // Selecting any field other than DSRecover leaves the entry fields as they are.
        if ((gc  == null) || (gc.getCompName().equals("DSRecover"))) {
            GComponent gcDSRecover = getGComponent("DSRecover");
            // DSRecover must be both selected and enabled. A selected but disabled DSRecover
            // leaves the other entry fields enabled.
            if (gcDSRecover.isSelected() && gcDSRecover.isEnabled()) {
                GDialogUtils.disableComponents(entryComps);
            }
            else {
                GDialogUtils.enableComponents(entryComps);
            }
        }
    }
    
    /**
    * Override the validateDialog method of ToolBaseDialog so we
    * could issue a confirmation message before the command
    * is executed.
    */
    public boolean validateDialog()
    {
    	// The confirmation is shown only when base validation passes. Its answer becomes the
    	// result, so a false from showMessage stops the command.
    	if(!super.validateDialog()) return false;
    	String msg = msgBundle.getString("KS3U002I");

    	String title = appBundle.getString("TOOL_CONFIRM_TITLE");
    	
    	return GDialogUtils.showMessage(null, title, msg,
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.YES_OPTION);
    }
}
