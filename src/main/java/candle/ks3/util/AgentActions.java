/*
 * Wraps a fixed set of group definition and collection interval requests. Each static method packs
 * its arguments into parallel arrays of variable names and values and hands them, with a query ID,
 * to GRetriever.runQuery. The name and value at index i of the two arrays belong together, so the
 * order in which they are filled must match. Each method returns the table that runQuery gives
 * back, or null after printing the stack trace if any exception is thrown, including one from
 * trimming a null argument. No state is kept between calls.
 */
package candle.ks3.util;

import candle.fw.model.PBasedTable;
import candle.ks3.generic.GRetriever;

/**
 * Utility class to handle agents actions at one point.
 */
public class AgentActions
{
  public static final String copyright =
    "\nLicensed Materials - Property of Example\n5698-A46\nCopyright Example Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nExample Corp.\n";
  /**
   * These query IDs serve the definition requests that take no group type; the GRP_ IDs below
   * serve the overloads that also pass GTYPE.
   */
  private static final String DSNG_DEF_QUERY_ID = "KS3_DSG_DEF_QUERY";
  private static final String DSNG_DEF_UPDATE_ID = "KS3_DSG_DEF_UPDATE";
  private static final String DSNG_DEF_DELETE_ID = "KS3_DSG_DEF_DELETE";
  /**
   * These interval IDs are public; queryCollection and updateCollection accept any query ID, these
   * included.
   */
  public static final String DSNG_INT_QUERY_ID = "KS3_DSG_INTV_QUERY";
  public static final String DSNG_INT_UPDATE_ID = "KS3_DSG_INTV_UPDATE";
  
  private static final String GRP_DEF_QUERY_ID = "KS3_GRP_DEF_QUERY";
  private static final String GRP_DEF_UPDATE_ID = "KS3_GRP_DEF_UPDATE";
  private static final String GRP_DEF_DELETE_ID = "KS3_GRP_DEF_DELETE";
  private static final String GRP_DEF_MIGRATE_ID = "KS3_GRP_DEF_MIGRATE";
  
  public static final String RLS_INT_QUERY_ID = "KS3_RLS_INTV_QUERY";
  public static final String RLS_INT_UPDATE_ID = "KS3_RLS_INTV_UPDATE";
  
  /**
   * These are the variable names sent to runQuery beside their values; every method sends NODE
   * with the origin node.
   */
  private static final String ORIGIN_NODE_VAR = "NODE";
  private static final String GROUP_NAME_VAR = "GNAME";
  private static final String GROUP_TYPE_VAR = "GTYPE";
  private static final String GROUP_DEF_VAR = "GDEF";
  private static final String GROUP_PERSIST_VAR = "GPERSIST";
  private static final String GROUP_DESCRIPT_VAR = "GDESCRIPT";
  
  private static final String COL_MINS_VAR = "#MINS";
  private static final String COL_TYPE_VAR = "CTYPE";
  
  /**
   * Sends GNAME and NODE under the definition query ID without trimming the name, so leading or
   * trailing blanks reach the query as given.
   */
  public static PBasedTable queryGroupDef(String gName, String oNode)
  {
    PBasedTable resultsTable = null;
    try
    {
      String[] variables = new String[2];
      String[] values = new String[2];
      
      variables[0] = GROUP_NAME_VAR;
      values[0] = gName;
      variables[1] = ORIGIN_NODE_VAR;
      values[1] = oNode;
      
      resultsTable =
          GRetriever.runQuery(DSNG_DEF_QUERY_ID, variables, values);            
    }
    catch (Exception bad1)
    {
      bad1.printStackTrace();
    }
    return resultsTable;
  }
  
  /**
   * Sends the same pairs as queryGroupDef, under the definition delete ID.
   */
  public static PBasedTable deleteGroup(String gName, String oNode)
  {
    PBasedTable resultsTable = null;
    try
    {
      String[] variables = new String[2];
      String[] values = new String[2];
      
      variables[0] = GROUP_NAME_VAR;
      values[0] = gName;
      variables[1] = ORIGIN_NODE_VAR;
      values[1] = oNode;
      
      resultsTable =
          GRetriever.runQuery(DSNG_DEF_DELETE_ID, variables, values);            
    }
    catch (Exception bad1)
    {
      bad1.printStackTrace();
    }
    return resultsTable;
  }
  
  /**
   * Sends only NODE, under the group migrate ID.
   */
  public static PBasedTable migrateGroup(String oNode)
  {
    PBasedTable resultsTable = null;
    try
    {
      String[] variables = new String[1];
      String[] values = new String[1];
      
      variables[0] = ORIGIN_NODE_VAR;
      values[0] = oNode;
      
      resultsTable =
          GRetriever.runQuery(GRP_DEF_MIGRATE_ID, variables, values);            
    }
    catch (Exception bad1)
    {
      bad1.printStackTrace();
    }
    return resultsTable;
  }  
  
  /**
   * Only the group name is trimmed; a null name throws inside the try, and the method returns null
   * without running the query.
   */
  public static PBasedTable updateGroupDef(String gName, String gDef, String oNode)
  {
    PBasedTable resultsTable = null;
    try
    {
      String[] variables = new String[3];
      String[] values = new String[3];
      
      variables[0] = GROUP_NAME_VAR;
      variables[1] = GROUP_DEF_VAR;
      values[0] = gName.trim();
      values[1] = gDef;
      variables[2] = ORIGIN_NODE_VAR;
      values[2] = oNode;
      
      resultsTable =
          GRetriever.runQuery(DSNG_DEF_UPDATE_ID, variables, values);            
    }
    catch (Exception bad1)
    {
      bad1.printStackTrace();
    }
    return resultsTable;
  }
  
