/*
 * Collects the options for an IDCAMS DEFINE NONVSAM command: a catalog field, a recatalog check
 * field, and two single-column tables for device types and volumes. loadFieldDef builds these
 * components and the optionComps list, so it must run before setupPanels and getOptionsString use
 * them. setupPanels gives each table a header and three blank rows and fixes the size of its
 * scroll pane. getOptionsString joins the non-empty exports of optionComps, then a ")", then the
 * catalog export. rtEvaluator checks each table on its own and against the other table's current
 * export.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GIExpressionEvaluator;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Dialog for Catalog Datasets
 */

public class ToolDSCatalogDialog extends ToolBaseDialog implements KfwIds, Ks3Ids {
    public static final String copyright ="\nLicensed Materials - Property of Example Systems Inc.\n5698-A46\nCopyright Example Systems Inc. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Systems Inc.\n";
    
	private GTable devcTable;
	private GComponent devcScroll;
	private GComponent catlg; 
	
	private GTable volTable;
	private GComponent volScroll;
	
	/**
	 * Export order for getOptionsString follows insertion order: recatalog, then device types,
	 * then volumes.
	 */
	private ArrayList optionComps = null;

	static Unit unit=null;
	static {
		unit = new Unit("ToolDSCatalogDialog", "candle.ks3.dialogs", "$Revision: 1.13 $");
	}
	
	public ToolDSCatalogDialog() {
		super();
	}

	public ToolDSCatalogDialog(Container frame, String originNode, String dsn) {
		super(frame, originNode, dsn);
	}

	public ToolDSCatalogDialog(int buttons, Hashtable context,
			Object[] targets) {
		super(buttons, context, targets);
	}
	
	/**
	 * Returns a GTable for the two table keys and defers to the base class for every other key.
	 */
	public GComponent initCustomizableGComponent(String fieldKey) {
		if (fieldKey.equals("VolsTable") ||
				fieldKey.equals("DvcsTable")) {
			return (new GTable());
		} else {
			return super.initCustomizableGComponent(fieldKey);
		}
	}
	
	/**
	 * Set the dialog specific parameters
	 */
	protected void setDialogParms() 
	{
		setOptionPanelSer("TOOL_DS_CATALOG_SER");
		setDialogTitle("TOOL_DS_CATALOG_TITLE");
		setHelpPage("TOOL_DS_CATALOG_HELP");
		setFacilityName("IDCAMS");
		setCommandName("DEFINE NONVSAM");
		setSubjectPattern("(NAME(%%)");
		super.setDialogParms();
	}

	/**
	 * Defines the catalog, recatalog, device type and volume fields.
	 */
	protected void loadFieldDef() {
		super.loadFieldDef();
		
		// Recreated on each call, so a repeated loadFieldDef does not add the same components
		// twice.
		optionComps = new ArrayList();
		GComponent gc = null;
		
		// Held in its own field rather than in optionComps because its export goes after the ")"
		// in getOptionsString.
		catlg = newField("DSCatalog"); //$NON-NLS-1$
		catlg.setSelectedValue(" CATALOG(%^U%) "); //$NON-NLS-1$
		catlg.setValidationRule("P[DSN]"); //$NON-NLS-1$
		catlg.setConversionRule("TA[']"); //$NON-NLS-1$

		gc = newField("DSCatlogReCtgl"); //$NON-NLS-1$
		gc.setSelectedValue(" RECATALOG"); //$NON-NLS-1$
		optionComps.add(gc);

		
		devcScroll = newField("ToolDSCatalogSP01"); //$NON-NLS-1$
		devcTable = (GTable) newField("DvcsTable"); //$NON-NLS-1$
		devcTable.setSelectedValue(" c0:DEVICETYPES(%,^U%)"); //$NON-NLS-1$
		devcTable.setValidationRule("c0:L[0,8]"); //$NON-NLS-1$
		
		optionComps.add(devcTable);
		// The shared evaluator reads volTable, so the volume table's contents decide whether
		// device rows are valid.
		devcTable.setGIExpression(rtEvaluator);

		
		volScroll = newField("ToolDSCatalogSP02"); //$NON-NLS-1$
		volTable = (GTable) newField("VolsTable"); //$NON-NLS-1$
		volTable.setSelectedValue(" c0:VOLUMES(%,^U%)"); //$NON-NLS-1$
		volTable.setValidationRule("c0:P[GEN_VOLSER]"); //$NON-NLS-1$
		optionComps.add(volTable);
		volTable.setGIExpression(rtEvaluator);
	}
	
