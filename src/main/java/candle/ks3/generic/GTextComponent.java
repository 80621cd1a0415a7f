/*
 * Wraps a JTextComponent, adding caret placement by row and column plus undo and redo.
 * configureComponent checks the type and puts "undoAction" and "redoAction" into the component's
 * action map. It also hooks an undo listener onto the document, and a property change listener
 * repeats that hook so a replaced document is tracked too. Edits go into one UndoManager per
 * instance. The undoable and redoable flags, both false by default, decide whether those actions
 * do anything. Row, column and line lookups are delegated to Utilities and return -1 or null when
 * no component is set.
 */
package candle.ks3.generic;

import candle.ks3.util.Utilities;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * KS3-specific JTextComponent.
 */

public class GTextComponent extends GComponent
{

    public static final String copyright = "\nLicensed Materials - Property of Sample Vendor\n5698-A46\n"
            + "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with\n"
            + "Sample Vendor\n";

    /**
     * Document property key marking a document that already has an undo listener; the stored value
     * is the listener itself.
     */
    private static final String DOC_RECOVERY = "DOC_RECOVERY";

    private boolean                  undoable  = false;
    private boolean                  redoable  = false;

    public GTextComponent()
    {
    }

    public GTextComponent(JTextComponent textComponent)
    {
        super(textComponent);
    }
    
	public void setMargin(Insets insets)
	{
		if (component != null)
			((JTextComponent)component).setMargin(insets);
	}
	
	public Insets getMargin()
	{
		if (component != null)
			return ((JTextComponent)component).getMargin();
		return null;
	}

	public boolean isRedoable()
	{
		return redoable;
	}

	public void setRedoable(boolean redoable)
	{
		this.redoable = redoable;
	}

	public boolean isUndoable()
	{
		return undoable;
	}

	public void setUndoable(boolean undoable)
	{
		this.undoable = undoable;
	}
	  
	/**
	 * Turns the caret offset into a row through Utilities. Returns -1 both when there is no
	 * component and when the lookup throws BadLocationException.
	 */
	public int getEditingRow()
	{
		if (component != null)
		{
			JTextComponent c = (JTextComponent)component;
			try
			{
				return Utilities.createRowIndex(c.getDocument(), c.getCaretPosition());
			}
			catch (BadLocationException e)
			{
				return -1;
			}
		}
		return -1;
	}

	public int getEditingColumn()
	{
		if (component != null)
		{
			JTextComponent c = (JTextComponent)component;
			try
			{
				return Utilities.createColumnIndex(c.getDocument(), c.getCaretPosition());
			}
			catch (BadLocationException e)
			{
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Unlike the row and column getters, this method lets a BadLocationException for a bad row
	 * index reach the caller.
	 */
	public String getRowText(int rowIndex) throws BadLocationException
	{
		if (component != null)
			return Utilities.getLine(((JTextComponent)component).getDocument(), rowIndex); 
		return null;
	}

	public int getRowCount()
	{
		if (component != null)
		{
			return Utilities.getLineCount(((JTextComponent)component).getDocument());
        }
		return -1;
	}

	public void setCaretPosition(int rowIndex, int columnIndex) throws BadLocationException
	{
		if (component != null)
		{
			JTextComponent c = (JTextComponent)component;
			int pos = Utilities.createCaretPosition(c.getDocument(), rowIndex, columnIndex);
			// The offset is computed first, so a BadLocationException leaves focus and caret
			// unchanged. Focus is requested before the caret moves.
			c.requestFocusInWindow();
			c.repaint();
			c.setCaretPosition(pos);
        }
	}

	public void setFont(Font font)
	{
		if (component != null)
			component.setFont(font);
	}
	
	public Font getFont()
	{
		if (component != null)
			return component.getFont();
		return null;
	}
	
	protected Component configureComponent(Component component) throws java.lang.ClassCastException
	{
		// Any other component type is rejected with ClassCastException before any action or
		// listener is installed.
		if (component instanceof JTextComponent == false) // verify we are a JTextComponent
		{
			throw new ClassCastException(component + " is not a JTextComponent.");
		}
		
		JTextComponent c = (JTextComponent) component;
		c.getActionMap().put("undoAction", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (undoManager.canUndo())
					undoManager.undo();
			}
		});
		
		c.getActionMap().put("redoAction", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (undoManager.canRedo())
					undoManager.redo();
			}
		});
	
		// Fires on every property change, not only on document swaps; refreshRequired returns
		// without change when the document is already hooked.
		c.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				refreshRequired((JTextComponent)e.getSource());
			}
		});
		refreshRequired(c);
		return c;
	}
	
	protected void refreshRequired(JTextComponent c)
	{
		Document doc = c.getDocument();
		Object dc = doc.getProperty(DOC_RECOVERY);
		// A document already carrying the key is skipped, so the listener is never added twice. A
		// document first hooked by another GTextComponent therefore keeps feeding that instance's
		// manager.
		if (dc == null)
		{
			doc.addUndoableEditListener(undoableEditListener);
			doc.putProperty(DOC_RECOVERY, undoableEditListener);
		}
	}
	  
	private final UndoableEditListener undoableEditListener = new UndoableEditListener()
	{
		public void undoableEditHappened(UndoableEditEvent e)
		{
			undoManager.addEdit(e.getEdit());
		}
	};

	private final UndoManager undoManager = new UndoManager()
	{
		public boolean canRedo()
		{
			// Both checks must pass: with redoable false, redo is refused even when the manager
			// holds redoable edits. canUndo applies undoable in the same way.
			return isRedoable() && super.canRedo();
		}
		public boolean canUndo()
		{
			return isUndoable() && super.canUndo();
		}
		public boolean canUndoOrRedo()
		{
			return super.canUndoOrRedo() && (isUndoable() || isRedoable());
		}
	};

}
