package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GIExporter;
import candle.ks3.generic.GQuery;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;

/**
 * Dialog for Copy Move Datasets
 */

public class ToolDSCopyMoveDialog extends ToolBaseDialog implements KfwIds, Ks3Ids, 
																	GIExporter {
    public static final String copyright ="\nLicensed Materials - Property of Example Systems Inc.\n5698-A46\nCopyright Example Systems Inc. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Systems Inc.\n";
	static Unit unit=null;
	static {
		unit = new Unit("ToolDSCopyMoveDialog", "candle.ks3.dialogs", "$Revision: 1.16 $");
	}

	
	// Creates a static array of query parameters. These
	// parameters are used to execute the KS3_TK_DSNVOLSER query
	// that returns the volser of a data set.
	
	// parameter names used in gqDsnVol
	protected static final String VOL_PARM_NAME = "%SUB02%"; 
	protected static final String DSN_VAR = "DSN"; //$NON-NLS-1$
	
	protected static final String DSNVOL_QUERY_NAME = "KS3_TK_DSNVOLSER"; //$NON-NLS-1$
	
	/**
	 * The "dsn" entry matches the dialog variable that getExpandString sets before each run of the
	 * query.
	 */
	private static final String[][] dsnVolQueryParms = new String[][] {			
			{ "DSN", "dsn", "D" }, //$NON-NLS-1$ 
			{ "NODE", "node", "S" }, //$NON-NLS-1$
	};
	
	private GQuery gqDsnVol = new GQuery(
			DSNVOL_QUERY_NAME, dsnVolQueryParms, this);
	
	private GComponent multiVolume;

	public ToolDSCopyMoveDialog() {
		super();
	}

	public ToolDSCopyMoveDialog(Container frame, String originNode, String dsn) {
		super(frame, originNode, dsn);
	}
	
	/**
	 * Set the dialog specific parameters
	 */
	protected void setDialogParms() 
	{
	
		setOptionPanelSer("TOOL_DS_COPYMOVE_SER"); //$NON-NLS-1$
		setDialogTitle("TOOL_DS_COPYMOVE_TITLE"); //$NON-NLS-1$
		setHelpPage("TOOL_DS_COPYMOVE_HELP"); //$NON-NLS-1$
		setSubjectPattern("DATASET(INCLUDE(%,%))"); //$NON-NLS-1$
		setFacilityName("DFDSS"); //$NON-NLS-1$
		setCommandName("COPY"); //$NON-NLS-1$
		super.setDialogParms();
	}

	/**
	 * loads field components into generic data structures.
	 */
	protected void loadFieldDef() 
	{
		super.loadFieldDef();
		
		GComponent gc = newField("RKeep");//$NON-NLS-1$
		// No selected value is set here for RKeep or RNone; they only start out selected.
		gc.setInitState("Selected");//$NON-NLS-1$
		
		gc = newField("RDelete");//$NON-NLS-1$
		gc.setSelectedValue("DELETE ");//$NON-NLS-1$
				
		gc = newField("RUncat");//$NON-NLS-1$
		gc.setSelectedValue("UNCATALOG ");//$NON-NLS-1$
		
		gc  = newField("CMultiVolume");//$NON-NLS-1$
		// This dialog acts as the exporter, so getStringValue below supplies this field's text.
		gc.setExporter(this);
		multiVolume = gc;
		
		gc = newField("CVSAM");//$NON-NLS-1$
		gc.setSelectedValue("SPHERE ");//$NON-NLS-1$

		gc = newField("CUnmovable");//$NON-NLS-1$
		gc.setSelectedValue("FORCE ");//$NON-NLS-1$
		
		gc = newField("TFVolser");//$NON-NLS-1$
		gc.setSelectedValue("OUTDYNAM((%^U%)) ");//$NON-NLS-1$
		gc.setValidationRule("P[VOLSER]");//$NON-NLS-1$

		gc  = newField("TFDataset");//$NON-NLS-1$
		gc.setSelectedValue("RENAMEU((**, %^U%)) ");//$NON-NLS-1$
		gc.setValidationRule("P[DSN]");//$NON-NLS-1$
		gc.setConversionRule("TA[']");//$NON-NLS-1$
		
		gc = newField("TFStorClass");//$NON-NLS-1$
		gc.setSelectedValue("STORCLAS(%^U%) ");//$NON-NLS-1$
		gc.setValidationRule("P[SCLASS]");//$NON-NLS-1$

		gc = newField("TFMgmtClass");//$NON-NLS-1$
		gc.setSelectedValue("MGMTCLAS(%^U%) ");//$NON-NLS-1$
		gc.setValidationRule("P[SCLASS]");//$NON-NLS-1$

		gc = newField("CBypass");//$NON-NLS-1$
		gc.setSelectedValue("BYPASSACS(**) ");//$NON-NLS-1$

		gc = newField("CCatalog");//$NON-NLS-1$
		gc.setSelectedValue("CATALOG ");//$NON-NLS-1$

		gc = newField("CReblock");//$NON-NLS-1$
		gc.setSelectedValue("REBLOCK(**) ");//$NON-NLS-1$

		gc = newField("RPDS");//$NON-NLS-1$
		gc.setSelectedValue("CONVERT(PDS(**)) ");//$NON-NLS-1$

		gc = newField("RPDSE");//$NON-NLS-1$
		gc.setSelectedValue("CONVERT(PDSE(**)) ");//$NON-NLS-1$
		
		gc = newField("RNone");//$NON-NLS-1$
		gc.setInitState("Selected");//$NON-NLS-1$

	}
	
	/**
	 * Returns LOGINDYNAM(volser) SELECTMULTI(ANY) for the DFDSS parameter list
	 * if the user selects the "Multiple Volume" option.
	 */
	public String getStringValue(GComponent gc) 
	{
		String ret = super.getStringValue(gc);

		// When selected, the base value is replaced. The result is "LOGINDYNAM(%SUB02%)
		// SELECTMULTI(ANY) ".
		if (gc.getCompName().equals("CMultiVolume") && gc.isSelected()) {  //$NON-NLS-1$
			ret = "LOGINDYNAM(" + VOL_PARM_NAME; //$NON-NLS-1$
			ret += ") SELECTMULTI(ANY) "; //$NON-NLS-1$
		}
		return ret;
	}
	
	/**
	 * This method constructs the <EXPAND> part of tool 
	 * command string
	 */
	protected String getExpandString() 
	{
		
		Function trace = null;
		trace = unit.entry(entryOf.Public,"getExpandString()"); //$NON-NLS-1$
		
		
		StringBuffer ret = new StringBuffer();

		GComponent gc = getGComponent("CMultiVolume"); //$NON-NLS-1$
		//If the "Multiple Volume" checkbox is selected, 
		//then we need a separate substitute statement for volser.
		if (gc != null && gc.isSelected()) {
			ret.append("<EXPAND><SUBSTITUTE NAME=\"%SUB01%\">"); //$NON-NLS-1$
			StringBuffer volExpand = new StringBuffer("<SUBSTITUTE NAME=\""+VOL_PARM_NAME+"\">");   //$NON-NLS-1$//$NON-NLS-2$
			StringTokenizer st = new StringTokenizer(subject, ",");  //$NON-NLS-1$
			while (st.hasMoreTokens()) {
				String dsName = st.nextToken();
				// data set names from the generation data group
				// table are passed Base64-encoded
				String dsValue;
				// Only names from this table type are Base64-encoded; the volser value is never
				// encoded.
				if ("ks3.S3_Dataset_Attr_Group".equals(tableQueryType)) //$NON-NLS-1$
				    dsValue = "<VALUE>" + getBase64String(dsName) + "</VALUE>";  //$NON-NLS-1$//$NON-NLS-2$
				else
					dsValue = "<VALUE>" + dsName + "</VALUE>"; //$NON-NLS-1$ //$NON-NLS-2$
				if(trace.isTracing(classOf.Detail))
				{
					trace.print("Finding volser for: " + dsName); //$NON-NLS-1$
				}
				// The query reads "dsn", so it must be set before each run.
				setDialogVar("dsn", dsName); //$NON-NLS-1$
				gqDsnVol.runQuery();
				// Only the first cell is used. A name without a usable volser is dropped from both
				// lists, which keeps the entries paired by position.
				if ((gqDsnVol.getRowCount() > 0) && (gqDsnVol.getColumnCount()>0))
				{
					String volser = (String)gqDsnVol.getItem(0, 0);
					if (volser == null || volser.length() == 0) {
						trace.print("Error: volser incorrect."); //$NON-NLS-1$
					} else {
						ret.append(dsValue);
						volExpand.append("<VALUE>" + volser + "</VALUE>"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				else {
					trace.print("Error: dsnVol query did not return " //$NON-NLS-1$
							+ "expected row or column."); //$NON-NLS-1$
				}
			}
			volExpand.append("</SUBSTITUTE>"); //$NON-NLS-1$
			ret.append("</SUBSTITUTE>"); //$NON-NLS-1$
			ret.append(volExpand.toString());
			ret.append("</EXPAND>"); //$NON-NLS-1$
		} else
			ret.append(super.getExpandString());
		return (String) trace.exitFunction(ret.toString());
	}
	
	
	protected String getSubjectString()
	{
		StringBuffer ret = new StringBuffer();
		// The subject uses the %SUB01% placeholder in place of real names. The SUBSTITUTE block of
		// that name supplies the names.
		ret.append(GComponent.patternFill("%SUB01%",  //$NON-NLS-1$
				                          getSubjectPattern()));
		return ret.toString();
	}

	/**
	 * Overrides method in ToolBaseDialog and
	 * sets mouse listener that adds an
	 * extra parameter to the DFDSS command
	 * to tell dialog box that multiple volumes
	 * have been selected.
	 */
	protected void setupPanels() 
	{
		super.setupPanels();
		multiVolume.getComponent().addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) { }
			public void mouseEntered(MouseEvent e) { }
			public void mouseExited(MouseEvent e) { }
			public void mousePressed(MouseEvent e) { }
			public void mouseReleased(MouseEvent e) { 
				// For ks3.TK_Dataset the variable table is never changed here.
				if (!"ks3.TK_Dataset".equals(tableQueryType)) //$NON-NLS-1$
				{
					// This assumes the multi-volume component is a JCheckBox.
					JCheckBox checkBox = (JCheckBox) e.getComponent();
					if (checkBox.isSelected()) 
					{
						// The %SUB02% variable is added only when its group name is present and
						// the volser entry is not yet there, so repeated clicks add it once. *DSNG
						// takes precedence over *DSNAG.
						if(lookupVariableTable("*DSNG")&&!lookupVariableTable("*VOL@*DSNG"))
						{
							deleteVariable("");
							addVariable(VOL_PARM_NAME,"*VOL@*DSNG");//$NON-NLS-1$ 
							addBlankRow();
						}
						else 
							if(lookupVariableTable("*DSNAG")&&!lookupVariableTable("*VOL@*DSNAG"))
							{
								deleteVariable("");
								addVariable(VOL_PARM_NAME,"*VOL@*DSNAG");//$NON-NLS-1$
								addBlankRow();
	    					}
						
					} 
					else 
					{
						/* User has de-selected
						   the multi volume parameter. */
						if(lookupVariableTable("*DSNG")&&lookupVariableTable("*VOL@*DSNG"))
						{
							deleteVariable("*VOL@*DSNG");//$NON-NLS-1$
						}
						else
							if(lookupVariableTable("*DSNAG")&&lookupVariableTable("*VOL@*DSNAG"))
							{
								deleteVariable("*VOL@*DSNAG");//$NON-NLS-1$
							}
					}
				}
			}
		});	// end of listener
	}
}
