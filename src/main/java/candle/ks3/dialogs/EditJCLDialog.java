package candle.ks3.dialogs;

import candle.fw.pres.EditEvent;
import candle.fw.properties.FW_Properties;
import candle.fw.resources.KfwIds;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.generic.GComponent;
import candle.ks3.generic.GDialog;
import candle.ks3.generic.GDialogUtils;
import candle.ks3.generic.GTextComponent;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;
import candle.ks3.util.Document;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

public class EditJCLDialog extends GDialog
                           implements KfwIds, Ks3Ids, FW_Properties {
	
	public static final String copyright = "\n"                                      +
                                          "Licensed Materials - Property of Example Ltd.\n"  +
                                          "5698-A46\n"                              +
                                          "Copyright Example Ltd. 2006, 2007 All Rights Reserved\n"  +
                                          "US Government Users Restricted Rights - Use, duplication or\n" +
                                          "disclosure restricted by GSA ADP Schedule Contract with\n" +
                                          "Example Ltd.\n";

   public static final int EDITJCL_DEFAULT_BUTTONS = 11;
   
   private static final int TRUNC_COLUMN = 79;
   private static final int EDITOR_WIDTH = 695;
   private static final int EDITOR_HEIGHT = 280;
   
   private static final Font font = new Font("Monospaced", Font.PLAIN, 14);
   private int fontWidth = 8;

   private JDialog jDialog = null;
   private CreateBatchDialog createBatchDialog = null; // dialog that opened this dialog
   private String editedContents = null;
   
   private GComponent r_panel_0 = null;
   private JLabel rul = new JLabel();
   private JScrollPane rsp = new JScrollPane(rul);
   private Document doc = null;
   private GTextComponent d_editor = null;
   private GComponent e_scroll = null; 
   private GComponent i_panel_0 = null; 
   private JLabel col = new JLabel(); 
   private JLabel row = new JLabel(); 
   private JLabel emo = new JLabel(); 
   private JToolBar west = new JToolBar(); 
   private JToolBar east = new JToolBar(); 
   private JViewport rvp = null, evp = null;
   
   private String initialContents = null; 
   
   private boolean isRulerVisible = false;

   private boolean firstInit = true;

   Caret caret = null;
   
   //**************************************************************************
   //                     Start EditJCLDialog INNERCLASS helper code
   //**************************************************************************
   private static class VerticalLineTextArea extends JTextArea {
      
      int demarc = 0;
      
      /**
       * Installs the thin insert caret at construction. configEditor later reads its blink rate to
       * build the overwrite caret, so both carets blink at the same speed.
       */
      public VerticalLineTextArea(int demarc) {
         this.demarc = demarc;
         int br = super.getCaret().getBlinkRate();
         this.setCaret(new InsCaret(br));
      }

      public void paint(Graphics g){
         super.paint(g);
         
         g.setColor(Color.LIGHT_GRAY);
         
         // Monospaced text puts column n at n times the width of any one character. With demarc 80
         // the guide line falls just after column 80.
         int index = demarc*this.getFontMetrics(
               this.getFont()).charWidth('W');
         // draw column demarcation guide
         g.drawLine(index,0, index, this.getSize().height);
      }// End paint
   }
   
    
   // The Class OverWriteCaret.
   private static final class OverWriteCaret extends DefaultCaret {
      private int wid = 0, hei = 0;
      
      /**
       * Instantiates a new over write caret.
       *
       * @param blinkRate the blink rate
       */
      public OverWriteCaret(int blinkRate) {
         this.setBlinkRate(blinkRate);
      }
      
      /**
       * Draw caret blinker.
       *
       * @param g the graphics to draw on
       * @param r the caret location
       * @param wid the caret width
       */
      public synchronized void drawCaretBlinker(Graphics g, Rectangle r, int wid) {
         JTextComponent c = getComponent();
         // XOR against the background keeps the character under the box readable, and drawing the
         // same box again erases it.
         g.setXORMode(c.getBackground());

         // find the available vertical space size
         this.wid = wid; 
         hei = r.height;

         // painted boxed caret
          for(int i = 0; i < wid; i++) {
              g.drawLine(r.x + i, r.y, r.x + i, (r.y + r.height) - 1);
          }
      }
     
      /* (non-Javadoc)
       * @see javax.swing.text.DefaultCaret#mouseClicked(java.awt.event.MouseEvent)
       */
      public void mouseClicked(MouseEvent e) {
         // Paints the caret at the clicked spot right away instead of waiting for the next blink.
         super.mouseClicked(e);
         // need to find a way to compensate when user clicks on the 
         // caret instead of the textcomponent
         // see Also JTextComponent.setCaretPositon
         JTextComponent c = getComponent();
         paint(c.getGraphics());
         c.repaint();
      }
      
      /* (non-Javadoc)
       * @see javax.swing.text.DefaultCaret#damage(java.awt.Rectangle)
       */
      protected synchronized void damage(Rectangle r) {
         if (r == null)
            return;
        
         // Resizes DefaultCaret's own bounds to the box this caret draws, so repaint clears the
         // full box and not the thin default caret. hei is only set when the caret is painted, so
         // a damage call before the first paint repaints a zero-height area.
         x = r.x;
         y = r.y;
         width = wid;
         height = hei;
         repaint();
      }
      
      /* (non-Javadoc)
       * @see javax.swing.text.DefaultCaret#paint(java.awt.Graphics)
       */
      public void paint(Graphics g) {
         if (isVisible()) {
            JTextComponent component = getComponent();
            TextUI mapper = component.getUI();
            Rectangle r = null;
           
            try {
               // This paint() overrides the DefaultCaret.paint()
               r = mapper.modelToView(component, getDot());
               drawCaretBlinker(g, r, getCaretCalculatedWidth());
            } catch (BadLocationException badloc){ 
               // Bad location, do nothing
            } 
           
         }
      }
      
     /**
      * Gets the calculated width of the Caret.
      *
      * @return the caret calculated width
      */
     private int getCaretCalculatedWidth() {
        JTextComponent c = getComponent();
       
        // Half the font size plus 2 pixels. For the 14-point font set in setupPanels this gives
        // 14/2 + 2 = 9 pixels, which is roughly one character cell wide.
        return c.getFont().getSize() / 2 + 2;
     }
      
      /* (non-Javadoc)
       * @see javax.swing.text.DefaultCaret#equals(java.lang.Object)
       */
      public boolean equals(Object obj) {
         return super.equals(obj);
      }
      
      /* (non-Javadoc)
       * @see javax.swing.text.DefaultCaret#hashCode()
       */ 
      public int hashCode(){
         return super.hashCode();
      }
   }
   
   // The Class InsCaret.
   private static final class InsCaret extends DefaultCaret {
      private int wid = 3, hei = 0;
      
      /**
       * Instantiates a new ins caret.
       *
       * @param blinkRate the blink rate
       */
      public InsCaret(int blinkRate) {
         this.setBlinkRate(blinkRate);
      }
      
      /**
       * Draw caret blinker.
       *
       * @param g the graphics to draw on
       * @param r the caret location
       */
      public synchronized void drawCaretBlinker(Graphics g, Rectangle r) { 
         hei = r.height;
         for(int i = 0; i < wid; i++) {
            g.drawLine(r.x + i, r.y, r.x + i, (r.y + r.height) - 1);
         }
      }
      
      /* (non-Javadoc)
       * @see javax.swing.text.DefaultCaret#mouseClicked(java.awt.event.MouseEvent)
       */
      public void mouseClicked(MouseEvent e) {
         super.mouseClicked(e);
         // need to find a way to compensate when user clicks on the 
         // caret instead of the textcomponent
         // see Also JTextComponent.setCaretPositon
         JTextComponent c = getComponent();
         paint(c.getGraphics());
         c.repaint();
      }
      
      /* (non-Javadoc)
       * @see javax.swing.text.DefaultCaret#damage(java.awt.Rectangle)
       */
      protected synchronized void damage(Rectangle r) {
         if (r == null)
            return;
        
         // Same as the overwrite caret, but the width is a fixed 3 pixels.
         x = r.x;
         y = r.y;
         width = wid;
         height = hei;
         repaint();
      }
      
      /* (non-Javadoc)
       * @see javax.swing.text.DefaultCaret#paint(java.awt.Graphics)
       */
      public void paint(Graphics g) {
         if (isVisible()) {
            JTextComponent component = getComponent();
            TextUI mapper = component.getUI();
            Rectangle r = null;
           
            try {
               // This paint() overrides the DefaultCaret.paint()
               r = mapper.modelToView(component, getDot());
               drawCaretBlinker(g, r);
            } catch (BadLocationException badloc){ 
               // Bad location, do nothing
            } 
           
         }
      }
      
      /* (non-Javadoc)
       * @see javax.swing.text.DefaultCaret#equals(java.lang.Object)
       */
      public boolean equals(Object obj) {
         return super.equals(obj);
      }
      
      /* (non-Javadoc)
       * @see javax.swing.text.DefaultCaret#hashCode()
       */
      public int hashCode(){
         return super.hashCode();
      }
   }
   static Unit unit = null;
   //*********************************************************************
   //                     End EditJCLDialogHelper code
   //*********************************************************************  
   
   static {
      unit = new Unit("EditJCLDialog","candle.ks3.dialogs","$Revision: 1.17 $"); 
   }
   
   /**
    * Creates the JCL edit dialog.
    *
    * @param creatBatchDialog the dialog that opens this dialog and saves its contents.
    * @param initialContents the JCL text to edit.
    */
   public EditJCLDialog(CreateBatchDialog creatBatchDialog, String initialContents ) {
      super(GDialogUtils.getContainerFromDialog(creatBatchDialog), EDITJCL_DEFAULT_BUTTONS, null, null);
      
      this.createBatchDialog = creatBatchDialog;
      this.initialContents = initialContents;
      editedContents = initialContents;
      
      jDialog = (JDialog)GDialogUtils.getContainerFromDialog(this);
      
      //Important to prevent cursor on display problems (edge)
      jDialog.addWindowFocusListener(new WindowAdapter() {
         public void windowGainedFocus(WindowEvent e) {
            // Deferred so the focus request runs after the window has finished taking focus.
            SwingUtilities.invokeLater(new Runnable(){
               public void run(){
                  Component c = d_editor.getComponent();

                  // following code will not position the Caret on the
                  // edge rendering engine
                  c.requestFocusInWindow();
                  
                  // have to reset the caret upon open to line 1 column 1 or 
                  // cursor will not be displayed                  
                     if (firstInit) {
                        try {
                           d_editor.setCaretPosition(0, 0);
                        } catch (BadLocationException e1) {
                           e1.printStackTrace();
                        }
                        firstInit = false;
                     }
               }
            });
            
         }
      });
   }

   //**************************************************************************
   //                     Start EditJCLDialog CLASS code
   //**************************************************************************
   
   protected String formatJclLines(JTextArea jta) {
      return jta.getText();
   }
   
   /* (non-Javadoc)
    * @see candle.fw.pres.FrameworkDialog#loadFieldDef()
    */
   protected void loadFieldDef() {
      super.loadFieldDef();

      r_panel_0 = newField("r_panel_0"); //$NON-NLS-1$
      e_scroll = newField("e_scroll"); //$NON-NLS-1$
      i_panel_0 = newField("i_panel_0"); //$NON-NLS-1$
      
      // Passes 80 as the column for the guide line, one column past TRUNC_COLUMN.
      d_editor = new GTextComponent(new VerticalLineTextArea(80));
    }
   
   /* (non-Javadoc)
    * @see candle.fw.pres.FrameworkDialog#setDialogParms()
    */
   protected void setDialogParms() {
      // HelpID
      setHelpPage("EDITJCL_HELP");//$NON-NLS-1$
      // Validate Components when the dialog ends
      setValidateAtEnd(true);
      setPermissionPath("KS3/DS_ATR/" + "*" + "/MODIFY");
      setAppBundle(Ks3Bundle.getBundle());
      setMsgBundle(Ks3Bundle.getBundle());

      //              Dialog Title Text
      setSinglePanel();
      addPanel("EDITJCL_PANEL_SER", appBundle.getString("EDITJCL_TITLE"), null);//$NON-NLS-1$
   }
   
   /* (non-Javadoc)
    * @see candle.fw.pres.GDialog#setupPanels()
    */
   protected void setupPanels() {
      Function ras1 = null;
      ras1 = unit.entry(entryOf.Public, "setupPanels()");
      
      super.setupPanels();

      d_editor.setFont(font);
      
      // initialize the ruler and editor
      configColRuler((JPanel)r_panel_0.getComponent(), d_editor.getComponent(), 1, 1024);
         
      // if an error in configure happens, then the doc may not be initialized
      configEditor((JScrollPane)e_scroll.getComponent(), d_editor, initialContents);

      // initialize the bottom toolbars
      configInfoPanel((JPanel)i_panel_0.getComponent(), 
            d_editor.getComponent().getFont(), false);
     
      // createBatchDialog must have a dataset name here, because a null name would fail on
      // toUpperCase.
      setDynamicTitle(msgBundle.getString("EDITJCL_TITLE_HYP"), createBatchDialog.getDatasetName().toUpperCase());//$NON-NLS-1$
      
      ras1.exit();
   }

   /* (non-Javadoc)
    * @see candle.fw.pres.GDialog#editTest(candle.fw.pres.EditEvent)
    */
   public void editTest(EditEvent event) {
      Function ras1 = null;
      ras1 = unit.entry(entryOf.Public, "editTest(EditEvent)"); //$NON-NLS-1$
      super.editTest(event);

      // Check for valid input fields
      if (isValidateAtEnd()) {
         if (! validateAllComponents()) {
            ras1.print("ValidateAll failed."); //$NON-NLS-1$
            ras1.exit();
            return;
         }
      }

      // validate Dialog components for good relational definition
      if (validateDialog()) {
         // Shows the export() result only when the component check and the dialog check both pass.
         msgAlert(export());
      }
      ras1.exit();
      
   }
   
   /* (non-Javadoc)
    * @see candle.fw.pres.GDialog#editOK(candle.fw.pres.EditEvent)
    * Ok Handler. 
    * Validates the components and then the Dialog before triggering a save operation
    */
   public void editOK(EditEvent e ) {
      Function ras1 = null;
      ras1 = unit.entry(entryOf.Public, "editOK(EditEvent)"); //$NON-NLS-1$
      
      // Check for valid input fields
      if (isValidateAtEnd()) {
         if (! validateAllComponents()) {
            if (ras1.isTracing(classOf.Detail)) {
               ras1.print("ValidateAll found invalid fields."); //$NON-NLS-1$
               ras1.exit();
            }
            return;
         }
      }

      int rc=0;
      if (validateDialog()) {
         String newContents = formatJclLines();
         // Unchanged text is never sent to saveDatasetContent. rc stays 0 and the dialog just
         // closes.
         if (!newContents.equals(initialContents)) {
            rc = createBatchDialog.saveDatasetContent(newContents);
         }
         if (rc==0) {
            // Blank text can be saved, but it does not replace editedContents, so the caller then
            // gets the earlier contents.
            if (newContents.trim().length() > 0) {
               editedContents = newContents;
            }
            end();
         } else {
            // Any nonzero rc keeps the dialog open with a message, so the user can retry or
            // cancel.
            processQueryRC(rc);
         }
      }
      ras1.exit();
   }
   
   /**
    * Gets the edited contents.
    * 
    */
   public String getEditedContents() {
      return editedContents;
   }
   
   /**
    * Drops references to the parent dialog and the components. editedContents is kept on purpose,
    * so getEditedContents still works after the dialog closes.
    */
   public void dispose() {
      createBatchDialog = null;
      doc = null;
      rul = null;
      rsp = null;
      col = null;
      row = null;
      emo = null;
      west = null;
      east = null;
      r_panel_0 = null;
      d_editor = null;
      e_scroll = null;
      i_panel_0 = null;
      rvp = null;
      evp = null;
      initialContents = null;
      super.dispose();
   }
   
   // ******************************************************************
   //                      Start EditJCLDialog HELPER CLASS code
   // ******************************************************************
   // Shows the message that matches the return code of the save operation
   private void processQueryRC(int rc) {
      // Codes 902 to 908 each have their own message, and any other nonzero code falls back to
      // KS3U025E.
      switch (rc) {
         case 902:
            msgAlert("KS3U024E");
            break;
         case 903:
            msgAlert("KS3U026E");
            break;
         case 904:
            msgAlert("KS3U023E");
            break;
         case 905:
            msgAlert("KS3U027E");
            break;
         case 906:
            msgAlert("KS3U028E");
            break;
         case 907:
            msgAlert("KS3U031E");
            break;
         case 908:
            msgAlert("KS3U032E");
            break;
         default:
            msgAlert("KS3U025E");

      }
      
   }
   /**
    * Format jcl lines.
    *
    * 
    * @return the string
    */
   private String formatJclLines() {
      // Returns the editor text unchanged, with no reformatting of lines.
      return d_editor.getText();
   }
   /**
    * Show column ruler.
    */
   private void showColumnRuler(boolean isRulerVisible) {
      r_panel_0.getComponent().setVisible(isRulerVisible);
      this.isRulerVisible = isRulerVisible;
   }
   
   /**
    * Update insert mode.
    */
   private void updateInsertMode(boolean insertMode) {
      emo.setText(insertMode ? (" "+msgBundle.getString("EditJCL_Ins")+" ") : (" "+msgBundle.getString("EditJCL_Rep")+" "));
   }
   
   /**
    * Sets the text of column and row cursor position.
    *
    * The labels are widened when the text no longer fits.
    */
   private void updateCursorPosition(int r, int c) {
      String rs = String.valueOf(r);
      checkDimension(row, rs); // update the maximum dimension for this label

      row.setText(rs);
      
      rs = String.valueOf(c);
      checkDimension(col, rs);

      col.setText(rs);
   }
   /**
    * Config editor.
    */
   private void configEditor(JScrollPane s, GTextComponent e, String contents) {
      s.setViewportView(e.getComponent());
      s.setPreferredSize(new Dimension(EDITOR_WIDTH, EDITOR_HEIGHT));
      
      // initialize the viewports
      evp = s.getViewport();
      
      // Keeps the ruler in step with the editor by copying the editor's horizontal view position
      // into the ruler viewport, with y held at 0. rvp is set in configColRuler, so setupPanels
      // must run that first or the first scroll event hits a null viewport.
      s.getHorizontalScrollBar().addAdjustmentListener(
            new AdjustmentListener(){
               Point p = new Point();
               public void adjustmentValueChanged(AdjustmentEvent ae) {
                  p.setLocation(evp.getViewPosition().x, 0);
                  rvp.setViewPosition(p);
               }
      });
      
      JTextComponent jtc = (JTextComponent)e.getComponent();
      
      // fontWidth must be measured after setupPanels has applied the 14-point font, because the
      // right margin, the caret listener and scrollToCursor all use it.
      fontWidth = jtc.getFontMetrics(jtc.getFont()).charWidth('W');

      // in conjunction w/ filter, need to leave room for
      // edits beyond TRUNC_COLUMN that are screened out
      // these characters should not be part of panning
      e.setMargin(new Insets(0, 0, 0, fontWidth*2));
      
      // setup the doc to receive key strokes
      doc = new Document( (JTextComponent)e.getComponent(),
                                                      -1,
                                                      TRUNC_COLUMN);
      // either override, or inject a new Caret instance
      caret = new OverWriteCaret(jtc.getCaret().getBlinkRate());
      
      doc.setAllowModeToggle(true, caret);
      // set the insert behavior of the doc to not insert
      doc.setInsertMode(false);

      // doc has to be installed before setText, so the initial contents go through it.
      jtc.setDocument(doc);

      // load up the initial contents if any. The Document insMode
      // may be modified.
      if (contents != null){
         e.setText(contents);
      }
      
      jtc.addCaretListener(new CaretListener() {
         public void caretUpdate(CaretEvent ev) {
            // The editor counts rows and columns from 0, but the display counts from 1.
            updateCursorPosition(e.getEditingRow()+1, e.getEditingColumn()+1);

            // should trigger after scroll panel is revalidated
            scrollToCursor((JTextComponent)ev.getSource(), fontWidth);
         }
      });

      jtc.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent evt) {
            // KeyStroke instances are cached and shared, so the identity test matches Alt+R
            // pressed with Alt as the only modifier.
            if(KeyStroke.getKeyStrokeForEvent(evt) == KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_DOWN_MASK)) {
               showColumnRuler(!isRulerVisible);
            }
         }
         
         public void keyReleased(KeyEvent evt) {
            // The mode is read back from doc, not flipped locally, so the label always shows
            // whatever doc now holds.
            if (evt.getKeyCode() == KeyEvent.VK_INSERT) {
               updateInsertMode(doc.isInsertMode());
            }
         }
      });
      
      
   } // end configEditor
   
   /**
    * Config col ruler.
    */
   private void configColRuler(JPanel p, Component comp, int min, int max) {
      Font f = comp.getFont();
      // setup the enclosing panel
      p.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      
      rul.setBorder(null);
      rul.setOpaque(true);
      rul.setBackground(comp.getBackground());
      rul.setForeground(comp.getForeground());
      rul.setFont(f);

      // get the ruler text
      rul.setText(getColRulerCoordinates(min, max));

      // precursor to statically defining the Preferred size
      // of the rul; set pref value to the height of the font
      // used by the text pane
      int h = rul.getFontMetrics(f).getHeight();
       
      // prevent horizontal scroll bar from displaying
      rsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
  
      rsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
     
      rvp = rsp.getViewport();

      // Add it to the enclosing panel     
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1.0; 
      c.weighty = 0.0;
      
      // Internal padding of one font height and the editor width makes the ruler one text line
      // tall across the whole editor.
      c.ipady = h;
      c.ipadx = EDITOR_WIDTH;
      p.add(rsp, c);
    
      // size the rulerplane accordingly
      p.setPreferredSize(new Dimension(EDITOR_WIDTH, h));
      
      // defaults to NON-VISIBLE
      showColumnRuler(false);
      
   }
   
   /**
    * insMode only chooses the label text at startup. After that, the Insert key handler keeps the
    * label current.
    */
   private void configInfoPanel(JPanel rp, Font f, boolean insMode) {
      rp.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();

      c.fill      = c.BOTH;
      c.insets    = new Insets(0, 0, 0, 0);
      c.gridx     = 0;
      c.gridy     = 0;
      c.weightx   = 1.0;
      rp.add(west, c); 
      west.setFloatable(false);
      
      emo.setFont(f);
      updateInsertMode(insMode);
      west.add(emo); 

      c.gridx     = 1;
      c.gridy     = 0;
      c.weightx   = 0.0;
      rp.add(east, c); 
      east.setFloatable(false);
      
      JPanel lp = new JPanel();
      east.add(lp);
      
      lp.setLayout(new GridBagLayout());

      c.gridx     = 0;
      c.gridy     = 0;
      c.insets    = new Insets(0, 0, 0, 0);
      JLabel llbl = new JLabel(msgBundle.getString("EditJCL_Line"));
      llbl.setFont(f);
      lp.add(llbl, c);
      c.gridx     = 1;
      c.weightx   = 1.0;
      c.insets    = new Insets(0, 5, 0, 0);
      row.setText("1");
      row.setFont(f);
      
      // set the preferred size of the label to be bit bigger than
      // four 0's in the width of the current font; while the height 
      // is that of the current font
      row.setPreferredSize(new Dimension(52, row.getFontMetrics(row.getFont()).getHeight()));
      lp.add(row, c);
      
      east.addSeparator();
      
      c = new GridBagConstraints();
      
      JPanel cp = new JPanel();
      east.add(cp);
      
      cp.setLayout(new GridBagLayout());
      
      c.gridx     = 0;
      c.gridy     = 0;
      c.insets    = new Insets(0, 5, 0, 0);
      JLabel clbl = new JLabel(msgBundle.getString("EditJCL_Col"));
      clbl.setFont(f);
      cp.add(clbl, c);
      c.gridx     = 1;
      c.weightx   = 1.0;
      c.insets    = new Insets(0, 5, 0, 8);
      col.setText("1");
      col.setFont(f);
      // set the preferred size of the label to be bit bigger than
      // four 0's in the width of the current font; while the height 
      // is that of the current font
      col.setPreferredSize(new Dimension(45, col.getFontMetrics(col.getFont()).getHeight()));
      cp.add(col, c);     
   }
   
   /**
    * Gets the col ruler coordinates.
    */
   private String getColRulerCoordinates(int min, int max) {
      // Builds one ruler character per column from min to max. Multiples of 5 show "+", and
      // multiples of 10 show a digit that overrides the "+". For min=1 the start is
      // "----+----1----+----2", and after "9" at column 90 the counter wraps so column 100 shows
      // "0". The digit counter starts at min, so the digits match the tens of the column only when
      // min is 1. The result is always max-min+1 characters long, 1024 for the call in
      // setupPanels.
      StringBuffer sb = new StringBuffer();
      int n = min;
      String p = null;
      for (int i = min; i <= max; i++) {
         p = "-";
         if (n > 9) {
            n = 0;
         }
         
         if (i%5 == 0) {
            p = "+";        
         } 
         
         if (i%10 == 0) {
            p = n + "";
            n++;
         }
        
         sb.append(p);
      }
      return sb.toString();
   }

   /**
    * Scroll to cursor.
    *
    * @param jtc the text component
    * @param fw the font width
    */
   private void scrollToCursor(JTextComponent jtc, int fw) {
      try {
         int pos = jtc.getCaretPosition();
         Rectangle r = jtc.modelToView(pos);

         // should trigger after scroll panel is revalidated
         jtc.scrollRectToVisible(new Rectangle(r.x+fw, r.y, r.width, r.height));
      } catch (BadLocationException e1) {
         e1.printStackTrace();
      }
   }
   
   /**
    * Sets the dialog title, extending it with the token passed to this method.
    *
    * @param prefix the start of the dialog title
    * @param dsname token that extends the dialog title 
    */
   private void setDynamicTitle(String prefix, String dsname) {
      if (jDialog != null) {
         // No separator is added, so prefix must end with its own spacing or punctuation. The
         // title stays unchanged when no JDialog container was found.
         jDialog.setTitle(prefix + dsname);
      }
   }
   
   /**
    * Widens the label when the given text no longer fits.
    */
   private void checkDimension(JLabel tf, String s) {
      // get the length of the new text
      int csl = s.length();
      // get the preferred width
      int w = tf.getPreferredSize().width;
      // use the text component font's font metrics
      int m = tf.getFontMetrics(tf.getFont()).stringWidth(s.substring(0, 1));
      int mw = m * csl;
    
      if (mw >= w) {
         int h = tf.getPreferredSize().height;
         // reset the label's display size; use a multiplier
         tf.setPreferredSize(new Dimension(w + (m *2), h));
         tf.revalidate();
       }
   }
   
   // ******************************************************************
   //                    End EditJCLDialog HELPER CALSS code
   // ******************************************************************
}
