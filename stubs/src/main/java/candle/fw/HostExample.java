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
package candle.fw;

import candle.fw.model.Attribute;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTable;
import candle.fw.model.PortalServer;
import candle.fw.pres.ActionHandlerAdapter;
import candle.fw.pres.Navigator;
import candle.fw.pres.Workspace;
import candle.fw.pres.adapters.TableAdapter;

import com.objectspace.jgl.Array;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

public class HostExample {
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: HostExample <handler class> <action id> [COLUMN=value ...] [-- COLUMN=value ...]");
			System.exit(8);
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
