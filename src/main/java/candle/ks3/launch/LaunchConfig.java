/*
 * Command-line tool that applies launch-point definitions, stored in an XML entry of a jar, to a
 * database through framework report requests. It either inserts or updates them with a supplied
 * location and URL, or deletes them. main checks the arguments, prepares the managers, logger,
 * message bundles and a fixed-width report file, then constructs LaunchConfig, whose constructor
 * parses the XML into LaunchPoint objects and runs processLaunchPoint on each in document order.
 * processLaunchPoint looks up the existing definition by launch id, fills the instance PropertySet
 * parms, and hands it to the save or delete request. The static writer, bundles and formatters are
 * set in main and must exist before the constructor runs, since every later method writes or
 * formats through them.
 */
package candle.ks3.launch;

import candle.fw.model.EventModelMgr;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.fw.model.QueryModelMgr;
import candle.fw.model.RequestFactory;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.JR_AppContext;
import candle.kjr.trace.Client;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * LaunchConfig a complete class that can be invoked from the command line to insert, delete, or update
 * user interface launch points.
 */

public class LaunchConfig {

    /**
     * Opened with JarFile using this relative name, so it resolves against the process working
     * directory; parseXmlFile reads the XML entry named below from it.
     */
    private String jarFileName = "ks3.jar";
    private String xmlFileName = "candle/ks3/launch/ks3_launch.xml";

    /**
     * These three names are relative paths too: main writes the report to the first one, and the
     * logger setup receives the other two.
     */
    private static String reportFileName = "ks3_report_launch.txt";
    private static String logFileName = "ks3LaunchConfig.log";
    private static String traceFilename = "ks3LaunchConfig.trace";

    private static String messageBundleName  = "candle.ks3.resources.Ks3Bundle";
    // Trace variables...
    private static Unit unit  = new Unit("LaunchApplicationDialog", "candle.fw.pres.dialogs", "1.4");
    // Need resources...
    private static Locale currentLocale = Locale.getDefault();
    /**
     * Two bundle and formatter pairs are kept: the plain ones use the default locale for console
     * output, and the Log ones use en_US for log records, so most messages are formatted twice
     * with the same arguments.
     */
    private static ResourceBundle msgBundle = null;
    private static MessageFormat formatter = null;
    private static Locale logLocale = new Locale("en", "US");
    private static ResourceBundle msgBundleLog = null;
    private static MessageFormat formatterLog = null;

    /**
     * Shared static logger that every method uses for entry, exit and status records.
     */
    private static Logger logger = Logger.getLogger( "reader" );

    private static String versionNumber = "4.1";

    /**
     * Raw list of LaunchPoint objects, filled by parseDocument in XML order and read by the
     * constructor loop.
     */
    private List myLaunchPoints = new ArrayList();
    /**
     * Stays null when the jar or its entry cannot be read; parseDocument then throws
     * NullPointerException on its first line, and main exits with code 12.
     */
    private Document dom;
    private static int errorCount = 0;

    /*
    request constants
    */
    static final int REQ_REMOVE 	= 1;
    /**
     * main leaves req at 0 when neither kind of flag appears and then exits with code 8; when
     * several action flags are given, the last one decides.
     */
    static final int REQ_UPDATE 	= 2;

    /*
    Private PropertySet to store set of key/value pairs
    */
    private PropertySet parms;

    /*
    Define report column numbers
    */

    private static int indexLAUNCHID = 0;
    /**
     * Together with indexLAUNCHID before it, these are the column positions in row 0 of the
     * LAUNCH_DEF result. processLaunchPoint copies the cells by these numbers, so they must follow
     * that result's column order, and the casts there expect Integer at TYPEID, EDITBEFOREEXECUTE
     * and APPLIESTO.
     */
    private static int indexUSERID = 1;
    private static int indexCREATEDBYID = 2;
    private static int indexTYPEID = 3;
    private static int indexTYPEVALUE = 4;
    private static int indexAFFINITIES = 5;
    private static int indexNODEID = 6;
    private static int indexNAME = 7;
    private static int indexTARGET = 8;
    private static int indexARGUMENTS = 9;
    private static int indexSTARTIN = 10;
    private static int indexEDITBEFOREEXECUTE = 11;
    private static int indexAPPLIESTO = 12;

    /**
     * Report writer, opened by main and closed at the end of main or in its catch block.
     */
    private static BufferedWriter outputFile = null;
    private static String blanks = "                                                                                                                                                                                                                                                                                                                                                                        ";
    private static String equals = "========================================================================================================================================================================================================================================================================================================================================================================";
    /**
     * The report box is 100 columns wide: border1 is 100 equals signs, and border2 is an equals
     * sign, 98 blanks and another equals sign.
     */
    private static String border1 = equals.substring(0,100);
    private static String border2 = "="+blanks.substring(0,98) + "=";

    public static void updateErrorCount() {
    	errorCount++;
    }

    /**
     * Writes without a line break, so callers pair it with sendLineFeed. Any exception is printed
     * and swallowed, including a NullPointerException when the report file is not open, so report
     * failures never stop processing.
     */
    public static void writeLine(String nextLine) {
    	try {
    		outputFile.write(nextLine , 0 , nextLine.length() );
    	}
    	catch (Exception badWrite) {
    		badWrite.printStackTrace();
    	}
    }

