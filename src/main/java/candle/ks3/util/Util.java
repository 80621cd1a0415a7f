package candle.ks3.util;

import candle.fw.model.Attribute;
import candle.fw.model.ManagedSystemListHelper;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.UserManager;
import candle.fw.pres.Workspace;
import candle.fw.pres.adapters.PanelAdapter;
import candle.fw.pres.adapters.TabbedAdapter;
import candle.fw.pres.adapters.TableAdapter;
import candle.kjr.panel.CPanel;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.validation.StringLengthCheck;
import candle.ks3.validation.StringValidator;
import candle.ks3.validation.UTF8LengthCheck;
import candle.ks3.validators.DSGNameCharCheck;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * Utility class for KS3 and all its subcomponents' code
 */
public class Util implements Ks3Ids
{
   public static final String copyright = "\nLicensed Materials - Property of Example Corp\n5698-A46\n"
      + "Copyright Example Corp. 2006, 2007 All Rights Reserved\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with\n"
      + "Example Corp.\n";
// =============================================================================
// STATIC FINAL private data
// =============================================================================

  /**
  * Resource bundle for this class.
  */
  private static final Bundle local_bundle = Ks3Bundle.getBundle();


  /**
  * The Unit for trace.
  */
  static Unit unit = null;

  /**
  * Base64 character map.
  */
  private static char[] charMap;

  private static int charCount;

   /**
    * Fills charMap in the standard Base64 order A-Z, a-z, 0-9, '+', '/', so entry n is the
    * character for the 6-bit value n. This exactly fills the 64 slots. base64Encode depends on
    * this order, and getUUCharVal must stay its inverse.
    */
   static
   {
      unit = new Unit("Util",  "candle.ks3.util", "$Revision: 1.30.6.1 $");

      // initialize the character map array
      charMap = new char[64];
      charCount = 0;
      char ch = ' ';
      int index = 0;

      // upper case alphas
      for (ch = 'A'; ch <= 'Z'; ch++)
      {
         charMap[index++] = ch;
      }
      // lower case alphas
      for (ch = 'a'; ch <= 'z'; ch++)
      {
         charMap[index++] = ch;
      }
      // numbers
      for (ch = '0'; ch <= '9'; ch++)
      {
         charMap[index++] = ch;
      }
      // two special chars
      charMap[index++] = '+';
      charMap[index++] = '/';

   }

//get the value of the specified column of the row
   public static String getValueFromTableRow(PBasedTable.Row row, String columnName)
   {
      // Never returns null, because an unknown column gives a null key and
      // getValueFromTableRowByKey turns that into "". The row must be non-null.
      return getValueFromTableRowByKey(row, getColumnKeyFromTableRow(row, columnName));
   }

   /**
    * Matches the name against the full property key or the part after its last '.', so "T.COL"
    * matches "COL". The first match in enumeration order wins, and null is returned when nothing
    * matches.
    */
   public static String getColumnKeyFromTableRow(PBasedTable.Row row, String columnName)
   {
      Enumeration iter = row.propertyNames();
      while (iter != null && iter.hasMoreElements())
      {
         String aKey = iter.nextElement().toString();
         if (aKey.equals(columnName))
            return aKey;
         // With no '.', lastIndex is -1 and substring(0) is the whole key.
         int lastIndex = aKey.lastIndexOf('.');
         String shortKey = aKey.substring(lastIndex+1);
         if (shortKey.equals(columnName))
            return aKey;
      }

      return null;
   }

   public static String getValueFromTableRowByKey(PBasedTable.Row row, String columnKey)
   {
      String sValue = "";

      // Returns "" for a null row, a null key or a missing value.
      if ((row != null) && (columnKey != null))
      {
         Object value = row.getProperty(columnKey);

         if (value != null)
         {
            PBasedTable table = row.getTable();
            Hashtable columnPairs = (table != null) ? table.getColumnPairs() : null;
            Pair attributePair = (columnPairs != null) ? (Pair) columnPairs.get(columnKey) : null;
            Attribute columnAttribute = (attributePair != null) ? ((Attribute) attributePair.first) : null;
            // The column attribute formats the value only when getEnumText gives null for it;
            // otherwise, and when no attribute is found, the raw toString is used.
            sValue = (columnAttribute != null && columnAttribute.getEnumText(value) == null) ? columnAttribute.format(value, true) : value.toString();
         }
      }

      return sValue;
   }

