/*
 * Builds the option text of an IDCAMS DEFINE command for a cluster from a dialog with three inner
 * tabs, for the cluster, data and index parameters. loadFieldDef creates each field with its
 * output template and rules. It files each field into one command list per tab and into the
 * dependency lists. setupPanels then fills the combos, the volume tables and the tab titles.
 * stateChange runs once from beforeDisplay and again from selectAction, and enables the unit and
 * key fields from the combo choices. getOptionsString walks the three command lists in order,
 * folding paired fields into single keyword groups, and emits CLUSTER(...), DATA(...), INDEX(...)
 * and then the catalog parameter.
 */
package candle.ks3.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComboBox;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GIExpressionEvaluator;
import candle.ks3.generic.GTable;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import java.awt.Container;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JScrollPane;

/** 
 * DSDefineClusterDialog       - a class to define DEFINE CLUST dataset dialog
 * 
 */
public class ToolDSDefineClusterDialog extends ToolBaseDialog implements KfwIds, Ks3Ids
{
  /**
   * Each constructor only passes its arguments to the matching ToolBaseDialog constructor; no
   * fields are set up here.
   */
  public ToolDSDefineClusterDialog()
  {
    super();
  }

  public ToolDSDefineClusterDialog(Container frame, String originNode,
      String dsn)
  {
    super(frame, originNode, dsn);
  }

  public ToolDSDefineClusterDialog(int winType, Hashtable context, Object[] data)
  {
    super(winType, context, data);
  }

  /**
   * Assigns the resource keys for option panel, title and help page and names the facility and
   * command before the base step runs, so those values are already in place when it does.
   */
  protected void setDialogParms()
  {
    setOptionPanelSer("TOOL_DS_DEFINECLUSTER_SER");
    setDialogTitle("TOOL_DS_DEFINECLUSTER_TITLE");
    setHelpPage("TOOL_DS_DEFINECLUSTER_HELP");
    setFacilityName("IDCAMS");
    setCommandName("DEFINE");
    super.setDialogParms();
  }

