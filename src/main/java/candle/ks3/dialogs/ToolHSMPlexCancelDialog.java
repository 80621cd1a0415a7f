package candle.ks3.dialogs;

import candle.fw.model.PBasedTable;
import candle.kjr.trace.Function;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GRetriever;
import candle.ks3.generic.GSubjectBean;
import candle.ks3.handlers.ToolHSMCRQPlexHandler.Request;
import candle.ks3.handlers.ToolHSMCRQPlexHandler.TNode;

import java.awt.Container;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Confirms and sends HSM cancel requests: one Storage Toolkit query for each system and TEMS node
 * pair, with only that pair's request values expanded into the command.
 */
public class ToolHSMPlexCancelDialog extends ToolHSMDialog {

	/* GENERIC DATA */
	protected ArrayList<String> totalTemsNodes = null;
	protected Hashtable<String,HashSet<TNode>> systems = null;
	protected LinkedHashMap<String,Request> requests = null;
	
	/* CONSTANTS */
	protected static final String COMMAND_QUERY_NAME3 = "KS3_TK_MODIFY3";
	protected static final String TEMS_NODE_VAR = "TEMSNODE";
	private static final long serialVersionUID = 2341533764411430986L;
	

	/* CONSTRUCTORS */
	public ToolHSMPlexCancelDialog() { 
		super();
	}
	
	public ToolHSMPlexCancelDialog(Container owner, int buttons, Hashtable context, Object[] targets, LinkedHashMap<String,Request> requests, Hashtable<String,HashSet<TNode>> systems, ArrayList<String> totalTemsNodes) {
		super(owner, buttons, context, targets);
		this.requests = requests;
		this.systems = systems;
		this.totalTemsNodes = totalTemsNodes;
	}
	
	/* OVERRIDES */
	protected void setDialogParms() {
		
		// titles, main keys
		setDialogTitle("TOOL_HSM_CANCEL_TITLE");
		setHelpPage("TOOL_HSM_CANCEL_HELP");      
		setFacilityName("HSM_EXT");
		setCommandName("CANCEL_REQUEST");
		
		// subject bar
		setSubjectsPattern("REQ_NUM:REQUEST_ID(%^U%) ,REQ_JOBN:JOBNAME(%^U%) ,REQ_TYPE:REQUEST_TYPE(%^U%) ,DATASETNAM:DATASET_NAME(%^U%) ,REQ_VOLSER:REQUEST_VOLUME(%^U%) ,TEMS_NODE:TEMS_NODE %^U%,REQ_SMFID:REQ_SMFID %^U%");
		
		// tables
		setTblName("KS3HCRQREQ");
		
		// launch
		super.setDialogParms();	
	}
	
	
	public void updateBackend() {

		// trace
		Function ras1 = null; ras1 = unit.entry(entryOf.Public, "updateBackend()");
		
		// build list, call query-method once per entry
		ArrayList<QueryObj> qList = buildCRQQueryList();
		String[] parmNames = { "COMMAND", "NODE", TEMS_NODE_VAR };
		for(int i = 0; i < qList.size(); i++) {
			// Each query gets a new follow-up buffer because runQuery appends to it.
			runQuery(qList.get(i), buildFollowUpBuffer(), parmNames);
		}

		// trace
		ras1.print("Total number of Toolkit HSM CRQ cancel request queries executed: " + qList.size());
		ras1.exit();
		
	}
	
	/**
	 * These subjects take their column names from the application bundle rather than the base
	 * class.
	 */
	protected boolean isSpecialSubject(String sub) {
		return sub.equalsIgnoreCase("REQ_TYPE") ||
			sub.equalsIgnoreCase("TEMS_NODE") ||
			sub.equalsIgnoreCase("REQ_SMFID"); 
	}
	
	protected String getSpecialSubjectName(String sub) {
		if(sub.equalsIgnoreCase("REQ_TYPE"))
			return appBundle.getString("TOOL_HSM_FUNCTION_COL");
		else if(sub.equalsIgnoreCase("TEMS_NODE"))
			return appBundle.getString("TOOL_HSM_TEMSNODE_COL");
		else if(sub.equalsIgnoreCase("REQ_SMFID"))
			return appBundle.getString("TOOL_HSM_SMFID_COL");			
		return super.getSpecialSubjectName(sub);			
	}
	
