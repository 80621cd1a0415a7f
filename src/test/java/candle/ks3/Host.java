package candle.ks3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import candle.fw.HostExample;
import candle.fw.pres.ActionHandlerAdapter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.rules.ExternalResource;

/**
 * Test support: a data folder and request log for the stand-in portal server, the rows of a workspace as the
 * host example opens them, and the means to drive the dialogs a job opens (found by title, fields by name).
 * A job runs on its own thread, as the host's would; the test answers its dialogs.
 */
public class Host extends ExternalResource {
	public File data;
	public File log;
	public final Hashtable context = new Hashtable();
	private Thread job;

	protected void before() throws IOException {
		data = Files.createTempDirectory("ks3data").toFile();
		log = new File(data, "server.log");
		System.setProperty("ks3.server.data", data.getPath());
		System.setProperty("ks3.server.log", log.getPath());
		System.clearProperty("ks3.denied");
		System.clearProperty("ks3.querytype");
		System.clearProperty("ks3.table");
	}

	/**
	 * The job is interrupted after its windows are gone, so it does not outlive the test.
	 */
	protected void after() {
		// the windows of the test, the last opened first, on the event thread
		try {
			SwingUtilities.invokeAndWait(() -> {
				Window[] windows = Window.getWindows();
				for (int i = windows.length - 1; i >= 0; i--)
					windows[i].dispose();
			});
		} catch (Exception x) {
			throw new IllegalStateException(x);
		}
		if (job != null)
			job.interrupt();
	}

	/** Writes the data file that answers the query: the column names, then the rows (cells separated by tabs). */
	public void file(String query, String... lines) throws IOException {
		// One file per query, named query + ".txt", in UTF-8.
		Files.write(new File(data, query + ".txt").toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	/** The managed systems: node and affinity pairs. */
	public void systems(String... nodeAffinity) throws IOException {
		List<String> lines = new ArrayList<String>();
		// The header line comes first. Each node and affinity pair then makes one row, so an odd
		// count of arguments throws ArrayIndexOutOfBoundsException.
		lines.add("-1020\t-1032");
		for (int i = 0; i < nodeAffinity.length; i += 2)
			lines.add(nodeAffinity[i] + "\t" + nodeAffinity[i + 1]);
		file("MANAGEDSYSTEMS", lines.toArray(new String[0]));
	}

	/** An affinity whose characters 32 and 33 give the agent version (dynamic affinity, base 64 digits). */
	public static String affinity(int version) {
		// 14 characters of prefix plus 18 zeros bring the digits to indexes 32 and 33. For version
		// 10: 10/64 = 0 gives '0' and 10%64 = 10 gives 'A', so "0A". A version from 4096 up, or
		// below 0, throws StringIndexOutOfBoundsException.
		String digits = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz*#";
		return "%IBM.STATIC123" + "0000000000000000000".substring(0, 18) + digits.charAt(version / 64)
				+ digits.charAt(version % 64) + "00000";
	}

	/** The rows of the workspace (COLUMN=value cells, "--" between rows), opened as the host example does. */
	public Object[] rows(String... cells) {
		return HostExample.open(Arrays.asList(cells), context);
	}

	/** Starts the action on its own thread, as the portal does when the user picks it. */
	public void start(final ActionHandlerAdapter handler, final String action, final Object[] rows) {
		// The job runs off the event thread. A modal dialog it shows blocks only the job, not the
		// test.
		job = new Thread(() -> HostExample.start(handler, context, rows, action));
		job.start();
	}

	/** Waits until the job has ended. */
	public void join() throws InterruptedException {
		// Waits at most 20 s. A job still running then does not fail the test here.
		job.join(20000);
	}

	/** The showing dialog with the title, waiting for it. */
	public JDialog dialog(String title) throws InterruptedException {
		// About 10 s in all (200 tries at 50 ms each). The newest window is tried first.
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int w = windows.length - 1; w >= 0; w--)
				if (windows[w] instanceof JDialog && windows[w].isShowing() && title.equals(((JDialog) windows[w]).getTitle())) {
					// a dialog the job shows is answered once the job waits in it (its events pumped)
					while (job != null && job.isAlive() && job.getState() != Thread.State.WAITING)
						Thread.sleep(10);
					return (JDialog) windows[w];
				}
			Thread.sleep(50);
		}
		throw new AssertionError("No dialog " + title);
	}

	/** The message of the showing message box, waiting for it; the box is answered with the button. */
	public String message(String button) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// Finds any window that holds an option pane, whether a message box or an input
				// box.
				final JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
				if (pane != null) {
					// The text is read before the click, which closes the box.
					String text = String.valueOf(pane.getMessage());
					AbstractButton b = button(w, button);
					assertNotNull("No button " + button, b);
					synchronized (w.getTreeLock()) {
						// the box has posted its shown event, which resets its answer, before the click is posted
					}
					click(b);
					return text;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No message box");
	}

	/** Answers the showing input box: types the text into its field and presses OK. */
	public void input(String text) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
				// getWantsInput tells the input box apart from a message box showing at the same
				// time.
				if (pane != null && pane.getWantsInput()) {
					// OptionPane.textField is the name the Swing option pane gives its input
					// field.
					type(w, "OptionPane.textField", text);
					press(w, "OK");
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No input box");
	}

	/** Whether the dialog is still showing, after the events so far. */
	public boolean showing(JDialog d) throws Exception {
		// Read on the event thread, after the events already queued have run.
		return edt(() -> d.isShowing());
	}

