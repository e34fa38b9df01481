package com.zalrevo.tub.core.datamodel;

/**
 * A colour with its alpha and the stroke width a line is drawn with.
 */
public class RGBColor {

	private int r;
	private int g;
	private int b;
	private int alpha;
	private int stroke;

	public RGBColor(int r, int g, int b, int alpha, int stroke) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.alpha = alpha;
		this.stroke = stroke;
	}

	public int getR() {
		return r;
	}

	public int getG() {
		return g;
	}

	public int getB() {
		return b;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getStroke() {
		return stroke;
	}
}
