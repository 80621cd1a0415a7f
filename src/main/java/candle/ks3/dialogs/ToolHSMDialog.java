package candle.ks3.dialogs;

import candle.ks3.generic.GComponent;

import java.awt.Container;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class implements a generic HSM dialog
 * task on the HSM Facility tree
 *
 */
public class ToolHSMDialog extends ToolBaseDialog {

    private static final long serialVersionUID = 3964044304824658151L;


    protected String tblName = "";

    public ToolHSMDialog()
    {
        super() ;
    }  //  ToolHSMDialog()


    public ToolHSMDialog(Container owner, String node, String name)
    {
        super(owner, node, name) ;
    }  //  ToolHSMDialog(Container ...)


    public ToolHSMDialog(int gdBehavior, Hashtable nodeSubstitutions,
            Object[] thisRow)
    {
        super(gdBehavior, nodeSubstitutions, thisRow) ;
    }  //  ToolHSMDialog(int gdBeh, Hashtable nodeSubstitutions, ... )



    public ToolHSMDialog(Container owner, int gdBehavior,
 
            Hashtable nodeSubstitutions, Object[] thisRow)
    {
        super(owner, gdBehavior, nodeSubstitutions, thisRow) ;
    }   //  ToolHSMDialog (Container owner, int gdBehavior ... )


    /**
     * The default is "", so a subclass that never sets the table name looks up captions under keys
     * such as ".REQ_JOBN".
     */
    public String getTblName() { return tblName; } ;
    public void setTblName(String tblName) { this.tblName = tblName; } ;


    /*   ********************************************************************* */
    /*   Subclasses override this to declare an attribute as a
         "Special Variable". */
    /* ********************************************************************* */
    protected boolean isSpecialSubject(String attrName)
    {
        // With no special subjects, every subject takes the caption lookup path in
        // populateVariablesTable and makeColumnHeader.
        return false ;
    }   //   boolean isSpecialSubject(String attrName)


    /*   ********************************************************************* */
    /*   Subclasses override this to give the display name of a
         "Special Variable".
     */
    /* ********************************************************************* */
    protected String getSpecialSubjectName(String attrName)
    {
        return attrName ;
    }   //   String getSpecialSubjectName(String attrName)


    /********************************************************************/
    /******************* PROTECTED METHODS ******************************/
    /********************************************************************/


    protected void setupCommandPanel() throws Exception
    {
        super.setupCommandPanel() ;
        

        // The command text, command type, their labels and the variables area are all disabled, so
        // the command is shown but cannot be edited here.
        JTextArea cTextArea = (JTextArea)gcTACT_Command.getComponent() ;

        cTextArea.setEnabled(false);

        
        JComboBox cCombo = (JComboBox)gcbCBCT_CommandType.getComponent() ;
        
        cCombo.setEnabled(false);
        
        
        JLabel cLabel = (JLabel)gcLCT_Command.getComponent() ;
        
        cLabel.setEnabled(false);
        
        
        cLabel = (JLabel)gcLCT_CommandType.getComponent() ;

        cLabel.setEnabled(false);


        JScrollPane cScroller = (JScrollPane)gcSCT_Variables.getComponent() ;
 
        cScroller.setEnabled(false) ;


        JPanel cPanel = (JPanel)gcPCT_Variables.getComponent() ;
        jtbCT_Variables.setEnabled(false);
        // The disabled variables table takes the background of its enclosing panel.
        jtbCT_Variables.setBackground(cPanel.getBackground());
        cPanel.setEnabled(false);

    }  //   void setupCommandPanel()


    /***********************************************************************
     *
     *   BEGIN: overrides of GDialog methods.
     *
     ***********************************************************************/

    public void selectAction(GComponent gc)
    {
        // Show Data is handled here so the HSM data view, with table-based column headers, opens
        // instead of the base one; every other component goes to the base dialog.
        if (gc.getCompName().equals("BCT_ShowData"))
        {
            // Edits to the command switch the dialog to ad hoc mode and reload the subjects from
            // the variables table before the data view opens, so the view uses the edited
            // subjects.
            if (isCommandModified())
            {
                setAdhoc(true);

                addSubjectsFromTable(gtTCT_Variables) ;
            }   //   if (isCommandModified())
								
            // This dialog is passed as the base dialog, so the data view reads its subjects, table
            // name and caption lookups.
            new HSMDataViewDialog(this).start() ;
        }   //   if (gc.getCompName().equals("BCT_ShowData"))
        else
        {
            super.selectAction(gc);
        }   //   if (gc.getCompName().equals("BCT_ShowData"))
     }








    /*  ********************************************************************
     *
     *   BEGIN: overrides of ToolBaseDialog methods.
     *       Make the same changes ToolBaseDialog, but
     *       use the ToolHSMDialog methods
     *
     ******************************************************************** */

