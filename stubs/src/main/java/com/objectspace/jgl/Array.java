// Stand-in for com.objectspace.jgl.Array, from the JGL library the portal client ships: a growable array.
package com.objectspace.jgl;

import java.util.Enumeration;
import java.util.Vector;

public class Array {
	private final Vector<Object> items = new Vector<Object>();

	public void add(Object item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}

	public Object at(int index) {
		return items.get(index);
	}

	public Enumeration elements() {
		return items.elements();
	}
}
