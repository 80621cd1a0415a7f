// Stand-in for the portal client's candle.kjr.panel.CPanel: a panel of named Swing components built from a
// plain-text panel definition, bound to a data pool and controlled by its handler.
//
// Definition format, one line a component, fields separated by tabs (lines starting with # are comments):
//   name   type   label   [parent]   [item|item|...]
// type is a javax.swing class name (JPanel, JLabel, JTextField, JTextArea, JCheckBox, JRadioButton, JComboBox,
// JList, JTable, JScrollPane, JTabbedPane, JButton, ...) or a full class name; parent names an earlier container
// (none: the panel itself); items fill a JComboBox or JList. A JPanel's label is its titled border, a tab's label
// its title only; text fields, combos, lists and scroll panes get their label beside them; radio buttons of one parent
// form one group. The line "handler <class name>" names the panel's handler.
package candle.kjr.panel;

import candle.fw.model.PBasedPanelDataPool;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class CPanel extends JPanel {
	private final Map<String, Component> components = new LinkedHashMap<String, Component>();
	private final Map<Container, ButtonGroup> radioGroups = new HashMap<Container, ButtonGroup>();
	private final Map<Container, Integer> rows = new HashMap<Container, Integer>();
	private CPanelHandler handler;
	private PBasedPanelDataPool pool;

	public CPanel(Reader definition) {
		super(new GridBagLayout());
		try (BufferedReader in = new BufferedReader(definition)) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				String[] f = line.split("\t");
				if (f[0].equals("handler"))
					handler = (CPanelHandler) Class.forName(f[1].trim()).getDeclaredConstructor().newInstance();
				else
					add(f[0], f[1], f.length > 2 ? f[2] : "", f.length > 3 ? f[3] : "", f.length > 4 ? f[4] : "");
			}
		} catch (IOException | ReflectiveOperationException x) {
			throw new IllegalArgumentException("Bad panel definition: " + x, x);
		}
		if (handler instanceof CPanelBaseHandler)
			((CPanelBaseHandler) handler).setPanel(this);
		if (handler != null) {
			handler.beforePanelBuilt(null);
			handler.afterPanelBuilt();
		}
	}

	private void add(String name, String type, String label, String parentName, String items)
			throws ReflectiveOperationException {
		Class<?> cls = Class.forName(type.indexOf('.') < 0 ? "javax.swing." + type : type);
		Component c = (Component) cls.getDeclaredConstructor().newInstance();
		c.setName(name);
		if (c instanceof AbstractButton)
			((AbstractButton) c).setText(label);
		else if (c instanceof JLabel)
			((JLabel) c).setText(label);
		else if (c instanceof JTextField)
			((JTextField) c).setColumns(20);
		else if (c instanceof JTextArea)
			((JTextArea) c).setRows(3);
		if (c instanceof JPanel) {
			((JPanel) c).setLayout(new GridBagLayout());
			if (label.length() > 0 && !(components.get(parentName) instanceof JTabbedPane))
				((JPanel) c).setBorder(BorderFactory.createTitledBorder(label));
		}
		if (items.length() > 0 && c instanceof JComboBox)
			for (String item : items.split("\\|"))
				((JComboBox) c).addItem(item);
		if (items.length() > 0 && c instanceof JList)
			((JList) c).setListData(items.split("\\|"));
		if (c instanceof JTextComponent)
			((JComponent) c).setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent field) {
					return handler == null || handler.checkValidity((JTextComponent) field);
				}
			});
		Container parent = parentName.length() == 0 ? this : (Container) components.get(parentName);
		if (parent instanceof JScrollPane)
			((JScrollPane) parent).setViewportView(c);
		else if (parent instanceof JTabbedPane)
			((JTabbedPane) parent).addTab(label, c);
		else if (parent instanceof JSplitPane)
			parent.add(c);
		else
			place(parent, c, label);
		if (c instanceof JRadioButton) {
			ButtonGroup group = radioGroups.get(parent);
			if (group == null)
				radioGroups.put(parent, group = new ButtonGroup());
			group.add((JRadioButton) c);
		}
		components.put(name, c);
	}

	/** Adds a component as the next row of a grid: beside its label, or across both columns. */
	private void place(Container parent, Component c, String label) {
		Integer row = rows.get(parent);
		rows.put(parent, row = row == null ? 0 : row + 1);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = row;
		gc.insets = new Insets(2, 4, 2, 4);
		gc.anchor = GridBagConstraints.WEST;
		boolean labelled = c instanceof JTextComponent || c instanceof JComboBox || c instanceof JList
				|| c instanceof JScrollPane;
		if (labelled && label.length() > 0) {
			parent.add(new JLabel(label), gc);
			gc.gridx = 1;
		} else {
			gc.gridwidth = 2;
		}
		gc.weightx = 1;
		gc.fill = c instanceof JPanel || c instanceof JScrollPane || c instanceof JTabbedPane
				|| c instanceof JSplitPane ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
		gc.weighty = gc.fill == GridBagConstraints.BOTH ? 1 : 0;
		parent.add(c, gc);
	}

	public Component getComponent(String name) {
		return components.get(name);
	}

	public Enumeration getComponentKeys() {
		return new Vector<String>(components.keySet()).elements();
	}

	public CPanelHandler getClassHandler() {
		return handler;
	}

	/** Binds the pool: the handler gets it, then the fields show the values the pool holds. */
	public void setData(PBasedPanelDataPool pool) {
		this.pool = pool;
		if (handler != null)
			handler.setData(pool);
		for (Map.Entry<String, Component> e : components.entrySet()) {
			String value = pool.getCurrentValue(e.getKey());
			if (value != null)
				setValue(e.getValue(), value);
		}
	}

	/** Takes the fields' values into the bound pool, then lets the handler complete them. */
	public void getData() {
		if (pool != null)
			for (Map.Entry<String, Component> e : components.entrySet()) {
				String value = getValue(e.getValue());
				if (value != null)
					pool.setCurrentValue(e.getKey(), value);
			}
		if (handler != null)
			handler.getData();
	}

	private static String getValue(Component c) {
		if (c instanceof JTextComponent)
			return ((JTextComponent) c).getText();
		if (c instanceof AbstractButton)
			return String.valueOf(((AbstractButton) c).isSelected());
		if (c instanceof JComboBox)
			return String.valueOf(((JComboBox) c).getSelectedItem());
		if (c instanceof JList)
			return String.valueOf(((JList) c).getSelectedValuesList());
		return null;
	}

	private static void setValue(Component c, String value) {
		if (c instanceof JTextComponent)
			((JTextComponent) c).setText(value);
		else if (c instanceof AbstractButton)
			((AbstractButton) c).setSelected(Boolean.parseBoolean(value));
		else if (c instanceof JComboBox)
			((JComboBox) c).setSelectedItem(value);
	}

	public void cleanup() {
		pool = null;
	}
}
