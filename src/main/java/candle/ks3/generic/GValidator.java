/*
 * Holds a class-wide table of named validation definitions, filled when the class loads, and a
 * StringValidator subclass that gets its rules either from a caller's rule text through parseRule
 * or from one of those definitions. Each definition is an anonymous GIValidDef. Its setValidator
 * installs a new RuleParser, built from a fixed rule string, on the validator it is given, and
 * some definitions also add StringAction checks. Callers fetch a definition with getFromLibrary
 * and call setValidator on a GValidator to configure it. The library methods and buildStdLibrary
 * are synchronized on the class, and two static helpers pass straight through to RuleParser.
 */
package candle.ks3.generic;

import candle.kjr.trace.Unit;
import candle.ks3.validation.RuleParser;
import candle.ks3.validation.SeparatorFinder;
import candle.ks3.validation.StringAction;
import candle.ks3.validation.StringLengthCheck;
import candle.ks3.validation.StringValidator;
import candle.ks3.validators.DSNCharCheck;
import candle.ks3.validators.DSNQualifierCheck;
import candle.ks3.validators.DSNQualifierFinder;

import java.util.Hashtable;

/**
 * Advanced string validator. Contains some RMM specific values.
 * 
 */
public class GValidator extends StringValidator
{

  public static final String copyright =
    "\nLicensed Materials - Property of Northwind\n5698-A46\nCopyright Northwind Corp. 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nNorthwind Corp.\n";

  /**
   * Trace unit for this class, built once during class initialization from the class name, the
   * package and a revision tag.
   */
  static Unit unit = null;

  static
  {
    unit =
      new Unit("GValidator", "candle.ks3.generic", "$Revision: 1.37 $");
    // vLibrary is a blank final declared further down and must be assigned here before
    // buildStdLibrary runs. Every addToLibrary call puts into it, so a null table would throw
    // NullPointerException during class initialization.
    vLibrary = new Hashtable();
    buildStdLibrary();
  }

  public static final int INTERSECTION = 0;
  public static final int UNION = 1;

  // variables
  private String ruleString = null;
  /**
   * Replaced, not merged, by parseRule and by each library definition's setValidator. It stays
   * null after the no-argument constructor until one of those runs.
   */
  protected RuleParser ruleParser = null;

  // constructors
  public GValidator()
  {
    super();
  }

  public GValidator(String sRuleDescription)
  {
    super();
    // super() has already run, so the StringValidator part of this object exists when it is handed
    // to the new RuleParser.
    parseRule(sRuleDescription);
  }

  public void parseRule(String sRuleDescription)
  {
    // Only parseRule records the rule text. Library definitions set ruleParser directly, so
    // getRuleString returns null, or an earlier rule, for a validator configured that way.
    setRuleString(sRuleDescription);
    // Each call builds a fresh parser from the whole rule text and drops the previous one.
    ruleParser = new RuleParser(sRuleDescription, this);
  }

  public String getRuleString()
  {
    return ruleString;
  }

  public void setRuleString(String ruleString)
  {
    this.ruleString = ruleString;
  }

  public static synchronized boolean isInLibrary(String key)
  {
    // Hashtable throws NullPointerException for a null key.
    return vLibrary.containsKey(key);
  }

  public static synchronized void addToLibrary(String key, GIValidDef vdef)
  {
    // An existing key is overwritten, and Hashtable rejects a null key or definition with
    // NullPointerException.
    vLibrary.put(key, vdef);
  }

  public static synchronized GIValidDef getFromLibrary(String key)
  {
    // Returns null for an unknown key; the cast holds for entries added through addToLibrary.
    return (GIValidDef)vLibrary.get(key);

  }

  // static helpers delegating to RuleParser
  public static int findNextElement(String sRule, char separator)
  {
    return RuleParser.findNextElement(sRule, separator);
  }

  public static String removeEscaper(String text)
  {
    return RuleParser.removeEscaper(text);
  }

