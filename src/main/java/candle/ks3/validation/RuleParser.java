package candle.ks3.validation;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GIValidDef;
import candle.ks3.generic.GValidator;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * This class takes a validation rule and parses it into a GValidator.
 * Each logical element in the rule is converted to a StringFilter (if a string 
 * manipulation directive is required) and an AbstractAction. Those two objects
 * are added as a single check to a GValidator object. If the check needs to be
 * applied to the results of a previous operation,
 * an operation constant will be added to the GValidator before the next check
 * is added.
 */
public class RuleParser {
    static {
        // Assigning a static field declared further down is legal in a static block. The later
        // declaration has no initializer, so it does not overwrite this value.
        unit=new Unit("RuleParser", "candle.ks3.generic", "$Revision: 1.6 $");
    }
  //
  // The copyright notice for the class:
  //
  public static final String copyright = "\nLicensed Materials - Property of Northwind Systems\n" +
                                 "5698-A46\n" +
                                 "Copyright Northwind Systems 2006, 2007 All Rights Reserved\n" +
                                 "US Government Users Restricted Rights - Use, duplication or\n" +
                                 "disclosure restricted by GSA ADP Schedule Contract with\n" +
                                 "Northwind Systems.\n";
  /**
   * Trace class, used for Klepsydra RAS support.
   */
  static Unit unit;

  
  // General member data.
  private String ruleString = null;
  /**
   * The StringFilter that createFilter is currently filling.
   */
  private StringFilter sFilter = null;
  /**
   * StringFilters for the current element. Each ';' in the qualifier starts a new one, and the
   * list is cleared before every element.
   */
  private ArrayList filters = null;
  /**
   * statusCode and stopVal are set by processMessage and are not reset between elements. A value
   * applies to every later action until another message replaces it.
   */
  private int statusCode = 0;
  private int stopVal = 0;
  /**
   * Operation codes passed to GValidator.addOperation for ';' and '|'.
   */
  public static final int INTERSECTION = 0;
  public static final int UNION = 1;
  private boolean parseError = false; //NOT_THREAD_SAFE

    // Regular expressions for matching elements of the rule.
  // The negative lookbehind allows escaping of the
  //  message delimiter.
    private static final String MESSAGE_PATTERN = "(?<!`)(\\<)";
    private static final String MESSAGE_ID_PATTERN = "MESSAGE\\s*\\=";
    private static final Pattern msgIDPattern = Pattern.compile(MESSAGE_ID_PATTERN);
    private static final String STOP_PATTERN = "STOP\\s*=\\s*\\d*";
    private static final Pattern stopPattern = Pattern.compile(STOP_PATTERN);
    private static final String STATUS_PATTERN = "STATUS\\s*=\\s*\\d*";
    private static final  Pattern statusPattern = Pattern.compile(STATUS_PATTERN);
    private static final String KEY_PARMS_SYNTAX = "[A-Z][a-zA-Z0-9]*\\s*\\[";
    private static final Pattern newSyntax = Pattern.compile(KEY_PARMS_SYNTAX);
    private static final String SF_PATTERN = "S.[,);]";
    private static final Pattern sfPattern = Pattern.compile(SF_PATTERN);
    private static final String WORD_PATTERN = "[A-Z][a-zA-Z0-9]*";
    private static final Pattern wordPattern = Pattern.compile(WORD_PATTERN);
    
  /**
   * Used to separate parms in the parameter list.
   */
    public static final char parmSeparator = ',';

  /**
   * Allows a leading minus sign on a bare number in a qualifier.
   */
  public static final char charRanger = '-';
  /**
   * The "escape" character, used to allow use of otherwise special
   * characters in literal strings within the rule string.
   */
  public static final char ruleEscaper = '`';
  
  /**
   * The character which opens a qualifier (filter) phrase.
   */
  public static final char qOpener = '(';
  /**
   * The character which closes a qualifier (filter) phrase.
   */
  public static final char qCloser = ')';
  /**
   * The character which opens a parameter list for a
   * keyword.
   */
  public static final char pOpener = '[';
  /**
   * The character which closes a parameter list.
   */
  public static final char pCloser = ']';
  /**
   * The character which opens a message for an action.
   */
  public static final char mOpener = '<';
  /**
   * The character which closes a message.
   */
  public static final char mCloser = '>';
  /**
   * The character which opens a group of rules.
   */
  public static final char gOpener = '{';
  /**
   * The character which closes a group of rules.
   */
  public static final char gCloser = '}';
  /**
   * The character which separates rules at one level.
   */
  public static final char ruleSeparator = ';';
  /**
   * The character which tells a validation that the
   * results of an action are to be combined through a
   * union with the results of another action.
   */
  public static final char unionOp = '|';
  /**
   * The character use to separate out small groups of qualifiers as short
   * hand notation for creating union qualifier filters with qUnion and
   * preceding each individual qualifier with a single | symbol.
   */
  public static final char qUnion = ruleSeparator;
  /**
   * The character use to separate out small groups of qualifiers as short
   * hand notation for creating Intersection qualifier filters.
   */
  public static final char qIntersection = parmSeparator;
  
