/*
 * Runs the trip-plan editing screen: a map with an edit panel over it that slides down by a drag,
 * tap or map tap, showing a floating day bar instead, plus a day list and a place list whose rows
 * can be dragged to reorder, moved to another day or dropped on a trash view. touchMove and
 * mapAnimationOC share mOffsetY, mIsMapFullScreen, mTouchIsUp and the lock flags, and they depend
 * on the sizes that resetLayoutParams measures once the window has focus. onCreate must call
 * initJAList before initMapView, because initJAList creates mJNAHandler and initMapView hands it
 * the map manager. The list adapters come from mJNAHandler's plan-detail callback through
 * setAdapter, and places added elsewhere come back through onActivityResult, onGotoDataReset or
 * preference entries read in onResume. Back either saves through mJNAHandler when something
 * changed or leaves directly, going to the journey home page when toHome is set.
 */
package com.taobao.trip.journey.ui2.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.newsharedpreferences.SharedPreferencesUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvelix.commonui.widget.ZenvelixPopView;
import com.zenvelix.map.ZenvelixMapView;
import com.zenvelix.map.api.event.TripOnMapClickListener;
import com.zenvelix.map.api.position.LatLng;
import com.taobao.android.nav.Nav;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.BaseActivity;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.app.router.NavHelper;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui.common.JourneyType;
import com.taobao.trip.journey.ui.views.OnRecyclerItemClickListener;
import com.taobao.trip.journey.ui2.common.JourneyNewArrangeHandler;
import com.taobao.trip.journey.ui2.common.MapNewManager;
import com.taobao.trip.journey.ui2.components.base.BaseViewHolder;
import com.taobao.trip.journey.ui2.components.holder.RmkHolder;
import com.taobao.trip.journey.ui2.guide.GuideParams;
import com.taobao.trip.journey.ui2.guide.GuideView;
import com.taobao.trip.journey.ui2.module.CityInfo;
import com.taobao.trip.journey.ui2.module.JourneyNewBottomDayAdapter;
import com.taobao.trip.journey.ui2.module.JourneyNewCityAdapter;
import com.taobao.trip.journey.ui2.module.JourneyNewDayAdapter;
import com.taobao.trip.journey.ui2.module.JourneyNewPoiAdapter;
import com.taobao.trip.journey.ui2.module.PlayNewPoi;
import com.taobao.trip.login.LoginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JourneyNewArrangeActivity extends BaseActivity{
    /**
     * Preference key in the "journey_edit" store holding the next guide step; guideCheck reads it
     * and showViewGuide writes it before each step is shown.
     */
    public static final String SHOW_DISCOVERY_GUIDE = "key_show_journey_edit_guide";
    private static String TAG = "JourneyNewArrangeActivity";
    /**
     * Request code passed to every Nav forResult call here; onActivityResult only reads results
     * carrying this code.
     */
    public static int ADD_POI_RESULT = 301;

    private Context mContext;
    private ViewGroup mContainer;
    private ViewGroup mJourneyHandleLayout;

    /**
     * init layout parameters before use them
     */
    private int mEditLayoutTop;
    /**
     * These four sizes stay zero until resetLayoutParams runs. mEditLayoutTouchHeight is the full
     * distance the edit panel can slide down, and mDayPlanTouchHeight is that distance minus the
     * floating day bar's height.
     */
    private int mDayPlanLayoutTop;
    private int mEditLayoutTouchHeight;
    private int mDayPlanTouchHeight;
    private View mArrow;//箭头
    private ImageView mAddJourneyBt;

    /**
     * Raw Y minus the panel's translation when the gesture started, so that raw Y minus mStartY
     * during a move gives the panel's new translation directly.
     */
    private float mStartY;
    /**
     * Raw Y of the last handled touch event, used for the 5 px tap threshold, the 20 px direction
     * change and the pull direction.
     */
    private float mCacheY;

    /**
     * define the layout animation
     */
    private float mOffsetY;
    /**
     * Direction latch that flips only after 20 px of travel the other way; mapAnimationOC also
     * sets it, false in full-screen mode and true when the panel is open.
     */
    private boolean mTouchIsUp = false;
    private boolean mIsPullUp;
    /**
     * True when the edit panel is slid fully down and the map with the floating day bar is
     * showing; false when the panel is open.
     */
    private boolean mIsMapFullScreen = false;

    /**
     * define the data of day Adapter
     */
    private RecyclerView mDayRecyclerView;
    private RecyclerView mBtmRecyclerView;
    private RecyclerView mPoiRecyclerView;
    private RecyclerView mHintRecyclerView;
    private JourneyNewDayAdapter mJNDayAdapter;
    private JourneyNewBottomDayAdapter mJNBtmAdapter;
    private JourneyNewPoiAdapter mJNPoiAdapter;
    private JourneyNewCityAdapter mJNCityAdapter;
    private List<CityInfo> mCityInfos;

    private ItemTouchHelper mPoiTouchHelper;
    private ItemTouchHelper mDayTouchHelper;
    /**
     * Index of the day row highlighted red as the drop target while a place is dragged, or -1 when
     * no row is highlighted.
     */
    private int mDragDayPos = -1;
    /**
     * Set by handleDragging; while true the list touch listeners only track the finger position
     * and leave the move to ItemTouchHelper.
     */
    private boolean mIsDragging = false;

    /**
     * mLocation -> default initialization 0, you must initialization after
     * use it
     */
    private int[] mLocation = new int[2];

    private boolean mIsDataChanged = false;//判断页面信息是否发生改变(是否需要保存)
    /**
     * Stops a second save from starting while one is running, for example after two quick back
     * presses.
     */
    private boolean mIsSaving = false;
    /**
     * Lets the first onResume without a login open the login page; a later onResume still without
     * a login leaves the screen.
     */
    private boolean mIsLoginCheck = false;

    /**
     * ---------------places------------------
     */
    private IconFontTextView mDragDeleteView;//拖动删除的垃圾桶
    private ViewGroup mJourneyEditLayout;
    private ViewGroup mMapFSDayPlanLayout;//悬浮框
    private LinearLayout mHintLayout;
    private FrameLayout mPoiExample;
    private TextView mPoiHintView;

    /**
     * ---------------guide------------------
     */
    private SharedPreferences mEditSharedPreferences;
    private GuideView mGuide;
    private JSONArray mHintJSONArray;
    /**
     * Set when a drag changes the place list; clearView consumes it to refresh city names and map
     * markers once per drop.
     */
    private boolean mIsPoiChange = false;

    /**
     * select day
     */
    private int mCurrentDay;
    private String mPlanID;
    private boolean mIsPreview;
    private boolean mIsAbroad;

    /**
     * for mTouchPointChange
     */
    private boolean mListTouchLock = false;
    /**
     * Becomes true once the finger moves more than 5 px, so an ACTION_UP on the handle is treated
     * as a tap only when it is false; it is reset when an animation ends.
     */
    private boolean mIsMove = false;
    /**
     * When true, the next ACTION_MOVE rebases mStartY and mCacheY on the current finger position,
     * so a gesture that a list hands over mid-way does not make the panel jump.
     */
    private boolean mTouchPointChange = true;

    /**
     * ------------map------------
     */
    private ZenvelixMapView mMapView;
    private MapNewManager mMapNewManager;

    /**
     * handler for plan data and adapters
     */
    private JourneyNewArrangeHandler mJNAHandler;

    private JourneyNewAddPlanControl mJourneyNewAddPlanControl;
    private ZenvelixPopView mPopView;
    /**
     * Chooses the exit path in gotoHomeCheck: when true, leaving opens the journey home page with
     * refresh "1" instead of just finishing.
     */
    private boolean toHome = false;
    private String mReferer;
    private ViewGroup mViewParent;

    /**
     * Recomputes the layout sizes on every global layout pass of mContainer; it is added in
     * onResume and removed in onPause.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mViewParentListener;


    /**
     * Makes guideCheck act at most once per activity instance, even though it is called after
     * every panel animation.
     */
    private boolean mIsGuideShow = false;

    private UIHelper mUiHelper;

    private LoginManager loginManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mUiHelper = new UIHelper(this);
        loginManager = LoginManager.getInstance();
        // Queued places are stored under this preference name, and clearing it straight away means
        // onResume only adds entries written after this screen was created.
        mSharedPreferences = SharedPreferencesUtils.getSharedPreferences(mContext, "journey_edit_poi_update");
        mEditSharedPreferences = SharedPreferencesUtils.getSharedPreferences(mContext, "journey_edit");
        //clean the cache
        clearPoiCache();
        parseIntentData();
        setContentView(R.layout.journey_new_arrange_container);
        StatusBarUtils.hideStatusBar(getWindow());
        // initUi only binds views and listeners; the layout sizes are measured later, in
        // onWindowFocusChanged and the global layout listener.
        initUi();
        // Creates mJNAHandler and asks it for the plan, so it must run before initMapView, which
        // calls mJNAHandler.setMapManager.
        initJAList();
        initMapView();
        // Binds mMapFSDayPlanLayout, which touchMove and mapAnimationOC both translate; those run
        // only after touches or window focus, so binding it last is enough.
        initMapToolbar();
    }

    /**
     * Reads the launch extras, which are all strings: "plan_id", "action" (the value "preview"
     * opens the map full screen), "currentDay", "isAbroad" ("1" means true), "toHome" and
     * "referer".
     */
    private void parseIntentData() {
        Intent intent = getIntent();
        mPlanID = intent.getStringExtra("plan_id");
        String action = intent.getStringExtra("action");
        mIsPreview = !TextUtils.isEmpty(action) && action.equals("preview");
        String currentDay = intent.getStringExtra("currentDay");
        // When present, currentDay must be a decimal integer string because Integer.valueOf parses
        // it; a missing or empty value selects day 0.
        mCurrentDay = TextUtils.isEmpty(currentDay) ? 0 : Integer.valueOf(currentDay);
        String isAbroad = intent.getStringExtra("isAbroad");
        mIsAbroad = !TextUtils.isEmpty(isAbroad) && isAbroad.equals("1");
        String tohome = intent.getStringExtra("toHome");
        // Any non-empty value turns toHome on, including "0" or "false".
        toHome = !TextUtils.isEmpty(tohome);
        mReferer = intent.getStringExtra("referer");
        // Guide hint texts come from a stored JSON config under "Android"; when anything fails,
        // mHintJSONArray stays null and each guide step keeps its layout's own text.
        try {
            String guideString = DBManager.getInstance().getValueFromKey("trip_journey_edit_guide_config");
            JSONObject guideJson = JSON.parseObject(guideString);
            mHintJSONArray = guideJson.getJSONArray("Android");
        } catch (Throwable e) {
            TLog.e(TAG, e.toString());
        }
    }

    private void initUi() {
        View contentLayout = findViewById(R.id.journey_new_arrange_contaner_layout);
        mContainer = (ViewGroup) contentLayout.getParent();
        // The window's decor view is the parent that the three pop-up dialogs are added to and
        // removed from.
        mViewParent = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        //返回处理
        findViewById(R.id.journey_new_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSaveDialog();
            }
        });

        //添加行程界面
        mAddJourneyBt = (ImageView) findViewById(R.id.journey_add_plan_new);
        mAddJourneyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "journey_add", null, "181.11937065.1.journey_add");
                mJourneyNewAddPlanControl.show();
            }
        });

        mArrow = findViewById(R.id.journey_handle_arrow);
        mJourneyHandleLayout = (ViewGroup) findViewById(R.id.journey_handle);

        // touchMove turns handle drags into panel movement; an ACTION_UP with no move above 5 px
        // is a tap, which flips the mode and animates again after touchMove has already animated
        // toward the old mode.
        mJourneyHandleLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                touchMove(event);

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!mIsMove) {//click
                        mIsMapFullScreen = !mIsMapFullScreen;
                        mapAnimationOC();
                    }

                }
                // Returning true keeps the whole gesture on the handle, so it also receives the
                // MOVE and UP events.
                return true;
            }
        });

        mJourneyEditLayout = (ViewGroup) findViewById(R.id.journey_new_edit_layout);//行程编辑层
        mHintLayout = (LinearLayout) findViewById(R.id.journey_poi_hint_layout);//游玩建议
        mPoiHintView = (TextView) findViewById(R.id.journey_poi_hint);
        mDragDeleteView = (IconFontTextView) findViewById(R.id.journey_drag_delete_layout_new);

        mPoiExample = (FrameLayout) findViewById(R.id.journey_edit_guide_poi_example);


        // Sizes depend on the laid-out positions of the edit panel and the day bar, so they are
        // measured again whenever the tree is laid out.
        mViewParentListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resetLayoutParams();
            }
        };
    }

    /**
     * Drives the edit panel from the handle, the floating day bar, and from either list once
     * dispatchMoveTouchEvent has locked the gesture. It tracks the finger, clamps the panel's
     * translation to between 0 and mEditLayoutTouchHeight, and picks the final mode on release.
     */
    private void touchMove(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCacheY = event.getRawY();
                // Example: a panel already slid down by 100 px and a touch at raw Y 500 give
                // mStartY 400, so a move to raw Y 550 sets the translation to 150.
                mStartY = mCacheY - mJourneyEditLayout.getTranslationY();
                mAddJourneyBt.setVisibility(View.VISIBLE);
                mTouchPointChange = false;
                break;
            case MotionEvent.ACTION_UP:

                // On release the panel's real translation replaces mOffsetY, because
                // mapAnimationOC computes its targets and its duration from it.
                mOffsetY = mJourneyEditLayout.getTranslationY();

                // A mode changes only if the release is past a threshold and the last clear
                // direction agrees. Example with mEditLayoutTouchHeight 1000 and
                // mDayPlanTouchHeight 800: from the open panel, a release at 250 while moving down
                // is past 200 and goes full screen; from full screen, a release at 700 while
                // moving up goes back to the open panel.
                if (!mIsMapFullScreen && mOffsetY > mEditLayoutTouchHeight - mDayPlanTouchHeight //place as a small view
                        && !mTouchIsUp) {
                    mIsMapFullScreen = true;
                } else if (mIsMapFullScreen && mOffsetY < mDayPlanTouchHeight //place as a big view
                        && mTouchIsUp) {
                    mIsMapFullScreen = false;
                }

                // Runs even when the mode did not change, so a short drag springs back to the
                // current mode's position.
                mapAnimationOC();
                break;
            case MotionEvent.ACTION_MOVE:

                // While this stays true, dispatchMoveTouchEvent keeps sending the list's later
                // events here instead of letting the list scroll.
                mListTouchLock = true;
                //click and slide
                if (Math.abs(event.getRawY() - mCacheY) > 5) {
                    mIsMove = true;
                }

                if (mTouchPointChange) {
                    mTouchPointChange = false;
                    mCacheY = event.getRawY();
                    mStartY = mCacheY - mJourneyEditLayout.getTranslationY();
                    mAddJourneyBt.setVisibility(View.VISIBLE);
                }

                //finger moving up means pulling up
                mIsPullUp = event.getRawY() < mCacheY;
                //the user significantly range change
                if (mTouchIsUp && mCacheY + 20 < event.getRawY()) {
                    mTouchIsUp = false;
                } else if (!mTouchIsUp && mCacheY - 20 > event.getRawY()) {
                    mTouchIsUp = true;
                }
                mCacheY = event.getRawY();
                mOffsetY = mCacheY - mStartY;
                mOffsetY = (mOffsetY < 0) ? 0 : mOffsetY;
                // Example with mEditLayoutTouchHeight 1000: raw Y 1600 and mStartY 400 give 1200,
                // which is clamped to 1000; a finger above mStartY gives a negative value, clamped
                // to 0.
                mOffsetY = (mOffsetY > mEditLayoutTouchHeight) ? mEditLayoutTouchHeight : mOffsetY;
                mJourneyEditLayout.setTranslationY(mOffsetY);


                // Over the last part of the travel the floating bar translates by
                // mEditLayoutTouchHeight minus the offset; before that it stays at the gap between
                // the two heights. Example with 1000 and 800: offset 900 gives 100, offset 1000
                // gives 0, and any offset up to 800 gives 200.
                if (mOffsetY > mDayPlanTouchHeight) {//move suspended window to stabilize
                    mMapFSDayPlanLayout.setTranslationY(mEditLayoutTouchHeight - mOffsetY);
                } else {
                    mMapFSDayPlanLayout.setTranslationY(mEditLayoutTouchHeight - mDayPlanTouchHeight);
                }

                // The add button shrinks linearly over the first half of mDayPlanLayoutTop.
                // Example with top 1200: offset 300 gives scale 0.5, and from offset 600 on the
                // scale is no longer updated here.
                if (2 * mOffsetY <= mDayPlanLayoutTop) {//add journey button storage effect
                    mAddJourneyBt.setScaleX(1f - 2 * mOffsetY / mDayPlanLayoutTop);
                    mAddJourneyBt.setScaleY(1f - 2 * mOffsetY / mDayPlanLayoutTop);
                }

                // Once the panel is back at the top while pulling up, the lock is released so the
                // list under the finger can scroll again.
                if (mIsPullUp && mOffsetY == 0.0f) {
                    mListTouchLock = false;
                }

                break;
            default:
                break;
        }
    }


    /**
     * Binds the floating day bar shown in full-screen mode. Touches on the bar go to touchMove, so
     * dragging it pulls the panel back up, and tapping a day selects it.
     */
    private void initMapToolbar() {

        mMapFSDayPlanLayout = (ViewGroup) findViewById(R.id.journey_fullscreen_dayplan_layout_new);
        mBtmRecyclerView = (RecyclerView) findViewById(R.id.journey_fs_dayplan_recyview_new);
        LinearLayoutManager horLinearLayoutManager = new LinearLayoutManager(this);
        horLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mMapFSDayPlanLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchMove(event);
                return true;
            }
        });

        mBtmRecyclerView.setLayoutManager(horLinearLayoutManager);

        mBtmRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mBtmRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                int pos = holder.getAdapterPosition();
                //进入小地图展示具体行程功能
                if (pos != mJNBtmAdapter.getSelectPos()) {
                    onDayChange(pos);
                }

                // A short toast tells the user when the tapped day has no places; it shows whether
                // or not the day changed.
                if (mJNBtmAdapter.getPoiCount(pos) == 0) {//该天无行程时提示
                    mUiHelper.toast("该天暂无日程安排",Toast.LENGTH_SHORT);
                }
                mIsPoiChange = false;
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, MotionEvent event) {
            }
        });
    }

    /**
     * Binds the map and its manager, which load for abroad or domestic use according to the intent
     * flag. Preview mode starts in full-screen map mode, and a tap on the map flips the mode.
     */
    private void initMapView() {
        mMapView = (ZenvelixMapView) findViewById(R.id.journey_new_arrange_mapview);
        mMapNewManager = new MapNewManager(this, mMapView);
        mMapNewManager.initMap(mIsAbroad);
        // mJNAHandler has to exist already, which is why onCreate calls initJAList first.
        mJNAHandler.setMapManager(mMapNewManager);

        // Only sets the flag; the panel moves to this mode when onWindowFocusChanged calls
        // mapAnimationOC.
        mIsMapFullScreen = mIsPreview;

        mMapNewManager.setMapClickListener(new TripOnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mIsMapFullScreen = !mIsMapFullScreen;
                mapAnimationOC();
            }
        });
    }

    /**
     * Binds the day list, the place list and the city hint list, creates the add-plan panel and
     * mJNAHandler, asks for the plan, and wires drags. Each list either scrolls itself or hands
     * the gesture to the panel, and drags go through two ItemTouchHelpers that share
     * MyItemTouchHelper.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initJAList() {

        mDayRecyclerView = (RecyclerView) findViewById(R.id.journey_day_plan_list_new);//day List
        mDayRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mHintRecyclerView = (RecyclerView) findViewById(R.id.journey_hint_city);
        mHintRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //recycleView click listener
        mHintRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mHintRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                int pos = holder.getAdapterPosition();

                String url = mJNAHandler.getAddCardJumpUrl(JourneyType.SCENIC);
                String cityId = mJNCityAdapter.getCityId(pos);

                url = getUrl(url, cityId);
                Nav.from(mContext).forResult(ADD_POI_RESULT).toUri(Uri.parse(url));
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, MotionEvent event) {
            }
        });


        // The add-plan panel either adds a day or opens an add page; a page opened through
        // onJumpUrl returns its new place through onActivityResult.
        mJourneyNewAddPlanControl = new JourneyNewAddPlanControl(mContext);
        mJourneyNewAddPlanControl.setOnCardSelectListener(new JourneyNewAddPlanControl.OnCardSelectListener() {
            @Override
            public void onAddPlan() {
                if (mJNDayAdapter != null) {
                    // addDay returns false when no more days can be added and a toast says so;
                    // otherwise the new last day is selected.
                    if (!mJNDayAdapter.addDay()) {
                        //最多可添加天数
                        mUiHelper.toast("最多只能添加30天哦~",Toast.LENGTH_SHORT);
                    } else {
                        //需要选中添加最后一天
                        onDayChange(mJNDayAdapter.getItemCount() - 1);
                    }
                }
                mIsDataChanged = true;
            }

            @Override
            public void onJumpUrl(View v, String url, String trace) {
                // The jump URL gets the plan parameters but no selected city, and the final URL is
                // also sent as "jumpUrl" in the click tracking props.
                url = getUrl(url, null);
                Map<String, String> map = new HashMap<String, String>(1);
                map.put("jumpUrl", url);
                TripUserTrack.getInstance().uploadClickProps(v, trace, map, "181.11937065." + "1." + trace);
                Nav.from(mContext).forResult(ADD_POI_RESULT).toUri(Uri.parse(url));
            }
        });

        mJNAHandler = new JourneyNewArrangeHandler(this);

        // When the plan data arrives: setAdapter has to run first because onDayChange and
        // guideCheck read the adapters, then the map is centred on the first city when there is
        // one, the day from the intent is selected, the guide is checked, and the "added" dialog
        // appears only when a referer was passed.
        mJNAHandler.requestPlanDetail(mPlanID, new JourneyNewArrangeHandler.AdapterDataCallback() {
            @Override
            public void onAdapterData() {
                setAdapter();
                mCityInfos = mJNAHandler.getAllCityInfos();
                if (mCityInfos != null && mCityInfos.size() > 0) {
                    CityInfo cityInfo = mCityInfos.get(0);
                    mMapNewManager.setCenter(cityInfo.getLatitude(), cityInfo.getLongitude());
                }

                onDayChange(mCurrentDay);
                guideCheck();

                poiBackDialog(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        NavHelper.gotoPage(mContext, mReferer, null);
                    }
                });
            }
        });


        //ready for dragging days
        mDayRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While dragging, the finger's screen point is the list's screen origin plus the
                // event's local coordinates; returning false leaves the move to ItemTouchHelper.
                if (mIsDragging) {//draging
                    v.getLocationOnScreen(mLocation);
                    mLocation[0] += event.getX();
                    mLocation[1] += event.getY();
                    //if finger in delect area
                    mDragDeleteView.setActivated(inDeleteArea(mLocation));//角标展示状态
                } else {
                    return dispatchMoveTouchEvent(mDayRecyclerView, event);
                }
                return false;
            }
        });
        mDayRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Any scroll clears the lock, and it is set again only when scrolling up has reached
            // the top, so the next pull down moves the panel instead of the list.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mListTouchLock = false;
                if (dy < 0) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        mListTouchLock = true;
                    }
                }
            }
        });

        //day list item click listener
        mDayRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mDayRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                int pos = holder.getAdapterPosition();
                if (pos != mJNDayAdapter.getSelectPos()) {
                    onDayChange(pos);
                }
                mIsPoiChange = false;
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, MotionEvent event) {
            }
        });

        mPoiRecyclerView = (RecyclerView) findViewById(R.id.journey_poi_recycler_view_new);
        // A one-column grid; the place list's ItemTouchHelper callback checks for
        // GridLayoutManager in getMovementFlags.
        mPoiRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        //ready for dragging for journey details
        mPoiRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Besides the trash check, a place drag tracks which day row is under the finger.
                // Example: moving from day 2 to day 3 turns day 2 grey again and day 3 red, and
                // sets mDragDayPos to 3; the selected day, which the place already belongs to, is
                // never highlighted.
                if (mIsDragging) {
                    v.getLocationOnScreen(mLocation);
                    mLocation[0] += event.getX();
                    mLocation[1] += event.getY();
                    //if finger in delect area
                    mDragDeleteView.setActivated(inDeleteArea(mLocation));
                    int dayPos = inDaylistArea(mLocation);
                    if (dayPos > -1) {
                        if (mDragDayPos > -1 && mDragDayPos != dayPos) {
                            mDayRecyclerView.getLayoutManager().findViewByPosition(mDragDayPos).setBackgroundColor(getResources().getColor(R.color.journey_color_light_grey));
                        }
                        if (dayPos != mJNDayAdapter.getSelectPos()) {
                            mDayRecyclerView.getLayoutManager().findViewByPosition(dayPos).setBackgroundColor(Color.RED);
                            mDragDayPos = dayPos;
                        }
                    }

                    // Leaving the day list clears the highlight, so a drop outside it does not
                    // move the place to another day.
                    if (dayPos == -1 && mDragDayPos > -1) {
                        mDayRecyclerView.getLayoutManager().findViewByPosition(mDragDayPos).setBackgroundColor(getResources().getColor(R.color.journey_color_light_grey));
                        mDragDayPos = -1;
                    }

                } else {
                    return dispatchMoveTouchEvent(mPoiRecyclerView, event);
                }
                return false;
            }
        });
        mPoiRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mListTouchLock = false;
                if (dy < 0) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        mListTouchLock = true;
                    }
                }
            }
        });

        // Each list gets its own helper with the same callback; because long-press dragging is
        // turned off, drags start only through startDrag in handleDragging.
        mPoiTouchHelper = new ItemTouchHelper(new MyItemTouchHelper());
        mDayTouchHelper = new ItemTouchHelper(new MyItemTouchHelper());
        mPoiTouchHelper.attachToRecyclerView(mPoiRecyclerView);
        mDayTouchHelper.attachToRecyclerView(mDayRecyclerView);

    }

    /**
     * Decides whether a list gesture scrolls the list or moves the panel. When unlocked, it locks
     * if the list cannot scroll further up and returns false, so the list still handles this
     * event. When locked, it forwards the event to touchMove, consuming MOVE events and returning
     * false for the rest. Example: with the list at its top a pull down locks on the first event,
     * and the following moves slide the panel.
     */
    private boolean dispatchMoveTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        boolean rtn = true;
        if (mListTouchLock) {
            touchMove(event);
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                rtn = true;
            } else {
                return false;
            }
        } else {
            // Asks touchMove to rebase on the next move, because the panel's start point was not
            // recorded when this gesture went down.
            mTouchPointChange = true;
            rtn = !recyclerView.canScrollVertically(-1);
            mListTouchLock = rtn;
            rtn = false;
        }
        return rtn;
    }

    /**
     * Shared ItemTouchHelper callback for the place and day lists; each method compares the
     * RecyclerView it is given with mPoiRecyclerView or mDayRecyclerView to decide which adapter
     * to change.
     */
    public class MyItemTouchHelper extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int movementFlags;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipFlag = 0;
                movementFlags = makeMovementFlags(dragFlag, swipFlag);
            } else {
                int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipFlag = 0;
                movementFlags = makeMovementFlags(dragFlag, swipFlag);
            }
            return movementFlags;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            //swap List items
            if (recyclerView == mPoiRecyclerView) {
                // Moving an RmkHolder item does not set mIsPoiChange, so that drop skips the
                // city-name and map-marker refresh unless something else set the flag.
                if (!(viewHolder instanceof RmkHolder)) {
                    mIsPoiChange = true;
                }
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        mJNPoiAdapter.swapItem(i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        mJNPoiAdapter.swapItem(i, i - 1);
                    }
                }
                mJNPoiAdapter.notifyItemMoved(fromPosition, toPosition);
            } else if (recyclerView == mDayRecyclerView) {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        mJNDayAdapter.swapItem(i, i + 1);

                        int selectPos = mJNDayAdapter.getSelectPos();
                        if (selectPos == i) {
                            mJNDayAdapter.setSelectPos(i + 1);
                            mJNBtmAdapter.setSelectPos(i + 1);
                        } else if (selectPos == i + 1) {
                            mJNDayAdapter.setSelectPos(i);
                            mJNBtmAdapter.setSelectPos(i);
                        }
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        mJNDayAdapter.swapItem(i, i - 1);

                        int selectPos = mJNDayAdapter.getSelectPos();
                        if (selectPos == i) {
                            mJNDayAdapter.setSelectPos(i - 1);
                            mJNBtmAdapter.setSelectPos(i - 1);
                        } else if (selectPos == i - 1) {
                            mJNDayAdapter.setSelectPos(i);
                            mJNBtmAdapter.setSelectPos(i);
                        }
                    }
                }
                mJNDayAdapter.notifyItemMoved(fromPosition, toPosition);
                // The bottom bar reuses the day order but only gets a full refresh, with its
                // selection set in step above.
                mJNBtmAdapter.notifyDataSetChanged();
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {


        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The background is set only when an item is picked up; the adapter refresh in
            // handleDragging(false) redraws it after the drop.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            try {
                mDragDeleteView.setActivated(false);
                final int position = viewHolder.getAdapterPosition();
                if (inDeleteArea(mLocation)) {
                    if (recyclerView == mPoiRecyclerView) {
                        mJNPoiAdapter.removeData(position);
                        onPoiViewChange();
                        mIsPoiChange = true;
                    } else {
                        // Deleting a day needs confirmation; the listener runs later, which is why
                        // position is captured as final.
                        dayChangeDialog(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                if (mJNAHandler.removeDay(position)) {

                                    // Picks a neighbour after the deletion. Example: with three
                                    // days and day 2 selected, deleting day 0 selects 1; deleting
                                    // the selected last day, where the removed index now equals
                                    // the item count, selects the day before; deleting a selected
                                    // middle day reselects the same index, which now holds the
                                    // next day.
                                    if (position < mJNDayAdapter.getSelectPos()
                                            || position == mJNDayAdapter.getSelectPos() && position == mJNDayAdapter.getItemCount()) {//日程删除成功选中相邻节点
                                        onDayChange(mJNDayAdapter.getSelectPos() - 1);
                                    } else if (position == mJNDayAdapter.getSelectPos()) {//删除日当前天
                                        onDayChange(mJNDayAdapter.getSelectPos());
                                    }
                                }
                            }
                        });
                    }
                }

                if (recyclerView == mPoiRecyclerView) {
                    int dayPos = inDaylistArea(mLocation);
                    // A place moves only if a day row was highlighted, so dropping on the selected
                    // day does nothing; the place goes to the front of the target day, at index 0.
                    if (dayPos > -1 && mDragDayPos != -1) {
                        mDayRecyclerView.getLayoutManager().findViewByPosition(mDragDayPos).setBackgroundColor(getResources().getColor(R.color.journey_color_light_grey));
                        PlayNewPoi poi = mJNPoiAdapter.removeData(position);
                        mJNDayAdapter.addPoi(0, poi, dayPos);
                        mJNDayAdapter.notifyChanged();
                        onPoiViewChange();
                        mIsPoiChange = true;
                    }
                }

                if (mIsPoiChange) {
                    mIsPoiChange = false;
                    mJNDayAdapter.updateCityName();//更新城市信息
                    mMapNewManager.setPois(mJNPoiAdapter.getDatas());
                }
                // The stored point is reset so a later drop cannot match the trash with stale
                // coordinates; every drop also marks the plan as changed.
                mLocation[0] = 0;
                mLocation[1] = 0;
                mDragDayPos = -1;
                mIsDataChanged = true;
                handleDragging(false, viewHolder);
            } catch (Throwable e) {
                TLog.e(TAG, e.getMessage());
            }
        }
    }


    /**
     * Takes the adapters that mJNAHandler owns and attaches them to the four lists and the
     * add-plan panel. Drag callbacks start a drag only when none is running, so a second item
     * cannot start a drag during the first.
     */
    public void setAdapter() {

        mJNPoiAdapter = mJNAHandler.getPoiAdapter();
        mJNDayAdapter = mJNAHandler.getDayAdapter();
        mJNBtmAdapter = mJNAHandler.getBottomDayAdapter();
        mJNCityAdapter = mJNAHandler.getCityAdapter();

        mPoiRecyclerView.setAdapter(mJNPoiAdapter);
        mDayRecyclerView.setAdapter(mJNDayAdapter);
        mBtmRecyclerView.setAdapter(mJNBtmAdapter);
        mHintRecyclerView.setAdapter(mJNCityAdapter);

        mJourneyNewAddPlanControl.setAdapter(mJNAHandler.getAddCardAdapter());

        mJNPoiAdapter.setOnDragListener(new JourneyNewPoiAdapter.OnDragCallback() {
            @Override
            public void onDrag(BaseViewHolder holder) {
                if (!mIsDragging) {
                    handleDragging(true, holder);
                }
            }
        });

        mJNPoiAdapter.setOnClickListener(new JourneyNewPoiAdapter.OnClickCallback() {
            @Override
            public void onClick(BaseViewHolder holder) {
                handleClick(holder);
            }
        });

        mJNDayAdapter.setOnDragListener(new JourneyNewDayAdapter.OnDragCallback() {
            @Override
            public void onDrag(JourneyNewDayAdapter.DayViewHolder holder) {
                if (!mIsDragging) {
                    handleDragging(true, holder);
                }
            }
        });
    }

    /**
     * ready for the NewAddPlanControl url:
     * appends plan id, date, city ids and the selected city id
     */
    private String getUrl(String url, String selectCityId) {
        String cityIds = mJNAHandler.collectCityIds();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("planId", mJNAHandler.getPlanId());
        builder.appendQueryParameter("timeStamp", mJNDayAdapter.getSimpleDate());
        if (!TextUtils.isEmpty(cityIds)) {
            builder.appendQueryParameter("cityIds", cityIds);
        }
        if (selectCityId != null) {
            builder.appendQueryParameter("selectCityId", selectCityId);
        }
        return builder.toString();
    }

    /**
     * 行程单上方展开收缩动画
     */
    private void mapAnimationOC() {
        float origTransY = mJourneyEditLayout.getTranslationY();
        float origTransMPY = mMapFSDayPlanLayout.getTranslationY();
        float origScaleX = mAddJourneyBt.getScaleX();
        float origScaleY = mAddJourneyBt.getScaleY();
        float targetTransY;
        float targetTransMPY;
        float targetScaleX;
        float targetScaleY;
        long duration;

        if (mIsMapFullScreen) {
            mTouchIsUp = false;
            // Example with mEditLayoutTouchHeight 1000, mDayPlanTouchHeight 800 and offset 300:
            // the panel goes from 300 to 1000, the bar moves by -200 (from 200 to 0), and the
            // duration is 50 + 700*250/1000 = 225 ms.
            targetTransMPY = origTransMPY + (Math.max(mOffsetY, mDayPlanTouchHeight) - mEditLayoutTouchHeight);
            targetTransY = origTransY + (mEditLayoutTouchHeight - mOffsetY);
            duration = 50L + (long) ((mEditLayoutTouchHeight - mOffsetY) * 250 / mEditLayoutTouchHeight);
            targetScaleX = targetScaleY = 0f;
        } else {
            mTouchIsUp = true;
            // Opening reverses this: the panel returns to 0 and the bar by the gap between the two
            // heights; from full screen (offset 1000, bar 0) the bar goes to 200 in 50 +
            // 1000*250/1000 = 300 ms.
            targetTransMPY = origTransMPY + ((mOffsetY > mDayPlanTouchHeight ? mEditLayoutTouchHeight - mOffsetY : 0) + (mEditLayoutTouchHeight - mDayPlanTouchHeight));
            targetTransY = origTransY + -mOffsetY;
            duration = 50L + (long) (mOffsetY * 250 / mEditLayoutTouchHeight);
            targetScaleX = targetScaleY = 1f;
        }

        ObjectAnimator.ofFloat(mJourneyEditLayout, "translationY", targetTransY).setDuration(duration).start();
        ObjectAnimator.ofFloat(mMapFSDayPlanLayout, "translationY", targetTransMPY).setDuration(duration).start();


        // Only the X scale animator has a listener, so its end is the single point where the final
        // state is applied for all four animators, which share one duration.
        ObjectAnimator scXAnim = ObjectAnimator.ofFloat(mAddJourneyBt, "ScaleX", origScaleX, targetScaleX).setDuration(duration);
        ObjectAnimator scYAnim = ObjectAnimator.ofFloat(mAddJourneyBt, "ScaleY", origScaleY, targetScaleY).setDuration(duration);

        scXAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAddJourneyBt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                int translateY = 0;
                int arrowRotation;
                int mapPlanTranslateY;

                if (mIsMapFullScreen) {
                    // Sets the exact end values in case the animations stopped short, and hides
                    // the add button while the map fills the screen.
                    mOffsetY = mEditLayoutTouchHeight;
                    translateY = mEditLayoutTouchHeight;
                    arrowRotation = 180;
                    mapPlanTranslateY = 0;
                    mAddJourneyBt.setVisibility(View.GONE);
                } else {
                    mOffsetY = 0;
                    translateY = 0;
                    arrowRotation = 0;
                    mapPlanTranslateY = mEditLayoutTouchHeight - mDayPlanTouchHeight;
                }

                // Checked here so the guide can show once the panel has finished opening, since
                // guideCheck skips full-screen mode.
                guideCheck();

                // Clears the gesture flags so the next touch starts fresh, and the next move
                // rebases on its own start point.
                mListTouchLock = false;
                mIsMove = false;
                mTouchPointChange = true;
                mArrow.setRotation(arrowRotation);

                mJourneyEditLayout.setTranslationY(translateY);
                mMapFSDayPlanLayout.setTranslationY(mapPlanTranslateY);
                //changed the map zoom
                mMapNewManager.animateToZoom(mIsMapFullScreen);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        scXAnim.start();
        scYAnim.start();
    }

    /**
     * Only note items (RmkHolder) respond to a click: they open the note add page with plan id,
     * date and the card id, when the adapter has data for that row, and wait for an ADD_POI_RESULT
     * result.
     */
    private void handleClick(BaseViewHolder holder) {
        if (holder instanceof RmkHolder) {
            String url = mJNAHandler.getAddCardJumpUrl(JourneyType.NOTE);
            if (url != null) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter("planId", mJNAHandler.getPlanId());
                builder.appendQueryParameter("timeStamp", mJNDayAdapter.getSimpleDate());
                PlayNewPoi poi = mJNPoiAdapter.getItemData(holder.getAdapterPosition());
                if (poi != null) {
                    builder.appendQueryParameter("cardId", poi.getCardId());
                }
                url = builder.toString();
                Nav.from(mContext).forResult(ADD_POI_RESULT).toUri(Uri.parse(url));
            }
        }
    }

    /**
     * Starts or ends a drag for a day or place holder and shows the trash only during it. Starting
     * brings that list to the front so the dragged row draws above other views, hides the row's
     * line and vibrates 70 ms; ending restores the line and refreshes the adapter so drag colours
     * are redrawn.
     */
    private void handleDragging(boolean isDragging, RecyclerView.ViewHolder holder) {

        mIsDragging = isDragging;
        mDragDeleteView.setVisibility(mIsDragging ? View.VISIBLE : View.GONE);

        if (holder instanceof JourneyNewDayAdapter.DayViewHolder) {//place as dragging day
            JourneyNewDayAdapter.DayViewHolder dayHolder = (JourneyNewDayAdapter.DayViewHolder) holder;
            if (mIsDragging) {
                //bring recycle view into top
                mDayRecyclerView.bringToFront();
                mDayTouchHelper.startDrag(holder);
                dayHolder.setLineVisibility(View.GONE);
                dayHolder.mDayLILayout.setBackgroundColor(getResources().getColor(R.color.journey_list_item_background));
            } else {
                dayHolder.setLineVisibility(View.VISIBLE);
                mJNDayAdapter.notifyChanged();
            }
        } else {//place as dragging poi
            // Any holder that is not a day holder is treated as a place holder, so the cast
            // expects a BaseViewHolder.
            BaseViewHolder poiViewHolder = (BaseViewHolder) holder;
            //bring recycle view into top
            if (mIsDragging) {
                mPoiRecyclerView.bringToFront();
                mPoiTouchHelper.startDrag(holder);
                poiViewHolder.setLineVisibility(View.GONE);
            } else {
                poiViewHolder.setLineVisibility(View.VISIBLE);
                mJNPoiAdapter.notifyChanged();
            }
        }

        if (mIsDragging) {
            try {
                // A vibrator failure is only logged so the drag still starts.
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            } catch (Throwable e) {
                TLog.w(TAG, e.getMessage());
            }

        }
    }

    /**
     * whether the location lies inside the delete view area
     *
     * @param location loation array
     */
    private boolean inDeleteArea(int[] location) {
        float x = location[0];
        float y = location[1];
        boolean rtn = false;
        float lx = mDragDeleteView.getX();
        float ly = mDragDeleteView.getY();
        if (x > lx && y > ly && x < (lx + mDragDeleteView.getWidth()) && y < ly + mDragDeleteView.getHeight()) {
            rtn = true;
        }
        return rtn;
    }

    //if location[] in the daylist
    private int inDaylistArea(int[] loc) {
        int x = loc[0];
        int y = loc[1];
        int[] listLoc = new int[2];

        mDayRecyclerView.getLocationOnScreen(listLoc);
        if (x > listLoc[0] && y > listLoc[1] && x < (listLoc[0] + mDayRecyclerView.getWidth()) && y < (listLoc[1] + mDayRecyclerView.getHeight())) {
            Log.v(TAG, "in day list");
            for (int i = 0; i < mJNDayAdapter.getItemCount(); i++) {
                int[] itemLoc = new int[2];
                View view = mDayRecyclerView.getLayoutManager().findViewByPosition(i);
                if (view == null) {
                    Log.v(TAG, "day list item null");
                    continue;
                }
                view.getLocationInWindow(itemLoc);
                if (x > itemLoc[0] && y > itemLoc[1] && x < (itemLoc[0] + view.getWidth()) && y < (itemLoc[1] + view.getHeight())) {
                    Log.v(TAG, "i :" + i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Keeps the handler, the day list and the bottom bar on the same day, scrolls both day lists
     * to it, puts the place list back at its top, and shows the hint when the day has no places.
     */
    private void onDayChange(int pos) {
        mJNAHandler.selectDay(pos);
        mJNDayAdapter.setSelectPos(pos);
        mJNDayAdapter.notifyChanged();

        mJNBtmAdapter.setSelectPos(pos);
        mJNBtmAdapter.notifyChanged();

        mDayRecyclerView.scrollToPosition(pos);
        mPoiRecyclerView.scrollToPosition(0);

        mBtmRecyclerView.scrollToPosition(pos);
        onPoiViewChange();
    }

    /**
     * An empty day shows the hint layout, with text from the day adapter, above the list; any
     * place hides it.
     */
    private void onPoiViewChange() {
        if (mJNPoiAdapter.getItemCount() == 0) {
            mHintLayout.setVisibility(View.VISIBLE);
            mPoiHintView.setText(mJNDayAdapter.getHint());
            mHintLayout.bringToFront();
        } else {
            mHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * on save dialog
     */
    private void handleSaveDialog() {
        if (!mIsDataChanged) {
            gotoHomeCheck();
        } else {
            if (!mIsSaving) {
                mIsSaving = true;
                mUiHelper.showProgressDialog(true,null);
                mJNAHandler.savePlan(new JourneyNewArrangeHandler.PlanSaveSuccessCallback() {
                    @Override
                    public void planSaveSuccess(boolean success) {
                        mUiHelper.dismissProgressDialog();
                        if (success) {
                            gotoHomeCheck();
                        } else {
                            saveDialog();
                        }
                        mIsSaving = false;
                    }
                });
            }
        }
    }

    /**
     * alert the save failed
     */
    private void saveDialog() {
        // The dialog is added to the decor view and kept in mPopView, so onBackPressed can remove
        // it; "exit" leaves without saving.
        ZenvelixPopView.ZenvelixPopViewBuilder builder = new ZenvelixPopView.ZenvelixPopViewBuilder();
        builder.setTitleText("保存失败，是否继续回退");
        builder.setHideClose(true);
        builder.setBottomLeft("取消", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mViewParent.removeView(mPopView);
            }
        });
        builder.setBottomRight("退出", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                gotoHomeCheck();
            }
        });
        mPopView = builder.create(mContext);
        mViewParent.addView(mPopView);
    }

    /**
     * The confirm button runs the caller's listener; only the other button removes the dialog
     * here.
     */
    private void dayChangeDialog(OnSingleClickListener listener) {
        ZenvelixPopView.ZenvelixPopViewBuilder builder = new ZenvelixPopView.ZenvelixPopViewBuilder();
        builder.setTitleText("真的要删除该天吗？");
        builder.setHideClose(true);
        builder.setBottomLeft("是", listener);
        builder.setBottomRight("否", new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mViewParent.removeView(mPopView);
            }
        });
        mPopView = builder.create(mContext);
        mViewParent.addView(mPopView);
    }

    /**
     * Shown only when a referer was passed, and it sets toHome, so any later exit also goes to the
     * journey home page; the left button returns to the referer page.
     */
    private void poiBackDialog(OnSingleClickListener listener) {
        if (!TextUtils.isEmpty(mReferer)) {
            toHome = true;
            ZenvelixPopView.ZenvelixPopViewBuilder builder = new ZenvelixPopView.ZenvelixPopViewBuilder();
            builder.setTitleText("添加成功");
            builder.setHideClose(true);
            builder.setBottomLeft("返回目的地", listener);
            builder.setBottomRight("留在行程", new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mViewParent.removeView(mPopView);
                }
            });
            mPopView = builder.create(mContext);
            mViewParent.addView(mPopView);
        }
    }

    /**
     * guide check
     */
    private void guideCheck() {
        if (!mIsGuideShow && !mIsMapFullScreen
                && (mJNDayAdapter != null && mJNDayAdapter.getItemCount() > 0)) {
            mIsGuideShow = true;

            int i = mEditSharedPreferences.getInt(SHOW_DISCOVERY_GUIDE, 0);
            // Stored values 0 to 2 resume at that step. Any higher value counts as done.
            if (i < 3) {
                showViewGuide(i);
            } else {
                mPoiExample.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the step before showing it so that leaving mid-way resumes there; each button
     * advances to i + 1. Step i uses hint i from the config when present. The new guide is shown
     * before the old one is dismissed, and i = 3 stores completion and only dismisses the last
     * guide.
     */
    private void showViewGuide(final int i) {
        mEditSharedPreferences.edit().putInt(SHOW_DISCOVERY_GUIDE, i).apply();

        GuideView tmpGuide = null;
        GuideView.Builder builder = new GuideView.Builder(JourneyNewArrangeActivity.this);
        switch (i) {
            case 0:
                //guide 1
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.journey_edit_guide_step1, null);
                if (mHintJSONArray != null && mHintJSONArray.size() > 0
                        && mHintJSONArray.get(0) != null) {
                    TextView hint1 = (TextView) view1.findViewById(R.id.journey_edit_guide_step1_hint);
                    hint1.setText(mHintJSONArray.get(0).toString());
                }
                tmpGuide = builder.setTargetView(mAddJourneyBt)
                        .setGuideAlpha(0.8)
                        .setShowButton(true)
                        .setAutoDismiss(false)
                        .setTargetStyle(GuideParams.CIRCLE)
                        .setPadding(Utils.dip2px(this, -18))
                        .setButtonResourceId(R.drawable.journey_guide_btn_next)
                        .setGuideLayoutParams(GuideView.GUIDE_TARGET_LEFT, GuideView.GUIDE_TARGET_BOTTOM)
                        .setGuideLayout(view1)
                        .setButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showViewGuide(i + 1);
                            }
                        })
                        .build();
                break;
            case 1:
                //guide 2
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.journey_edit_guide_step2, null);
                if (mHintJSONArray != null && mHintJSONArray.size() > 1
                        && mHintJSONArray.get(1) != null) {
                    TextView hint2 = (TextView) view2.findViewById(R.id.journey_edit_guide_step2_hint);
                    hint2.setText(mHintJSONArray.get(1).toString());
                }

                tmpGuide = builder.setTargetView(mPoiExample)
                        .setGuideAlpha(0.8)
                        .setShowButton(true)
                        .setAutoDismiss(false)
                        .setTargetStyle(GuideParams.ROUNDRECT)
                        .setButtonResourceId(R.drawable.journey_guide_btn_next)
                        .setGuideLayoutParams(GuideView.GUIDE_TARGET_LEFT, GuideView.GUIDE_TARGET_BOTTOM)
                        .setGuideLayout(view2)
                        .setButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPoiExample.setVisibility(View.GONE);
                                showViewGuide(i + 1);
                            }
                        })
                        .build();
                // The sample place card is visible only during step 1, and its button hides it
                // again.
                mPoiExample.setVisibility(View.VISIBLE);
                break;
            case 2:
                //guide 3
                View view3 = LayoutInflater.from(mContext).inflate(R.layout.journey_edit_guide_step3, null);
                if (mHintJSONArray != null && mHintJSONArray.size() > 2
                        && mHintJSONArray.get(2) != null) {
                    TextView hint3 = (TextView) view3.findViewById(R.id.journey_edit_guide_step3_hint);
                    hint3.setText(mHintJSONArray.get(2).toString());
                }
                // Points at the first day row currently attached to the list.
                tmpGuide = builder.setTargetView(mDayRecyclerView.getChildAt(0))
                        .setGuideAlpha(0.8)
                        .setShowButton(true)
                        .setAutoDismiss(false)
                        .setTargetStyle(GuideParams.ROUNDRECT)
                        .setButtonResourceId(R.drawable.journey_guide_btn_end)
                        .setGuideLayoutParams(GuideView.GUIDE_TARGET_RIGHT, GuideView.GUIDE_TARGET_BOTTOM)
                        .setGuideLayout(view3)
                        .setButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showViewGuide(i + 1);
                            }
                        })
                        .build();
                break;
            default:
                break;
        }
        if (tmpGuide != null) {
            tmpGuide.show();
        }
        if (mGuide != null) {
            mGuide.dismiss();
        }
        mGuide = tmpGuide;
    }

    /**
     * SharedPreferences holding poi data to add on resume
     */
    private SharedPreferences mSharedPreferences;//"journey_edit_poi_update"

    /**
     * Turns a JSON string into a PlayNewPoi and appends it to the current day; null, empty,
     * unparsable or typeless data is ignored. Notes only go to the list, while other places also
     * refresh city names and map markers. Every added item marks the plan as changed and scrolls
     * to the end.
     */
    private void addPoi(String data) {
        PlayNewPoi poi = null;
        if (data != null) {
            try {
                JSONObject ret = JSONObject.parseObject(data);
                if (!ret.isEmpty()) {
                    poi = ret.toJavaObject(PlayNewPoi.class);
                }
            } catch (Throwable e) {
                TLog.w(TAG, e.getMessage());
            }
        }
        if (poi != null && poi.getCardType() != null) {
            if (poi.getCardType() == JourneyType.NOTE) {
                mJNPoiAdapter.addNote(poi);
                mPoiRecyclerView.scrollToPosition(mJNPoiAdapter.getItemCount() - 1);
                mIsDataChanged = true;
            } else {
                mJNPoiAdapter.addData(poi);
                mJNDayAdapter.updateCityName();
                mMapNewManager.setPois(mJNPoiAdapter.getDatas());
                mPoiRecyclerView.scrollToPosition(mJNPoiAdapter.getItemCount() - 1);
                mIsDataChanged = true;

                // A place lacking a city id or name is still added, but its raw fields, except
                // "imgUrl", are sent as a tracking event with null values sent as "".
                if (TextUtils.isEmpty(poi.getCityId()) || TextUtils.isEmpty(poi.getCityName())) {
                    Map<String,String> rawData = (Map<String, String>) JSONObject.parseObject(data, Map.class);

                    HashMap<String, String> props = new HashMap<>(9);
                    Set<String> keys = rawData.keySet();
                    Object valueObj;
                    for (String key : keys) {
                        valueObj = rawData.get(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.equals(key, "imgUrl")) {
                            try {
                                props.put(key, valueObj == null ? "" : valueObj.toString());
                            } catch (Exception e) {
                                TLog.w(TAG, e);
                            }
                        }
                    }
                    try {
                        TripUserTrack.getInstance().trackCommitEvent("journey_add_result_cityID_invalid", props);
                    } catch (Throwable e) {
                        TLog.w(TAG, e);
                    }
                }
            }
            onPoiViewChange();
        }
    }

    private void clearPoiCache() {
        mSharedPreferences.edit().clear().apply();
    }

    /**
     * Public entry point for place data passed as a "rawdata" string in a Bundle; any error is
     * logged.
     */
    public void onGotoDataReset(Bundle args) {
        try {
            String rawdata = args.getString("rawdata");
            addPoi(rawdata);
        } catch (Throwable e) {
            TLog.w(TAG, e.getMessage());
        }
    }

    /**
     * jump to main page
     */
    private void gotoHomeCheck() {
        if (toHome) {
            Bundle bd = new Bundle();
            bd.putString("refresh", "1");
            NavHelper.gotoPage(this, "page://journey_home", bd, NavHelper.Anim.slide_inverse);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_POI_RESULT && data != null && data.getExtras() != null) {
            Bundle bd = data.getExtras();
            String value = bd.getString("value");
            try {
                if (!TextUtils.isEmpty(value)) {
                    JSONObject ret = JSON.parseObject(value);
                    String rawdata = ret.getString("rawdata");
                    addPoi(rawdata);
                }
            } catch (Throwable e) {
                TLog.w(TAG, e.getMessage());
            }
        }
    }

    /**
     * Back closes the add-plan panel first, then any pop-up dialog still attached, and only then
     * saves and exits.
     */
    public void onBackPressed() {
        if (mJourneyNewAddPlanControl.isShowing()) {
            mJourneyNewAddPlanControl.dismiss();
        } else if (mPopView != null && mPopView.getParent() != null) {
            mViewParent.removeView(mPopView);
        } else {
            handleSaveDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // Adds every queued place in index order, then clears the store so they are not added
        // again on the next resume.
        int itemNum = mSharedPreferences.getInt("itemNum", 0);
        for (int i = 0; i < itemNum; i++) {
            String data = mSharedPreferences.getString("item_" + i, null);
            addPoi(data);
        }
        clearPoiCache();

        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(mViewParentListener);
        // The first resume without a login opens the login page; a resume still without one
        // afterwards leaves through gotoHomeCheck.
        if (!loginManager.hasLogin()) {
            if (!mIsLoginCheck) {
                LoginManager.getInstance().login(true);
                mIsLoginCheck = true;
            } else {
                gotoHomeCheck();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Below API 16 only the older removeGlobalOnLayoutListener name exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(mViewParentListener);
        } else {
            mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(mViewParentListener);
        }
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            resetLayoutParams();
            mapAnimationOC();
        }
    }

    /**
     * Example: edit panel top 200, day bar top 1400 and handle height 100 give
     * mEditLayoutTouchHeight 1100; with a 150 px bar mDayPlanTouchHeight is 950. That sets the
     * selected zoom value to (1100-950)*2 = 300 and the default to 3*1100-2*950 = 1400.
     */
    private void resetLayoutParams() {
        mEditLayoutTop = mJourneyEditLayout.getTop();
        mDayPlanLayoutTop = mMapFSDayPlanLayout.getTop();
        mEditLayoutTouchHeight = mDayPlanLayoutTop - mEditLayoutTop - mJourneyHandleLayout.getHeight();
        mDayPlanTouchHeight = mEditLayoutTouchHeight - mMapFSDayPlanLayout.getHeight();
        mMapNewManager.setSelectedZoom((mEditLayoutTouchHeight - mDayPlanTouchHeight) * 2);
        mMapNewManager.setDefaultZoom(3 * mEditLayoutTouchHeight - 2 * mDayPlanTouchHeight);
    }

    @Override
    public String getPageName() {
        return "journey_plan_edit_new";
    }

    @Override
    public String getPageSpmCnt() {
        return "181.11937065.0.0";
    }
}
