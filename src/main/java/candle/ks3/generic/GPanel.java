package candle.ks3.generic;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelHandler;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

/**
 * Wraps a CPanel together with the GComponent wrappers of its widgets, and provides export,
 * validation, dirty tracking and enable/disable for them.
 */
public class GPanel implements KfwIds
{
	static Unit unit = null;
	static
	{
		unit = new Unit("GPanel", "candle.ks3.generic", "$Revision: 1.25 $");
	}
	/** copyright statement */
	public static final String copyright =
		"\nLicensed Materials - Property of Example Vendor\n" +
		"5698-A46\n" +
		"Copyright Example Vendor 2006, 2007 All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Example Vendor.\n";
	/**
	 * The nonzero refresh values are distinct bits.
	 */
	public static final int REFRESH_NONE = 0;
	public static final int REFRESH_LOSTFOCUS = 1;
	public static final int REFRESH_SELECTED = 2;
	public static final int REFRESH_ANYCHANGE = 4;
	
	private CPanel panel = null;
	private String panelSer = null;
	private String panelTitle = null;
	private String panelIcon = null;
	// Handler associated to this panel, useful when gathering data for panel
	private CPanelHandler panelHandler = null;
	// position in windows or tree if any
	private String position = null;
	// data pool associated with panel
	private PBasedPanelDataPool pool = null;
	// List GComponents
	private ArrayList components = new ArrayList();
	/**
	 * This is the component that failed the last validateAllComponents, or null if all passed.
	 */
	private GComponent problemField = null;
	private int refreshDataWhen = REFRESH_NONE;
	private boolean validateWhenLostFocus = false;
	private boolean validateAfterRefresh = false;
	/**
	 * Cleared by disable(). A disabled panel never reports itself as dirty.
	 */
	private boolean isEnabled = true;
	private GDialog ownerDialog = null; // owner dialog

	public GPanel()
	{
		super();
	}

	public GPanel(String panelSer)
	{
		super();
		this.panelSer= panelSer;
	}

	public GPanel(String panelSer, String panelTitle)
	{
		super();
		this.panelSer= panelSer;
		this.panelTitle = panelTitle;
	}

	public GPanel(String panelSer, String panelTitle, String panelIcon)
	{
		super();
		this.panelSer= panelSer;
		this.panelTitle = panelTitle;
		this.panelIcon = panelIcon;
	}

	/**
	 * @return Returns the panel.
	 */
	public CPanel getPanel()
	{
		return panel;
	}
	/**
	 * @param panel The panel to set.
	 */
	public void setPanel(CPanel panel)
	{
		this.panel = panel;
	}
	/**
	 * @return Returns the panelSer.
	 */
	public String getPanelSer()
	{
		return panelSer;
	}
	/**
	 * @param panelSer The panelSer to set.
	 */
	public void setPanelSer(String panelSer)
	{
		this.panelSer = panelSer;
	}
	
	/**
	 * @return Returns the panelTitle.
	 */
	public String getPanelTitle()
	{
		return panelTitle;
	}
	/**
	 * @param panelTitle The panelTitle to set.
	 */
	public void setPanelTitle(String panelTitle)
	{
		this.panelTitle = panelTitle;
	}
	/**
	 * @return Returns the position.
	 */
	public String getPosition()
	{
		return position;
	}
	/**
	 * @param position The position to set.
	 */
	public void setPosition(String position)
	{
		this.position = position;
	}
	/**
	 * @return Returns the pool.
	 */
	public PBasedPanelDataPool getPool()
	{
		return pool;
	}
	/**
	 * @param pool The pool to set.
	 */
	public void setPool(PBasedPanelDataPool pool)
	{
		this.pool = pool;
	}

	/**
	 * @return Returns the panelHandler.
	 */
	public CPanelHandler getPanelHandler()
	{
		return panelHandler;
	}
	/**
	 * @param panelHandler The panelHandler to set.
	 */
	public void setPanelHandler(CPanelHandler panelHandler)
	{
		this.panelHandler = panelHandler;
	}
	/**
	 * @return Returns the panelIcon.
	 */
	public String getPanelIcon()
	{
		return panelIcon;
	}
	/**
	 * @param panelIcon The panelIcon to set.
	 */
	public void setPanelIcon(String panelIcon)
	{
		this.panelIcon = panelIcon;
	}
	
	/**
	 * Add a GComponent to the GComponents list of component
	 * @param gc
	 */
	public void addGComponent(GComponent gc)
	{
		// Null is ignored but duplicates are not checked. Insertion order matters because lookups
		// return the first match.
		if(gc != null)
		{
			this.components.add(gc);
		}
	}
	
	/**
	 * Retrieve a GComponent from the GComponent list, the first one that holds the component.
	 * @param comp
	 */
	public GComponent getGComponent(Component comp)
	{
		// Linear search in insertion order. Swing components with no registered GComponent yield
		// null.
		Iterator ite = components.iterator();
		while(ite.hasNext())
		{
			GComponent gc = (GComponent)ite.next();
			if(gc.hasComponent(comp))
			{
				return gc;
			}
		}
		return null;
	}

