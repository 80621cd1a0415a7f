/*
 * Static helpers that build and execute a request, then read the result as a PBasedTable. The
 * first runQuery always asks for a "REPORT" request named by the caller and attaches any named
 * variable values as constraints. The accessors treat a null table as absent, returning null or
 * -1. Failures while running a request print a stack trace and return null.
 */
package candle.ks3.util;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;

/**
 * A simple wrapper for retrieving data from a PBasedTable
 * which holds items in a 2D array.
 *
 */

public class Retriever
{
  public static final String copyright = "\n" +
"Licensed Materials - Property of Example Corp\n" +
"5698-A46\n" +
"Copyright Example Corp. 2006, 2007 All Rights Reserved\n" +
"US Government Users Restricted Rights - Use, duplication or\n" +
"disclosure restricted by GSA ADP Schedule Contract with\n" +
"Example Corp.\n" +
"";

  /**
   * Not too difficult, a simple wrapper over both
   * creating a PBasedRequest and executing.
   */

  public static PBasedTable runQuery(String seededQueryName,
                                     String[] variableNames,
                                     Object[] variableValues)
  {
    try
    {
      PropertySet ps  = new PropertySet();
      // Values are paired with names by index, so variableValues must be at least as long as
      // variableNames.
      if (variableNames != null)
        for (int i = 0; i < variableNames.length; ++i)
          ps.putProperty(variableNames[i], variableValues[i]);

      PBasedRequest request = RequestFactory.
        makeRequest(
                    "REPORT",
                    0,
                    "REPORT",
                    seededQueryName);
      // Constraints are attached only when at least one name is given, so an empty array runs the
      // query without them.
      if (variableNames != null &&
          variableNames.length > 0)
        request.addConstraints(ps);
      request.execute();
      Object table = request.getResult();
      // A result of any other type is reported as null, the same as a failure.
      if (!(table instanceof PBasedTable))
        return null;
      return (PBasedTable)table;
    }
    catch (Exception oops)
    {
      oops.printStackTrace();
      return null;
    }
  }

  public static String[] getColumnNames(PBasedTable table)
  {
    if (table == null)
      return null;
    int columnCount = table.getColumnCount();
    if (columnCount > 0)
    {
      String[] columnNames    = new String[columnCount];
      for (int i = 0; i < columnCount; ++i)
      {
        Attribute attr = (Attribute) table.getColumn(i);
        // Each column object is cast to Attribute, and its "-16003" property supplies the name.
        columnNames[i] = attr.getProperty("-16003").toString();
      }
      return columnNames;
    }
    // A table with no columns gives null, not an empty array.
    return null;
  }

  public static int getRowCount(PBasedTable table)
  {
    if (table == null)
      return -1;
    return table.getRowCount();
  }

  public static int getColumnCount(PBasedTable table)
  {
    if (table == null)
      return -1;
    return table.getColumnCount();
  }

  public static Object getItem(PBasedTable table,
                               int whichRow, int whichColumn)
  {
    if (table == null)
      return null;
    int rowCount    = getRowCount(table);
    int columnCount = getColumnCount(table);
    // Indices outside the table return null instead of throwing. For example, row 3 of a 3-row
    // table returns null.
    if (whichRow >= 0 &&
        whichRow < rowCount &&
        whichColumn >= 0 &&
        whichColumn < columnCount)
      return table.getCell(whichRow, whichColumn);
    return null;
  }

  public static void dump(PBasedTable table)
  {
    if (table == null)
    {
      System.out.println("null table pointer.");
      return;
    }
    int rowCount    = getRowCount(table);
    int columnCount = getColumnCount(table);
    // This is null only when there are no columns, in which case the loop below does not run.
    String[] columnNames = getColumnNames(table);
    for (int i = 0; i < columnCount; ++i)
    {
      System.out.println("Column[" + i + "] = '" + columnNames[i] + "'");
    }
    System.out.println("");
    for (int i = 0; i < rowCount; ++i)
    {
      for (int j = 0; j < columnCount; ++j)
        System.out.println("table[" + i + "][" + j + "] = '" +
                          table.getCell(i,j).toString() + "'");
      System.out.println("");
    }
  }

  public static Object runQuery(String requestType,
                                int requestId,
                                String requestSubtype,
                                String requestName)
  {
    try
    {
      // All four request fields are passed through unchanged, and the raw result is returned
      // without a type check.
      PBasedRequest request = RequestFactory.makeRequest(requestType, requestId, requestSubtype, requestName);
      request.execute();
      return request.getResult();
    }
    catch (Exception oops)
    {
      oops.printStackTrace();
      return null;
    }
  }

}
