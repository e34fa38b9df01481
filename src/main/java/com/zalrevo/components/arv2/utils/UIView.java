/*
 * Switches a container between the camera view and the list and map layouts. Each switch first
 * clears drawable callbacks and listeners from the old subtree with unbindDrawables, then removes
 * all children and adds the new view.
 */
package com.zalrevo.components.arv2.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalrevo.components.arv2.CameraView;
import com.zalrevo.components.arv2.R;

public class UIView {

	public static void changeToCam(Activity act,ViewGroup p){
		unbindDrawables(p,true);
		p.removeAllViews();
		CameraView cView = new CameraView(act);
		p.addView(cView);
	}

	public static void changeToListView(Activity act,ViewGroup p){
		unbindDrawables(p,true);
		p.removeAllViews();

        // Inflating with a null parent means the layout's own root layout parameters are not
        // applied.
        ViewGroup v = (ViewGroup)act.getLayoutInflater().inflate(R.layout.ar_listview, null);
		p.addView(v);
	}

	public static void changeToMapView(Activity act,ViewGroup p){
		unbindDrawables(p,true);
		p.removeAllViews();

		ViewGroup v = (ViewGroup)act.getLayoutInflater().inflate(R.layout.ar_mapview, null);
		p.addView(v);
	}


	/**
	 * Children are cleared before their parent; skipMe keeps the root's children and adapter in
	 * place, while the child views lose their listeners, adapters or children.
	 */
	public static void unbindDrawables(View view,boolean skipMe) {
		if(view != null) {
			view.destroyDrawingCache();
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
				view.setOnClickListener(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i), false);
				}
				if (!skipMe) {
					if(view instanceof AdapterView){
						((AdapterView)view).setOnItemClickListener(null);
						((AdapterView)view).setAdapter(null);
					}else{
						view.setOnClickListener(null);
						((ViewGroup) view).removeAllViews();
					}
				}
			}
		}
	}
}