	protected StringBuffer buildFollowUpBuffer() {
		StringBuffer fBuff = new StringBuffer();
		fBuff.append("<STORAGE-TOOLKIT><META>");
		fBuff.append(getCredentialString());
		fBuff.append("</META></STORAGE-TOOLKIT>");
		return fBuff;
	}
		
	protected void runQuery(QueryObj queryObj, StringBuffer followUpBuff, String[] parmNames) {
		
		// trace
		Function ras1 = null; ras1 = unit.entry(entryOf.Public, "runQuery(QueryObj,StringBuffer,String[])");
		
		// run main query
		PBasedTable pbTbl = GRetriever.runQuery(COMMAND_QUERY_NAME3, parmNames, new Object[] {queryObj.getCommandQuery(), queryObj.getTargetNode(), queryObj.getTemsNode()});
		// A result with fewer than two columns or no rows is ignored, and only row 0 is ever read.
		if(pbTbl != null && pbTbl.getColumnCount() >= 2 && pbTbl.getRowCount() > 0) {
			
			Object rcObj = GRetriever.getItem(pbTbl, 0, 0);
			Object dtaObj = GRetriever.getItem(pbTbl, 0, 1);
			ras1.print("Main query issued with RTN Code: " + rcObj);
			
			// run follow up query
			if(rcObj != null && dtaObj != null) {
				// Only return code 2 triggers a follow-up. It appends a validation command, built
				// from the column-1 data, to the credential buffer and reruns the same query
				// against the same target and TEMS node.
				int rcInt = Integer.parseInt(String.valueOf(rcObj));
				if(rcInt == 2) {
					followUpBuff.append(calcValidationCmd(String.valueOf(dtaObj)));
					pbTbl = GRetriever.runQuery(COMMAND_QUERY_NAME3, parmNames, new Object[] {followUpBuff.toString(), queryObj.getTargetNode(), queryObj.getTemsNode()});
					if(pbTbl != null && pbTbl.getColumnCount() >= 2 && pbTbl.getRowCount() > 0) {
						rcObj = GRetriever.getItem(pbTbl, 0, 0);
						ras1.print("Followup query issued with RTN Code: " + rcObj);
					}			
				}				
			}
		}
			
		// trace
		ras1.exit();
		
	}
	
	protected String buildSubjectValueXML(String subVar, String temsNode, String sys) {
		
		// adds temsNode filter
		if(useUppercaseCommand())
			subVar = subVar.toUpperCase();
		
		// specific values not available
		if(subVar.equalsIgnoreCase("%SUB06%") || subVar.equalsIgnoreCase("%SUB07%"))
			return "";
	
		// iterate, build all values for this subject, combine
		StringBuffer ret = new StringBuffer();
		ret.append("<SUBSTITUTE NAME=\""+subVar+"\">");
		Iterator<String> keys = requests.keySet().iterator();
		while(keys.hasNext()) {
			String key = keys.next();
			Request req = requests.get(key);
			// Only requests whose TEMS node and SMF ID match this pair, ignoring case, add values.
			// They are visited in the map's insertion order.
			if(req.getTemsNode().equalsIgnoreCase(temsNode) &&  
				req.getSmfID().equalsIgnoreCase(sys)) {
				GSubjectBean gsb = getSubject(subVar);
				// An unknown or non-expandable subject still yields an empty SUBSTITUTE element.
				if(gsb != null && gsb.isExpandable()) {
					if(subVar.equalsIgnoreCase("%SUB01%"))
						ret.append("<VALUE>" + req.getNumber() + "</VALUE>");
					else if(subVar.equalsIgnoreCase("%SUB02%"))
						ret.append("<VALUE>" + req.getJobName() + "</VALUE>");
					else if(subVar.equalsIgnoreCase("%SUB03%"))
						ret.append("<VALUE>" + req.getType() + "</VALUE>");
					else if(subVar.equalsIgnoreCase("%SUB04%"))
						ret.append("<VALUE>" + req.getDatasetName() + "</VALUE>");
					else if(subVar.equalsIgnoreCase("%SUB05%"))
						ret.append("<VALUE>" + req.getVolser() + "</VALUE>");
				}
			}
		}
		ret.append("</SUBSTITUTE>");	
		return ret.toString();
		
	}
	
