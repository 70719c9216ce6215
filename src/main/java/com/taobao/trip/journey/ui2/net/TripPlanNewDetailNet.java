/*
 * Defines the request and response objects for fetching one trip plan's detail by planId. The
 * response hands back the plan parsed into TripPlanNewData through getData.
 */
package com.taobao.trip.journey.ui2.net;

import com.taobao.trip.journey.ui2.module.TripPlanNewData;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class TripPlanNewDetailNet {

	public static class TripPlanNewDetailNetRequest implements IMTOPDataObject{

		/**
		 * These fields name the remote API and its version, which are sent along with planId.
		 */
		private String API_NAME = "mtop.alitrip.tripwjourprod.jourplan.native.detail";
		private String VERSION = "1.0";
		private String planId;
		public String getPlanId() {
			return planId;
		}
		public void setPlanId(String planId) {
			this.planId = planId;
		}
		
		
	}

	public static class TripPlanNewDetailNetResponse<T> extends BaseOutDo implements IMTOPDataObject{

		/**
		 * Holds the parsed plan; it is null until it is set.
		 */
		private TripPlanNewData data;

		@Override
		public TripPlanNewData getData() {
			return data;
		}
		public void setData(TripPlanNewData data) {
			this.data = data;
		}
	}
}