	/**
	 * The following function take the proposed assumption that any GComponent is
	 * simple or semi-complex.  A semi-complex GComponent is one wrapped by a JscrollPane
	 * (i.e. a proxy).  For a JScrollPane, we extract what is viewed then proceed
	 * to repeat the process.
	 * <p>The export of a component considers the pattern (i.e. its <code>selectedValue</code>).
	 * @param gc
	 */
	public String export(GComponent gc)
	{
		Function traceFn = null;
		traceFn = unit.entry(entryOf.Public, "export(GComponent)");
		String ret = "";
		
		// Registered children are exported recursively in child order. Unregistered children and
		// empty results are dropped, and the rest fill the container's selectedValue pattern.
		if(gc.isContainer())
		{
			JComponent jc = (JComponent)gc.getComponent();
			ArrayList al = new ArrayList();
			int howMany = jc.getComponentCount();
			if(traceFn.isTracing(classOf.Detail))
			{
				traceFn.print("Found container, processing " + howMany + " children.");
			}
			for(int i = 0; i < howMany; i++)
			{
				// Retrieve the GComp associated with this component
				GComponent gcc = getGComponent(jc.getComponent(i));
				if(gcc != null)
				{
					String thisComp = export(gcc);
					if((thisComp != null) && (thisComp.length() != 0))
					{
						al.add(thisComp);
					}
				}
			}
			// This is a true container
			// But its selectedValue can be viewed as a pattern
			ret = GComponent.patternFill(al, gc.getSelectedValue());
			
		} else
		{
			if(gc.isProxy())
			{
				// A proxy's component must be a JScrollPane. A custom exporter takes precedence
				// over the viewport and the pattern.
				JScrollPane jsp = (JScrollPane)gc.getComponent();
				String compText = "";
				if(traceFn.isTracing(classOf.Detail))
				{
					traceFn.print("Found proxy.");
				}
				if(gc.getExporter() != null)
				{
					ret = gc.getExporter().getStringValue(gc);
				} else
				{
					JViewport jvp = jsp.getViewport();
					if(jvp != null)
					{
						Component jc = jvp.getView();
						GComponent gcc = null; 
						if((jc != null) && ((gcc = getGComponent(jc)) != null))
						{
							// If the viewed component is unregistered, an empty string is passed
							// to the pattern.
							compText += export(gcc);
						}
					}
					// Its selectedValue can be viewed as a pattern
					ret = GComponent.patternFill(compText, gc.getSelectedValue());
				}
			} else
			{
				// Extract from this simple component
				// This may process multiple components if the the GComponent is a group
				ret = gc.export();
			}
		}
		return (String)traceFn.exitFunction(ret);
	}

	/**
	 * 
	 * This method extracts a proper image of the data that can be extracted from the 
	 * components of this panel.  This is based on the knowledge of the GPanel about UI
	 * components contained in the panel.
	 * 
	 */
	public String export()
	{
		Function traceFn = null;
		traceFn = unit.entry(entryOf.Public, "export()");
		StringBuffer ret = new StringBuffer();
		
		// Retrieve a GComponent from me.  The result could be a JScrollPane in which case, we
		//  extract what the scroll pane contains, or the result is a panel
		int numOfChildren;
		// The panel must be set before export. The loop walks down chains of single JPanel
		// children and stops at the first level with a registered GComponent. It also stops at a
		// level with zero or several children, or a single child that is not a JPanel.
		JPanel jp = panel;
		GComponent gc = null;
		do
		{
			gc = getGComponent(jp);
			numOfChildren = jp.getComponentCount();
			if(numOfChildren == 1)
			{
				if(!(jp.getComponent(0) instanceof JPanel))
				{
					break;
				}
				jp = (JPanel)jp.getComponent(0);
				if (traceFn.isTracing(classOf.Detail))
				{
					traceFn.print("Name: " + ((JPanel)panel.getComponent(0)).getName());
				}
			}
		} while((gc == null) && (numOfChildren == 1));
		
		if(gc == null)
		{
			// Process each component that is a child of this panel
			if(traceFn.isTracing(classOf.Detail))
			{
				traceFn.print("Processing " + numOfChildren + " contained components.");
			}
			// With no registered level found, each registered direct child of the last panel
			// reached is exported, concatenated without a separator.
			for(int i = 0; i < numOfChildren; i++)
			{
				GComponent gcc = getGComponent(jp.getComponent(i));
				if(gcc != null)
				{
					ret.append(export(gcc));
				}
			}
		} else
		{
			ret.append(export(gc));
		}
		
		return (String)traceFn.exitFunction(ret.toString());
	}