    public RuleParser() {
        // No arg constructor.
        ruleString = "";
        filters = new ArrayList();
    }
    /**
     * @param sRule The rule to be parsed.
     * @param gv The GValidator to be constructed.
     */
  public RuleParser(String sRule, GValidator gv) {
    ruleString = sRule;
    filters = new ArrayList();
    // A null or empty rule leaves gv unchanged and reports no error.
    if (sRule == null || sRule.length() == 0) {
        return;
    }
    parseRule(ruleString, gv);
  }

  public boolean getErrorStatus() {
    return parseError;
  }

  /**
   * Splits the rule into elements, creates the StringFilter for any string
   * manipulation directives, and creates the action for that element, if
   * any.
   * @param sRule The rule Element to be parsed.
   * @param gv The GValidator to populate.
   */
  public void parseRule(String sRule, GValidator gv) {
      Function traceFn=null;
      traceFn=unit.entry(entryOf.Public, "parseRule(String, GValidator)");

      if (sRule == null) {
          traceFn.exit();
          return;
      }
      String element = sRule;
    while (element.length() != 0) {
      element = element.trim();
      // Only a separator at the very end of the remaining text is removed. Separators between
      // elements are consumed by processKeyword or nestedGroup.
      if (element.length() > 0 && element.charAt(element.length()-1) == ruleSeparator) {
          element = element.substring(0, element.length()-1);
      }
      // '}' ends a nested group's parse, and the caller resumes after it.
      if (element.length() == 0 || element.charAt(0) == gCloser) {
          break;
      }

      // If we get here, there's another element ahead.
      // Clear the stringfilter list out so we get a clean start for the
      // next element.

      filters.clear();
      element = processQualifier(element);
      // parseError is never cleared. Once set, later calls on this instance stop at the first
      // element.
      if (parseError) {break;}

      if (element.length() > 0) {
          element = processKeyword(element, gv);
      }
      if (parseError) {break;}
    }
    traceFn.exit();
  }

  public String getRuleString() {
    return ruleString;
  }

  public void setRuleString(String ruleString) {
    this.ruleString = ruleString;
  }

