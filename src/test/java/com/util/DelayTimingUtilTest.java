/*
 * Starts a timer, a countdown and a timed task, each of whose callbacks removes its own handler,
 * then runs two seconds of main-looper time and expects exactly one call each.
 */
package com.util;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A timer, countdown or timed task stops for good when its own callback calls handlerDel. */
@RunWith(RobolectricTestRunner.class)
public class DelayTimingUtilTest {

    @Test
    public void callbackStopsItsOwnTimer() {
        DelayTimingUtil util = DelayTimingUtil.getInstance();
        int[] calls = new int[3];
        // The array lets each callback reach its own handler, which is stored only after the call
        // that creates it returns.
        Handler[] handlers = new Handler[3];
        handlers[0] = util.timer(100, (elapsed, what) -> {
            calls[0]++;
            util.handlerDel(handlers[0]);
        }, false);
        handlers[1] = util.countdown(100, (left, what) -> {
            calls[1]++;
            util.handlerDel(handlers[1]);
        }, false, 1000);
        handlers[2] = util.timedTask(new long[]{100, 100, 100}, (elapsed, segment) -> {
            calls[2]++;
            util.handlerDel(handlers[2]);
        }, false);
        // Two seconds spans many 100 ms periods, so a handler that kept running would be counted
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertArrayEquals(new int[]{1, 1, 1}, calls);
    }
}
