package candle.ks3.util;

import candle.ks3.event.EventID;
import candle.ks3.event.ThresholdEvent;
import candle.ks3.event.ThresholdListener;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;

/**
 * This is a generic class to limit the Maximum number of rows as well as
 * Maximum number of Columns in a single documnet, optionally allowing
 * the delete or the space bar to generate a warning if re-edit on the 
 * doccument after reaching the Maximum number of columns is attempted. It
 * also allows the caret to be toggled between 'insert' mode to 'over-write'
 * mode (toggled with the INSERT key).
 * <p>
 * Once the total number of columns in the document exceeds the maximum specified, 
 * a <code>ThresholdEvent</code> is generated and the <code>tresholdReached(..)</code>
 * method of {@link ThresholdListener} is called. No specific exception is thrown.
 * The Listener may optionally to do any kind of exception/error handling.
 * </p>
 * <p>
 * The following is an example of how to use the <code>Document</code> class 
 * to limit the Maximum number of rows and columns in a <code>JTextArea</code>.
 * <pre>
 *      JTextArea commentTA = new JTextArea();
 *      Document textDoc = new Document(commentTA);
 *      textDoc.setMaximumRow(2);
 *      textDoc.setMaximumColumn(8);
 *      commentTA.setDocument(textDoc);
 *      </pre>
 *
 */
public class Document extends DefaultStyledDocument {
	

	/**
	 * Set once by the constructor through initTextComponent. Caret switches and the mouse and key
	 * listeners all act on this component.
	 */
	protected JTextComponent textComponent = null;			//the JTextComponent, usually JTextArea or JTextField
	protected Caret overWriteCaret = null;					//the over write mode caret
	protected Caret defaultCaret = null;					//the default caret	
	
	/**
	 * A value of zero or less disables every column check, since each check tests
	 * getMaximumColumn() > 0. The same holds for maximumRow.
	 */
	private int maximumColumn = -1;
	private int maximumRow = -1;
	/**
	 * Starts in insert mode. The caret changes only through setInsertMode, setAllowModeToggle or
	 * the INSERT key action.
	 */
	private boolean insertMode = true;
	private boolean allowModeToggle = false;
	

	/**
	 * Constructor for <code>Document</code> class with specifying
	 * a parameter <code>JTextComponent</code> representing the text
	 * component for which this document is created
	 */
	public Document(JTextComponent textComponent) {
		super();
		// The modeSwitchAction field initializer has already run at this point, because instance
		// initializers run right after super(). That lets initTextComponent register a non-null
		// action. This call also records the component's current caret as defaultCaret.
		this.textComponent = initTextComponent(textComponent);		
	}
			
	/**
	 * Constructor for <code>Document</code> class with specifying
	 * a <code>JTextComponent</code> as the first parameter. The text
	 * component is the component to which this document is bound.
	 * The second parameter is the Maximum row, and the third one is
	 * Maximum column
	 * 
	 * @param textComponent <code>JTextComponent</code> to bind this
	 * document to
	 * @param maximumRow int representing the Maximum row
	 * @param maximumColumn int representing the Maximum column
	 */
	public Document(JTextComponent textComponent, int maximumRow, int maximumColumn) {
		super();
		this.textComponent = initTextComponent(textComponent);		
		 setMaximumRow(maximumRow);
		 setMaximumColumn(maximumColumn);
	}

	/**
	 * Gets the Maximum column property
	 * @return int representing the Maximum column
	 */
	public int getMaximumColumn() {
		return maximumColumn;
	}
	
	/**
	 * Sets the Maximum column to the specified parameter.
	 * Setting this to (0) or (-1) means there is no limit
	 * on the Maximum column
	 * 
	 * @param maximumColumn int to set the Maximum column to
	 */
	public void setMaximumColumn(int maximumColumn) {
		this.maximumColumn = maximumColumn;
	}

	/**
	 * Gets the Maximum row
	 * @return int representing the Maximum row
	 */
	public int getMaximumRow() {
		return maximumRow;
	}
	
