/*
 * Drives XiPuMarqueeManager's timed job on a logged-in Robolectric activity, with the MarqueeModel
 * placed in ParamUtil deciding whether a MarqueeTextView banner appears. The tests poll the
 * content view until the banner shows or time runs out. The day's showing count is read from
 * SPUtil under a key built from DateUtils' day string. tearDown destroys both the marquee and
 * thread managers so each test's job starts on a new pool.
 */
package com.valtavo.msdk.manager.marquee;

import static com.valtavo.msdk.UiTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valtavo.msdk.UiTestSupport;
import com.valtavo.msdk.custom.view.MarqueeTextView;
import com.valtavo.msdk.manager.thread.XiPuThreadManager;
import com.valtavo.msdk.model.MarqueeModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.startobj.util.date.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The marquee: shown only inside its date window, each showing counted for the day. */
@RunWith(RobolectricTestRunner.class)
public class XiPuMarqueeManagerTest {

    /**
     * The date window is the single given day and the times span the whole day, so only whether
     * day equals today decides if the banner shows.
     */
    private static MarqueeModel marquee(String day) {
        MarqueeModel model = new MarqueeModel();
        model.setStart_date(day);
        model.setEnd_date(day);
        model.setStart_time("00:00:00");
        model.setEnd_time("23:59:59");
        model.setCircle_times(2);
        model.setInterval(1);
        model.setDistance_x(80);
        model.setDistance_y(10);
        model.setContent("Hello marquee");
        return model;
    }

    /**
     * Each round sleeps 100 ms, then drains the main looper so posted view work runs before the
     * lookup. It returns null once the deadline passes, which the window test uses to assert the
     * banner is absent.
     */
    private static MarqueeTextView waitForBanner(Activity activity, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            MarqueeTextView text = find(activity.findViewById(android.R.id.content), MarqueeTextView.class);
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        // the next test's job runs on a new pool and builds its own banner
        XiPuMarqueeManager.getInstance().onDestroy();
        XiPuThreadManager.getInstance().onDestroy();
    }

    @Test
    public void tapOnBannerWhoseLinkNoAppOpensKeepsTheGameRunning() throws Exception {
        // With checkActivities on, startActivity throws when no activity resolves the intent, so
        // the click below passes only if the tap on an unopenable link is handled without an
        // exception.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UiTestSupport.login(activity);
        String today = DateUtils.dayStr(System.currentTimeMillis());
        // Starts today's counter at zero so counts stored earlier for the same day do not carry
        // in.
        SPUtil.getInstance().put("xp_marquee_" + today + "_cycles", 0);
        MarqueeModel model = marquee(today);
        model.setLink("www.example.com/news");
        ParamUtil.setMarqueeModel(model);
        XiPuMarqueeManager.getInstance().startMarqueeTimedJob();
        waitForBanner(activity, 3000).performClick();
    }

    @Test
    public void showsInsideItsWindowAndCountsEachShowing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UiTestSupport.login(activity);
        long now = System.currentTimeMillis();
        String today = DateUtils.dayStr(now);
        // Tomorrow's date keeps the window closed, so no banner may appear within 2.5 seconds.
        ParamUtil.setMarqueeModel(marquee(DateUtils.dayStr(now + 24 * 3600 * 1000L)));
        try {
            XiPuMarqueeManager.getInstance().startMarqueeTimedJob();
            assertNull(waitForBanner(activity, 2500));

            // the running job reads the model on each tick
            ParamUtil.setMarqueeModel(marquee(today));
            MarqueeTextView text = waitForBanner(activity, 3000);
            assertEquals("Hello marquee", text.getText().toString());
            ViewGroup banner = (ViewGroup) text.getParent();
            // Child 2 of the banner layout is clicked. The next assertions expect this to hide the
            // banner's parent and leave exactly one counted showing for today.
            banner.getChildAt(2).performClick();

            assertEquals(View.GONE, ((View) banner.getParent()).getVisibility());
            assertEquals(1, SPUtil.getInstance().get("xp_marquee_" + today + "_cycles", 0));
        } finally {
            // Stops the job even when an assertion fails, so it does not keep ticking until
            // tearDown.
            XiPuMarqueeManager.getInstance().stopMarqueeThread();
        }
    }
}
