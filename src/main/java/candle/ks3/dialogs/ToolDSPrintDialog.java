/*
 * Builds an options dialog that collects the settings for one print command and checks them before
 * they are accepted. The command takes its facility and command names from constants set in
 * setDialogParms. loadFieldDef defines each field with its keyword value and its initial state.
 * setupPanels then fills the range-type combo box and the two DBCS offset tables. stateChange runs
 * once with null from beforeDisplay and again from selectAction for each field marked with a
 * select action, enabling or disabling the dependent panels. validateOptionsPanel and the
 * rtValidator table check then reject a FROM value that is not below its TO value, and offset
 * pairs that are incomplete or out of order.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GIExpressionEvaluator;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.JScrollPane;

/**
 * Subclass of ToolBaseDialog that supplies the field definitions, panel setup and enable rules for
 * the print options; the base class drives when each hook runs.
 */
public class ToolDSPrintDialog extends ToolBaseDialog implements KfwIds, Ks3Ids {

   public static final String copyright =
   "\nLicensed Materials - Property of Example Vendor\nCopyright Example Vendor Corp. All Rights Reserved\n"
   ;

   /**
    * Trace unit for this class, created once when the class loads.
    */
   static Unit unit = null;
   static {
      unit=new Unit("ToolDSPrintDialog","candle.ks3.dialogs","$Revision: 1.34 $");
   }



   /**
    * Passed to the base dialog by setDialogParms to identify the command this dialog builds.
    */
   private static final String FACILITYNAME="IDCAMS";
   private static final String COMMANDNAME="PRINT";


   private static final String TPPRINTTABS="TPPrintTabs";
   private static final String PPRINT="PPrint";

   private static final String RCHAR="RChar";
   private static final String RDUMP="RDump";
   private static final String RHEX="RHex";

   private static final String RFROMTO="RFromTo";
   private static final String PDSNPRINTFROMSRC="PDSNPrintFromSRC";

   private static final String CBRANGETYPE="CBRangeType";

   private static final String PFROMTO="FromTo";
   private static final String TFFROM="TFFrom";
   private static final String TFTO="TFTo";

   private static final String RSTARTEND="RStartEnd";
   private static final String PDSNPRINTSKIPSRC="PDSNPrintSkipSRC";
   private static final String TFSTART="TFStart";
   private static final String TFRECSTOPRINT="TFRecsToPrint";

   private static final String PDBCS="DBCS";

   private static final String CDBCS="CDBCS";

   private static final String PDSNPRINTSRC="PDSNPrintSRC";
   private static final String RSKIPDBCSCHK="RSkipDBCSChk";
   private static final String RNODBCSCHK="RNoDBCSChk";
   private static final String SPSKIPDBCS="SPSkipDBCS";
   private static final String TBSKIPDBCS="TBSkipDBCS";
   private static final String PDSNPRINTSRCSFTALL="PDSNPrintSRCSFTALL";

   private static final String RINSERTSHIFT="RInsertShift";
   private static final String RINSERTALL="RInsertAll";
   private static final String SPINSERTSHIFT="SPInsertShift";
   private static final String TBINSERTSHIFT="TBInsertShift";

   private static final String RPRINTALL="RPrintAll";

   // Symbolic values identifing the values of the fields
   //    Character, dump, or hex

   private static final String SV_NOVALUE="";
   /**
    * The keyword values end in a space, as do the FROM, TO, SKIP and COUNT templates below. The
    * bare KEY, ADDRESS and NUMBER values carry no space because they are only combo values,
    * compared in stateChange and validateOptionsPanel.
    */
   private static final String SV_CHARACTER="CHARACTER ";
   private static final String SV_DUMP="DUMP ";
   private static final String SV_HEX="HEX ";

   // Symbolic values identifing the values for DBCS
   //

   private static final String SV_DBCS="DBCS ";
   private static final String SV_NODBCSCHECK="NODBCSCHECK ";
   private static final String SV_INSERTALL="INSERTALL ";

   // Symbolic value for the skip DBCS Check and Insert Shift Table
   //

