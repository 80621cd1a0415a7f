/*
 * Builds the option dialog for the IDCAMS LISTCAT command, where two radio buttons choose between
 * listing explicit entries and listing by level. Selecting a button through selectAction, or
 * opening the dialog through beforeDisplay, runs doSelectAction. That method enables or disables
 * the level field, sets the inherited useExpand flag and, in entries mode, rebuilds the entries
 * string from the %SUB01% subject. getStringValue appends that string as ENTRIES(...),
 * saveOtherToString and restoreOtherFromString save it to and read it from an ENT element, and
 * dispose clears it.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GSubjectBean;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JRadioButton;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DS LISTCAT Option Dialog
 *
 * 
 */

public class ToolDSListcatDialog extends ToolBaseDialog implements KfwIds, Ks3Ids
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
        unit = new Unit("ToolDSLstcatDialog","candle.ks3.dialogs", "$Revision: 1.14 $");
    }
    
    /**
     * Together with ENT_END_TAG, this wraps the entries string into an element such as <ENT
     * V="A.B,C,"/>, which restoreOtherFromString reads back through its V attribute.
     */
    public static final String ENT_START_TAG = "<ENT V=\"";
    public static final String ENT_END_TAG   = "/>";
    private GComboBox listingType;
	private GComponent levelButton;
	private GComponent levelValue;
	private GComponent entryButton;
    private static final String DEF_VALUE = " ";
    
    /**
     * Holds a comma-terminated list of subject values, or the "%SUB01%" key when expanding. It
     * stays empty until doSelectAction runs or a saved ENT element restores it.
     */
    private String entries = "";
    /**
     * Copies the inherited useExpand flag when the instance is built, so that choosing entries
     * mode can restore it after level mode has forced it to false.
     */
    private boolean initUseExpand = useExpand;
    private ArrayList actionComps = null;
    
    public ToolDSListcatDialog()
    {
    
    }
    
    /**
     * Constructor needed for Subject processing
     * 
     * @param frame the parent frame (or JPanel when run from CDP)
     * @param originNode the node this dialog refers to (if applicable)
     * @param dsn the data set name this dialog refers to (if applicable)
     */
    public ToolDSListcatDialog(Container frame, String originNode, String dsn)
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
    public ToolDSListcatDialog(int buttons, Hashtable context, Object[] targets)
    {
        super(buttons, context, targets);
    }
    
    protected void setDialogParms()
    {
      setOptionPanelSer("TOOL_DS_LISTCAT_SER");
      setDialogTitle("TOOL_DS_LISTCAT_TITLE");
      setHelpPage("TOOL_DS_LISTCAT_HELP");
      setFacilityName("IDCAMS");
      setCommandName("LISTCAT");
      super.setDialogParms();
      // Clears the inherited subject after the base setup has run; getSubjectString also returns
      // an empty string for this dialog.
      subject = null;
    }

    // Builds the comma separated entry list from the subject values
    private String initEntries() {
        GSubjectBean gsb = getSubject("%SUB01%");
        StringBuffer e = new StringBuffer();
        if (gsb != null) {
        	// When expanding, only the template key is written. Otherwise each value is trimmed
        	// and followed by a comma, so the values " A.B " and "C" give "A.B,C,". A null subject
        	// or null value list yields an empty string.
        	if (isUseExpand()) {
        		e.append("%SUB01%"); //expanding, the template key is added
        	} else {
	        	ArrayList entriesValues = getSubjectValues(gsb);
	        	if (entriesValues != null) {
	        	    for (int i = 0; i < entriesValues.size(); i++) {
	        	        e.append(((String)entriesValues.get(i)).trim() + ",");
	       	        }
	       	    }   	        
        	}
        }
        return e.toString();
    }
    
    // saves the entries when the entries button is selected.
    /**
     * @see candle.ks3.dialogs.ToolBaseDialog#saveOtherToString()
     */
    protected String saveOtherToString()
    {
        // The ENT element is written only while the entries button is selected, so a dialog saved
        // in level mode carries no entries.
        if( ((JRadioButton)entryButton.getComponent()).isSelected())
        {
            StringBuilder buff = new StringBuilder();
            buff.append(super.saveOtherToString());
            buff.append(ENT_START_TAG);
            buff.append(entries);
            buff.append("\"");
            buff.append(ENT_END_TAG);
            return buff.toString();
        }
        return super.saveOtherToString();
    }
   
    protected void restoreOtherFromString(Node node)
    {
        super.restoreOtherFromString(node);
        if ("ENT".equalsIgnoreCase(node.getNodeName()))
        {
            Element elem = (Element)node;
            String values = elem.getAttribute("V");
            // An absent or empty V attribute keeps the current entries instead of blanking them.
            if(values != null && values.length() > 0)
            {
                entries = values;
            }
        }
    }
    
    // Initialize the GComponent entity fields based on xml definitions.
    protected void loadFieldDef()
    {
        super.loadFieldDef();
        actionComps = new ArrayList();
		GComponent gc = null;
		listingType = (GComboBox)newField("DSListcatLType");
		listingType.setSelectedValue(" %%");
		entryButton = newField("DSListcatUEntrs");
		entryButton.setSelectAction(true);
		// Entries mode starts selected. Both radio buttons get select actions and are collected in
		// actionComps so that beforeDisplay can replay them.
		entryButton.setInitState("Selected");
		entryButton.setExporter(this);
		actionComps.add(entryButton);
		levelButton = newField("DSListcatULvl");
		levelButton.setSelectAction(true);
		actionComps.add(levelButton);		
		levelValue = newField("DSListcatLevel");
		levelValue.setValidationRule("P[LEVEL];(S.)L[1,8]<KS3V007E>");
		levelValue.setSelectedValue(" LEVEL(%^U%)");
		gc = newField("DSListcatAs");
		gc.setSelectedValue(" ALIAS");
		gc = newField("DSListcatAx");
	    gc.setSelectedValue(" ALTERNATEINDEX");
	    gc = newField("DSListcatCl");
		gc.setSelectedValue(" CLUSTER");
		gc = newField("DSListcatDt");
		gc.setSelectedValue(" DATA");
		gc = newField("DSListcatGg");
		gc.setSelectedValue(" GENERATIONDATAGROUP");
	    gc = newField("DSListcatIx");
		gc.setSelectedValue(" INDEX");
		gc = newField("DSListcatNv");
		gc.setSelectedValue(" NONVSAM");
		gc = newField("DSListcatPs");
		gc.setSelectedValue(" PAGESPACE");
		gc = newField("DSListcatPh");
		gc.setSelectedValue(" PATH");
		gc = newField("DSListctUc");
	    gc.setSelectedValue(" USERCATALOG");
	    gc = newField("DSListcatCDays");
		gc.setValidationRule("N");
		gc.setSelectedValue(" CREATION(%%)");
		gc = newField("DSListcatEDays");
		gc.setValidationRule("N");
		gc.setSelectedValue(" EXPIRATION(%%)");
		gc = newField("DSListcatCatalog");
		gc.setValidationRule("P[DSN]");
		gc.setSelectedValue(" CATALOG(%^U%)");
		gc.setConversionRule("TA[']");
	}
    
    // adds final touches to the dialog panels.
    protected void setupPanels()
    {
        Function ras1 = null;
        ras1 = unit.entry( entryOf.Public,"setupPanels()");
            
        super.setupPanels();
        // The level field starts disabled to match the initially selected entries button;
        // doSelectAction enables it when level mode is chosen.
        levelValue.disable();
        listingType.setListItems(GDialogUtils.createGComboBoxItems("ToolDSListcat",
    		5,appBundle));
    	listingType.setAsDefaultValue(DEF_VALUE);

        ras1.exit();
    }
    
    protected void beforeDisplay() {
        super.beforeDisplay();
        // Replays the select logic for each radio button in actionComps order, entries then level.
        // This makes the field states and useExpand match whichever button is selected when the
        // dialog opens.
        for (int i = 0; i < actionComps.size(); i++) {
            doSelectAction((GComponent)actionComps.get(i));
        }
    }
    
    public GComponent initCustomizableGComponent(String fieldKey)
    {
        if(fieldKey.equals("DSListcatLType"))
        {
            return new GComboBox();
        }
        return super.initCustomizableGComponent(fieldKey);
    }

     
    public void selectAction(GComponent gc) {
        super.selectAction(gc);
        doSelectAction(gc);
    }

    /**
     * This is a NON_SUBJECT based dialog so return empty string.
     * @see candle.ks3.dialogs.ToolBaseDialog#getSubjectString()
     */
    protected String getSubjectString(){
        return "";
    }
    
    public String getStringValue(GComponent gc) {
        String ret = super.getStringValue(gc);
        if (gc.getCompName().equals("DSListcatUEntrs") && gc.isSelected()) {
            // Because initEntries leaves a comma after every value, entries goes through
            // removeTrailingChar with "," before being wrapped in ENTRIES(...) and appended to the
            // base value.
            ret = ret + (" ENTRIES(" + GDialogUtils.removeTrailingChar(entries, ",") + ")");
        }
        return ret;
    }
    public void dispose() { // the entries are reset on every dispose
        entries = "";
        super.dispose();
    }
    
    private void doSelectAction(GComponent gc) {
        if (gc.getCompName().equals("DSListcatUEntrs") && gc.isSelected()) {
        	GDialogUtils.disableComponent(levelValue, false);
        	// Entries mode restores the useExpand value captured at construction and rebuilds
        	// entries from the current subject. Whenever this branch runs, it replaces any list
        	// that restoreOtherFromString has set.
        	useExpand = initUseExpand;
        	entries = initEntries();
        }
        if (gc.getCompName().equals("DSListcatULvl") && gc.isSelected()) {
        	levelValue.enable();
        	// Level mode forces useExpand to false, so a later initEntries call lists the values
        	// instead of the template key. The entries string itself is left as it was.
        	useExpand = false;
        }
    }
}
