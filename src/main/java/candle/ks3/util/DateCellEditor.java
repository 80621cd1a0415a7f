/*
 * Edits date cells of a JTable through a panel that holds a year text field and month and day
 * combo boxes. getTableCellEditorComponent enlarges the edited row to the panel's height and loads
 * the cell's DateWrapper, or today's date, into the panel. stopCellEditing refuses to finish while
 * the year text is outside MIN_YEAR..MAX_YEAR. When editing stops or is cancelled, the row goes
 * back to the height captured at construction. getCellEditorValue builds a DateWrapper from the
 * three inputs, and the day list is rebuilt when the year or month changes so it matches that
 * month's length.
 */
package candle.ks3.util;

import candle.kjr.resource.Bundle;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * Supports cell editing for date attributes.
 */
public class DateCellEditor extends AbstractCellEditor implements
        TableCellEditor, Ks3Ids {

    // the editor component user for input
    private DateComponent dateComponent = new DateComponent();

    // the table being edited
    private JTable table = null;

    // current date
    private Date today = null;

    private static final Bundle local_bundle = Ks3Bundle.getBundle();

    // last edited row
    private int lastRow;

    // default height of any row;
    private int rowHeight;

    /**
     * Captures the table's default row height once so later edits can restore it, and computes
     * today's midnight once, so cells without a DateWrapper open at the date the editor was
     * created.
     */
    public DateCellEditor(JTable table) {
        this.table = table;
        rowHeight = table.getRowHeight();
        today = getCurrentDate();
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {

        // resize the edited row to fit the editor component
        lastRow = row;
        // The panel stacks labels above inputs, so the row must grow to its preferred height or
        // the inputs would be clipped; lastRow records which row to shrink back later.
        table.setRowHeight(row, dateComponent.getPreferredSize().height);

        // Any value that is not a DateWrapper, including null, opens at today's date.
        dateComponent
                .setDate(value instanceof DateWrapper ? ((DateWrapper) value)
                        .getDate() : today);

        // set the cursor to the year input component.
        dateComponent.setFocusToYear();

        return dateComponent;
    }

    /**
     * Assumes the year text parses; editing only finishes through stopCellEditing after
     * isValidYear has passed, since otherwise getYearAsInt would throw NumberFormatException.
     */
    public Object getCellEditorValue() {
        return dateComponent.getDate();
    }

    /**
     * Restores the row to the default height taken at construction, not to any per-row height it
     * had before editing.
     */
    public void cancelCellEditing() {
        super.cancelCellEditing();
        table.setRowHeight(lastRow, rowHeight);
    }

    public boolean stopCellEditing() {
        // An invalid year vetoes the stop: the user sees the allowed range, the editing row stays
        // selected, focus returns to the year field, and returning false keeps the editor open.
        if (!dateComponent.isValidYear()) {            
            displayInvalidYearMsg();
            int row = table.getEditingRow();
            if (row >= 0)
                table.setRowSelectionInterval(row, row);
            dateComponent.setFocusToYear();
            return false;
        }
        
        // The row is shrunk before super.stopCellEditing notifies listeners such as the table,
        // which then removes the editor component.
        table.setRowHeight(lastRow, rowHeight);        
        return super.stopCellEditing();

    }

    /**
     *             This method gets the current date with time component set to 0.
     */
    protected Date getCurrentDate() {
        // Reads today's year, month and day in the default time zone and builds a fresh calendar
        // from only those fields, so the hours, minutes, seconds and milliseconds are zero.
        Calendar cal = new GregorianCalendar();
        return new GregorianCalendar(cal.get(Calendar.YEAR), cal
                .get(Calendar.MONTH), cal.get(Calendar.DATE)).getTime();
    }

    /**
     * Panel with a year field and month and day combo boxes used to edit a date.
     */
    private final class DateComponent extends JPanel {

        // types
        public static final int YEAR = 0;

        public static final int MONTH = 1;

        public static final int DATE = 2;

        // the labels
        private JLabel monthLabel = new JLabel(local_bundle
                .getString("DSAttrEditMonth"));

        private JLabel dateLabel = new JLabel(local_bundle
                .getString("DSAttrEditDate"));

        private JLabel yearLabel = new JLabel(local_bundle
                .getString("DSAttrEditYear"));

        /**
         * Indexes 0 to 11 line up with Calendar.MONTH values; setDate and getDate rely on this by
         * using the combo's selected index directly as the month.
         */
        private final String[] MONTH_NAMES = { local_bundle
                .getString("NAME_MONTH1"), local_bundle
                .getString("NAME_MONTH2"), local_bundle
                .getString("NAME_MONTH3"), local_bundle
                .getString("NAME_MONTH4"), local_bundle
                .getString("NAME_MONTH5"), local_bundle
                .getString("NAME_MONTH6"), local_bundle
                .getString("NAME_MONTH7"), local_bundle
                .getString("NAME_MONTH8"), local_bundle
                .getString("NAME_MONTH9"), local_bundle
                .getString("NAME_MONTH10"), local_bundle
                .getString("NAME_MONTH11"), local_bundle
                .getString("NAME_MONTH12") };

        // holds the edited date
        private Calendar calendar = new GregorianCalendar();

        private JComboBox monthInput = new JComboBox(MONTH_NAMES);

        // the days are added later, depending on year and month.
        private JComboBox dateInput = new JComboBox();

        private JTextField yearInput = new JTextField();

        // comps font
        private final Font COMPS_FONT = new Font(new JTextField().getFont()
                .getFontName(), Font.PLAIN, 10);

        // the keyboard navigation traverse policy . This is used to switch goto
        // different comps in the panel by pressing tab.
        private DatePanelTravsersePolicy traversePolicy = null;

        /**
         * Lays the panel out as a two-row grid, with labels on row 0 and inputs on row 1 in year,
         * month, day columns. Fonts and the traversal policy are set last because both read
         * getComponents and must see every child.
         */
        public DateComponent() {
            setLayout(new GridBagLayout());

            GridBagConstraints gc = new GridBagConstraints();
            gc.insets = new Insets(2, 1, 2, 1);
            gc.weightx = 1;
            gc.ipady = -1;
            gc.fill = GridBagConstraints.BOTH;
            gc.gridy = 0;
            gc.gridx = 0;

            // add the labels.
            add(yearLabel, gc);
            gc.gridx = 1;
            add(monthLabel, gc);
            gc.gridx = 2;
            add(dateLabel, gc);

            // add the input.
            yearInput = new JTextField();
            // Caps the year field at four characters through the nested Document class.
            yearInput.setDocument(new Document(4));

            // Add key action
            yearInput.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    // Each key release queues dateConfigurer on the event thread, which rebuilds
                    // the day list only once the year has four characters.
                    SwingUtilities.invokeLater(dateConfigurer);
                }
            });
            addTraverseAction(yearInput);

            gc.gridx = 0;
            gc.gridy = 1;
            gc.ipadx = 8;
            add(yearInput, gc);

            gc.gridx = 1;
            gc.ipadx = 16;
            monthInput = new JComboBox(MONTH_NAMES);

            // Add listener
            monthInput.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // A month change rebuilds the day list, so choosing February in 2023 offers 01
                    // to 28; the new model selects its first entry, so the day resets to 01.
                    resetNumberOfdays();
                }
            });

            // Add key action
            addCommitAction(monthInput);
            addTraverseAction(monthInput);

            add(monthInput, gc);

            dateInput = new JComboBox();
            gc.gridx = 2;
            gc.ipadx = 4;

            // Add key action
            addCommitAction(dateInput);
            addTraverseAction(dateInput);
            add(dateInput, gc);

            // configure children fonts
            configureChildren();

            traversePolicy = new DatePanelTravsersePolicy(this);
            setFocusTraversalPolicy(traversePolicy);

            // Clicks on the panel itself, such as on labels or gaps, put focus in the year field.
            addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    setFocusToYear();
                }
            });

            // Entering the month or day combo while the year is invalid sends focus back to the
            // year field and shows the range message.
            monthInput.addFocusListener(focusListsner);

            dateInput.addFocusListener(focusListsner);

            addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    // If the panel itself gains focus while the year is bad, focus moves to the
                    // year field after the current focus event has been handled.
                    if (!isValidYear()) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                setFocusToYear();
                            }
                        });
                    }
                }
            });

        }

        /**
         * Maps the YEAR, MONTH and DATE constants to their input component; any other value yields
         * null.
         */
        public Component getDateComponent(int type) {
            if (type == YEAR)
                return yearInput;
            else if (type == MONTH)
                return monthInput;
            else if (type == DATE)
                return dateInput;
            else
                return null;
        }

        public void setFocusToYear() {
            yearInput.requestFocusInWindow();
        }

        public void setDate(Date date) {
            calendar.setTime(date);
            yearInput.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            // Selecting a different month fires the item listener that rebuilds the days; the
            // explicit call below covers the case where the index is unchanged and no event fires.
            monthInput.setSelectedIndex(calendar.get(Calendar.MONTH));
            resetNumberOfdays();
            // The day is selected later by yearFocusor, so the selection is applied after any
            // day-list rebuild already queued on the event thread.
            SwingUtilities.invokeLater(yearFocusor);
        }

        public DateWrapper getDate() {
            // The fields are set on a calendar that still carries the time of the last setDate,
            // and the day combo is zero-based, so index 14 becomes day 15.
            calendar.set(Calendar.YEAR, getYearAsInt());
            calendar.set(Calendar.MONTH, getMonthAsInt());
            calendar.set(Calendar.DAY_OF_MONTH, getDateAsInt() + 1);
            return new DateWrapper(calendar.getTime());
        }

        public int getMonthAsInt() {
            return monthInput.getSelectedIndex();
        }

        public int getDateAsInt() {
            return dateInput.getSelectedIndex();
        }

        public int getYearAsInt() {
            // Throws NumberFormatException on non-numeric text; resetNumberOfdays checks
            // isValidYear first, and getDate relies on stopCellEditing having done so.
            return Integer.parseInt(yearInput.getText().trim());
        }

        public void resetNumberOfdays() {
            // With an unusable year the day combo is emptied, so getDateAsInt returns -1 until a
            // valid year is entered.
            if (!isValidYear()) {
                dateInput.setModel(new DefaultComboBoxModel());
                dateComponent.setFocusToYear();
            } else {
                dateInput.setModel(new DefaultComboBoxModel(
                        getAssociatedDates(getYearAsInt(), getMonthAsInt())));
            }
        }

        /**
         * Accepts only integers in the inclusive range 1900 to 2899 after trimming; empty or
         * non-numeric text is invalid, and "0999" parses to 999 and is rejected.
         */
        public boolean isValidYear() {
            String s = yearInput.getText().trim();

            try {
                int n = Integer.parseInt(s);
                return (n >= DateWrapper.MIN_YEAR && n <= DateWrapper.MAX_YEAR);
            } catch (NumberFormatException ex) {
                // not a number, treated as invalid
            }

            return false;

        }

        public void addCommitAction(JComponent c) {
            // Finds the action key that Enter is bound to while the component or a child has
            // focus, and wraps that action in a CommitAction, so Enter first does its normal job
            // and then commits.
            InputMap imap = c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            Object key = imap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
            c.getActionMap().put(key,
                    new CommitAction(c.getActionMap().get(key)));
        }

        public void addTraverseAction(JComponent c) {
            c.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    // Tab on the day combo wraps back to the year field; on the other inputs,
                    // focus moves on to the next component.
                    if (e.getKeyCode() == KeyEvent.VK_TAB) {
                        Component c = (Component) e.getSource();
                        if (c.equals(dateInput)) {
                            yearInput.requestFocusInWindow();
                        } else
                            c.transferFocus();
                    }
                }
            });
        }

        /**
         * Internal methods.
         */

        private void configureChildren() {
            // Every child, labels included, gets the 10-point plain font.
            Component[] comps = getComponents();

            for (int i = 0; i < comps.length; i++) {
                Component c = comps[i];
                c.setFont(COMPS_FONT);
            }
        }

        // changes the int 'i' string as 0i if 'i' is less than 10.
        private String getFormattedInteger(int i) {
            // 7 gives "07", 12 gives "12".
            return (i < 10 ? "0" + String.valueOf(i) : String.valueOf(i));
        }

        // date associated with the month and year.
        private String[] getAssociatedDates(int year, int month) {
            // Produces day labels from "01" to the month's last day, so the combo index plus one
            // is the day of the month.
            int max = getCurrentMaximumDays(year, month);
            String[] dates = new String[max];
            for (int i = 0; i < max; i++) {
                dates[i] = getFormattedInteger(i + 1);
            }

            return dates;
        }

        private int getCurrentMaximumDays(int year, int month) {
            Calendar c = new GregorianCalendar();
            // clear() drops the current-time fields so the calendar points at day 1 of the given
            // month; getActualMaximum then gives the month's length, e.g. 2024 with month 1 gives
            // 29, and 2023 gives 28.
            c.clear();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            return c.getActualMaximum(Calendar.DATE);
        }

        // queued up to EDT to be executed later.
        private final transient Runnable yearFocusor = new Runnable() {
            public void run() {
                setFocusToYear();
                // Selects the day that setDate loaded, turning the 1-based day into a 0-based
                // combo index.
                int m = calendar.get(Calendar.DATE);
                dateInput.setSelectedIndex(m >= 1 ? m - 1 : 0);
            }
        };

        private final transient Runnable dateConfigurer = new Runnable() {
            public void run() {
                // Partial years such as "202" are ignored, so the day list is not emptied and
                // focus is not pulled back while the user is still typing.
                if (yearInput.getText().trim().length() == 4) {
                    resetNumberOfdays();
                }
            }
        };

        private final transient FocusListener focusListsner = new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                if (!isValidYear()) {
                    dateComponent.setFocusToYear();
                    displayInvalidYearMsg();
                }
                
            }
        };
    }

    private void displayInvalidYearMsg() {
        // The bundle pattern is formatted with MIN_YEAR and MAX_YEAR as its first and second
        // arguments; if the result is empty, no dialog is shown.
        MessageFormat fm = new MessageFormat(local_bundle
                .getString("KS3V044E"));
        Object[] args = { new Integer(DateWrapper.MIN_YEAR),
                new Integer(DateWrapper.MAX_YEAR) };
        String msg = fm.format(args);

        if (msg != null && msg.length() > 0) {
            JOptionPane.showMessageDialog(table, msg);
        }
    }

    /**
     * Drops any insertion once the text already holds max characters, e.g. with max 4 a fifth
     * typed digit is ignored.
     */
    private static final class Document extends DefaultStyledDocument {
        private int max;

        public Document(int max) {
            this.max = max;
        }

        // override the insertString method so that the text length is
        // limited.
        public void insertString(int offset, String text,
                AttributeSet attributes) throws BadLocationException {

            // restrict number of characters.
            if (getLength() >= max)
                return;
            super.insertString(offset, text, attributes);

        }

    }

    private final class CommitAction extends AbstractAction {
        private Action action;

        public CommitAction(Action action) {
            this.action = action;
        }

        public void actionPerformed(ActionEvent e) {
            action.actionPerformed(e);
            // The row is read before stopCellEditing because once the editor is removed the table
            // reports no editing row.
            int row = table.getEditingRow();
            stopCellEditing();

            // set the focus to next row if available
            int next = row + 1;
            // If a next row exists, it is selected and its first column is opened for editing; on
            // the last row, editing simply ends.
            if (next < table.getRowCount()) {
                table.setRowSelectionInterval(next, next);
                table.setColumnSelectionInterval(0, 0);
                table.editCellAt(next, 0);
            }
        }
    }

    /**
     * Snapshots the panel's combo boxes and text fields in the order they were added (year, month,
     * day) and cycles through them, skipping the labels.
     */
    private static final class DatePanelTravsersePolicy extends
            FocusTraversalPolicy {
        private final ArrayList<Component> order = new ArrayList<Component>();

        public DatePanelTravsersePolicy(JPanel panel) {
            Component[] comps = panel.getComponents();
            for (int i = 0; i < comps.length; i++) {
                if (comps[i] instanceof JComboBox
                        || comps[i] instanceof JTextField)
                    order.add(comps[i]);
            }
        }

        public Component getComponentAfter(Container container, Component component) {
            // Wraps around: after the day comes the year, since (2+1)%3 = 0; an unknown component
            // gives index -1+1 = 0, the first entry.
            int idx = (order.indexOf(component) + 1) % order.size();
            return order.get(idx);
        }

        public Component getComponentBefore(Container container, Component component) {

            // Before the year (index 0) or an unknown component comes the last entry, the day
            // combo.
            int idx = order.indexOf(component) - 1;
            if (idx < 0) {
                idx = order.size() - 1;
            }
            return order.get(idx);
        }

        public Component getDefaultComponent(Container container) {
            return order.get(0);
        }

        public Component getFirstComponent(Container container) {
            return order.get(0);
        }

        public Component getLastComponent(Container container) {
            return order.get(order.size() - 1);
        }

    }
}