  /**
   * Table from definition name to GIValidDef, shared by all instances and filled by
   * buildStdLibrary from the static block above.
   */
  public static final Hashtable vLibrary;
  /**
   * Registers the built-in definitions. Because addToLibrary overwrites, calling this again
   * replaces each built-in entry with a new object and leaves keys under other names untouched.
   */
  public static synchronized void buildStdLibrary()
  {
	addToLibrary("ENTRIES", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        // Differs from the LEVEL rule only in how its trailing part is grouped and in the message
        // tag in angle brackets.
        String levelRule =
          "L[44];E[^([A-Za-z$#@`][A-Za-z0-9$#@-`]{0,7`})([\\.`][A-Za-z$#@`][A-Za-z0-9$#@-`]{0,7`})*([\\.`][*`]([\\.`][A-Za-z$#@`][A-Za-z0-9$#@-`]{0,7`}([\\.`][A-Za-z$#@`][A-Za-z0-9$#@-`]{0,7`})*){0,1`})*]<KS3V032E>";
        // Written straight to the field, so the validator's ruleString is left as it was.
        validator.ruleParser = new RuleParser(levelRule, validator);
      }
    });

    addToLibrary("LEVEL", new GIValidDef()
      {
        public void setValidator(GValidator validator)
        {
          String levelRule =
            "L[44];E[^([A-Za-z$#@`][A-Za-z0-9$#@-`]{0,7`})([\\.`][A-Za-z$#@`][A-Za-z0-9$#@-`]{0,7`})*([\\.`][*`][\\.`][A-Za-z$#@`][A-Za-z0-9$#@-`]{0,7`}([\\.`][A-Za-z$#@`][A-Za-z0-9$#@-`]{0,7`})*){0,1`}]<KS3V027E>";
          validator.ruleParser = new RuleParser(levelRule, validator);
        }
      });

    addToLibrary("VOLSER", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser("L[6];V[A-Za-z0-9];", validator);
      }
    });

    addToLibrary("GEN_VOLSER", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser("{P[VOLSER] | E[^\\&[[A-Za-z0-9&&[^&`]`]`]{1,5}] | E[[*`]{6}]}<KS3V024E>", validator);
      }
    });

    addToLibrary("REQ_VOLSER", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        // Same as VOLSER except that the leading token reads L[1,6] instead of L[6]. The other
        // REQ_ entries that have a plain counterpart follow the same pattern, with L[1,n] in place
        // of L[n].
        validator.ruleParser =
          new RuleParser("L[1,6];V[A-Za-z0-9];", validator);
      }
    });

    addToLibrary("DSN", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser(
            "L[44];V[A-Za-z0-9$@#.-];"
              + "(S.){(R[0,1])I[0-9-];L[1,8]}<KS3V007E>;"
              + "{(E[\\.\\.])L[1]}<KS3V007E>;"
              + "(R[-1,0])I[.]<KS3V006E>;"
              + "(R[0,1])I[.]<KS3V006E>;",
            validator);
      }
    });

    addToLibrary("REQ_DSN", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser(
            "L[1,44];V[A-Za-z0-9$@#.-];"
              + "(S.){(R[0,1])I[0-9-];L[1,8]}<KS3V007E>;"
              + "{(E[\\.\\.])L[1]}<KS3V007E>;"
              + "(R[-1,0])I[.]<KS3V006E>;"
              + "(R[0,1])I[.]<KS3V006E>;",
            validator);
      }
    });

    addToLibrary("DSNMASK", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        // Same rule text as DSN except that '*' is added to the V[...] character set.
        validator.ruleParser =
          new RuleParser(
            "L[44];V[A-Za-z0-9*$@#.-];"
              + "(S.){(R[0,1])I[0-9-];L[1,8]}<KS3V007E>;"
              + "{(E[\\.\\.])L[1]}<KS3V007E>;"
              + "(R[-1,0])I[.]<KS3V006E>;"
              + "(R[0,1])I[.]<KS3V006E>;",
            validator);
        // Adds a second pass. On every call a new StringValidator is built with a character check,
        // a StringLengthCheck of 44, and a qualifier finder paired with a qualifier check. When
        // that validator fails, its last message is copied onto this action, so the caller sees
        // the nested reason.
        validator.addStringCheck(new StringAction() {
          public boolean checkString(String value, int index) {
            StringValidator sv = new StringValidator();
            sv.addCharCheck(new DSNCharCheck());
            sv.addStringCheck(new StringLengthCheck(44));
            sv.addStringCheck(new DSNQualifierFinder(), new DSNQualifierCheck(), true);
            if (!sv.validate(value)) {
              setMessage(sv.getLastMessage(), null);
              return false;
            }
            return true;
          }
        }, 0);
      }
    });

    addToLibrary("REQ_DSNMASK", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser(
            "L[1,44];V[A-Za-z0-9*$@#.-];"
              + "(S.){(R[0,1])I[0-9-];L[1,8]}<KS3V007E>;"
              + "{(E[\\.\\.])L[1]}<KS3V007E>;"
              + "(R[-1,0])I[.]<KS3V006E>;"
              + "(R[0,1])I[.]<KS3V006E>;",
            validator);
        // Identical to the DSNMASK check; only the rule text above differs.
        validator.addStringCheck(new StringAction(){
          public boolean checkString(String value, int index){
            StringValidator sv = new StringValidator();
            sv.addCharCheck(new DSNCharCheck());
            sv.addStringCheck(new StringLengthCheck(44));
            sv.addStringCheck(new DSNQualifierFinder(), new DSNQualifierCheck(), true);
            if(!sv.validate(value)){
              setMessage(sv.getLastMessage(), null);
              return false;
            }
            return true;
          }
        }, 0);
      }
    });

    addToLibrary("SCLASS", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        // SCLASS and ZOSRESNAME share this rule string character for character, their REQ_ forms
        // share theirs, and REQ_DCLASS matches REQ_SCLASS.
        validator.ruleParser =
          new RuleParser("L[8];V[A-Za-z0-9$@#];(0,1)I[0-9]<KS3V006E>;", validator);
      }
    });

    addToLibrary("REQ_SCLASS", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser("L[1,8];V[A-Za-z0-9$@#];(0,1)I[0-9]<KS3V006E>;", validator);
      }
    });

    addToLibrary("REQ_DCLASS", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser("L[1,8];V[A-Za-z0-9$@#];(0,1)I[0-9]<KS3V006E>;", validator);
      }
    });

    addToLibrary("ZOSRESNAME", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser("L[8];V[A-Za-z0-9$@#];(0,1)I[0-9]<KS3V006E>;", validator);
      }
    });

    addToLibrary("REQ_ZOSRESNAME", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser("L[1,8];V[A-Za-z0-9$@#];(0,1)I[0-9]<KS3V006E>;", validator);
      }
    });

    addToLibrary("RANGEADDRESS", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser(
            "{E[^([0-9`]*)$];R[0,4294967296]}"
              + " | E[^[Xx`]['`]([\\dABCDEFabcdef`])*['`]$];"
              + "}",
            validator);
      }
    });

    addToLibrary("RANGENUMBER", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        // Repeats the patterns of the two RANGEADDRESS alternatives and adds a third alternative,
        // all joined by ' | '.
        validator.ruleParser =
          new RuleParser(
            "{E[^([0-9`]*)$];R[0,4294967296]}"
              + " | E[^[Xx`]['`]([\\dABCDEFabcdef`])*['`]$]"
              + " | {E[^[Bb`]['`]([01`])*['`]$];(E[^[Bb`]['`](0,1)*['`]$)R[0,4294967296,b];}",
            validator);
      }
    });

    addToLibrary("HHMM12", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser("L[5];V[0-9:];", validator);
          validator.addStringCheck(
            new StringAction()
              {
                public boolean checkString(String value, int index)
                {
              	  // Message and parameters are set before any test, so every false return below
              	  // reports this message with the range 01:00 to 12:59.
              	  setMessage("KS3V003E", null);
              	  String[] msgParms = new String[2];
              	  msgParms[0] = "01:00";
              	  msgParms[1] = "12:59";
              	  setMsgParms(msgParms);
                  // Limit -1 keeps trailing empty strings. '10:' splits into '10' and '' and is
                  // rejected by the empty-minutes test, while '10' alone gives one part and passes
                  // with no minutes checked.
                  String[] parts = value.split(":", -1);
                  // For example, '1:2:3' gives three parts and fails here.
                  if (parts.length > 2)
                  {
                    return false;
                  }

                  // trim means spaces around the hour or minute digits do not cause a rejection in
                  // this check.
                  String sHour = parts[0].trim();
                  if (sHour.length() == 0)
                  {
                    return false;
                  }
                  // Integer.parseInt throws NumberFormatException, rather than returning false,
                  // for text that is not a whole number, such as 'a'.
                  int hour = Integer.parseInt(sHour);
                  // '13:00' fails here, while '12:59' passes both this and the minute test.
                  if (hour < 1 || hour > 12)
                  {
                    return false;
                  }

                  if (parts.length == 2)
                  {
                    String sMin = parts[1].trim();
                    if (sMin.length() == 0)
                    {
                      return false;
                    }
                    int min = Integer.parseInt(sMin);
                    if (min < 0 || min > 59)
                    {
                      return false;
                    }
                  }
                  return true;
                }
              }, 0);
      }
    });

    addToLibrary("PS_DSN", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        // Three alternatives joined by ' | ', with length tokens 44, 18 and 54. The second and
        // third patterns contain '(' and ')' groups that the first lacks.
        String rs =
          "{L[44];E[([A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7}[.`])*[A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7}]<KS3V014E>}"
            + " | {L[18];E[[A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7}[(`]([A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7})[\\)$`]]<KS3V014E>}"
            + " | {L[54];E[([A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7}[.`])*[A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7}[(`]([A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7})[\\)$`]]<KS3V014E>}";

        validator.ruleParser = new RuleParser(rs, validator);
        // Pairs a SeparatorFinder for '.' with an action that tests the value it is given.
        validator.addStringCheck(
          new SeparatorFinder("."),
          new StringAction()
          {
            public boolean checkString(String value, int index)
            {
        	  // Set first so that a rejection carries it. A value starting with an ASCII digit
        	  // fails, e.g. '9AB' is rejected and 'A9B' accepted, and an empty value makes
        	  // charAt(0) throw StringIndexOutOfBoundsException.
        	  setMessage("KS3V005E", null);
              if (value.charAt(0) >= '0' && value.charAt(0) <= '9')
              {
                return false;
              }
              return true;
            }
          },
          true, 0);
      }
    });

    addToLibrary("REQ_PS_DSN", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        String rs =
          "{L[1,44];E[([A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7}[.`])*[A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7}]<KS3V014E>}"
            + " | {L[1,18];E[[A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7}[(`]([A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7})[\\)$`]]<KS3V014E>}"
            + " | {L[1,54];E[([A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7}[.`])*[A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7}[(`]([A-Za-z#@$`][A-Za-z0-9$@#-`]{0,7})[\\)$`]]<KS3V014E>}";

        validator.ruleParser = new RuleParser(rs, validator);
        validator.addStringCheck(
          new SeparatorFinder("."),
          new StringAction()
          {
            public boolean checkString(String value, int index)
            {
              // Same test as in PS_DSN, with the same message set before it.
              setMessage("KS3V005E", null);
              if (value.charAt(0) >= '0' && value.charAt(0) <= '9')
              {
                return false;
              }
              return true;
            }
          },
          true, 0);
      }
    });

    
    addToLibrary("REQ_RMM_VOLSER", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
        validator.ruleParser =
          new RuleParser("L[1,6];E[[0-9A-Za-z@$#,./()&+-= *`]{0,6}]<KS3V018E>", validator);
      }
    });
    
    addToLibrary("RMM_VOLSER", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
    	validator.ruleParser =
          new RuleParser("L[6];E[[0-9A-Za-z@$#,./()&+-= *`]{0,6}]<KS3V018E>", validator);
      }
    });
   
    
    addToLibrary("RMM_DELETEDATE", new GIValidDef()
    {
      public void setValidator(GValidator validator)
      {
    	// Single rule string with its own message tags. No extra StringAction is added here,
    	// unlike DSNMASK, HHMM12 and the PS_DSN forms.
    	validator.ruleParser =
          new RuleParser("L[8];{E[\\d{5}]|E[\\d{4}\\/\\d{3}]}<KS3V011E>;(R[-3,0])R[1,366]<KS3V021E>;(S[/],TR[0,1]){L[5,5]|R[0,9799]<KS3V020E>;}", validator);
      }
    });
    
    
    
  }
}
