/*
 * Paints an antialiased filled oval across the whole panel in the colour it holds. The panel is
 * left non-opaque, so the parent's background shows around the circle.
 */
package rs.co.cybelio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Small panel painting a filled circle in its colour: green while connected, red otherwise.
 */
public class MojCircle extends JPanel {

	private static final long serialVersionUID = 3409116212386315212L;
	private Color boja;

	public MojCircle(int width, int height, Color boja) {
		this.boja = boja;
		setPreferredSize(new Dimension(width, height));
		setOpaque(false);
	}

	/**
	 * Stores the colour without repainting; the new colour appears on the next paint.
	 */
	public void setBoja(Color boja) {
		this.boja = boja;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(boja);
		// Width and height less one keep the oval's edge inside the panel's bounds.
		g2d.fillOval(0, 0, getWidth() - 1, getHeight() - 1);
	}
}