  /**
   * Returns the position of the next instance of the specified character
   * that is not escaped in the specified String. Returns -1 if the specified
   * character is not found.
   * @param sRule The String to be evaluated.
   * @param separator The char to find.
   * @return The position of the next occurrence of the specified character
   * in the String
   */
  public static int findNextElement(String sRule, char separator ) {
    boolean end = false;
    int nextPos = 0;

    while (!end) {
      nextPos = sRule.indexOf( separator, nextPos);
      if (nextPos == -1) {
        end = true;
      }
      else
      {
        if (nextPos == 0) {
          nextPos++;
          end = true;
        }
        else {
          if (sRule.charAt(nextPos-1) != ruleEscaper) {
            nextPos++;
            end = true;
          }
          else {
            nextPos++;
          }
        }
      }
    }
    // The result is one past the separator, so callers use end-1 for the separator itself. An
    // escaped separator is stepped over. For example, "a`,b,c" with ',' returns 5, and
    // substring(0, 4) is "a`,b".
    return nextPos;
  }

                
  /**
   * Creates the StringFilter and adds the PatternFinders required to
   * execute the specified qualifier.
   * @param qualifier The string from input rule from which
   * the PatternFinders will be made.
   */
  protected void createFilter(String qualifier) {
        Function traceFn=null;
        traceFn=unit.entry(entryOf.Public, "createFilter(String)");
        // Note that this method assumes that the
        // string may contain multiple filter directives
        // separated by qIntersection or qUnion characters.
    
        String q, parms;
        int index = 0; int end;
        int pOpenPos, pClosePos;
        PatternFinder pf;
        NumConverter nc;
        RegExFinder regex;
        RegExDiscarder ignoredExp;
        Range range;
        Matcher newSyntaxMatcher = newSyntax.matcher(qualifier);

        sFilter = new StringFilter();
        String keyword;
        while (index < qualifier.length() && !parseError) {
            if (qualifier.charAt(index) == qOpener) {
                q = qualifier.substring(index+1);
                end = findNextElement(q, qCloser);
                if (end == -1) {
                    parseError = true;
                    // We got ( so we need a ) sometime.
                    break;
                }
                q = q.substring(0, end-1);
                q = q.replaceAll("\\s+","");    // Remove whitespace.
                // Look for a range directive and process it.
                range = parseRange(q);
                if (range != null) {
                    // Make a PatternFinder to get the range into our
                    // StringFilter.
                    pf = new StringRanger(range);
                    sFilter.addPatternFinder(pf);
                }
                index += end+1;
            }
            else {
                if (Character.isDigit(qualifier.charAt(index))
                    || qualifier.charAt(index) == charRanger) {
                    // Range specification without open paren.
                    int parm2Pos = findNextElement(qualifier.substring(index), parmSeparator);

                    if (parm2Pos == -1) {
                        parseError = true;
                        // A number must be followed by a comma.
                        break;}
                    Range r=null;
                    String parm1 = qualifier.substring(index, index+parm2Pos-1);
                    String parm2 = qualifier.substring(index+parm2Pos);
                    end = index + parm2Pos;
                    while (end < qualifier.length() && qualifier.charAt(end) == ' ') {
                        // Skip spaces before a possible second number.
                        end++;
                    }
                    if (end != qualifier.length()
                        && (Character.isDigit(qualifier.charAt(end))
                            || qualifier.charAt(end) == charRanger)) {
                        // Scroll over potential - and then over all following
                        // digits (if any) to get to end of second number.
                        if ( qualifier.charAt(end) == '-') {
                            end++;
                        }
                        while (end < qualifier.length() && Character.isDigit(qualifier.charAt(end))) {end++;}
                        // Example: qualifier "2,5" at index 0 gives parm2Pos 2 and parm1 "2". end
                        // scans "5", and the parsed text is "2,5", with index left at 3. A leading
                        // '-' on the second number is kept as a sign.
                        r = parseRange(parm1+","+parm2.substring(0, end-(index+parm2Pos)));
                    }
                    else {
                        // No second number follows, so parse the first
                        // one on its own.
                        r = parseRange(parm1+", ");
                    }
                    // parseRange has already set parseError when it returns null.
                    if (r == null) {break;}
                    pf = new StringRanger(r);
                    sFilter.addPatternFinder(pf);
                    index = end;
                }
                else if (newSyntaxMatcher.find(index)
                         && newSyntaxMatcher.start() == index) {
                    // Have a parameterized keyword.
                    pOpenPos = findNextElement(qualifier.substring(index), pOpener);
                    pClosePos = findNextElement(qualifier.substring(index), pCloser);
                    if (pClosePos == -1) {
                        parseError = true;
                        // [ needs matching ].
                        break;}
                    keyword = qualifier.substring(index, pOpenPos+index-1);
                    // In the qualifier phase "S" means separator, "T" builds a CollectionRanger
                    // and "I" means Ignore. In processKeyword, "T" is Token and "I" is Invalid.
                    if (keyword.equals("SF") || keyword.equals("S")) {
                        // Separator Field, we'll treat it like it was Separator
                        // for now. Collect our info and add a separator finder.
                        // We will remove escaper before we pass the element to
                        // the constructor.
                        parms = qualifier.substring(index+pOpenPos,
                                                    index+pClosePos-1);
                        parms = removeEscaper(parms);
                        pf = new SeparatorFinder(parms.charAt(0)+"");
                        sFilter.addPatternFinder(pf);
                    }
                    else if (keyword.equals("Range") || keyword.equals("R")) {
                        // Collect our info and add a range finder.
                        // We will remove escaper before we pass the element to
                        // the constructor.
                        parms = qualifier.substring(index+pOpenPos,
                                                    index+pClosePos-1);
                        parms = removeEscaper(parms);
                      parms = parms.replaceAll("\\s+","");    // Remove whitespace.
                        // Build our range and add a ranger to handle character
                        // ranges within the index values.
                        range = parseRange(parms.trim());
                        if (range != null) {
                            pf = new StringRanger(range);
                            sFilter.addPatternFinder(pf);
                        }
                        
                    }
                    else if (keyword.equals("TR") || keyword.equals("T")) {
                        parms = qualifier.substring(index+pOpenPos,
                                                    index+pClosePos-1);
                        parms = removeEscaper(parms);
                      parms = parms.replaceAll("\\s+","");    // Remove whitespace.
                        range = parseRange(parms.trim());
                        if ( range != null ) {
                            pf = new CollectionRanger((int) range.getStart(), (int) range.getEnd());
                            sFilter.addPatternFinder(pf);
                        }
                    }
                    else if (keyword.equals("Regex") || keyword.equals("E")) {
                        // Collect our info and add a regular expression finder.
                        // We will remove escaper before we pass the element
                        // to the constructor.
                        parms = qualifier.substring(index+pOpenPos,
                                                    index+pClosePos-1);
                        parms = removeEscaper(parms);
                        if (parms.length() != 0) {
                            regex = new RegExFinder(parms);
                            sFilter.addPatternFinder(regex);
                        }
                    }
                    else if (keyword.equals("Ignore") || keyword.equals("I")) {
                        // Collect our info and add a regular expression
                        // discarder.
                        // We will remove escaper before we pass the element
                        // to the constructor.
                        parms = qualifier.substring(index+pOpenPos,
                                                    index+pClosePos-1);
                        parms = removeEscaper(parms);
                        if (parms.length() != 0) {
                            ignoredExp = new RegExDiscarder(parms);
                            sFilter.addPatternFinder(ignoredExp);
                        }
                    }
                    else if (keyword.equals("Bin2Dec") || keyword.equals("B2D")) {
                        // Bin2Dec and Hex2Dec take no parameters, and anything inside the brackets
                        // is ignored. They are added as rule filters, not pattern finders.
                        nc = new NumConverter("b", "d");
                        sFilter.addRuleFilter(nc);
                    }
                    else if (keyword.equals("Hex2Dec") || keyword.equals("H2D")) {
                        nc = new NumConverter("h", "d");
                        sFilter.addRuleFilter(nc);
                    }
                    // pClosePos is relative to index and one past ']', so index now sits just
                    // after the parameter list.
                    index += pClosePos;
                }
                else {
                    if (qualifier.charAt(index) == 'S') {
                        // Shorthand "S" followed directly by the separator character consumes
                        // exactly two characters.
                        pf = new SeparatorFinder(qualifier.charAt(index+1)+"");
                        sFilter.addPatternFinder(pf);
                        index +=2;
                        }
                    else if (qualifier.charAt(index) == ' ') {
                        index++;
                        continue;
                    }
                    else {
                        parseError = true;
                        // Unexpected character in the qualifier.
                        break;}
                }
                
            }
            while (index < qualifier.length() && qualifier.charAt(index) == ' ') {
                // Scan past whitespace until we get to something else.
                // Might be an intersection operator, union operator, or
                // something that indicates that we're done with this SF and
                // going on to another one or the keyword phase to follow.
                index++;
            }
            if (index < qualifier.length()) {
                // ';' closes the current StringFilter, and the next one is unioned with it. ','
                // keeps adding finders to the same filter.
                if (qualifier.charAt(index) == qUnion) {
                    // Qualifier for a union set is being provided.  Add
                    // the filter just populated and then clear the list
                    // to set up for the next one, which is a Union.
                    filters.add(sFilter);
                    sFilter = new StringFilter();
                }
                else if (qualifier.charAt(index) != qIntersection) {
                    parseError = true;
                    break;
                }
            }
            // Steps over the ',' or ';' separator just checked.
            index++;
        }
        if (sFilter.getFilterSize() > 0) {
            // Add the last filter if it has anything in it.
            filters.add(sFilter);
        }
        traceFn.exit();
    }

