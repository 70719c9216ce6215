package com.taobao.trip.common.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

/**
 * Stand-in for the host app's fragment host. It shows the TripBaseFragment named by the intent's
 * "fragment" extra, or else by the activity's "fragment" meta-data in the manifest, with the
 * intent's extras as its arguments. A new intent's extras go to that fragment's
 * onFragmentDataReset.
 */
public class TripBaseActivity extends android.support.v4.app.FragmentActivity {

    public static final String EXTRA_FRAGMENT = "fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.primary);
        setContentView(container);
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
            if (name == null) {
                try {
                    Bundle meta = getPackageManager().getActivityInfo(new ComponentName(this, getClass()),
                            PackageManager.GET_META_DATA).metaData;
                    name = meta == null ? null : meta.getString(EXTRA_FRAGMENT);
                } catch (PackageManager.NameNotFoundException e) {
                    name = null;
                }
            }
            if (name != null) {
                Fragment fragment = Fragment.instantiate(this, name, getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(android.R.id.primary, fragment).commitNow();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.primary);
        if (fragment instanceof TripBaseFragment) {
            ((TripBaseFragment) fragment).onFragmentDataReset(intent.getExtras());
        }
    }
}
