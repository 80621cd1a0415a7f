// The stand-in portal server, behind RequestFactory, PBasedRequest, ManagedSystemListHelper and the Attribute
// catalogue. It logs each executed request as one line, "REQUEST <name> <CONSTRAINT>=<value> ...", on standard
// output and, when the system property ks3.server.log names a file, appended to that file. It answers from the
// folder named by the system property ks3.server.data:
// - <name>.txt answers the query <name>: tab-separated, the first line the column names, then one line a row. Cells
//   are Strings; a column named NAME:int holds Integers under the name NAME (NAME:long Longs, NAME:short Shorts).
//   Only the rows where every column that has a constraint's name holds that constraint's value are kept. No file:
//   an empty table.
// - MANAGEDSYSTEMS.txt lists the managed systems: columns -1020 (node) and -1032 (affinity), and GROUP (the
//   managed-system group it belongs to) where a group's systems are asked for.
// - ATTRIBUTES.txt is the attribute catalogue: one row an attribute, its columns named by the property ids
//   (-16002 table, -16003 column, -16009 caption, -16005 type, ...); an empty cell sets no property. A -16015
//   (enumeration) or -16016A (validators) cell holds name=value pairs separated by |.
package candle.fw.model;

import com.objectspace.jgl.Array;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class PortalServer {
	public static synchronized void log(String line) {
		System.out.println(line);
		String file = System.getProperty("ks3.server.log");
		if (file != null) {
			try (Writer out = new FileWriter(file, StandardCharsets.UTF_8, true)) {
				out.write(line + System.lineSeparator());
			} catch (IOException x) {
				x.printStackTrace();
			}
		}
	}

	/** The rows of the file that answers the query, kept where they match the constraints. */
	static PBasedTable query(String name, PropertySet constraints) {
		PBasedTable file = read(name);
		PBasedTable answer = new PBasedTable(file.getColumns());
		for (int r = 0; r < file.getRowCount(); r++) {
			boolean keep = true;
			for (int c = 0; c < file.getColumnCount(); c++) {
				Object wanted = constraints.getProperty(file.getColumnName(c));
				if (wanted != null && !wanted.toString().equals(String.valueOf(file.getCell(r, c))))
					keep = false;
			}
			if (keep)
				answer.addRow(file.getRow(r));
		}
		return answer;
	}

	/** The managed systems (of the group, when one is named) as a model whose -1043 is an Array of PropertySets. */
	public static PBasedModel managedSystems(String group) {
		PropertySet constraints = new PropertySet();
		if (group != null)
			constraints.putProperty("GROUP", group);
		PBasedTable systems = query("MANAGEDSYSTEMS", constraints);
		Array list = new Array();
		for (int r = 0; r < systems.getRowCount(); r++)
			list.add(new PBasedTable.Row(systems, systems.getRow(r)));
		PBasedModel model = new PBasedModel();
		model.putProperty("-1043", list);
		return model;
	}

	/** The attributes of the catalogue that describe the table's columns. */
	static Array attributes(String table) {
		PBasedTable catalogue = read("ATTRIBUTES");
		Array attributes = new Array();
		for (int r = 0; r < catalogue.getRowCount(); r++) {
			Attribute a = new Attribute();
			for (int c = 0; c < catalogue.getColumnCount(); c++) {
				String id = catalogue.getColumnName(c);
				Object value = "".equals(catalogue.getCell(r, c)) ? null : catalogue.getCell(r, c);
				if (value != null && (id.equals("-16015") || id.equals("-16016A")))
					value = pairs(value.toString(), id.equals("-16015"));
				if (value != null)
					a.putProperty(id, value);
			}
			if (table.equals(a.getProperty("-16002")))
				attributes.add(a);
		}
		return attributes;
	}

	private static PropertySet pairs(String cell, boolean enumeration) {
		PropertySet set = new PropertySet();
		for (String pair : cell.split("\\|")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? pair : pair.substring(eq + 1);
			set.putProperty(name, enumeration ? new Attribute.EnumPair(name, value) : value);
		}
		return set;
	}

	/** The table in the data folder's file <name>.txt, or an empty one. */
	private static PBasedTable read(String name) {
		Array columns = new Array();
		PBasedTable table = new PBasedTable(columns);
		String folder = System.getProperty("ks3.server.data");
		File file = folder == null ? null : new File(folder, name + ".txt");
		if (file == null || !file.isFile())
			return table;
		try {
			List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			if (lines.isEmpty())
				return table;
			String[] names = lines.get(0).split("\t", -1);
			for (String column : names) {
				Attribute a = new Attribute();
				a.putProperty("-16002", name);
				a.putProperty("-16003", column.replaceFirst(":(int|long|short)$", ""));
				columns.add(a);
			}
			for (String line : lines.subList(1, lines.size())) {
				if (line.length() == 0)
					continue;
				String[] cells = line.split("\t", -1);
				Object[] row = new Object[names.length];
				for (int c = 0; c < names.length && c < cells.length; c++)
					row[c] = names[c].endsWith(":int") ? (Object) Integer.valueOf(cells[c].trim())
							: names[c].endsWith(":long") ? (Object) Long.valueOf(cells[c].trim())
							: names[c].endsWith(":short") ? (Object) Short.valueOf(cells[c].trim()) : cells[c];
				table.addRow(row);
			}
		} catch (IOException x) {
			x.printStackTrace();
		}
		return table;
	}
}