  /**
   * Processes the qualifier portion of a rule element by calling createFilter
   * to build the StringFilter, then returns the remainder of the element
   * following the qualifier, if any.  If there is no valid qualifier, it
   * returns the proffered input as the remainder of the element.
   * @param sElement The rule element to be processed.
   * @return The keyword portion of the rule element, if any.
   */
  protected String processQualifier(String sElement) {
      Function traceFn=null;
      traceFn=unit.entry(entryOf.Public, "processQualifier(String)");

      // If we have a qualifier (all qualifiers must begin with (), call
      // createFilter() and return the remainder of the input to sElement.
      if (sElement.charAt(0) == qOpener) {
        int end = findCloserPos(sElement, qOpener, qCloser);
        if (end != -1) {
            // Example: "(2,5)R[1,9]" has its closer at 4, so end is 5. createFilter gets "2,5",
            // and the remainder is "R[1,9]".
            createFilter(sElement.substring(1, end-1));
            sElement = sElement.substring(end);
        }
        else {
            sElement = "";
            parseError = true;
        }
      }
      return (String)traceFn.exitFunction(sElement);
    }

  /**
   * Given a char to look for, finds the position after the closing instance
   * of the character, given that that depth equals zero.
   * @param sElement The Substring to examine.  Assumed to start with the
   * opening char.
   * @return The position of the closing char.
   */
  protected int findCloserPos(String sElement, char opener, char closer) {
      Function traceFn=null;
      traceFn=unit.entry(entryOf.Public, "findCloserPos(String, char, char)");
    // Even if we're sent a character, we might not have the close tag.  Check.
    if (sElement.charAt(0) != opener)
    {
        // A string not starting with the opener returns -1 without setting parseError. An
        // unmatched opener does set it.
        return traceFn.exitFunction(-1);
    }

    int nextPos = -1;
    int netNumber = 0;
    Matcher sfMatcher = sfPattern.matcher(sElement);
    for (int ctr = 0; ctr < sElement.length(); ctr++) {
	  if (sfMatcher.find() && sfMatcher.start() == ctr) {
		  continue;
	  }
	  if (sElement.charAt(ctr) == closer) {
	      // Escaped closers and openers do not change the depth, so nesting counts only unescaped
	      // ones.
	      if (sElement.charAt(ctr-1) != ruleEscaper) {
                netNumber--;
                if (netNumber == 0) {
                    nextPos = ctr;
                    break;
                }
            }
        }
        else if (sElement.charAt(ctr) == opener) {
            if (ctr == 0 || sElement.charAt(ctr-1) != ruleEscaper) {
                netNumber++;
            }
        }
    }
    if (nextPos > 0) {
        for (int i = nextPos; i < sElement.length() && sElement.charAt(i) == ' '; i++) {
            // Walk past trailing whitespace, if any.
            nextPos++;
        }
    }
    if ( nextPos == -1 ) {
        parseError = true;
        return traceFn.exitFunction(-1);
    }
    // As with findNextElement, the result is one past the closing character.
    return traceFn.exitFunction(nextPos+1);
  }

