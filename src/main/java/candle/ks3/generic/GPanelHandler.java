package candle.ks3.generic;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.resources.Ks3Ids;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class GPanelHandler extends CPanelBaseHandler implements Ks3Ids
{
	static Unit unit = null;
	static
	{
		unit = new Unit("GPanelHandler", "candle.ks3.generic", "$Revision: 1.11 $");
	}
	/** copyright statement */
	public static final String copyright =
		"\nLicensed Materials - Property of Example Vendor\n" +
		"5698-A46\n" +
		"Copyright Example Vendor 2006, 2007 All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Example Vendor.\n";
	private CPanel cPanel = null;
	private Bundle bundle;
	private JPanel rootPanel;
	private GDialog gDialog = null;
	private PBasedPanelDataPool thePool = null;

	public GPanelHandler()
	{
		super();
		Function traceFn = null;

		traceFn = unit.entry(entryOf.Public, "GPanelHandler()");

		bundle = KfwBundle.getBundle();

		traceFn.exit();
	}

	/**
	 * beforePanelBuilt - called before the panel is built (OVERIDDEN)
	 */
	@Override
	public void beforePanelBuilt(CPanelDialog theDialog)
	{
		super.beforePanelBuilt(theDialog);
	}

	/**
	 * afterPanelBuilt - called after the panel is built (OVERIDDEN)
	 */
	@Override
	public void afterPanelBuilt()
	{
		super.afterPanelBuilt();
		Function traceFn = null;

		traceFn = unit.entry(entryOf.Public, "afterPanelBuilt()");

		// tPanel is available only after the build. The panel must contain a JPanel named "Root".
		cPanel = tPanel();
		rootPanel = (JPanel) cPanel.getComponent("Root");
		traceFn.exit();
	}


	@Override
	public void setData(Object dataPackage)
	{
		Function traceFn = null;
		traceFn = unit.entry(entryOf.Public, "setData(Object)");

		// Only a PBasedPanelDataPool replaces the stored pool and reaches the superclass. Any
		// other package leaves the previous pool in place.
		if(dataPackage instanceof PBasedPanelDataPool)
		{
			thePool = (PBasedPanelDataPool)dataPackage;
			super.setData(dataPackage);
		}

		// reset the current values of the pool from its initial values
		thePool.setCurrentValuesFromInitial();

		traceFn.exit();
	}

	/** Gets the panel data, automatically stuffs in the pool. */
	@Override
	public void getData()
	{
		// Metaphor is to fill-out the dataPackage
		super.getData();
		
	}

	@Override
	public void cleanup()
	{
		// The superclass cleans up first, while the fields are still set.
		super.cleanup();
		// Destroy all work variables instantiated with this dialog context
		cPanel = null;
		thePool = null;
		bundle = null;
		rootPanel = null;
	}
	
	/** Gets the GDialog link 
	 * @return the GDialog
	 */
	public GDialog getGDialog()
	{
		return gDialog;
	}

	/** sets the GDialog link
	 * @param dialog the GDialog to set
	 */
	public void setGDialog(GDialog dialog)
	{
		gDialog = dialog;
	}
	
	/**
	 * Handle a jtextcomponent validations that can be modal.
	 * @return true if this validation is successful
	 */
	public boolean checkValidity(JTextComponent textComponent)
	{
		// validate right away unless our dialog validates at the end
		if (!getGDialog().isValidateAtEnd())
			return getGDialog().validateTextComponent(textComponent);
		
		// When the dialog validates at the end, the field is accepted here and checked later.
		// setGDialog must have been called before either path.
		return true;
	}
	
}
