/*
 * Sets up java.util.logging for call tracing: setupLogger sends a logger's records to a file
 * through SpecialFormatter and installs a TraceControl as the logger's filter. The filter is built
 * from a request file that names classes, or class.method pairs, whose records may pass; if that
 * file cannot be read in full, every record passes. The formatter indents each thread's lines by
 * call depth, using the ENTRY and RETURN messages that Logger.entering and Logger.exiting produce.
 */
package candle.ks3.launch;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.logging.FileHandler;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class TraceControl implements Filter
{
	private static String ENDL = System.getProperty("line.separator");
	public static class SpecialFormatter extends Formatter
	{
		/**
		 * This table is static, so every SpecialFormatter shares one indent string per thread ID.
		 */
		private static Hashtable indents = new Hashtable();
		public String format(LogRecord record)
		{
			Integer threadID = record.getThreadID();
			String indent = (String) indents.get(threadID);

			if (indent == null) 
			{
				indent = threadID.toString() +"    ";
				indents.put(threadID, indent);
			}


			String className = record.getSourceClassName();
			String theMessage = record.getMessage();

			// A RETURN line is printed one level shallower, and ENTRY raises the level only after
			// its line is printed, so both sit at the caller's depth. For thread 7 this gives "7
			// Foo.run:  ENTRY", then "7    .   Foo.step:  x", then "7    Foo.run:  RETURN".
			if (theMessage.equals("RETURN"))
			{
				indent = indent.substring(0, indent.length() - 4);
				indents.put(threadID, indent);
			}

			int where = className.lastIndexOf('.');
			if(where>0)
			{
				className = className.substring(where+1);
			}
			
			String outputLine = indent + 
				className +
				"." + 
				record.getSourceMethodName() +  
				":  " + 
				theMessage + 
				ENDL;
					

			if (theMessage.equals("ENTRY"))
			{
				indent = indent + ".   ";
				indents.put(threadID, indent);
			}

			return(outputLine);
		}
	}

	/**
	 * Stays true, letting every record through, unless the constructor reads the whole request
	 * file without an exception.
	 */
	private boolean returnAll = true;
	
	/**
	 * Maps a simple class name either to a String, meaning every method passes, or to a Hashtable
	 * of allowed method names.
	 */
	private Hashtable allowedModules = new Hashtable();

	private TraceControl(String traceRequestFileName)
	{
			try
			{
				BufferedReader reader = new BufferedReader(new FileReader(traceRequestFileName));
				String nextLine = reader.readLine();
				while(nextLine != null)
				{
					String tempStr = nextLine.toUpperCase();
					// Lines starting with *, REM or // in any letter case are skipped as remarks.
					if (!tempStr.startsWith("*") && !tempStr.startsWith("REM") && !tempStr.startsWith("//"))
					{
						// Splits at the first dot, so "Widget.paint" adds paint to Widget's method
						// table. A line with no dot, or with its dot only at the start, is stored
						// whole as a class that passes for all methods, replacing any method
						// table. Once a class is stored that way, later class.method lines for it
						// change nothing.
						int methodStart = nextLine.indexOf('.');
						if (methodStart > 0)
						{
							String moduleName = nextLine.substring(0, methodStart);
							String methodName = "";
							if (nextLine.length() > methodStart) methodName = nextLine.substring(methodStart+1);

							Object entry = allowedModules.get(moduleName);

							if (entry instanceof Hashtable)
							{
								Hashtable allowedMethods = (Hashtable) entry;
								allowedMethods.put(methodName, "OK");
							}

							else if (entry == null)
							{
								Hashtable allowedMethods = new Hashtable();
								allowedMethods.put(methodName, "OK");
								allowedModules.put(moduleName, allowedMethods);
							}
						}

						else
						{
							allowedModules.put(nextLine, "ok");
						}

					}

					nextLine = reader.readLine();
				}

				reader.close();
				returnAll = false;
			}

			catch (RuntimeException re)
			{
			}

			catch (Exception ignore)
			{
			}
	}

	public boolean isLoggable(LogRecord record)
	{
		if (returnAll) return true;
		Level recLevel = record.getLevel();
		if (recLevel.equals(Level.SEVERE)) return true;
		String className = record.getSourceClassName();
		int where = className.lastIndexOf('.');
		if(where>0)
		{
			className = className.substring(where+1);
		}
		

		Object entry = allowedModules.get(className);

		if (entry instanceof String)
		{
			return true;
		}

		else if (entry instanceof Hashtable)
		{
			Hashtable allowedMethods = (Hashtable) entry;
			String methodName = record.getSourceMethodName();
			Object methodEntry = allowedMethods.get(methodName);
			if (methodEntry != null)
			{
				return true;
			}
		}

		return false;
	}

	public static void setupLogger(Logger logger, String logName, String traceRequestFileName, Level whichLevel)
	{
		try
		{
			//this will stop it from going to the console.
			logger.setUseParentHandlers(false);

			FileHandler fileHandler = new FileHandler(logName);
			fileHandler.setFormatter(new SpecialFormatter());
			fileHandler.setLevel(whichLevel);
			logger.addHandler(fileHandler);
			// Level ALL lets every record reach the filter; the handler's whichLevel then sets the
			// threshold for what is written.
			logger.setLevel(Level.ALL);
			logger.setFilter(new TraceControl(traceRequestFileName));
		}

		catch (Exception badSetup)
		{
			badSetup.printStackTrace();
		}
		
	}
}
