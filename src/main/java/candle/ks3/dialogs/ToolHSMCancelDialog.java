package candle.ks3.dialogs;

import candle.kjr.trace.Unit;
import candle.ks3.generic.GSubjectBean;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * This class implements the dialog for the HSM Cancel Request
 * task on the HSM Facility tree (REQUEST level node).
 *
 */
public class ToolHSMCancelDialog extends ToolHSMDialog {
    public static final String
    copyright = "\nLicensed Materials - Property of IBM\n5698-A46\n"
            + "Copyright IBM Corp. 2006, 2007 All Rights Reserved\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with\n"
            + "IBM Corp.\n" ;

    static Unit unit = null;

    static
    {
        unit = new Unit("ToolHSMCancelDialog", "candle.ks3.dialogs",
                "$Revision: 1.11 $") ;
    }

    /**
     *  The Parm names used for rjobn, rtype, rdsname, and rvolser of the Request table
     */
    protected static final String REQJOBN_PARM_NAME   = "%SUB02%";
    protected static final String REQTYPE_PARM_NAME   = "%SUB03%";
    protected static final String REQDSNAME_PARM_NAME = "%SUB04%";
    protected static final String REQVOLSER_PARM_NAME = "%SUB05%";

    /**
     * Enumerator definitions for request types
     **/
    private static final String ENUM_RECALL = "3";
    private static final String ENUM_RECOVER = "5";
    private static final String ENUM_MIGRATE = "6";
    private static final String ENUM_BACKUP = "7";  // also used for BACKVOL
    private static final String ENUM_DELETE = "12";
    private static final String ENUM_DUMP = "255";
    /**
     * Text definitions for request types
     **/
    private static final String RECALL = "RECALL";
    private static final String RECOVER = "RECOVER";
    private static final String MIGRATE = "MIGRATE";
    private static final String BACKDS = "BACKDS";
    private static final String BACKVOL = "BACKVOL";
    private static final String DELETE = "DELETE";
    private static final String DUMP = "DUMP";

    private String rjobn = "";
    private String rtype = "";
    private String rdsname = "";
    private String rvolser = "";


    public ToolHSMCancelDialog()
    {
        super() ;
    }


    /**
     * reqnum goes to the base as the name. The other four arguments are comma lists kept here for
     * getSubjectValues, one entry per selected request in the same order.
     */
    public ToolHSMCancelDialog(Container owner, String node, String reqnum,
            String reqjobn, String reqtype, String reqdsname, String reqvolser )
    {
        super(owner, node, reqnum) ;
        this.rjobn = reqjobn;
        this.rtype = reqtype;
        this.rdsname = reqdsname;
        this.rvolser = reqvolser;

    }  //  ToolHSMCancelDialog(Container ... )

    public  ToolHSMCancelDialog(int gdBehavior, Hashtable nodeSubstitutions,
            Object[] thisRow)
    {
        super(gdBehavior, nodeSubstitutions, thisRow) ;
    }  //  ToolHSMCancelDialog(int gdBehavior ... )

    /*  ********************************************************************* */
    /* ******************* PROTECTED METHODS ******************************* */
    /* ********************************************************************* */


    /**
     *
     * Super-implements this to set up information specific to this dialog.
     *
     */
    protected void setDialogParms() {

        setDialogTitle("TOOL_HSM_CANCEL_TITLE");
        setHelpPage("TOOL_HSM_CANCEL_HELP");
        setFacilityName("HSM_EXT");
        setCommandName("CANCEL_REQUEST");
        // Each entry pairs a subject name with a command keyword. The names REQ_NUM, REQ_JOBN,
        // REQ_TYPE, REQ_DSNAME and REQ_VOLSER must match the string checks in getSubjectValues, or
        // those subjects fall through to the plain column lookup.
        setSubjectsPattern(
        "REQ_NUM:REQUEST_ID(%^U%) "        +
        ",REQ_JOBN:JOBNAME(%^U%) "         +
        ",REQ_TYPE:REQUEST_TYPE(%^U%) "    +
        ",REQ_DSNAME:DATASET_NAME(%^U%) "  +
        ",REQ_VOLSER:REQUEST_VOLUME(%^U%) ");


        // ToolHSMDialog builds caption keys from this name, e.g. "HSM_REQS.REQ_JOBN", so it must
        // name the table the subject columns belong to.
        setTblName("HSM_REQS");

        // Called last so the values set above are in place when the base implementation runs.
        super.setDialogParms() ;

    }  //  setDialogParms()