   private static final String SV_SKIPDBCSCHECK="r:(% %)#t:SKIPDBCSCHECK(%%) #c0:%%#c1:%%";
   private static final String SV_INSERTSHIFT="r:(% %)#t:INSERTSHIFT(%%) #c0:%%#c1:%%";

   // Symbolic values identifing the values in the FROM and TO fields
   //    Key, address, or number

   private static final String SV_KEY="KEY";
   private static final String SV_ADDRESS="ADDRESS";
   private static final String SV_NUMBER="NUMBER";

   /**
    * stateChange assigns one of these templates to TFFrom and TFTo, picked by the chosen range
    * type. A blank range type clears both fields instead.
    */
   private static final String SV_FROMKEY="FROMKEY(%%) ";
   private static final String SV_FROMADDRESS="FROMADDRESS(%%) ";
   private static final String SV_FROMNUMBER="FROMNUMBER(%%) ";

   private static final String SV_TOKEY="TOKEY(%%) ";
   private static final String SV_TOADDRESS="TOADDRESS(%%) ";
   private static final String SV_TONUMBER="TONUMBER(%%) ";

   private static final String SV_SKIP="SKIP(%%) ";
   private static final String SV_COUNT="COUNT(%%) ";

   /**
    * setupPanels appends 1, 2 and 3 to this prefix to read the labels for the three non-blank
    * combo entries.
    */
   private static final String CBI_FROM="ToolDSPrintFrmCB";

   private static final String STATE_SELECTED="Selected";
   private static final String STATE_DISABLED="Disabled";

   private static final Bundle local_bundle = Ks3Bundle.getBundle();

   private static final Font TABLE_FONT =new Font("Dialog",Font.PLAIN,12);

   /**
    * Column headers are read from the bundle once, when the class is loaded, and shared by every
    * dialog instance.
    */
   private static final String PRINT_INSHIFTA_COLUMN   = local_bundle.getString("PRINT_INSHIFT_NAME1_COLUMN");
   private static final String PRINT_INSHIFTB_COLUMN   = local_bundle.getString("PRINT_INSHIFT_NAME2_COLUMN");

   private static final String PRINT_SKPDBCSA_COLUMN   = local_bundle.getString("PRINT_SKPDBCS_NAME1_COLUMN");
   private static final String PRINT_SKPDBCSB_COLUMN   = local_bundle.getString("PRINT_SKPDBCS_NAME2_COLUMN");

   /**
    * Preferred size shared by both table scroll panes; their horizontal scroll bar is never shown.
    */
   private static final int DEF_SCRLL_WIDTH = 200;
   private static final int DEF_SCRLL_HEIGHT = 37;

   /**
    * Kept as fields because setupPanels, stateChange and the row validator work on these tables
    * and panes directly rather than looking them up by name.
    */
   private GTable skipTable;
   private GComponent skipScroll;
   private GTable shiftTable;
   private GComponent shiftScroll;

   private GComboBox gcRangeType;
   private GComponent gcFrom;
   private GComponent gcTo;

// ==========================================================
// Constructor
// ==========================================================

   public ToolDSPrintDialog() {
   }

   /**
    * Constructor
    * @param frame frame
    * @param originNode origin node
    * @param dsn dsn
    */
   public ToolDSPrintDialog(Container frame,String originNode,String dsn) {
      super(frame,originNode,dsn);
   }


   public ToolDSPrintDialog(int buttons,Hashtable context,Object[] targets) {
      super(buttons,context,targets);
   }

   /**
    * The dialog's resource keys and command names are stored before the base method runs.
    */
   protected void setDialogParms() {
      setOptionPanelSer("TOOL_DS_PRINT_SER");
      setDialogTitle("TOOL_DS_PRINT_TITLE");
      setHelpPage("TOOL_DS_PRINT_HELP");
      setFacilityName(FACILITYNAME);
      setCommandName(COMMANDNAME);
      super.setDialogParms();
   }

