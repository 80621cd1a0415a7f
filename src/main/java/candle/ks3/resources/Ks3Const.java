/*
 * Fills three static lookup tables once, at class load, with static initializers that run in
 * source order. dialogInventory maps a dialog id to a semicolon-separated attribute string.
 * htCommandMapping maps a command key to its caption, fully qualified dialog class and dialog id.
 * htQueryTypeMapping maps a query type to the command keys it offers. Each key listed in
 * htQueryTypeMapping is also a key of htCommandMapping, and each command's id matches the id it
 * would be looked up under in dialogInventory.
 */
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
		// their own handler opens them; the entries give the subjects of a situation's command
		String tool = "CLSPRE=candle.ks3.dialogs;SUBJECT=*DSN;CLASS=";
		// Each id appends only its class name to the shared prefix that ends in "CLASS=", e.g.
		// "CLSPRE=candle.ks3.dialogs;SUBJECT=*DSN;CLASS=ToolDSMigrationDialog"; the package in
		// CLSPRE and the bare class name are kept apart here.
		dialogInventory.put("TOOL_DSMIGRATE_ID", tool + "ToolDSMigrationDialog");
		dialogInventory.put("TOOL_DSBACKUP_ID", tool + "ToolDSBackupDialog");
		dialogInventory.put("TOOL_DSRECALL_ID", tool + "ToolDSRecallDialog");
		dialogInventory.put("TOOL_DSMOVECOPY_ID", tool + "ToolDSCopyMoveDialog");
		dialogInventory.put("TOOL_DSRELEASE_ID", tool + "ToolDSSpaceRelDialog");
		dialogInventory.put("TOOL_DSCOMPRESS_ID", tool + "ToolDSCompressDialog");
	}

	/* Volume Storage Toolkit dialogs */
	static
	{
		// their own handler opens them; the entries give the subjects of a situation's command
		String tool = "CLSPRE=candle.ks3.dialogs;SUBJECT=*VOL;CLASS=";
		// Same layout as the data-set block, but with SUBJECT=*VOL, e.g.
		// "CLSPRE=candle.ks3.dialogs;SUBJECT=*VOL;CLASS=ToolVolBackupDialog".
		dialogInventory.put("TOOL_VOLMIGRATE_ID", tool + "ToolVolMigrationDialog");
		dialogInventory.put("TOOL_VOLBACKUP_ID", tool + "ToolVolBackupDialog");
		dialogInventory.put("TOOL_VOLCONVERT_ID", tool + "ToolVolConvertDialog");
		dialogInventory.put("TOOL_VOLRELEASE_ID", tool + "ToolVolSpaceRelDialog");
		dialogInventory.put("TOOL_VOLCOMPRESS_ID", tool + "ToolVolCompressDialog");
		dialogInventory.put("TOOL_VOLDEFRAG_ID", tool + "ToolVolDefragDialog");
	}

	/* IDCAMS and ad hoc Storage Toolkit dialogs */
	static
	{
		String tool = "CLSPRE=candle.ks3.dialogs;PERMIT=KFW/ACTION/*/MODIFY;MINVER=2;";
		// SINGLE, like CANDO, is a bare NAME with no value. Allocate and define-cluster carry no
		// SUBJECT, while the other IDCAMS entries name *DSN.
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
		// The ad hoc dialog gets CANDO instead of a SUBJECT.
		dialogInventory.put("TOOL_ADHOC_ID", tool + "CLASS=ToolAdhocCommandDialog;CANDO");
	}

	/* RMM Storage Toolkit dialogs */
	static
	{
		// vital record specifications, through ToolRmmVRSHandler
		dialogInventory.put("TOOL_RMMVRSADD_ID", "CLSPRE=candle.ks3.dialogs;CLASS=ToolRmmVRSAddDialog;PERMIT=KFW/ACTION/*/MODIFY;MINVER=2");
		// Of the three VRS dialogs, only the change dialog is marked CANDO; all three share the
		// MODIFY permission and MINVER=2.
		dialogInventory.put("TOOL_RMMVRSCHG_ID", "CLSPRE=candle.ks3.dialogs;CLASS=ToolRmmVRSChgDialog;PERMIT=KFW/ACTION/*/MODIFY;MINVER=2;CANDO");
		dialogInventory.put("TOOL_RMMVRSDEL_ID", "CLSPRE=candle.ks3.dialogs;CLASS=ToolRmmVRSDelDialog;PERMIT=KFW/ACTION/*/MODIFY;MINVER=2");
	}

	/* Storage Toolkit requests, results, stored commands and JCL */
	static
	{
		// MINVER=6 is the highest minimum version in the table, set on the submit-command dialog
		// only; the batch dialog sets no version, permission or flags.
		dialogInventory.put("TOOL_SUBMITCMD_ID", "CLSPRE=candle.ks3.dialogs;CLASS=SubmitCmdDialog;CANDO;MINVER=6");
		dialogInventory.put("TOOL_CREATEBATCH_ID", "CLSPRE=candle.ks3.dialogs;CLASS=CreateBatchDialog");
	}

	/* User DASD, data-set attribute and application groups */
	static
	{
		// The edit dialog is SINGLE while the add dialog is not; both are CANDO.
		dialogInventory.put("USERDASD_ADDGROUP_ID", "CLSPRE=candle.ks3.dialogs;CLASS=UserDasdGroupAddDialog;CANDO");
		dialogInventory.put("USERDASD_EDITGROUP_ID", "CLSPRE=candle.ks3.dialogs;CLASS=UserDasdGroupEditDialog;SINGLE;CANDO");
		// Listing application groups requires only VIEW permission on KS3/DS_DEF, unlike the
		// MODIFY permission of the toolkit dialogs.
		dialogInventory.put("APPL_MGMTAPPL_ID", "CLSPRE=candle.ks3.dialogs;CLASS=ApplManageDialog;PERMIT=KS3/DS_DEF/*/VIEW");
	}

	/* Collection controls */
	static
	{
		// The three collection-control dialogs share the same attributes: the package and CANDO,
		// with no permission or version limit.
		dialogInventory.put("CA1CTRL_ID", "CLSPRE=candle.ks3.dialogs;CLASS=Ca1CtrlDialog;CANDO");
		dialogInventory.put("CSCTRL_ID", "CLSPRE=candle.ks3.dialogs;CLASS=CopyServicesCtrlDialog;CANDO");
		dialogInventory.put("RMMCTRL_ID", "CLSPRE=candle.ks3.dialogs;CLASS=RmmCtrlDialog;CANDO");
	}

	/* Storage Toolkit commands for situations */
	static
	{
		// Each call stores {caption, "candle.ks3.dialogs." + class name, dialog id} under the key.
		// The keys must match the strings in the htQueryTypeMapping arrays below.
		command("DSMIGRATE", "TOOL_DS_MIGRATION_TITLE", "ToolDSMigrationDialog", "TOOL_DSMIGRATE_ID");
		command("DSBACKUP", "TOOL_DS_BACKUP_TITLE", "ToolDSBackupDialog", "TOOL_DSBACKUP_ID");
		command("DSRECALL", "TOOL_DS_RECALL_TITLE", "ToolDSRecallDialog", "TOOL_DSRECALL_ID");
		command("DSMOVECOPY", "TOOL_DS_COPYMOVE_TITLE", "ToolDSCopyMoveDialog", "TOOL_DSMOVECOPY_ID");
		command("DSRELEASE", "TOOL_DS_SPACEREL_TITLE", "ToolDSSpaceRelDialog", "TOOL_DSRELEASE_ID");
		command("DSCOMPRESS", "TOOL_DS_COMPRESS_TITLE", "ToolDSCompressDialog", "TOOL_DSCOMPRESS_ID");
		command("DSALTER", "TOOL_DS_ALTER_TITLE", "ToolDSAlterDialog", "TOOL_DSALTER_ID");
		command("DSCATALOG", "TOOL_DS_CATALOG_TITLE", "ToolDSCatalogDialog", "TOOL_DSCATALOG_ID");
		command("DSUNCATALOG", "TOOL_DS_UNCATALOG_TITLE", "ToolDSUncatalogDialog", "TOOL_DSUNCATALOG_ID");
		command("DSDELETE", "TOOL_DS_DELETE_TITLE", "ToolDSDeleteDialog", "TOOL_DSDELETE_ID");
		command("DSLISTCAT", "TOOL_DS_LISTCAT_TITLE", "ToolDSListcatDialog", "TOOL_DSLISTCAT_ID");
		command("DSREPRO", "TOOL_DS_REPRO_TITLE", "ToolDSReproDialog", "TOOL_DSREPRO_ID");
		command("DSVERIFY", "TOOL_DS_VERIFY_TITLE", "ToolDSVerifyDialog", "TOOL_DSVERIFY_ID");
		command("ADHOC", "TOOL_ADHOC_COMMAND_TITLE", "ToolAdhocCommandDialog", "TOOL_ADHOC_ID");
		command("VOLMIGRATE", "TOOL_VOL_MIGRATION_TITLE", "ToolVolMigrationDialog", "TOOL_VOLMIGRATE_ID");
		command("VOLBACKUP", "TOOL_VOL_BACKUP_TITLE", "ToolVolBackupDialog", "TOOL_VOLBACKUP_ID");
		command("VOLCONVERT", "TOOL_VOL_CONVERT_TITLE", "ToolVolConvertDialog", "TOOL_VOLCONVERT_ID");
		command("VOLRELEASE", "TOOL_VOL_SPACEREL_TITLE", "ToolVolSpaceRelDialog", "TOOL_VOLRELEASE_ID");
		command("VOLCOMPRESS", "TOOL_VOL_COMPRESS_TITLE", "ToolVolCompressDialog", "TOOL_VOLCOMPRESS_ID");
		command("VOLDEFRAG", "TOOL_VOL_DEFRAG_TITLE", "ToolVolDefragDialog", "TOOL_VOLDEFRAG_ID");
		command("RMMDSCHG", "TOOL_RMM_DS_CHG_TITLE", "ToolRmmDSChgDialog", "TOOL_RMMDSCHG_ID");
		command("RMMDSDEL", "TOOL_RMM_DS_DEL_TITLE", "ToolRmmDSDelDialog", "TOOL_RMMDSDEL_ID");
		command("RMMVOLCHG", "TOOL_RMM_VOL_CHG_TITLE", "ToolRmmVolChgDialog", "TOOL_RMMVOLCHG_ID");
		command("RMMVOLDEL", "TOOL_RMM_VOL_DEL_TITLE", "ToolRmmVolDelDialog", "TOOL_RMMVOLDEL_ID");
		command("RMMOWNERCHG", "TOOL_RMM_OWNER_CHG_TITLE", "ToolRmmOwnerChgDialog", "TOOL_RMMOWNERCHG_ID");
		command("RMMOWNERDEL", "TOOL_RMM_OWNER_DEL_TITLE", "ToolRmmOwnerDelDialog", "TOOL_RMMOWNERDEL_ID");
		command("RMMVRSCHG", "TOOL_RMM_VRS_CHG_TITLE", "ToolRmmVRSChgDialog", "TOOL_RMMVRSCHG_ID");
		command("RMMVRSDEL", "TOOL_RMM_VRS_DEL_TITLE", "ToolRmmVRSDelDialog", "TOOL_RMMVRSDEL_ID");

		// The command keys a data-set query table offers, in the given order; ADHOC ends this list
		// and every other list here.
		htQueryTypeMapping.put("ks3.TK_Dataset", new String[] { "DSMIGRATE", "DSBACKUP", "DSRECALL",
			"DSMOVECOPY", "DSRELEASE", "DSCOMPRESS", "DSALTER", "DSCATALOG", "DSUNCATALOG", "DSDELETE",
			"DSLISTCAT", "DSREPRO", "DSVERIFY", "ADHOC" });
		htQueryTypeMapping.put("ks3.TK_Volume", new String[] { "VOLMIGRATE", "VOLBACKUP", "VOLCONVERT",
			"VOLRELEASE", "VOLCOMPRESS", "VOLDEFRAG", "ADHOC" });
		// Each RMM query type offers its change and delete command, then ADHOC.
		htQueryTypeMapping.put("ks3.TK_RMMDS", new String[] { "RMMDSCHG", "RMMDSDEL", "ADHOC" });
		htQueryTypeMapping.put("ks3.TK_RMMVol", new String[] { "RMMVOLCHG", "RMMVOLDEL", "ADHOC" });
		// The full RMM volume list offers the same commands as TK_RMMVol.
		htQueryTypeMapping.put("ks3.TK_RMMVolAll", new String[] { "RMMVOLCHG", "RMMVOLDEL", "ADHOC" });
		htQueryTypeMapping.put("ks3.TK_RMMOwner", new String[] { "RMMOWNERCHG", "RMMOWNERDEL", "ADHOC" });
		htQueryTypeMapping.put("ks3.TK_RMMVRS", new String[] { "RMMVRSCHG", "RMMVRSDEL", "ADHOC" });
		// These group and summary query types offer only the ad hoc command.
		htQueryTypeMapping.put("ks3.TK_Volume_Group", new String[] { "ADHOC" });
		htQueryTypeMapping.put("ks3.S3_UserDasd_v9", new String[] { "ADHOC" });
		htQueryTypeMapping.put("ks3.S3_DSNG_Summary_v9", new String[] { "ADHOC" });
		htQueryTypeMapping.put("ks3.S3_Dataset_Attr_Group", new String[] { "ADHOC" });
	}

	/** A Storage Toolkit command: its display name (the title of its dialog), dialog class and dialog id. */
	private static void command(String key, String titleKey, String className, String commandId)
	{
		// The caption is read from Ks3Bundle once, at class initialization, and stored as a
		// string. The class name gets the package prefix here, e.g. "ToolDSMigrationDialog"
		// becomes "candle.ks3.dialogs.ToolDSMigrationDialog", unlike dialogInventory, which keeps
		// the package in CLSPRE.
		htCommandMapping.put(key, new String[] { Ks3Bundle.getBundle().getString(titleKey),
			"candle.ks3.dialogs." + className, commandId });
	}
}