   public static String[] getColumnListFromTableRow(PBasedTable.Row row)
   {
      Enumeration iter = row.propertyNames();
      ArrayList columnList = new ArrayList();
      String sName = "";
      while ((iter != null) && (iter.hasMoreElements()))
      {
         sName = iter.nextElement().toString();
         columnList.add(sName);
      }

      return (String[]) columnList.toArray(new String[0]);
   }

   /**
    * Produces "key:value|" for each property, e.g. "A:1|B:null|"; null values print as "null".
    */
   public static String getValuesFromTableRow(PBasedTable.Row row)
   {
      Enumeration iter = row.propertyNames();
      Object value = null;
      StringBuffer sValue = new StringBuffer();

      String testVal = "";
      while (iter != null && iter.hasMoreElements())
      {
         String aKey = iter.nextElement().toString();
         value = row.getProperty(aKey);
         sValue.append(aKey+":"+value+"|");
      }

      return sValue.toString();
   }

   /**
    * The context must be non-null. Only the first column's attribute is read. The result is null
    * if the entry is not a TableAdapter, its model is not a PBasedTable, there are no columns, or
    * the first column is not an Attribute.
    */
   public static String getTableNameFromContext(Hashtable context)
   {
      String tableName = null;

      Object contextValue = context.get("-4301");

      if (contextValue != null && contextValue instanceof TableAdapter)
      {
         TableAdapter ta = (TableAdapter) contextValue;
         PBasedModel pbm = ta.getModel();
         if (pbm != null && pbm instanceof PBasedTable)
         {
            PBasedTable dataTableModel = (PBasedTable) pbm;
            Enumeration ee = dataTableModel.getColumns().elements();
            if (ee.hasMoreElements())
            {
               Object ele = ee.nextElement();
               if (ele instanceof Attribute)
                  tableName = (String)((Attribute)ele).getProperty("-16002");
            }
         }
      }

      return tableName;
   }

/* This method takes in a time in hh:min format, a value indicating
   whether its pm or not, and a seperator.

   It convert the current time into 24 time and returns this as
   a string. */
   public static String to24Hour(String time, boolean isPm, String separator)
   {
      // ("7:05", true, ":") gives "19:05", ("12:30", false, ".") gives "00.30" and ("12", true,
      // ":") gives "12:00". The input is always split on ':' whatever separator is passed.
      String ret="";
      int hour=0;
      int min=0;
      // Parse errors are swallowed, and any field not yet parsed stays 0, so "x" gives "00:00", or
      // "12:00" when isPm.
      int sep= time.indexOf(":");

      /* Get the hour and minute amounts as integers  */
      try
      {
        if(sep!=-1)
        {
            hour=Integer.parseInt(time.substring(0, sep));
            min=Integer.parseInt(time.substring(sep+1));
        }
        else
        {
            hour=Integer.parseInt(time);
        }
      }
      catch(Exception e){}

      /* if the time is pm, add 12 to the hour count */
      if(!isPm && hour==12)
        hour=0;
      // Only hours below 12 are shifted, so 12 PM stays 12 and an hour already 13 or more passes
      // unchanged.
      if(isPm && hour<12)
        hour=hour+12;

      /* Convert hour to a string ant append it to ret */
      String temp=""+hour;
      if(temp.length()==1)
        temp="0"+temp;
      ret+=temp;

      /* Convert min to a string ant append it to ret */
      temp=""+min;
      if(temp.length()==1)
        temp="0"+temp;
      ret+=separator+temp;

      return ret;
   }