   /**
    * The base fields are defined first, then this dialog's fields. Each field's selected value,
    * initial state, validation rule and select-action flag is set right after newField or
    * newComboBox creates it.
    */
   protected void loadFieldDef() {

   super.loadFieldDef();

   GComponent gc;

// Character, dump, or hex
//

   gc = newField(RCHAR);
   gc.setSelectedValue(SV_CHARACTER);

   gc = newField(RDUMP);
   gc.setSelectedValue(SV_DUMP);
   // DUMP is the preselected output format; CHARACTER and HEX only supply their keyword when
   // chosen.
   gc.setInitState(STATE_SELECTED);

   gc = newField(RHEX);
   gc.setSelectedValue(SV_HEX);

// FROM KEY TO KEY
//    RFromTo

   gc = newField(RFROMTO);
   gc.setSelectAction(true);  // have the dialog call us whenever the state changes

// CBRangeType, TFFrom, and TFTo

   gcRangeType = newComboBox(CBRANGETYPE);
   // The combo starts disabled with the blank entry. The CBRANGETYPE branch of stateChange does
   // nothing while it stays disabled.
   gcRangeType.setInitState(STATE_DISABLED);
   gcRangeType.setSelectedValue(SV_NOVALUE);
   gcRangeType.setSelectAction(true);

//       FromTo panel

   gc = newField(PFROMTO);
   gc.setInitState(STATE_DISABLED);

   gcFrom = newField(TFFROM);
   gcTo = newField(TFTO);


//    RStartEnd
//    PDSNPrintSkipSRC

   gc = newField(RSTARTEND);
   gc.setSelectAction(true);   // have the dialog stateChange() method called when state changes

   gc = newField(PDSNPRINTSKIPSRC);
   gc.setInitState(STATE_DISABLED);

//    TFStart
   gc = newField(TFSTART);
   // TFStart carries the SKIP template and TFRecsToPrint the COUNT template, each with the same
   // numeric range rule.
   gc.setSelectedValue(SV_SKIP);
   gc.setValidationRule("R[0,4294967295]");

//    TFRecsToPrint

   gc = newField(TFRECSTOPRINT);
   gc.setSelectedValue(SV_COUNT);
   gc.setValidationRule("R[0,4294967295]");

// Print all

   gc = newField(RPRINTALL);
   gc.setSelectAction(true);  // have the dialog call us whenever the state changes
   // Print-all starts selected, so the first stateChange(null) disables both the from/to panel and
   // the skip/count panel.
   gc.setInitState(STATE_SELECTED);

// DBCS

   gc = newField(CDBCS);
   // Toggling this check box makes stateChange enable or disable both DBCS sub-panels and the
   // offset tables.
   gc.setSelectedValue(SV_DBCS);
   gc.setSelectAction(true);

//    PDSNPrintSRC

   gc = newField(PDSNPRINTSRC);
   gc.setInitState(STATE_DISABLED);

//    RSkipDBCSChk

   gc = newField(RSKIPDBCSCHK);
   gc.setSelectAction(true);
   // Skip-DBCS-check starts selected, so the skip table becomes usable as soon as DBCS is turned
   // on.
   gc.setInitState(STATE_SELECTED);

//    RNoDBCSChk

   gc = newField(RNODBCSCHK);
   gc.setSelectAction(true);
   gc.setSelectedValue(SV_NODBCSCHECK);

//    SPSkipDBCS
//    TBSkipDBCS

   skipScroll = newField(SPSKIPDBCS);
   skipTable = newTable(TBSKIPDBCS);
   // Each cell must meet the numeric rule, the table grows to at most 255 rows, and rtValidator
   // also checks each row as a whole.
   skipTable.setValidationRule("c:R[0,999999999]");
   skipTable.setSelectedValue(SV_SKIPDBCSCHECK);
   skipTable.setNumberOfMaxGrowableRows(255);
   skipTable.setGIExpression(rtValidator);


//    PDSNPrintSRCSFTALL

   gc = newField(PDSNPRINTSRCSFTALL);
   gc.setInitState(STATE_DISABLED);

//    RInsertShift

   gc = newField(RINSERTSHIFT);
   gc.setSelectAction(true);
   gc.setInitState(STATE_SELECTED);
   
//    RInsertAll

   gc = newField(RINSERTALL);
   gc.setSelectAction(true);
   gc.setSelectedValue(SV_INSERTALL);
   
//    SPInsertShift
//    TBInsertShift

   shiftScroll = newField(SPINSERTSHIFT);
   shiftTable = newTable(TBINSERTSHIFT);
   // Built the same way as the skip table. rtValidator recognises this table by its component name
   // and adds the odd-difference check.
   shiftTable.setValidationRule("c:R[0,999999999]");
   shiftTable.setSelectedValue(SV_INSERTSHIFT);
   shiftTable.setNumberOfMaxGrowableRows(255);
   shiftTable.setGIExpression(rtValidator);
   
}

