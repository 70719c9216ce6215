/*
 * A serializable model for one day of a plan: its date, day id, city and ordered list of PlayPoi.
 * updateCityName rebuilds the city label from the POIs, getPoiList never returns null, and
 * addPoiItem puts new POIs at the front.
 */
package com.taobao.trip.journey.ui.module;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DayPlanList implements Serializable {

	private static final long serialVersionUID = -3973455122951629330L;

	private String date;

	private String cityId;

	private String cityName;

	private String dayId;

	private ArrayList<PlayPoi> poiList;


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

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Joins POI city names with "-", skipping empty names and any name equal to the one just
	 * before it. For example, A, A, B, A gives "A-B-A". An empty list gives "空", and a null list
	 * leaves cityName untouched.
	 */
	public void updateCityName(){
		if(poiList!=null){
			this.cityName = "";
			String tempCity = "";
			for(PlayPoi playPoi:poiList){
				String poiCityName = playPoi.getCityName();
				if(!TextUtils.isEmpty(poiCityName) && !poiCityName.equals(tempCity)){
					this.cityName += poiCityName+"-";
				}
				tempCity = poiCityName;
			}
			if(poiList.size()>0){
				// 去掉末尾的分隔符
				if(this.cityName.length()>0){
					this.cityName = this.cityName.substring(0, this.cityName.length()-1);
				}
			} else {
				this.cityName = "空";
			}

		}
	}

	public String getDayId() {
		return dayId;
	}

	public void setDayId(String dayId) {
		this.dayId = dayId;
	}

	/**
	 * Creates the list on first access, so callers can add to the result directly.
	 */
	public ArrayList<PlayPoi> getPoiList() {
		if (poiList == null) {
			poiList = new ArrayList();
		}
		return poiList;
	}

	public void setPoiList(ArrayList<PlayPoi> poiList) {
		this.poiList = poiList;
	}

	public void addPoiItem(PlayPoi playPoi){
		if (poiList == null) {
			poiList = new ArrayList();
		}
		// Inserting at index 0 means the most recently added POI comes first.
		poiList.add(0,playPoi);
	}

}
