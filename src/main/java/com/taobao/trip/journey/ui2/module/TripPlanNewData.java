/*
 * Holds a trip plan as received over the network: its id, start time, per-day plans, card types
 * and city list. It also turns the start time plus a day offset into date strings for display. The
 * three date methods share one lazily created Calendar and differ only in the output pattern. Each
 * returns null when startTime is missing or does not match the full date-time pattern.
 */
package com.taobao.trip.journey.ui2.module;

import com.taobao.trip.common.util.TLog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TripPlanNewData implements Serializable {
	
	/**
	 * An instance field rather than a constant, used only as the log tag in the date methods.
	 */
	private String TAG = TripPlanNewData.class.getName();
	
	private static final long serialVersionUID = 8652817834838595116L;
	private ArrayList<DayPlanNewList> dayPlanList;
	private String startTime;
	private ArrayList<AddCardNewInfo> manuleAddCardTypes;
	private String planId;
	
	private List<CityInfo> cityInfos;
	
	public String getPlanId() {
		return planId;
	}
	public void setPlanId(String planId) {
		this.planId = planId;
	}
	public ArrayList<DayPlanNewList> getDayPlanList() {
		return dayPlanList;
	}
	public void setDayPlanList(ArrayList<DayPlanNewList> dayPlanList) {
		this.dayPlanList = dayPlanList;
	}
	public ArrayList<AddCardNewInfo> getManuleAddCardTypes() {
		return manuleAddCardTypes;
	}
	public void setManuleAddCardTypes(ArrayList<AddCardNewInfo> manuleAddCardTypes) {
		this.manuleAddCardTypes = manuleAddCardTypes;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public List<CityInfo> getCityInfos() {
		return cityInfos;
	}
	public void setCityInfos(List<CityInfo> cityInfos) {
		this.cityInfos = cityInfos;
	}

	/**
	 * Shared by the three date methods. Each call resets its time from startTime before adding the
	 * offset, so one call's result does not depend on earlier calls.
	 */
	private Calendar calendar;
	/**
	 * startTime must match this pattern, date and time with seconds, or the date methods return
	 * null.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private SimpleDateFormat mShortDateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
	private SimpleDateFormat mCurrentDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

	/**
	 * Adds offset days to the start date and formats month and day with Chinese unit characters.
	 * Offset 0 gives the start day itself. Calendar.add carries over month and year ends, so
	 * offset 1 from the last day of a month gives the first of the next.
	 */
	public String shortDate(int offset) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		String shortDate = null;
		try {
			calendar.setTime(mDateFormat.parse(getStartTime()));
			calendar.add(Calendar.DATE, offset);
			shortDate = mShortDateFormat.format(calendar.getTime());
		} catch (Throwable e) {
			TLog.d(TAG, e.getMessage());
		}
		return shortDate;
	}

	/**
	 * Same steps as shortDate, but formats with the plain hyphenated year-month-day pattern.
	 */
	public String simpleDate(int offset) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		String simpleDate = null;
		try {
			calendar.setTime(mDateFormat.parse(getStartTime()));
			calendar.add(Calendar.DATE, offset);
			simpleDate = mSimpleDateFormat.format(calendar.getTime());
		} catch (Throwable e) {
			TLog.d(TAG, e.getMessage());
		}
		return simpleDate;
	}
	
	/**
	 * Same steps as shortDate, but the output includes the year, with Chinese unit characters.
	 */
	public String currentDate(int offset) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		String currentDate = null;
		try {
			calendar.setTime(mDateFormat.parse(getStartTime()));
			calendar.add(Calendar.DATE, offset);
			currentDate = mCurrentDateFormat.format(calendar.getTime());
		} catch (Throwable e) {
			TLog.d(TAG, e.getMessage());
		}
		return currentDate;
	}

}