   /**
    * setupPanels is called immediately after initGraphics has build the panel
    * objects but before the window is presented.
    *
    */
   protected void setupPanels() {

      // The base panels must exist before the inner tab titles and the lists below can be set.
      super.setupPanels();

      Hashtable ht = new Hashtable();
      ht.put(PPRINT, "ToolDSPrintPrintTab");
      ht.put(PDBCS, "ToolDSPrintDBCSTab");
      GDialogUtils.globalizeInnerTabTitles(this, TPPRINTTABS, ht);

      // The following feed the combo box fields.

      Object[][] printFromArray = {
       { SV_NOVALUE, SV_NOVALUE },
       { appBundle.getString(CBI_FROM + "1"), SV_KEY },
       { appBundle.getString(CBI_FROM + "2"), SV_ADDRESS },
       { appBundle.getString(CBI_FROM + "3"), SV_NUMBER }
       };
       // Each row pairs a label with the value that stateChange and validateOptionsPanel compare.
       // The first row is blank on both sides and stands for no range type.
       gcRangeType.setListItems(printFromArray);

//    load the DBCS skip table
      JScrollPane skpsp = (JScrollPane)skipScroll.getComponent();
      skpsp.setPreferredSize(new Dimension(DEF_SCRLL_WIDTH,DEF_SCRLL_HEIGHT));
      skpsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      skpsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      String[] skpViewNames= {PRINT_SKPDBCSA_COLUMN,PRINT_SKPDBCSB_COLUMN};
      skipTable.setColumnNames(skpViewNames);
      // Each table starts with one empty row and disabled; stateChange enables it when DBCS and
      // the matching radio button are selected.
      skipTable.addDataRow(new Object[] {"",""});
      skipTable.disable();

      //    load the DBCS insert shift table
      JScrollPane sftsp = (JScrollPane)shiftScroll.getComponent();
      sftsp.setPreferredSize(new Dimension(DEF_SCRLL_WIDTH,DEF_SCRLL_HEIGHT));
      sftsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      sftsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      String[] sftViewNames= {PRINT_INSHIFTA_COLUMN,PRINT_INSHIFTB_COLUMN};
      shiftTable.setColumnNames(sftViewNames);
      shiftTable.addDataRow(new Object[] {"",""});
      shiftTable.disable();
      
   }