    /**
     *
     * Implements this to populate the Variables table.
     *
     */
    protected void populateVariablesTable()
    {
        /*  *************************************************************
         *  Put the current subjects into the table, followed by
         *  an empty row as the last row.
         ************************************************************** */
        
        Iterator ite = getSubVarNames().iterator();
        // One array is refilled and passed for every row, including the empty last row.
        Object[] dataRow = new Object[2];

        /* Clear the existing rows */
        for (int i=gtTCT_Variables.getNumberOfRows()-1; i>=0; i--) {
            gtTCT_Variables.removeDataRow(i);
        }

        while (ite.hasNext()) {
            String first = (String) ite.next();
            String second = getSubjectName(first);

            /*  *********************************************************
             *   The TEMS_NODE and REQ_SMFID subjects are not shown.
             ******************************************************** */
            if ( second.equalsIgnoreCase("TEMS_NODE") ||
                 second.equalsIgnoreCase("REQ_SMFID") )
            {
                continue ;
            }   //   if ( second.equalsIgnoreCase...


            // Special subjects use their own display name and skip the caption lookup.
            if (isSpecialSubject(second))
            {
                second = getSpecialSubjectName(second);
            } // end: if

            else {

                /*  *********************************************************
                 *   For non-Special attributes, get the
                 *   Caption for the column from the VB;
                 *   if not available, fall back to the
                 *   variable's attribute name.
                 ******************************************************** */
                String tableName = this.getTblName();
                String colName = second;
                // Fallback order: table caption "<tblName>.<subject>", then the variable's
                // attribute name looked up by the variable, then the subject name unchanged.
                String caption = getCaptionByColumnID(tableName+"."+colName) ;

                if ( caption == null ||
                        caption.length() == 0 )
                {

                    caption = lookupVariableAttributeName(first) ;
                    if ( caption != null && caption.length() != 0 )
                    {
                        second = caption ;
                    } // end: if
                }  // end: if
                else
                {
                    second = caption ;
                } // end: if
            } // end: else



            dataRow[0] = first;

            dataRow[1] = second;

            gtTCT_Variables.addDataRow(dataRow);
        }   // while (ite.hasNext())



        /* Place one empty row into the table: */
        dataRow[0] = "";
        dataRow[1] = "";
        gtTCT_Variables.addDataRow(dataRow);


        /*  *************************************************************
         *   Reset the flag indicating the table is modified
         ************************************************************** */
        gtTCT_Variables.setTableDataDirty(false) ;

    } // end: populateVariablesTable()


    /**
     *
     *   This is a customized DataViewDialog for HSM Tools, it overrides
     * the makeColumnHeader() method of the standard DataViewDialog
     * class in order to insert the Special Variables names as table
     * headers.
     *
     */
    protected final class HSMDataViewDialog extends DataViewDialog
    {
        private static final long serialVersionUID = -553299701288939023L;

        public HSMDataViewDialog()
        {
        } // end: HSMDataViewDialog()


        public HSMDataViewDialog(int gdBehavior, Hashtable nodeSubstitutions,
                Object[] thisRow)
        {
            super(gdBehavior, nodeSubstitutions, thisRow) ;
        } // end: HSMDataViewDialog(int gdBehavior, Hashtable ...)


        public HSMDataViewDialog(ToolBaseDialog baseDialog)
        {
            super(baseDialog) ;
        } // end: HSMDataViewDialog(ToolBaseDialog )


        /**
         *
         * Overridden from DataViewDialog to show Special Variables
         * with their special names.
         *
         */
        protected String makeColumnHeader(String subVar)
        {
            String ret = "";

            ret = baseDialog.getSubjectName(subVar) ;

            // Qualified with ToolHSMDialog.this so the enclosing dialog's overrides decide, the
            // same rule populateVariablesTable applies.
            if (ToolHSMDialog.this.isSpecialSubject(ret))
            {
                ret = ToolHSMDialog.this.getSpecialSubjectName(ret);
            } // end: if (isSpecialSubject(ret))
            else
            {
                /*  *********************************************************
                 *   For non-Special attributes, get the
                 *   Caption for the column from the VB;
                 *   if not available, fall back to the
                 *   variable's attribute name.
                 ******************************************************** */
                String tableName = ToolHSMDialog.this.getTblName();
                String colName = ret;
                String caption = baseDialog.getCaptionByColumnID(
                        tableName+"."+colName) ;

                if ( caption == null ||
                        caption.length() == 0 )
                {

                    // As in populateVariablesTable, the fallback looks up the attribute name by
                    // the variable, not by the subject name.
                    caption = baseDialog.lookupVariableAttributeName(subVar) ;

                    if ( (caption != null) && (caption.length() != 0) )
                    {
                        ret = caption ;
                    } // end: if
                }  // end: if
                else
                {

                    ret = caption ;
                } // end: if
            } // end: else

            // Every header ends with the variable in parentheses: caption C for variable V gives
            // "C (V)".
            ret = ret + " (" + subVar + ")";

            return ret;
        } // end: makeColumnHeader(String subVar)

    }   // end: class HSMDataViewDialog

}