  /**
   * Parses the message portion of a rule element: strips out STOP and
   * STATUS directives, storing their values, strips the MESSAGE= prefix,
   * and removes surrounding quotes.
   * @param msg The message portion of a rule element to process.
   * @return The cleaned-up input string, or null if the message is
   * empty or NULL after the MESSAGE= prefix.

   */
    public String processMessage(String msg) {
        Function traceFn=null;
        traceFn=unit.entry(entryOf.Public, "processMessage(String)");

        // Example: 'STOP=3 STATUS=12 MESSAGE="Bad value"' sets stopVal 3 and statusCode 12 and
        // returns Bad value. A STOP or STATUS with no digits leaves the previous value unchanged,
        // because the exception is swallowed.
        Matcher statusMatcher = statusPattern.matcher(msg);
        Matcher stopMatcher = stopPattern.matcher(msg);
        String[] part = null;
        if (stopMatcher.find()) {
            part = stopMatcher.group().split("=");
            try {
                stopVal = Integer.parseInt(part[1].trim());
            }
            catch (Exception e) {}
            msg = msg.substring(0,stopMatcher.start())+msg.substring(stopMatcher.end());
        }
        // The STOP text was cut out of msg, so the matcher must be reset to the shortened string
        // before searching for STATUS.
        statusMatcher.reset(msg);
        if (statusMatcher.find()) {
            part=statusMatcher.group().split("=");
            try {
                statusCode = Integer.parseInt(part[1].trim());
            }
            catch (Exception e) {}
            msg = msg.substring(0,statusMatcher.start())+msg.substring(statusMatcher.end());
        }
        msg = msg.trim();
        if (msg.length() == 0) {
            return (String)traceFn.exitFunction("");
        }
        Matcher msgMatcher = msgIDPattern.matcher(msg);
        if (msgMatcher.find()) {
            int idPos = findNextElement(msg, '=');
            msg = msg.substring(idPos, msg.length()).trim();
            // MESSAGE= with nothing after it, or MESSAGE=NULL, yields null rather than "".
            if (msg.length() == 0 || msg.equals("NULL")) {
                msg = null;
            }
        }
        
        if (msg != null && msg.charAt(0) == '\"') {
            msg = msg.substring(1);
            // A comma just before the closing quote is removed first, so '"x",' becomes x.
            if (msg.charAt(msg.length()-1) == ',') {
                msg = msg.substring(0, msg.length()-1);
            }
            if (msg.charAt(msg.length()-1) == '\"') {
                msg = msg.substring(0, msg.length()-1);
            }
        }
        return (String)traceFn.exitFunction(msg);
    }


  /**
   * Handles the nesting of a gOpener gCloser group element.
   * @param sElement The entire rule beginning at the gOpener
   * and ending with the gCloser.
   * @param gv The GValidator for the group level in which this
   * group is nested.
   * @return "" if an error occurs during the processing of the rule
   * string, otherwise the portion of sElement that follows the matching
   * gCloser.
   */
  protected String nestedGroup(String sElement, GValidator gv) {
      Function traceFn=null;
      traceFn=unit.entry(entryOf.Public, "nestedGroup(String, GValidator)");
      int j;
      GValidator newGroup;
      int newIndex = findCloserPos(sElement, gOpener, gCloser);
      if (newIndex == -1) {
          // Can't find the matching gCloser.
          parseError = true;
          return "";
      }

      String gMsg = "";
      while (newIndex < sElement.length() && sElement.charAt(newIndex) == ' ') {
          newIndex++;
      }
      // A '<...>' directly after '}' is the group's own message.
      if (newIndex < sElement.length() && sElement.charAt(newIndex) == mOpener) {

          // This would be a tag on the group. We need to strip it off
          // and process it.
          String temp = sElement.substring(newIndex).trim();
          int afterGroupMsg = findCloserPos(temp, mOpener, mCloser);
          if (afterGroupMsg != -1) {
                // temp begins at newIndex, because only trailing text is trimmed. Its offsets
                // therefore line up with sElement, and this takes the text between '<' and '>'.
                gMsg = processMessage(sElement.substring(newIndex+1, newIndex+afterGroupMsg-1));
            newIndex += afterGroupMsg;
          }
      }

      ArrayList filterCopy = new ArrayList();

      for (j = 0; j < filters.size(); j++) {
          filterCopy.add((StringFilter)filters.get(j));
      }
      filters.clear();
      // The inner parseRule clears filters for each element, and processMessage may overwrite
      // stopVal and statusCode. They are saved here and restored after, so the outer qualifier and
      // STOP/STATUS apply to the group action.
      int stopCopy = stopVal;
      int statusCopy = statusCode;
      // Here's where we actually process the group:
      newGroup = new GValidator();
      // The inner parse gets the text after '{' and ends at the matching '}', because parseRule
      // breaks on gCloser. newIndex is already past the group and its message.
      parseRule(sElement.substring(1), newGroup);
      filters = filterCopy;
      stopVal = stopCopy;
      statusCode = statusCopy;
      // Continue processing after the group.
      sElement = sElement.substring(newIndex).trim();
      addAction(gMsg, newGroup, sElement, gv);
      if (sElement.length() != 0
          && (sElement.charAt(0) == parmSeparator
              || sElement.charAt(0) == ruleSeparator
              || sElement.charAt(0) == unionOp)) {
          sElement = sElement.substring(1).trim();
      }
      return (String)traceFn.exitFunction(sElement);
  }

