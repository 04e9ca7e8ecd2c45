/*
 * Stand-in for WindowBuilder's FocusTraversalOnArray helper, which no package registry serves.
 * Written from its callers: a focus traversal policy that walks the given components in array
 * order, forward and back, skipping those that cannot take focus.
 */
package org.eclipse.wb.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class FocusTraversalOnArray extends FocusTraversalPolicy {

	private final Component[] komponente;

	public FocusTraversalOnArray(Component[] komponente) {
		this.komponente = komponente;
	}

	private int indeks(Component c) {
		for (int i = 0; i < komponente.length; i++)
			if (komponente[i] == c)
				return i;
		return -1;
	}

	private static boolean prima(Component c) {
		return c.isFocusable() && c.isEnabled() && c.isVisible() && c.isDisplayable();
	}

	/** Walks from index start by korak (1 or -1), wrapping around, to the first component that can take focus. */
	private Component trazi(int start, int korak) {
		int n = komponente.length;
		for (int i = 0; i < n; i++) {
			Component c = komponente[((start + korak * i) % n + n) % n];
			if (prima(c))
				return c;
		}
		return null;
	}

	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent) {
		return trazi(indeks(aComponent) + 1, 1);
	}

	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent) {
		int i = indeks(aComponent);
		return trazi(i < 0 ? komponente.length - 1 : i - 1, -1);
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		return trazi(0, 1);
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		return trazi(komponente.length - 1, -1);
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {
		return getFirstComponent(aContainer);
	}
}