  /**
   * Base definitions run first. Components added to cluCmdsParms, datCmdsParms or idxCmdsParms are
   * exported in list order by getTabStringFromList, so the add order here fixes the parameter
   * order in the command. Partner fields such as primary and secondary units stay out of those
   * lists and reach the output only through their lead field.
   */
  protected void loadFieldDef()
  {
    super.loadFieldDef();
    GComponent gc = null;

    // The name is the first cluster parameter, so its template has no leading space, while the
    // later templates start with one to separate them.
    gc = newField("ClusterName");
    gc.setSelectedValue("NAME(%^U%)");
    gc.setValidationRule("P[REQ_DSN]");
    gc.setConversionRule("TA[']");
    cluCmdsParms.add(gc);

    // Kept as a field because clusterModelSpecified reads it; a model lifts both the unit checks
    // and the volume requirement.
    cluModel = newField("ClusterModel");
    cluModel.setSelectedValue(" MODEL(%^U%)");
    cluModel.setValidationRule("P[DSN]");
    cluModel.setConversionRule("TA[']");
    cluCmdsParms.add(cluModel);

    // The unit type combo controls cluUnitsDeps in stateChange and, in the output, stands for the
    // whole space group with cluPrimary and cluSecondary as its values.
    cluUnitType = (GComboBox)newField("ClusterUnitType");
    cluUnitType.setSelectAction(true);
    cluPrimary = newField("CluPrimaryUnit");
    cluPrimary.setValidationRule("N");
    cluUnitsDeps.add(cluPrimary);
    cluSecondary = newField("CluSecondaryUnit");
    cluSecondary.setValidationRule("N");
    cluUnitsDeps.add(cluSecondary);
    
    // Added only after MODEL, so the space group follows it in the CLUSTER text.
    cluCmdsParms.add(cluUnitType);

    cluVolScroll = newField("CluScrollPane");
    cluVolTable = (GTable)newField("CLUVolume");
    cluVolTable.setSelectedValue(" c0:VOLUMES(%,^U%)"); // table selected value is bracket
    cluVolTable.setValidationRule("c0:P[VOLSER]");
    // Only the cluster volume table gets rtValidator; the data and index tables are consulted
    // through bothHasVolumes.
    cluVolTable.setGIExpression(rtValidator);
    cluCmdsParms.add(cluVolTable);

    gc = newField("ClusterCtlintvl");
    gc.setSelectedValue(" CONTROLINTERVALSIZE(%%)");
    gc.setValidationRule("R[0,4073741824]");
    cluCmdsParms.add(gc);
    
    gc = newField("ClusterBuffSp");
    gc.setSelectedValue(" BUFFERSPACE(%%)");
    gc.setValidationRule("P[RANGENUMBER]");
    cluCmdsParms.add(gc);

    // Read by validateOptionsPanel: a data class, like a model, removes the need for a unit type
    // and primary amount.
    cluDataCls = newField("ClusterDataCls");
    cluDataCls.setSelectedValue(" DATACLASS(%^U%)");
    cluDataCls.setValidationRule("P[SCLASS]");
    cluCmdsParms.add(cluDataCls);

    gc = newField("ClusterAcctInfo");
    gc.setSelectedValue(" ACCOUNT(%^U%)");
    cluCmdsParms.add(gc);

    gc = newField("ClusterMgtCls");
    gc.setSelectedValue(" MANAGEMENTCLASS(%^U%)");
    gc.setValidationRule("P[SCLASS]");
    cluCmdsParms.add(gc);

    gc = newField("ClusterOwner");
    gc.setValidationRule("P[SCLASS]");
    gc.setSelectedValue(" OWNER(%^U%)");
    cluCmdsParms.add(gc);

    gc = newField("ClusterStorCls");
    gc.setSelectedValue(" STORAGECLASS(%^U%)");
    gc.setValidationRule("P[SCLASS]");
    cluCmdsParms.add(gc);

    gc = newField("ClsCluErase");
    gc.setSelectedValue(" ERASE");
    cluCmdsParms.add(gc);

    gc = newField("ClsCluReCatlg");
    gc.setSelectedValue(" RECATALOG");
    cluCmdsParms.add(gc);

    gc = newField("ClsCluReUse");
    gc.setSelectedValue(" REUSE");
    cluCmdsParms.add(gc);

    cluSpanned = newField("ClsCluSanned");
    cluSpanned.setSelectedValue(" SPANNED");
    cluCmdsParms.add(cluSpanned);
  
    gc = newField("ClsCluSpeed");
    gc.setSelectedValue(" SPEED");
    cluCmdsParms.add(gc);

    cluDataOrgType = (GComboBox)newField("ClusterOrgType");
    cluDataOrgType.setSelectedValue(" %%");
    cluCmdsParms.add(cluDataOrgType);
    // Its selection also decides in stateChange whether the key length and offset fields are
    // usable.
    cluDataOrgType.setSelectAction(true);

    // In no command list; getOptionInnerTabsString appends its export after all three groups,
    // outside CLUSTER(...).
    cluCatlg = newField("ClusterCatlg");
    cluCatlg.setValidationRule("P[DSN]");
    cluCatlg.setSelectedValue(" CATALOG(%%)");
    cluCatlg.setConversionRule("TA[']");

    gc = newField("DSDefClsDatNam");

    gc = newField("CluDataName");
    gc.setSelectedValue("NAME(%^U%)");
    gc.setValidationRule("P[DSN]");
    gc.setConversionRule("TA[']");
    datCmdsParms.add(gc);

    gc = newField("CluDataModel");
    gc.setSelectedValue(" MODEL(%^U%)");
    gc.setValidationRule("P[DSN]");
    gc.setConversionRule("TA[']");
    datCmdsParms.add(gc);

    datUnitType = (GComboBox)newField("CluDataUnitType");
    datUnitType.setSelectAction(true);
    datCmdsParms.add(datUnitType);
    datPrimary = newField("CluDataPrimaryUnit");
    datPrimary.setValidationRule("N");
    datUnitsDeps.add(datPrimary);
    datSecondary = newField("CluDataSecondaryUnit");
    datUnitsDeps.add(datSecondary);
    datSecondary.setValidationRule("N");

    datVolScroll = newField("CluDataScrollPane");
    datVolTable = (GTable)newField("DATVolume");
    datVolTable.setSelectedValue(" c0:VOLUMES(%,^U%)"); //table selected value is bracket
    datVolTable.setValidationRule("c0:P[VOLSER]");
    datCmdsParms.add(datVolTable);

    gc = newField("CluDataCtlintvl");
    gc.setSelectedValue(" CONTROLINTERVALSIZE(%%)");
    gc.setValidationRule("R[0,4073741824]");
    datCmdsParms.add(gc);
       
    gc = newField("CluDataBuffSp"); // field datCmdsParms
    gc.setSelectedValue(" BUFFERSPACE(%%)");
    gc.setValidationRule("P[RANGENUMBER]");
    datCmdsParms.add(gc);

    // Leads the RECORDSIZE group; datMaximum is in no command list and appears only inside that
    // group.
    datAverage = newField("CluDataAvg"); // field datCmdsParms
    datAverage.setValidationRule("R[0,4073741824]");
    datRecSzDeps.add(datAverage);
    datCmdsParms.add(datAverage);
 
    datMaximum = newField("CluDataMax");
    datMaximum.setValidationRule("R[0,4073741824]");
    datRecSzDeps.add(datMaximum);
    
    // Leads the FREESPACE group with datCAPer as the second value.
    datCIPer = newField("CluDataCiPer");
    datCIPer.setValidationRule("R[0,100]");
    datFreeSpDeps.add(datCIPer);
    datCmdsParms.add(datCIPer);

    datCAPer = newField("CluDataCaPer");
    datCAPer.setValidationRule("R[0,100]");
    datFreeSpDeps.add(datCAPer);

    datCrxReg = (GComboBox)newField("CluDataCrxReg");
    // datCrxReg leads the SHAREOPTIONS group and datCrxSys supplies the second value; datCrxSys is
    // in no command list.
    datShrOptsDeps.add(datCrxReg);
    datCmdsParms.add(datCrxReg);

    datCrxSys = (GComboBox)newField("CluDataCrxSys");
    datShrOptsDeps.add(datCrxSys);

    // The length and offset labels join datKeysDeps with their fields, so stateChange enables and
    // disables label and field together.
    gc = newField("DSDefClsDatLen");
    datKeysDeps.add(gc);
    datLength = newField("CluDataLength");
    datLength.setValidationRule("R[1,255]");
    datKeysDeps.add(datLength);
    // Leads the KEYS group with datOffset as the second value.
    datCmdsParms.add(datLength);
   
    gc = newField("DSDefClsDatOffSet");
    datKeysDeps.add(gc);
    datOffset = newField("CluDataOffset");
    datOffset.setValidationRule("R[0,32760]");
    datKeysDeps.add(datOffset);
       
    gc = newField("ClsDatErase");    // field cmdsParms
    gc.setSelectedValue(" ERASE");
    datCmdsParms.add(gc);
       
    gc = newField("ClsDatReUse");
    gc.setSelectedValue(" REUSE");
    datCmdsParms.add(gc);

    datSpanned = newField("ClsDatSpanned");
    datSpanned.setSelectedValue(" SPANNED");
    datCmdsParms.add(datSpanned);
  
    gc = newField("ClsDatSpeed");
    gc.setSelectedValue(" SPEED");
    datCmdsParms.add(gc);

    //set fields into IdxPanel
    gc = newField("CluIndexName");
    gc.setSelectedValue("NAME(%^U%)");
    gc.setValidationRule("P[DSN]");
    gc.setConversionRule("TA[']");
    idxCmdsParms.add(gc);

    gc = newField("CluIndexModel");
    gc.setSelectedValue(" MODEL(%^U%)");
    gc.setValidationRule("P[DSN]");
    gc.setConversionRule("TA[']");
    idxCmdsParms.add(gc);
   
    idxUnitType = (GComboBox)newField("CluIndexUnitType");
    idxUnitType.setSelectAction(true);
    idxCmdsParms.add(idxUnitType);
    idxPrimary = newField("CluIndexPrimaryUnit");
    idxPrimary.setValidationRule("N");
    idxUnitsDeps.add(idxPrimary);
    idxSecondary = newField("CluIndexSecondaryUnit");
    idxSecondary.setValidationRule("N");
    idxUnitsDeps.add(idxSecondary);

    idxVolScroll = newField("CluIndexScrollPane");
    idxVolTable = (GTable)newField("IDXVolume");    // field idxCmdsParms
    idxVolTable.setSelectedValue(" c0:VOLUMES(%,^U%)"); //table selected value is bracket
    idxVolTable.setValidationRule("c0:P[VOLSER]");
    idxCmdsParms.add(idxVolTable);

    gc = newField("CluIndexCtlintvl");
    gc.setSelectedValue(" CONTROLINTERVALSIZE(%%)");
    gc.setValidationRule("R[0,4073741824]");
    idxCmdsParms.add(gc);
   
    // Same SHAREOPTIONS pairing as the data tab, with idxCrxSys as the second value.
    idxCrxReg = (GComboBox)newField("CluIndexCrxReg");
    idxShrOptsDeps.add(idxCrxReg);
    idxCmdsParms.add(idxCrxReg);

    idxCrxSys = (GComboBox)newField("CluIndexCrxSys");
    idxShrOptsDeps.add(idxCrxSys);

    gc = newField("ClsIdxReUse");
    gc.setSelectedValue(" REUSE");
    idxCmdsParms.add(gc);

    // Disable UnitsDeps fields as these should be enabled only when data unit types get selected
    for (int i = 0; i < cluUnitsDeps.size(); i++)
    {
      // Every primary and secondary unit field starts disabled; stateChange enables a group once
      // its unit type combo shows a non-blank choice.
      GComponent comp = (GComponent)cluUnitsDeps.get(i);
      comp.setInitState("Disabled");
    }

    for (int i = 0; i < datUnitsDeps.size(); i++)
    {
      GComponent comp = (GComponent)datUnitsDeps.get(i);
      comp.setInitState("Disabled");
    }

    for (int i = 0; i < idxUnitsDeps.size(); i++)
    {
      GComponent comp = (GComponent)idxUnitsDeps.get(i);
      comp.setInitState("Disabled");
    }

  }

