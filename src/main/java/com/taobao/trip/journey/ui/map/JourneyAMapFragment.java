/*
 * Shows one location on an AMap map with a titled marker, plus a header whose back item closes the
 * page and whose right item opens a navigation page. onCreateView first reads coordinates and a
 * title from the arguments: from a serialized JourneyPOIVO when one is present, otherwise from
 * "lat"/"lng" entries stored either as strings or as doubles. It then inflates the layout, wires
 * the header, starts the MapView with the saved state and calls showMarker. The lifecycle
 * overrides forward each event to the MapView so the map follows the fragment. mapNav turns the
 * marker's position plus its snippet or the title into a bundle for the navigation page.
 */
package com.taobao.trip.journey.ui.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.journey.R;

public class JourneyAMapFragment extends TripBaseFragment {
	private RelativeLayout mRootRlContainer;
	private MapView mapView;
	private static final String TAG = "JourneyAMapFragment";
	/**
	 * showMarker treats exactly this default pair as "no coordinates", so these values act as a
	 * sentinel as well as a starting point.
	 */
	private static final double LAT_INIT = 39.90403;
	private static final double LNG_INIT = 116.407525;
	/**
	 * These keep the defaults unless the arguments supply values, and in that case no marker is
	 * drawn.
	 */
	private double lat = LAT_INIT;
	private double lng = LNG_INIT;
	private String title = "POI位置";
	private AMap aMap;
	private Marker marker;
	private NavgationbarView mHeader;
	private View mView;

	protected String getPageSpmCnt() {
		return "181.9347346.0.0";
	}

	protected String getPageName() {
		return "Journey_Amap";
	}


	/**
	 * Responds to activity and fragment lifecycle events.
	 * The callback renders the view hierarchy for the screen
	 * related to the Fragment that has to be displayed.
	 *
	 * @return the View for the fragment UI, or null
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TLog.d(TAG, "###JourneyCardBackFragment onCreateView");
		//先获取传递过来的参数
		Bundle bundle = getArguments();

		// Arguments must be set before the view is created; bundle is used without a null check.
		JourneyPOIVO journeyPOIVO = (JourneyPOIVO) bundle.getSerializable("journeypoivo");

		// Each null coordinate in the POI object keeps its default. The name is taken as-is, with
		// no length limit, and may be null.
		if (journeyPOIVO != null) {
			Double latitude = journeyPOIVO.getLatitude();
			if (latitude != null) {
				lat = latitude;
			}
			if (journeyPOIVO.getLongitude() != null) {
				lng = journeyPOIVO.getLongitude();
			}
			title = journeyPOIVO.getPoiName();

		} else {
			///default amap init position
			try {
				// A missing key makes parseDouble throw NullPointerException, and bad text throws
				// NumberFormatException. Both fall through to the double lookup. If lat parsed but
				// lng failed, the fallback overwrites lat again.
				String latText = bundle.getString("lat");
				String lngText = bundle.getString("lng");

				lat = Double.parseDouble(latText);
				lng = Double.parseDouble(lngText);
			} catch (Throwable e) {
				try {
					// Bundle.getDouble returns 0.0 for a missing or non-double key. showMarker
					// then rejects the resulting 0,0 pair.
					lat = bundle.getDouble("lat");
					lng = bundle.getDouble("lng");
				} catch (Throwable s) {
					Log.w(this.getClass().getSimpleName(), s.toString());
				}
			}
			//title 鼠标点击marker显示
			title = bundle.getString("addressName");
			// Example: a 25-character address keeps its first 20 characters plus "...", giving 23
			// characters.
			if (!TextUtils.isEmpty(title) && title.length() > 20) {
				//title最多显示20字，超出部分截断
				title = title.substring(0, 20);
				title += "...";
			}
		}

		mView = inflater.inflate(R.layout.journey_amap_activity, null);
		mRootRlContainer = (RelativeLayout)mView.findViewById(R.id.root_rl_container);
		// Registering a listener makes the root clickable, so taps on empty areas are consumed
		// here.
		mRootRlContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});


		mHeader = (NavgationbarView) mView.findViewById(R.id.journey_header);
		mHeader.setTitle("地图");
		mHeader.setLeftItemClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				popToBack();
			}
		});

		mapView = (MapView) mView.findViewById(R.id.map_view);
		mHeader.setRightItem("导航");
		mHeader.setRightItemClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {

				// marker stays null when showMarker found no usable coordinates, and in that case
				// tapping the item does nothing.
				if (marker != null) {
					mapNav(marker);
				}

			}
		});
		// getMap and onCreate must run before showMarker, which moves the camera and adds the
		// marker through aMap.
		aMap = mapView.getMap();
		mapView.onCreate(savedInstanceState);//显示地图
		showMarker();
		return mView;
	}

	private void showToast(String message) {
		toast(message, Toast.LENGTH_SHORT);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception, including a null mapView when no view was ever created, is logged
			// instead of crashing. The same pattern follows in each lifecycle override.
			mapView.onDestroy();
		} catch (Exception e) {
			Log.w("StackTrace", e);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			mapView.onPause();
		} catch (Exception e) {
			Log.w("StackTrace", e);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			mapView.onResume();
		} catch (Exception e) {
			Log.w("StackTrace", e);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		try {
			mapView.onSaveInstanceState(bundle);
		} catch (Exception e) {
			Log.w("StackTrace", e);
		}
	}

	/**
	 * 在地图上显示位置标记，无有效经纬度时提示
	 */
	private void showMarker() {
		// Only the exact default pair or exactly 0,0 counts as missing. Any other pair is shown,
		// even when just one value differs from the default.
		if ((lat == LAT_INIT && lng == LNG_INIT) || (lat == 0.0 && lng == 0.0)) {
			toast("没有有效经纬信息", Toast.LENGTH_SHORT);
		} else {
			TLog.d(TAG, "lat=" + lat + ",lng= " + lng);
			// The camera is centred first and then zoomed to level 16, so the marker opens in the
			// middle of a street-level view.
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
			marker = aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
					.title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.trip_route_smallpoint)));
			// The info window is opened right away, so the title is visible without tapping the
			// marker.
			marker.showInfoWindow();
		}

	}


	/**
	 * Builds the navigation request from the marker's own position rather than from the lat/lng
	 * fields. Longitude is sent under "lon" as a decimal string.
	 */
	private void mapNav(Marker marker) {

		Bundle bundle = new Bundle();
		bundle.putString("action.name", "com.taobao.trip.action.map_navigation");
		bundle.putString("lat", "" + marker.getPosition().latitude);
		bundle.putString("lon", "" + marker.getPosition().longitude);


		String snippet = marker.getSnippet();

		if (!TextUtils.isEmpty(snippet)) {
			// A snippet such as "12 Park Rd,Springfield" is split into address "12 Park Rd" (part
			// 0) and city "Springfield" (part 1). Anything after a second comma is ignored.
			if (snippet.contains(",")) {

				String[] parts = snippet.split(",");
				String city = parts[1];
				String address = parts[0];

				if (!TextUtils.isEmpty(city)) {
					bundle.putString("city", city);
				}

				if (!TextUtils.isEmpty(address)) {
					bundle.putString("address", address);
				}

			} else {
				bundle.putString("address", snippet);
			}
		} else {

			// When there is no snippet, the fragment's title (possibly truncated with "...")
			// becomes the address. When both are empty, only the coordinates are sent.
			if (!TextUtils.isEmpty(title)) {

				bundle.putString("address", title);
			}

		}

		this.openPage("map_navigation", bundle, null);
	}
}