    public static void sendLineFeed() {
    	try {
    		outputFile.newLine();
    	  }
    	  catch (Exception badWrite) {
    		badWrite.printStackTrace();
    	  }
    }

    /**
     * The exit status is 8 for missing, unknown or incomplete arguments, 12 when the managers
     * cannot be created or any exception escapes the main body, and 0 after a full run.
     */
    public static void main(String[] args) {
        // Environment setup
    	JR_AppContext.setApplet(null);
    	CNPGlobalAppContext.make(false, null);
    	CNPGlobalAppContext.putProperty("USER", "");

    	Client.initialize(null);

    	try {
			new EventModelMgr();
			QueryModelMgr.make();
		}
		catch (Exception badMgr) {
			badMgr.printStackTrace();
			System.exit(12);
		}

	    try {
            logger.setUseParentHandlers(false);
            // Logger setup runs before the first record is written, and
            // setUseParentHandlers(false) keeps records from also reaching the parent handlers.
            TraceControl.setupLogger(logger, logFileName, traceFilename, Level.ALL);

            logger.entering("LaunchConfig", "main");
    		logger.info("Version:  " + versionNumber );
            logger.info("current Locale = " + currentLocale.toString());
            logger.info("log Locale = " + logLocale.toString());

        	// FileWriter truncates an existing report file. Because the file is opened inside the
        	// try, an open failure exits with code 12.
        	outputFile = new BufferedWriter(new FileWriter( reportFileName ));

            int req = 0;
            String host     = "localhost";
            String loc	    = "";
            String url	    = "";


            String output = "";
            Object  messageArguments[] = { new Integer( args.length) };

        	// The bundles are loaded before the arguments are checked, because every error message
        	// below comes from them; a missing bundle or key throws MissingResourceException and
        	// ends the run with code 12.
        	msgBundleLog = ResourceBundle.getBundle(messageBundleName,logLocale);
        	formatterLog = new MessageFormat("");
        	formatterLog.setLocale(logLocale);

        	msgBundle = ResourceBundle.getBundle(messageBundleName,currentLocale);
        	formatter = new MessageFormat("");
        	formatter.setLocale(currentLocale);

            formatterLog.applyPattern(msgBundleLog.getString("LAUNCH_ARGS"));
            output = formatterLog.format( messageArguments );
            logger.info( output );

            // Flags match case-insensitively. A value option takes the following token only when
            // that token exists and does not start with a dash; otherwise the value keeps its
            // default (localhost for host, empty for location and URL). For example, "-update -loc
            // -url u" leaves loc empty and sets url to u. Values must be separate tokens, so
            // "-loc=X" is reported as an unknown argument.
            if (args.length > 0) {
                for(int j=0; j<args.length; j++) {
                    String value = args[j];
            	    logger.info( "Args ["+j+"] " + args[j] );
            	    if (value.equalsIgnoreCase("-remove") || value.equalsIgnoreCase("-delete")) {
            	        req = REQ_REMOVE; // remove the launch point entries from the database.
            	    }
            	    else if (value.equalsIgnoreCase("-insert") || value.equalsIgnoreCase("-change") || value.equalsIgnoreCase("-update")) {
            	        req = REQ_UPDATE; // These are equivalents.
            	    }
            		else if (value.equalsIgnoreCase("-url")) {
            		    if (args.length > j+1 && args[j+1].startsWith("-") == false) {
                	  		j++;
                	  		logger.info( "Args ["+j+"] " + args[j] );
                	  		url = args[j];
                		}
            		 }
            		else if (value.equalsIgnoreCase("-host")) {
            		    if (args.length > j+1 && args[j+1].startsWith("-") == false) {
                            j++;
                            logger.info( "Args ["+j+"] " + args[j] );
                            host = args[j];
                        }
            		}
            	  else if (value.equalsIgnoreCase("-location") || value.equalsIgnoreCase("-loc")) {
            		    if (args.length > j+1 && args[j+1].startsWith("-") == false) {
                    	  j++;
                    	  logger.info( "Args ["+j+"] " + args[j] );
                    	  loc = args[j];
                	  }
            		  }
            	  else {
                    // we have got a bad arg get out and give help
                    Object  messageArguments2[] = { value };
            		// For an unknown argument, the three invalid-argument messages and the usage
            		// are printed on the console and repeated in the log, and the run exits with 8
            		// before anything is written to the report.
            		formatter.applyPattern( msgBundle.getString( "LAUNCH_INVLD1" ) );
            		output = formatter.format( messageArguments2 );
            		System.err.println(output);
            		output = msgBundle.getString( "LAUNCH_INVLD2" );
            		System.err.println(output);
            		output = msgBundle.getString( "LAUNCH_INVLD3" );
            		System.err.println(output);
            		help();

            		formatterLog.applyPattern( msgBundleLog.getString( "LAUNCH_INVLD1" ) );
            		output = formatterLog.format( messageArguments2 );
            		logger.severe( output  );
            		output = msgBundleLog.getString( "LAUNCH_INVLD2" );
            		logger.severe( output );
            		output = msgBundleLog.getString( "LAUNCH_INVLD3" );
            		logger.severe( output  );
                    System.exit(8);
            	}
            }
        } else {
        	// With no arguments at all, the run takes the same missing-parameter path that the
        	// switch below uses for an empty action.
        	output = msgBundle.getString( "LAUNCH_REQPARM" );
        	System.err.println(output);
        	help();
        	output = msgBundleLog.getString( "LAUNCH_REQPARM" );
        	logger.severe( output );
            logger.exiting("LaunchConfig", "main");
            System.exit(8);
        }

        // The request kind decides which parameters are required: remove needs none, update needs
        // at least one of location and URL, and 0 means no action flag was given.
        switch ( req ) {
            case 0: // Required parm was not found so get out and give message and exit the program
               	output = msgBundle.getString( "LAUNCH_REQPARM" );
            	System.err.println(output);
            	help();
            	output = msgBundleLog.getString( "LAUNCH_REQPARM" );
            	logger.severe( output );
                logger.exiting("LaunchConfig", "main");
                System.exit(8);
                break;
            case REQ_REMOVE:
                logger.info( "Issue deletes" );
                break;
            case REQ_UPDATE:
                // One value is enough here because an existing definition keeps its stored value
                // for whichever one is absent; a new definition is checked for both later, per
                // launch point.
                if (loc.length() == 0 && url.length() == 0) {
                	output = msgBundle.getString( "LAUNCH_UPDATE_REQPARMS" );
                	System.err.println(output);
                	help();
                	output = msgBundleLog.getString( "LAUNCH_UPDATE_REQPARMS" );
                	logger.severe( output );
                    logger.exiting("LaunchConfig", "main");
                    System.exit(8);
                } else {
                    // These nested branches only choose which confirmation message is printed,
                    // depending on whether both values, only the location or only the URL were
                    // supplied.
                    if (loc.length() > 0 && url.length() > 0) {
                        Object  messageArguments2[] = { url, loc };
                		formatter.applyPattern( msgBundle.getString( "LAUNCH_UPDATE_USING1" ) );
                		output = formatter.format( messageArguments2 );
                		System.err.println(output);
                		formatterLog.applyPattern( msgBundleLog.getString( "LAUNCH_UPDATE_USING1" ) );
                		output = formatterLog.format( messageArguments2 );
                		logger.info( output );
                    } else {
                        if (loc.length() > 0) {
                            Object  messageArguments3[] = { loc };
                    		formatter.applyPattern( msgBundle.getString( "LAUNCH_UPDATE_USING2" ) );
                    		output = formatter.format( messageArguments3 );
                    		System.err.println(output);
                    		formatterLog.applyPattern( msgBundleLog.getString( "LAUNCH_UPDATE_USING2" ) );
                    		output = formatterLog.format( messageArguments3 );
                    		logger.info( output );
                        } else {
                            if (url.length() > 0) {
                                Object  messageArguments4[] = { url };
                        		formatter.applyPattern( msgBundle.getString( "LAUNCH_UPDATE_USING3" ) );
                        		output = formatter.format( messageArguments4 );
                        		System.err.println(output);
                        		formatterLog.applyPattern( msgBundleLog.getString( "LAUNCH_UPDATE_USING3" ) );
                        		output = formatterLog.format( messageArguments4 );
                        		logger.info( output );
                            }
                        }
                    }
                }
                break;
        }

		// whatToDo first supplies the report heading and is later reassigned to supply the verb of
		// the parameter block.
		String whatToDo = "Inserting launch entries";
		if (req ==  REQ_UPDATE) whatToDo = "Making updates to the launch entries";
    	if (req ==  REQ_REMOVE) whatToDo = "Removing launch entries from the database";
    	logger.info(whatToDo);

		writeLine(border1);
		sendLineFeed();
		writeLine(border2);
		sendLineFeed();

		// "=  Report_Launch_Actions" is 24 characters, and 100-1-3-21 = 75 blanks plus the closing
		// equals sign make the 100-column line.
		String theName = "=  Report_Launch_Actions" + blanks.substring(0,100-1-3-21);
		theName = theName  +  "=";
		writeLine(theName);
		sendLineFeed();
		whatToDo = "=  " + whatToDo;
		// The padding is 99 minus the text length, which puts the closing equals sign in column
		// 100. For "=  Removing launch entries from the database" (44 characters), that is 55
		// blanks.
		whatToDo = whatToDo + blanks.substring(0,  100 - 1 - whatToDo.length()) + "=";
		writeLine(whatToDo);
		sendLineFeed();
		GregorianCalendar gc = new GregorianCalendar();
		String theTime = "=  " + gc.getTime().toString();
		theTime = theTime + blanks.substring(0,  100 - 1 - theTime.length()) + "=";
		writeLine(theTime);
		sendLineFeed();
		writeLine(border2);
		sendLineFeed();
		writeLine(border1);
		sendLineFeed();

		sendLineFeed();
		if (req ==  REQ_UPDATE) whatToDo = "Updating";
    	if (req ==  REQ_REMOVE) whatToDo = "Removing";
		String theLine = "=  " + whatToDo + " launch points with";
		theLine = theLine + blanks.substring(0,  100 - 1 - theLine.length()) + "=";
		writeLine(theLine);
		sendLineFeed();
		// If a host or location value makes the line longer than 99 characters, substring gets a
		// negative end and throws StringIndexOutOfBoundsException, ending the run with code 12.
		// Only the URL line clamps the padding at zero with Math.max, so a long URL just pushes
		// its closing sign further right.
		theLine = "=   host=" + host;
		theLine = theLine + blanks.substring(0,  100 - 1 - theLine.length()) + "=";
		writeLine(theLine);
		sendLineFeed();
		theLine = "=   location=" + loc;
		theLine = theLine + blanks.substring(0,  100 - 1 - theLine.length()) + "=";
		writeLine(theLine);
		sendLineFeed();
		theLine = "=   URL=" + url;
		theLine = theLine + blanks.substring(0,  Math.max(0, 100 - 1 - theLine.length())) + "=";
		writeLine(theLine);
		sendLineFeed();

		Object  messageArguments5[] = { host, loc, url };
		formatter.applyPattern( msgBundle.getString( "LAUNCH_USING" ) );
		output = formatter.format( messageArguments5 );
		System.err.println(output);
		formatterLog.applyPattern( msgBundleLog.getString( "LAUNCH_USING" ) );
		output = formatterLog.format( messageArguments5 );
		logger.info( output );

        // The constructor does all the parsing and database work; the report footer below is
        // written only if it returns without an exception.
        new LaunchConfig(req, host, loc, url);

		writeLine(border2);
		sendLineFeed();
		gc = new GregorianCalendar();
		theTime = "=  " + gc.getTime().toString() + " Completed";
		theTime = theTime + blanks.substring(0,  100 - 1 - theTime.length()) + "=";
		writeLine(theTime);
		sendLineFeed();
		writeLine(border1);
		sendLineFeed();

		output = msgBundle.getString( "LAUNCH_COMPLETED" );
		System.err.println(output);
		output = msgBundleLog.getString( "LAUNCH_COMPLETED" );
		logger.info( output );

		// Closing flushes the buffered report. On failure, the catch below also closes the report,
		// ignoring any close error, before exiting with 12.
		outputFile.close();
		outputFile = null;

	    } catch(Exception oops) {
			if (outputFile != null) {
				try { outputFile.close(); }
				catch (Exception badClose) {}
			}

	    	oops.printStackTrace();
			logger.exiting("LaunchConfig", "main");
			System.exit(12);
		}
        logger.exiting("LaunchConfig", "main");
        System.exit(0);
    }

