/*
 * Connects the list view inside the given layout to the shared controller's bitmap points through
 * ListPointAdapter, with RouteOnItemClickListener handling taps. The adapter keeps the list object
 * it gets at construction. processData should have run first, otherwise the adapter is given null.
 * refresh then redraws the rows after later processData calls refill that same list.
 */
package com.zalrevo.components.arv2;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalrevo.components.arv2.list.ListPointAdapter;
import com.zalrevo.components.arv2.list.RouteOnItemClickListener;

public class ListController {

    private Activity activity;
    private RelativeLayout layout;
    private ListView listView;
    private ListPointAdapter routesAdapter;

    public ListController(Activity activity, RelativeLayout layout) {
        this.layout = layout;
        this.activity = activity;

        listView = (ListView) layout.findViewById(R.id.listView);
        RouteOnItemClickListener clickListener = new RouteOnItemClickListener(activity);
        listView.setOnItemClickListener(clickListener);

        routesAdapter = new ListPointAdapter(activity.getApplicationContext(), R.layout.ar_scrollitem, ARController.getInstance().getBitmapPoint());
        listView.setAdapter(routesAdapter);
        listView.setVisibility(View.VISIBLE);

    }

    /**
     * Redraws the rows from the points of the last processData, which refills the same list.
     */
    public void refresh() {
        routesAdapter.notifyDataSetChanged();
    }
}
