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
 * Title: ToolDSBackupPanelHandler Description:  Data set backup panel handler
 * Class ToolDSBackupPanelHandler handles the panel of the data set backup
 * dialog.
 *
 */
public class ToolDSBackupPanelHandler extends CPanelBaseHandler implements
                                                                    Ks3Ids
{
    static
    {
        unit = new Unit("DSGIntervalPanelHandler",
                        "candle.ks3.dialogs",
                        "$Revision: 1.3 $");
    }

    private CPanel cPanel = null;
    private Bundle bundle;
    private Bundle local_bundle;
    private JPanel rootPanel;
    private PBasedPanelDataPool thePool = null;

    public ToolDSBackupPanelHandler()
    {
        final Function ras1 = unit.entry(entryOf.Public, "DSGIntervalPanelHandler()");
        bundle = KfwBundle.getBundle();
        local_bundle = Ks3Bundle.getBundle();
        ras1.exit();
    }

    /*
     * This method is called before the panel is built and can be used to modify
     * the panel at render time.
     * @param theDialog
     */
    public void beforePanelBuilt(CPanelDialog theDialog)
    {
        super.beforePanelBuilt(theDialog);
    }

    /*
     * The panel is built; keep references to the panel and its root component.
     */
    public void afterPanelBuilt()
    {
        super.afterPanelBuilt();

        final Function ras1 = unit.entry(entryOf.Public, "afterPanelBuilt()");

        // cleanup relies on cPanel being set here; the name Root must match the root component of
        // the built panel.
        cPanel = tPanel();
        rootPanel = (JPanel) cPanel.getComponent("Root");
        ras1.exit();
    }

    /*
     * Take the data package which has been obtained from the data pool and
     * set the current values from the initial ones.
     */
    public void setData(Object dataPackage)
    {
        final Function ras1 = unit.entry(entryOf.Public, "setData(Object)");

        // Only a PBasedPanelDataPool is kept and passed to the base handler; any other package
        // leaves the pool from an earlier call in place.
        if (dataPackage instanceof PBasedPanelDataPool)
        {
            thePool = (PBasedPanelDataPool) dataPackage;
            super.setData(dataPackage);
        }

        // Current values are reset from the initial values on every call, whichever package was
        // passed.
        thePool.setCurrentValuesFromInitial();
        ras1.exit();
    }

    /*
     * Hands the panel data back through the base handler.
     */
    public void getData()
    {
        super.getData();
    }

    /*
     * Clean up
     */
    public void cleanup()
    {
        // The base handler is cleaned up before the panel, and the references are cleared
        // afterwards.
        super.cleanup();
        cPanel.cleanup();
        cPanel = null;
        bundle = null;
        rootPanel = null;
    }

    public static final String copyright = "\nLicensed Materials - Property of Example Vendor\n5698-A46\nCopyright Example Vendor 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Vendor.\n";
    static Unit unit;
}
