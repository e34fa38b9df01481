/*
 * Pairs a stop with its distance, horizontal angle and icon, and keeps the views that show it. It
 * also keeps a ring of up to ten (v, h) pairs: setVals stores a pair and refreshes their means,
 * getValV and getValH return those means, and reset drops the stored pairs.
 */
package com.zalrevo.components.arv2.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public class BitmapPoint {
	PointMap stop;
	double distance;
	double horizontalAngle;
	BitmapDrawable drawable;
	private View scrollContent;

	double compass;

	private boolean invalidate;
	private ImageView img;
	private Bitmap box;
	private int verticalPosition;

	/**
	 * Ring buffers for v and h, created on the first setVals call and set back to null by reset.
	 */
	double[] cacheV = null;
	double[] cacheH = null;
	
	/**
	 * max is the ring size, buf the number of filled slots and pos the slot the next pair is
	 * written to.
	 */
	int max=10;
	int buf=0;
	int pos=0;
	

	double _valV=0; 
	double _valH=0;

	public BitmapPoint(PointMap stop, double distance, double horizontalAngle,
			BitmapDrawable drawable) {
		this.stop = stop;
		this.distance = distance;
		this.horizontalAngle = horizontalAngle;
		this.drawable = drawable;
		// Stays -1 until setVerticalPosition is called.
		this.verticalPosition = -1;
		
	}

	public int getVerticalPosition() {
		return verticalPosition;
	}

	public void setVerticalPosition(int verticalPosition) {
		this.verticalPosition = verticalPosition;
	}

	public Bitmap getBox() {
		return box;
	}

	public void setBox(Bitmap box) {
		this.box = box;
	}

	public PointMap getStop() {
		return stop;
	}

	public void setStop(PointMap stop) {
		this.stop = stop;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getHorizontalAngle() {
		return horizontalAngle;
	}

	public void setHorizontalAngle(double horizontalAngle) {
		this.horizontalAngle = horizontalAngle;
	}

	public BitmapDrawable getDrawable() {
		return drawable;
	}

	public void setDrawable(BitmapDrawable drawable) {
		this.drawable = drawable;
	}

	public View getScrollContent() {
		return scrollContent;
	}

	public void setScrollContent(View scrollContent) {
		this.scrollContent = scrollContent;
	}

	public double getCompass() {
		return compass;
	}

	public void setCompass(double compass) {
		this.compass = compass;
	}

	public boolean isInvalidate() {
		return invalidate;
	}

	public void setInvalidate(boolean invalidate) {
		this.invalidate = invalidate;
	}

	public ImageView getImg() {
		return img;
	}

	public void setImg(ImageView img) {
		this.img = img;
	}
	
	/**
	 * The arrays are dropped, so the next setVals starts from one sample instead of mixing in the
	 * old ones.
	 */
	public void reset(){
		
		 cacheV = null;
		 cacheH = null;
			
		 buf=0;
		 pos=0;
	}

	/**
	 * With max 10, the eleventh pair overwrites slot 0 while buf stays at 10, so the mean always
	 * covers the latest ten pairs.
	 */
	public void setVals(double v,double h){
		
		if ( cacheV==null) cacheV = new double[max];
		if ( cacheH==null) cacheH = new double[max]; 
		
		cacheV[pos]=v;
		cacheH[pos]=h;
		
		
		if(buf<max) buf++;
		pos++;
		
		if (pos==max)pos=0;
		
		average();
		
	
		
	}
	/**
	 * Computes the arithmetic mean of the buf stored pairs: 2, 4 and 9 give 5.
	 */
	private void average(){
		
		this._valV=0;
		this._valH=0;
	
		for (int i=0; i<buf;i++){
			_valV += cacheV[i];
			_valH += cacheH[i];
			
		
		}
		_valH = (_valH/buf);
		_valV = (_valV/buf);
		
	}

	/**
	 * reset does not clear the means, so they keep their last value until the next setVals call.
	 */
	public double getValV() {
		return _valV;
	}

	public double getValH() {
		return _valH;
	}

}
