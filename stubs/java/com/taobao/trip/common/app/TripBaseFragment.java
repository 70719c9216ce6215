package com.taobao.trip.common.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.router.NavHelper;

/**
 * Stand-in for the host app's page fragment: a support Fragment that tracks page enter and leave,
 * calls onPageResume on every resume, opens pages through NavHelper and shows toasts.
 */
public class TripBaseFragment extends Fragment {

    protected Activity mAct;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAct = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageEnter();
        onPageResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        trackPageLeave();
    }

    public void onPageResume() {
    }

    protected void trackPageEnter() {
        TripUserTrack.getInstance().trackPageEnter(getPageName());
    }

    protected void trackPageLeave() {
        TripUserTrack.getInstance().trackPageLeave(getPageName());
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected String getPageSpmCnt() {
        return null;
    }

    public boolean isTabFragmentAsPage() {
        return false;
    }

    public void onFragmentDataReset(Bundle result) {
    }

    /** Shows the progress dialog of the host activity; before attachment there is none to show. */
    public void showProgressDialog() {
        if (getActivity() != null) {
            new UIHelper(getActivity()).showProgressDialog(true, null);
        }
    }

    public void openPage(String pageName, Bundle bundle, NavHelper.Anim anim) {
        NavHelper.gotoPage(getActivity(), pageName, bundle, anim);
    }

    public void popToBack() {
        getActivity().finish();
    }

    public void toast(String message, int duration) {
        Toast.makeText(getActivity(), message, duration).show();
    }
}
