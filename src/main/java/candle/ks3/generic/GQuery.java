/*
 * Runs a named query whose parameters are filled at run time: each registered parameter pairs a
 * variable name with a field name and qualifier, which parmFinder resolves to a string value, and
 * GRetriever runs the query with the variable and value arrays. The resulting table is kept in
 * queryResult and read through the accessor methods. Parameters must be added before runQuery, and
 * the accessors read whatever the last runQuery stored. If a resolved value is longer than 3000
 * characters, it is split, the query runs once per piece, and the rows are merged.
 */
package candle.ks3.generic;

import candle.fw.model.PBasedTable;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.util.ArrayList;

public class GQuery {
	public static final String copyright =
		  "\nLicensed Materials - Property of Sample Vendor\n5698-A46\n"
		+ "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "Sample Vendor\n";

	/**
	 * Trace unit shared by all instances; runQuery opens an entry on it and calls exit before
	 * returning.
	 */
	static Unit unit=null;
	static {
		unit = new Unit("GQuery", "candle.ks3.generic", "$Revision: 1.12 $");
    }
	
	
	/**
	 * Holds one parameter: the query variable it binds, plus the field name and qualifier that
	 * parmFinder uses to look up its value.
	 */
	public static class GQueryParm {
		private String varName = null;
		private String fieldName = null;
		private String qualifier = null;
		
		public GQueryParm() {
			super();
		}
		
		public GQueryParm(String varName, String fieldName, String qualifier) {
			this.varName = varName;
			this.qualifier = qualifier;
			this.fieldName = fieldName;
		}
		
		public String getFieldName() {
			return fieldName;
		}
		public void setFieldName(String fieldName) {
			this.fieldName = fieldName;
		}
		public String getQualifier() {
			return qualifier;
		}
		public void setQualifier(String qualifier) {
			this.qualifier = qualifier;
		}
		/**
		 * @return Returns the varName.
		 */
		public String getVarName() {
			return varName;
		}
		/**
		 * @param varName The varName to set.
		 */
		public void setVarName(String varName) {
			this.varName = varName;
		}
		
	}
	
// =========================================================================	
	private final static int MAX_QUERY_PARM_LENGTH = 3000;
	
	private String queryName   = null;
	/**
	 * Holds GQueryParm objects in the order added, which becomes the order of the variables and
	 * values arrays sent to GRetriever.
	 */
	private ArrayList queryParms = new ArrayList();
	private GIParmFinder parmFinder = null;

	private PBasedTable queryResult = null;	
		
	public GQuery(String queryName, GIParmFinder parmFinder) {
		this.queryName = queryName;
		this.parmFinder = parmFinder;
	}

	/**
	 * Rows with fewer than three entries are skipped, and entries past the third are ignored.
	 */
	public GQuery(String queryName, String[][] parms, GIParmFinder parmFinder) {
		this.queryName = queryName;	
		this.parmFinder = parmFinder;
		
		for (int i=0; i<parms.length; i++) {
			String[] parm = parms[i];
			if (parm.length >= 3)
				addParm(parm[0], parm[1], parm[2]);
		}
	}
	
	public void addParm(String varName, String fieldName, String qualifier) {
		GQueryParm gqp = new GQueryParm(varName, fieldName, qualifier);
		queryParms.add(gqp);
	}
	
	public void runQuery() {
		
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "runQuery()");
		
      String   variables[]= null;
      String   values[]=null;
      
      // Stays -1 unless a value exceeds the limit; if several do, it keeps the index of the last
      // one, and only that value is split.
      int  longParmIndex=-1;
      
      // With no parameters, variables and values stay null and are passed to GRetriever as null.
      if (queryParms.isEmpty()==false) {
      	int numOfParms = queryParms.size();
      	variables = new String[numOfParms];
      	values = new String[numOfParms];
      	for (int i=0; i<numOfParms; i++) {
      		GQueryParm gqp = (GQueryParm)queryParms.get(i);
      		variables[i] = gqp.getVarName();
      		values[i] = parmFinder.getParm(gqp.getFieldName(), gqp.getQualifier());
      		if (ras1.isTracing(classOf.Detail)) {
      			ras1.print("Query name "+queryName+"-- Parm "+variables[i]+" has value: "+values[i]+".");
      		}
      		if (values[i].length() > MAX_QUERY_PARM_LENGTH) {
      			if (ras1.isTracing(classOf.Detail)) {
      				ras1.print("Parm "+variables[i]+" has long value.");
      			}
      			longParmIndex = i;
      		}
      	}
      }
      // if query parms all have values under the length limit, just run query normally
      if (longParmIndex == -1) {
      	queryResult = GRetriever.runQuery(queryName, variables, values);
      }
      // otherwise if at least one parm is too long, split it up
      else {
      	// The other values stay fixed while this slot is overwritten by each piece in turn.
      	String[] valueParts = parmFinder.splitParm(values[longParmIndex], MAX_QUERY_PARM_LENGTH);
      	// run the query on each part of long parm, keeping the rows of every part
      	queryResult = null;
      	for (int i=0; i<valueParts.length; i++) {
      		values[longParmIndex] = valueParts[i];
          	PBasedTable partResult = GRetriever.runQuery(queryName, variables, values);
          	// The first part's table becomes the result, and later parts append their rows to it.
          	// For example, with three parts where the first returns null, the second part's table
          	// becomes the result and the third part's rows are added to it.
          	if (queryResult == null)
          		queryResult = partResult;
          	else if (partResult != null)
          		for (int row=0; row<partResult.getRowCount(); row++)
          			queryResult.addRow(partResult.getRow(row));
      	}
      }
      ras1.exit();
	}
	
	public boolean isResultNull() {
		return (queryResult == null);
	}
	
	public PBasedTable getResult() {
		return queryResult;
	}
	
	/**
	 * These accessors hand queryResult to GRetriever, so they read the table from the last
	 * runQuery, including a null one.
	 */
	public String[] getColumnNames() {
      return GRetriever.getColumnNames(queryResult);
	}
	
	public int getRowCount() {
		return GRetriever.getRowCount(queryResult);
	}

	public int getColumnCount() {
		return GRetriever.getColumnCount(queryResult);
	}
	
	public Object getItem(int whichRow, int whichColumn) {
		return GRetriever.getItem(queryResult, whichRow, whichColumn);
	}

	/**
	 * After this call, addParm and runQuery would dereference null fields.
	 */
	public void cleanup() {
		queryParms = null;
		parmFinder = null;
		queryResult = null;
	}
	
}