	/** The named component of the window (looked up on the event thread). */
	public Component field(Container c, String name) {
		try {
			return edt(() -> named(c, name));
		} catch (Exception x) {
			throw new IllegalStateException(x);
		}
	}

	/**
	 * A depth-first search that returns the first match in component order, or null.
	 */
	private static Component named(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (name.equals(child.getName()))
				return child;
			if (child instanceof Container) {
				Component found = named((Container) child, name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public void type(Container c, String name, String text) throws Exception {
		JTextComponent t = (JTextComponent) field(c, name);
		assertNotNull("No field " + name, t);
		edt(() -> {
			t.setText(text);
			return null;
		});
	}

	/** Selects the item of the named combo box that shows the text. */
	public void choose(Container c, String name, String item) throws Exception {
		JComboBox b = (JComboBox) field(c, name);
		assertNotNull("No combo box " + name, b);
		edt(() -> {
			// Selecting the item directly serves items that equal the text. The loop then serves
			// items that only show it; the last such match wins.
			b.setSelectedItem(item);
			for (int i = 0; i < b.getItemCount(); i++)
				if (item.equals(String.valueOf(b.getItemAt(i))))
					b.setSelectedIndex(i);
			return null;
		});
	}

	/** Selects a row of the named table. */
	public void select(Container c, String name, int row) throws Exception {
		JTable t = (JTable) field(c, name);
		assertNotNull("No table " + name, t);
		edt(() -> {
			// A row out of range throws IllegalArgumentException.
			t.setRowSelectionInterval(row, row);
			return null;
		});
	}

	/**
	 * Edits a cell of the named table, or of the table a named scroll pane shows, as a user does: its editor takes
	 * the text (a combo box picks the item that shows it), or (null) its check box is clicked.
	 */
	public void cell(Container c, String name, int row, int column, String text) throws Exception {
		Component f = field(c, name);
		JTable t = (JTable) (f instanceof JScrollPane ? ((JScrollPane) f).getViewport().getView() : f);
		assertNotNull("No table " + name, t);
		// The edit is posted rather than waited for, so a modal dialog it opens does not block
		// this thread.
		SwingUtilities.invokeLater(() -> {
			// When a cell is already being edited, that editor takes the text, whatever row and
			// column are given.
			if (!t.isEditing()) {
				t.changeSelection(row, column, false, false);
				t.editCellAt(row, column);
			}
			Component e = t.getEditorComponent();
			if (text == null)
				((AbstractButton) e).doClick();
			else if (e instanceof JComboBox) {
				JComboBox b = (JComboBox) e;
				for (int i = 0; i < b.getItemCount(); i++)
					if (text.equals(String.valueOf(b.getItemAt(i))))
						b.setSelectedIndex(i);
			} else
				((JTextComponent) e).setText(text);
			// A check box click (null) commits itself; any other edit is stopped here so the value
			// reaches the model.
			if (text != null && t.isEditing())
				t.getCellEditor().stopCellEditing();
		});
		// Returns once the edit has run, or once a modal loop is pumping the queue.
		edt(() -> null);
	}

	/** Right-clicks the row of the named table and picks the item of the menu that shows. */
	public void popup(Container c, String name, int row, String item) throws Exception {
		JTable t = (JTable) field(c, name);
		Rectangle r = t.getCellRect(row, 0, true);
		edt(() -> {
			// A popup-trigger press one pixel inside column 0 of the row. The menu must be showing
			// when dispatchEvent returns, because the search below does not wait.
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 1, r.y + 1, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		for (Window w : Window.getWindows())
			if (w.isShowing() && button(w, item) != null) {
				click(button(w, item));
				return;
			}
		throw new AssertionError("No menu item " + item);
	}

	/** Waits until the condition holds. */
	public void await(Callable<Boolean> condition) throws Exception {
		// About 10 s. The condition is then checked once more, so a late success still passes.
		for (int i = 0; i < 200 && !condition.call(); i++)
			Thread.sleep(50);
		assertTrue(condition.call());
	}

	/** Clicks the named button, check box or radio button of the window. */
	public void click(Container c, String name) throws Exception {
		AbstractButton b = (AbstractButton) field(c, name);
		assertNotNull("No button " + name, b);
		click(b);
	}

	/** Clicks the button with the text (OK, Cancel, Yes, No...). */
	public void press(Container c, String text) throws Exception {
		AbstractButton b = button(c, text);
		assertNotNull("No button " + text, b);
		click(b);
	}

	/** The requests the stand-in server logged, one line each. */
	public List<String> requests() throws IOException {
		// Empty until the server has written its log.
		return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
	}

	/** The logged request lines that start with REQUEST and the query name. */
	public List<String> requests(String query) throws IOException {
		List<String> found = new ArrayList<String>();
		for (String line : requests())
			if (line.startsWith("REQUEST " + query + " "))
				found.add(line);
		return found;
	}

	/** Runs on the event thread; a modal dialog the action opens does not block the caller. */
	private void click(AbstractButton b) throws Exception {
		// Posted, not waited for, so a modal dialog the click opens does not block the test
		// thread.
		SwingUtilities.invokeLater(() -> b.doClick());
		edt(() -> null);
	}

	private static <T> T edt(Callable<T> call) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		// A checked or unchecked exception from the call is rethrown on the caller's thread. An
		// Error reaches the caller wrapped by invokeAndWait.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Exception x) {
				failure[0] = x;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		// An unchecked cast: the caller's type must match what the call returns.
		return (T) result[0];
	}

	/** The button with the text, or null. */
	public static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
