package com.taobao.trip.journey;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test helper: a temporary copy of the sample plan file for the trip-plan server stand-in. */
public final class Plans {

    private Plans() {
    }

    /** Points the server stand-in at a fresh copy of the sample plans and returns that file. */
    public static File useFreshCopy() throws IOException {
        File file = File.createTempFile("plans", ".json");
        file.deleteOnExit();
        try (InputStream sample = Plans.class.getResourceAsStream("/tripplan/plans.json")) {
            Files.copy(sample, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("tripplan.file", file.getPath());
        return file;
    }

    /** The texts of the visible text views under the activity's window, in tree order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The one view under the activity's window that shows exactly this text. */
    public static View visibleTextView(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.size() != 1) {
            throw new AssertionError(found.size() + " views show " + text);
        }
        return found.get(0);
    }

    /** Clicks the one view under the activity's window that shows exactly this text. */
    public static void clickText(Activity activity, String text) {
        visibleTextView(activity, text).performClick();
        Touch.settle();
    }
}