  /**
   * Picks the component class by tag: the three volume tags give GTable and the eight combo tags
   * give GComboBox, matching the casts made in loadFieldDef; any other tag falls back to the base
   * class. A new tag cast in loadFieldDef has to be listed here as well.
   */
  public GComponent initCustomizableGComponent(String tag)
  {
    GComponent gc = null;
    if (tag.equals("CLUVolume") || tag.equals("DATVolume") || tag.equals("IDXVolume"))
    {
      gc = new GTable();
    }
    else if (tag.equals("ClusterUnitType") || tag.equals("ClusterOrgType")
            || tag.equals("CluDataUnitType") || tag.equals("CluDataCrxReg")
            || tag.equals("CluDataCrxSys") || tag.equals("CluIndexUnitType")
            || tag.equals("CluIndexCrxReg") || tag.equals("CluIndexCrxSys"))
    {
      gc = new GComboBox();
    }
    else
    {
      gc = super.initCustomizableGComponent(tag);
    }

    return gc;
  }

  /**
   * Runs after the base panels are built, inside a trace entry and exit, and finishes the combos,
   * volume tables and scroll panes created in loadFieldDef.
   */
  protected void setupPanels()
  {
    Function ras1 = null;
    ras1 = unit.entry(entryOf.Public, "setupPanels()");

    super.setupPanels();

    //update comp tab names, so they are externalized
    Hashtable altTabNames = new Hashtable();
    altTabNames.put("def_tab_01", "ToolDSDefCls_Clu_Tab");
    altTabNames.put("def_tab_02", "ToolDSDefCls_Dat_Tab");
    altTabNames.put("def_tab_03", "ToolDSDefCls_Idx_Tab");
    // Replaces the titles of inner tabs def_tab_01 to def_tab_03 in def_tab_pane_01 with text
    // looked up under the mapped keys.
    GDialogUtils.globalizeInnerTabTitles(this, "def_tab_pane_01", altTabNames);
                            
    //create ComboBox's item list as the following preference see panel 1. 
    cluUnitType.setListItems(GDialogUtils.createGComboBoxItems("ToolDSDefClsCluSpUnit", 5, appBundle));
    // The same five-entry list under ToolDSDefClsCluSpUnit is given to the data and index unit
    // combos too. stateChange treats a blank display string as no unit chosen.
    cluUnitType.setAsDefaultValue(DEF_VALUE);

    cluDataOrgType.setListItems(GDialogUtils.createGComboBoxItems("ToolDSDefClsCluDSOrg", 4, appBundle));
    cluDataOrgType.setAsDefaultValue(DEF_VALUE);
    
    //Set cluVol Scrollpane properties
    JScrollPane clusterScroll = (JScrollPane)cluVolScroll.getComponent();
    clusterScroll.setVerticalScrollBarPolicy(
      javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    clusterScroll.setHorizontalScrollBarPolicy(
      javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // No horizontal scrolling; the cluster pane is 113 by 70, wider than the 80 by 70 data and
    // index panes.
    clusterScroll.setPreferredSize(new Dimension(113, 70));
    
    //Set up cluVol Table properties
    cluVolTable.setColumnNames(new String[]
                               { appBundle.getString("ToolDSDefClsCluVols") });
    
    // Three blank starting rows; the index table below starts with five.
    for (int i = 0; i < 3; i++)
    {
      cluVolTable.addDataRow(new String[]
                             { DEF_VALUE });
    }
    // limit the number of growable rows to VOLS_MAX
    MessageFormat fm = new MessageFormat(msgBundle.getString("KS3U029I"));
    // The KS3U029I text is formatted once with VOLS_MAX, 59, and the same text is reused as the
    // row-limit message for all three tables.
    Object msgs[] =
              { VOLS_MAX };
    cluVolTable.setNumberOfMaxGrowableRows(VOLS_MAX, fm.format(msgs));
////////////////////////////////////////////////////////////////////////////////
    //create ComboBox's item list as the following preference see panel 2.
    datUnitType.setListItems(GDialogUtils.createGComboBoxItems("ToolDSDefClsCluSpUnit", 5, appBundle));
    datUnitType.setAsDefaultValue(DEF_VALUE);
    
    //Set datVol Scrollpane properties
    JScrollPane dataScroll = (JScrollPane)datVolScroll.getComponent();
    dataScroll.setVerticalScrollBarPolicy(
      javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    dataScroll.setHorizontalScrollBarPolicy(
      javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    dataScroll.setPreferredSize(new Dimension(80, 70));
       
    //Set up datVol Table properties
    datVolTable.setColumnNames(new String[]
                               { appBundle.getString("ToolDSDefClsDatVols") });
    
    for (int i = 0; i < 3; i++)
    {
      datVolTable.addDataRow(new String[]
                             { DEF_VALUE });
    }
    datVolTable.setNumberOfMaxGrowableRows(VOLS_MAX, fm.format(msgs));
    
    //create ComboBox's item list as the following preference see panel 2.
    datCrxSys.setListItems(CRXSYS_VALUES);
    // Both share-option combos of each tab use the five-row tables declared at the end, defaulting
    // to the blank row.
    datCrxSys.setAsDefaultValue(DEF_VALUE);
    
    datCrxReg.setListItems(CRXREG_VALUES);
    datCrxReg.setAsDefaultValue(DEF_VALUE);
////////////////////////////////////////////////////////////////////////////////
    //create ComboBox's item list as the following preference see panel 3.
    idxUnitType.setListItems(GDialogUtils.createGComboBoxItems("ToolDSDefClsCluSpUnit", 5, appBundle));
    idxUnitType.setAsDefaultValue(DEF_VALUE);
    
    //create ComboBox's item list as the following preference see panel 3.
    idxCrxSys.setListItems(CRXSYS_VALUES);
    idxCrxSys.setAsDefaultValue(DEF_VALUE);
    
    idxCrxReg.setListItems(CRXREG_VALUES);
    idxCrxReg.setAsDefaultValue(DEF_VALUE);
    
    //Set idxVol Scrollpane properties
    JScrollPane indexScroll = (JScrollPane)idxVolScroll.getComponent();
    indexScroll.setVerticalScrollBarPolicy(
      javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    indexScroll.setHorizontalScrollBarPolicy(
      javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    indexScroll.setPreferredSize(new Dimension(80, 70));
   
    //Set up idxVol Table properties
    idxVolTable.setColumnNames(new String[]
                               { appBundle.getString("ToolDSDefClsIdxVols") });
    
    for (int i = 0; i < 5; i++)
    {
      idxVolTable.addDataRow(new String[]
                             { DEF_VALUE });
    }
    // Same 59-row cap and message as the cluster and data tables.
    idxVolTable.setNumberOfMaxGrowableRows(VOLS_MAX, fm.format(msgs));
////////////////////////////////////////////////////////////////////////////////    
    ras1.exit();
  }

  /**
   * The unit fields were given the Disabled initial state in loadFieldDef whatever the combos
   * hold, so stateChange with null re-evaluates all four groups before display.
   */
  protected void beforeDisplay()
  {
    super.beforeDisplay();

    // Explicitly call for state change to correct the state.
    stateChange(null);
  }

  /**
   * Base checks run first and a failure there ends validation. When neither a model nor a data
   * class is given, a unit type and a primary amount become required. The first missing one is
   * marked as the problem field and KS3V010E is shown. Example: model and data class blank, unit
   * chosen, primary blank gives cluPrimary flagged and false. With a model present none of this is
   * checked.
   */
  public boolean validateOptionsPanel()
  {
    if (!super.validateOptionsPanel())
    {
      return false;
    }

    if (!clusterModelSpecified() 
        && cluDataCls.export().trim().equals(""))
    { // both cluModel and cluDataCls not specified check cluUnitType and cluPrimary
      if (cluUnitType.getText().equals(""))
      {
        cluUnitType.getGPanel().setProblemField(cluUnitType);
        msgAlert("KS3V010E");
        return false;
      }
      else if (cluPrimary.export().trim().equals(""))
      {
        cluPrimary.getGPanel().setProblemField(cluPrimary);
        msgAlert("KS3V010E");
        return false;
      }
    }

    return true;
  }

  /**
   * After the base handling, hands the component to stateChange so only the group it controls is
   * updated.
   */
  public void selectAction(GComponent comp)
  {
    super.selectAction(comp);

    stateChange(comp);
  }

  /**
   * A null component re-evaluates all four groups; otherwise only the block whose name matches
   * runs. Unit groups change only while their combo is enabled, so a disabled combo leaves its
   * partners as they are. Key fields are enabled only when the organization text equals the bundle
   * string ToolDSDefClsCluDSOrg0, and disabled for any other choice, blank included.
   */
  protected void stateChange(GComponent comp)
  {
    if (comp == null || comp.getCompName().equals("ClusterUnitType"))
    {
      if (cluUnitType.isEnabled())
      {
        if (cluUnitType.getSelectedItem().getDisplayString().equals(""))
        {
          GDialogUtils.disableComponents(cluUnitsDeps, false);
        }
        else
        {
          GDialogUtils.enableComponents(cluUnitsDeps);
        }
      }
    }

    if (comp == null || comp.getCompName().equals("CluDataUnitType"))
    {
      if (datUnitType.isEnabled())
      {
        if (datUnitType.getSelectedItem().getDisplayString().equals(""))
        {
          GDialogUtils.disableComponents(datUnitsDeps, false);
        }
        else
        {
          GDialogUtils.enableComponents(datUnitsDeps);
        }
      }
    }

    if (comp == null || comp.getCompName().equals("CluIndexUnitType"))
    {
      if (idxUnitType.isEnabled())
      {
        if (idxUnitType.getSelectedItem().getDisplayString().equals(""))
        {
          GDialogUtils.disableComponents(idxUnitsDeps, false);
        }
        else
        {
          GDialogUtils.enableComponents(idxUnitsDeps);
        }
      }
    }

    if (comp == null || comp.getCompName().equals("ClusterOrgType"))
    {
      if (cluDataOrgType.getText().equals(appBundle.getString("ToolDSDefClsCluDSOrg0")))
      {
        GDialogUtils.enableComponents(datKeysDeps);
      }
      else
      {
        GDialogUtils.disableComponents(datKeysDeps, false);
      }
    }
  }

  /**
   * Replaces the base option text with the grouped CLUSTER, DATA and INDEX string.
   */
  protected String getOptionsString()
  {
    return getOptionInnerTabsString();
  }
 ////////////////////////////////////////////////////// Generate String StartPoint
  private String getOptionInnerTabsString()
  {
    // Each tab's text is wrapped in its keyword only when non-empty, so an all-blank tab is left
    // out. The data and index texts are trimmed first, dropping the leading space left when a
    // later template comes first. Example: cluster text NAME(A), data text ' MODEL(B)', no index
    // fields gives ' CLUSTER(NAME(A)) DATA(MODEL(B))' plus the catalog export.
    String optStr = "";
    
    String cluStr = getTabStringFromList(cluCmdsParms);
    String datStr = getTabStringFromList(datCmdsParms);

    String idxStr = getTabStringFromList(idxCmdsParms);
    
    if (!cluStr.equals(""))
    {
      optStr += " CLUSTER(" + cluStr + ")";      
    }
    if (!datStr.equals(""))
    {
      optStr += " DATA(" + datStr.trim() + ")";      
    }
    if (!idxStr.equals(""))
    {
      optStr += " INDEX(" + idxStr.trim() + ")";      
    }
    // Appended last and outside the groups, even when all three groups are empty.
    optStr += cluCatlg.export();
    return optStr;
  }

  /**
   * Concatenates the exports of the listed components in order, skipping any that export nothing.
   * Lead components are recognized by name and replaced with the combined group from
   * buildComplexString. Because the test is on the lead's export only, a blank lead drops the
   * whole group even if its partner has a value.
   */
  private String getTabStringFromList(ArrayList listArray)
  {
    String tstr = "";

    Iterator itr = listArray.iterator();
    while (itr.hasNext())
    {
      GComponent gc = (GComponent)itr.next();

      // Build the string from cmdsParms
      if (!gc.export().equals(""))
      {
        if (gc.getCompName().equals("ClusterUnitType"))
        {
          tstr += buildComplexString(gc, cluPrimary, cluSecondary);
        }
        else if (gc.getCompName().equals("CluDataUnitType"))
        {
          tstr += buildComplexString(gc, datPrimary, datSecondary);
        }
        else if (gc.getCompName().equals("CluDataAvg"))
        {
          tstr += buildComplexString("RECORDSIZE", gc, datMaximum);
        }
        else if (gc.getCompName().equals("CluDataCiPer"))
        {
          tstr += buildComplexString("FREESPACE", gc, datCAPer);
        }
        else if (gc.getCompName().equals("CluDataCrxReg"))
        {
          tstr += buildComplexString("SHAREOPTIONS", gc, datCrxSys);
        }
        else if (gc.getCompName().equals("CluDataLength"))
        {
          tstr += buildComplexString("KEYS", gc, datOffset);
        }
        else if (gc.getCompName().equals("CluIndexUnitType"))
        {
          tstr += buildComplexString(gc, idxPrimary, idxSecondary);
        }
        else if (gc.getCompName().equals("CluIndexCrxReg"))
        {
          tstr += buildComplexString("SHAREOPTIONS", gc, idxCrxSys);
        }
        else
        {
          tstr += gc.export();
        }
      }
    }
    return tstr;
  }

  /**
   * Uses the lead component's export as the keyword and the two partners as values. Nothing is
   * produced unless the keyword is non-blank and at least one partner is non-blank. The joined
   * values are trimmed: keyword K with 10 and blank gives ' K(10)', and with 10 and 5 gives ' K(10
   * 5)'.
   */
  private String buildComplexString(GComponent gc, GComponent gc1,
          GComponent gc2)
  {
    String res = "";
    String cpx = gc.export();
    String first = gc1.export();
    String second = gc2.export();
    if ((!cpx.trim().equals(""))
    && (first.trim().length() > 0 || second.trim().length() > 0))
    {
      res = " " + cpx + "(" + (first + " " + second).trim() + ")";
    }
    return res;
  }

  /**
   * Same as above with a fixed keyword: RECORDSIZE with 200 and 4000 gives ' RECORDSIZE(200
   * 4000)', with 200 and blank gives ' RECORDSIZE(200)', and with both blank gives an empty
   * string.
   */
  private String buildComplexString(String parm, GComponent gc, GComponent gc1)
  {
    String res = "";
    String first = gc.export();
    String second = gc1.export();
    if ((!parm.equals(""))
      && (first.trim().length() > 0 || second.trim().length() > 0))
    {
      res = " " + parm + "(" + (first + " " + second).trim() + ")";
    }
    return res;
  }

  /*
   * Check if the cluster model is specified or not where executing.
   */
  private boolean clusterModelSpecified()
  {
    // A model made only of blanks counts as not specified.
    return (cluModel.export().trim().length() > 0);
  }

  /**
   * True only when the data and the index volume tables both export something; either one alone
   * does not lift the cluster volume requirement.
   */
  private boolean bothHasVolumes()
  {
    return (datVolTable.export().trim().length() > 0 
            && idxVolTable.export().trim().length() > 0);
  }
 
 /////////////////////////// GenereateString-end
  transient GIExpressionEvaluator rtValidator = new GIExpressionEvaluator()
  {
    // Anything that is not a GTable passes, and so does a table with any exported value. A blank
    // table fails only when no model is given and the data and index tables do not both have
    // volumes. Then cell (0,0) is marked with KS3V010E.
    public boolean evaluateExpression(Object childobj)
    {
      if (childobj instanceof GTable)
      {
        GTable gTable = (GTable)childobj;
        if (gTable.export().trim().equals(""))
        {
          if (!clusterModelSpecified() && !bothHasVolumes())
          { // Volume is required if no Model is specified.
            gTable.setProblemCell(0, 0, false, "KS3V010E");
            return false;
          }
        }

        return true;
      }

      return true;
    }
  };

  public static final String copyright =
          "\nLicensed Materials - Property of Exemplar Systems\n" + "5698-A46\n"
          + "Copyright Exemplar Systems 2006, 2007 All Rights Reserved\n"
          + "US Government Users Restricted Rights - Use, duplication or\n"
          + "disclosure restricted by GSA ADP Schedule Contract with\n"
          + "Exemplar Systems.\n";

  private static final Bundle local_bundle = Ks3Bundle.getBundle();
  /**
   * Trace unit behind the entry and exit records in setupPanels.
   */
  static Unit unit =
          new Unit("ToolDSDefineClusterDialog", "candle.ks3.dialogs", "$Revision: 1.19 $");

  private GTable cluVolTable;
  private GComponent cluVolScroll;

  private GTable datVolTable;
  private GComponent datVolScroll;

  private GTable idxVolTable;
  private GComponent idxVolScroll;

  private GComboBox cluUnitType;
  private GComboBox cluDataOrgType;

  private GComponent cluPrimary;
  private GComponent cluSecondary;
  private GComponent cluCatlg;

  private GComponent cluSpanned;
  private GComponent cluModel;

  private GComponent cluDataCls;

  /**
   * Row limit for each volume table, also the number inserted into the KS3U029I message.
   */
  private static final int VOLS_MAX = 59;
  /**
   * Fields that stateChange enables or disables as one from the matching unit type combo;
   * datUnitsDeps and idxUnitsDeps follow the same pattern.
   */
  private ArrayList cluUnitsDeps = new ArrayList();
  /**
   * Ordered components exported into CLUSTER(...); datCmdsParms and idxCmdsParms feed DATA(...)
   * and INDEX(...) the same way.
   */
  private ArrayList cluCmdsParms = new ArrayList();
  private ArrayList indexDepends = new ArrayList();
  private GComboBox datUnitType;

  private GComponent datPrimary;

  private GComponent datSecondary;
  private GComponent datAverage;
  private GComponent datMaximum;

  private GComponent datCIPer;
  private GComponent datCAPer;
  private GComboBox datCrxReg;
  private GComboBox datCrxSys;

  private GComponent datLength;
  private GComponent datOffset;
  private GComponent datSpanned;

  private ArrayList datUnitsDeps = new ArrayList();

  private ArrayList datRecSzDeps = new ArrayList();

  private ArrayList datFreeSpDeps = new ArrayList();

  private ArrayList datShrOptsDeps = new ArrayList();
  /**
   * Key length and offset fields with their labels, usable only for the organization choice
   * matching ToolDSDefClsCluDSOrg0.
   */
  private ArrayList datKeysDeps = new ArrayList();

  private ArrayList datCmdsParms = new ArrayList();
  private GComboBox idxUnitType;

  private GComponent idxPrimary;

  private GComponent idxSecondary;
  private GComboBox idxCrxReg;
  private GComboBox idxCrxSys;

  private ArrayList idxUnitsDeps = new ArrayList();
  private ArrayList idxShrOptsDeps = new ArrayList();
  private ArrayList idxCmdsParms = new ArrayList();

  /**
   * Blank default for the combos and for each starting row of the volume tables.
   */
  private static final String DEF_VALUE = "";
  /**
   * Rows of two equal strings, a blank row then 1 to 4; the blank row is the one DEF_VALUE selects
   * as default.
   */
  private final String CRXREG_VALUES[][] =
                       {
                         { DEF_VALUE, DEF_VALUE },
                         { "1", "1" },
                         { "2", "2" },
                         { "3", "3" },
                         { "4", "4" } };

  private final String CRXSYS_VALUES[][] =
                       {
                         { DEF_VALUE, DEF_VALUE },
                         { "1", "1" },
                         { "2", "2" },
                         { "3", "3" },
                         { "4", "4" } };
}
