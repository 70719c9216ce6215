/*
 * Holds one day of a trip plan: its date strings, city id, recommendation tip, ordered POI list
 * and city info list. standDay turns the stored currentDay text into a standard timestamp string.
 * getCityNames returns a stored summary, or builds one from the POI list through updateCityName
 * when none is set. The list getters and both addPoiItem overloads create an empty list on first
 * use, so callers always get a non-null list.
 */
package com.taobao.trip.journey.ui2.module;

import android.text.TextUtils;

import com.taobao.trip.common.util.TLog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DayPlanNewList implements Serializable {

	private String TAG = "DayPlanNewList";
	
	private static final long serialVersionUID = 45320349218570421L;
	private Calendar calendar;
	/**
	 * Both formats use fixed patterns and a fixed locale, so parsing and output do not change with
	 * the device locale.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private SimpleDateFormat mChineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
	private String date;

	private String cityId;
	private String currentDay;
	private String cityNames;
	private String recommendDestTips;
	private ArrayList<PlayNewPoi> poiList;
	private ArrayList<DayCityInfo> cityInfos;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	

	public String getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(String currentDay) {
		this.currentDay = currentDay;
	}

	public String getRecommendDestTips() {
		return recommendDestTips;
	}

	public void setRecommendDestTips(String recommendDestTips) {
		this.recommendDestTips = recommendDestTips;
	}

	/**
	 * Parses currentDay with the year/month/day pattern and re-emits it with the time pattern; the
	 * parsed date has no time, so the result always ends in 00:00:00. A null or unparseable
	 * currentDay is caught, logged, and gives null. The Calendar is created once and reused.
	 */
	public String standDay(){
			if (calendar == null) {
		        calendar = Calendar.getInstance();
		    }
		    String standardTime = null;
		    try {
		        Date localDate = mChineseDateFormat.parse(currentDay);
		        calendar.setTime(localDate);
		        standardTime = mDateFormat.format(calendar.getTime());
		    } catch (Throwable e) {
		        TLog.d(TAG,e.getMessage());
		    }
		    return standardTime;
	}
	
	/**
	 * An empty summary triggers a rebuild on each call. If POIs were counted but none had a name,
	 * the rebuild leaves it empty again.
	 */
	public String getCityNames() {
		if(TextUtils.isEmpty(cityNames)){
			updateCityName();
		}
		return cityNames;
	}

	public void setCityNames(String cityNames) {
		this.cityNames = cityNames;
	}
	
	/**
	 * Walks the POIs in order and counts only those with a city id and a card type. A name is
	 * appended only when the id differs from the previous counted POI, so runs in one city
	 * collapse but a return repeats: ids A,A,B,A named X,X,Y,X give "X-Y-X".
	 */
	public void updateCityName(){
		StringBuilder builder = new StringBuilder();
		cityNames = "";
		int count = 0;
		String id = "";
		if(poiList != null){
			for(PlayNewPoi poi : poiList){
				if(!TextUtils.isEmpty(poi.getCityId()) && poi.getCardType() != null){
					if(!TextUtils.equals(poi.getCityId(), id) && !TextUtils.isEmpty(poi.getCityName()))
						builder.append(poi.getCityName()).append("-");
					id = poi.getCityId();
					count ++;
				}
			}
			
			cityNames = builder.toString();
			// The builder is non-empty only after a name plus "-" was appended, so this removes
			// just the trailing dash.
			if(poiList.size() > 0 && !TextUtils.isEmpty(cityNames))
				cityNames = cityNames.substring(0,cityNames.length() - 1);
		}
		
		// The placeholder is used only when no POI qualified; cityNames is never left null after
		// this method.
		if(TextUtils.isEmpty(cityNames) && count == 0){
			cityNames = "暂无日程";
		}
	}
	
	/**
	 * The stored list itself is returned, so edits made through it change this day.
	 */
	public ArrayList<PlayNewPoi> getPoiList() {
		if(poiList == null){
			poiList = new ArrayList<PlayNewPoi>();
		}
		return poiList;
	}

	public ArrayList<DayCityInfo> getCityInfos() {
		if(cityInfos == null){
			cityInfos = new ArrayList<DayCityInfo>();
		}
		return cityInfos;
	}

	public void setCityInfos(ArrayList<DayCityInfo> cityInfos) {
		this.cityInfos = cityInfos;
	}
	public void setPoiList(ArrayList<PlayNewPoi> poiList) {
		this.poiList = poiList;
	}

	public void addPoiItem(PlayNewPoi data){
		if(poiList == null){
			poiList = new ArrayList<PlayNewPoi>();
		}
		poiList.add(data);
	}
	
	/**
	 * index must be between 0 and the current size, or ArrayList throws IndexOutOfBoundsException.
	 */
	public void addPoiItem(int index,PlayNewPoi data){
		if(poiList == null){
			poiList = new ArrayList<PlayNewPoi>();
		}
		poiList.add(index,data);
	}

}
