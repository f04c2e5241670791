/*
 * Robolectric tests for the home screen, study tab, video-type list, player, free course detail
 * and hotkey screens, run against canned backend replies. They check list contents, paging and the
 * login and VIP gate, plus playback. Every test starts from freshApp and ends with settle, and
 * setup registers media info for the three URLs. Helpers find rows by adapter position and read
 * texts, drawable resource ids and the player's URL. They also pull started intents from the
 * application shadow in order, so each expectStarted or next call consumes one start. Asynchronous
 * replies are awaited through waitFor, which is given a condition and a millisecond limit.
 */
package cn.sylatia.wordhandle;

import static cn.sylatia.wordhandle.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.ui.activity.*;
import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import okhttp3.Response;
import okhttp3.ResponseBody;
import xyz.doikki.videoplayer.player.VideoView;

/** Home and study tabs, video lists, playback and hotkeys. */
@RunWith(RobolectricTestRunner.class)
public class HomeStudyTest {

    /**
     * These URLs are compared with the player's URL field: C01 for the type-list player, F01 for
     * the course detail player, and BILI for the link resolved from item 3491.
     */
    private static final String C01 = "https://media.example/v/c01.mp4";
    private static final String F01 = "https://media.example/v/f01.mp4";
    /**
     * Only this number is turned VIP by vipAtBackend, and signing in with any other number leaves
     * the user non-VIP.
     */
    private static final String VIP_PHONE = "13900000001";
    private static final String BILI = "https://media.example/bili/BV1Wd4y1x7Qa-1000001.mp4";

