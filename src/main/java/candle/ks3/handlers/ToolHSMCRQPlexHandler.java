/*
 * Lets the user cancel HSM requests that are active or queued in the selected table rows.
 * isEnabled requires Util.canModifyGroupDef and that every row's REQ_STATUS is A or Q. execute
 * first rebuilds three instance collections from the rows, then passes them with the context and
 * targets to ToolHSMPlexCancelDialog and starts it. The collections are: Request beans keyed by
 * request number, target/TEMS node pairs grouped by SMF ID, and the list of TEMS nodes. For an
 * active request the processing-side columns supply the node and SMF ID; for a queued request the
 * originating-side columns do. The collections live on the handler and are cleared at the start of
 * each rebuild.
 */
package candle.ks3.handlers;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.dialogs.ToolHSMPlexCancelDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;

public class ToolHSMCRQPlexHandler extends ActionHandlerAdapter implements Ks3Ids {
	public static final String copyright = ("\nLicensed Materials - Property of Example Corp." + "\n5698-A46" + "\nCopyright Example Corp. 2006, 2007 All Rights Reserved" + "\nUS Government Users Restricted Rights -" + " Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with" + "\nExample Corp.\n");

	static Unit unit = null;

	public static final String revisionNumber = "$Revision: 1.6 $";

	static {
		unit = new Unit("ToolHSMCRQPlexHandler", "candle.ks3.handlers", ToolHSMCRQPlexHandler.revisionNumber);
	}

	/**
	 * Request keeps these defaults whenever it is given a blank type or volser.
	 */
	public static final String DEFAULT_REQ_TYPE = "RECALL";
	public static final String DEFAULT_REQ_VOLSER = "---";
	/**
	 * Column names read from each table row through Util.getValueFromTableRow.
	 */
	public static final String REQ_STATUS = "REQ_STATUS";
	public static final String REQ_NUMBER = "REQ_NUM";
	public static final String REQ_JOB_NAME = "REQ_JOBN";
	public static final String REQ_TYPE = "REQ_TYPE";
	public static final String REQ_DATASET_NAME = "DATASETNAM";
	public static final String REQ_VOLSER = "REQ_VOLSER";
	public static final String REQ_PROC_TEMS_NODE = "PRTEMSNODE";
	public static final String REQ_PROC_SMFID = "PROCSMFID";
	public static final String REQ_ORIG_TEMS_NODE = "RQTEMSNODE";
	public static final String REQ_TEMS_NODE = "TEMS_NODE";
	public static final String REQ_ORIG_SMFID = "ORIGSMFID";
	public static final String REQ_SMFID = "REQ_SMFID";
	/**
	 * Status codes, compared ignoring case, so "a" and "A" both count as active.
	 */
	public static final String REQ_ACTIVE = "A";
	public static final String REQ_QUEUED = "Q";
	public static final String REQ_ORIG_ORIGIN_NODE = "RQORGNODE";
	public static final String REQ_PROC_ORIGIN_NODE = "PROORGNODE";

	/**
	 * Holds one entry per row in row order, including blank TEMS nodes and repeats.
	 */
	protected final ArrayList<String> totalTemsNodes = new ArrayList<String>();
	/**
	 * Keyed by request number; a later row with the same number replaces the earlier Request but
	 * keeps the position of the first insertion.
	 */
	protected final LinkedHashMap<String, Request> requests = new LinkedHashMap<String, Request>();
	/**
	 * Maps an SMF ID to its distinct target/TEMS node pairs; rows whose TEMS node is blank or
	 * "n/a" are left out.
	 */
	protected final Hashtable<String, HashSet<TNode>> systems = new Hashtable<String, HashSet<TNode>>();

	/**
	 * Passed unchanged as the second argument of the dialog constructor.
	 */
	protected static final int BUTTONS = 11;