    /**
     * parseXmlFile must run before parseDocument, which reads the dom field that parseXmlFile
     * sets. Each launch point is then processed in document order, with a progress message giving
     * its 1-based position and the total, such as 2 and 5. Any exception from these steps
     * propagates to main.
     */
    public LaunchConfig(int req, String host, String loc, String url) {
    	logger.entering("LaunchConfig", "constructor");
        parseXmlFile();
        parseDocument();
        for (int ii = 0; ii < myLaunchPoints.size(); ii++) {
            Object  messageArguments[] = { new Integer( ii+1 ), new Integer( myLaunchPoints.size() ) };
    		formatter.applyPattern( msgBundle.getString( "LAUNCH_PROCESS_STATUS" ) );
    		String output = formatter.format( messageArguments );
    		System.err.println( output );
    		formatterLog.applyPattern( msgBundleLog.getString( "LAUNCH_PROCESS_STATUS" ) );
    		output = formatterLog.format( messageArguments );
    		logger.info( output );
            LaunchPoint lp = (LaunchPoint) myLaunchPoints.get(ii);
            processLaunchPoint( lp, req, host, loc, url);
        }
    	logger.exiting("LaunchConfig", "constructor");
    }

    /**
     * Merges one XML launch point with the command-line values and applies it. For an existing
     * definition, only TARGET and ARGUMENTS can change, and only when loc or url was supplied. A
     * new definition takes every field from the XML but is written only when both loc and url are
     * non-empty. The outcome is logged, not returned.
     */
    public void processLaunchPoint(LaunchPoint lp, int req, String host, String loc, String url) {
    	logger.entering("LaunchConfig", "processLaunchPoint");
        String launchId                 = lp.getLaunchId();
        String userId                   = lp.getUserId();
        String createdById              = lp.getCreatedById();
        int    typeId                   = lp.getTypeId();
        String typeValue                = lp.getTypeValue();
        String affinities               = lp.getAffinities();
        String nodeId                   = lp.getNodeId();
        String name                     = lp.getName();
        String launchLoc                = lp.getTarget();
        String launchURL                = lp.getArguments();
        String startin                  = lp.getStartin();
        int	   editBeforeExecute        = lp.getEditBeforeExecute();
  	  	int    appliesTo                = lp.getAppliesTo();

        boolean create = true;
        boolean ok = false;
        String x;

        /*
        The url is embedded in the launch arguments property
        */

		x = replaceIt( launchURL, "%URL%", url);
       	// The %URL% placeholder in the arguments is replaced by url: "x%URL%y" with url "abc"
       	// becomes "xabcy", and an empty url removes the placeholder. A launch point without
       	// ARGUMENTS text gives null here, so replaceIt throws NullPointerException.
       	logger.fine("URL launchURL=" + launchURL + " url=" + url + " replaced=" + x );
       	launchURL = x;
       	
		// The same substitution is applied to %LOC% in the target. For an existing definition, the
		// replaced values reach parms only when the matching option is non-empty.
		x = replaceIt( launchLoc, "%LOC%", loc);
		logger.fine("LOC launchLoc=" + launchLoc + " loc=" + loc + " replaced=" + x );
		launchLoc = x;
        /*
        Use the PropertySet to store parameters
        */

        parms = new PropertySet();

        /*
        First step: determine if the definition already exists in RDBMS
        */

        PBasedTable def = null;
        // A null result means that no row matched the launch id or that the lookup failed; both
        // cases lead to the create branch.
        logger.fine("About to call requestDefinitionLaunchId " + launchId );
        def = requestDefinitionLaunchId( launchId );

        if (def != null) {
       	   logger.fine("definition already exist");
           create = false; // Not a brand new definition but an update

           /*
           Store the existing definition in parms PropertySet
           */
           parms.putProperty("LAUNCHID", (String)  def.getCell(0,indexLAUNCHID));
           // Every column of the stored row is copied first, so the update request carries the
           // stored values unchanged. The casts throw ClassCastException if the result holds other
           // types at these positions.
           parms.putProperty("USERID", (String)  def.getCell(0,indexUSERID));
           parms.putProperty("CREATEDBYID", (String)  def.getCell(0,indexCREATEDBYID));
           parms.putProperty("TYPEID", (Integer)  def.getCell(0,indexTYPEID));
           parms.putProperty("TYPEVALUE", (String)  def.getCell(0,indexTYPEVALUE));
           parms.putProperty("AFFINITIES", (String)  def.getCell(0,indexAFFINITIES));
           parms.putProperty("NODEID", (String)  def.getCell(0,indexNODEID));
           parms.putProperty("NAME", (String)  def.getCell(0,indexNAME));
           parms.putProperty("TARGET", (String)  def.getCell(0,indexTARGET));
           parms.putProperty("ARGUMENTS", (String)  def.getCell(0,indexARGUMENTS));
           parms.putProperty("STARTIN", (String)  def.getCell(0,indexSTARTIN));
           parms.putProperty("EDITBEFOREEXECUTE", (Integer)  def.getCell(0,indexEDITBEFOREEXECUTE));
           parms.putProperty("APPLIESTO", (Integer)  def.getCell(0,indexAPPLIESTO));

           // The XML values for all other fields are ignored on this path; only the two
           // substituted fields replace stored ones, and only for options that were actually
           // given.
           if (url.length() > 0)
              parms.putProperty("ARGUMENTS", launchURL);
           if (loc.length() > 0)
              parms.putProperty("TARGET", launchLoc);
           ok = true;

        }
        else {
       	   logger.fine("definition does not exist");
           create = true; // As this does not exist create a new definition

           /*
           Prepare the new definition for the RDBMS
           */

           parms.putProperty("NAME", name);
           // The fields come straight from the XML launch point, with NAME already translated
           // through the message bundle by getLaunchPoint.
           parms.putProperty("TARGET", launchLoc);
           parms.putProperty("ARGUMENTS", launchURL);
           parms.putProperty("STARTIN", startin);
           parms.putProperty("EDITBEFOREEXECUTE", editBeforeExecute);
           parms.putProperty("APPLIESTO", appliesTo);
           parms.putProperty("LAUNCHID", launchId);
           parms.putProperty("USERID", userId);
           parms.putProperty("CREATEDBYID", createdById);
           parms.putProperty("TYPEID", typeId);
           parms.putProperty("TYPEVALUE", typeValue);
           parms.putProperty("AFFINITIES", affinities);
           parms.putProperty("NODEID", nodeId);

           // A new definition needs both values even for a remove request. So removing a launch id
           // that is not in the database, without location and URL, prints the insert-parameters
           // message and usage and changes nothing.
           if (url.length() > 0 && loc.length() > 0)
              ok = true;
           else {
              String output = msgBundle.getString( "LAUNCH_INSERT_REQPARMS" );
              System.err.println(output);
              help();
              output = msgBundleLog.getString( "LAUNCH_INSERT_REQPARMS" );
              logger.severe( output );
           }
         }

	     logger.fine("Create = " + create );
	     logger.fine("         LAUNCHID " + parms.getProperty("LAUNCHID") );
	     logger.fine("           USERID " + parms.getProperty("USERID") );
	     logger.fine("      CREATEDBYID " + parms.getProperty("CREATEDBYID") );
	     logger.fine("           TYPEID " + parms.getProperty("TYPEID") );
	     logger.fine("        TYPEVALUE " + parms.getProperty("TYPEVALUE") );
	     logger.fine("       AFFINITIES " + parms.getProperty("AFFINITIES") );
	     logger.fine("           NODEID " + parms.getProperty("NODEID") );
	     logger.fine("             NAME " + parms.getProperty("NAME") );
	     logger.fine("           TARGET " + parms.getProperty("TARGET") );
	     logger.fine("        ARGUMENTS " + parms.getProperty("ARGUMENTS") );
	     logger.fine("          STARTIN " + parms.getProperty("STARTIN") );
	     logger.fine("EDITBEFOREEXECUTE " + parms.getProperty("EDITBEFOREEXECUTE") );
	     logger.fine("        APPLIESTO " + parms.getProperty("APPLIESTO") );

        // ok gates every database write; afterwards it is overwritten by the save or delete
        // outcome, which is used only in the closing log line.
        if ( ok ) {
         	GregorianCalendar gc = new GregorianCalendar();

            // Any request other than update reaches the delete branch; main lets only update and
            // remove get this far.
            if (req == REQ_UPDATE) {
        		String theLine = "=  " + gc.getTime().toString()  + " Updating launchId " + launchId;
        		theLine = theLine + blanks.substring(0,  100 - 1 - theLine.length()) + "=";
        		writeLine(theLine);
        		sendLineFeed();

                logger.info("Updating launchId " + launchId);
        		// create selects the create or update request, and the instance field parms filled
        		// above is what requestDefinitionSave sends.
        		ok = requestDefinitionSave( create );
            }
            else {
        		String theLine = "=  " + gc.getTime().toString()  + " Deleting launchId " + launchId;
        		theLine = theLine + blanks.substring(0,  100 - 1 - theLine.length()) + "=";
        		writeLine(theLine);
        		sendLineFeed();

                logger.info("Deleting launchId " + launchId);
        		ok = requestDefinitionDelete( launchId );
            }
        }

        logger.info("request rc " + ok );
    	logger.exiting("LaunchConfig", "processLaunchPoint");
    }

