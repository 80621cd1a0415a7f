/*
 * Static helpers over the request framework for report queries. runQuery(String, String[],
 * Object[]) builds a property set of constraints and executes a "REPORT" request. When the server
 * reports more pages, it fetches each following page and merges its rows into one table. The other
 * helpers read a table returned this way and turn a null table into -1 or null instead of
 * throwing. GQuery relies on this before any query has run.
 */
package candle.ks3.generic;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;

public class GRetriever {
    
	public static final String copyright =
		  "\nLicensed Materials - Property of Sample Vendor\n5698-A46\n"
		+ "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with\n"
		+ "Sample Vendor\n";

    /**
     * variableValues must be at least as long as variableNames, and value i is stored under name
     * i. Any exception is printed and turned into a null return.
     */
    public static PBasedTable runQuery(String seededQueryName, String[]  variableNames, Object[] variableValues)  
    {
        Object table = null;
        int nextpage;
        PBasedTable retPBT;
        try {
            PropertySet ps = new PropertySet();
            if (variableNames != null) {
                for (int i=0; i<variableNames.length; i++) {
                    ps.putProperty(variableNames[i], variableValues[i]); 
                }
            }
            
            PBasedRequest request =
                RequestFactory.makeRequest("REPORT", 0, "REPORT", seededQueryName);    
            
            // Constraints are added only when at least one name was given, so a null or empty
            // array runs the query unfiltered.
            if ((variableNames != null) && (variableNames.length > 0)) {
                request.addConstraints(ps);
            }
            request.execute();
            table = request.getResult();
        
            if (table instanceof PBasedTable) {
                // A single-page result is returned as it is. Otherwise the first page is copied
                // into retPBT, and pages 2, 3 and so on are requested until hasDataForward is
                // false. For a three-page result the cursor moves to page 2, then to page 3, and
                // the rows of both pages are appended after the first page's rows.
                if(request.hasDataForward())
                {
                    retPBT = new PBasedTable((PBasedTable)table);
                    nextpage = 2;
                    int rowCount = 0;
                    
                    while(request.hasDataForward())
                    {   
                        // get the next datapage
                
                        request.setCursorToPage(nextpage);
                        request.execute();
            
                        table = request.getResult();
                        nextpage++;
            
                        // insert the resulting rows to the returned table.
                        if(table instanceof PBasedTable)
                        {
                            rowCount = ((PBasedTable)table).getRowCount();
                            for(int i=0; i<rowCount; i++)
                                retPBT.addRow(((PBasedTable)table).getRow(i));
                        }
                        else
                            return null;
                    }
                    table = retPBT;
                }
                return (PBasedTable)table;
            } else {
                return null;
            }
        } catch (Exception oops) {
            oops.printStackTrace();
            return null;
        }
    }
    
	public static String[] getColumnNames(PBasedTable table) {
		if (table == null)
			return null;
		String[] columnNames = null;
		int columnCount = table.getColumnCount();
		if (columnCount > 0) {
			columnNames = new String[columnCount];
			for (int i=0; i<columnCount; i++) {
				Attribute attr = (Attribute)table.getColumn(i);
				// Each column's name is read from its Attribute under the property key "-16003". A
				// null table or one with no columns yields null instead of an array.
				columnNames[i] = attr.getProperty("-16003").toString();
			}
		}
		return columnNames;
	}
	
	public static int getRowCount(PBasedTable table) {
		if (table == null)
			return -1;
		return table.getRowCount();
	}

	public static int getColumnCount(PBasedTable table) {
		if (table == null)
			return -1;
		return table.getColumnCount();
	}

	public static Object getItem(PBasedTable table, int whichRow, int whichColumn) {
		if (table == null)
			return null;
			
		int rowCount = getRowCount(table);
		int columnCount = getColumnCount(table);
		
		// Out-of-range indexes give null rather than an exception. For a table with 2 columns,
		// getItem(0, 2) fails the check 2 >= 2 and returns null.
		if (whichRow < 0 || whichRow >= rowCount || 
			whichColumn < 0 || whichColumn >= columnCount)
			return null;
			
		return table.getCell(whichRow, whichColumn);
	}

	/**
	 * Prints the column names first, then every cell row by row, to standard output, with a blank
	 * line after each row.
	 */
	public static void dump(PBasedTable table) {
		if (table == null) {
			System.out.println("null table pointer.");
			return;
		}
		int rowCount = getRowCount(table);
		int columnCount = getColumnCount(table);
		String[] columnNames = getColumnNames(table);

		for (int i=0; i<columnCount; i++) {
			System.out.println("Column["+i+"] = '"+columnNames[i]+"'");
		}
		System.out.println("");
		
		for (int i=0; i<rowCount; i++) {
			for (int j=0; j<columnCount; j++) {
				System.out.println("table["+i+"]["+j+"] = '"+table.getCell(i, j).toString()+"'");
			}
			System.out.println("");
		}
	}
	
	/**
	 * Runs any request with no constraints and no paging and returns its raw result, which need
	 * not be a table; returns null on exception.
	 */
	public static Object runQuery(String type, int id, String subType, String name) {
	    Object result = null;
	    try {
	        PBasedRequest request = RequestFactory.makeRequest(type, id, subType, name);
	    	request.execute();
	        result = request.getResult();
	    } catch (Exception oops) {
	        oops.printStackTrace();
	        return null;
	    }
	    return result;
	}
	
}
