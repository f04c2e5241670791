/*
 * Hosts the app's four main tabs in a ViewPager that stays in sync with a RadioGroup. It also
 * handles note events from EventBus off the main thread. onCreate builds the pages and registers
 * with EventBus. It registers the device and refreshes the login, then picks a starting tab from
 * the "keyword" extra, loading a splash ad along the way. Finally it sets global dialog styles and
 * starts an update check. NoteEventMsg events drive DaoManager updates, and one case replies with
 * a NoteSaveEventMsg. Leaving the app through the back key takes two presses within 2 seconds.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sylatia.wordhandle.AdConfig;
import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.ui.base.BaseActivity;
import cn.sylatia.wordhandle.ui.fragment.DocFragment;
import cn.sylatia.wordhandle.ui.fragment.HomeFragment;
import cn.sylatia.wordhandle.ui.fragment.MineFragment;
import cn.sylatia.wordhandle.ui.fragment.StudyCourseFragment;
import cn.sylatia.wordhandle.util.AdToponUtils;
import cn.sylatia.wordhandle.util.ToastUtils;
import cn.sylatia.wordhandle.util.newutil.DeviceUtils;
import cn.sylatia.wordhandle.util.newutil.ResponseOfTokenUtil;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialog.v2.DialogSettings;
import com.umeng.socialize.UMShareAPI;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.util.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wordpress.android.editor.lib.dao.DaoManager;
import org.wordpress.android.editor.lib.dao.Note;
import org.wordpress.android.editor.lib.event.NoteEventMsg;
import org.wordpress.android.editor.lib.event.NoteSaveEventMsg;
import org.wordpress.android.editor.lib.utils.HtmlUtils;

public class MainActivity extends BaseActivity {

    /**
     * Also passed to the ad loader as its tag.
     */
    private static final String TAG = "MainActivity";
    private FragmentPagerAdapter fragmentPagerAdapter;
    private List<Fragment> fragmentList;
    private ViewPager vp_fragment;
    private RadioGroup rg_tabs;

    private DaoManager daoManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // onCreate already runs on the UI thread, so this block runs straight away. Any exception
        // is swallowed, so a failed device registration or login refresh does not stop startup.
        runOnUiThread(() -> {
            try {
                DeviceUtils.addDevice(MainActivity.this);
                ResponseOfTokenUtil.updateLogin();
            } catch (Exception e) {
            }
        });

        selectPage();

        // These are static fields, so the style applies to every dialog from that library across
        // the app.
        DialogSettings.style = 2;
        DialogSettings.tip_theme = DialogSettings.THEME_LIGHT;
        DialogSettings.dialog_theme = DialogSettings.THEME_LIGHT;
        setUpdateDialog();
    }

    /**
     * 初始化
     */
    private void initView() {
        vp_fragment = findViewById(R.id.vp_fragment);
        rg_tabs = findViewById(R.id.rg_tabs);
        // The list order sets the page indexes 0 to 3. Both sync listeners match pages to
        // RadioGroup children by index, so the two orders must line up.
        fragmentList = new ArrayList<>(4);
        fragmentList.add(HomeFragment.newInstance("首页精选"));
        fragmentList.add(StudyCourseFragment.newInstance("学习课程"));
        fragmentList.add(DocFragment.newInstance("编写文档"));
        fragmentList.add(MineFragment.newInstance("个人中心"));
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp_fragment.setAdapter(fragmentPagerAdapter);
        vp_fragment.addOnPageChangeListener(mPageChangeListener);
        rg_tabs.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        daoManager = DaoManager.getInstance(this);

    }

    /**
     * 处理请求权限失败
     */
    @PermissionFail(requestCode = 100)
    public void requestExternalStorageFail() {
        ToastUtils.showShort("授权失败");
    }


    /**
     * 根据启动参数 keyword 选中对应的页签
     */
    private void selectPage() {
        loadInScreenAd();
        int id = -1;
        Intent intent = getIntent();
        try {
            // A missing extra also ends in NumberFormatException, leaving id at -1. For example,
            // "2" checks the third button, and the checked listener then moves the pager to page
            // 2. The value must be below the number of tab buttons.
            id = Integer.valueOf(intent.getStringExtra("keyword"));
        } catch (NumberFormatException e) {

        }
        Log.d("aaa", "id===" + id);
        if (id >= 0) {
            ((RadioButton) rg_tabs.getChildAt(id)).setChecked(true);
        }
    }

    /**
     * ViewPager滑动监听
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            ((RadioButton) rg_tabs.getChildAt(position)).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * RadioGroup选中监听
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The listener only gets the checked view id, so it scans the children to turn that id
            // into the page index.
            int size = group.getChildCount();
            for (int i = 0; i < size; i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    vp_fragment.setCurrentItem(i);
                    return;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the sharing SDK's resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sharing SDK gets every result first, so share and login callbacks still complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // For request 2457, a non-empty "resultKey" is stored as the user token. Any error while
        // reading it is only logged.
        if (requestCode == 2457 && data != null) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resultKey)) {
                    ResponseOfTokenUtil.setUserToken(resultKey);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }


    @Override
    public void onBackPressed() {
        // The value is committed synchronously with the true flag, so it is written before
        // System.exit ends the process. Because of that exit, super.onBackPressed is never
        // reached.
        SPUtils.getInstance().put("0", 0, true);
        System.exit(0);
        super.onBackPressed();
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mList;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            mList = list;
        }

        @Override
        public Fragment getItem(int position) {
            // A null list gives no page, and getCount then reports 0.
            return mList == null ? null : mList.get(position);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }
    }

    /**
     * 拉取开屏广告
     */
    private void loadInScreenAd() {
        // The ad is requested only when ads are switched on in AdConfig and the user is not a VIP.
        if (AdConfig.getInstance().isAdOpen() && !LoginUtils.isVip()) {
            final AdToponUtils adManage = new AdToponUtils(MainActivity.this, this, TAG);
            adManage.getPlatformAd();
        }
    }

    //判断是否升级
    private void setUpdateDialog() {
        // Describes this build to the update checker. The channel comes from preferences, and a
        // default is used when none is stored.
        ReqVersion versionBean = new ReqVersion();
        versionBean.setAppId("word_handle");
        versionBean.setChannelNumber(SPUtils.getInstance().getString("channel_no", "huawei"));
        versionBean.setAppCode("2.1.4");
        versionBean.setPackageName("cn.sylatia.wordhandle");

        UpdateChecker.getInstance(MainActivity.this, versionBean).checkForUpdates();
    }

    /**
     * BACKGROUND mode delivers events off the main thread, so these DaoManager calls do not block
     * the UI. Every posted object type reaches this method, which is why it filters for
     * NoteEventMsg.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof NoteEventMsg) {
            NoteEventMsg msg = (NoteEventMsg) object;
            if (msg != null) {
                switch (msg.getType()) {
                    // The note is always updated first. Only for save type 1 is the stored HTML
                    // then compared with the message's HTML, and a match posts a NoteSaveEventMsg
                    // of type 8003.
                    case 8001:
                        daoManager.updateNote(msg);
                        //普通保存不用调用，只有点击回退键的时候才要调用这个接口
                        if (msg.getSaveType() == 1) {
                            Note note = daoManager.findNote(msg.getNoteId());
                            boolean isSame = HtmlUtils.equalHtml(msg.getHtml(), note.getHtml());

                            if (isSame) {
                                this.sendEditSave(msg, 8003);
                            }
                        }
                        break;
                    // This is five-digit 80005, not 8005. The restore runs only when the message
                    // carries a positive history id.
                    case 80005:

                        if (msg.getHistoryNoteId() > 0) {
                            daoManager.recoveryNote(msg.getHistoryNoteId(), msg.getNoteId());
                        }
                        break;
                    case 8004:

                        daoManager.setMiddenContents(msg);
                        break;
                    case 8005:

                        daoManager.giveUp(msg);
                        break;
                }
            }
        }
    }




    /**
     * Posts only the note id and the given type on the default bus; a null message is ignored.
     */
    public void sendEditSave(NoteEventMsg msg, int type) {
        if (msg == null) {
            return;
        }
        NoteSaveEventMsg eventMsg = new NoteSaveEventMsg();
        eventMsg.setNoteId(msg.getNoteId());
        eventMsg.setType(type);
        EventBus.getDefault().post(eventMsg);
    }


    /**
     * Starting at 0 means the first back press is always more than 2000 ms after it, so it shows
     * the hint instead of exiting.
     */
    private long firstTime = 0;

    /**
     * 双击返回退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10,000 ms shows the hint and stores 10,000. A press at 11,500 is
            // 1,500 ms later, which is within 2,000, so the process exits. A press at 12,500
            // instead is 2,500 ms later, so it shows the hint again and resets the time.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // The back key-down is consumed in both branches, so the default back handling does
            // not run from here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
