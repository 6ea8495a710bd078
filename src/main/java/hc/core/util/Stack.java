/*
 * A last-in, first-out stack on a Vector; pop on an empty stack throws, because lastElement has no
 * element.
 */
package hc.core.util;

import java.util.Vector;

public class Stack {
	private final Vector v;

	public Stack(int initSize) {
		v = new Vector(initSize);
	}

	public void push(Object o) {
		v.addElement(o);
	}

	public Object pop() {
		final Object o = v.lastElement();
		v.removeElementAt(v.size() - 1);
		return o;
	}

	public int size() {
		return v.size();
	}
}