	/**
	 * Iterates over all components defined in this panel and invoke the
	 * respective GComponent instance to perform a validation.
	 * <p>
	 * If there is an owner dialog, it will also be requested to verify if the component is valid
	 * </p>
	 * @return true if validation passes, false otherwise
	 */
	public boolean validateAllComponents()
	{
		// The problem field is reset first, so a failure from an earlier run is not reported
		// again.
		Iterator iFields = components.iterator();
		// reset the last problem field
		setProblemField(null);
		
		while (iFields.hasNext())
		{
			GComponent gc = (GComponent) iFields.next();
			JComponent jc = (JComponent) gc.getComponent();
			
			// do the validation check for all enabled textfield, combobox, table
			if (jc != null && ((jc instanceof JTextComponent) || (jc instanceof JComboBox) || (jc instanceof JTable)))
			{
				if (gc.isEnabled() && gc.isVisible())
				{
					if (!gc.validate())
					{
						setProblemField(gc);
						return false;
					} else
					{
						// The owner dialog is consulted only after the component's own validation
						// passed.
						if (getOwnerDialog() != null)
						{
							if(!getOwnerDialog().isValid(gc))
							{
								setProblemField(gc);
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}	

	public JTabbedPane getTabbedPane()
	{
		Iterator iFields = components.iterator();
		while (iFields.hasNext())
		{
			GComponent gc = (GComponent) iFields.next();
			JComponent jc = (JComponent) gc.getComponent();
			
			// Returns the first registered JTabbedPane.
			if (jc instanceof JTabbedPane) return (JTabbedPane)jc; 
		}
		return null;
	}
	  
	/**
	 * @return the problematic or affected component
	 */
	public GComponent getProblemField()
	{
		return problemField;
	}

	/** problem field is the last field that fails validateAllComponents 
	 * @param problemField the problem field to set
	 */
	public void setProblemField(GComponent problemField)
	{
		this.problemField = problemField;
	}

	/**
	 * @return when the panel data should be refreshed (REFRESH_ values)
	 */
	public int getRefreshDataWhen()
	{
		return refreshDataWhen;
	}

	/**
	 * @param refreshDataWhen when the panel data should be refreshed (REFRESH_ values)
	 */
	public void setRefreshDataWhen(int refreshDataWhen)
	{
		this.refreshDataWhen = refreshDataWhen;
	}

	/**
	 * @return true if the panel is validated after it is refreshed.
	 */
	public boolean isValidateAfterRefresh()
	{
		return validateAfterRefresh;
	}

	/**
	 * @param validateAfterRefresh flag indicates if the panel is validated after it is refreshed
	 */
	public void setValidateAfterRefresh(boolean validateAfterRefresh)
	{
		this.validateAfterRefresh = validateAfterRefresh;
	}

	/**
	 * @return true if the panel should be validated when it loses focus
	 */
	public boolean isValidateWhenLostFocus()
	{
		return validateWhenLostFocus;
	}

	/**
	 * @param validateWhenLostFocus flag indicates if the panel should be validated when it loses focus
	 */
	public void setValidateWhenLostFocus(boolean validateWhenLostFocus)
	{
		this.validateWhenLostFocus = validateWhenLostFocus;
	}
	
	/**
	 * @return the owner dialog
	 */
	public GDialog getOwnerDialog()
	{
		return ownerDialog;
	}

	/**
	 * @param ownerDialog the ownerDialog to set
	 */
	public void setOwnerDialog(GDialog ownerDialog)
	{
		this.ownerDialog = ownerDialog;
	}

	/**
	 * @return true if this panel has been modified.
	 */
	public boolean isDirty()
	{
		// the current data will be saved in the data pool
		getPanel().getData();
		
		// getData first pushes the current UI values into the pool, so panel and pool must both be
		// set.
		if (isEnabled && getPool().isDirty()) return true;
		return false;
	}

	/**
	 * Disable the panel's components
	 */
	public void disable()
	{
		Iterator ite = components.iterator();
		while(ite.hasNext())
		{
			GComponent gc = (GComponent)ite.next();
			// getComponents exposes the live list, so entries added through it are not filtered
			// and are checked for null here.
			if(gc != null)
			{
				gc.disable();
			}
		}
		isEnabled = false;
	}

	/**
	 * Enable the panel's components
	 */
	public void enable()
	{
		Iterator ite = components.iterator();
		while(ite.hasNext())
		{
			GComponent gc = (GComponent)ite.next();
			if(gc != null)
			{
				gc.enable();
			}
		}
		isEnabled = true;
	}

	/**
	 * Capture the `starting point' of the data in this panel
	 */
	public void setCheckPoint()
	{
		// the initial data will be updated from the current data in the data pool
		getPanel().getData();
		// getData runs first so the checkpoint reflects what the UI currently shows.
		getPool().setInitialValuesFromCurrent();
	}

	
	/**
	 * @return Returns the components.
	 */
	public ArrayList getComponents()
	{
		// This is the live list, not a copy. Changes to it affect lookup, validation and export.
		return components;
	}

	/**
	 * Cleanup any data created to house the GPanel like information
	 */
	public void cleanup()
	{
		Function traceFn = null;
		traceFn = unit.entry(entryOf.Public, "cleanup()");
		// perform a recursive call to destroy the panel content
		if (panel != null)
		{
			// The CPanel is cleaned up before the references are dropped.
			panel.cleanup();
			panel = null;
		}
		panelHandler = null;
		pool = null;
		traceFn.exit();
	}
}