    @Before
    public void servers() {
        freshApp();
        for (String url : new String[]{C01, F01, BILI}) {
            // MediaInfo takes a duration of 60000 ms and a preparation delay of 0, so
            // ShadowMediaPlayer knows these sources and isPlaying can turn true without extra
            // idling.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @After
    public void answered() {
        settle();
    }

    @Test
    public void homeLoadsPagesFreeCoursesAndPromotion() {
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.rcl_video_group);
        RecyclerView free = main.findViewById(R.id.rv_free);
        assertTrue(waitFor(() -> free.getAdapter().getItemCount() == 2, 10000));
        assertEquals("Word界面快速认识", text(row(free, 0), R.id.tv_course_title));
        assertEquals("输入与选中文字", text(row(free, 1), R.id.tv_course_title));
        View promotion = main.findViewById(R.id.promotion_item);
        assertTrue(waitFor(() -> promotion.getVisibility() == View.VISIBLE, 10000));

        // The group list's grandparent is the scroll view, and scrolling far past the end is what
        // triggers loading more: page 1 has 6 rows, and page 2 adds 2 for a total of 8.
        NestedScrollView scroll = (NestedScrollView) list.getParent().getParent();
        scroll.scrollTo(0, 100000);
        assertTrue("page 2 appended", waitFor(() -> list.getAdapter().getItemCount() == 8, 10000));
        assertEquals("Word入门精讲", text(row(list, 0), R.id.tv_name));
        assertEquals("免费公开课", text(row(list, 7), R.id.tv_name));
        // A second scroll to the end finds no further page, so only the toast appears and the
        // count stays at 8.
        scroll.scrollTo(0, 100000);
        assertTrue(waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(8, list.getAdapter().getItemCount());
        ((MaterialSmoothRefreshLayout) main.findViewById(R.id.smoothRefreshLayout)).autoRefresh(false);
        // Refresh drops the appended page and reloads page 1, taking the count from 8 back to 6.
        assertTrue("refresh replaces with page 1", waitFor(() -> list.getAdapter().getItemCount() == 6, 10000));

        // With a token stored, tapping the close icon hides the promotion. click idles the looper
        // after the tap.
        login();
        click(main.findViewById(R.id.promotion_close_img));
        assertEquals(View.GONE, promotion.getVisibility());
    }

    @Test
    public void homeButtonsOpenTheirScreensAfterLogin() {
        MainActivity main = main();
        // The dialog is captured first so that assertLoginDialog can prove a new one appeared,
        // rather than an old one still being the latest.
        Dialog before = latestDialog();
        click(main.findViewById(R.id.btn_introduction));
        assertLoginDialog(before);
        // While logged out, the tap must start no screen at all.
        assertNull(next());

        login();
        int[] buttons = {R.id.btn_introduction, R.id.btn_advanced, R.id.btn_senior};
        String[][] expected = {{"introduction", "入门"}, {"advanced", "进阶"}, {"senior", "高级"}};
        // click is used rather than performClick so that the debounce flag is re-enabled between
        // the three taps.
        for (int i = 0; i < 3; i++) {
            click(main.findViewById(buttons[i]));
            Intent type = expectStarted(VideoTypeActivity.class);
            assertEquals(expected[i][0], type.getStringExtra("vedio_type"));
            assertEquals(expected[i][1], type.getStringExtra("title"));
        }
        click(main.findViewById(R.id.iv_hotkey));
        expectStarted(HotkeyActivity.class);
        click(main.findViewById(R.id.promotion_logo_img));
        Intent welfare = expectStarted(WelfareActivity.class);
        // The welfare screen is built from the intent that was actually started, and it must show
        // the text 活动.
        assertNotNull(findText(root(Robolectric.buildActivity(WelfareActivity.class, welfare).setup().get()), "活动"));

        RecyclerView free = main.findViewById(R.id.rv_free);
        assertTrue(waitFor(() -> free.getAdapter().getItemCount() == 2, 10000));
        row(free, 1).performClick();
        // The tapped row's adapter position, 1, is passed on as clickPosition.
        assertEquals(1, expectStarted(CourseDetailFreeActivity.class).getIntExtra("clickPosition", -1));
    }

    @Test
    public void gateAsksLoginThenRechargeForNonVipAndPlaysForVipSignedInThroughDialog() throws Exception {
        MainActivity main = main();
        // Pay switch "0" leaves paying on, so a signed-in non-VIP is sent to RechargeActivity
        // instead of the player.
        SPUtils.getInstance().put("app.pay.switch", "0");
        main.findViewById(R.id.rb_study).performClick();
        RecyclerView study = studyList(main, 0);
        assertTrue(waitFor(() -> study.getAdapter().getItemCount() == 20, 10000));
        // Both entry points go through the same gate: the first home group row and the first
        // basic-course row of the study tab.
        View[] rows = {row(main.findViewById(R.id.rcl_video_group), 0), row(study, 0)};
        // Each entry holds the expected items_id and title for the row at the same index in rows.
        String[][] played = {{"3501", "Word入门精讲"}, {"3511", "基础课第1讲：认识工作区"}};
        // The returned Runnable ends the VIP rewrite, and running it in finally ends it even when
        // an assertion fails.
        Runnable vip = vipAtBackend(VIP_PHONE);
        try {
            for (int i = 0; i < rows.length; i++) {
                // The previous user signed out but left a VIP's type and expiry behind.
                SPUtils.getInstance().remove("login_token");
                Dialog before = latestDialog();
                rows[i].performClick();
                // Logged out, the tap raises the login dialog and starts nothing.
                assertLoginDialog(before);
                assertNull(next());
                signIn(main, "13800000000");
                rows[i].performClick();
                // A signed-in non-VIP is sent to RechargeActivity.
                expectStarted(RechargeActivity.class);

                // This signs out again so that the next tap raises the dialog through which the
                // VIP then signs in.
                SPUtils.getInstance().remove("login_token");
                rows[i].performClick();
                signIn(main, VIP_PHONE);
                // The VIP type arrives with the user reply after sign-in, so this waits instead of
                // checking at once.
                assertTrue("VIP read at sign-in", waitFor(LoginUtils::isVip, 10000));
                rows[i].performClick();
                Intent play = expectStarted(VideoPlayActivity.class);
                assertEquals(played[i][0], play.getStringExtra("items_id"));
                assertEquals(played[i][1], play.getStringExtra("title"));
            }
        } finally {
            vip.run();
        }
    }

    @Test
    public void studyTabHasFourTabsWithSwitchingIconsAndPagedLists() {
        MainActivity main = main();
        main.findViewById(R.id.rb_study).performClick();
        TabLayout tabs = main.findViewById(R.id.tl_record);
        // The tab titles come from the record_title_type array in order.
        assertEquals(4, tabs.getTabCount());
        String[] titles = main.getResources().getStringArray(R.array.record_title_type);
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView(), R.id.tv_title));
        }
        // The selected tab 0 shows its _s icon and unselected tab 2 its _n icon; selecting tab 2
        // below swaps both.
        assertEquals(R.mipmap.icon_basic_course_s, icon(tabs, 0));
        assertEquals(R.mipmap.icon_business_cooperation_n, icon(tabs, 2));

