/*
 * Holds the request and response types for the trip plan detail call. The request carries the plan
 * id next to the API name and version fields, and the response returns the TripPlanData it holds
 * through getData.
 */
package com.taobao.trip.journey.ui.net;

import com.taobao.trip.journey.ui.module.TripPlanData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripPlanDetailNet {

	public static class TripPlanDetailNetRequest implements IMTOPDataObject{

		private String API_NAME = "mtop.alitrip.pathplan.edit.detail";

	    private String VERSION = "1.0";

		private String tripPlanId;

		public String getTripPlanId() {
			return tripPlanId;
		}

		public void setTripPlanId(String tripPlanId) {
			this.tripPlanId = tripPlanId;
		}

	}
	
	public static class TripPlanDetailNetResponse<T> extends BaseOutDo implements IMTOPDataObject{
		
		private TripPlanData data;

		/**
		 * Narrows the inherited getData to return the typed TripPlanData.
		 */
		@Override
		public TripPlanData getData() {
			return data;
		}

		public void setData(TripPlanData data) {
			this.data = data;
		}

	}
}
