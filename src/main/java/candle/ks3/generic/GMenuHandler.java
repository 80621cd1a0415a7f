package candle.ks3.generic;

import candle.fw.model.PBasedTable;
import candle.fw.pres.ActionHandlerAdapter;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Const;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Util;

import java.awt.Container;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * The GMenuHandler class is used as a standard menu handler for situations
 * where the actions associated to a particular menu selection or tools button
 * are performed by a class that is a subclass of the generic Ks3 GDialog class.
 * <p>
 * In this case, the menu handler will not implement any specific action itself,
 * but rather will use the first action parameter, a dialog id, and the attributes
 * registered for that dialog id to determine which class to instantiate and invoke
 * to handle the processing of the menu selection or tools button push and any
 * required user interaction.
 * </p>
 */
public class GMenuHandler extends ActionHandlerAdapter implements Ks3Ids
{
	static Unit unit = null;
	static
	{
		unit = new Unit("GMenuHandler", "candle.ks3.generic", "$Revision: 1.13 $");
	}
	/** copyright statement */
	public static final String copyright =
		"\nLicensed Materials - Property of Example Vendor\n" +
		"5698-A46\n" +
		"Copyright Example Vendor 2006, 2007 All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Example Vendor.\n";
	/** Default button mask */
	static final int defaultButtons = 11;
	/** Names of the dialog attributes */
	static final String DATTRIB_SEPARATOR = ";";
	static final String DATTRIB_GROUP     = "GROUP";
	static final String DATTRIB_CLASS     = "CLASS";
	static final String DATTRIB_CLSPRE    = "CLSPRE";
	static final String DATTRIB_SINGLE    = "SINGLE";
	static final String DATTRIB_MINVER    = "MINVER";
	static final String DATTRIB_MAXVER    = "MAXVER";
	static final String DATTRIB_PERMIT    = "PERMIT";
	static final String DATTRIB_CANDO     = "CANDO";
	static final String DATTRIB_BUTTONS   = "BUTTONS";
	static final String DATTRIB_SUBJECT   = "SUBJECT";
	
	/** Maintains an inventory of dialog ids and their particulars */
	static Hashtable dialogInventory = Ks3Const.dialogInventory;
	
	/** The language specific resource strings */
	private static final Bundle local_bundle = Ks3Bundle.getBundle();
	
	/**
	 * Since in this case dialogs are used for very many and very different actions,
	 * the checks are driven by the attribute settings of the dialog: permission to use
	 * the dialog if a permit entry is associated to it, the agent version range, and
	 * the dialog class's own canDo method if a 'CANDO' entry is present.
	 * <br>The dialog id is taken from the first parameter of the action.
	 */
	@Override
	public boolean isEnabled(Hashtable context, Object[] targets, Object[] parms, int index)
	{
		// This is a convenient way to track trace calls of methods in the normal case.
		// This way, I can pass through a point when exiting the method and ensure tracing
		Function traceFn = null;
		// Every return path below has to call exitFunction on this trace entry, so the trace stays
		// balanced.
		traceFn = unit.entry(entryOf.Public, "isEnabled");

		// Starts as false, so an action with no parameters is reported as disabled.
		boolean ret = false;
		// Further code to handle special cases
		if(parms.length == 0)
		{
			// A special case.
			traceFn.print("Error: No parameter, disable menu.");
			traceFn.exitFunction(ret);
			return ret;
		}

		// The first action parameter must be the dialog id as a String. Any other type throws
		// ClassCastException.
		String dialogID = (String)parms[0];
		
		String permitNeeded = GDialogUtils.getDialogAttributeValue(dialogID, DATTRIB_PERMIT);
		// A dialog without a PERMIT attribute can be used by anyone. With one, the user's
		// permission decides.
		if (permitNeeded != null)
		{
			ret = Util.hasPermission(permitNeeded);
		} else
		{
			ret = true;
		}
		
		// The version range is checked only when the permission check passed.
		if (ret)
		{
			// Check version number
			String sOriginNode = Util.getValueFromTableRow((PBasedTable.Row) targets[0], "ORIGINNODE");
			// The agent version comes from the ORIGINNODE column of the first target. Targets must
			// hold at least one element, and that element must be a PBasedTable.Row.
			int agentVer = Util.getAgentVersionNum(sOriginNode); 
			
			String minVer = GDialogUtils.getDialogAttributeValue(dialogID, DATTRIB_MINVER);
			// MINVER is an inclusive lower bound, and an absent or empty value skips it. For
			// example, MINVER "610" with an agent at 600 disables the action. A non-numeric value
			// throws NumberFormatException out of this method.
			if((minVer != null) && (minVer.length() != 0))
			{
				ret = (agentVer >= Integer.parseInt(minVer)); 
			}

			if (ret)
			{
				String maxVer = GDialogUtils.getDialogAttributeValue(dialogID, DATTRIB_MAXVER);
				// MAXVER is an inclusive upper bound. For example, MINVER 600 with MAXVER 620
				// accepts agents at both 600 and 620.
				if((maxVer != null) && (maxVer.length() != 0))
				{
					ret = (agentVer <= Integer.parseInt(maxVer));
				}
			}
		}

		if(ret)
		{
			// Use the 'CANDO' attribute to let the dialog class's canDo method check this out, or not
			String canDoMethod = GDialogUtils.getDialogAttributeValue(dialogID, DATTRIB_CANDO);
            // Only the presence of CANDO matters here. Its value is never read.
            if (canDoMethod != null)
            {
                String dialogName = getFullClassName(dialogID);
                if ((dialogName != null) && (dialogName.length() != 0))
                {
                    try
                    {
                        // canDo must be a public static method taking (Hashtable, Object[]) and
                        // returning Boolean, because it is invoked with a null receiver. On any
                        // reflection failure the trace is printed and the result of the earlier
                        // checks stands.
                        Class clDialogClass = Class.forName(dialogName);
                        Method canDo = clDialogClass.getMethod("canDo", new Class[]{Hashtable.class, Object[].class});
                        Boolean can = (Boolean)canDo.invoke(null, new Object[] {context, targets});
                        ret = can.booleanValue();
                    } catch(Exception oops)
                    {
                		// Some execution exception happened
                    	oops.printStackTrace();
                    }
                }
            
        		// Determine the button mask to use
        		int buttons = defaultButtons;
        		String sButtons = GDialogUtils.getDialogAttributeValue(dialogID, DATTRIB_BUTTONS);
        		if((sButtons != null) && (sButtons.length() != 0))
        		{
        			buttons = Integer.parseInt(sButtons);
        		}
            }
		}
		traceFn.exitFunction(ret);
		return ret;
	}

