package com.zalrevo.tub.ui.controllers;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevo.tub.core.datamanager.ScheduleManager;
import com.zalrevo.tub.core.datamodel.Schedule;
import com.zalrevo.tub.core.datamodel.ScheduleTime;
import com.zalrevo.tub.ui.R;
import com.zalrevo.tub.ui.utils.PopupManager;

import java.util.List;

/************************************************************************************************************************
 * The SchedulesController class control the content of sliding drawer Schedules area and display this area on sliding drawer 
 * content, the content displayed is a table of parametric rows.
 * 
 ***********************************************************************************************************************/
public class SchedulesController {
	
	private static final String TAG = "SchedulesController";

	private Activity activity;
	
	private ViewGroup slidingDrawerContent;
	private View scrollView;

	private View schedulesBody;
	/**
	 * True means the table must be reloaded on the next get().
	 */
	private boolean changed;
	private TextView infoTextView;
	private ProgressBar waitProgressBar;

	private String route_id;	

	private int direction_id;
	private int service_id;		
		
	public SchedulesController (Activity activity, ViewGroup slidingDrawerContent,String route_id,int direction_selected,int service_selected){
		
		this.activity=activity;
		this.slidingDrawerContent=slidingDrawerContent;
		this.route_id=route_id;
		this.direction_id=direction_selected;
		this.service_id=service_selected;
		// Starts true so the first get() always loads.
		this.changed=true;
		//create the main content of schedules controller
		schedulesBody = activity.getLayoutInflater().inflate(R.layout.schedules_body, null);
		waitProgressBar =(ProgressBar)schedulesBody.findViewById(R.id.waitProgressBar);
		infoTextView = (TextView)schedulesBody.findViewById(R.id.infoTextView);
		scrollView = schedulesBody.findViewById(R.id.tableScrollView);	
	}
	
	public void show(){
		slidingDrawerContent.removeAllViews();
		slidingDrawerContent.addView(schedulesBody);
	}
	
	/**
	 * call to the server  for get the schedules and show the progress and if there no schedules to display a about on info text box
	 * if changed is true is necessary to update the schedules table 
	 */
	public void get(){
		// When nothing changed since the last successful load, the existing table stays and no
		// request is made.
		if(changed)
			new GetScheduleTask().execute();
	}		
	
	/**
	 * This class represents a asynctask for get schedules 
	 * this asynctask display the progress bar at preexecute time and hide it and show the content
	 * at post execute time
	 */
	private class GetScheduleTask extends AsyncTask<Void,Void,List<Schedule>> {
		// The options this load is for; a change made while it runs keeps changed set.
		private int direction=direction_id, service=service_id;
		
		/**
		 * onPreExecute and onPostExecute run on the UI thread; only doInBackground runs off it and
		 * must not touch views.
		 */
		protected void onPreExecute() {
			waitProgressBar.setVisibility(View.VISIBLE);
			infoTextView.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
	     }

		protected List<Schedule> doInBackground(Void... unused) {
			Log.i(TAG,"GetScheduleTask - doInBackground()");
			List<Schedule> listSchedules=null;
				// A null route_id returns null, which onPostExecute shows as the no-connection
				// message.
				if (route_id!= null){
					// The locale's language code, e.g. "en", is passed to the server request.
					String lang=activity.getResources().getConfiguration().locale.getLanguage();
					listSchedules =  ScheduleManager.getSchedules(route_id,direction,service,lang);					   
			 }
			return listSchedules;
		}

		protected void onPostExecute(List<Schedule> listSchedules) {
			waitProgressBar.setVisibility(View.GONE);
			// null means the request failed and an empty list means no schedules. In both cases
			// changed stays true, so the next get() retries.
			if (listSchedules!=null)
				if(listSchedules.size()>0){
						// The table is made visible only for a non-empty result; otherwise it
						// stays hidden from onPreExecute.
						scrollView.setVisibility(View.VISIBLE);
						createScheduleView(listSchedules);							
						changed = direction!=direction_id || service!=service_id; //display correctly
					} else{
						infoTextView.setText(activity.getResources().getString(R.string.NO_SCHEDULE_INFORMATION));
						infoTextView.setVisibility(View.VISIBLE);
					}
				else {
					infoTextView.setText(activity.getResources().getString(R.string.POPUP_WARNING_NO_SERVER_CONNECTION));
					infoTextView.setVisibility(View.VISIBLE);
				}				
		}
	}	
	
	/**
	 * generate the view of schedules elements as list of linearlayouts one for schedule
	 * @param listSchedules	list of schedules to display
	 */
	private void createScheduleView(List<Schedule> listSchedules){
		LinearLayout tableBodyLinearLayout = (LinearLayout)scrollView.findViewById(R.id.tableBodyLinearLayout);
		// Cleared first so a reload replaces the previous table instead of appending to it.
		tableBodyLinearLayout.removeAllViews();		
			
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// Starts at 1, so the 1st, 3rd, ... schedule blocks get #F7F7F7 and the 2nd, 4th, ... get
		// #EEEEEE. Every row in a block shares its colour.
		int count=1;				
		for (Schedule schedule : listSchedules){
			
			LinearLayout tableRows=new LinearLayout(activity);
			tableRows.setOrientation(LinearLayout.VERTICAL);
			tableRows.setLayoutParams (params);
			
			int bgColor=Color.parseColor("#F7F7F7");
			if (count%2==0) bgColor=Color.parseColor("#EEEEEE") ;	
			
			// Order inside a block: stop name header, stop type header, then one row per time.
			createHeaderTitle(tableRows,schedule);
			createHeaderType(tableRows,schedule);
			createRows(tableRows,schedule,bgColor);				
			tableBodyLinearLayout.addView(tableRows);		
			count++;
		}
	}	
		