   /**
    * Calling stateChange with null runs every branch, so the panels agree with the initial states
    * before the dialog appears.
    */
   protected void beforeDisplay() {
      super.beforeDisplay();
      stateChange(null);
   }

/**
 * Called before the dialog is displayed (with null) and whenever a field
 * with a select action changes; enables or disables the dependent fields.
 */
protected void stateChange(GComponent gc) {

   // A field that is not enabled cannot be selected, so there is no work to do for it.

   
   
// FROMTO
//

if (gc==null || gc.getCompName().equals(RFROMTO)) {
   // With null or the from/to radio as the source, choosing from/to opens its panel and closes the
   // skip/count panel.
   GComponent gcRFROMTO = getGComponent(RFROMTO);
   if (gcRFROMTO.isSelected() && gcRFROMTO.isEnabled()) {
      GComponent gc2;
      gc2=getGComponent(PDSNPRINTFROMSRC); gc2.enable();

// keep the FromTo panel disabled while no range type is chosen
//

      GComboBox.Item item=gcRangeType.getSelectedItem();
      // With no range type chosen, the FROM/TO fields stay disabled even though their parent panel
      // is open.
      if (item.getValue().toString().equals(SV_NOVALUE)) {
         gc2=getGComponent(PFROMTO); gc2.disable();
      }
      gc2=getGComponent(PDSNPRINTSKIPSRC); gc2.disable();
   }

}
// STARTEND
//
if (gc==null || gc.getCompName().equals(RSTARTEND)) {

   GComponent gcRSTARTEND = getGComponent(RSTARTEND);
   if (gcRSTARTEND.isSelected() && gcRSTARTEND.isEnabled()) {

      GComponent gc2;
      // Start/count is the opposite of from/to: the from/to panel is closed and the skip/count
      // panel is opened.
      gc2=getGComponent(PDSNPRINTFROMSRC); gc2.disable();
      gc2=getGComponent(PDSNPRINTSKIPSRC); gc2.enable();
   }
}

// ALL RECORDS
//
if (gc==null || gc.getCompName().equals(RPRINTALL)) {

   // Print-all closes both range panels; the FromTo panel is closed only while the combo is blank.
   GComponent gcRPRINTALL = getGComponent(RPRINTALL);
   if (gcRPRINTALL.isSelected() && gcRPRINTALL.isEnabled()) {

      GComponent gc2;
      gc2=getGComponent(PDSNPRINTFROMSRC); gc2.disable();

// keep the FromTo panel disabled while no range type is chosen
//

      GComboBox.Item item=gcRangeType.getSelectedItem();
      if (item.getValue().toString().equals(SV_NOVALUE)) {
         gc2=getGComponent(PFROMTO); gc2.disable();
      }
      gc2=getGComponent(PDSNPRINTSKIPSRC); gc2.disable();
   }

}

// CBRANGETYPE
//
   // The FROM and TO fields get the keyword and validation rule of the chosen range type;
   // with no range type they are cleared.

   if (gc==null || gc.getCompName().equals(CBRANGETYPE)) {
      // The branches below compare the combo value with each range type in turn, so exactly one of
      // them applies. For example, choosing NUMBER enables the panel and gives TFFrom the
      // FROMNUMBER template with the RANGENUMBER rule.
      if (gcRangeType.isEnabled()) {
         GComboBox.Item item=gcRangeType.getSelectedItem();
         if (item.getValue().toString().equals(SV_KEY)) {
            GComponent gc2 = getGComponent(PFROMTO); gc2.enable();
            gc2=getGComponent(TFFROM); gc2.setSelectedValue(SV_FROMKEY); gc2.setValidationRule("L[255]");
            gc2=getGComponent(TFTO); gc2.setSelectedValue(SV_TOKEY); gc2.setValidationRule("L[255]");
         }
         if (item.getValue().toString().equals(SV_ADDRESS)) {
            GComponent gc2 = getGComponent(PFROMTO); gc2.enable();
            gc2=getGComponent(TFFROM); gc2.setSelectedValue(SV_FROMADDRESS); gc2.setValidationRule("P[RANGEADDRESS]");
            gc2=getGComponent(TFTO); gc2.setSelectedValue(SV_TOADDRESS); gc2.setValidationRule("P[RANGEADDRESS]");
         }
         if (item.getValue().toString().equals(SV_NUMBER)) {
            GComponent gc2 = getGComponent(PFROMTO); gc2.enable();
            gc2=getGComponent(TFFROM); gc2.setSelectedValue(SV_FROMNUMBER); gc2.setValidationRule("P[RANGENUMBER]");
            gc2=getGComponent(TFTO);  gc2.setSelectedValue(SV_TONUMBER); gc2.setValidationRule("P[RANGENUMBER]");
         }
         // The blank choice closes the panel and resets both fields to the empty value, so no FROM
         // or TO keyword is left over.
         if (item.getValue().toString().equals(SV_NOVALUE)) {
            GComponent gc2 = getGComponent(PFROMTO); gc2.disable();
            gc2=getGComponent(TFFROM); gc2.setSelectedValue(SV_NOVALUE);
            gc2=getGComponent(TFTO);  gc2.setSelectedValue(SV_NOVALUE);
         }
      }
   }

// CDBCS
//

   GComponent gcCDBCS = getGComponent(CDBCS);

   // This branch matches the DBCS check box by identity rather than by component name.
   if (gc==null || gc==gcCDBCS) {

      if (gcCDBCS.isSelected()) {

         GComponent gc2;

         gc2=getGComponent(PDSNPRINTSRC); gc2.enable();
         gc2=getGComponent(PDSNPRINTSRCSFTALL); gc2.enable();

         // Each table follows its own radio button, so switching DBCS back on restores whichever
         // table was chosen before.
         gc2=getGComponent(RSKIPDBCSCHK);
         if (!gc2.isSelected()) {
            skipTable.disable();
         }else
            skipTable.enable();

         gc2=getGComponent(RINSERTSHIFT);
         if (!gc2.isSelected()) {
            shiftTable.disable();
         }else
            shiftTable.enable();

      }else{    //Disable
         GComponent gc2;

         gc2=getGComponent(PDSNPRINTSRC); gc2.disable();
         gc2=getGComponent(PDSNPRINTSRCSFTALL); gc2.disable();

         skipTable.disable();
         shiftTable.disable();
      }
   }

// RSKIPDBCSCHK
//
if (gc==null || gc.getCompName().equals(RSKIPDBCSCHK)) {

   // These radio branches run after the DBCS branch. When they run with null and their radio is
   // selected and enabled, they can re-enable a table that the DBCS branch just disabled.
   GComponent gcRSKIPDBCSCHK = getGComponent(RSKIPDBCSCHK);
   if (gcRSKIPDBCSCHK.isSelected() && gcRSKIPDBCSCHK.isEnabled()) {
      skipTable.enable();
   }

}
// RNODBCSCHK
//
if (gc==null || gc.getCompName().equals(RNODBCSCHK)) {

   GComponent gcRNODBCSCHK = getGComponent(RNODBCSCHK);
   // Choosing no-DBCS-check turns the skip table off; the matching skip radio turns it on.
   if (gcRNODBCSCHK.isSelected() && gcRNODBCSCHK.isEnabled()) {
      skipTable.disable();
   }
}

// RINSERTSHIFT
//
if (gc==null || gc.getCompName().equals(RINSERTSHIFT)) {
   
   GComponent gcRINSERTSHIFT = getGComponent(RINSERTSHIFT);
   if (gcRINSERTSHIFT.isSelected() && gcRINSERTSHIFT.isEnabled()) {
      shiftTable.enable();
   }

}   

// RINSERTALL
//
if (gc==null || gc.getCompName().equals(RINSERTALL)) {
   
   // Insert-all turns the shift table off, and insert-shift turns it back on.
   GComponent gcRINSERTALL = getGComponent(RINSERTALL);
   if (gcRINSERTALL.isSelected() && gcRINSERTALL.isEnabled()) {
      shiftTable.disable();
   }
}

}