    /**
     * Doubles single quotes, so "a'b" becomes "a''b". After a quote is inserted before the one
     * found at nextQuote, the search restarts two characters later, past both quotes, so the
     * inserted quote is not found again.
     */
    private String formatQuery(String aQuery) {
        if (aQuery.indexOf("'") < 0) {
          return aQuery;
        }
        int nextQuote = 0;
        int lastQuote = 0;
        nextQuote = aQuery.indexOf("'");
        while (nextQuote > 0) {
            lastQuote = nextQuote + 2;
            aQuery = aQuery.substring(0,nextQuote) + "'" + aQuery.substring(nextQuote);
            nextQuote = aQuery.indexOf("'",lastQuote);
        }
        return aQuery;
    }

    /**
     * Splits a line into 100-character report lines: a 250-character line becomes lines of 100,
     * 100 and 50 characters, and an empty line still writes one empty line.
     */
    private void dumpLongLine(String aLine) {
        int strOffset = 100;
        while (aLine.length() > strOffset) {
            writeLine(aLine.substring(0,strOffset));
            sendLineFeed();
            aLine = aLine.substring(strOffset);
        }
        writeLine(aLine);
        sendLineFeed();
    }

    /**
     * The usage text goes both to standard error and to the log at SEVERE level.
     */
    private static void help() {
		System.err.println("LaunchConfig:");
		System.err.println("-remove");
		System.err.println("-change [ -loc=LOCATION ] [ -url=URL ]");
		System.err.println("-insert -loc=LOCATION -url=URL");
		System.err.println(" ");
        logger.severe( "LaunchConfig:");
        logger.severe( "-remove");
        logger.severe( "-change [ -loc=LOCATION ] [ -url=URL ]");
        logger.severe( "-insert -loc=LOCATION -url=URL");
        logger.severe( " ");
    }