	protected ArrayList<QueryObj> buildCRQQueryList() {
		
		// structures
		ArrayList<QueryObj> qList = new ArrayList<QueryObj>();
			
		// common pieces
		StringBuffer pre = new StringBuffer();
		// Prefix and suffix are shared by every query; only the EXPAND block differs between
		// pairs.
		pre.append("<STORAGE-TOOLKIT> ");
		pre.append(getMetaString());
		pre.append(getPropString());
		pre.append(getRunOptionsString());
		pre.append(getJCLString());
		StringBuffer suf = new StringBuffer();
		suf.append("</STORAGE-TOOLKIT>");
		// On resubmit the suffix names the existing request ID instead of facility and command. It
		// uses RESULT when the __RES_RESUBMIT trait is set, otherwise REQUEST.
		if(isResubmit()) {
			if(GDialogUtils.hasTrait(this, "__RES_RESUBMIT"))
				suf.append("TOOLKIT RESULT " + getRequestID() + " SUBMIT");
			else
				suf.append("TOOLKIT REQUEST " + getRequestID() + " SUBMIT");
		} else {
			suf.append(getFacilityName() + " ");
			suf.append(getCommandString());
		}
		
		// iterate through system pairs
		Collection subVars = getSubVarNames();
		// One query is built per usable system and TEMS node pair. For example, two systems with
		// three and one usable nodes give four queries.
		Enumeration<String> systs = systems.keys();
		while(systs.hasMoreElements()) {
			
			// sysplex, temsnodes
			String sys = systs.nextElement();
			HashSet<TNode> sysTemsNodes = systems.get(sys);
			
			// iterate, build queries
			Iterator<TNode> temsNodes = sysTemsNodes.iterator();
			while(temsNodes.hasNext()) {
				
				// target tems node
				TNode rKey  = temsNodes.next();
				String temsNode = rKey.getTemsNode();
				// Blank or "n/a" TEMS nodes get no query; validateDialog counts these same values
				// to warn the user.
				if(temsNode.trim().length() > 0 && !temsNode.equalsIgnoreCase("n/a")) {
						
					// target node
					String targetNode = rKey.getTargetNode();
					
					// substitute nodes
					StringBuffer ret = new StringBuffer();
					// The EXPAND block is added only when expansion is on and either static data
					// is off and the dialog lacks the __RES_RESUBMIT trait, or static data is on
					// and this is not a resubmit. Otherwise the query is just prefix plus suffix.
					if(isUseExpand() && 
						((!isUseStaticData() && !GDialogUtils.hasTrait(this, "__RES_RESUBMIT")) || 
						(isUseStaticData() && !isResubmit()))) {
						ret.append("<EXPAND>");
						Iterator ite = subVars.iterator();
						while(ite.hasNext()) {
							String subVar = (String)ite.next();
							ret.append(buildSubjectValueXML(subVar, temsNode, sys));
						}
						ret.append("</EXPAND>");
					} 				
					
					// full xml
					String xmlStr = pre.toString() + ret.toString() + suf.toString();
					qList.add(new QueryObj(xmlStr, targetNode, temsNode));
					
				}
				
			}
			
		}
		return qList;
		
	}
	
	protected String getCommandString() {
		String cmdStr = super.getCommandString();
		// Keeps only the text before "TEMS_NODE" in the base command, so that part and everything
		// after it are left out of the command text.
		return cmdStr.substring(0, cmdStr.indexOf("TEMS_NODE")); 
	}