  /**
   * Processes the keyword phase of the rule element(s).
   * @param sElement The String containing the rule element(s).
   * @param gv The GValidator to which the keyword actions should be added.
   * @return The String after the keyword phase of the input String sElement.
   */
    protected String processKeyword(String sElement, GValidator gv) {
        Function traceFn=null;
        traceFn=unit.entry(entryOf.Public, "processKeyword(String, GValidator)");

        if (sElement.length() == 0 || parseError) {
            // Either nobody sent me anything to do, or previous activity
            // reported an error.
            return "";
        }
        sElement = sElement.trim();
        if (sElement.charAt(0) == gOpener) {
            // Process the nested group.
            return nestedGroup(sElement, gv);
        }
        Matcher keyMatcher = newSyntax.matcher(sElement);
        Matcher wordMatcher = wordPattern.matcher(sElement);
        String keyword = "";
        String params = "";
        String msg = "";
        // Example: 'L[1,8]<Too long>;N' gives keyword "L", params "1,8" and message "Too long".
        // The remainder ";N" makes addAction record INTERSECTION, and "N" is returned for the next
        // pass.
        if (keyMatcher.find() && keyMatcher.start() == 0) {
            wordMatcher.find();
            keyword = wordMatcher.group();
            int pOpenPos = findNextElement(sElement, '[');
            int pClosePos = findNextElement(sElement, ']');
            if (pClosePos == -1) {
                parseError = true;
                // [ needs matching ].
                return "";}
            // params run to the first unescaped ']', so a ']' inside the parameters must be
            // escaped.
            params = sElement.substring(pOpenPos, pClosePos-1);
            params = removeEscaper(params);
            sElement = sElement.substring(pClosePos).trim();
        }
        else if (wordMatcher.find() && wordMatcher.start() == 0) {
            sElement = wordMatcher.end() < sElement.length() ? sElement.substring(wordMatcher.end()).trim() : "";
            keyword = wordMatcher.group();
        }
        else
        {
            parseError = true;
            // A keyword is required here.
            return "";
        }
        if (sElement.length() != 0 && sElement.charAt(0) == mOpener) {
            // A keyword message ends at the first unescaped '>', with no nesting, unlike a group
            // message, which uses findCloserPos.
            int mClosePos = findNextElement(sElement, mCloser);
            if (mClosePos == -1) {
                parseError = true;
                // < needs matching >.
                return "";
            }
            else {
                msg = sElement.substring(1, mClosePos-1);
                sElement = sElement.substring(mClosePos).trim();
                if (msg.length() != 0) {
                    msg = processMessage(msg);
                }
            }
        }
        
        // At this point, we've pulled off the qualifier, the keyword,
        // its parameters, and its message.  Leftover, if any, is the
        // Union/Intersection operator and probably the next rule element.
        // We have to instantiate the correct AbstractAction subclass and
        // add it to the chain of verifications already in place at this
        // level of this GValidator.

        if (keyword.equals("Regex") || keyword.equals("E")) {
            RegExCheck rec = new RegExCheck(params);
            addAction(msg, rec, sElement, gv);
        }
        else if (keyword.equals("Token") || keyword.equals("T")) {
          params = params.replaceAll("\\s+","");    // Remove whitespace.
            Range rt = parseRange(params);
            // A null Range from parseRange always comes with parseError set, so rt is non-null
            // past this point. Empty brackets give an empty Range.
            if (parseError) {
                return "";
            }
            CollectionLengthCheck clc = new CollectionLengthCheck((int) rt.getStart(),
                (int) rt.getEnd());
            addAction(msg, clc, sElement, gv);
        }
        else if (keyword.equals("Range") || keyword.equals("R")) {
          params = params.replaceAll("\\s+","");    // Remove whitespace.
            Range rr = parseRange(params);
            if (parseError) {
                return "";
            }
            CharCheck ccr = new CharCheck();
            ccr.numericOnly();
            // A numeric-only CharCheck is added first with an explicit ';' as its remainder. It is
            // therefore recorded with INTERSECTION ahead of the RangeCheck, which gets the real
            // remainder. Both checks share the same message.
            addAction(msg, ccr, ruleSeparator+"", gv);
            RangeCheck rc = new RangeCheck(rr.getStart(), rr.getEnd());
            addAction(msg, rc, sElement, gv);
        }
        else if (keyword.equals("Length") || keyword.equals("L")) {
          params = params.replaceAll("\\s+","");    // Remove whitespace.
            Range rl= parseRange(params);
            if (parseError) {
                return "";
            }
            StringLengthCheck slc = new StringLengthCheck((int) rl.getStart(), (int) rl.getEnd());
            addAction(msg, slc, sElement, gv);
        }
        else if (keyword.equals("Invalid") || keyword.equals("I")) {
            CharCheck cci = new CharCheck();
            invalidChars(params, cci);
            // setCharset trims the list, so a space at either end would be lost. Adding it here
            // keeps space in the set.
            if (params.indexOf(" ") != -1) {
                cci.addInvalidChars(" ");
            }
            addAction(msg, cci, sElement, gv);
        }
        else if (keyword.equals("Valid") || keyword.equals("V")) {
            CharCheck ccv = new CharCheck();
            validChars(params, ccv);
            if (params.indexOf(" ") != -1) {
                ccv.addValidChars(" ");
            }
            addAction(msg, ccv, sElement, gv);
        }
        else if (keyword.equals("Num") || keyword.equals("N")) {
            CharCheck ccn= new CharCheck();
            ccn.numericOnly();
            addAction(msg, ccn, sElement, gv);
        }
        else if (keyword.equals("Predef") || keyword.equals("P")) {
            // The element's filters move into the new group and are cleared here. The library rule
            // then sees the filtered value, and the outer check carries no filters.
            GValidator newGroup = new GValidator();
            int j;
            for (j = 0; j < filters.size(); j++) {
                newGroup.addFilter((StringFilter)filters.get(j));
            }
            filters.clear();
            // Now, query the library and get the underlying rule.
            GIValidDef vdef = GValidator.getFromLibrary(params.trim());
            // An unknown library name adds no action and sets no error.
            if (vdef != null) {
                vdef.setValidator(newGroup);
                addAction(msg, newGroup, sElement, gv);
            }
        }
        else {
            // Unknown keyword
            parseError = true;
            return "";
        }
        // A ',' is consumed here without adding any operation.
        if (sElement.length() != 0
            && (sElement.charAt(0) == parmSeparator
                || sElement.charAt(0) == ruleSeparator
                || sElement.charAt(0) == unionOp)) {
            sElement = sElement.substring(1).trim();
        }
        return (String)traceFn.exitFunction(sElement);
    }

