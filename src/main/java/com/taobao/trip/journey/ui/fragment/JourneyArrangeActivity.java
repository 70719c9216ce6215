/*
 * Hosts the itinerary editing screen: a list of days, a list of places for the selected day, and a
 * map that can go full screen with its own horizontal day strip. onCreate reads the intent, builds
 * the lists and asks the handler to load the plan; the handler's callback later installs the
 * adapters through setAdapter. Drags run through two item touch helpers that share one callback
 * class: while a drag is on, touch listeners record the finger position in mLocation, and
 * clearView uses that point on drop to delete the item or move a place onto another day. Edits set
 * mIsDataChanged, which makes leaving the screen ask whether to save.
 */
package com.taobao.trip.journey.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvelix.commonui.widget.ZenvelixPopView;
import com.zenvelix.map.ZenvelixMapView;
import com.taobao.android.nav.Nav;
import com.taobao.tao.log.TLog;
import com.taobao.trip.common.app.BaseActivity;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.journey.R;
import com.taobao.trip.journey.ui.common.JourneyArrangeHandler;
import com.taobao.trip.journey.ui.common.MapManager;
import com.taobao.trip.journey.ui.module.DayPlanList;
import com.taobao.trip.journey.ui.module.JourneyAddCardAdapter;
import com.taobao.trip.journey.ui.module.JourneyBottomDayAdapter;
import com.taobao.trip.journey.ui.module.JourneyDayAdapter;
import com.taobao.trip.journey.ui.module.JourneyPoiAdapter;
import com.taobao.trip.journey.ui.module.PlayPoi;
import com.taobao.trip.journey.ui.views.OnRecyclerItemClickListener;

import java.util.Collections;

public class JourneyArrangeActivity extends BaseActivity {
    private static String TAG = "JourneyArrangeActivity";
    private ImageView mAddJourneyBt;
    private RecyclerView mDayRecyView;
    private RecyclerView mPoiRecyclerView;
    private JourneyPoiAdapter mJPoiAdapter;
    private JourneyDayAdapter mJDayAdapter;
    private JourneyArrangeHandler mJAHandler;
    private JourneyBottomDayAdapter mBottomAdapter;
    private ZenvelixMapView mMapView;
    private boolean mIsMapFullScreen = false;
    private String mPlanID;
    private String mDate;
    private boolean mIsPreview;
    private ItemTouchHelper mPoiTouchHelper;
    private ItemTouchHelper mDayTouchHelper;
    private LinearLayout mDragDeleteLL;
    /**
     * Index of the day row currently painted red as a drop target for a dragged place; -1 means no
     * row is highlighted.
     */
    private int mDragDayPos = -1;
    /**
     * Set only through handleDragging; the touch listeners track the finger only while this is
     * true.
     */
    private boolean mIsDragging = false;
    /**
     * Last finger point in screen coordinates, written by the touch listeners during a drag and
     * read by clearView on drop, then reset to 0,0.
     */
    private int[] mLocation = new int[2];
    private boolean mIsAbroad;
    private MapManager mMapManager;
    //addcard popwindow
    private JourneyAddPlanControl mJourneyAddPlanControl;
    /**
     * Request code for the place-picking page opened from the add-card popup; onActivityResult
     * matches on it.
     */
    public static int ADD_POI_RESULT = 301;
    /**
     * Marks unsaved edits; when false, back and the back button close the screen without a prompt,
     * and a successful save clears it.
     */
    private boolean mIsDataChanged = false;

    private final static String LOGCAT_TAG = "journey_plan_edit";
    private final static String SPM_CNT = "181.11731201.0.0";
    private Context mContext;
    private IconFontTextView mBackTv;
    private IconFontTextView mSaveTv;