    /**
      * The execution of this action on the target.
      * 
      * @param context the Hashtable containing the context currently in effect
      * @param targets an array of objects to which that action is to be applied.
      * @param parms a fixed set of optional parameters as an array of objects.
      */
    @Override
    public void execute(Hashtable context, Object[] targets, Object[] parms, int index)
    {
		Function traceFn = null;
		traceFn = unit.entry(entryOf.Public, "execute");
		// Without a dialog id nothing can be looked up, so no dialog is opened.
		if(parms.length == 0)
		{
			// A special case.
			traceFn.print("Error: No parameter, exit without dialog.");
			traceFn.exit();
			return;
		}

		try
		{
			// Look for the dialog
			GDialog theDialog = null;
			
			//  The optional parms could contain key/value strings that
			//  this method needs to process.
			String dialogID = (String)parms[0];
			
			// A SINGLE dialog needs exactly one target. Zero targets are rejected as well as
			// several.
			if(GDialogUtils.isDialogForSingle(dialogID) && (targets.length != 1))
			{
				//  In case multiple rows are selected to apply for a single row only dialog
				singleRowOnly();
				traceFn.print("Multiple rows presented for a single row dialog: " + (String)parms[0]);
				traceFn.exit();
				return;
			}
			
			String dialogName = getFullClassName(dialogID);
			
			if((dialogName == null) || (dialogName.length() == 0))
			{
				traceFn.print("Dialog not known: " + (String)parms[0]);
				traceFn.exit();
				return;
			}

			// Instantiate this object using reflection
			// See if the instance can be created using one of two constructor possible
			// The first parameter of the constructor is an integer mask of the buttons that
			// need to be displayed in the dialog.

			// Determine the button mask to use
			int buttons = defaultButtons;
			String sButtons = GDialogUtils.getDialogAttributeValue(dialogID, DATTRIB_BUTTONS);
			// A BUTTONS attribute replaces the default mask. The mask is passed only to the
			// constructors that take an int.
			if((sButtons != null) && (sButtons.length() != 0))
			{
				buttons = Integer.parseInt(sButtons);
			}
			
			Class clDialogClass = Class.forName(dialogName);
			
			// This query creates a throwaway instance through the no-argument constructor. The
			// owner is set before the real dialog is constructed below.
			if(isUseTepAsOwner(clDialogClass))
			{
				traceFn.print("Using TEP Window as owner of dialog.");
			
				setDialogOwnerFromContext(context);
				
				traceFn.exit();
			}

			
			Constructor cstDialogConstructor = null;
			String constr = "";
			// Constructors are tried in a fixed order: (int, Hashtable, Object[]), then
			// (Container, int, Hashtable, Object[]), then the no-argument one. Only
			// NoSuchMethodException moves on to the next; any other failure reaches the outer
			// catch.
			try
			{
				constr = "GDialog(int,Hashtable,Object[])";
				cstDialogConstructor = clDialogClass.getConstructor(new Class[] {int.class, Hashtable.class, Object[].class});
				theDialog = (GDialog)cstDialogConstructor.newInstance(new Object[] {Integer.valueOf(buttons), context, targets});
			}
			catch(NoSuchMethodException e)
			{
				try
				{
					constr = "GDialog(Container,int,Hashtable,Object[])";
					cstDialogConstructor = clDialogClass.getConstructor(new Class[]{Container.class, int.class, Hashtable.class, Object[].class});
					theDialog = (GDialog)cstDialogConstructor.newInstance(new Object[]{GDialogUtils.getTEPContainerFromContext(context), Integer.valueOf(buttons), context, targets});
				}
				catch(NoSuchMethodException e2)
				{
					// Instantiate this object using a default constructor
					theDialog = (GDialog)clDialogClass.newInstance();
					// A dialog built with the no-argument constructor gets no button mask. It
					// receives its context and targets through setters instead.
					if(theDialog != null)
					{
						constr = "GDialog()";
						theDialog.setDataContext(context);
						theDialog.setDataTargets(targets);
					}
				}
			}

			traceFn.print("Using dialog contructor: " + constr);
			traceFn.exit();
			if(theDialog == null)
			{
				traceFn.print("Dialog was not created: " + dialogName);
				traceFn.exit();
				return;
			}
			
			// The id and the optional SUBJECT pattern must be set before start() is called.
			theDialog.setDialogID(dialogID);
			String subjects = GDialogUtils.getDialogAttributeValue(dialogID, DATTRIB_SUBJECT);
			if((subjects != null) && (subjects.length() != 0))
			{
				traceFn.print("Setting subject pattern from attribute list: " + subjects);
				theDialog.setSubjectsPattern(subjects);
			}
			
			theDialog.start();
		} catch(RuntimeException re)
		{
			traceFn.print("Runtime exception");
			re.printStackTrace();
		} catch(Exception oops)
		{
			// Some execution exception happened
			oops.printStackTrace();
	
		}
		traceFn.exit();
	}
	
