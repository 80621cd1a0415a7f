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

//Class ToolVolBackupPanelHandler extends CPanelBaseHandler by overriding
//the panel lifecycle methods defined in CPanelBaseHandler.
public class ToolVolBackupPanelHandler extends CPanelBaseHandler implements Ks3Ids
{
    public static final String copyright = "\nLicensed Materials - Property of Northwind\n5698-A46\nCopyright Northwind Ltd. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nNorthwind Ltd.\n";  //$NON-NLS-1$

    static Unit unit = null;

    static
    {
        unit = new Unit("ToolVolBackupPanelHandler", "candle.ks3.dialogs", "$Revision: 1.3 $"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private CPanel cPanel = null;
    private Bundle bundle;
    private Bundle local_bundle;

    private JPanel rootPanel;

    private PBasedPanelDataPool thePool = null;

    // Loads the resource bundles
    public ToolVolBackupPanelHandler()
    {
        Function function = null;
        function = unit.entry(entryOf.Public, "ToolVolBackupPanelHandler()"); //$NON-NLS-1$

        bundle = KfwBundle.getBundle();
        local_bundle = Ks3Bundle.getBundle();

        function.exit();
    }

    // This method is called before the panel is built
    public void beforePanelBuilt(CPanelDialog theDialog)
    {
        super.beforePanelBuilt(theDialog);
    }

    // This method is called after the panel has been built.
    public void afterPanelBuilt()
    {
        // The parent builds the panel first. cPanel and rootPanel are set only from here on, and
        // cleanup depends on cPanel.
        super.afterPanelBuilt();

        Function function = null;
        function = unit.entry(entryOf.Public, "afterPanelBuilt()"); //$NON-NLS-1$

        // Get the panel
        cPanel = tPanel();

        // Get reference to dialog root
        rootPanel = (JPanel) cPanel.getComponent("Root");

        function.exit();
    }

    // handy method to override. Get the data for the panel (the pool will
    // also need filling)
    public void setData(Object dataPackage)
    {
        Function function = null;
        function = unit.entry(entryOf.Public, "setData(Object)"); //$NON-NLS-1$

        // Anything other than a PBasedPanelDataPool is not passed to the parent and leaves thePool
        // unchanged.
        if (dataPackage instanceof PBasedPanelDataPool)
        {
            thePool = (PBasedPanelDataPool) dataPackage;

            // Load the data
            super.setData(dataPackage);
        }

        // This runs on the last stored pool, so the first call must pass a PBasedPanelDataPool.
        // The pool's current values are then reset to its initial ones.
        thePool.setCurrentValuesFromInitial();

        function.exit();
    }

    // handy method to override
    public void getData()
    {
        super.getData();
    }

    // method automatically called when the dialog being shown is closed.
    public void cleanup()
    {
        // cleanup calls cPanel.cleanup(), so afterPanelBuilt must have run first. The parent
        // cleanup runs before the panel's own cleanup.
        super.cleanup();
        cPanel.cleanup();
        cPanel = null;
        bundle = null;
        rootPanel = null;
    }

}