	public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "isEnabled");

		boolean ret = Util.canModifyGroupDef();

		if (ret) {
			// The status check runs only after the permission passes.
			ret = isAllowCancel(targets);
		}
		ras1.exitFunction(ret);
		return ret;
	}

	protected boolean isAllowCancel(Object[] targets) {
		// Returns false at the first row whose status is neither A nor Q; non-row targets are
		// skipped, so an empty array or one with no rows yields true.
		for (int i = 0; i < targets.length; i++) {
			Object o = targets[i];
			if (o instanceof PBasedTable.Row) {
				PBasedTable.Row pbtRow = (PBasedTable.Row) o;

				String rt = Util.getValueFromTableRow(pbtRow, REQ_STATUS);
				if (!rt.equalsIgnoreCase(REQ_ACTIVE) && !rt.equalsIgnoreCase(REQ_QUEUED)) {
					return false;
				}
			}
		}
		return true;
	}

	public void execute(Hashtable context, Object[] targets, Object[] parms, int index) {

		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "execute");

		try {

			// This must run before the dialog is built, because the dialog receives the
			// collections that this call fills.
			initializeHSMCancelRequests(targets);

			Container owner = GDialogUtils.getTEPContainerFromContext(context);

			// The handler's own collections, just rebuilt, are handed to the dialog together with
			// the context and the raw targets.
			ToolHSMPlexCancelDialog crqHSMDialog = new ToolHSMPlexCancelDialog(owner, BUTTONS, context, targets, requests, systems, totalTemsNodes);
			crqHSMDialog.start();
		} catch (Exception oops) {
			oops.printStackTrace();
		}
		ras1.exit();
	}

	/*
	 * 
	 * This method is invoked for all actions that have one target.
	 * 
	 * In order to avoid code duplication, we simply pass it on to the multi-target execute.
	 */
	public void execute(Hashtable context, Object target, Object[] parms) {
		// The target is wrapped in a one-element array, and index 0 is passed to the multi-target
		// execute.
		Object[] targets = new Object[1];
		targets[0] = target;
		execute(context, targets, parms, 0);
		return;
	}

	protected void initializeHSMCancelRequests(Object[] targets) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "initializeHSMCancelRequests(Object[])");

		// Clearing first keeps entries from an earlier execute out of this dialog.
		systems.clear();
		requests.clear();
		totalTemsNodes.clear();

		for (int i = 0; i < targets.length; i++) {

			Object o = targets[i];
			if (o instanceof PBasedTable.Row) {
				PBasedTable.Row pbtRow = (PBasedTable.Row) o;

				String rNum = Util.getValueFromTableRow(pbtRow, REQ_NUMBER);
				String rType = Util.getValueFromTableRow(pbtRow, REQ_TYPE);
				String rStatus = Util.getValueFromTableRow(pbtRow, REQ_STATUS);

				String rTemsNode = "";
				String rSMFID = "";
				String rTargetNode = "";
				// Status selects the column set: "a" reads PRTEMSNODE, PROCSMFID and PROORGNODE,
				// "Q" reads RQTEMSNODE, ORIGSMFID and RQORGNODE, and any other status leaves all
				// three empty.
				if (rStatus.equalsIgnoreCase(REQ_ACTIVE)) {
					rTemsNode = Util.getValueFromTableRow(pbtRow, REQ_PROC_TEMS_NODE);
					rSMFID = Util.getValueFromTableRow(pbtRow, REQ_PROC_SMFID);
					rTargetNode = Util.getValueFromTableRow(pbtRow, REQ_PROC_ORIGIN_NODE);
				} else if (rStatus.equalsIgnoreCase(REQ_QUEUED)) {
					rTemsNode = Util.getValueFromTableRow(pbtRow, REQ_ORIG_TEMS_NODE);
					rSMFID = Util.getValueFromTableRow(pbtRow, REQ_ORIG_SMFID);
					rTargetNode = Util.getValueFromTableRow(pbtRow, REQ_ORIG_ORIGIN_NODE);
				}

				String rDSN = Util.getValueFromTableRow(pbtRow, REQ_DATASET_NAME);
				String rVolser = Util.getValueFromTableRow(pbtRow, REQ_VOLSER);
				String rJobName = Util.getValueFromTableRow(pbtRow, REQ_JOB_NAME);

				// Through its setters, Request replaces a blank type with RECALL and a blank
				// volser with "---".
				Request req = new Request(rNum, rJobName, rType, rDSN, rVolser, rStatus, rTemsNode, rSMFID, rTargetNode);
				requests.put(rNum, req);

				// Only a TEMS node that is non-blank after trimming and not "n/a" in any case is
				// grouped under its SMF ID.
				if (!(rTemsNode.trim().length() <= 0) && !rTemsNode.equalsIgnoreCase("n/a")) {
					ras1.print("Toolkit HSM CRQ cancel request[" + rNum + "] added to request repository to be cancelled.");
					// group the target/TEMS node pairs by SMF ID
					HashSet<TNode> temsNodes = systems.get(rSMFID);
					// A set is created the first time an SMF ID is seen; the put below stores it,
					// and re-putting an existing set changes nothing.
					if (temsNodes == null) {
						temsNodes = new HashSet<TNode>();
					}
					// The set drops a pair equal by TNode.equals, so two requests with the same
					// target and TEMS node under one SMF ID leave a single entry.
					temsNodes.add(new TNode(rTargetNode, rTemsNode));
					systems.put(rSMFID, temsNodes);
				}
				// This runs for every row, whether or not it joined systems, so the list can hold
				// empty strings and duplicates.
				totalTemsNodes.add(rTemsNode);
			}
		}
		ras1.exit();
	}

	/**
	 * An immutable pair of target node and TEMS node, used as the element type of the sets in
	 * systems; equality, hashing and ordering all use both strings.
	 */
	public static final class TNode implements Comparable, Serializable {
		private String targetNode = "";
		private String temsNode = "";

		public TNode(String targetNode, String temsNode) {
			this.targetNode = targetNode;
			this.temsNode = temsNode;
		}

		public String getTargetNode() {
			return targetNode;
		}

		public String getTemsNode() {
			return temsNode;
		}

		// override the Object methods so that we can have a Set.
		public boolean equals(Object o) {
			// Two pairs are equal only when both node strings match exactly, case included.
			if (!(o instanceof TNode)) {
				return false;
			}
			TNode rKey = (TNode) o;
			String tarNode0 = this.getTargetNode();
			String tarNode1 = rKey.getTargetNode();
			String temsNode0 = this.getTemsNode();
			String temsNode1 = rKey.getTemsNode();

			return tarNode0.equals(tarNode1) && temsNode0.equals(temsNode1);
		}

		public int hashCode() {
			// Multiplying the two string hashes gives equal pairs equal hashes, as HashSet needs;
			// int overflow simply wraps.
			return this.getTargetNode().hashCode() * this.getTemsNode().hashCode();
		}

		public int compareTo(Object o) {
			int result = 0;
			// A non-TNode argument throws ClassCastException naming its class.
			if (!(o instanceof TNode)) {
				throw new ClassCastException("ClassCastException: " + o.getClass().getName());
			}
			TNode rKey = (TNode) o;
			String tarNode0 = this.getTargetNode();
			String tarNode1 = rKey.getTargetNode();
			String temsNode0 = this.getTemsNode();
			String temsNode1 = rKey.getTemsNode();

			// Ordering is by target node first, then TEMS node: ("A","X") sorts before ("B","A"),
			// and ("A","X") before ("A","Y").
			result = tarNode0.compareTo(tarNode1);
			if (result == 0) {
				result = temsNode0.compareTo(temsNode1);
			}
			return result;
		}

		public String toString() {
			return "Target Node=" + this.getTargetNode() + ",TEMS node=" + this.getTemsNode();
		}

	}

	/**
	 * Simple Bean class - This is what is stored in the requests LinkedHashMap
	 */
	public static final class Request {
		private String number = "";
		private String jobName = "";
		/**
		 * Type and volser start at the defaults, and the setters keep them when given blank
		 * values.
		 */
		private String type = DEFAULT_REQ_TYPE;
		private String datasetName = "";
		private String volser = DEFAULT_REQ_VOLSER;
		private String status = "";
		private String temsNode = "";
		private String smfID = "";
		private String targetNode = "";

		public Request() {
		}

		/**
		 * Type and volser go through their setters so that blank values keep the defaults; the
		 * other fields are stored exactly as given.
		 */
		public Request(String number, String jobName, String type, String datasetName, String volser, String status, String temsNode, String smfID, String targetNode) {
			this.number = number;
			this.jobName = jobName;
			this.setType(type);
			this.datasetName = datasetName;
			this.setVolser(volser);
			this.status = status;
			this.temsNode = temsNode;
			this.smfID = smfID;
			this.targetNode = targetNode;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			// A blank or whitespace-only type keeps the current value, so "  " leaves RECALL in
			// place.
			if (type.trim().length() > 0) {
				this.type = type;
			}
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getTemsNode() {
			return temsNode;
		}

		public void setTemsNode(String temsNode) {
			this.temsNode = temsNode;
		}

		public String getSmfID() {
			return smfID;
		}

		public void setSmfID(String smfID) {
			this.smfID = smfID;
		}

		public String getTargetNode() {
			return this.targetNode;
		}

		public void setTargetNode(String targetNode) {
			this.targetNode = targetNode;
		}

		public String getJobName() {
			return jobName;
		}

		public void setJobName(String jobName) {
			this.jobName = jobName;
		}

		public String getDatasetName() {
			return datasetName;
		}

		public void setDatasetName(String datasetName) {
			this.datasetName = datasetName;
		}

		public String getVolser() {
			return volser;
		}

		public void setVolser(String volser) {
			// The same rule applies to volser: passing "" leaves "---" in place.
			if (volser.trim().length() > 0) {
				this.volser = volser;
			}
		}

		public String toString() {
			return "Number=" + getNumber() + ",Type=" + getType() + ",Status=" + getStatus() + ",Tems Node=" + getTemsNode() + ",Target Node=" + getTargetNode() + ",SMFID=" + getSmfID()
					+ ",Job Name=" + getJobName() + ",DSN=" + getDatasetName() + ",Volser=" + getVolser();
		}

	}// end request

}
