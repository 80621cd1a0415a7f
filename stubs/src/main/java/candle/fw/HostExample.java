// The start: a short example that does the portal client's part and no more. It opens the workspace window
// showing the given rows, puts the TableAdapter in the context under -4301 as the portal does, creates the
// action's handler, prints what isEnabled answers and, when enabled, calls execute:
//
//   java -Dks3.server.data=DIR -cp target/ks3.jar candle.fw.HostExample <handler class> <action id>
//        [COLUMN=value ...] [-- COLUMN=value ...]
//
// Each COLUMN=value group is one row ("--" starts the next). The system property ks3.querytype gives the
// table's query type (-1021A, e.g. ks3.TK_Dataset) and ks3.table the table name of its columns (-16002).
// The navigator's selected managed system is the first row's ORIGINNODE.
//
// Its second mode does the situation editor's part for an action extension (SituationActionExtHandler):
//
//   java -Dks3.server.data=DIR -cp target/ks3.jar candle.fw.HostExample -situation <extension class>
//        <situation> <table> <node>[,<node>...] [<command>]
//
// It opens the action area of the situation on the table (its columns from the attribute catalogue), distributed
// to the nodes, whose edit model holds the command (-17009) when one is given; the extension adds its panel. Save
// takes the typed system command into the edit model or, when the extension's choice is selected, updates it from
// the extension, and prints "COMMAND <the edit model's command>".
package candle.fw;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PortalServer;
import candle.fw.pres.ActionExtHandlerAdapter;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.Navigator;
import candle.fw.pres.ResString;
import candle.fw.pres.Workspace;
import candle.fw.pres.adapters.PredicateTableAdapter;
import candle.fw.pres.adapters.TableAdapter;
import candle.fw.resources.KfwBundle;

