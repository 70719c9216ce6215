/*
 * Hosts the journey home Weex page inside a tab fragment, under a native navigation bar whose left
 * button opens the history page and whose right button opens the message center. init picks the
 * page URL by environment; a remote A/B bucket's originUrl and, in debug builds, a link stored in
 * shared preferences can replace the default. It then builds a TripWeexFragment for that URL and
 * swaps it into the layout container. An async bucket refresh, triggered by a sticky
 * JourneyFusionMessage event, runs init again. Lifecycle calls are forwarded to the child Weex
 * fragment and, in debug builds, to an analyzer delegate. Card and order ids that arrive through
 * fragment data resets are pushed to the page as global events.
 */
package com.taobao.trip.journey.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.alibaba.fastjson.JSONObject;
import com.zenvelix.commonui.navbar.base.ComponentFactory;
import com.zenvelix.commonui.navbar.components.button.ZenvelixIconFontComponent;
import com.zenvelix.commonui.navbar.components.button.ZenvelixMsgBoxComponent;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.track.TrackUrlParams;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonbusiness.abtest.ABTestLaunchedReceiver;
import com.taobao.trip.commonbusiness.abtest.BucketListData;
import com.taobao.trip.commonbusiness.abtest.CheckBucketManager;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.tabhost.OnTabClickedListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui2.actor.JourneyFusionMessage;
import com.taobao.trip.weex.NavBarStyleManager;
import com.taobao.trip.weex.constants.Constants;
import com.taobao.trip.weex.ui.TripWeexFragment;
import com.taobao.trip.weex.ui.WXAnalyzerDelegate;
import com.taobao.trip.weex.util.NavBarUtil;
import com.taobao.trip.weex.util.NavUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class JourneyHomeWeexPageFragment extends TripBaseFragment implements TrackUrlParams, OnTabClickedListener {

    /**
     * Bucket key used both by the synchronous lookup in onCreateView and by the async refresh.
     */
    private static final String ABTESTCODE = "server_side_other_journey_home_page_test";

    private static final String HOME_ONLINE_URL = "https://h5.m.portal.example/trip/rx-journey/home/index.html?_wx_tpl=https%3A%2F%2Fh5.m.portal.example%2Ftrip%2Frx-journey%2Fhome%2Findex.weex.js&titleBarHidden=1&wx_navbar_hidden=true&wx_navbar_transparent=true";
    private static final String HISTORY_ONLINE_URL = "https://h5.m.portal.example/trip/wx-journey/history/index.html?_wx_tpl=https%3A%2F%2Fh5.m.portal.example%2Fjs%2Ftrip%2Fwx-journey%2Fpages%2Fhistory%2Findex.js";

    private static final String HOME_PRECAST_URL = "https://h5.wapa.portal.example/trip/rx-journey/home/index.html?_wx_tpl=https%3A%2F%2Fh5.wapa.portal.example%2Ftrip%2Frx-journey%2Fhome%2Findex.weex.js&titleBarHidden=1&wx_navbar_hidden=true&wx_navbar_transparent=true";
    private static final String HISTORY_PRECAST_URL = "http://h5.wapa.portal.example/trip/wx-journey/history/index.html?_wx_tpl=http%3A%2F%2Fh5.wapa.portal.example%2Fjs%2Ftrip%2Fwx-journey%2Fpages%2Fhistory%2Findex.js";

    private static final String HOME_DAILY_URL = "https://h5.waptest.portal.example/trip/rx-journey/home/index.html?_wx_tpl=https%3A%2F%2Fh5.waptest.portal.example%2Ftrip%2Frx-journey%2Fhome%2Findex.weex.js&titleBarHidden=1&wx_navbar_hidden=true&wx_navbar_transparent=true";
    private static final String HISTORY_DAILY_URL = "http://h5.waptest.portal.example/trip/wx-journey/history/index.html?_wx_tpl=http%3A%2F%2Fh5.waptest.portal.example%2Fjs%2Ftrip%2Fwx-journey%2Fpages%2Fhistory%2Findex.js";

    private static final String WEEX_TAG = "journey_weex";

    /**
     * Shared-preferences file and keys, read only in debug builds where mSharedPreferences is set.
     */
    private static final String KEY_TEST_FILE = "doraemon_testcase_journey";
    private static final String KEY_TEST_REFRESH = "doraemon_testcase_journey_refresh";
    private static final String KEY_PRECAST_LINK = "doraemon_testcase_journey_link_precast";
    private static final String KEY_RELEASE_LINK = "doraemon_testcase_journey_link_release";

    private static final String TAG = JourneyHomeWeexPageFragment.class.getSimpleName();

    private CheckBucketManager mCheckBucketManager;
    /**
     * originUrl of the current A/B bucket, or null when the bucket has none. Outside the daily
     * environment it replaces the default home URL.
     */
    private String mABTestUrl;

    private NavgationbarView mNavgationbarView;
    private NavBarStyleManager mNavBarStyleManager;

    private TripWeexFragment baseWeexFragment;
    /**
     * Ids from the last data reset, sent with each appear event and reset to empty on pause.
     */
    private String orderid = "";
    private String cardid = "";
    private String mRenderUrl;
    private View mMainLayout;

    private String mHistoryUrl;

    private WXAnalyzerDelegate mAnalyzerDelegate;
    private SharedPreferences mSharedPreferences;

    /**
     * Guards page tracking so an enter is not reported twice without a leave between them.
     */
    private boolean mHasEnter = false;

    public JourneyHomeWeexPageFragment() {
        showProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs the A/B launch receiver before the bucket manager is created; a failure is only
        // logged.
        initABTestData();

        mCheckBucketManager = new CheckBucketManager();

        // Debug-only tooling. In release builds mSharedPreferences and mAnalyzerDelegate stay
        // null, which turns off the stored-link override, the refresh check and all analyzer
        // forwarding.
        if (Utils.isDebugable(getActivity())) {
            mSharedPreferences = SharedPreferencesUtils.getSharedPreferences(getActivity(), KEY_TEST_FILE);
            mAnalyzerDelegate = new WXAnalyzerDelegate(getActivity());
            mAnalyzerDelegate.onCreate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainLayout = inflater.inflate(R.layout.journey_home_weex, container, false);

        // The bucket is read before init so that mABTestUrl is ready when the render URL is
        // chosen.
        BucketListData.BucketBean bbHome = mCheckBucketManager.getBucketBean(ABTESTCODE);
        setBucketBean(bbHome);

        // initView must come first because init configures mNavgationbarView. Registration comes
        // last: a sticky JourneyFusionMessage that was already posted is delivered on register and
        // runs init again through the async bucket refresh.
        initView();
        init();
        registerReceiver();

        return mMainLayout;
    }

    private void initABTestData() {
        try {
            new ABTestLaunchedReceiver().execute(getContext());
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }

    public void init() {
        //  初始化渲染地址
        if (EnvironmentManager.getInstance().getEnvironment().getEnvironmentName() == EnvironmentManager.EnvConstant.DAILY) {
            mRenderUrl = HOME_DAILY_URL;
            mHistoryUrl = HISTORY_DAILY_URL;
        } else if (EnvironmentManager.getInstance().getEnvironment().getEnvironmentName() == EnvironmentManager.EnvConstant.PRECAST) {
            // In precast and online, a bucket URL replaces the default home URL. Daily always uses
            // its own fixed URLs and skips both overrides.
            mRenderUrl = TextUtils.isEmpty(mABTestUrl) ? HOME_PRECAST_URL : mABTestUrl;
            mHistoryUrl = HISTORY_PRECAST_URL;
            // Runs after the bucket choice, so a stored debug link wins over it. Example: with a
            // bucket originUrl set and a non-empty stored precast link, mRenderUrl ends up as the
            // stored link.
            testLinkCheck(KEY_PRECAST_LINK);
        } else {
            mRenderUrl = TextUtils.isEmpty(mABTestUrl) ? HOME_ONLINE_URL : mABTestUrl;
            mHistoryUrl = HISTORY_ONLINE_URL;
            testLinkCheck(KEY_RELEASE_LINK);
        }

        // Passes the render data as a JSON string, plus the tag, under the Weex page fragment's
        // argument keys.
        Bundle arguments = new Bundle();
        arguments.putString(WeexPageFragment.FRAGMENT_ARG_INIT_DATA, Constants.getRenderData(this).toJSONString());
        arguments.putString(WeexPageFragment.FRAGMENT_ARG_TAG, WEEX_TAG);

        baseWeexFragment = TripWeexFragment.newInstance(mAct, mRenderUrl, arguments);

        // The style manager gets the window, the Weex container and the nav bar, and the bar is
        // styled from the URL just chosen.
        mNavBarStyleManager = new NavBarStyleManager(getContext(), getActivity().getWindow(), (FrameLayout) mMainLayout.findViewById(R.id.journey_layout_container), mNavgationbarView, mRenderUrl);
        NavBarUtil.updateNavigationBarStyle(mNavgationbarView, mRenderUrl, mNavBarStyleManager);

        mNavgationbarView.setBackgroundType(NavgationbarView.BackgroundType.WHITE);

        baseWeexFragment.setNavBarModule(mNavBarStyleManager);

        // The analyzer render listener is attached only in debug builds, where mAnalyzerDelegate
        // exists.
        if (Utils.isDebugable(getActivity())) {
            baseWeexFragment.setRenderListener(new JourneyWXRenderListenerImp(mAnalyzerDelegate, baseWeexFragment));
        }

        // Replacing under the same tag swaps out any Weex fragment from an earlier init, so reruns
        // do not stack pages. Allowing state loss lets the commit go through even after the
        // activity has saved its state, as can happen when the async bucket callback reruns init.
        FragmentTransaction tr = getActivity().getSupportFragmentManager().beginTransaction();
        tr.replace(R.id.journey_layout_container, baseWeexFragment, WEEX_TAG);
        tr.commitAllowingStateLoss();
    }

    public void initView() {
        mNavgationbarView = (NavgationbarView) mMainLayout.findViewById(R.id.journey_nav_bar);

        // The history button logs the click, then opens the history Weex page with the URL that
        // init chose, which is read at click time.
        ZenvelixIconFontComponent leftComponent = ComponentFactory.createIconFontComponent(getActivity()).setText(R.string.icon_lishihangcheng);
        leftComponent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "journey_history", null, getSpmAB() + "6552520.0");
                Bundle bundle = new Bundle();
                bundle.putString("url", mHistoryUrl);
                openPage("weex_view", bundle, null);
            }
        });
        mNavgationbarView.setLeftComponent(leftComponent);

        ZenvelixMsgBoxComponent rightComponent = ComponentFactory.createMsgBoxComponent(getActivity());
        // The message button logs the click, then opens the message center page without arguments.
        rightComponent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "Msgbox", null, getSpmAB() + "6551145.0");
                openPage("trip_message_center_home", null, null);
            }
        });
        mNavgationbarView.setRightComponent(rightComponent);

        mNavgationbarView.setTitle("行程");
    }

    private void testLinkCheck(String key) {
        // Null in release builds, so the stored-link override only works in debug.
        if (mSharedPreferences == null) {
            return;
        }

        // Clears the refresh flag so that onPageResume does not rebuild the page again until the
        // flag is set anew.
        mSharedPreferences.edit().putBoolean(KEY_TEST_REFRESH, false).apply();
        String url = mSharedPreferences.getString(key, null);
        // An empty or missing stored link keeps the URL chosen so far.
        mRenderUrl = TextUtils.isEmpty(url) ? mRenderUrl : url;
    }

    private void setBucketBean(BucketListData.BucketBean bucketBean) {
        // Reset first, so a null bucket, a bucket without originUrl or unparsable ext all fall
        // back to the default home URL.
        mABTestUrl = null;

        if (bucketBean == null || bucketBean.ext == null) {
            return;
        }

        JSONObject arguments = null;
        try {
            arguments = JSONObject.parseObject(bucketBean.ext);
        } catch (Throwable e) {
            TLog.e(TAG, e);
        }

        // Example: ext {"originUrl":"u"} gives mABTestUrl "u"; ext without that key leaves it
        // null.
        if (arguments != null && arguments.get("originUrl") != null) {
            mABTestUrl = arguments.get("originUrl").toString();
        }
    }

    private void refreshABTest() {
        // The callback stores the fresh bucket and reruns init, rebuilding the Weex child and the
        // nav bar style for the new URL.
        mCheckBucketManager.getBucketBeanAsync(ABTESTCODE, getContext(), new CheckBucketManager.BucketResultListener() {

            @Override
            public void onFinished(BucketListData.BucketBean bb) {
                setBucketBean(bb);
                init();
            }
        });
    }

    public void dismissNotification() {
    }

    public void onTabSelected() {
        dismissNotification();
    }

    public void onTabReClick() {
        dismissNotification();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();

        // Tells the page it is visible, with isShow set, before forwarding resume to the child.
        fireGlobalEventCallback();

        if (baseWeexFragment != null) {
            baseWeexFragment.onResume();
        }

        // Debug hook: a refresh flag set in the test preferences rebuilds the page. testLinkCheck
        // clears the flag, and init calls it in the precast and online branches.
        if (mSharedPreferences != null && mSharedPreferences.getBoolean(KEY_TEST_REFRESH, false)) {
            init();
        }
    }

    @Override
    protected void trackPageEnter() {
        // Enter is reported once until a matching leave clears the flag; the render URL is added
        // as a page property after the base tracking.
        if (!mHasEnter) {
            mHasEnter = true;

            TripUserTrack.getInstance().pageSkip(getActivity());

            super.trackPageEnter();

            Map<String, String> params = new HashMap<>();
            params.put("url", mRenderUrl);
            TripUserTrack.getInstance().trackUpdatePageProperties(getActivity(), params);
        }
    }

    @Override
    protected void trackPageLeave() {
        if (mHasEnter) {
            mHasEnter = false;
            super.trackPageLeave();
        }
    }

    @Override
    public boolean isTabFragmentAsPage() {
        return true;
    }

    @Override
    public void onFragmentDataReset(Bundle result) {
        super.onFragmentDataReset(result);

        // Missing keys give null ids. Each reset sends journeyappear without isShow, and a refresh
        // value of "1" also sends journeyaddback.
        if (result != null) {
            cardid = result.getString("cardid");
            orderid = result.getString("orderid");

            Map params = new HashMap<>();
            params.put("cardid", cardid);
            params.put("orderid", orderid);
            if (baseWeexFragment != null) {
                baseWeexFragment.fireGlobalEvent("journeyappear", params);
                if (TextUtils.equals(result.getString("refresh"), "1")) {
                    baseWeexFragment.fireGlobalEvent("journeyaddback", null);
                }
            }
        }
    }

    /**
     * Unlike the data-reset event, this one carries isShow "1". After a pause the ids it sends are
     * empty strings.
     */
    public void fireGlobalEventCallback() {
        Map params = new HashMap<>();
        params.put("cardid", cardid);
        params.put("orderid", orderid);
        params.put("isShow", "1");
        if (baseWeexFragment != null) {
            baseWeexFragment.fireGlobalEvent("journeyappear", params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NavUtil sees the result first, with the intent still unchanged.
        NavUtil.getInstance().onResult(requestCode, resultCode, data);

        if (baseWeexFragment != null) {
            // The data URI is moved into the onActivityResultData extra and cleared before the
            // child sees the intent. The same changed intent then reaches super.
            if (data != null && data.getData() != null) {
                data.putExtra("onActivityResultData", data.getDataString());
                data.setData(null);
            }
            baseWeexFragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (baseWeexFragment != null) {
            baseWeexFragment.onResume();
        }

        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (baseWeexFragment != null) {
            baseWeexFragment.onStop();
        }

        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (baseWeexFragment != null) {
            baseWeexFragment.onPause();
        }

        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onPause();
        }

        // Clearing the ids keeps the next resume's appear event from resending ids left over from
        // an earlier data reset.
        cardid = "";
        orderid = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus before the analyzer is destroyed; a failure is only
        // logged.
        unregisterReceiver();

        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onDestroy();
        }
    }

    /**
     * Sticky, so a message posted before this fragment registers is still delivered on
     * registration. Each message starts an async bucket refresh on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(JourneyFusionMessage msg) {
        refreshABTest();
    }

    private void registerReceiver() {
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }

    private void unregisterReceiver() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }

    @Override
    public String getPageName() {
        // Falls back to fixed tracking values until the Weex child exists; getPageSpmCnt and
        // getCurrentUrl follow the same pattern.
        return baseWeexFragment != null ? baseWeexFragment.getPageName() : "Page_Journey_Home";
    }

    @Override
    public String getSpmAB() {
        return "181.8127507.";
    }

    @Override
    public String getPageSpmCnt() {
        return baseWeexFragment != null ? baseWeexFragment.getPageSpmCnt() : "181.8127507.0.0";
    }

    @Override
    public String getCurrentUrl() {
        return baseWeexFragment != null ? baseWeexFragment.getCurrentUrl() : null;
    }
}
