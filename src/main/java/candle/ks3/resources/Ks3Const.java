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
	}

	/* RMM Storage Toolkit dialogs */
	static
	{
	}

	/* Storage Toolkit requests, results, stored commands and JCL */
	static
	{
		dialogInventory.put("TOOL_SUBMITCMD_ID", "CLSPRE=candle.ks3.dialogs;CLASS=SubmitCmdDialog;CANDO;MINVER=6");
		dialogInventory.put("TOOL_CREATEBATCH_ID", "CLSPRE=candle.ks3.dialogs;CLASS=CreateBatchDialog");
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
