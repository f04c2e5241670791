/*
 * Robolectric end-to-end test of the first launch, on a fixed 360x640dp xhdpi screen with native
 * graphics. The splash activity must show a privacy dialog. Clicking its agree button must start
 * MainActivity, which is rebuilt from the captured intent and must show four tabs, including the
 * home and mine labels. Each test begins with freshApp and ends with settle from TestSupport.
 */
package cn.sylatia.wordhandle;

import static cn.sylatia.wordhandle.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.sylatia.wordhandle.ui.activity.MainActivity;
import cn.sylatia.wordhandle.ui.activity.SplashActivtiy;

/**
 * The start: launches the app from its launcher activity, agrees to the privacy dialog and goes on
 * to MainActivity, printing each screen and saving its screenshot (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Before
    public void servers() {
        freshApp();
    }

    @After
    public void answered() {
        settle();
    }

    @Test
    public void launchAgreeOpensMainWithFourTabs() {
        SplashActivtiy splash = Robolectric.buildActivity(SplashActivtiy.class).setup().get();
        // The dialog is checked right after setup, without any waiting.
        Dialog privacy = latestDialog();
        assertNotNull("privacy dialog", privacy);
        assertTrue(privacy.isShowing());
        show("1-splash-privacy", privacy.getWindow().getDecorView());

        findText(privacy.getWindow().getDecorView(), "同意").performClick();
        // The activity start may follow background work, so the test polls for up to 15 seconds
        // with peek, which leaves the intent queued for the get call below.
        assertTrue("MainActivity started", waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        }, 15000));
        // getNextStartedActivity consumes the intent that was peeked above.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // Robolectric does not launch started activities by itself, so MainActivity is built here
        // from the captured intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RadioGroup tabs = main.findViewById(R.id.rg_tabs);
        assertEquals(4, tabs.getChildCount());
        // Used as a pause: the condition never holds, so the call lasts its full 3000 ms timeout
        // before the screenshot is taken.
        waitFor(() -> false, 3000);
        show("2-main-home", root(main));
        assertNotNull(findText(root(main), "首页"));
        assertNotNull(findText(root(main), "我的"));
    }
}
