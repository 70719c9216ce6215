/*
 * Defines the request for updating a trip plan, carrying the plan id and the day plan payload as a
 * string, alongside the API name and version fields for the update call.
 */
package com.taobao.trip.journey.ui.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripPlanSaveNet {

	public static class TripPlanSaveNetRequest implements IMTOPDataObject {

		private String API_NAME = "mtop.alitrip.pathplan.update";

		private String VERSION = "1.0";

		private String tripPlanId;
		
		private String dayPlanJson;

		public String getTripPlanId() {
			return tripPlanId;
		}

		public void setTripPlanId(String tripPlanId) {
			this.tripPlanId = tripPlanId;
		}

		public String getDayPlanJson() {
			return dayPlanJson;
		}

		public void setDayPlanJson(String dayPlanJson) {
			this.dayPlanJson = dayPlanJson;
		}

	}
}