  /**
   * Both mins and cType are trimmed, so " 15 " is sent as "15"; a null in either one returns null
   * before runQuery is called.
   */
  public static PBasedTable updateGroupInt(String mins, String cType, String originNode)
  {
    PBasedTable resultsTable = null;
    try
    {
      String[] variables = new String[3];
      String[] values = new String[3];
      
      variables[0] = COL_MINS_VAR;
      variables[1] = COL_TYPE_VAR;
      variables[2] = ORIGIN_NODE_VAR;
      values[0] = mins.trim();
      values[1] = cType.trim();
      values[2] = originNode;
      
      resultsTable =
          GRetriever.runQuery(DSNG_INT_UPDATE_ID, variables, values);            
    }
    catch (Exception bad1)
    {
      bad1.printStackTrace();
    }
    return resultsTable;
  }
  
  public static PBasedTable queryGroupInt(String originNode)
  {
    PBasedTable resultTable = null;
    try
    {
      String[] variables = new String[1];
      String[] values = new String[1];
      
      variables[0] = ORIGIN_NODE_VAR;
      values[0] = originNode;
      
      resultTable =  GRetriever.runQuery(DSNG_INT_QUERY_ID, variables, values);
      
    }
    catch (Exception bad1)
    {
      bad1.printStackTrace();
    }
    return resultTable;
  }
  
  /**
   * Runs whatever query ID the caller names with the single NODE pair, the same request
   * queryGroupInt makes when it is given DSNG_INT_QUERY_ID.
   */
  public static PBasedTable queryCollection(String originNode, String queryID)
  {
    PBasedTable resultsTable = null;
    try
    {
      String[] variables = { ORIGIN_NODE_VAR};
      String[] values = { originNode };
      
      resultsTable =
          GRetriever.runQuery(queryID, variables, values);            
    }
    catch (Exception e)
    {
      e.printStackTrace();	
    }
    return resultsTable;
  }

  /**
   * Builds exactly the pairs updateGroupInt builds, trimming included, so updateCollection(m, t,
   * n, DSNG_INT_UPDATE_ID) matches updateGroupInt(m, t, n).
   */
  public static PBasedTable updateCollection(String mins, String cType, String originNode, 
  		String queryID)
  		{
    PBasedTable resultsTable = null;
    try
    {
      String[] variables = new String[3];
      String[] values = new String[3];
      
      variables[0] = COL_MINS_VAR;
      variables[1] = COL_TYPE_VAR;
      variables[2] = ORIGIN_NODE_VAR;
      values[0] = mins.trim();
      values[1] = cType.trim();
      values[2] = originNode;
      
      resultsTable =
          GRetriever.runQuery(queryID, variables, values);            
    }
    catch (Exception e)
    {
      e.printStackTrace();	
    }
    return resultsTable;
  }
  
  /**
   * This overload adds GTYPE and switches to the group definition query ID, so the two
   * queryGroupDef forms run different queries.
   */
  public static PBasedTable queryGroupDef(String gName, String oNode,
  		String gType)
  {
    PBasedTable resultsTable = null;
    try
    {
      String[] variables = new String[3];
      String[] values = new String[3];
      
      variables[0] = GROUP_NAME_VAR;
      values[0] = gName;
      variables[1] = ORIGIN_NODE_VAR;
      values[1] = oNode;
      variables[2] = GROUP_TYPE_VAR;
      values[2] = gType;
      
      resultsTable =
          GRetriever.runQuery(GRP_DEF_QUERY_ID, variables, values);            
    }
    catch (Exception bad1)
    {
      bad1.printStackTrace();
    }
    return resultsTable;
  }
  
  /**
   * Adds GTYPE and uses the group delete ID rather than the definition delete ID of the
   * two-argument form.
   */
  public static PBasedTable deleteGroup(String gName, String oNode, String gType)
  {
    PBasedTable resultsTable = null;
    try
    {
      String[] variables = new String[3];
      String[] values = new String[3];
      
      variables[0] = GROUP_NAME_VAR;
      values[0] = gName;
      variables[1] = ORIGIN_NODE_VAR;
      values[1] = oNode;
      variables[2] = GROUP_TYPE_VAR;
      values[2] = gType;
      
      resultsTable =
          GRetriever.runQuery(GRP_DEF_DELETE_ID, variables, values);            
    }
    catch (Exception bad1)
    {
      bad1.printStackTrace();
    }
    return resultsTable;
  }
  
  /**
   * Sends six pairs under the group update ID. As in the shorter form, only gName is trimmed,
   * while the description, persist flag, definition, node and type pass through unchanged, nulls
   * included.
   */
  public static PBasedTable updateGroupDef(String gName, String gDescript, String gPersist,
  		String gDef, String oNode, String gType)
  {
    PBasedTable resultsTable = null;
    try
    {
      String[] variables = new String[6];
      String[] values = new String[6];
      
      variables[0] = GROUP_NAME_VAR;
      values[0] = gName.trim();

      variables[1] = GROUP_DEF_VAR;
      values[1] = gDef;
      
      variables[2] = ORIGIN_NODE_VAR;
      values[2] = oNode;
      
      variables[3] = GROUP_DESCRIPT_VAR;
      values[3] = gDescript;
      
      variables[4] = GROUP_PERSIST_VAR;
      values[4] = gPersist;
      
      variables[5] = GROUP_TYPE_VAR;
      values[5] = gType;

      
      resultsTable =
          GRetriever.runQuery(GRP_DEF_UPDATE_ID, variables, values);            
    }
    catch (Exception bad1)
    {
      bad1.printStackTrace();
    }
    return resultsTable;
  }
}
