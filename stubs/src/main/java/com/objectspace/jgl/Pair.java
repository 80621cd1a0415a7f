// Stand-in for com.objectspace.jgl.Pair, from the JGL library the portal client ships: two objects.
package com.objectspace.jgl;

public class Pair {
	public Object first;
	public Object second;

	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}
}
