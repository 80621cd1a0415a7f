package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;

/**
 * <p>
 * Option dialog class for HSM Migration
 * </p> 
 * 
 */

public class ToolDSMigrationDialog extends ToolBaseDialog implements KfwIds, Ks3Ids{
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
        unit = new Unit("ToolDSMigrationDialog","candle.ks3.dialogs", "$Revision: 1.8 $");
    }

    public ToolDSMigrationDialog() {

    }

    /**
     * Constructor needed for Subject processing
     * 
     * @param frame the parent frame (or JPanel when run from CDP)
     * @param originNode the node this dialog refers to (if applicable)
     * @param dsn the data set name this dialog refers to (if applicable)
     */
    public ToolDSMigrationDialog(Container frame, String originNode, String dsn) {
        super(frame, originNode, dsn);
    }

    protected void setDialogParms() {
        setOptionPanelSer("TOOL_DS_MIGRATION_SER");
        setDialogTitle("TOOL_DS_MIGRATION_TITLE");
        setHelpPage("TOOL_DS_MIGRATION_HELP");
        
        setFacilityName("HSM");
        setCommandName("MIGRATE");
        setSubjectPattern("DSNAME(%%)");
        super.setDialogParms();
    }

    protected void loadFieldDef() {
        super.loadFieldDef();
        GComponent gc;

        gc = newField("RLevel1");
        gc.setSelectedValue("ML1 ");
        // Level 1 is the initial selection, and level 2 starts unselected.
        gc.setInitState("Selected");
        
        gc = newField("RLevel2");
        gc.setSelectedValue("ML2 ");
        
        gc = newField("CConvert");
        gc.setSelectedValue("CONVERT");
        // CConvert is the only field here whose selection calls selectAction and so reaches
        // stateChange.
        gc.setSelectAction(true);
    }
    
    protected void beforeDisplay(){
        super.beforeDisplay();
        // A null argument makes stateChange apply CConvert's initial state to level 2 before the
        // dialog is shown.
        stateChange(null);
    }
    
    public void selectAction(GComponent gc) {
        super.selectAction(gc);
        stateChange(gc);
    }
    
    // CONVERT forces level 1 and disables level 2
    protected void stateChange(GComponent gc) {
        if ( (gc == null) || ( gc.getCompName().equals("CConvert") ) ) {
            GComponent gcL2 = getGComponent("RLevel2");
            GComponent gcCConvert = getGComponent("CConvert");
            // CONVERT must be both selected and enabled to force level 1. Clearing it re-enables
            // level 2 but leaves level 1 selected.
            if (gcCConvert.isSelected() && gcCConvert.isEnabled()) {
            	GComponent gcL1 = getGComponent("RLevel1");
            	gcL1.select();
                gcL2.disable();
            }
            else gcL2.enable();
        }
    }
}