	/**
	 * Sets the Maximum row to the specified parameter.
	 * Setting this to (0) or (-1) means there is no limit
	 * on the Maximum row
	 * 
	 * @param maximumRow int to set the Maximum row to
	 */
	public void setMaximumRow(int maximumRow) {
		this.maximumRow = maximumRow;
	}
	
	/**
	 * Sets the flag for insert/over-write mode toggle
	 * @param allowModeToggle <code>true</code> to allow INSERT
	 * key to toggle the mode, <code>false</code> otherwise
	 * @param overWriteCaret <code>Caret</code> to be used in
	 * over-write mode
	 */
	public void setAllowModeToggle(boolean allowModeToggle, Caret overWriteCaret) {
		this.allowModeToggle = allowModeToggle;
		this.overWriteCaret = overWriteCaret;
		// Re-applies the caret for the current mode, so a new over-write caret shows at once if
		// the document is already in over-write mode.
		configureOnModeSwitch(textComponent, isInsertMode());
	}
	
	/**
	 * Checks whether mode toggle is allowed or not
	 * @return <code>true</code> when the mode toggle
	 * with the INSERT key is allowed, <code>false</code> otherwise
	 */
	public boolean isAllowModeToggle() {
		return allowModeToggle;
	}
	
	/**
	 * Retrieves the insert mode flag
	 * @return <code>true</code> when the text component associated
	 * with this document is in 'insert' mode, <code>false</code> otherwise
	 */
	public boolean isInsertMode() {
		return insertMode;
	}
	
	/**
	 * Sets insert mode and switches to the matching caret:
	 * the default caret in insert mode, the over-write caret
	 * otherwise
	 * @see #setAllowModeToggle(boolean, Caret)
	 */
	public void setInsertMode(boolean insertMode) {
		this.insertMode = insertMode;
		// Works whether or not allowModeToggle is set. Only the INSERT key action checks that
		// flag.
		configureOnModeSwitch(textComponent, insertMode);
	}
	
	/**
	 * Adds a threashold listener to be notified when
	 * there is an attempt to enter text past the imposed
	 * limit
	 * @param listener ThresholdListener to add
	 */
	public void addThresholdListener(ThresholdListener listener) {		
		listenerList.add(ThresholdListener.class, listener);
	}
	
	/**
	 * Removes a threashold listener
	 * @param listener ThresholdListener to removed
	 */
	public void removeThresholdListener(ThresholdListener listener) {
		listenerList.remove(ThresholdListener.class, listener);
	}