	public ArrayList getSubjectValues(GSubjectBean gsb) {

		// special case, we have the value in hand
		String subName = gsb != null ? gsb.getSubjectName() : "";
		// TEMS_NODE, REQ_SMFID, REQ_TYPE and REQ_VOLSER values come straight from the requests
		// map, one per non-null request in insertion order, duplicates kept.
		if(subName.equalsIgnoreCase("TEMS_NODE") && requests != null) {
			ArrayList<String> tems = new ArrayList<String>();
			Set<String> keys = requests.keySet();
			Iterator<String> itr = keys.iterator();
			while(itr.hasNext()) {
				String key = itr.next();
				Request v = requests.get(key);
				if(v != null)
					tems.add(v.getTemsNode());
			}
			return tems;		
		}
		
		// special case, we have the value in hand
		else if(subName.equalsIgnoreCase("REQ_SMFID") && requests != null) {
			ArrayList<String> ids = new ArrayList<String>();
			Set<String> keys = requests.keySet();
			Iterator<String> itr = keys.iterator();
			while(itr.hasNext()) {
				String key = itr.next();
				Request v = requests.get(key);
				if(v != null)
					ids.add(v.getSmfID());
			}
			return ids;			
		}
		
		// special case, we have the value in hand
		else if(subName.equalsIgnoreCase("REQ_TYPE")) {
			ArrayList<String> types = new ArrayList<String>();
			Set<String> keys = requests.keySet();
			Iterator<String> itr = keys.iterator();
			while(itr.hasNext()) {
				String key = itr.next();
				Request v = requests.get(key);
				if(v != null)
					types.add(v.getType());
			}
			return types;			
		}
			
		// special case, we have the value in hand
		else if(subName.equalsIgnoreCase("REQ_VOLSER")) {
			ArrayList<String> vols = new ArrayList<String>();
			Set<String> keys = requests.keySet();
			Iterator<String> itr = keys.iterator();
			while(itr.hasNext()) {
				String key = itr.next();
				Request v = requests.get(key);
				if(v != null)
					vols.add(v.getVolser());
			}
			return vols;			
		}
		
		// base case, may need to go fetch it
		gsb.setSubjectValue(getValuesFromColumn(subName));		
		return super.getSubjectValues(gsb);
			
	}
	
	public boolean validateDialog() {
		// base case
		if(!super.validateDialog()) {
			return false;
		}
		// ask user if they really want to do this
		boolean keepOn = false;
		String msg = msgBundle.getString("KS3U009W");
		String title = appBundle.getString("TOOL_HSM_CANCEL_CONFIRM_TITLE");
		int res = JOptionPane.showConfirmDialog(GDialogUtils.getContainerFromDialog(this), msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);	
		// OK_OPTION and YES_OPTION are both 0, so this accepts Yes.
		if(res == JOptionPane.OK_OPTION)
			keepOn = true;
		// warn that no tems node in substitute var
		if(keepOn && totalTemsNodes != null) {
			// Counts blank or "n/a" entries, the same ones that get no query. For example, 1 of 4
			// gives message arguments (1, 4). The alert appears only after confirmation and does
			// not change the result.
			int none = 0;
			for(int i = 0; i < totalTemsNodes.size(); i++) {
				String temsNode = totalTemsNodes.get(i).trim();
				if(temsNode.length() == 0 || temsNode.equalsIgnoreCase("n/a")) 
					none++;
			}
			if(none > 0) {
				MessageFormat mf = new MessageFormat(msgBundle.getString("KS3U052I"));
				Object[] args = { new Integer(none), new Integer(totalTemsNodes.size()) };
				msgAlert(mf.format(args));
			}
		}
		return keepOn;
	}
	
	// supporting objects
	protected final static class QueryObj {
		// gen data
		private String commandQuery ="";
		private String targetNode = "";
		private String temsNode = "";
		public QueryObj(String commandQuery, String targetNode, String temsNode) {
			this.commandQuery = commandQuery;
			this.targetNode = targetNode;
			this.temsNode = temsNode;
		}
		// get methods
		public String getCommandQuery() { return commandQuery; }
		public String getTargetNode() { return targetNode; }
		public String getTemsNode() { return temsNode; }
	}
	
}
