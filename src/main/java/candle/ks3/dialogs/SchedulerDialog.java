/*
 * Shows a scheduler panel loaded from a resource, centered on the screen. updateClientFromModel
 * binds a new data pool to the panel, queries the agent for the origin node through AgentActions,
 * pulls the panel's data into the pool and records it as the pool's initial values. On OK,
 * updateModelFromClient commits the panel data to the pool and calls updateBackend only when
 * canModify is set and the pool is dirty, then the dialog ends; Cancel ends without committing.
 * cleanup closes the window and releases the panel and pool.
 */
package candle.ks3.dialogs;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.properties.FW_Properties;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.AgentActions;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class SchedulerDialog extends DialogAdapter implements KfwIds,Ks3Ids,FW_Properties
{

  public static final String copyright =
"\n" +
"Licensed Materials - Property of Acme Systems\n" +
"5698-A46\n" +
"Copyright Acme Systems 2006, 2007 All Rights Reserved\n" +
"US Government Users Restricted Rights - Use, duplication or\n" +
"disclosure restricted by GSA ADP Schedule Contract with\n" +
"Acme Systems.\n";

  private static final Bundle bundle = KfwBundle.getBundle();
  private static final Bundle local_bundle = Ks3Bundle.getBundle();

  private static final Font   TABLE_FONT =
    new Font("Dialog", Font.PLAIN, 12);
  /**
   * Headings are resolved from the bundle once, when the class loads.
   */
  private static final String VOLSER_COLUMN = local_bundle.getString("DADB_VOLSER_COLUMN");
  private static final String GRPNAME_COLUMN = local_bundle.getString("DADB_GRPNAME_COLUMN");

  /**
   * Help topic loaded by editHelp.
   */
  private static final String HELP_DIALOG_DADB = "ks3.dialog.scheduler";

  static Unit unit = null;
  static { unit = new Unit ( "SchedulerDialog"
                           , "candle.ks3.dialogs"
                           , "$Revision: 1.5 $"
                           );}

  private PBasedModel dataModel;

  private JPanel basePane = null;

  private CPanel panel = null;

  private JCheckBox jcCollectAt = null;

  private JTextField jtCollectAt = null;

  private JRadioButton jrStartAm = null;

  private JRadioButton jrStartPm = null;

  private JRadioButton jrStopAm = null;

  private JRadioButton jrStopPm = null;

  private JScrollPane jsVolumesScroll = null;

  private JTable jtbVolumesTable = null;

  private JScrollPane jsGroupsScroll = null;

  private JTable jtbGroupsTable = null;

  private int volserColumn;

  private int grpnameColumn;

  private ExclusionTableModel volumesTableModel;

  private ExclusionTableModel groupsTableModel;

  /**
   * Created anew by each updateClientFromModel; updateModelFromClient needs it to exist already.
   */
  private PBasedPanelDataPool thePool = null;

  private Container frame;

  private String originNode = null;

  /**
   * Controls both the backend update in updateModelFromClient and cell editing in
   * ExclusionTableModel.
   */
  protected boolean canModify = false;

  /**
   * Builds no client pane and no panel.
   */
  public SchedulerDialog ()
  {
    super(null,true,11,false);
  }

  public SchedulerDialog (Container frame, PBasedModel dataModel, String originNode) {
    super(frame, true, 11, false);

    Function traceFunction = null;
    traceFunction = unit.entry( entryOf.Public, "SchedulerDialog(Container,PBasedModel,OriginNode)" );

    this.frame = frame;
    this.dataModel = dataModel;
    this.originNode = originNode;

  	setTitle(local_bundle.getString("SCHEDULER_TITLE"));

    /* set dialog resizeable attrib and layout */

    setResizable(true);
    // The panel is laid out before pack so the window is sized to fit it.
    layoutClientPane();
    getWindow().pack();

    Dimension screen = dialog.getToolkit().getScreenSize();
    // Centers the window; a 1920x1080 screen and a 600x400 window give location (660, 340).
    dialog.setLocation((screen.width - getWindow().getSize().width) / 2,
                     (screen.height - getWindow().getSize().height) / 2);

    traceFunction.exit();
  }

  private void layoutClientPane() {

    Function traceFunction = null;
    traceFunction = unit.entry( entryOf.Public, "layoutClientPane()" );

    JPanel clientPane = getClientPane();
    JPanel bounder = new JPanel(new BorderLayout());

    // Without a client pane nothing is added, and panel stays null.
    if (clientPane != null) {
	    clientPane.add(bounder, BorderLayout.CENTER);

      try {
        // A missing resource is only traced, so panel stays null and the dialog shows an empty
        // area.
        panel = local_bundle.getPanel("SCHEDULER_PANEL_SER",false);
      } catch (Exception x) {
        traceFunction.print("ERROR: Resource SCHEDULER_PANEL_SER could not be found, exception: " + x);
      }

      if (panel != null) {
	      bounder.add(panel, BorderLayout.CENTER);
      }
    }

    traceFunction.exit();
  }

  public void editOK(EditEvent e)
  {
    Function traceFunction = null;
    traceFunction = unit.entry( entryOf.Public, "editOK(EditEvent)" );

    // The panel data is committed before end(), so an allowed backend update happens while the
    // dialog is still open.
    updateModelFromClient(dataModel);

    end();

    traceFunction.exit();
  }

  public void editCancel(EditEvent evt)
  {
    Function traceFunction = null;
    traceFunction = unit.entry( entryOf.Public, "editCancel(EditEvent)" );

    // Ends without reading the panel, so edits are discarded.
    end();

    traceFunction.exit();
  }

  public void editHelp(EditEvent evt)
  {
    Function traceFunction = null;
    traceFunction = unit.entry( entryOf.Public, "editHelp(EditEvent)" );

    HelpManager.loadTopic ( HELP_DIALOG_DADB, null );

    // After loading the topic, help is also forwarded to the edit adapter registered for
    // appContext, if there is one.
    EditAdapter editAdapter = (EditAdapter) getEditAdapter( appContext );
    if ( editAdapter!=null )
      editAdapter.editHelp( evt );

    traceFunction.exit();
  }

  /*************************************************************************
   * Method:
   *   updateClientFromModel()
   *************************************************************************/
  public boolean updateClientFromModel(PBasedModel dataModel) {

    Function traceFunction;

    traceFunction = unit.entry( entryOf.Public
                              , "updateClientFromModel(PBasedModel)"
                              );

    /*
     * Create the page pool from base, and install into panel.
     */
    // create pool object

    thePool = new PBasedPanelDataPool();
    //bind the data to the panel

    panel.setData(thePool);

    String sType = null;
    String sMins = null;
    Object oValue = null;

    //get the parameters from the agent
    try {
			// Agent failures are printed and ignored, so the panel still shows.
			AgentActions.queryGroupInt(originNode);
    } catch (Exception exc) {
    	exc.printStackTrace();
    }

    if (traceFunction.isTracing(classOf.Input))
      traceFunction.print("Data loaded into Panel from the agent");

    /*
     * make a copy of the data in the pool
     */
    panel.getData();
    // Records what the panel shows now as the pool's initial values, after the agent query.
    thePool.setInitialValuesFromCurrent();

    return traceFunction.exitFunction(true);

  }

  /*************************************************************************
   * Method:
   *   updateModelFromClient()
   *************************************************************************/
  public void updateModelFromClient(PBasedModel dataModel)
  {
    Function traceFunction;
    traceFunction = unit.entry( entryOf.Public
                              , "updateModelFromClient(PBasedModel)"
                              );

    /*
    * Commit data to the pool
    */
    panel.getData();

    // Precondition: updateClientFromModel has run, so thePool exists; with canModify false or a
    // clean pool, the backend is not called.
    if (canModify && thePool.isDirty())
    {
      updateBackend();
    }

   	traceFunction.exit();
  }

  /*************************************************************************
   * Method:
   *   updateBackend()
   *************************************************************************/
  public void updateBackend()
  {
	  Function traceFunction;

	  traceFunction = unit.entry( entryOf.Public
                              , "updateBackend()"
                              );

	  traceFunction.exit();
  }

  private String getMins()
  {
  	return "3";
  }

  /**
   * Clean up function
   */
  public void cleanup()
  {
    Function traceFunction;
    traceFunction = unit.entry( entryOf.Public
                              , "cleanup()"
                              );

    // The superclass cleanup runs first, then the window is hidden and closed before the panel is
    // released.
    super.cleanup();

    setVisible(false);
    close();

    panel.cleanup();
    // With the panel nulled here, cleanup must be called only once.
    panel = null;

    basePane = null;
    thePool = null;

    traceFunction.exit();
  }

//=========================================================================

  private class ExclusionTableModel extends DefaultTableModel
  {
    /**
     * Every cell is editable exactly when canModify is true.
     */
    public boolean isCellEditable ( int row, int column )
    {
      return canModify;
    }
  }
}
