/*
 * Builds the RMM ADDOWNER dialog on ToolBaseDialog from an owner ID field and nine text fields:
 * department, first and last name, three address lines, external and internal entries and an email
 * entry. setDialogParms fixes panel, title, help page, facility and command but sets no subjects
 * pattern, so every value, the owner ID included, is typed into a field. loadFieldDef gives each
 * field a validation rule and a command template. Every field except TFOwner and TFUser also gets
 * the same quote conversion rule.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComponent;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.util.Hashtable;

public class ToolRmmOwnerAddDialog extends ToolBaseDialog implements KfwIds,
		Ks3Ids {
	public static final String copyright = "\n" + "Licensed Materials - Property of Sample Vendor"
			+ "\n5698-A46"
			+ "\nCopyright Sample Vendor 2006, 2007 All Rights Reserved"
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with"
			+ "\nSample Vendor.\n";
	// trace unit
	static Unit unit = null;
	static {
			unit =
			      new Unit("ToolRmmOwnerAddDialog",
			               "candle.ks3.dialogs", "$Revision: 1.17 $");	
	}

	// Constants

	private static final String FACILITYNAME = "RMM";
	private static final String COMMANDNAME = "ADDOWNER";

	private static final String TFOWNER = "TFOwner";
	private static final String TFDEPARTMENT = "TFDepartment";
	private static final String TFFNAME = "TFFName";
	private static final String TFLNAME = "TFLName";
	private static final String TFADDR1 = "TFAddr1";
	private static final String TFADDR2 = "TFAddr2";
	private static final String TFADDR3 = "TFAddr3";
	private static final String TFEXTERNAL = "TFExternal";
	private static final String TFINTERNAL = "TFInternal";
	private static final String TFUSER = "TFUser";

	private static final String SV_NOVALUE = "";
	private static final String SV_DEPARTMENT = "DEPARTMENT('%^U%') ";
	private static final String SV_FNAME = "FNAME('%^U%') ";
	/**
	 * The last-name template uses the SNAME keyword, not LNAME.
	 */
	private static final String SV_LNAME = "SNAME('%^U%') ";
	private static final String SV_ADDR1 = "ADDR1('%^U%') ";
	private static final String SV_ADDR2 = "ADDR2('%^U%') ";
	private static final String SV_ADDR3 = "ADDR3('%^U%') ";
	private static final String SV_EXTEL = "EXTEL('%^U%') ";
	private static final String SV_INTEL = "INTEL('%^U%') ";
	/**
	 * Unlike the other field templates, this one puts no quotes around the value.
	 */
	private static final String SV_USER  = "EMAIL(%^U%) ";

	//
	// Instance Variables
	//

	GComponent gcUser;

	// 
	// Constructors
	// 
	public ToolRmmOwnerAddDialog() {
		super();
	}

	public ToolRmmOwnerAddDialog(Container frame, String originNode,
			String owner) {
		super(frame, originNode, null);
	}

	/**
	 * Constructor with arguments
	 * 
	 * @param buttons int
	 * @param context Hashtable
	 * @param targets Object[]
	 */
	public ToolRmmOwnerAddDialog(int buttons, Hashtable context, Object[] targets) {
		super(buttons, context, targets);
	}

	// 
	// Methods
	// 
	protected void setDialogParms() {
		setOptionPanelSer("TOOL_RMM_OWNER_ADD_SER");
		setDialogTitle("TOOL_RMM_OWNER_ADD_TITLE");
		setHelpPage("TOOL_RMM_OWNER_ADD_HELP");

		setFacilityName(FACILITYNAME);
		setCommandName(COMMANDNAME);

		super.setDialogParms();
	}

	protected void loadFieldDef() {
		super.loadFieldDef();

		GComponent gc = newField(TFOWNER);
		// The owner ID rule carries the message ID KS3V006E; its template has no quotes, and no
		// conversion rule is set for this field.
		gc.setValidationRule("L[1,8];V[A-Za-z0-9$@#];(0,1)I[0-9]<KS3V006E>;");
		gc.setSelectedValue("%^U% ");

		// From here on, each text field gets a rule, a quoted template and the quote conversion
		// rule; the department rule reads L[1,40]; where the change-owner dialog uses L[40].
		gc = newField(TFDEPARTMENT);
		gc.setValidationRule("L[1,40];");
		gc.setSelectedValue(SV_DEPARTMENT);
		gc.setConversionRule("TA[" + "'" + "]");

		gc = newField(TFFNAME);
		gc.setValidationRule("L[20]");
		gc.setSelectedValue(SV_FNAME);
		gc.setConversionRule("TA[" + "'" + "]");
		
		gc = newField(TFLNAME);
		gc.setValidationRule("L[20]");
		gc.setSelectedValue(SV_LNAME);
		gc.setConversionRule("TA[" + "'" + "]");
		
	   	gc = newField(TFADDR1);
		gc.setValidationRule("L[40]");
		gc.setSelectedValue(SV_ADDR1);
		gc.setConversionRule("TA[" + "'" + "]");
		
	   	gc = newField(TFADDR2);
		gc.setValidationRule("L[40]");
		gc.setSelectedValue(SV_ADDR2);
		gc.setConversionRule("TA[" + "'" + "]");
		
	   	gc = newField(TFADDR3);
		gc.setValidationRule("L[40]");
		gc.setSelectedValue(SV_ADDR3);
		gc.setConversionRule("TA[" + "'" + "]");
		
	   	gc = newField(TFEXTERNAL);
		gc.setValidationRule("L[20]");
		gc.setSelectedValue(SV_EXTEL);
		gc.setConversionRule("TA[" + "'" + "]");
		
	   	gc = newField(TFINTERNAL);
		gc.setValidationRule("L[8]");
		gc.setSelectedValue(SV_INTEL);
		gc.setConversionRule("TA[" + "'" + "]");
		
	   	// gcUser is kept in a field; TFUser gets no conversion rule, and its rule ends with the
	   	// message ID KS3V017E.
	   	gcUser = newField(TFUSER);
		gcUser.setValidationRule("L[63];E[([A-Za-z0-9._%+-`]+@[A-Za-z0-9.-`]+.[A-Za-z`]{2,4})]<KS3V017E>");
		gcUser.setSelectedValue(SV_USER);

	}

}
