package com.zalrevo.tub.ui.controllers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalrevo.tub.core.datamodel.RouteOptions;
import com.zalrevo.tub.core.utils.Constants;
import com.zalrevo.tub.ui.R;

/************************************************************************************************************************
 * The OptionsController class control the content of sliding drawer options area and display this area on sliding drawer content
 ***********************************************************************************************************************/
public class OptionsController {

	private Activity activity;
	private View optionsView;

	private Button weekdayBtn, saturdayBtn, sundayBtn; 
	private Button directionNormalBtn,directionReturnBtn;
	private RouteOptions routeOptions;
	
	/**
	 * The _old fields keep the previous value for revert(). They are updated only when a value
	 * actually changes, and start at 0.
	 */
	private int direction_id,direction_id_old;
	private int service_id,service_id_old;

	/**
	 * Set whenever direction or service changes, and cleared once setRouteOptions has taken the
	 * loaded options.
	 */
	private boolean changed;

	private ViewGroup content;
	
	private SchedulesController schedulesController;
	
	public int getDirection(){
		return direction_id;		
	}
	
	public int getService(){
		return service_id;	
	}
	
	public OptionsController(Activity activity, ViewGroup slidingDrawerContent,
			SchedulesController schedulesController,int direction_selected,int	service_selected){
		this.activity=activity;
		this.content=slidingDrawerContent;
		this.schedulesController=schedulesController;
		this.direction_id=direction_selected;
		this.service_id=service_selected;
		changed=false;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	  	optionsView = activity.getLayoutInflater().inflate(R.layout.slidingdrawer_options, null);
	  	optionsView.setLayoutParams(lp);
	  	// Both setup methods highlight the day and direction passed in.
	  	setDaysButtons();
	  	setDirectionsButtons();
	}
	
	public void show(){
		content.removeAllViews();
		content.addView(optionsView);
	}
	
	private void setSelectedDaysButtons(boolean weekday,boolean saturday, boolean sunday){
		weekdayBtn.setSelected(weekday);
		saturdayBtn.setSelected(saturday);
		sundayBtn.setSelected(sunday);
	}
	
	private void setSelectedDirectionButtons(boolean driection_normal,boolean direction_return){
		directionNormalBtn.setSelected(driection_normal);
		directionReturnBtn.setSelected(direction_return);
	}
	