  /**
   * Adds the specified action to the specified GValidator and sets its
   * union/intersection operator based on the first element
   * of the sElement string.
   * @param msg The message associated with this action, to be used if
   * and when that action fails.
   * @param act The action to be added.
   * @param sElement The remainder of the rule, whose first character
   * selects the operator.
   * @param gv The GValidator to which the action should be added.
   */
  protected void addAction(String msg, AbstractAction act, String sElement,
                           GValidator gv) {

      // If the msg is a "" then use the global stop and status values.
    if (msg != null && msg.length() == 0) {
        // An empty message, including one that held only STOP/STATUS, applies the current values
        // directly. A zero value is left unset. A null message (MESSAGE=NULL) goes to setMessage.
        if (stopVal != 0) {
            act.setStopValue(stopVal);
            act.setCheckStop(true);
        }
        if (statusCode != 0) {
            act.setStatusCode(statusCode);
        }
    }
    else {
        act.setMessage(msg, null, stopVal, statusCode);
    }

        // The first character of the remainder decides the operation. ';' adds INTERSECTION and
        // '|' adds UNION. ',', '}' or an empty remainder add none. Any other character is an
        // error, and then the check is not added.
        if (sElement.length() != 0
            && ((sElement.charAt(0) != parmSeparator)
                && (sElement.charAt(0) != gCloser))
            ) {
            // Does the rule set the operator? Any other character is
            // a parse error.
            if (sElement.charAt(0) == ruleSeparator) {
                gv.addOperation(INTERSECTION);
            } else if (sElement.charAt(0) == unionOp) {
                gv.addOperation(UNION);
            } else {
                parseError = true;
                return;
            }
        }

        gv.addCheck(filters, act, true);        
    }

  /**
   * Builds a Range object based on the specified String.
   * @param s The String to be parsed into a range.
   * @return the new Range object.
   */
  protected Range parseRange(String s) {
      Function traceFn=null;
      traceFn=unit.entry(entryOf.Public, "parseRange(String)");

      Range r = new Range();
      String firstParm=null;
      String secondParm=null;

      // Note that this method assumes parameters to the Range construct.
      // The input string s should therefore look like "start, end"
      if (s == null || s.length() == 0) {
          // Return an empty range.
          return (Range)traceFn.exitFunction(r);
      }
      int nextPos = findNextElement(s, parmSeparator);
      if (nextPos == -1) {
          firstParm = s;
      }
      else {
          // Example: "2,5" gives start 2 and end 5. "5" or "5," sets only the end. An empty string
          // gives an empty Range without error, and ",5" is an error.
          firstParm = s.substring(0, nextPos-1);
          secondParm = s.substring(nextPos);
      }
      if (firstParm == null || firstParm.length() == 0) {
          parseError = true;
          // Must at least have a first parm.
          return null;
      }
      firstParm = removeEscaper(firstParm).trim();
      // Unescaped , is found if there of a second parameter as well, so
      // unescape and trim the second parm as well if we get one.
      if (secondParm != null) {
          secondParm = removeEscaper(secondParm).trim();
      }
      if (secondParm == null || secondParm.length() == 0) {
          // secondParm is blank, so the single value given is
          // used as the end of the range.
          try {
              r.setEnd(Long.parseLong(firstParm));
          }
          catch (Exception e) {
              parseError = true;
              return null;
          }
          
      }
      else {
          // Add a begin parm now that we know that we have a begin parm as well
          // as an end parm.
          try {
              r.setStart(Long.parseLong(firstParm));
          }
          catch (Exception e) {
              parseError = true;
              return null;
          }
            // Add the end parameter now that we know that we have a begin
            // parameter as well.
          try {
              r.setEnd(Long.parseLong(secondParm));
          }
          catch (Exception e) {
              parseError = true;
              return null;
          }
      }
      return (Range)traceFn.exitFunction(r);
  }