        RecyclerView basic = studyList(main, 0);
        assertTrue(waitFor(() -> basic.getAdapter().getItemCount() == 20, 10000));
        basic.scrollBy(0, 100000);
        // Page 1 holds 20 rows and page 2 appends 5, for a total of 25.
        assertTrue("page 2 appended", waitFor(() -> basic.getAdapter().getItemCount() == 25, 10000));
        basic.scrollBy(0, 100000);
        assertTrue(waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 10000));

        tabs.getTabAt(2).select();
        assertEquals(R.mipmap.icon_basic_course_n, icon(tabs, 0));
        assertEquals(R.mipmap.icon_business_cooperation_s, icon(tabs, 2));
        RecyclerView business = studyList(main, 2);
        assertTrue(waitFor(() -> business.getAdapter().getItemCount() == 2, 10000));
        assertEquals("合作：修订与批注", text(row(business, 0), R.id.tv_item_title));
    }

    @Test
    public void videoTypeListOpensPlayerWhichPlaysAndResolvesBilibili() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoTypeActivity.class)
                .putExtra("vedio_type", "introduction").putExtra("title", "入门");
        VideoTypeActivity type = Robolectric.buildActivity(VideoTypeActivity.class, open).setup().get();
        assertNotNull(findText(root(type), "入门"));
        RecyclerView list = type.findViewById(R.id.rv_type_list);
        // The introduction type lists 3 rows.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3, 10000));
        row(list, 0).performClick();
        Intent play = expectStarted(VideoPlayActivity.class);
        assertEquals("3501", play.getStringExtra("items_id"));
        assertEquals("新手入门：新建第一个文档", play.getStringExtra("title"));

        // player waits until the player's own list shows the expected 3 rows.
        VideoPlayActivity player = player(play, 3);
        // playButton picks the screen's own start button, not the controller's view with the same
        // id.
        click(playButton(player));
        assertEquals(C01, url(player.findViewById(R.id.player)));
        assertTrue(waitFor(((VideoView) player.findViewById(R.id.player))::isPlaying, 5000));
        // The screen's start button hides once playback starts.
        assertEquals(View.GONE, playButton(player).getVisibility());
        VideoView dk = player.findViewById(R.id.player);
        dk.startFullScreen();
        // Back while in fullscreen only leaves fullscreen and keeps the activity open.
        player.onBackPressed();
        assertFalse("back leaves fullscreen first", dk.isFullScreen());
        assertFalse(player.isFinishing());

        // Item 3491 lists 5 rows. Row 1's address is resolved to BILI asynchronously, hence the
        // wait.
        VideoPlayActivity free = player(new Intent().putExtra("items_id", "3491"), 5);
        row(free.findViewById(R.id.rcl_video_list), 1).performClick();
        assertTrue(waitFor(() -> BILI.equals(url(free.findViewById(R.id.player))), 10000));

        // For item 3502, tapping row 0 yields an error toast, sets no URL and leaves the start
        // button showing.
        VideoPlayActivity gone = player(new Intent().putExtra("items_id", "3502"), 3);
        row(gone.findViewById(R.id.rcl_video_list), 0).performClick();
        assertTrue(waitFor(() -> "播放地址出错啦".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(url(gone.findViewById(R.id.player)));
        assertEquals(View.VISIBLE, playButton(gone).getVisibility());
    }

    @Test
    public void videoTypeLoadMoreAfterAFailedPageAsksThatPageAgain() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoTypeActivity.class)
                .putExtra("vedio_type", "basic_course").putExtra("title", "基础");
        VideoTypeActivity type = Robolectric.buildActivity(VideoTypeActivity.class, open).setup().get();
        RecyclerView list = type.findViewById(R.id.rv_type_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 20, 10000));
        // The page-2 request is made to fail, and running the returned Runnable in finally ends
        // that override.
        Runnable offline = answer("/api/video/list", null);
        try {
            list.scrollBy(0, 100000);
            // The condition is never true, so this simply lets one second pass for the failed
            // reply to be handled.
            waitFor(() -> false, 1000);
        } finally {
            offline.run();
        }
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling up a little moves away from the end, so the next scroll reaches it again.
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        // A total of 25 rows (20 plus 5) means page 2 was asked for again, not page 3.
        assertTrue("page 2 asked again", waitFor(() -> list.getAdapter().getItemCount() == 25, 10000));
    }

    @Test
    public void freeCoursesSurviveABrokenReplyAnEarlyTapAndAPositionPastTheRows() {
        // The free-course list gets an HTML body instead of JSON, and the list must stay empty
        // without a crash.
        Runnable broken = answer("/api/fw/video/list", "<html>502 Bad Gateway</html>");
        try {
            RecyclerView free = main().findViewById(R.id.rv_free);
            waitFor(() -> false, 1000);
            assertEquals(0, free.getAdapter().getItemCount());
        } finally {
            broken.run();
        }
        login();
        // clickPosition 9 lies past the 5 courses that the detail list shows.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseDetailFreeActivity.class).putExtra("clickPosition", 9);
        Runnable slow = delay("/api/fw/video/list", 1000);
        CourseDetailFreeActivity detail;
        try {
            detail = Robolectric.buildActivity(CourseDetailFreeActivity.class, open).setup().get();
            // The play button is tapped while the delayed list reply is still pending.
            detail.findViewById(R.id.ic_play_btn).performClick();
            RecyclerView courses = detail.findViewById(R.id.detail_rec_view);
            assertTrue(waitFor(() -> courses.getAdapter().getItemCount() == 5, 10000));
        } finally {
            slow.run();
        }
        // With the list loaded, position 9 still matches no row, so no URL is set.
        detail.findViewById(R.id.ic_play_btn).performClick();
        assertNull(url(detail.findViewById(R.id.dk_player)));
    }

    @Test
    public void courseDetailShowsClickedCourseAndPlaysTappedOne() {
        login();
        // clickPosition 2 selects the third course, whose title, view count and free3 image are
        // checked below.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CourseDetailFreeActivity.class).putExtra("clickPosition", 2);
        CourseDetailFreeActivity detail = Robolectric.buildActivity(CourseDetailFreeActivity.class, open).setup().get();
        View root = root(detail);
        assertTrue(waitFor(() -> "字体与段落设置".equals(text(root, R.id.curr_video_title)), 10000));
        assertEquals("1000次观看", text(root, R.id.curr_video_views));
        assertEquals(R.drawable.free3, shadowOf(((ImageView) detail.findViewById(R.id.curr_video_img)).getDrawable()).getCreatedFromResId());

        // Tapping row 0 plays F01 and switches the header to that row's title.
        row(detail.findViewById(R.id.detail_rec_view), 0).performClick();
        VideoView dk = detail.findViewById(R.id.dk_player);
        assertEquals(F01, url(dk));
        assertTrue(waitFor(dk::isPlaying, 5000));
        assertEquals("Word界面快速认识", text(root, R.id.curr_video_title));
        assertEquals(View.GONE, detail.findViewById(R.id.ic_play_btn).getVisibility());
    }

    @Test
    public void hotkeyListsGroupTitleAndThirteenRowsTitleTapToasts() {
        HotkeyActivity hotkey = Robolectric.buildActivity(HotkeyActivity.class).setup().get();
        RecyclerView list = hotkey.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The count of 14 is one group title plus 13 shortcut rows; rows 1 and 13 share a view
        // type that differs from the title's.
        assertEquals(14, adapter.getItemCount());
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(13));
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        // Position 13 is bound into a fresh holder because row() needs a laid-out holder, which
        // may not exist so far down.
        RecyclerView.ViewHolder last = adapter.createViewHolder(list, adapter.getItemViewType(13));
        adapter.bindViewHolder(last, 13);
        // texts lists the row's texts in order: the key combination, then its meaning.
        assertEquals("[Alt+Enter, 查看所选项目的属性]", texts(last.itemView).toString());
        assertEquals("常用快捷键", text(row(list, 0), R.id.tv_team_title));

        // Tapping the group title toasts the title's text.
        row(list, 0).performClick();
        assertEquals("常用快捷键", ShadowToast.getTextOfLatestToast());
    }

    private static MainActivity main() {
        // Tests start only after page 1's 6 rows have arrived.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rcl_video_group);
        assertTrue("page 1", waitFor(() -> list.getAdapter().getItemCount() == 6, 10000));
        return main;
    }

    /** ButterKnife's debounce re-enables clicks (a static flag) from a main-looper post: run it. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login() {
        // This stores a token directly without any sign-in request; the gate test uses signIn when
        // it needs the server's user reply.
        SPUtils.getInstance().put("login_token", "t8-token");
    }

    /** Picks 手机号登录 in the login dialog shown and signs in with the phone number on the sign-in screen. */
    private static void signIn(MainActivity main, String phone) {
        findText(latestDialog().getWindow().getDecorView(), "手机号登录").performClick();
        // Idling runs the work the dialog posted, so the start for result is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        // expectStarted takes the same start from the application's list, so later next() calls
        // begin after it.
        expectStarted(LoginBaseActivity.class);
        LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class, forResult.intent).setup().get();
        ((EditText) login.findViewById(android.R.id.edit)).setText(phone);
        login.findViewById(android.R.id.button1).performClick();
        // Submitting starts the sign-in request, and the login screen finishes only after the
        // reply, up to 15 s later.
        assertTrue(waitFor(login::isFinishing, 15000));
        // The login screen's result is handed back to main as its activity result, completing the
        // sign-in there.
        shadowOf(main).receiveResult(forResult.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /**
     * Test code alone makes a user VIP: the backend's user replies for that phone number get user type
     * "1" and an expiry a day ahead, until the returned Runnable runs.
     */
    private static Runnable vipAtBackend(String phone) {
        // The expiry is the current time plus 86400000 ms (24 hours), written in the yyyy-MM-dd
        // HH:mm:ss form.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 86400000L));
        return intercept("/api/user/get", chain -> {
            Response response = chain.proceed(chain.request());
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            JsonObject user = body.getAsJsonObject("data");
            // Replies without data, or for any other phone number, pass through unchanged.
            if (user != null && phone.equals(user.get("phone").getAsString())) {
                user.addProperty("userType", "1");
                user.addProperty("endDate", tomorrow);
            }
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), body.toString())).build();
        });
    }

    private static VideoPlayActivity player(Intent intent, int rows) {
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        RecyclerView list = player.findViewById(R.id.rcl_video_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == rows, 10000));
        return player;
    }

    /** The screen's own start button; the player's controller holds another view with this id. */
    private static View playButton(Activity activity) {
        // The search covers only the siblings of the player view and returns the first child with
        // id iv_play, or null if none has it.
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.player).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getId() == R.id.iv_play) {
                return frame.getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView studyList(MainActivity main, int tab) {
        ViewPager pager = main.findViewById(R.id.vp_record);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
        // The test waits until the fragment returned for that tab has a view before looking up its
        // list.
        assertTrue(waitFor(() -> page.getView() != null, 5000));
        return page.getView().findViewById(R.id.rv_video_type);
    }

    private static View row(RecyclerView list, int position) {
        // This throws NullPointerException when the position has no laid-out holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(TabLayout tabs, int i) {
        ImageView view = tabs.getTabAt(i).getCustomView().findViewById(R.id.iv_title);
        // The returned value is the resource id the tab icon's drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String url(View player) {
        // The VideoView's private mUrl is read by reflection, and it is null until a URL has been
        // set.
        return ReflectionHelpers.getField(player, "mUrl");
    }

    private static Intent next() {
        // The result is null when no screen has been started since the last read.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent expectStarted(Class<?> screen) {
        Intent next = next();
        assertNotNull(screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertLoginDialog(Dialog before) {
        Dialog dialog = latestDialog();
        // assertNotSame is needed because a stale dialog from earlier would otherwise pass the
        // checks that follow.
        assertNotSame("login dialog", before, dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "手机号登录"));
    }
}