	private void setDaysButtons(){
		weekdayBtn = (Button) optionsView.findViewById(R.id.weekdayButton);
		saturdayBtn = (Button) optionsView.findViewById(R.id.saturdayButton);
		sundayBtn = (Button) optionsView.findViewById(R.id.sundayButton);
		
		//default
		setSelectedDaysButtons(service_id==Constants.SERVICE_WEEKDAY,service_id==Constants.SERVICE_SATURDAY,service_id==Constants.SERVICE_SUNDAY);
		
		weekdayBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {					
				setService(Constants.SERVICE_WEEKDAY);					
			}
		});
		
		saturdayBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {					
				setService(Constants.SERVICE_SATURDAY);					
			}
		});
		
		sundayBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {					
				setService(Constants.SERVICE_SUNDAY);					
			}
		});	
	}
	
	private void setDirectionsButtons(){
		directionNormalBtn = (Button) optionsView.findViewById(R.id.directionNormalButton);
		directionReturnBtn = (Button) optionsView.findViewById(R.id.directionReturnButton);
		
		//default
		setSelectedDirectionButtons(direction_id!=Constants.DIRECTION_RETURN,direction_id==Constants.DIRECTION_RETURN);
		
		directionNormalBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {					
				setDirection(Constants.DIRECTION_NORMAL);
			}
		});
		
		directionReturnBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {					
				setDirection(Constants.DIRECTION_RETURN);
			}
		});
	}
	
	private void setDirection(int direction){
		// Choosing the current direction again is a no-op, so the old value and the changed flag
		// are untouched.
		if (direction!=direction_id){
			direction_id_old=direction_id;
			direction_id = direction;		
			changed=true;
			//set to schedule controller
			schedulesController.setDirection(direction_id);			
			// Any value other than DIRECTION_RETURN highlights the normal direction.
			if(direction_id==Constants.DIRECTION_RETURN) setSelectedDirectionButtons(false,true);				
			else setSelectedDirectionButtons(true,false);
		}
	}
	
	private void setService(int indexService){
		// Until setRouteOptions() has supplied options, any day choice disables every day and
		// direction button.
		if (routeOptions!=null)				
			switch (indexService) {
				case Constants.SERVICE_WEEKDAY:
					setSelectedDaysButtons(true,false,false);
					// Each day enables only the directions that the route runs on that day.
					setDirectionsEnabled(routeOptions.isDirectionNormalWeekday(),routeOptions.isDirectionReturnWeekday());
					setServiceParams(Constants.SERVICE_WEEKDAY);
					break;				
				case Constants.SERVICE_SATURDAY:
					setSelectedDaysButtons(false,true,false);
					setDirectionsEnabled(routeOptions.isDirectionNormalSaturday(),routeOptions.isDirectionReturnSaturday());
					setServiceParams(Constants.SERVICE_SATURDAY);
					break;
				case Constants.SERVICE_SUNDAY:
					setSelectedDaysButtons(false,false,true);
					setDirectionsEnabled(routeOptions.isDirectionNormalSunday(),routeOptions.isDirectionReturnSunday());
					setServiceParams(Constants.SERVICE_SUNDAY);
					break;				
				// Codes other than the three services, such as the initial 0 in service_id_old, change
				// nothing.
				default:
					break;
			}
		else 
		{
			//all route options disabled
			setDirectionsEnabled(false, false);
			setDaysEnabled(false, false, false);
		}
				
	}	
	
	private void setServiceParams(int service){
		if(service!=service_id){
			service_id_old=service_id;
			service_id=service;
			changed=true;
			//set to schedule controller
			schedulesController.setService(service_id);
		}		
	}
	
	public String getDirectionName(){			
		return (direction_id==Constants.DIRECTION_RETURN)? activity.getResources().getString(R.string.BUTTON_DIRECTION_RETURN):
			activity.getResources().getString(R.string.BUTTON_DIRECTION_NORMAL);
	}
	
	public String getServiceName(){		
		return (service_id==Constants.SERVICE_SATURDAY)? activity.getResources().getString(R.string.LABEL_SATURDAYS):
			(service_id==Constants.SERVICE_SUNDAY)? activity.getResources().getString(R.string.LABEL_SUNDAYS_HOLIDAYS):
				activity.getResources().getString(R.string.LABEL_WEEKDAYS);
	}
	
	/**
	 *  revert to previous daysService and direction 
	 */
	public void revert(){
		// Before any options are loaded and if the direction never changed, direction_id_old is
		// 0, so revert selects the normal direction.
		setDirection(direction_id_old);	
		setService(service_id_old);
	}
	
	/**
	 *  return if  DaysService or direction parameters are changes
	 */
	public boolean isChanged(){		
			return changed;			
	}
	
	/**
	 * set directions buttons enabled
	 * @param direction_normal
	 * @param direction_return
	 */
	private void setDirectionsEnabled(boolean direction_normal, boolean direction_return){
		directionNormalBtn.setEnabled(direction_normal);
		directionReturnBtn.setEnabled(direction_return);
	}
	
	/**
	 * set days buttons enabled 
	 * @param weekday
	 * @param saturday
	 * @param sunday
	 */
	private void setDaysEnabled(boolean weekday, boolean saturday, boolean sunday){
		weekdayBtn.setEnabled(weekday);
		saturdayBtn.setEnabled(saturday);
		sundayBtn.setEnabled(sunday);
	}
	
	public void setRouteOptions(RouteOptions routeOptions){
		if (routeOptions!=null){
			this.routeOptions=routeOptions;			
			
			// Day buttons are enabled from the route. setDirection and setService then push any
			// differing ids to schedulesController; these are loaded, so changed is cleared.
			setDaysEnabled(routeOptions.isServiceWeekday(), routeOptions.isServiceSaturday(), routeOptions.isServiceSunday());
			
			setDirection(routeOptions.getDirectionId());	
			// setService runs last, so the enabled direction buttons reflect the route's own
			// service.
			setService(routeOptions.getServiceId());	
			changed=false;
			// revert() returns to these loaded options.
			direction_id_old=direction_id;
			service_id_old=service_id;
		}
		
				
	}
	
}