  /**
   * Given a string, removes the escaper character and appropriately modifies
   * the String.
   * @param s The String to parse.
   * @return The residual String, with escaper characters removed, and
   * replacements made.
   */
  public static String removeEscaper(String s) {

    StringBuffer result = new StringBuffer();
    int currPos = 0, newPos = 0;
    if (s == null || s.length() == 0) {
        return "";
    }
    // Each escaper is dropped and the character after it is kept literally, so "a`,b" becomes
    // "a,b" and "``" becomes "`". A lone trailing escaper is dropped.
    while (newPos != -1) {
      newPos = s.indexOf(ruleEscaper, currPos);
      if (newPos != -1) {
        result.append(s.substring(currPos, newPos));
        newPos++;
        if (newPos < s.length()) {
            result.append(s.substring(newPos, newPos+1));
            currPos = newPos+1;
        }
        else {
            // Trailing escaper with nothing after it.
            currPos = newPos;
        }
      }
    }
    result.append(s.substring(currPos));
    return result.toString();
  }

  /**
   * Specifies that the characters in the String validChar are the
   * only valid characters.
   * @param validChar The new set of valid characters.
   * @param cc  CharCheck object to modify.
   */
  public final void validChars(String validChar, CharCheck cc) {
    setCharset(validChar, cc, true);
  }

  /**
   * Adds the characters in the String invalidChar to the list of
   * invalid characters.
   * @param invalidChar The new characters to add to the list of
   * invalid characters.
   * @param cc CharCheck object to modify.
   */
  public final void invalidChars(String invalidChar, CharCheck cc) {
    setCharset(invalidChar, cc, false);
  }

  /**
   * Updates the list of valid or invalid characters for the
   * CharSet with which a given CharCheck object is associated.
   * @param charList  A String of valid or invalid characters,
   * containing characters that are valid or invalid individually
   * and/or as values within ranges of characters.
   * @param valid True if the characters in charList should be added
   * to the list of valid chars, false if they should be added to
   * the set of invalid chars.
   * @param cc CharCheck object to modify.
   */
  protected void setCharset(String charList, CharCheck cc, boolean valid) {
      Function traceFn=null;
      traceFn=unit.entry(entryOf.Public, "setCharset(String, CharCheck, boolean)");

    int nextPos = 0;
    String sChars ="";
    StringBuffer chars;
    char beginChar;
    String temp;

    if (charList == null || (charList = charList.trim()).length() == 0) {
        return;
    }
    chars = new StringBuffer();
    do {
      // An escaped "`-" is skipped by findNextElement, so it never forms a range. removeEscaper
      // later turns it into a literal '-'.
      nextPos = findNextElement(charList, '-');
      if (nextPos == -1) {
        chars.append(charList);
      }
      else {
        // A '-' at the start of the list has no begin character and is kept as a literal.
        if (nextPos == 1) {
          chars.append(charList.substring(0, nextPos));
          charList = charList.substring(nextPos);
        }
        else {
          // A trailing '-' has no end character, so the rest is appended as literal characters and
          // the loop ends.
          if (nextPos == charList.length()) {
              // If its -, assume its a valid char and append it
            chars.append(charList.substring(0, nextPos));
            charList = "";
            nextPos = -1;
          }
          else {
            // Example: "a-z0-9_". The first '-' is found with nextPos 2, temp "a" gives the range
            // a to z, and the list becomes "0-9_". The next pass gives the range 0 to 9. Finally
            // "_" is kept as a single character.
            temp = removeEscaper(charList.substring(0, nextPos-1));
            chars.append(temp.substring(0, temp.length()-1));
            beginChar = temp.charAt(temp.length()-1);
            // An escaped end character ("a-`]") uses the character after the escaper as the range
            // end.
            if (charList.charAt(nextPos) == ruleEscaper) {
              if ((nextPos+1) < charList.length()) {
                nextPos++;
              }
            }
            if (valid) {
              cc.addValidRange(beginChar, charList.charAt(nextPos));
            }
            else {
              cc.addInvalidRange(beginChar, charList.charAt(nextPos));
            }
            charList = charList.substring(nextPos+1);
          }
        }
      }
    } while (nextPos != -1);
    sChars = removeEscaper(chars.toString());
    if (valid) {
        cc.addValidChars(sChars);
    }
    else {
        cc.addInvalidChars(sChars);
    }
    traceFn.exit();
  }

}