    /*
    This procedure updates/creates definitions into RDBMS
    */

    public boolean requestDefinitionSave(boolean create) {
    	// Sends parms, which processLaunchPoint must fill first, as the constraints of the create
    	// or update request. A checked exception sets the flag to false, while a RuntimeException
    	// is only logged and leaves it true. The flag passes through the trace function's exit
    	// call on return, and detail tracing prints every property before the request runs.
    	logger.entering("LaunchConfig", "requestDefinitionSave");
  	  	Function ras1 = null;
  	  	ras1 = unit.entry(entryOf.Public, "requestDefinitionSave(boolean)");

        PBasedRequest request = null;
        boolean updateOK = true;

        try {

          if (create)
              request=RequestFactory.makeRequest("REPORT",1,"REPORT","zkfw.LAUNCH_DEF_CREATE");
          else
              request=RequestFactory.makeRequest("REPORT",1,"REPORT","zkfw.LAUNCH_DEF_UPDATE");

          logger.info("after request make");

          if (ras1.isTracing(classOf.Detail)) {
  		    ras1.print("Saving definition with values...");
  		    ras1.print("\tLAUNCHID=" + parms.getProperty("LAUNCHID") );
  		    ras1.print("\tUSERID=" + parms.getProperty("USERID") );
  		    ras1.print("\tCREATEDBYID=" + parms.getProperty("CREATEDBYID") );
  		    ras1.print("\tTYPEID=" + parms.getProperty("TYPEID") );
  	  	    ras1.print("\tTYPEVALUE=" + parms.getProperty("TYPEVALUE") );
  	  	    ras1.print("\tAFFINITIES=" + parms.getProperty("AFFINITIES") );
  	  	    ras1.print("\tNODEID=" + parms.getProperty("NODEID") );
            ras1.print("\tNAME=" + parms.getProperty("NAME") );
            ras1.print("\tTARGET=" + parms.getProperty("TARGET") );
  	  	    ras1.print("\tARGUMENTS=" + parms.getProperty("ARGUMENTS") );
  	  	    ras1.print("\tSTARTIN=" + parms.getProperty("STARTIN") );
        	ras1.print("\tEDITBEFOREEXECUTE=" + parms.getProperty("EDITBEFOREEXECUTE") );
        	ras1.print("\tAPPLIESTO=" + parms.getProperty("APPLIESTO") );
  	  	  }

          request.addConstraints(parms);
          request.execute();
          request.cleanup();

        }
        catch (RuntimeException re) {
       		logger.info("Exception from launch save: " + re);
       		logger.info("The request: " + request);
    		if (ras1.isTracing(classOf.Error)) {
         		ras1.print("Exception from launch save: " + re);
         	 	ras1.print("The request: " + request);
        	}
        }
        catch (Exception x) {
       		updateOK = false;
       		logger.info("Exception from launch save: " + x);
       		logger.info("The request: " + request);
    		if (ras1.isTracing(classOf.Error)) {
         		ras1.print("Exception from launch save: " + x);
         	 	ras1.print("The request: " + request);
        	}
        }
    	logger.exiting("LaunchConfig", "requestDefinitionSave");
        return ras1.exitFunction(updateOK);
    }

