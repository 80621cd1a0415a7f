package candle.ks3.resources;

import java.util.Hashtable;

/**
 * The tables that drive the Ks3 dialogs.
 */
public class Ks3Const
{
	/**
	 * The dialogs reached through GMenuHandler: dialog id to its attributes,
	 * "NAME=value;NAME;..." as GDialogUtils.getDialogAttributeValue reads them
	 * (CLASS, CLSPRE, SINGLE, PERMIT, MINVER, MAXVER, CANDO, BUTTONS, SUBJECT, GROUP).
	 */
	public static final Hashtable dialogInventory = new Hashtable();

	/** Storage Toolkit command key to {display name, dialog class, command id}. */
	public static final Hashtable htCommandMapping = new Hashtable();

	/** Query type of a table to the keys of the Storage Toolkit commands it offers. */
	public static final Hashtable htQueryTypeMapping = new Hashtable();

	/* Data-set Storage Toolkit dialogs */
	static
	{
	}

	/* Volume Storage Toolkit dialogs */
	static
	{
	}

	/* IDCAMS and ad hoc Storage Toolkit dialogs */
	static
	{
		String tool = "CLSPRE=candle.ks3.dialogs;PERMIT=KFW/ACTION/*/MODIFY;MINVER=2;";
		dialogInventory.put("TOOL_DSALLOCATE_ID", tool + "CLASS=ToolDSAllocateDialog;SINGLE");
		dialogInventory.put("TOOL_DSALTER_ID", tool + "CLASS=ToolDSAlterDialog;SUBJECT=*DSN");
		dialogInventory.put("TOOL_DSRENAME_ID", tool + "CLASS=ToolDSRenameDialog;SINGLE;SUBJECT=*DSN");
		dialogInventory.put("TOOL_DSCATALOG_ID", tool + "CLASS=ToolDSCatalogDialog;SUBJECT=*DSN");
		dialogInventory.put("TOOL_DSUNCATALOG_ID", tool + "CLASS=ToolDSUncatalogDialog;SUBJECT=*DSN");
		dialogInventory.put("TOOL_DSDELETE_ID", tool + "CLASS=ToolDSDeleteDialog;SUBJECT=*DSN");
		dialogInventory.put("TOOL_DSDEFINECLUSTER_ID", tool + "CLASS=ToolDSDefineClusterDialog");
		dialogInventory.put("TOOL_DSLISTCAT_ID", tool + "CLASS=ToolDSListcatDialog;SUBJECT=*DSN");
		dialogInventory.put("TOOL_DSREPRO_ID", tool + "CLASS=ToolDSReproDialog;SUBJECT=*DSN");
		dialogInventory.put("TOOL_DSVERIFY_ID", tool + "CLASS=ToolDSVerifyDialog;SUBJECT=*DSN");
		dialogInventory.put("TOOL_ADHOC_ID", tool + "CLASS=ToolAdhocCommandDialog;CANDO");
	}

	/* RMM Storage Toolkit dialogs */
	static
	{
		// vital record specifications, through ToolRmmVRSHandler
		dialogInventory.put("TOOL_RMMVRSADD_ID", "CLSPRE=candle.ks3.dialogs;CLASS=ToolRmmVRSAddDialog;PERMIT=KFW/ACTION/*/MODIFY;MINVER=2");
		dialogInventory.put("TOOL_RMMVRSCHG_ID", "CLSPRE=candle.ks3.dialogs;CLASS=ToolRmmVRSChgDialog;PERMIT=KFW/ACTION/*/MODIFY;MINVER=2;CANDO");
		dialogInventory.put("TOOL_RMMVRSDEL_ID", "CLSPRE=candle.ks3.dialogs;CLASS=ToolRmmVRSDelDialog;PERMIT=KFW/ACTION/*/MODIFY;MINVER=2");
	}

	/* Storage Toolkit requests, results, stored commands and JCL */
	static
	{
	}

	/* User DASD, data-set attribute and application groups */
	static
	{
	}

	/* Collection controls */
	static
	{
	}

	/* Storage Toolkit commands for situations */
	static
	{
	}
}