	/**
	 * create the list rows items one for each ScheduleTime 
	 * @param tableRows linear layout that represent a table in which place rows
	 * @param schedule 
	 * @param bgColor
	 */
	private void createRows(LinearLayout tableRows, Schedule schedule, int bgColor){
		// 30dp converted to pixels, e.g. 60 px at density 2.0.
		int  dim = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
		LinearLayout.LayoutParams 	params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dim,1);
		List<ScheduleTime> listTimes = schedule.getListTimes();
		
		if (listTimes != null){					
			for (ScheduleTime time : listTimes){						
				RelativeLayout rowRelativeLayout =(RelativeLayout) View.inflate(activity, R.layout.schedules_row, null);
				rowRelativeLayout.setLayoutParams(params);						
				rowRelativeLayout.setBackgroundColor(bgColor);
				
				TextView rowTextView = (TextView) rowRelativeLayout.findViewById(R.id.rowTextView);				
				String txt = time.getTime();			
				if(txt !=null)
					rowTextView.setText(txt);
				else
					rowTextView.setText("");				
				
				createRowException(rowRelativeLayout,time);
				
				tableRows.addView(rowRelativeLayout);
			}
		}
	}
	/**
	 * create the exception icon and set popup info at click
	 * @param rowRelativeLayout relative layout that represent row
	 * @param time
	 */
	private void createRowException(RelativeLayout rowRelativeLayout, ScheduleTime time){
		// Only rows with at least one exception get the icon and the popup click. The exception
		// texts are joined with no separator.
		List<String> listExceptions=time.getListOfExpections();						
		if (listExceptions!=null && listExceptions.size()>0){				
			final StringBuilder message=new StringBuilder();
			//create a list of expections
			for (String expection : listExceptions){
				message.append(expection);
			}
			ImageView imageView = (ImageView) rowRelativeLayout.findViewById(R.id.rowExceptionIcon);
			imageView.setVisibility(View.VISIBLE);						
			rowRelativeLayout.setOnClickListener(new View.OnClickListener() {						
				@Override
				public void onClick(View v) {
					PopupManager.showOneButtonInformationPopup(activity, message.toString());
				}
			});						
		}
	}
	
	/**
	 * create the title header 
	 * @param tableRows linear layout that represent a table in which place  header title
	 * @param schedule
	 */
	private void createHeaderTitle(LinearLayout tableRows,Schedule schedule){
		int dim = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, activity.getResources().getDisplayMetrics());
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dim,1);
		RelativeLayout headerRelativeLayout=(RelativeLayout)View.inflate(activity, R.layout.schedules_header, null);
		headerRelativeLayout.setLayoutParams(params);
		TextView headerTextView = (TextView)headerRelativeLayout.findViewById(R.id.headerTextView);
		//set text
		String txt=schedule.getScheduleStopName();
		if(txt!=null)
			headerTextView.setText(txt);
		else headerTextView.setText("");
		
		tableRows.addView(headerRelativeLayout);
	}
	/**
	 * create the type header 
	 * @param tableRows linear layout that represent a table in which place  header type
	 * @param schedule
	 */
	private void createHeaderType(LinearLayout tableRows,Schedule schedule){
		int dim = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics());
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dim,1);
		RelativeLayout headerTypeRelativeLayout=(RelativeLayout)View.inflate(activity, R.layout.schedules_headertype, null);			
		headerTypeRelativeLayout.setLayoutParams(params);			
		TextView headerTypeTextView = (TextView)headerTypeRelativeLayout.findViewById(R.id.headerTypeTextView);
		//set text
		int stopType=schedule.getScheduleStopType();
		headerTypeTextView.setText(getScheduleTypeName(stopType));			
		tableRows.addView(headerTypeRelativeLayout);
	}
	
	/**
	 * get name type
	 * @param stopType
	 * @return
	 */
	private String getScheduleTypeName(int stopType){
		// Stop types other than 1..3 get an empty label.
		String txt="";
		switch (stopType) {
			case 1:txt=activity.getResources().getString(R.string.LABEL_DEPARTURE);break;
			case 2: txt=activity.getResources().getString(R.string.LABEL_DEPARTURE_ARRIVE);break;
			case 3:txt=activity.getResources().getString(R.string.LABEL_ARRIVE);break;
			
			default:
				break;
		}
		return txt;
	}
	/**
	 * The setters only record the value and set the flag; the table reloads on the next get().
	 */
	public void setDirection(int direction){
		direction_id=direction;
		changed=true;
	}
	public void setService(int daysService){
		service_id=daysService;
		changed=true;
	}
	
}