    /*
    This procedure delete definitions from RDBMS
    */

    public boolean requestDefinitionDelete(String launchid) {
      	// Builds its own PropertySet holding only LAUNCHID, so the instance parms is neither read
      	// nor changed here. Any exception while building or running the request makes the flag
      	// false.
      	logger.entering("LaunchConfig", "requestDefinitionDelete");
  	  	Function ras1 = null;
  	  	ras1 = unit.entry(entryOf.Public, "requestDefinitionDelete(String)");

          PBasedRequest request = null;
          boolean updateOK = true;

          try {
            request=RequestFactory.makeRequest("REPORT",2,"REPORT","zkfw.LAUNCH_DEF_DELETE");
            PropertySet parms = new PropertySet();
            parms.putProperty("LAUNCHID", launchid);

            if (ras1.isTracing(classOf.Detail)) {
    		    ras1.print("Deleting definition with launchid=" + launchid);
    	  	  }

            request.addConstraints(parms);
            request.execute();
            request.cleanup();

          }

        catch (Exception x) {
       		updateOK = false;
       		logger.warning("Exception from launch delete: " + x);
       		logger.warning("The request: " + request);
    		if (ras1.isTracing(classOf.Error)) {
         		ras1.print("Exception from launch delete: " + x);
         	 	ras1.print("The request: " + request);
        	}
        }

    	logger.exiting("LaunchConfig", "requestDefinitionDelete");
        return ras1.exitFunction(updateOK);
      }

