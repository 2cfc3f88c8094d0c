/*
 * Checks the announcement dialogs. Each callback call appends a tag to the shared calls string, so
 * one assertion shows which callbacks fired and in what order. announcement builds and shows a
 * text announcement whose cancel button depends on the canClose string; the web test stores an
 * html AnnouncementModel in ParamUtil before building XiPuWebNotifyDialog.
 */
package com.valtavo.msdk.custom.dialog;

import static com.valtavo.msdk.custom.dialog.DialogTestUtil.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.webkit.WebView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notices: the text announcement (closable or not) and the web announcement. */
@RunWith(RobolectricTestRunner.class)
public class XiPuNoticeDialogTest {
    private Activity activity;
    /**
     * JUnit makes a new test object for each test, so this record starts empty in each one.
     */
    private final StringBuilder calls = new StringBuilder();
    private final XiPuDialogCallback callback = new XiPuDialogCallback() {
        @Override
        public void onCancel(DialogInterface dialog) {
            calls.append("cancel;");
        }

        @Override
        public void onConfirm(DialogInterface dialog) {
            calls.append("confirm;");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiPuUtil.mActivity = activity;
    }

    /**
     * canClose goes to setShowCancel as a string: the tests use 0 for no cancel button and 1 for a
     * visible one.
     */
    private XiPuAnnouncementDialog announcement(String canClose) {
        XiPuAnnouncementDialog dialog = new XiPuAnnouncementDialog.Builder(activity)
                .setShowCancel(canClose).setTitleContent("Maintenance").setContent("Servers restart at 6")
                .setConfirm("确定").setContentGravity(Gravity.CENTER_VERTICAL).setCancelable(false)
                .setXiPuDialogCallback(callback).build();
        dialog.show();
        return dialog;
    }

    @Test
    public void textAnnouncementShowsItsTextAndCancelOnlyWhenClosable() {
        XiPuAnnouncementDialog fixed = announcement("0");
        assertNotNull(find(fixed, "Maintenance"));
        assertNotNull(find(fixed, "Servers restart at 6"));
        // find skips hidden views, so a cancel button that exists but is hidden also counts as
        // absent here.
        assertNull(find(fixed, "取消"));
        find(fixed, "确定").performClick();

        XiPuAnnouncementDialog closable = announcement("1");
        find(closable, "取消").performClick();
        // Confirm on the fixed dialog then cancel on the closable one, recorded in that order.
        assertEquals("confirm;cancel;", calls.toString());
    }

    @Test
    public void webAnnouncementShowsTitleAndConfirms() {
        AnnouncementModel model = new AnnouncementModel();
        model.setType("html");
        model.setTitle("Event");
        model.setContent("<p>Double drops</p>");
        // The dialog constructor takes no model, so the announcement has to be in ParamUtil before
        // it runs.
        ParamUtil.setAnnouncementModel(model);
        XiPuWebNotifyDialog dialog = new XiPuWebNotifyDialog(activity, callback);
        dialog.show();
        assertNotNull(find(dialog, "Event"));
        // The html content must reach the first WebView unchanged, as the data of its last
        // loadDataWithBaseURL call, while the title is shown as text.
        assertEquals("<p>Double drops</p>", shadowOf(DialogTestUtil.all(dialog, WebView.class).get(0)).getLastLoadDataWithBaseURL().data);
        find(dialog, "确定").performClick();
        assertEquals("confirm;", calls.toString());
    }
}
