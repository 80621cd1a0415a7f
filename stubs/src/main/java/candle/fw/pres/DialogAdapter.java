// Stand-in for the portal client's candle.fw.pres.DialogAdapter: an edit dialog. It owns a real JDialog (field
// dialog) with a client pane and a bar of buttons (flags: 1 OK, 2 Cancel, 4 Test, 8 Help) that call editOK,
// editCancel, editTest and editHelp. Before OK, the input verifiers of the enabled text fields (the panels'
// checks) must accept their values. render() and layout(true) show the dialog, modal as asked.
package candle.fw.pres;

import candle.fw.model.PBasedModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

public abstract class DialogAdapter extends PresentationAdapter {
	public static final int OK = 1;
	public static final int CANCEL = 2;
	public static final int TEST = 4;
	public static final int HELP = 8;

	/** The bar of the dialog's buttons. */
	public class ButtonPanel {
		private final JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		private final Map<Integer, JButton> buttons = new HashMap<Integer, JButton>();

		ButtonPanel(int flags) {
			add(flags, OK, "OK");
			add(flags, CANCEL, "Cancel");
			add(flags, TEST, "Test");
			add(flags, HELP, "Help");
		}

		private void add(int flags, final int flag, String text) {
			if ((flags & flag) == 0)
				return;
			JButton button = new JButton(text);
			button.setName(text);
			button.addActionListener(e -> press(flag));
			buttons.put(flag, button);
			bar.add(button);
		}

		public Component getComponent() {
			return bar;
		}

		public void setEnabled(int flag, boolean enabled) {
			JButton button = buttons.get(flag);
			if (button != null)
				button.setEnabled(enabled);
		}
	}

	protected JDialog dialog;
	protected Object appContext;
	private final JPanel clientPane = new JPanel(new BorderLayout());
	private final ButtonPanel buttonPanel;

	public DialogAdapter(Container owner, boolean modal, int buttons, boolean unused) {
		Window window = owner == null ? null
				: owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
		dialog = new JDialog(window, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				editCancel(new EditEvent(DialogAdapter.this));
			}
		});
		buttonPanel = new ButtonPanel(buttons);
		dialog.getContentPane().add(clientPane, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel.getComponent(), BorderLayout.SOUTH);
	}

	private void press(int flag) {
		EditEvent e = new EditEvent(this);
		if (flag == OK) {
			if (verify(clientPane))
				editOK(e);
		} else if (flag == CANCEL)
			editCancel(e);
		else if (flag == TEST)
			editTest(e);
		else
			editHelp(e);
	}

	/** Whether every enabled, showing text field of the container passes its input verifier. */
	private static boolean verify(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTextComponent && c.isEnabled() && c.isShowing()) {
				InputVerifier v = ((JComponent) c).getInputVerifier();
				if (v != null && !v.verify((JComponent) c))
					return false;
			}
			if (c instanceof Container && !verify((Container) c))
				return false;
		}
		return true;
	}

	public void editOK(EditEvent e) {
	}

	public void editCancel(EditEvent e) {
	}

	public void editHelp(EditEvent e) {
	}

	public void editTest(EditEvent e) {
	}

	public boolean updateClientFromModel(PBasedModel model) {
		return true;
	}

	public void updateModelFromClient(PBasedModel model) {
	}

	public void updateBackend() {
	}

	public Window getWindow() {
		return dialog;
	}

	public Object getComponent() {
		return dialog;
	}

	public JPanel getClientPane() {
		return clientPane;
	}

	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	public Object getEditAdapter(Object appContext) {
		return null;
	}

	public Navigator getNavigator() {
		return new Navigator();
	}

	public void setTitle(String title) {
		dialog.setTitle(title);
	}

	public void setResizable(boolean resizable) {
		dialog.setResizable(resizable);
	}

	public void setVisible(boolean visible) {
		dialog.setVisible(visible);
	}

	public void render() {
		dialog.validate();
	}

	/** Lays the dialog out and, when asked, shows it (a modal dialog returns when it is closed). */
	public void layout(boolean show) {
		if (dialog.getWidth() == 0)
			dialog.pack();
		if (show)
			dialog.setVisible(true);
	}

	/** Ends the dialog after OK or Cancel. */
	public void end() {
		cleanup();
		close();
	}

	public void close() {
		dialog.setVisible(false);
		dialog.dispose();
	}

	public void cleanup() {
	}

	public void dispose() {
		dialog.dispose();
	}
}
