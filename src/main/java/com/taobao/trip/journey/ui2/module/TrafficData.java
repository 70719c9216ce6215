/*
 * Holds one leg of travel as plain departure and arrival strings (city, date, time) and builds
 * short display labels from them. Each getter turns a null field into an empty string. The two
 * date-time methods parse the stored date once, keep the parsed Date, and format it with the time
 * appended.
 */
package com.taobao.trip.journey.ui2.module;

import com.taobao.trip.common.util.TLog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrafficData implements Serializable {
	private static final long serialVersionUID = 4152936316132403981L;
	private String depCity;
	private String depDate;
	private String depTime;
	private String arrCity;
	private String arrDate;
	private String arrTime;

	/**
	 * The full pattern reads the stored date strings; the short pattern writes only month and day
	 * into the label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private SimpleDateFormat mShortDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
	/**
	 * These cache the parsed dates. They stay null until a date-time method parses successfully,
	 * and no setter clears them, so a later setDepDate or setArrDate does not change a label
	 * already built.
	 */
	private Date mDepDate;
	private Date mArrDate;

	public String getDepCity() {
		return depCity == null ? "" : depCity;
	}

	public void setDepCity(String depCity) {
		this.depCity = depCity;
	}

	public String getDepDate() {
		return depDate == null ? "" : depDate;
	}

	public void setDepDate(String depDate) {
		this.depDate = depDate;
	}

	public String getDepTime() {
		return depTime == null ? "" : depTime;
	}

	public void setDepTime(String depTime) {
		this.depTime = depTime;
	}

	public String getArrCity() {
		return arrCity == null ? "" : arrCity;
	}

	public void setArrCity(String arrCity) {
		this.arrCity = arrCity;
	}

	public String getArrDate() {
		return arrDate == null ? "" : arrDate;
	}

	public void setArrDate(String arrDate) {
		this.arrDate = arrDate;
	}

	public String getArrTime() {
		return arrTime == null ? "" : arrTime;
	}

	public void setArrTime(String arrTime) {
		this.arrTime = arrTime;
	}

	/**
	 * Parses depDate only when no Date is cached yet. If parsing fails (an empty or malformed
	 * string), it logs the error, keeps retrying on later calls, and returns a single space
	 * followed by depTime.
	 */
	public String getDepDateTime() {
		if (mDepDate == null) {
			try {
				mDepDate = mDateFormat.parse(getDepDate());
			} catch (Throwable e) {
				TLog.d("Journey_traffic_data_getDepDateTime", e.getMessage());
			}
		}
		return (mDepDate == null ? "" : mShortDateFormat.format(mDepDate)) + " " + getDepTime();
	}

	/**
	 * Works the same way as getDepDateTime, using the arrival date, cache and time.
	 */
	public String getArrDateTime() {
		if (mArrDate == null) {
			try {
				mArrDate = mDateFormat.parse(getArrDate());
			} catch (Throwable e) {
				TLog.d("Journey_traffic_data_getArrDateTime", e.getMessage());
			}
		}
		return (mArrDate == null ? "" : mShortDateFormat.format(mArrDate)) + " " + getArrTime();
	}
}