   /**
    * Fields marked with setSelectAction(true) end up here; the base handling runs first, then the
    * enable rules.
    */
   public void selectAction(GComponent gc) {
      super.selectAction(gc);
      stateChange(gc);
   }

   public boolean validateOptionsPanel() {
      
      // If the base checks fail, the result is false and the range check below is skipped.
      if (!super.validateOptionsPanel()) {
         return false;
      }

      // FROMTO 
      //  validate TO value is greater than FROM value
      //
      // If a FROM/TO range of type ADDRESS or NUMBER is selected,
      //             the TFFrom value must be less than the TFTo value

      GComponent gcRFROMTO = getGComponent(RFROMTO);
      if (gcRFROMTO.isSelected() && gcRFROMTO.isEnabled()) {
         GComboBox.Item item=gcRangeType.getSelectedItem();
         // Only ADDRESS and NUMBER ranges are compared; KEY values and blank fields pass through
         // unchecked.
         if (item.getValue().toString().equals(SV_ADDRESS) || item.getValue().toString().equals(SV_NUMBER)) {
            GComponent gcFrom = getGComponent(TFFROM);
            String from=gcFrom.getText();
            GComponent gcTo = getGComponent(TFTO);
            String to=gcTo.getText();
            long valueFrom=0;
            long valueTo=0;

            if (!to.trim().equals("") && !from.trim().equals("")) {
               from=from.trim();
               to=to.trim();
               // A value starting with B or X is read as binary or hex between the two-character
               // prefix and the last character. For example, X'1F' gives "1F", which parses to 31,
               // and B'101' gives 5; other values are parsed as decimal.
               if (  from.toUpperCase().startsWith("B")) {
                  valueFrom=Long.parseLong(from.substring(2, from.length()-1), 2) ;
               }else if (from.trim().toUpperCase().startsWith("X"))
                  valueFrom=Long.parseLong(from.substring(2, from.length()-1), 16) ;
               else
                  valueFrom=Long.parseLong(from);
               
               if (  to.toUpperCase().startsWith("B")) {
                  valueTo=Long.parseLong(to.substring(2, to.length()-1), 2) ;
               }else if (to.trim().toUpperCase().startsWith("X"))
                  valueTo=Long.parseLong(to.substring(2, to.length()-1), 16) ;
               else
                  valueTo=Long.parseLong(to);
   
               // Equal values also fail. For example, FROM X'10' (16) and TO 16 flag the TO field.
               if (valueFrom >= valueTo) {
                  gcTo.getGPanel().setProblemField(gcTo);
                  // The message names both option labels. Setting the last message to null after
                  // the alert keeps it from being shown again.
                  MessageFormat fm = new MessageFormat(msgBundle.getString("KS3V051E"));
                  msgAlert(fm.format(new Object[] {appBundle.getString("ToolDSPrintFrmOption"), appBundle.getString("ToolDSPrintToOption")}));
                  setLastMsg( null );
                  return(false);
               }
            }
         }
      }
      return true;
   }

