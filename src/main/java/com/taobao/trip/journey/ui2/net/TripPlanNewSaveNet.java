/*
 * Defines the request that sends a plan's updated day plans to the update API. The day plans
 * travel as one JSON string next to the plan id.
 */
package com.taobao.trip.journey.ui2.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripPlanNewSaveNet {
	
	public static class TripPlanSaveNetRequest implements IMTOPDataObject{

		private String API_NAME = "mtop.alitrip.tripwjourprod.jourplan.native.update";
		
		private String VERSION = "1.0";
		
		private String planId;
		
		/**
		 * Holds the serialized day plans; this class does not check or build the JSON.
		 */
		private String dayPlanJson;

		public String getPlanId() {
			return planId;
		}

		public void setPlanId(String planId) {
			this.planId = planId;
		}

		public String getDayPlanJson() {
			return dayPlanJson;
		}

		public void setDayPlanJson(String dayPlanJson) {
			this.dayPlanJson = dayPlanJson;
		}
	}
}
