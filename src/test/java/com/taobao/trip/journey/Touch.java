package com.taobao.trip.journey;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Test helper: touches dispatched to a view as the window would, and time for animations. */
public final class Touch {

    private Touch() {
    }

    /** Lets the main looper run for a while, so posted answers and animations finish. */
    public static void settle() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void send(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap on the centre of child, sent to target (child itself or one of its ancestors). */
    public static void tap(View target, View child) {
        float[] at = centreIn(target, child);
        send(target, MotionEvent.ACTION_DOWN, at[0], at[1]);
        send(target, MotionEvent.ACTION_UP, at[0], at[1]);
        settle();
    }

    /** The centre of child in target's coordinates. */
    public static float[] centreIn(View target, View child) {
        int[] t = new int[2];
        int[] c = new int[2];
        target.getLocationOnScreen(t);
        child.getLocationOnScreen(c);
        return new float[]{c[0] - t[0] + child.getWidth() / 2f, c[1] - t[1] + child.getHeight() / 2f};
    }

    /**
     * Presses child (a list row) in target (its list), holds it until it is picked up, moves the
     * finger in steps to the centre of dropOn, and lets go.
     */
    public static void drag(View target, View child, View dropOn) {
        // ItemTouchHelper scrolls on every frame while a row is held near a list's edge; frames
        // must wait for the clock, or idling the looper never ends
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        float[] from = centreIn(target, child);
        send(target, MotionEvent.ACTION_DOWN, from[0], from[1]);
        child.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // measured once picked up: the trash shows only while dragging
        float[] to = centreIn(target, dropOn);
        // a little past the centre, so a row dropped on a row passes its middle
        to[1] += Math.signum(to[1] - from[1]) * dropOn.getHeight() / 4f;
        for (int i = 1; i <= 10; i++) {
            send(target, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        send(target, MotionEvent.ACTION_UP, to[0], to[1]);
        settle();
    }
}