	/**
	  * The execution of this action on the target.
	  * 
	  * @param context the Hashtable containing the context currently in effect
	  * @param target the object to which that action is to be applied.
	  * @param parms a fixed set of optional parameters as an array of objects.
	  */
	  public void execute(Hashtable context, Object target, Object[] parms)
	  {
	       // Wraps the single target in a one-element array and passes index 0.
	       Object[] targets = new Object[1];
	       targets[0] = target;
		   execute(context, targets, parms, 0);
	  }

	public void singleRowOnly()
	{
		String msg = local_bundle.getString("KS3U001E");
		// A null parent component leaves the message box without an owner window.
		JOptionPane.showMessageDialog(null, msg);
	}
	
	public static String getFullClassName(String dialogID)
	{
		// The fully qualified name is the prefix specified in the attribute
		//  "CLSPRE", if any, followed by the class name defined in the attribute
		//  "CLASS".
		String prefix = GDialogUtils.getDialogAttributeValue(dialogID, DATTRIB_CLSPRE);
		// CLSPRE gets a trailing dot when it lacks one. For example, "a.b" with CLASS "Dlg" gives
		// "a.b.Dlg", and "a.b." gives the same.
		if(prefix == null)
		{
			prefix = "";
		} else
		{
			if(!prefix.endsWith("."))
			{
				prefix = prefix + ".";
			}
		}

		return prefix + GDialogUtils.getDialogAttributeValue(dialogID, DATTRIB_CLASS);
	}
	
	public static void setDialogOwnerFromContext(Hashtable context)
	{
		// The owner is the TEP container found in the action context.
		GDialog.setDialogOwner(GDialogUtils.getTEPContainerFromContext(context));
	}
	
	public static boolean isUseTepAsOwner(Class dialogClass)
	{
		Function traceFn = null;
		traceFn = unit.entry(entryOf.Public, "isEnabled");

		// isOwnerTEP is a public no-argument method called on a fresh instance from the
		// no-argument constructor. If that method or constructor is missing, or either throws, the
		// result is false.
		boolean useTep = true;

		try
		{
			Method dialogMethod = dialogClass.getMethod("isOwnerTEP", (Class[])null);
			useTep = ((Boolean) dialogMethod.invoke(dialogClass.newInstance())).booleanValue();
		}
		catch (RuntimeException re)
		{
			traceFn.print("Runtime exception");
			useTep = false;
		}
		catch (Exception ex)
		{
			// Exception occurred while invoking a method in the dialog class
			useTep = false;
		}
		
		traceFn.exitFunction(useTep);
		return useTep;
	}
}