import com.objectspace.jgl.Array;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class HostExample {
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: HostExample <handler class> <action id> [COLUMN=value ...] [-- COLUMN=value ...]");
			System.exit(8);
		}
		if (args[0].equals("-situation")) {
			ActionExtHandlerAdapter extension =
					(ActionExtHandlerAdapter) Class.forName(args[1]).getDeclaredConstructor().newInstance();
			situation(extension, args[2], args[3], args[4], args.length > 5 ? args[5] : null).addWindowListener(
					new java.awt.event.WindowAdapter() {
						public void windowClosed(java.awt.event.WindowEvent e) {
							System.exit(0);
						}
					});
			return;
		}
		Hashtable context = new Hashtable();
		Object[] targets = open(Arrays.asList(args).subList(2, args.length), context);
		ActionHandlerAdapter handler = (ActionHandlerAdapter) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		start(handler, context, targets, args[1]);
		// a dialog the handler left open keeps the example running until it is closed
		while (dialogShowing())
			Thread.sleep(200);
		System.exit(0);
	}

	/**
	 * Opens the workspace window showing the rows (COLUMN=value cells, "--" between rows), puts its table adapter
	 * in the context under -4301 and returns the rows, as the targets of an action.
	 */
	public static Object[] open(List<String> cells, Hashtable context) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Map<String, Integer> columns = new LinkedHashMap<String, Integer>();
		rows.add(new LinkedHashMap<String, String>());
		for (String cell : cells) {
			if (cell.equals("--")) {
				rows.add(new LinkedHashMap<String, String>());
				continue;
			}
			int eq = cell.indexOf('=');
			String column = cell.substring(0, eq);
			if (!columns.containsKey(column))
				columns.put(column, columns.size());
			rows.get(rows.size() - 1).put(column, cell.substring(eq + 1));
		}
		Array attributes = new Array();
		for (String column : columns.keySet()) {
			Attribute a = new Attribute();
			a.putProperty("-16002", System.getProperty("ks3.table", "TABLE"));
			a.putProperty("-16003", column);
			attributes.add(a);
		}
		PBasedTable table = new PBasedTable(attributes);
		String queryType = System.getProperty("ks3.querytype");
		if (queryType != null)
			table.putProperty("-1021A", queryType);
		Object[] targets = new Object[rows.size()];
		for (int r = 0; r < rows.size(); r++) {
			Object[] raw = new Object[columns.size()];
			for (Map.Entry<String, String> e : rows.get(r).entrySet())
				raw[columns.get(e.getKey())] = e.getValue();
			table.addRow(raw);
			targets[r] = new PBasedTable.Row(table, raw);
		}
		TableAdapter tableAdapter = new TableAdapter(table);
		new Workspace("Workspace", tableAdapter).show();
		context.put("-4301", tableAdapter);
		Navigator.setSelectedModel(selectedSystem(rows.get(0).get("ORIGINNODE")));
		return targets;
	}

	/** Prints whether the action is enabled on the targets and, when it is, executes it. */
	public static boolean start(ActionHandlerAdapter handler, Hashtable context, Object[] targets, String actionId) {
		Object[] parms = {actionId};
		boolean enabled = handler.isEnabled(context, targets, parms, 0);
		System.out.println("ENABLED " + enabled);
		if (enabled)
			handler.execute(context, targets, parms, 0);
		return enabled;
	}

	/**
	 * Opens the situation editor's action area for the extension: the situation on the table, distributed to the
	 * nodes (comma-separated), with the command when there is one. Save takes the typed system command, or the
	 * extension's when its choice is selected, into the edit model, prints its command and closes the editor.
	 */
	public static JFrame situation(final ActionExtHandlerAdapter extension, String name, String table, String nodes,
			String command) {
		final PBasedModel editModel = new PBasedModel();
		PBasedTable predicates = new PBasedTable(1, Attribute.getAttributesInGroup("ks3", "", table, false));
		PBasedModel situation = new PBasedModel();
		situation.putProperty("-1022", name);
		situation.putProperty("-1020", name);
		predicates.putProperty("-1001", situation);
		editModel.putProperty("-17023", new PredicateTableAdapter(predicates));
		Array distribution = new Array();
		for (String node : nodes.split(",")) {
			PBasedModel system = new PBasedModel();
			system.putProperty("-1020", node);
			distribution.add(system);
		}
		editModel.putProperty("-17005", distribution);
		editModel.putProperty("-17015", Boolean.valueOf(command == null));
		if (command != null)
			editModel.putProperty("-17009", command);

		ButtonGroup types = new ButtonGroup();
		JRadioButton systemCommand = new JRadioButton(KfwBundle.getBundle().getString("KFWc0132"), true);
		types.add(systemCommand);
		JPanel selection = new JPanel();
		selection.setLayout(new BoxLayout(selection, BoxLayout.X_AXIS));
		selection.setBorder(BorderFactory.createTitledBorder(KfwBundle.getBundle().getString("KFWc0130")));
		selection.add(systemCommand);
		JPanel actionArea = new JPanel(new java.awt.BorderLayout());
		final JTextField systemCommandText = new JTextField(30);
		systemCommandText.setName("SystemCommand");
		actionArea.add(systemCommandText, java.awt.BorderLayout.CENTER);
		ButtonGroup where = new ButtonGroup();
		JRadioButton byAgent = new JRadioButton(ResString.getString("ACTBYAGENT"), true);
		JRadioButton byServer = new JRadioButton(ResString.getString("ACTBYSERVER"));
		where.add(byAgent);
		where.add(byServer);
		JPanel editor = new JPanel();
		editor.setLayout(new BoxLayout(editor, BoxLayout.Y_AXIS));
		editor.add(selection);
		editor.add(actionArea);
		editor.add(byAgent);
		editor.add(byServer);

		Hashtable context = new Hashtable();
		context.put("editmodel", editModel);
		context.put("buttongroup", types);
		extension.execute(context, null, null, 0);
		final JFrame frame = new JFrame("Situation " + name);
		frame.getRootPane().putClientProperty("editmodel", editModel);
		frame.getContentPane().add(extension.getPanelExtension(editor), java.awt.BorderLayout.CENTER);
		JButton save = new JButton("Save");
		save.addActionListener(e -> {
			if (systemCommand.isSelected())
				editModel.putProperty("-17009", systemCommandText.getText());
			else
				extension.updateStateFromComponent();
			System.out.println("COMMAND " + editModel.getProperty("-17009"));
			frame.dispose();
		});
		frame.getContentPane().add(save, java.awt.BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(640, 420);
		frame.setVisible(true);
		extension.activate();
		if (command != null)
			extension.updateFromEditState();
		return frame;
	}

	/** The managed system of the node, as the navigator holds it: NODE, -1020 node and -1032 affinity. */
	private static PBasedModel selectedSystem(String node) {
		PBasedModel model = new PBasedModel();
		if (node == null)
			return model;
		model.putProperty("NODE", node);
		model.putProperty("-1020", node);
		Array systems = (Array) PortalServer.managedSystems(null).getProperty("-1043");
		for (int i = 0; i < systems.size(); i++) {
			PBasedTable.Row system = (PBasedTable.Row) systems.at(i);
			if (node.equals(system.getProperty("-1020")) && system.getProperty("-1032") != null)
				model.putProperty("-1032", system.getProperty("-1032"));
		}
		return model;
	}

	private static boolean dialogShowing() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return true;
		return false;
	}
}