    /**
     * Overrides this method to do any last-minute validations on the
     * Situation parameters prior to creating the sitInfo object.
     * @return boolean TRUE if parameters are valid, FALSE otherwise.
     *
     */
    public boolean validateDialog() {
        // When base validation fails, no confirmation is shown and the dialog stays open.
        if (!super.validateDialog()) {
            return false;   // error message already shown, retry
        } else {
            // Make sure the user really wants to cancel the
            // request before returning a status of ACCEPTED/true
            String msg = msgBundle.getString("KS3U009W");
            String title = appBundle.getString("TOOL_HSM_CANCEL_CONFIRM_TITLE");
            // Closing the box without choosing gives CLOSED_OPTION, which is treated the same as
            // No.
            int res = JOptionPane.showConfirmDialog( (Component)null,
                    msg,
                    title,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE );
            if (res == JOptionPane.YES_OPTION) {
                return true;
            } else {
                return false;
            } // end: if yes/no choice.
        } // end: baseDialog.valid
    } // end: validateDialog


    /*   ********************************************************************* */
    /*   Implement this to compute this subject's values. */
    /* ********************************************************************* */


    public ArrayList getSubjectValues(GSubjectBean subj) {

        // A computed list is stored on the subject bean, so each subject is built only once.
        if (subj.getSubjectValue() != null) {
            return subj.getSubjectValue();
        }

        String subName = subj.getSubjectName();

        if (subName == null) {
            return null;
        }  // end: if (subName
        if (isSituational)
        {
            return super.getSubjectValues(subj);
        }   // end: if (isSituational)
        if (targets == null) {
            // opened by ToolHSMCancelHandler: the lists it collected from the rows (an empty volume as ---)
            String list = subName.equals("REQ_NUM") ? subject : subName.equals("REQ_JOBN") ? rjobn
                    : subName.equals("REQ_TYPE") ? rtype : subName.equals("REQ_DSNAME") ? rdsname : rvolser;
            // The limit of -1 keeps trailing empty entries, so every row keeps its slot: "A,,"
            // gives ["A","",""], while split(",") would give ["A"].
            ArrayList values = new ArrayList(Arrays.asList(list.split(",", -1)));
            // Only the volume list shows an empty entry as "---"; empty entries in the other lists
            // stay empty.
            if (subName.equals("REQ_VOLSER"))
                Collections.replaceAll(values, "", "---");
            subj.setSubjectValue(values);
            return values;
        }

        if (subName.equals("REQ_TYPE")) {


            // Types and dataset names are read as parallel columns and matched by index, so
            // REQ_DSNAME must have at least as many rows as REQ_TYPE.
            ArrayList reqTypesInput = getValuesFromColumn(subName);
            ArrayList reqDsnamesInput = getValuesFromColumn("REQ_DSNAME");
            ArrayList reqTypesOutput = new ArrayList();
            for (int i = 0; i < reqTypesInput.size(); i++) {
                String thisReqType = (String)reqTypesInput.get(i);

                // Codes are compared after trimming. A code not listed here becomes "UNKNOWN", so
                // the output always has exactly one entry per input row.
                if ( thisReqType.trim().equals(ENUM_RECALL))
                    reqTypesOutput.add(RECALL);
                else if ( thisReqType.trim().equals(ENUM_MIGRATE))
                    reqTypesOutput.add(MIGRATE);
                else if ( thisReqType.trim().equals(ENUM_DUMP))
                    reqTypesOutput.add(DUMP);
                else if ( thisReqType.trim().equals(ENUM_RECOVER))
                    reqTypesOutput.add(RECOVER);
                else if ( thisReqType.trim().equals(ENUM_DELETE))
                    reqTypesOutput.add(DELETE);
                else if ( thisReqType.trim().equals(ENUM_BACKUP))
                {
                    // Code 7 covers both backup kinds: a blank dataset name means a volume backup
                    // (BACKVOL), otherwise a dataset backup (BACKDS).
                    String thisReqDsname = (String)reqDsnamesInput.get(i);
                    if (thisReqDsname.trim().equals(""))
                        reqTypesOutput.add(BACKVOL);
                    else
                        reqTypesOutput.add(BACKDS);
                }
                else
                    reqTypesOutput.add("UNKNOWN");
            }

            subj.setSubjectValue(reqTypesOutput);

        }
        // If the subName is REQ_VOLSER, display an empty volume as ---
        else if (subName.equals("REQ_VOLSER")) {

            ArrayList reqVolsersInput = getValuesFromColumn(subName);
            ArrayList reqVolsersOutput = new ArrayList();

            for (int i = 0; i < reqVolsersInput.size(); i++) {
                // Only an exactly empty volume is replaced; unlike the type codes it is not
                // trimmed first, so a blank-only volume is shown as it is.
                if ( ( (String)reqVolsersInput.get(i)).equals(""))
                    reqVolsersOutput.add("---");
                else
                    reqVolsersOutput.add(reqVolsersInput.get(i));
            }

            subj.setSubjectValue(reqVolsersOutput);
        }
        else
            subj.setSubjectValue(getValuesFromColumn(subName));

        return subj.getSubjectValue();

    }  //  ArrayList getSubjectValues(GSubjectBean subj)

}  //  ToolHSMCancelDialog