   /**
    * The loop does not stop at a match, so the last entry with a matching node ID wins; "" when
    * none matches. IDs are compared trimmed and case-insensitively, and NodeName must be non-null.
    */
   public static String getAgentAffinity(String NodeName)
   {
      String ret="";
      PBased result=ManagedSystemListHelper.GetManagedSystemLists("-16601", null);
      Array MSs=(com.objectspace.jgl.Array)result.getProperty("-1043");
      for (int i=0 ;i<MSs.size() ; i++ )
      {
         PropertySet nodeProp=(PropertySet)MSs.at(i);
         String nodeID=(String)nodeProp.getProperty("-1020");
         if (nodeID.trim().equalsIgnoreCase(NodeName.trim()))
         {
            ret=(String)nodeProp.getProperty("-1032");
         }
      }
      return ret;
   }

   /**
    * Gives "" when no affinity is found or when Affinity parsing fails; the failure is only
    * printed.
    */
   public static String getAgentVersionPart(String NodeName)
   {
      String ret="";
      String sAff = getAgentAffinity(NodeName);
      if (sAff.length()!=0)
      {
         try
         {
            Affinity aff=new candle.kjr.util.Affinity(sAff);
            ret = aff.versions().toString();
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }
      return ret;
   }

   /**
    * An affinity starting with '%' or '&' is non-static. An empty affinity, as for an unknown
    * node, counts as static.
    */
   public static boolean isAffinityStatic(String NodeName)
   {
      String ret="";
      String sAff = getAgentAffinity(NodeName);
      if (sAff != null && sAff.length()!=0 && (sAff.charAt(0)=='%' || sAff.charAt(0)=='&'))
         return false;
      return true;
   }

   public static int getAgentVersionNum(String NodeName)
   {
      int ret=0;
      int radix=0;
      int versionAdjust=0;

      // A non-empty version part must be at least 34 characters, since the digits are read at
      // positions 32 and 33. An empty one gives 0.
      if(isAffinityStatic(NodeName))
      {
         /* Static affinity: decode the version from the static digit set */
         String _affVersionValues = "01248GW#*";
         String sVersion=getAgentVersionPart(NodeName);
         if(sVersion.length()!=0) /* any version info returned? */
         {
            char c1=sVersion.charAt(32); /* high digit of version */
            int index1 = _affVersionValues.indexOf(c1);
            // Any high digit other than the first of the set adds 6: indices 2 and 3 give 2+6+3 =
            // 11, while index 0 leaves just index2.
            if (index1!=0) /* not low digit? */
            {
               versionAdjust=6;
            }
            char c2=sVersion.charAt(33); /* low digit of version */
            int index2 = _affVersionValues.indexOf(c2);
            ret = index1 + versionAdjust + index2;
            // Both digits '#' force 0 regardless of the sum.
            if ((c1=='#')&&(c2=='#')) /* not installed? */
            {
              ret=0;
            }
         }
      }
      else
      {
         /* Calculate version in base 64 */
         String _affVersionValues = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz*#";
         String sVersion=getAgentVersionPart(NodeName);
         if(sVersion.length()!=0) /* any version info returned? */
         {
            char c1=sVersion.charAt(32); /* high digit of version */
            int index1 = _affVersionValues.indexOf(c1);
            // Here the result is 64*index1 + index2, so indices 1 and 5 give 69; a high index of 0
            // leaves just index2.
            if (index1!=0) /* not low digit? */
            {
               radix=64;
            }
            char c2=sVersion.charAt(33); /* low digit of version */
            int index2 = _affVersionValues.indexOf(c2);
            ret = radix * index1 + index2;
         }
      }
      return ret;
   }

   /*
     This method validates a DSG name.
     @param theName String that holds the DSG name.
     @return String theMsg If there is an error theMsg contains an error message, else null is returned.
   */
   public static String validateDSGName(String theName)
   {
      // A null result means valid. The name must be 1 to 32 long and pass DSGNameCharCheck.
      StringValidator DSGNameValidator = new StringValidator();
      DSGNameValidator.addCharCheck(new DSGNameCharCheck());
      DSGNameValidator.addStringCheck(new StringLengthCheck(1, 32));
      if(DSGNameValidator.validate(theName))
        return null;
      else
        return DSGNameValidator.getLastMessage();
   }
   /*
     User DASD names are not validated; null is always returned.
   */
   public static String validateUserDasdName(String theName)
   {
      return null;
   }

   public static String validateUTF8DSGName(String theName)
   {
      // Only the length limits apply here, with no character check.
      StringValidator DSGNameValidator = new StringValidator();
      DSGNameValidator.addStringCheck(new UTF8LengthCheck(1, 32));
      if(DSGNameValidator.validate(theName))
        return null;
      else
        return DSGNameValidator.getLastMessage();
   }

   /**
    * Checks whether the row is the placeholder row for adding a group.
    */
   public static boolean isDummyRow(PBasedTable.Row row)
   {
      // Relies on getValueFromTableRow never returning null: a row without that column yields ""
      // and false.
      String groupName = getValueFromTableRow(row, "DSNGRPNAME");
      return groupName.equals("CLICKTOADDGROUP");
   }

  /**
   * Base64 encode an array of bytes
   * @param  src The array of bytes to encode
   * @return The base64 encoded string.
   */
   public static String base64Encode(byte [] src)
   {
      // Three input bytes become four characters, padded with '='. "Man" gives "TWFu", "Ma" gives
      // "TWE=", "M" gives "TQ==", and an empty array gives "".
      String         ret = "";
      int            triplets;
      int            remainders;
      int            concate;

      // initialize the global char count to zero
      charCount = 0;

      triplets = src.length / 3;
      remainders = src.length % 3;
      concate = 0;

      // do the full triplets first
      for ( int ii = 0; ii < triplets * 3; ii += 3 )
      {
        concate = src[ii];
        // be sure that doing & 0xFF doesn't do sign extension !!!
        concate = concate & 0xFF;
        // Packs b0<<16 | b1<<8 | b2: 0x4D,0x61,0x6E becomes 0x4D616E, whose sextets 19,22,5,46
        // give "TWFu". Without the 0xFF masks a negative byte would set all higher bits.
        concate <<= 8;
        concate |= (src[ii + 1] & 0xFF);
        concate <<= 8;
        concate |= (src[ii + 2] & 0xFF);

        // leftmost 6 bits
        ret = addBase64Char(ret, charMap[((concate >>> 18) & 0x3F)]);
        // middle leftmost 6 bits
        ret = addBase64Char(ret, charMap[((concate >>> 12) & 0x3F)]);
        // middle rightmost 6 bits
        ret = addBase64Char(ret, charMap[((concate >>> 6) & 0x3F)]);
        // rightmost 6 bits
        ret = addBase64Char(ret, charMap[(concate & 0x3F)]);
      }

      // now, let's do the remainder, if any
      int remainderBase = triplets * 3;
      // only one left over
      if ( remainders == 1 )
      {
         // No mask is needed: >>>2 then & 0x3F keeps bits 7..2 of the byte even after sign
         // extension. 0x4D gives 19, then (0x4D & 3) << 4 gives 16.
         ret = addBase64Char(ret, charMap[((src[remainderBase] >>> 2) & 0x3F)]);
         ret = addBase64Char(ret, charMap[((src[remainderBase] & 0x03) << 4)]);
         // added padding characters
         ret = addBase64Char(ret, '=');
         ret = addBase64Char(ret, '=');
      }

      // two characters left over
      if ( remainders == 2 )
      {

         // be sure that doing & 0xFF doesn't do sign extension !!!
         concate = src[remainderBase] & 0xFF;
         concate = concate << 8 | src[remainderBase + 1] & 0xFF;
         // Shifting 16 bits left by 2 fills 18 bits, three whole sextets: 0x4D61 becomes 0x13584,
         // that is 19,22,4.
         concate <<= 2;

         // leftmost 6 bits
         ret = addBase64Char(ret, charMap[((concate>>> 12) & 0x3F)]);
         // middle rightmost 6 bits
         ret = addBase64Char(ret, charMap[((concate>>> 6) & 0x3F)]);
         // rightmost 6 bits
         ret = addBase64Char(ret, charMap[(concate  & 0x3F)]);
         // added padding character
         ret = addBase64Char(ret, '=');
      }

      return ret;

   } // end base64Encode

   /**
   * Base64 decode a string
   * @param  src The base64 string to decode
   * @return The decoded bytes.
   */
   public static byte [] base64Decode (String src)
   {
      //strip new lines
      src = src.replace("\n", "");
      // Only "\n" is removed; "\r" or spaces stay and count toward the length.
      int srcLen = src.length();

      // Empty input or a length not a multiple of 4 yields an empty array rather than an
      // exception.
      if ( srcLen == 0 || srcLen % 4 != 0 )
         return new byte[0];

      // srcLen becomes the decoded byte count: "TWFu" gives 3, "TWE=" 3-1 = 2, "TQ==" 1.
      srcLen = srcLen / 4 * 3;
      if ( src.endsWith("==") )
         srcLen -= 2;
      else
      if ( src.endsWith("=") )
         srcLen -= 1;

      byte ret[] = new byte[srcLen];
      int i = 0;

      int triplet = 0;
      // Only whole 3-byte groups are decoded here. A padded last quartet falls outside srcLen/3
      // and is left, with i pointing at it, to the branches below.
      for( i = 0; i < (srcLen/ 3); i++)
      {
         triplet = getUUCharVal( src.charAt(i * 4) );
         triplet= ( triplet<< 6 ) | getUUCharVal( src.charAt(i * 4 + 1) );
         triplet= ( triplet <<6) | getUUCharVal( src.charAt(i * 4 + 2) );
         triplet = ( triplet << 6 ) | getUUCharVal( src.charAt(i * 4 + 3) );
         ret[i * 3 + 2] = (byte)(triplet & 0xff);
         ret[i * 3 + 1] = (byte)((triplet >>>  8) & 0xff);
         ret[i * 3] = (byte)((triplet >>> 16) & 0xff);
      }

      if ( (srcLen - i * 3) == 2 )
      {
         triplet = getUUCharVal( src.charAt(i * 4) );
         triplet= ( triplet<< 6 ) | getUUCharVal( src.charAt(i * 4 + 1) );
         triplet= ( triplet <<6) | getUUCharVal( src.charAt(i * 4 + 2) );
         // Three characters carry 18 bits, the lowest 2 being padding: >>>2 gives the second byte
         // and >>>10 the first.
         ret[i * 3 + 1] = (byte)((triplet >>>  2) & 0xff);
         ret[i * 3] = (byte)((triplet>>> 10) & 0xff);
      }
      else
      if ( (srcLen - i * 3) == 1 )
      {
         triplet = getUUCharVal( src.charAt(i * 4) );
         triplet= ( triplet<< 6 ) | getUUCharVal( src.charAt(i * 4 + 1) );
         // Two characters carry 12 bits; >>>4 drops the padding and leaves one byte.
         ret[i * 3] = (byte)((triplet >>> 4) & 0xff);
      }

      return ret;
   }

   /**
    * Inverse of charMap. Any other character, '=' included, maps to 0.
    */
   public static int getUUCharVal(char ch)
   {
      int ret = 0;

      if ( ch >= 'A' && ch <= 'Z' )
          ret = ch - 'A';
      else
      if ( ch >= 'a' && ch <= 'z' )
          ret = ch - 'a' + 26;
      else
      if ( ch >= '0' && ch <= '9' )
          ret = ch - '0' + 52;
      else
      if ( ch == '+' )
         ret = 62;
      else
      if ( ch == '/')
         ret = 63;

      return ret;
   }
   /**
   * translate a utf8 string to a base64 string
   * @params src utf8 string to be translated.
   * @return the translated base64 string.
   */
   public static String utf8Base64(String src) throws UnsupportedEncodingException
   {
      return base64Encode( src.getBytes("UTF-8"));
   }

   /**
   * translate a base64 string to a utf8 string
   * @params src base64 string to be translated.
   * @return the translated utf8 string.
   */
   public static String base64Utf8(String src) throws UnsupportedEncodingException
   {
      return  new String(base64Decode(src), "UTF-8");
   }


   /**
   * Add a Base64 character to the buffer
   * @param  in The input string
   * @param  theChar The character to add
   * @return The String input with the new char added
   */
   private static String addBase64Char(String in, char theChar)
   {
     // Returns a new string, so callers must keep the result.
     String ret = in;

    // append the next character to the string
    ret += theChar;
    return ret;

  }

   /**
    * Escapes the XML special characters &amp; &lt; &gt; " and '.
    * @param   in      string to be inspected
    * @return  String  escaped string
    */
   public static String escapeXMLChars(String in)
   {
      // Null gives "". Each input character is handled once, so the '&' in an emitted entity is
      // not escaped again: a<'b' becomes a&lt;&apos;b&apos;.
      StringBuffer ret = new StringBuffer();
      if (in == null) return "";

      for (int i = 0; i < in.length(); i++)
      {
         switch(in.charAt(i))
         {
            case '&':
               ret.append("&amp;");
               break;

            case '>':
               ret.append("&gt;");
               break;

            case '<':
               ret.append("&lt;");
               break;

            case '"':
               ret.append("&quot;");
               break;

            case '\'':
               ret.append("&apos;");
               break;

            default:
               ret.append(in.charAt(i));
               break;
         } //switch
      } //for

      return ret.toString();
   }
   /**
   * This method builds a tabbed adapter with the Options (if a panel is given) and General tabs populated.
   */
   public static TabbedAdapter buildActionTabs(CPanel panel)
   {
      Function traceFunction = null;

      traceFunction = unit.entry(entryOf.Public, "buildActionTabs()");

      CPanel actionPanel = null;
      TabbedAdapter tabbedAdapter = new TabbedAdapter();
      tabbedAdapter.setLayoutConstraints(1);
      tabbedAdapter.setSplittable(false);
      tabbedAdapter.registerComponentListeners();

      try
      {
          actionPanel = local_bundle.getPanel("TOOL_ACTION_PROPERTY_SER",false);
     }
     catch(Exception x)
     {
         //ignore-not found!
         traceFunction.print("ERROR: Resource TOOL_ACTION_PROPERTY_SER could not be found, exception: "+x);
     }

      // If the resource panel cannot be loaded, the adapter is returned with no tabs, even when a
      // panel is given.
      if (actionPanel !=null)
      {
         // Tab IDs follow the add order: Options 0 and General 1 when a panel is given, otherwise
         // General alone is 0.
         int iTabID = 0;

         PanelAdapter optionsPanel = null;

         if (panel != null)
         {
             //options panel is always available for displaying even if not the initial selection
             optionsPanel = new PanelAdapter(panel);
             optionsPanel.setLayoutConstraints(iTabID++);//tabbed event listener needs to know which tab is active.
             optionsPanel.putProperty("-1022", "Options");
             optionsPanel.putProperty("-3000", "KFWTMP05");
         }

         PanelAdapter actionPropertyPanel = new PanelAdapter(actionPanel);
         actionPropertyPanel.setLayoutConstraints(iTabID);
         actionPropertyPanel.putProperty("-1022", "General");
         actionPropertyPanel.putProperty("-3000", "KFWd053");

         if (optionsPanel != null)
         {
            tabbedAdapter.addAdapter(optionsPanel);
         }

         tabbedAdapter.addAdapter(actionPropertyPanel);
      }

      return tabbedAdapter;
   }

   public static boolean canViewGroupDef()
   {
     return hasPermission("KS3/DS_DEF/*/VIEW");
   }

   public static boolean canModifyGroupDef()
   {
      return hasPermission("KS3/DS_DEF/*/MODIFY");
   }
   public static boolean canViewInterval()
   {
      return hasPermission("KS3/DS_COL/*/VIEW");
   }

   public static boolean canModifyInterval()
   {
      return hasPermission("KS3/DS_COL/*/MODIFY");
   }

    public static boolean canViewToolKit()
    {
      return hasPermission("KFW/ACTION/*/MODIFY");
    }

    public static boolean hasPermission(String permPath)
    {
      return UserManager.getCurrentUser().isPermitted(permPath);
    }

    /**
     * s holds a century digit counted from 1900, then YYMMDDHHMMSS, and anything after is copied.
     * At least 13 digits are needed. Moves back 3 minutes in the default time zone:
     * "1070315000130" gives "1070314235830".
     */
    public static String recStartTime(String s)
    {
       int century = Integer.valueOf(s.substring(0,1));
       int year = Integer.valueOf(s.substring(1,3));
       int fullyear = 1900+century*100+year;
       // Calendar months are 0-based, hence -1 here and +1 after.
       int month = Integer.valueOf(s.substring(3,5)).intValue()-1;
       int day = Integer.valueOf(s.substring(5,7));
       int hour = Integer.valueOf(s.substring(7,9));
       int minute = Integer.valueOf(s.substring(9,11));
       int second = Integer.valueOf(s.substring(11,13));
       int roll = -3;

       GregorianCalendar gc = new GregorianCalendar(fullyear, month, day, hour, minute, second);
       gc.add(Calendar.MINUTE, roll);

       fullyear = gc.get(Calendar.YEAR);
       // The century digit is recomputed, so a roll across 2000 changes it.
       century = (fullyear-1900)/100;
       year = fullyear%100;
       month = gc.get(Calendar.MONTH)+1;
       day = gc.get(Calendar.DATE);
       hour = gc.get(Calendar.HOUR_OF_DAY);
       minute = gc.get(Calendar.MINUTE);
       second = gc.get(Calendar.SECOND);

       String ret = ""+century+
                    (year<10?"0"+year:Integer.valueOf(year))+
                    (month<10?"0"+month:Integer.valueOf(month))+
                    (day<10?"0"+day:Integer.valueOf(day))+
                    (hour<10?"0"+hour:Integer.valueOf(hour))+
                    (minute<10?"0"+minute:Integer.valueOf(minute))+
                    (second<10?"0"+second:Integer.valueOf(second))+s.substring(13);
       return ret;
    }

    /**
     * Same format, moved forward 3 minutes: "0991231235900" gives "1000101000200".
     */
    public static String recEndTime(String s)
    {
       int century = Integer.valueOf(s.substring(0,1));
       int year = Integer.valueOf(s.substring(1,3));
       int fullyear = 1900+century*100+year;
       int month = Integer.valueOf(s.substring(3,5)).intValue()-1;
       int day = Integer.valueOf(s.substring(5,7));
       int hour = Integer.valueOf(s.substring(7,9));
       int minute = Integer.valueOf(s.substring(9,11));
       int second = Integer.valueOf(s.substring(11,13));
       int roll = 3;

       GregorianCalendar gc = new GregorianCalendar(fullyear, month, day, hour, minute, second);
       gc.add(Calendar.MINUTE, roll);

       fullyear = gc.get(Calendar.YEAR);
       century = (fullyear-1900)/100;
       year = fullyear%100;
       month = gc.get(Calendar.MONTH)+1;
       day = gc.get(Calendar.DATE);
       hour = gc.get(Calendar.HOUR_OF_DAY);
       minute = gc.get(Calendar.MINUTE);
       second = gc.get(Calendar.SECOND);

       String ret = ""+century+
                    (year<10?"0"+year:Integer.valueOf(year))+
                    (month<10?"0"+month:Integer.valueOf(month))+
                    (day<10?"0"+day:Integer.valueOf(day))+
                    (hour<10?"0"+hour:Integer.valueOf(hour))+
                    (minute<10?"0"+minute:Integer.valueOf(minute))+
                    (second<10?"0"+second:Integer.valueOf(second))+s.substring(13);
       return ret;
    }

    /**
     * Perform Async refresh
     * @param tableAdapter
     */
    public static void refreshWorkspace(TableAdapter tableAdapter)
    {
       // tableAdapter must be non-null; without a workspace nothing is refreshed.
       Workspace ws = tableAdapter.getWorkspace();
       if (ws != null)
       {
          ws.refreshModels(1);
       }
    }

    /**
     * Perform Sync refresh
     * @param tableAdapter
     */
    public static void syncRefreshWorkspace(TableAdapter tableAdapter)
    {
       Workspace ws = tableAdapter.getWorkspace();
       if (ws != null)
       {
          ws.refreshModels(0);
       }
    }
}
