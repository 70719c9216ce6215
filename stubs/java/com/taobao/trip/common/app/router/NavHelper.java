package com.taobao.trip.common.app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the host app's page router: a page name ("weex_view") or page URL
 * ("page://journey_home") becomes a real view intent for page://NAME, with the bundle as extras.
 */
public class NavHelper {

    public enum Anim {
        slide_inverse
    }

    public static void gotoPage(Context context, String page, Bundle bundle) {
        gotoPage(context, page, bundle, null);
    }

    public static void gotoPage(Context context, String page, Bundle bundle, Anim anim) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page.contains("://") ? page : "page://" + page));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
