/*
 * Shows a list of BitmapPoint objects, one inflated row each, with the stop name, a formatted
 * distance and an image. The adapter reads the same list it was given, and each call to getView
 * stores the row and its ImageView back on the point it shows.
 */
package com.zalrevo.components.arv2.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevo.components.arv2.ARController;
import com.zalrevo.components.arv2.R;
import com.zalrevo.components.arv2.objects.BitmapPoint;

import java.util.List;

public class ListPointAdapter extends ArrayAdapter<BitmapPoint> {
	private List<BitmapPoint> points;
	private int layout;
    

	public ListPointAdapter(Context context, int resource,
			List<BitmapPoint> obj) {
		super(context, resource, obj);

		this.layout = resource;
		this.points = obj;

	}


	/**
	 * Counts the list passed in, so items added to that list are picked up the next time the list
	 * asks for its size.
	 */
	public int getCount() {
		return this.points.size();
	}

	@Override
	public BitmapPoint getItem(int index) {
		return this.points.get(index);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A row is inflated only when there is no recycled view; attachToRoot is false because the
		// list attaches the row itself.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(layout, parent, false);
		}

		BitmapPoint point = getItem(position);
		point.setScrollContent(row);
	
		
		// Every field is set again, so a recycled row keeps nothing of its earlier point; a stop
		// with no name shows an empty label.
		if (point != null) {

			TextView lbl1 = (TextView) row.findViewById(R.id.label1);
			lbl1.setText(point.getStop().getName());
			TextView lbl2 = (TextView) row.findViewById(R.id.label2);
			lbl2.setText(ARController.processDistance(point.getDistance()));

			ImageView img = (ImageView) row.findViewById(R.id.compass);
			img.setImageDrawable(point.getDrawable());
			// After recycling, the same ImageView can also still be held by the point that used
			// this row before.
			point.setImg(img);
		}

		return row;
	}
	
	
}