    /*
    This procedure reads a definition from RDBMS for the provided launchId
    */

    public PBasedTable requestDefinitionLaunchId(String launchId) {
    	// Looks up one definition by launch id. If executing the request throws, the request
    	// object is still kept, so its result is still read and it is still cleaned up. A result
    	// that is not a PBasedTable, or one with zero rows, returns null.
    	logger.entering("LaunchConfig", "requestDefinitionLaunchId");
  		Function ras1 = null;
  		ras1 = unit.entry(entryOf.Private , "requestDefinitionLsunchId(String,String)");

          PBasedRequest request = null;

          try {
      		logger.fine("launchId before request make");
        	request = RequestFactory.makeRequest("REPORT", 0, "REPORT", "zkfw.LAUNCH_DEF");
            PropertySet parms = new PropertySet();
            parms.putProperty("LAUNCHID", launchId);

            request.addConstraints(parms);

      		logger.fine("launchId before execute for " + launchId);

            request.execute();
          } catch (Exception e) {
        	logger.warning("EXCEPTION: Retrieving LAUNCH definition");
            logger.warning("EXCEPTION: " + e.toString());
            if (ras1.isTracing(classOf.Error)) {
              ras1.print("EXCEPTION: Retrieving LAUNCH definition");
              ras1.print("EXCEPTION: " + e.toString() );
              e.printStackTrace();
            }
        }

      		logger.fine("doing result");
        Object result = null;
        PBasedTable def = null;

        if (request != null) {
      	   result = request.getResult();
           if (result instanceof PBasedTable) {
             	def = (PBasedTable) result ;
                if (ras1.isTracing(classOf.Detail)) {
                    ras1.print("Returning definition=" + def);
                }

              int numRows = def.getRowCount();
              int numCols = def.getColumnCount();

              logger.fine("numRows = " + Integer.toString(numRows));
              logger.fine("numCols = " + Integer.toString(numCols));

              // Each row must have at least three columns with non-null cells in them, because
              // toString is called on each of those cells and data has only numCols slots per row.
              Object[][] data = new Object[numRows][numCols];

              for (int i = 0; i < numRows; i++) {
                data[i][0] = def.getCell(i,0).toString();
                data[i][1] = def.getCell(i,1).toString();
                data[i][2] = def.getCell(i,2).toString();
          	    logger.fine( def.getCell(i,0) + "-" + def.getCell(i,1) );
              }

              // processLaunchPoint reads only row 0, so an empty table is turned into null, which
              // selects the create path there.
              if (def.getRowCount() == 0 ) def = null;
        	}
           request.cleanup();
        }
    	logger.exiting("LaunchConfig", "requestDefinitionLaunchId");
        return (PBasedTable) ras1.exitFunction(def);
    }

