package candle.ks3.dialogs;

import candle.fw.model.UserManager;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GPanel;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;

/**
 * common settings for Tool creation dialog box.
 */

public class ToolDSBaseDialog extends GDialog implements KfwIds, Ks3Ids{
	public static final String copyright ="\nLicensed Materials - Property of Example Systems Inc.\n5698-A46\nCopyright Example Systems Inc. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Systems Inc.\n";

	static Unit unit=null;
	static {
		unit = new Unit("ToolDSBaseDialog", "candle.ks3.dialogs", "$Revision: 1.6 $");
	}

	private String dsn;
	protected String originNode;
	/**
	 * the option panel serial number.
	 */
	protected String optionPanelSer;
	/**
	 * the tool facility name
	 */
	protected String facilityName = null;
	/**
	 * the tool command name
	 * */
	protected String commandName = null;
	

public ToolDSBaseDialog()
{
}

public ToolDSBaseDialog(Container frame, String originNode, String dsn) 
{
	super(frame, 11, true,originNode);
	this.dsn= dsn;
	if(dsn==null)
		this.dsn = "";
	if(originNode==null)
		originNode="";
	if(facilityName==null)
		facilityName="";
	if(commandName==null)
		commandName="";
}
	/**
	 * settings common to all dialogs in S3 Managing Storage
	 */
protected void setDialogParms()
{
	super.setDialogParms();

	setCheckDirty(false);
	setPermissionPath("KFW/ACTION/*/MODIFY");
	setAppBundle(Ks3Bundle.getBundle());
	setTabbedPanel();

	//	Use this format for getting the value.
	//	They don't need to extract value from the "<A>" and "</A>".
	GComponent gc = newField("TFActionName");
	gc.setSelectedValue("<ACTIONNAME>%%</ACTIONNAME>");
	gc = newField("TAActionDescription");
	gc.setSelectedValue("<DESCRIPTION>%%</DESCRIPTION>");

	if (optionPanelSer !=null) 
	{
	   addPanel(optionPanelSer,"options","KFWTMP05");
	}
	addPanel("TOOL_ACTION_PROPERTY_SER","General","KFWd053"); //$NON-NLS-1$

}
@Override
protected void loadFieldDef() 
{
		GComponent gc = newField("TFName");
		gc.setValidationRule("L[10];");
	}

	public void updateBackend() {
	    Function trace = null;
	    trace = unit.entry(entryOf.Public, "updateBackend()");
		msgAlert(export());
		trace.exit ();
	}
	public void cleanup() 
	{
		Function trace = null;
		trace = unit.entry(entryOf.Public, "cleanup()");
		super.cleanup();
		setVisible(false);
		close();
		trace.exit();
		return;
	}
/**
 * @return Returns the commandName.
 */
public String getCommandName() {
	return commandName;
}
/**
 * @param commandName The commandName to set.
 */
public void setCommandName(String commandName) {
	this.commandName = commandName;
}
/**
 * @return Returns the facilityName.
 */
public String getFacilityName() {
	return facilityName;
}
/**
 * @param facilityName The facilityName to set.
 */
public void setFacilityName(String facilityName) {
	this.facilityName = facilityName;
}
/**
 * @return Returns the optionPanelSer.
 */
public String getOptionPanelSer() {
	return optionPanelSer;
}
/**
 * @param optionPanelSer The optionPanelSer to set.
 */
public void setOptionPanelSer(String optionPanelSer) {
	this.optionPanelSer = optionPanelSer;
}
public String export() 
{
	String ret = "";
	ret += "<STORAGE-TOOLKIT> ";
	ret += "<META><USER>" + UserManager.getCurrentUser().getName() + "</USER>";
	GPanel gp = findPanelByTitle("General");
	if (gp != null)
		ret += gp.export();
	// Build expand only for single dsn
	ret += "</META><EXPAND><SUBSTITUTE NAME='%DSN%'><VALUE>";
	ret += dsn;
	ret += "</VALUE></SUBSTITUTE></EXPAND></STORAGE-TOOLKIT>";
	ret += getFacilityName() + " ";
	
	ret += getCommandName()+ " ";
	                                      
	ret += "%DSN% ";
	// now extract the option panel values
	gp = findPanelByTitle("Options");
	if (gp != null)
		ret += gp.export();
	return ret;
}

}
