package candle.ks3.dialogs;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import javax.swing.JPanel;

/**
 * This class handles the panel data for the data set recall tool panel
 */
public class ToolDSRecallPanelHandler extends CPanelBaseHandler 
	implements Ks3Ids
{
	/** Copyright statement string */
	public static final String copyright = "\nLicensed Materials - Property of Example Corp.\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
	
	/** RAS class variable */
	 static Unit unit = null;
	
	static
	{
		// register this class with RAS tracing
		unit = new Unit("DSGIntervalPanelHandler","candle.ks3.dialogs", "$Revision: 1.3 $");
	}
	
	private CPanel cPanel = null;
	
	private Bundle bundle;
	
	private Bundle local_bundle;
	
	private JPanel rootPanel;
	
    private PBasedPanelDataPool thePool = null;
    
    public ToolDSRecallPanelHandler()
	{
		super();
		Function ras1 = null;		
		ras1 = unit.entry( entryOf.Public, "DSGIntervalPanelHandler()");		
		// Both bundles are fetched once per handler and kept for its lifetime.
		bundle = KfwBundle.getBundle();
		local_bundle = Ks3Bundle.getBundle();		
		ras1.exit();	
	}

    /**
     * This method is called before the panel is built. Once it returns
     * the panel will be created and displayed.
     */
    public void beforePanelBuilt(CPanelDialog theDialog)
    {
    	super.beforePanelBuilt(theDialog);   
    }
    
	/**
     * This method is called to let the panel handler know that
     * the panel has been created successfully. The panel is not
     * yet visible. 
     */
    public void afterPanelBuilt()
    {
        super.afterPanelBuilt();
        Function ras1 = null;		
        ras1 = unit.entry( entryOf.Public, "afterPanelBuilt()");

		// cPanel is set only here and cleanup dereferences it, so the panel must be built before
		// cleanup runs.
		cPanel = tPanel();
		// The Root component is cast to JPanel, so the panel definition must give it that type.
		rootPanel = (JPanel) cPanel.getComponent("Root");		
		
		ras1.exit();	
    }
    
    /** 
     * Called by the base display handler to get the data pool, other methods
     * of the handler may call this form of get data but the best place to
     * initialize the dialog is here so the Point based pool can be used and
     * to keep the user from waiting.
     */
    public void setData( Object dataPackage )
    {
   	    Function ras1 = null;		
		ras1 = unit.entry( entryOf.Public, "setData(Object)");
    	
          	// Only a PBasedPanelDataPool is kept and passed to the base handler. Any other package
          	// is ignored.
          	if( dataPackage instanceof PBasedPanelDataPool )
        {
            thePool = (PBasedPanelDataPool) dataPackage;            
			super.setData( dataPackage );
        }

        
		// Runs on every call, using the pool kept by this call or an earlier one, so the panel
		// starts from the initial values.
		thePool.setCurrentValuesFromInitial();   	
    	
    	ras1.exit();

    }  
    
    /**
     * This method is called to tell the panel handler to update the 
     * global data pool with any new and current values from the panel 
     * component. This is done before validation so the verification does
     * not have to access the panel component.
     */
    public void getData()
    {
        super.getData();
    }      
    
    /**
     * Clean up all components that were used. This is immediately before
     * the object is dereferences. 
     */
    public void cleanup()
    {
        super.cleanup();
        // The panel is released before the references are dropped. Afterwards the handler holds no
        // panel.
        cPanel.cleanup();
        cPanel = null;
        bundle = null;
        rootPanel = null;
    }  
}
