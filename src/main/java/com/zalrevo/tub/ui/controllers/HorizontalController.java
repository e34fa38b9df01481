package com.zalrevo.tub.ui.controllers;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalrevo.tub.core.datamodel.TripSchedule;
import com.zalrevo.tub.ui.R;
import com.zalrevo.tub.ui.RouteMapActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/************************************************************************************************************************
 * The HorizontalController class control the buttons representing times on the up HorizontalScrollView 
 ***********************************************************************************************************************/
public class HorizontalController {

	private RouteMapActivity activity;
	/**
	 * actualBtn is the highlighted time; oldBtn is the one highlighted before the last click, kept
	 * so revert() can step back once.
	 */
	private Button oldBtn,actualBtn;
	private HorizontalScrollView horizontalScrollView;
	private List<Button> listOfButtons;
	private int index;
	
	public HorizontalController(RouteMapActivity activity){
		this.activity=activity;
		horizontalScrollView = (HorizontalScrollView) activity.findViewById(R.id.timesHorizontalScrollView);
	}			
	
	/**
	 * show the up HorizontalScrollView on main activity 
	 */
	public void show(){
		horizontalScrollView.setVisibility(HorizontalScrollView.VISIBLE);
	}
	
	/**
	 * hide the up HorizontalScrollView on main activity
	 */
	public void hide(){
		horizontalScrollView.setVisibility(HorizontalScrollView.GONE);
	}
	
	/**
	 *  fill the HorizontalScrollView with the times buttons and all setting required for show correctly
	 * @param listTripSchedules	list of times to display
	 * @param index	actual time passing index
	 */
	public void setButtonsHorizontal(List<TripSchedule> listTripSchedules, int index){
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout l=new LinearLayout(activity);
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setLayoutParams(lp);
		// Kept for scrollToCenter(), which runs later from the posted Runnable.
		this.index=index;
		if (listTripSchedules!=null){
			int j=0;			
			// A null list leaves listOfButtons untouched, but the scroll view is still emptied
			// below.
			listOfButtons=new ArrayList<Button>();
			// The old buttons are gone, so neither may stay highlighted or be reverted to.
			actualBtn=null;
			oldBtn=null;
			for (final TripSchedule tripsch : listTripSchedules){
				final String trip_id=tripsch.getTripId();
				
				final Button button=(Button)View.inflate(activity, R.layout.times_button, null);
				// The tag holds the button's position in listOfButtons, which the click handler
				// passes to setSelected().
				button.setTag(j);
				// Buttons whose trip id is null get no click listener, so they cannot be selected
				// or load a trip.
				if (trip_id!=null)									
				button.setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						setSelected((Integer)button.getTag());	
						activity.getNewTripTask(trip_id);	//get new trip						
					}
				});
				
				int time = tripsch.getScheduleTimestamp();
				DecimalFormat fmt=new DecimalFormat("00");
				// The L suffix makes the product a long; an int seconds value times 1000 would
				// overflow int. getHours() and getMinutes() use the device's default time zone.
				Date date = new Date(time*1000L); // *1000 is to convert seconds to milliseconds
				String text = new StringBuilder().append(fmt.format(date.getHours())).append(":").append(fmt.format(date.getMinutes())).toString(); // 00:00
				button.setText(text);
				l.addView(button);
				// Only the button at index starts selected. If index matches no button, actualBtn
				// stays null.
				if (j==index) {button.setSelected(true); actualBtn=button;}				
				listOfButtons.add(button);
				j++;
			}		
		}					
		horizontalScrollView.removeAllViews();
		horizontalScrollView.addView(l);
		
		//scroll horizontally to the center of the horizontal list
		this.horizontalScrollView.post(new Runnable() {
		          @Override
		          public void run() {
		        	  scrollToCenter();                 	        	 
		          }
		 });	
	}
	
	/**
	 * scroll to the center of the elements of the horizontal list item
	 */
	private void scrollToCenter(){
	        if(listOfButtons!=null){
	        	int count = listOfButtons.size();
	            		            
	            if(index >= 0 && index < count){                
	                Button view = listOfButtons.get(index);
	                if(view != null){	                	
	                	int itemLeft =  view.getLeft();
	                	int itemWidth = view.getMeasuredWidth();
	                                    
	                	int scrollViewWidth = horizontalScrollView.getMeasuredWidth();
	                	if((scrollViewWidth > 0) && (itemWidth > 0)){
	                		int half = scrollViewWidth / 2;
	                    
	                		int left = (half - (itemWidth / 2));
	                    
	                		// Example: scroll view width 400, button width 80 at left 600 gives
	                		// half=200, left=160, requiredX=440. The button's centre (640) then
	                		// sits at 440+200.
	                		int requiredX = itemLeft - left;
	                    
	                		horizontalScrollView.scrollTo(requiredX, 0);
	                	}
	                }
	            }
	        }
	}
	
	/**
	 * set selected on HorizontalScrollView and selected the right backgound of time-button 
	 * so when a new request was sent for get time return to previous time 
	 * @param index time idex  
	 */
	private void setSelected(int index) {			
		if (listOfButtons!=null){
			int count = listOfButtons.size();
			
			if(index >= 0 && index < count){                
				Button view = listOfButtons.get(index);
				if(view != null){	
					// The previous button is cleared before the new one is highlighted, so tapping the
					// highlighted button keeps it highlighted. The previous one is then kept in
					// oldBtn for revert().
					if (actualBtn != null) actualBtn.setSelected(false);
					view.setSelected(true);
					oldBtn=actualBtn;
					actualBtn=view;
				}
			}
		}	
	}
	
	/**
	 * set previous selected time-button on HorizontalScrollView
	 */
	public void revert(){
		// revert() steps back only one level. Afterwards actualBtn equals oldBtn, so a second call
		// changes nothing. If oldBtn is null, no button stays highlighted.
		if (actualBtn != null) {actualBtn.setSelected(false);}
		if (oldBtn != null) oldBtn.setSelected(true);		
		actualBtn=oldBtn;
	}
	
}