	/**
	 * Sets up the device type and volume tables with three empty rows each
	 * and sizes their scroll panes.
	 */
	protected void setupPanels() {
		Function trace = null;
	    // Every path through this method reaches trace.exit at the end.
	    trace = unit.entry(entryOf.Public, "setupPanels()");
		super.setupPanels();

		devcTable.setColumnNames(new String[] { 
			appBundle.getString("ToolDSCatalogDType") //$NON-NLS-1$
			});
		// Three empty rows give the user cells to type into, because the tables start with no
		// data.
		for (int i = 0; i < 3; i++) {
			devcTable.addDataRow(new String[] { "" }); //$NON-NLS-1$
		}
		// The cast assumes the scroll field's component is a JScrollPane.
		JScrollPane sp1 = (JScrollPane) devcScroll.getComponent();
		sp1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		sp1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sp1.setPreferredSize(new Dimension(110,120));

		volTable.setColumnNames(new String[] { 
			appBundle.getString("ToolDSCatalogVol") //$NON-NLS-1$
			});
		for (int i = 0; i < 3; i++) {
			volTable.addDataRow(new String[] { "" }); //$NON-NLS-1$
		}
		JScrollPane sp2 = (JScrollPane) volScroll.getComponent();
		sp2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		sp2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sp2.setPreferredSize(new Dimension(110,120));

		trace.exit();
		return;
		
	}

	/**
	 * Override getOptionsString to build by hand since 
	 * some components are not registered on the "options" panel
	 */
	protected String getOptionsString() 
	{
		// For example, with recatalog unchecked and the tables exporting "A" and "B", the text is
		// " A B)" followed by the catalog export.
		return 
			getOtherValues(optionComps) + ")" + //$NON-NLS-1$
			catlg.export();
		
	}

	/**
	 * Adds each component's export with a leading space, and skips empty exports so they leave no
	 * extra blanks.
	 */
	private String getOtherValues(ArrayList list) 
	{
		StringBuffer values = new StringBuffer();
		for (Iterator itr = list.iterator(); itr.hasNext();) 
		{
			String ev = ((GComponent) itr.next()).export();
			if (ev.length() > 0)
				values.append(" " + ev); //$NON-NLS-1$
		}
		return values.toString();
	}
		/**
		 * Shared by both tables, and tells them apart by component name.
		 */
		transient GIExpressionEvaluator rtEvaluator = new GIExpressionEvaluator() {
		/**
		 * Returns true if tables have valid values. Also sets the whether the
		 * table contains a problem (invalid field) or not.
		 */
		public boolean evaluateExpression(Object source) {
			// Any source that is not a table always passes.
			if (!(source instanceof GTable))
				return true;

			GTable gTable = (GTable) source;
			
			if (gTable.getCompName().equals("DvcsTable")) //$NON-NLS-1$
			{
				// A device table whose export is empty or only whitespace fails, and the problem
				// is marked on cell (0,0).
				if(gTable.export().trim().length()==0)
				{
					gTable.setProblemCell(0, 0 , false, "KS3V030E");  //$NON-NLS-1$
					return false;
				}
			    int rows = gTable.getNumberOfRows();
			    // A device cell of exactly "0000" is accepted only when the volume export contains
			    // "******" or "&". For example, devices "0000" with volumes "VOL001" fails with
			    // KS3V029E.
			    String other = volTable.export();
				for (int i = 0; i < rows; i++) 
				{
					Object o = gTable.getValueAt(i, 0);
					if (o != null && o.equals("0000") && other.indexOf("******") <0 && other.indexOf("&") < 0 ) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					{
						// The problem is always flagged on cell (0,0), whichever row held the
						// value.
						gTable.setProblemCell(0, 0 , false, "KS3V029E"); //$NON-NLS-1$
						return false;
					}
				}
			}
		     
			 // The two name checks are exclusive, so at most one block runs for a given table.
			 if (gTable.getCompName().equals("VolsTable")) //$NON-NLS-1$
			 {
				 if(gTable.export().trim().length()==0)
				 {
					 gTable.setProblemCell(0, 0 , false, "KS3V031E");  //$NON-NLS-1$
					 return false;
				 }
				 int rows = gTable.getNumberOfRows();
				 String other = devcTable.export();
				 for (int i = 0; i < rows; i++) 
				 { 
					 Object o = gTable.getValueAt(i, 0);
					 // This is the mirror rule: a volume cell that is exactly "******", or that
					 // starts with "&" after trimming, needs "0000" somewhere in the device
					 // export.
					 if (o != null && (o.equals("******") ||o.toString().trim().startsWith("&")) && other.indexOf("0000") < 0)//$NON-NLS-1$ //$NON-NLS-2$
					 {
						 gTable.setProblemCell(0, 0 ,false, "KS3V028E");//$NON-NLS-1$
						 return false;
					 }
				 }
			 }
			 
			 
			 // This is reached when neither name matches or every check passes.
			 return true;
			 
		 }
	};	
}
