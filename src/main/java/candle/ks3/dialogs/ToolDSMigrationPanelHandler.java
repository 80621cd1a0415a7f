/*
 * Binds a panel to a PBasedPanelDataPool for the data set migration panel and traces each step.
 * The constructor loads the two resource bundles. afterPanelBuilt captures the built CPanel and
 * its "Root" component. setData stores the pool and resets it to its initial values, and cleanup
 * releases the panel. afterPanelBuilt must run before cleanup, because cleanup calls into cPanel.
 */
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
 * Panel handler for the data set migration panel.
 */

public class ToolDSMigrationPanelHandler extends CPanelBaseHandler implements Ks3Ids
{
    
    public static final String copyright= 
        "\nLicensed Materials - Property of Northwind" 	+
		"\n5698-A46" 	+
		"\nCopyright Northwind Ltd. 2006, 2007 All Rights Reserved" 	+
		"\nUS Government Users Restricted Rights - Use, duplication or" 	+
		"\ndisclosure restricted by GSA ADP Schedule Contract with" 	+
		"\nNorthwind Ltd.\n";

    /**
     * Instantiates a unit tracer
     */
    static Unit unit = null;
    /**
     * Runs once when the class loads; each traced method here opens a Function from this unit with
     * unit.entry and closes it with exit().
     */
    static
    {
        unit = new Unit("DSGIntervalPanelHandler","candle.ks3.dialogs", "$Revision: 1.3 $");
    }

    private CPanel cPanel = null;
    private Bundle bundle, local_bundle;
    private JPanel rootPanel;

    private PBasedPanelDataPool thePool = null;

    public ToolDSMigrationPanelHandler()
    {
        Function ras1 = null;
        ras1 = unit.entry( entryOf.Public,"DSGIntervalPanelHandler()");
          

        bundle = KfwBundle.getBundle();
        local_bundle = Ks3Bundle.getBundle();
        ras1.exit();
    }
    
    
    
    public void beforePanelBuilt(CPanelDialog theDialog)
    {
        super.beforePanelBuilt(theDialog);
    }

    public void afterPanelBuilt()
    {
        super.afterPanelBuilt();

        Function ras1 = null;
        ras1 = unit.entry( entryOf.Public,"afterPanelBuilt()");
        
        cPanel = tPanel();
        // The "Root" component is cast to JPanel, so the panel definition must give that name to a
        // JPanel, or a ClassCastException follows.
        rootPanel = (JPanel)cPanel.getComponent("Root");

        ras1.exit();
    }

    /**
     * Sets the data pool managed by this panel and loads its initial values.
     * @param dataPackage the panel data pool
     */
    public void setData(Object dataPackage)
    {
        Function ras1 = null;
        ras1 = unit.entry( entryOf.Public,"setData(Object)");
        
        // Any other argument type leaves thePool and the superclass data as they were, while the
        // pool kept from an earlier call is still reset below.
        if ( dataPackage instanceof PBasedPanelDataPool ) 
        {
            thePool = (PBasedPanelDataPool) dataPackage;
            super.setData(dataPackage);
        }
        thePool.setCurrentValuesFromInitial();
        
        ras1.exit();
    }
    
    public void getData()
    {
        super.getData();
    }

    public void cleanup()
    {
        super.cleanup();
        cPanel.cleanup();

        cPanel = null;
        bundle = null;
        rootPanel = null;
    }

    
    }