    private View mMapFullscreenView;
    private IconFontTextView mMapFSTv;
    private IconFontTextView mMapFSArrangeBT;
    private RecyclerView mMapFSDayRecyclerView;
    private RelativeLayout mJourneyEditLayout;
    private RelativeLayout mMapFSDayplanLayout;
    private IconFontTextView mCloseTipTv;
    private LinearLayout mTipsRl;
    public static final String ADD_ITEM_TYPE_NEW_DAY = "newday";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners below can reach the activity as a Context.
        mContext = this;
        // Must run before the views are built, because mIsAbroad feeds initMap and mIsPreview
        // decides the start state of the map.
        parseIntentData();
        setContentView(R.layout.journey_arrange_container);
        mJourneyEditLayout = (RelativeLayout) findViewById(R.id.journey_new_edit_layout);
        StatusBarUtils.hideStatusBar(this.getWindow());
        // initJAList creates mJAHandler, and initMapView hands the map manager to that handler, so
        // this call has to come first.
        initJAList();
        initMapView();
        initMapToolbar();

        if (mIsPreview) {
            // Preview mode opens straight into the full-screen map with the day strip instead of
            // the edit layout.
            setMapState(true);
        }
    }

    private void parseIntentData() {
        Intent intent = getIntent();
        mPlanID = intent.getStringExtra("plan_id");
        String action = intent.getStringExtra("action");
        // Only the exact action value "preview" turns preview mode on; a missing or other value
        // leaves it off.
        if (!TextUtils.isEmpty(action) && action.equals("preview")) {
            mIsPreview = true;
        } else {
            mIsPreview = false;
        }
        mDate = intent.getStringExtra("date");
        String isAbroad = intent.getStringExtra("isAbroad");
        // Only the string "1" marks the plan as abroad; any other value, including a missing
        // extra, is treated as domestic.
        if (!TextUtils.isEmpty(isAbroad) && isAbroad.equals("1")) {
            mIsAbroad = true;
        } else {
            mIsAbroad = false;
        }
    }

    private void initMapToolbar() {

        mDragDeleteLL = (LinearLayout) findViewById(R.id.journey_drag_delete_layout_new);

        //tool bar
        mBackTv = (IconFontTextView) findViewById(R.id.journey_new_back);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon follows the same path as the system back key, minus the popup
                // check in onBackPressed.
                handleSaveDialog();
            }
        });
        mMapFSTv = (IconFontTextView) findViewById(R.id.journey_map_fullscreen);//全屏
        mMapFSTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMapState(!mIsMapFullScreen);
            }
        });
        mSaveTv = (IconFontTextView) findViewById(R.id.journey_new_save);
        mSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a failed save mIsDataChanged stays true, so the next exit still prompts.
                mJAHandler.savePlan(new JourneyArrangeHandler.PlanSaveSuccessCallback() {
                    @Override
                    public void planSaveSuccess(boolean isSuccess) {
                        if (isSuccess) {
                            mIsDataChanged = false;
                        }
                    }
                });
            }
        });
        //map
        mMapFSDayplanLayout = (RelativeLayout) findViewById(R.id.journey_fullscreen_dayplan_layout_new);
        mMapFSArrangeBT = (IconFontTextView) findViewById(R.id.journey_map_editscreen);
        mMapFSArrangeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMapState(false);
            }
        });
        mMapFSDayRecyclerView = (RecyclerView) findViewById(R.id.journey_fs_dayplan_recyview_new);
        LinearLayoutManager mFSManager = new LinearLayoutManager(this);
        mFSManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMapFSDayRecyclerView.setLayoutManager(mFSManager);

        mMapFSDayRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mMapFSDayRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The strip and the vertical day list share one day list, so the same index
                // selects the same day in both adapters and in the handler.
                int index = vh.getAdapterPosition();
                mBottomAdapter.setSelectPos(index);
                mBottomAdapter.notifyDataSetChanged();
                mJDayAdapter.setSelectPos(index);
                mJDayAdapter.notifyDataSetChanged();
                mJAHandler.selectDay(index);
                // The place list now belongs to another day, so it is returned to the top.
                mPoiRecyclerView.scrollToPosition(0);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, MotionEvent e) {
            }
        });


        mCloseTipTv = (IconFontTextView) findViewById(R.id.journey_new_close_tip);
        mCloseTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTipsRl is looked up just below; the listener reads it only when clicked, by
                // which time it is set.
                mTipsRl.setVisibility(View.GONE);
            }
        });
        mTipsRl = (LinearLayout) findViewById(R.id.journey_new_tips);


    }


    private void initMapView() {
        mMapView = (ZenvelixMapView) findViewById(R.id.journey_new_arrange_mapview);
        mMapFullscreenView = findViewById(R.id.journey_map_fullscreen);
        mMapManager = new MapManager(this, mMapView, mMapFullscreenView);
        mMapManager.initMap(mIsAbroad);
        // Depends on mJAHandler, which initJAList creates, so this method must run after it.
        mJAHandler.setMapManager(mMapManager);
    }


    /**
     * Called from the plan-loading callback; it uses the day list, place list and full-screen day
     * strip, so those views must already be found. The strip adapter is built on the day adapter's
     * own DayPlanList list, so both day views show the same days.
     */
    public void setAdapter(JourneyDayAdapter dayAdapter, JourneyPoiAdapter poiAdapter) {
        mJPoiAdapter = poiAdapter;
        mJDayAdapter = dayAdapter;
        mBottomAdapter = new JourneyBottomDayAdapter(mContext, mJDayAdapter.getDayPlanList());
        mMapFSDayRecyclerView.setAdapter(mBottomAdapter);
        mDayRecyView.setAdapter(dayAdapter);
        mPoiRecyclerView.setAdapter(poiAdapter);
        mJPoiAdapter.setOnDragListener(new JourneyPoiAdapter.OnDragCallback() {
            @Override
            public void onDrag(JourneyPoiAdapter.PoiViewHolder vh) {
                // Shows the delete bar and turns on position tracking before the drag starts, so
                // the first moves are already tracked.
                handleDragging(true);
                mPoiTouchHelper.startDrag(vh);
                Vibrator vibrator = null;
                try {
                    vibrator = (Vibrator) getSystemService(
                            Service.VIBRATOR_SERVICE);
                    // A 70 ms pulse marks the start of the drag; any error getting or using the
                    // vibrator is only logged so the drag goes on.
                    vibrator.vibrate(70);
                } catch (Exception e) {
                    TLog.logw(TAG, e.getMessage());
                }
                vh.mPoiItemLayout.setBackgroundColor(getResources().getColor(R.color.journey_list_item_background));

            }
        });

        mJDayAdapter.setOnDragListener(new JourneyDayAdapter.OnDragCallback() {
            @Override
            public void onDrag(JourneyDayAdapter.DayViewHolder vh) {
                // Same sequence as the place drag, but for a whole day row on the day list's own
                // touch helper.
                handleDragging(true);
                mDayTouchHelper.startDrag(vh);
                Vibrator vibrator = null;
                try {
                    vibrator = (Vibrator) getSystemService(
                            Service.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                } catch (Exception e) {
                    TLog.logw(TAG, e.getMessage());
                }
                vh.mDayLILayout.setBackgroundColor(getResources().getColor(R.color.journey_list_item_background));

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initJAList() {
        mDayRecyView = (RecyclerView) findViewById(R.id.journey_day_plan_list_new);
        mDayRecyView.setLayoutManager(new LinearLayoutManager(this));
        // The popup either adds a new empty day or opens a page for picking a place, whose result
        // comes back through onActivityResult.
        mJourneyAddPlanControl = new JourneyAddPlanControl(mContext);
        mJourneyAddPlanControl.setOnCardSelectListener(new JourneyAddPlanControl.OnCardSelectListener() {
            @Override
            public void onAddPlan() {
                if (mJDayAdapter != null) {
                    // Guarded because the day adapter exists only after the plan has loaded and
                    // setAdapter has run.
                    mJDayAdapter.addItem();
                }
                mIsDataChanged = true;
            }

            @Override
            public void onJumpUrl(String url) {
                // Opens the link for a result so the picked place returns with request code
                // ADD_POI_RESULT.
                Nav.from(mContext).forResult(ADD_POI_RESULT).toUri(Uri.parse(url));
            }
        });
        mJAHandler = new JourneyArrangeHandler(this);
        // The adapters and add-card list come from the handler once the plan detail is loaded;
        // until then mJDayAdapter, mJPoiAdapter and mBottomAdapter are null.
        mJAHandler.loadTripPlanDetail(mPlanID, new JourneyArrangeHandler.AdapterDataCallback() {
            @Override
            public void onAdapterData() {
                setAdapter(mJAHandler.getDayAdapter(), mJAHandler.getPoiAdapter());
                mJourneyAddPlanControl.setAddCardAdapter(new JourneyAddCardAdapter(mContext, mJAHandler.getAddCardInfos()));
            }
        });
        mAddJourneyBt = (ImageView) findViewById(R.id.journey_add_plan_new);
        mAddJourneyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mJourneyAddPlanControl.show();
            }
        });

        // While a day row is dragged, turns the finger position into screen coordinates (view
        // origin plus touch offset) and paints the delete bar red when the finger is over it.
        mDayRecyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsDragging) {
                    v.getLocationOnScreen(mLocation);
                    mLocation[0] += event.getX();
                    mLocation[1] += event.getY();
                    if (inDeleteArea(mLocation)) {
                        mDragDeleteLL.setBackgroundColor(Color.RED);
                    } else {
                        mDragDeleteLL.setBackgroundColor(getResources().getColor(R.color.journey_font_color_dark_gray));
                    }
                }

                // Returning false leaves the event to the RecyclerView and its item touch helper,
                // so dragging and scrolling keep working.
                return false;
            }
        });
        mDayRecyView.addOnItemTouchListener(new OnRecyclerItemClickListener(mDayRecyView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int index = vh.getAdapterPosition();
                mJDayAdapter.setSelectPos(index);
                mJDayAdapter.notifyDataSetChanged();
                mJAHandler.selectDay(index);
                mPoiRecyclerView.scrollToPosition(0);
                // Keeps the full-screen day strip's selection in step with the vertical list.
                mBottomAdapter.setSelectPos(index);
                mBottomAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, MotionEvent e) {
            }
        });

        mPoiRecyclerView = (RecyclerView) findViewById(R.id.journey_poi_recycler_view_new);
        // A one-column grid; MyItemTouchHelper checks for GridLayoutManager, so this list gets
        // drag in all four directions.
        mPoiRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Same tracking as the day list, plus a drop-target check: the day row under the finger is
        // painted red and the row that was red before goes back to light grey.
        mPoiRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsDragging) {
                    v.getLocationOnScreen(mLocation);
                    mLocation[0] += event.getX();
                    mLocation[1] += event.getY();
                    //delete area
                    if (inDeleteArea(mLocation)) {
                        mDragDeleteLL.setBackgroundColor(Color.RED);
                    } else {
                        mDragDeleteLL.setBackgroundColor(getResources().getColor(R.color.journey_font_color_dark_gray));
                    }
                    //daylist area
                    int dayIndex = inDaylistArea(mLocation);
                    if (dayIndex > -1) {
                        if (mDragDayPos > -1 && mDragDayPos != dayIndex) {
                            // Un-highlights the previous target only when the finger has moved to
                            // a different row, so staying on one row repaints nothing.
                            mDayRecyView.getLayoutManager().findViewByPosition(mDragDayPos).setBackgroundColor(getResources().getColor(R.color.journey_color_light_grey));
                        }
                        mDayRecyView.getLayoutManager().findViewByPosition(dayIndex).setBackgroundColor(Color.RED);
                        mDragDayPos = dayIndex;
                    }
                    // Leaving the day list clears the highlight and resets mDragDayPos to -1, so a
                    // drop outside the list moves nothing.
                    if (dayIndex == -1) {
                        if (mDragDayPos > -1) {
                            mDayRecyView.getLayoutManager().findViewByPosition(mDragDayPos).setBackgroundColor(getResources().getColor(R.color.journey_color_light_grey));
                            mDragDayPos = -1;
                        }
                    }
                }
                return false;
            }
        });


        // Each list gets its own helper, but both use the same callback class, which tells the
        // lists apart by comparing recyclerView with mPoiRecyclerView.
        mPoiTouchHelper = new ItemTouchHelper(new MyItemTouchHelper());
        mDayTouchHelper = new ItemTouchHelper(new MyItemTouchHelper());
        mPoiTouchHelper.attachToRecyclerView(mPoiRecyclerView);
        mDayTouchHelper.attachToRecyclerView(mDayRecyView);

    }

    private void handleDragging(boolean isDragging) {
        // The delete bar is visible only while a drag is on; clearView calls this with false on
        // drop.
        mIsDragging = isDragging;
        if (mIsDragging) {
            mDragDeleteLL.setVisibility(View.VISIBLE);
        } else {
            mDragDeleteLL.setVisibility(View.GONE);
        }
    }

    /**
     * Tests whether a point lies strictly inside the box made by the delete bar's getX/getY and
     * its width and height; a point on an edge counts as outside.
     */
    private boolean inDeleteArea(int[] location) {
        boolean isIn = false;
        float ptX = location[0];
        float ptY = location[1];
        float inDeleteLeft = mDragDeleteLL.getX();
        float inDeleteTop = mDragDeleteLL.getY();
        isIn = (ptX > inDeleteLeft && ptY > inDeleteTop
                && ptX < inDeleteLeft + mDragDeleteLL.getWidth()
                && ptY < inDeleteTop + mDragDeleteLL.getHeight());
        return isIn;
    }

    /**
     * Returns the index of the day row under the point, or -1. The point must first fall inside
     * the list's screen bounds; then rows 0 to getItemCount()-1 are checked in order and the first
     * whose box holds the point wins. Rows without a laid-out view are skipped, so an off-screen
     * day never matches.
     */
    private int inDaylistArea(int[] location) {

        int listTop;
        int listLeft;
        int listRight;
        int listBottom;
        int ptX = location[0];
        int ptY = location[1];
        int[] listLoc = new int[2];
        mDayRecyView.getLocationOnScreen(listLoc);
        listLeft = listLoc[0];
        listTop = listLoc[1];
        listRight = listLeft + mDayRecyView.getWidth();
        listBottom = listTop + mDayRecyView.getHeight();
        if (ptX > listLeft && ptY > listTop && ptX < listRight && ptY < listBottom) {
            Log.v(TAG, "in day list");
            for (int i = 0; i < mJDayAdapter.getItemCount(); i++) {
                int[] itemLoc = new int[2];
                View view = mDayRecyView.getLayoutManager().findViewByPosition(i);
                if (view == null) {
                    Log.v(TAG, "day list item null");
                    continue;
                }
                // Row bounds are taken from getLocationInWindow, while the list bounds and the
                // point use screen coordinates.
                view.getLocationInWindow(itemLoc);
                int itemLeft = itemLoc[0];
                int itemTop = itemLoc[1];
                int itemRight = itemLeft + view.getWidth();
                int itemBottom = itemTop + view.getHeight();
                if (ptX > itemLeft && ptY > itemTop && ptX < itemRight && ptY < itemBottom
                        ) {
                    Log.v(TAG, "i :" + i);
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Switches between the edit layout and the full-screen map: full hides the edit panels and the
     * full-screen button and shows the day strip; not full does the reverse. mIsMapFullScreen
     * records the state for the toggle button.
     */
    public void setMapState(boolean full) {
        if (full) {
            mJourneyEditLayout.setVisibility(View.GONE);
            mMapFSDayplanLayout.setVisibility(View.VISIBLE);
            mMapFSTv.setVisibility(View.GONE);


            mIsMapFullScreen = true;
        } else {
            mJourneyEditLayout.setVisibility(View.VISIBLE);
            mMapFSDayplanLayout.setVisibility(View.GONE);
            mMapFSTv.setVisibility(View.VISIBLE);

            mIsMapFullScreen = false;
        }
    }

    /**
     * Shared drag callback for the place list and the day list. Swiping is off and long-press drag
     * is off, so a drag starts only when an adapter's onDrag callback calls startDrag.
     */
    public class MyItemTouchHelper extends ItemTouchHelper.Callback {

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The place list uses a GridLayoutManager and may move in four directions; the day
            // list's LinearLayoutManager limits it to up and down. Swipe flags are 0.
            int dragFlag = 0;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlag, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the item by swapping neighbours one step at a time, keeping the others in
            // order. For example, from 1 to 3 swaps (1,2) then (2,3), so the item ends at 3 and
            // the old items 2 and 3 move up to 1 and 2.
            int fromPos = viewHolder.getAdapterPosition();
            int toPos = target.getAdapterPosition();
            if (fromPos < toPos) {
                for (int i = fromPos; i < toPos; i++) {
                    if (recyclerView == mPoiRecyclerView) {
                        Collections.swap(mJPoiAdapter.getPlayPoiDatas(), i, i + 1);
                    } else {
                        Collections.swap(mJDayAdapter.getDayPlanList(), i, i + 1);
                        // Keeps the selected day on the same day while rows move. In the 1 to 3
                        // example: a selection at 1 goes to 2 then 3 with the dragged day, and a
                        // selection at 2 is moved back to 1 when swapped with it.
                        int selectPos = mJDayAdapter.getSelectPos();
                        if (selectPos == i) {
                            mJDayAdapter.setSelectPos(i + 1);
                        } else if (selectPos == (i + 1)) {
                            mJDayAdapter.setSelectPos(i);
                        }
                    }
                }
            } else {
                // Same step-by-step swap toward a lower index; moving from 3 to 1 swaps (3,2) then
                // (2,1).
                for (int i = fromPos; i > toPos; i--) {
                    if (recyclerView == mPoiRecyclerView) {
                        Collections.swap(mJPoiAdapter.getPlayPoiDatas(), i, i - 1);
                    } else {
                        Collections.swap(mJDayAdapter.getDayPlanList(), i, i - 1);
                        int selectPos = mJDayAdapter.getSelectPos();
                        if (selectPos == i) {
                            mJDayAdapter.setSelectPos(i - 1);
                        } else if (selectPos == (i - 1)) {
                            mJDayAdapter.setSelectPos(i);
                        }
                    }
                }
            }

            if (recyclerView == mPoiRecyclerView) {
                // One notifyItemMoved covers the whole move, since the swaps above change the
                // backing list to match it.
                mJPoiAdapter.notifyItemMoved(fromPos, toPos);
            } else {
                mJDayAdapter.notifyItemMoved(fromPos, toPos);
            }
            // Always accepts the move, so the dragged row follows the finger over any target.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        /**
         * A held item is painted light grey. clearView sets its background back to
         * transparent.
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            try {
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                mDragDeleteLL.setBackgroundColor(getResources().getColor(R.color.journey_font_color_dark_gray));
                // Position at drop time, after all onMove steps, so it names the item's final
                // slot.
                int fromPos = viewHolder.getAdapterPosition();
                //delete item when in delete area
                if (inDeleteArea(mLocation)) {
                    if (recyclerView == mPoiRecyclerView) {
                        mJPoiAdapter.removeItem(fromPos);
                    } else {
                        mJDayAdapter.removeItem(fromPos);
                        // A deleted day is dragged past the rows below it, so a removed selected
                        // day leaves the selection one past the end: the day before it is shown.
                        int count = mJDayAdapter.getItemCount();
                        if (mJDayAdapter.getSelectPos() >= count) {
                            mJDayAdapter.setSelectPos(count - 1);
                            mBottomAdapter.setSelectPos(count - 1);
                            mBottomAdapter.notifyDataSetChanged();
                            mJAHandler.selectDay(count - 1);
                        }
                    }
                }

                //drag poi to move plan
                if (recyclerView == mPoiRecyclerView) {
                    int dayPos = inDaylistArea(mLocation);
                    if (dayPos > -1) {
                        mDayRecyView.getLayoutManager().findViewByPosition(mDragDayPos).setBackgroundColor(getResources().getColor(R.color.journey_color_light_grey));
                        // Takes the place out of the current day's list and inserts it at the
                        // start of the target day, then recomputes that day's city name. If the
                        // place was deleted just above, this index refers to a different item.
                        PlayPoi poi = mJPoiAdapter.getPlayPoiDatas().remove(fromPos);
                        mJDayAdapter.getDayPlanList().get(dayPos).getPoiList().add(0, poi);
                        mJDayAdapter.getDayPlanList().get(dayPos).updateCityName();
                        mJDayAdapter.notifyDataSetChanged();
                    }
                }

                // Clears the tracked point and drop target so the next drag starts fresh.
                mLocation[0] = 0;
                mLocation[1] = 0;
                mDragDayPos = -1;

                if (recyclerView == mPoiRecyclerView) {
                    // Place order or content of the selected day may have changed, so its city
                    // name, its row and the map markers are refreshed from the current place list.
                    mJDayAdapter.getDayPlanList().get(mJDayAdapter.getSelectPos()).updateCityName();
                    mJDayAdapter.notifyItemChanged(mJDayAdapter.getSelectPos());
                    mJPoiAdapter.notifyDataSetChanged();
                    mMapManager.setPoiList(mJPoiAdapter.getPlayPoiDatas());
                } else {
                    mJDayAdapter.notifyDataSetChanged();
                }
                handleDragging(false);
                mIsDataChanged = true;
            } catch (Exception e) {
                TLog.loge(TAG, e.getMessage());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_POI_RESULT) {
            // a cancelled result may come back without data
            Bundle bundle = data != null ? data.getExtras() : null;
            String jsonData = bundle != null ? bundle.getString("value") : null;
            if (!TextUtils.isEmpty(jsonData)) {
                // The "value" extra holds JSON whose "rawdata" object is turned into a PlayPoi.
                // Only the request code and a non-empty value decide whether a place is added;
                // resultCode is not read.
                JSONObject jsonObject = JSON.parseObject(jsonData);
                JSONObject alterObj = jsonObject.getJSONObject("rawdata");
                PlayPoi poi = JSONObject.toJavaObject(alterObj, PlayPoi.class);
                if (poi != null) {
                    // The picked place is added to whichever day is selected at the time the
                    // result arrives.
                    DayPlanList dayPlanList = mJDayAdapter.getDayPlanList().get(mJDayAdapter.getSelectPos());
                    dayPlanList.addPoiItem(poi);
                    dayPlanList.updateCityName();
                    mJDayAdapter.notifyDataSetChanged();
                    mJPoiAdapter.notifyDataSetChanged();
                    mMapManager.refreshMarkers();
                    mIsDataChanged = true;
                }
            }
        }

    }

    private void handleSaveDialog() {
        // With nothing changed, the screen closes at once with no prompt.
        if (!mIsDataChanged) {
            ((Activity) mContext).finish();
            return;
        }
        // Builds a prompt about the unsaved itinerary with two buttons: the left one exits without
        // saving, the right one saves and closes only when the save succeeds.
        ZenvelixPopView.ZenvelixPopViewBuilder popViewBuilder = new ZenvelixPopView.ZenvelixPopViewBuilder();
        popViewBuilder.setTitleText("您有未保存的行程");
        popViewBuilder.setHideClose(true);
        popViewBuilder.setBottomLeft("直接退出",new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((Activity)mContext).finish();
            }
        });
        popViewBuilder.setBottomRight("保存并退出",new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mJAHandler.savePlan(new JourneyArrangeHandler.PlanSaveSuccessCallback() {
                    @Override
                    public void planSaveSuccess(boolean isSuccess) {
                        if (isSuccess) {
                            (( Activity) mContext).finish();
                        }
                    }
                });
            }
        });
        // The pop view is added as a child of the container layout's parent, so it is drawn over
        // the screen.
        ZenvelixPopView autoDismissMiniPop = popViewBuilder.create(mContext);

        ((ViewGroup) (this.findViewById(R.id.journey_arrange_contaner_layout).getParent())).addView(autoDismissMiniPop);
    }

    @Override
    public void onBackPressed() {
        // An open add-card popup takes the back press first; only a second press reaches the save
        // prompt.
        if(mJourneyAddPlanControl.isShowing()){
            mJourneyAddPlanControl.dismiss();
            return;
        }
        handleSaveDialog();
    }


    public String getPageName() {
        return LOGCAT_TAG;
    }

    public String getPageSpmCnt() {
        return SPM_CNT;
    }

    /**
     * The lifecycle callbacks below pass each state change to the map view so it starts, resumes,
     * pauses, stops and is destroyed with the activity; each checks for a null map view first.
     */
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
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
