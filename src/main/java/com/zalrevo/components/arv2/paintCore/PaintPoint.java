/*
 * Draws augmented-reality labels for points onto a canvas and tracks which points are on screen. A
 * point's angle relative to the compass heading gives its y position across the display height,
 * and its lane gives its x position. When a lane is taken, a random free lane is chosen until the
 * label no longer overlaps another one. The shared list matrix holds the points currently shown:
 * processActualPoints repaints them and drops those that can no longer be drawn, and
 * processNewPoints draws and adds points not yet in it. allocPosition must run before any drawing,
 * because it sets the scaled sizes and the lane count.
 */
package com.zalrevo.components.arv2.paintCore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.zalrevo.components.arv2.ARActivity;
import com.zalrevo.components.arv2.ARController;
import com.zalrevo.components.arv2.R;
import com.zalrevo.components.arv2.objects.BitmapPoint;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaintPoint {

	/**
	 * Unscaled box width, height and gap; allocPosition multiplies each by ARActivity.DENSITY into
	 * boxw, boxh and margin.
	 */
	public static int _boxw = 250;
	public static int _boxh = 50;
	public static int _margin = 5;

	public static int boxw;
	public static int boxh;
	public static int margin;
	/**
	 * Number of lanes a label can occupy, set by allocPosition; these scaled values stay zero
	 * until it runs.
	 */
	public static int positions;

	/**
	 * distanceY is used by createBox as the density-scaled x offset of the name text.
	 */
	public static int distanceY = 18;
	public static int distanceX = 30;

    /**
     * Density-scaled offsets of the distance text in putDistance; distanceDescY is also the y
     * offset of the name text in createBox.
     */
    public static int distanceDescY = 60;
    public static int distanceDescX = 6;

    /**
     * When true, the drawing and collision code logs each step at verbose level.
     */
    public static  boolean showLog = false;

    public static boolean fakecompass = false;

	/**
	 * Lanes are counted across the display width: with width 1080 and DENSITY 3, positions = 1080
	 * / ((50 + 5) * 3) = 6.
	 */
	public static void allocPosition(){
		int width = ARActivity.activity.getWindowManager().getDefaultDisplay().getWidth();
		boxw = (int)(_boxw*ARActivity.DENSITY);
		boxh = (int)(_boxh*ARActivity.DENSITY);
		margin = (int)(_margin*ARActivity.DENSITY);
		positions = (int)(width/(( _boxh + _margin)*ARActivity.DENSITY ));
	}

	/**
	 * A point is added only if paintPoint actually drew it, and addObjectMatrix also refuses a
	 * second point with the same stop id.
	 */
	public static void processNewPoints(Canvas canvas, CopyOnWriteArrayList<BitmapPoint> matrix,CopyOnWriteArrayList<BitmapPoint> arPoints,double compass) {
		for(BitmapPoint point : arPoints){
			if(!matrix.contains(point)){
				boolean res = paintPoint(canvas, point, matrix,compass);
				if(res)
					addObjectMatrix(matrix, point);
			}
		}

	}

	/**
	 * Iterating a CopyOnWriteArrayList walks a snapshot, so points can be removed inside the loop;
	 * a point that is not drawn gets its lane reset to -1, so it picks a new random lane if it is
	 * drawn again.
	 */
	public static void processActualPoints(Canvas canvas, CopyOnWriteArrayList<BitmapPoint> matrix,double compass) {
		if(showLog)Log.v("matrix","check matrix lenght: "+matrix.size());
		if(showLog)Log.v("Check","Check position Array Start");
		for(BitmapPoint point : matrix){
            if(showLog)Log.v("....","...................");

			boolean res = paintPoint(canvas, point, matrix, compass);

			if( showLog) Log.v("Name","check Name: "+point.getStop().getName()+" :: "+point.getValH()+" "+point.getValV()+" :: "+ res+" :: "+point.getVerticalPosition() );

			if(!res){
				point.setVerticalPosition(-1);
				removeObjectMatrix(matrix,point);
			}
		}	

		if(showLog)Log.v("Check","Check position Array Finish");
	}

	/**
	 * Returns true only when the point lies within 45 degrees of the heading and a lane without
	 * overlap was found; in that case the point's lane and values are updated and its cached label
	 * is drawn.
	 */
	public static boolean paintPoint(Canvas canvas, BitmapPoint point,CopyOnWriteArrayList<BitmapPoint> matrix,double compass) {
	    Random random = new Random();

		double panoram;
		double valH;
		int interv = 35;
		double horizontal;
		boolean result = false;
		int height = ARActivity.activity.getWindowManager().getDefaultDisplay().getHeight();
		// normalize the angle relative to the compass into [0, 360]
		horizontal = point.getHorizontalAngle() - compass;
		// After both loops the angle is in [0, 360]; angles above 315 then become negative so
		// points just left of the heading stay near zero.
		while(horizontal < 0) {
		    horizontal += 360.0;
		}
        while(horizontal > 360) {
            horizontal -= 360.0;
        }
        if(horizontal > 315)
            horizontal -= 360.0;

		// Only points within 45 degrees of the heading are drawn; interv maps -35..35 onto
		// 0..panoram, so angles from 35 to 45 on either side land just outside it.
		if( ( horizontal < 45 && horizontal > -45) ){
			double y = 2*boxw;
			panoram = height + y;
			// With display height 1920 and boxw 250, panoram is 2420, so an angle of 0 gives 2420
			// * 35 / 70 = 1210 and -35 gives 0; the label is then drawn 2 * boxw above that value.
			valH = (panoram*(interv+horizontal))/(interv*2);

			valH = valH - boxw;
			// A lane of -1 means unassigned, so a random lane is picked first.
			int ap = point.getVerticalPosition();
			if(matrix != null){
                if(ap == -1){
                    ap = random.nextInt(positions);
                }
                // block marks each lane picked inside the loop; picking continues while a
                // collision remains, and the point is not drawn once every lane has been marked.
                int[] block = new int[positions];
                if(showLog)Log.v("Check","Check position");
                while(!checkAllPositions(block) && positions != 0 && checkExist(matrix, ap, (int)(valH-boxw) , point) ){
                    ap = random.nextInt(positions);
                    if(showLog)Log.v("check","check - Get new position: ["+positions+"] "+ap);
                    block[ap] = 1;
                }
                if(showLog)Log.v("Check","Check position Finish");
                if(checkAllPositions(block))
                    return false;
                point.setVerticalPosition(ap);
			}
			//put objects
			point.setVals( margin + boxh*point.getVerticalPosition() + margin*point.getVerticalPosition(),valH -  boxw);

			// The label bitmap is built once and cached on the point, so the name and distance are
			// not redrawn on later frames.
			if(point.getBox() == null){
				Bitmap img = createBox(point.getStop().getName());
				img = putDistance(img, ARController.processDistance(point.getDistance()));
				point.setBox(img);
			}
			Bitmap box = point.getBox();
			canvas.drawBitmap(box,(int)point.getValV(), (int)(valH - boxw),null);
			result = true;
		}
		return result;
	}

	/**
	 * Duplicates are detected by stop id, not by list membership.
	 */
	private static void addObjectMatrix(CopyOnWriteArrayList<BitmapPoint> matrix,BitmapPoint point) {
		for(BitmapPoint point2 : matrix){
			if(point2.getStop().getId().equals( point.getStop().getId() ) ){
				return ;
			}
		}
		matrix.add(point) ;
	}

	private static void removeObjectMatrix(	CopyOnWriteArrayList<BitmapPoint> matrix,BitmapPoint point) {
		if(matrix.contains(point))
			matrix.remove(point);
	}

	/**
	 * True when every slot is non-zero; an empty array counts as full.
	 */
	private static boolean checkAllPositions(int[] pos) {
		for(int i=0;i<pos.length;i++)
			if(pos[i] == 0)
				return false;
		return true;
	}

	/**
	 * Reports a collision when another stop's stored horizontal value w satisfies w <= posx <= w +
	 * boxw and that stop holds the same lane; entries with the new point's own stop id are
	 * skipped.
	 */
	private static boolean checkExist(CopyOnWriteArrayList<BitmapPoint> matrix,int ap,int posx,BitmapPoint newPoint) {
		if(showLog)Log.v("Find","check checkExists lenght: "+matrix.size());
		for(BitmapPoint point : matrix){
			if(point.getStop().getId().equals(newPoint.getStop().getId() ) )continue;
			int w = (int)point.getValH();
			if(showLog)Log.v("Find","check Find: "+w+" - "+posx+" - "+boxw+" :: "+ap+" "+point.getVerticalPosition() );
			if( w <= posx  && boxw+w>= posx  )
				if(point.getVerticalPosition() == ap){
					if(showLog)Log.v("Found","check Found colision "+newPoint.getStop().getName() +" to "+point.getStop().getName() );
					return true;
				}
		}
		return false;
	}

	/**
	 * Returns a 50 by 50 bitmap with a filled green circle touching all four edges.
	 */
	public static Bitmap createBall(){
		int pusx = 50;
		int pusy = 50;
		Bitmap map = Bitmap.createBitmap(pusx, pusy, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(map);
		Paint paint = new Paint();

		paint.setColor(Color.rgb(20, 129, 25));
		canvas.drawCircle(25f, 25f, 25f, paint);

		return map;
	}

	/**
	 * Copies bm onto a new bitmap of the same size and draws the distance text over it at size 9
	 * and density-scaled offsets; bm itself is not drawn on.
	 */
	public static Bitmap putDistance(Bitmap bm,String distance){

        float density = ARActivity.DENSITY;

        Bitmap map = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(map);

		//get box
		canvas.drawBitmap(bm, 0, 0,null);


		//set Distance in Box
		Bitmap txtDistance = drawText(distance,9,bm.getWidth(),bm.getHeight()-20);
		canvas.drawBitmap(txtDistance, (int)(distanceDescX*density) ,  (int)(distanceDescY*density) ,new Paint());

		return map;
	}

	/**
	 * Rotates about (height/2, height/2) into a square bitmap whose side is the source's width.
	 */
	private static Bitmap rotate(int degrees, Bitmap source) {
	    Bitmap targetBitmap = Bitmap.createBitmap(source.getWidth(), source.getWidth(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(targetBitmap);
	    Matrix matrix = new Matrix();
	    //apply rotation
	    matrix.setRotate(degrees,source.getHeight()/2,source.getHeight()/2);
	    canvas.drawBitmap(source, matrix, new Paint());
	    return targetBitmap;
	}

	/**
	 * Draws white text with its baseline 10 * density above the bottom edge, then returns the
	 * bitmap rotated 90 degrees; a null string draws no text.
	 */
	public static Bitmap drawText(String str,int size,int w,int h) {

		float density = ARActivity.DENSITY;

		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
	    Paint p = new Paint();
	    p.setColor(Color.rgb(255, 255, 255));
	    // text size in pixels
	    p.setTextSize((float) (size*density));
	    
	    String text = str != null ? str : "";
	    canvas.drawText(text, 0f, h - (10f*density), p);

	    return rotate(90, bm);
	}

	/**
	 * Builds the label from the ar_sign drawable, rotated 90 degrees into a bitmap with width and
	 * height swapped, then draws the name text at size 11 at density-scaled offsets.
	 */
	private static Bitmap createBox(String str) {
		BitmapDrawable draw = (BitmapDrawable)ARActivity.activity.getResources().getDrawable(R.drawable.ar_sign);
        float density = ARActivity.DENSITY;

        int bw = draw.getBitmap().getWidth();
		int bh = draw.getBitmap().getHeight();
		Bitmap mapDraw;
		int drawY =(int)(0*density) ;
		int drawX = (int)(0*density);

		Bitmap bm = Bitmap.createBitmap(bh, bw, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint paint = new Paint();

		if(draw != null){
			// rotate the sign by 90 degrees
			mapDraw = Bitmap.createBitmap(bh, bw, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(mapDraw);
			Matrix matrix = new Matrix();
			matrix.setRotate(90f,bh/2,bh/2);
			cv.drawBitmap(draw.getBitmap(), matrix, new Paint());

			canvas.drawBitmap(mapDraw, drawX, drawY, null);
		}

		Bitmap txtBitmap = drawText(str,11,bw,bh);
		canvas.drawBitmap(txtBitmap, (int)(distanceY*density), (int)(distanceDescY*density), null);
		return bm;

	}

}