	/**
	 * Inserts some content into the document.
	 * The string is inserted into the document at the given position,
	 * unless the maximum column or maximum row would be exceeded.
	 * 
	 * @param offset int the starting offset >= 0
	 * @param str String containing the string to insert
	 * @param attributes AttributeSet to attach to the inserted content
	 * @throws BadLocationException  Thrown on invalid offsets position
	 * @see javax.swing.text.AbstractDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void insertString(int offset, String str, AttributeSet attributes) 
		throws BadLocationException {
		
		// A rejected insert fires a ThresholdEvent and returns without inserting anything and
		// without throwing.
		int row = Utilities.createRowIndex(this, offset);
		int col = Utilities.createColumnIndex(this, offset);
		String line = Utilities.getLine(this, row);
		boolean tabkey = false;
		int chlen = 0;
		
		//check the maximum column, skip if this is an explicit new line
		if (getMaximumColumn() > 0 && !str.equals("\n")) {
			
			//check bulk input if multiple lines
			if (!checkBulk(str, row)) {
				fireThresholdEvent(EventID.COLUMN_MAX);
				return;				
			}
			
			//just resize and change to space if tab key
			if (str.equals("\t")) {
				// A tab is inserted as one space. chlen is the length of the text right of the
				// caret minus one, so col + chlen is where the rest of the line ends. Example:
				// line "abc" with an ending newline and col 1 gives chlen 2 and a total of 3.
				str = " ";
				if (col <= line.length()) {
					chlen = line.substring(col).length() - 1; //account for NL
				}				
				tabkey = true;			   
			}
			
			if (isInsertMode()) {
				
				int len = line.length(); //includes NL
				
				// Compares the line length before this insertion. With a maximum of 8, a line of
				// length 9 refuses input, while a line of length 8 still accepts it.
				if (col + chlen > getMaximumColumn() || len > getMaximumColumn()) { //tab key takes in account where the rest of line cursor is before tabbing
					fireThresholdEvent(EventID.COLUMN_MAX);
					return;
				}			
			}
			else {
				// Over-write mode checks only the caret column (plus chlen for a tab). A replaced
				// character does not lengthen the line.
				if (col + chlen > getMaximumColumn()) { //tab key takes in account where the rest of line cursor is before tabbing
					fireThresholdEvent(EventID.COLUMN_MAX);
					return;
				}
			}			
		}
		
		//check maximum row is not exceeded upon insertion
		if (getMaximumRow() > 0 && str.indexOf('\n') >= 0 && row + countNewLines(str) >= getMaximumRow()) {				
				fireThresholdEvent(EventID.ROW_MAX);
				return;
		}		
		
		//delete one forward if in over-write mode, unless it is the new line
		if (!isInsertMode() && offset < getLength() && !str.equals("\n") && !tabkey && !str.equals("\t")
				&& !getText(offset, 1).equals("\n")) {
			// The removal and the insertion below are two separate document changes. A newline at
			// offset is never removed, so over-write never joins lines. A tab is inserted without
			// replacing anything.
			remove(offset, 1);
		}
		
		//other wise, call super
		super.insertString(offset, str, attributes);
	}		
	
	/**
	 * Wraps paste, binds INSERT to the mode switch, records the default caret, and adds mouse and
	 * key listeners. The listeners read getMaximumColumn() when an event arrives, so limits set
	 * after construction still apply.
	 */
	protected JTextComponent initTextComponent(final JTextComponent c) {
		// check the column limit on paste
		ActionMap amap = c.getActionMap();
		amap.put("paste-from-clipboard", new PasteAction(amap.get("paste-from-clipboard")));
		// on INSERT key press
		amap.put("modeSwitchAction", modeSwitchAction);
		
		InputMap imap = c.getInputMap();
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), "modeSwitchAction");
		
		//delete next
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), new DeleteAction(amap.get("delete-next")));
		
		// store the default caret
		defaultCaret = c.getCaret();
		
	    //get the selection after the mouse is released	    
	    c.addMouseListener(new MouseAdapter() {
	    	public void mouseReleased(MouseEvent e) {
	    		
	    		// If the selection start column equals its line length, the start moves to column
	    		// 0 of the next row and the end stays where it was.
	    		if (getMaximumColumn() > 0 && SwingUtilities.isLeftMouseButton(e)) {
			        try {
						int end = c.getSelectionEnd();
						javax.swing.text.Document d = c.getDocument();
						int row = Utilities.createRowIndex(d, c.getSelectionStart());
						int col = Utilities.createColumnIndex(d, c.getSelectionStart());
						String s = Utilities.getLine(d, row);
						int m;
						if (col == s.length()) {
							if (c.getSelectedText() != null) {
								if (row < Utilities.getLineCount(d)) {
									m = Utilities.createCaretPosition(d, row+1, 0);
									c.select(m, end);
								}
							}						
						}	        		    
			        } catch (BadLocationException ex) {
			            ex.printStackTrace();
			        }
	    		}
	        }
	    });
	    
	    //move past the end of line to the start of the next row
	    c.addKeyListener(new KeyAdapter() {
	    	public void keyPressed(KeyEvent e) {
	    		if (getMaximumColumn() > 0) {
	    			//right shift
		    		if (KeyStroke.getKeyStrokeForEvent(e) == KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK)) {
		    			try {
		    				javax.swing.text.Document d = c.getDocument();
							int row = Utilities.createRowIndex(d, c.getSelectionStart());
							int col = Utilities.createColumnIndex(d, c.getSelectionStart());
							String s = Utilities.getLine(d, row);
							int m;
							if (col == s.length()) {
									if (row < Utilities.getLineCount(d)) {
										m = Utilities.createCaretPosition(d, row+1, 0);
										c.select(m, m);
									}
							}
						} catch (BadLocationException ex) {
					        ex.printStackTrace();
					    }
		    		}
	    		}
	    	}
	    	
	    	public void keyTyped(KeyEvent e) {		    	
	    		if (getMaximumColumn() > 0) {
			    	//check if we will exceed the maximum column after the replace operation
	    			if (c.getSelectedText() != null) {
						try {
							javax.swing.text.Document d = c.getDocument();
							
							int start = c.getSelectionStart();
							int startRow = Utilities.createRowIndex(d, start);
							int startCol = Utilities.createColumnIndex(d, start);
							
							int end = c.getSelectionEnd();
							int endRow = Utilities.createRowIndex(d, end);
							int cutoff =  Utilities.createColumnIndex(d, end);							
							String s = Utilities.getLine(d, endRow).substring(cutoff);
							
							if (((s.length() - 1) + startCol) > getMaximumColumn()) {
								int m = Utilities.getLine(d, startRow).length() - startCol;
								c.select(start, start + m);
								c.replaceSelection("");
								
								m = Utilities.createCaretPosition(d, startRow + 1, 0);
								int m2 = Utilities.createCaretPosition(d, endRow, cutoff);
								c.select(m, m2);
							}
					    } catch (BadLocationException ex) {
					        ex.printStackTrace();
					    }	    				
	    			}
	    		}
	    	}	    	
	    });
	    
	    //return the text component
	    return c;
	}

	/**
	 * Sets the appropriate caret based on switching modes
	 * when a mode toggle takes place
	 */
	private void configureOnModeSwitch(JTextComponent c, boolean insert) {
		Object o = null;
		if (insert) { // insert mode
			o = defaultCaret;
		} else { // over write   			    	
			// Without an over-write caret the mode still changes, but the caret looks the same.
			o = overWriteCaret != null?overWriteCaret:defaultCaret;
		}
		if (o != null) {			
			// The caret position is read before setCaret and restored after it, so switching modes
			// does not move the cursor.
			int p = c.getCaretPosition();
			c.setCaret((Caret)o);
			c.setCaretPosition(p);
			c.validate();
			c.repaint();
		}		
	}
	
	/**
	 * Fires the thashold event based on id
	 * @param id int representing the reached treshhold id
	 */
	private void fireThresholdEvent(int id) {		
		// The listener array holds (class, listener) pairs, so the loop steps by 2. Listeners run
		// before insertString returns, while the document is still unchanged.
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i += 2) {
		    if (listeners[i] == ThresholdListener.class) {
				((ThresholdListener) listeners[i+1]).tresholdReached(new ThresholdEvent(this, id));
		    }
		}
	}	
	
	/**
	 * Checks bulk input string for mulitple rows
	 * @param str the string representing the input
	 * @return <code>true</code> if all individual rows
	 * do not exceed the <i>maximum column</i>, <code>false</code>
	 * otherwise
	 * @throws BadLocationException 
	 */
	private boolean checkBulk(String str, int row) throws BadLocationException {
		//check for multiple rows and insert only if the length
		//of each line/row is not exceeded
		StringTokenizer tokens = new StringTokenizer(str, "\n");
		while (tokens.hasMoreElements()) {
			int len = Utilities.removeTrailingSpace(tokens.nextToken()).length() - 1; //account for NL
			// With a maximum of 8, a trimmed token of 10 characters gives 9 and is refused. One of
			// 9 characters gives 8 and passes.
			if (len > getMaximumColumn()) { //reaching the maximum
				return false;
			}
			row++;
		}
		return true;
	}

	private int countNewLines(String str) {
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '\n') {
				count++;
			}
		}
		return count;
	}

	private Action modeSwitchAction = new AbstractAction() {
	    public void actionPerformed(ActionEvent e) {
	    	// The INSERT key is ignored unless toggling was enabled with setAllowModeToggle.
	    	if (allowModeToggle) {
	    		insertMode = !insertMode;
	    		configureOnModeSwitch((JTextComponent)e.getSource(), insertMode);
	    	}
	    }
	  };

	private class PasteAction extends AbstractAction {
    
	    private Action delegate = null;
	    public PasteAction(Action delegate) {
	      this.delegate = delegate;
	    }
	
		  public void actionPerformed(ActionEvent e) {
		    
		    if (getMaximumColumn() > 0) {
			    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			    Transferable clipData = cb.getContents(cb);    
			    try {
			      JTextComponent c = (JTextComponent) e.getSource();
			      String str = (String) clipData.getTransferData(DataFlavor.stringFlavor);      
			      StringTokenizer tokens = new StringTokenizer(str, "\n");
			      int row = Utilities.createRowIndex(c.getDocument(), c.getCaretPosition());
			      while (tokens.hasMoreTokens()) {
			        // Each clipboard line is added to the existing line at the matching row,
			        // starting at the caret row. With max 8 and a current line of 4, "hello" gives
			        // 9 - 1 = 8 and passes, while "hello!" is refused. An accepted paste still
			        // goes through insertString.
			        int len = Utilities.getLine(c.getDocument(), row).length() + Utilities.removeTrailingSpace(tokens.nextToken()).length(); //account for NL
			        if ((len - 1) > getMaximumColumn()) { //reaching the maximum
			          fireThresholdEvent(EventID.COLUMN_MAX);
			          return;			        
			        }
			        row++;
			      }
			
			      delegate.actionPerformed(e);
			      return;
			    } catch (Exception ee) {
			      return;        
			    }
		    }
		    else {
		      delegate.actionPerformed(e);		    	
		    }
		  }
    }
	
	private class DeleteAction extends AbstractAction {
	
	    private Action delegate = null;
	    public DeleteAction(Action delegate) {
	      this.delegate = delegate; //delete-next
	    }
	    
	    public void actionPerformed(ActionEvent e) {		    
		    if (getMaximumColumn() > 0) {
		    	try {
			    	deleteWithMaxColumn((JTextComponent) e.getSource(), e);	    	
		    	}
		    	catch (BadLocationException e1) {
		    		e1.printStackTrace();
		    	}
		    }
		    else {
		    	delegate.actionPerformed(e);		    	
		    }
	    }
	    
	    //make sure the merged rows do not exceed the maximum column
	    private void deleteWithMaxColumn(JTextComponent c, ActionEvent e) throws BadLocationException {
			if (c.getSelectedText() == null) {
				javax.swing.text.Document d = c.getDocument();
				int start = c.getSelectionStart();
				int startCol = Utilities.createColumnIndex(d, start); //position in line
				int row = Utilities.createRowIndex(d, start);
				// At the end of a line with a following row: if joining would exceed the maximum,
				// the caret moves to the start of the next row. delete-next then removes that
				// row's first character instead of the line break. Example: startCol 6 and a next
				// row of 5 gives 10 > 8.
				if (startCol == Utilities.getLine(d, row).length()) { //if at end of line
					int end = row + 1; //next row
					if (end < Utilities.getLineCount(d)) { //if there is a next row
						
						int m = Utilities.createCaretPosition(d, end, 0);
						String s = Utilities.getLine(d, end); // the next row
						if ((s.length() - 1) + startCol > getMaximumColumn()) { //reaching the maximum column					
							c.select(m, m);
						}						
					}
				}
				delegate.actionPerformed(e); //delete-next will work just fine w 1 character
			}
			else {
				int startRow, startCol;
				javax.swing.text.Document d = c.getDocument();
				int start = c.getSelectionStart();
				startCol = Utilities.createColumnIndex(d, start); //position in line
				startRow = Utilities.createRowIndex(d, start);				
				int end = c.getSelectionEnd();
				int endRow = Utilities.createRowIndex(d, end);
				int cutoff =  Utilities.createColumnIndex(d, end);							
				String s = Utilities.getLine(d, endRow).substring(cutoff);

				// When merging would exceed the maximum, the start row's tail is deleted first.
				// Then the selection becomes start of the next row to the old end, and the last
				// delegate call deletes it. Otherwise only the last call runs.
				if (((s.length() - 1) + startCol) > getMaximumColumn()) {
					int n = Utilities.getLine(d, startRow).length() - startCol;
					
					c.select(start, start + n);
					delegate.actionPerformed(e);

					int m = Utilities.createCaretPosition(d, startRow + 1, 0);					
					int m2 = Utilities.createCaretPosition(d, endRow, cutoff);
					
					c.select(m, m2);
					
				}
				delegate.actionPerformed(e);
			}
	    }	    
	}
}