    /**
     * Opens the jar with verification enabled and parses the named entry from its input stream. A
     * missing jar or entry, or any parser, SAX or I/O failure, is printed or logged and swallowed,
     * leaving dom unset for parseDocument.
     */
    private void parseXmlFile(){
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        InputStream xmlStream = null;
        try {
          JarFile jarFile = new JarFile(jarFileName,true);
          JarEntry jarEntry = jarFile.getJarEntry(xmlFileName);
          if (jarEntry != null) {
            xmlStream = jarFile.getInputStream(jarEntry);
            // do not resolve external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The entity features are set on the factory before newDocumentBuilder, because a
            // builder takes its settings from the factory when it is created.
            DocumentBuilder db = dbf.newDocumentBuilder();
            dom = db.parse(xmlStream);
          }
          else {
     	 	logger.fine("JarFile " + jarFile.toString() + " JarEntry NULL");
          }
      	}
        catch(ParserConfigurationException pce) {
            pce.printStackTrace();
        }catch(SAXException se) {
            se.printStackTrace();
        }catch(IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Collects every LAUNCH_POINT element anywhere under the root, in document order. A document
     * with none leaves the list empty, so the constructor processes nothing.
     */
    private void parseDocument(){
        Element docEle = dom.getDocumentElement();
        NodeList nl = docEle.getElementsByTagName("LAUNCH_POINT");
        if(nl != null && nl.getLength() > 0) {
            for(int i = 0 ; i < nl.getLength();i++) {
                Element el = (Element)nl.item(i);
                LaunchPoint lp = getLaunchPoint(el);
              	logger.fine("LaunchPoint " + lp.toString() );

                myLaunchPoints.add(lp);
            }
        }
    }

    /**
     * TYPEID, EDITBEFOREEXECUTE and APPLIESTO must be present and numeric, because getIntValue
     * rejects missing or non-numeric text and the exception stops the whole run.
     */
    private LaunchPoint getLaunchPoint(Element ele){
        String launchId = getTextValue(ele,"LAUNCHID");
        String userId = getTextValue(ele,"USERID");
        String createdById = getTextValue(ele,"CREATEDBYID");
        int typeId = getIntValue(ele,"TYPEID");
        String typeValue = getTextValue(ele,"TYPEVALUE");
        String affinities = getTextValue(ele,"AFFINITIES");
        String nodeId = getTextValue(ele,"NODEID");
        String name = getTextValue(ele,"NAME");
        // NAME holds a bundle key that is replaced by its text in the default locale.
        // ResourceBundle.getString throws MissingResourceException for an absent key and
        // NullPointerException for a null one, so every launch point needs a NAME that is a key of
        // the bundle.
        String nameTemp = msgBundle.getString(name);
        if (nameTemp != null && nameTemp.length() != 0) name = nameTemp;

        String target = getTextValue(ele,"TARGET");
        String arguments = getTextValue(ele,"ARGUMENTS");
        String startin = getTextValue(ele,"STARTIN");
        int    editBeforeExecute = getIntValue(ele,"EDITBEFOREEXECUTE");
  	  	int    appliesTo = getIntValue(ele,"APPLIESTO");

        //Create a new Launch with the value read from the xml nodes
        LaunchPoint lp =
            new LaunchPoint(launchId, userId, createdById, typeId, typeValue, affinities, nodeId, name,
                 target, arguments, startin, editBeforeExecute, appliesTo);

        return lp;
    }

    /**
     * Takes the first element with this tag among all descendants of ele, not only its direct
     * children, and returns that element's first child's node value. A missing element gives null,
     * and so does an element without children, because the NullPointerException from getFirstChild
     * is swallowed.
     */
    private String getTextValue(Element ele, String tagName){
        String textVal = null;
        NodeList nl = ele.getElementsByTagName(tagName);
        if(nl != null && nl.getLength() > 0) {
            Element el = (Element)nl.item(0);
            try {
                textVal = el.getFirstChild().getNodeValue();
      		} catch (Exception ioe) {}
        }
        return textVal;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, which propagates
     * through parseDocument and the constructor to main's exit code 12.
     */
    private int getIntValue(Element ele, String tagName){
        return Integer.parseInt(getTextValue(ele,tagName));
    }

    /**
     * DOM getAttribute returns an empty string for an absent attribute, which getIntAttribute then
     * rejects with NumberFormatException.
     */
    private String  getTextAttribute(Element ele, String attrName) {
    	return ele.getAttribute(attrName);
    }

    private int getIntAttribute(Element ele, String attrName){
        return Integer.parseInt(getTextAttribute(ele,attrName));
    }

    /**
     * Replaces every occurrence of aOldPattern, left to right and without overlap: "a%URL%b%URL%"
     * with "X" gives "aXbX". The search resumes after each match in the input, so replacement text
     * is never rescanned. An empty old pattern is rejected because it would match at the same
     * index forever. A null input or old pattern throws NullPointerException.
     */
    public static String replaceIt( String aInput, String aOldPattern, String aNewPattern) {
        if(aOldPattern.equals("")) {
          throw new IllegalArgumentException("Old pattern must have content.");
        }
        final StringBuffer result = new StringBuffer();
        //startIdx and idxOld delimit various chunks of aInput; these
        //chunks always end where aOldPattern begins
        int startIdx = 0;
        int idxOld = 0;
        while ((idxOld = aInput.indexOf(aOldPattern, startIdx)) >= 0) {
            //grab a part of aInput which does not include aOldPattern
            result.append( aInput.substring(startIdx, idxOld) );
            //add aNewPattern to take place of aOldPattern
            result.append( aNewPattern );
            //reset the startIdx to just after the current match, to see
            //if there are any further matches
            startIdx = idxOld + aOldPattern.length();
            }
        //the final chunk will go to the end of aInput
        result.append( aInput.substring(startIdx) );
        return result.toString();
    }
}