   /**
    * Shared by both DBCS tables through setGIExpression. It checks each row and stops at the first
    * bad row, marking the cell at fault.
    */
   transient GIExpressionEvaluator rtValidator = new GIExpressionEvaluator()
   {
      public boolean evaluateExpression(Object source) {

         if (source instanceof GTable)
         {
            GTable gTable = (GTable) source;
            for (int i=0;i<gTable.getNumberOfRows();i++)
            {
               // Rows with nothing in them are skipped, so the blank starting row never fails.
               if (gTable.isRowEmpty(i))
                  continue;

               String first = gTable.exportValueAt(i,0).trim();
               String second = gTable.exportValueAt(i,1).trim();

               // A half-filled row marks its empty cell with KS3V010E.
               if ((first.length()>0) && (second.length() == 0)) {
                  gTable.setProblemCell(i,1,false,"KS3V010E");
                  return false;
               }

               else if ((first.length() == 0) && (second.length()>0)) {
                  gTable.setProblemCell(i,0,false,"KS3V010E");
                  return false;
               }
               else {
                  int offset1 = -1;
                  int offset2 = -1;

                  try {
                     offset1 = Integer.parseInt(first);
                     offset2 = Integer.parseInt(second);
                  }
                  catch (NumberFormatException e) {
                     e.printStackTrace();
                  }

                  // The first offset must be below the second. For example, 7 and 4 mark column 0
                  // with KS3V025E.
                  if (offset1 >= offset2) {
                     gTable.setProblemCell(i,0,false,"KS3V025E");
                     return false;
                  }
                  // For the insert-shift table the gap must also be odd. For example, 4 and 7 (gap
                  // 3) pass, but 4 and 8 (gap 4) fail.
                  if (gTable.getCompName().equals("TBInsertShift")) {
                     if (Math.abs(offset2 - offset1)%2 == 0) {
                        gTable.setProblemCell(i,0,false,"KS3V025E");
                        return false;
                     }
                  }
               }
            }
         }
         // Reaching here means every non-empty row passed, or the source was not a table.
         return true;
         
      }
   };

}
