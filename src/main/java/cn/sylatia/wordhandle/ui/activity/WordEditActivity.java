/*
 * Hosts a rich text editor that loads an optional Word document and writes the editor content back
 * to a .doc file after each edit. onCreate binds the views, builds the formatting toolbar and its
 * scroll arrow, and attaches a text watcher before starting initRichTextCon. initRichTextCon reads
 * the file named by the "path" extra on a worker thread, then fills the editor on the UI thread
 * with monitoring switched off. Each later text change calls autoSave, which turns the editor HTML
 * into a .doc at the path from getFilePath and asks the media scanner to index it. The static
 * fields path and MONITORING are shared by every instance, and getFilePath writes the generated
 * name into path so that later saves reuse one file.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylatia.wordhandle.AdConfig;
import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.helpers.DemoImageStrategy;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.file.FileUtil;
import cn.sylatia.wordhandle.util.newutil.DateUtils;
import cn.sylatia.wordhandle.word.HtmlFileUtil;
import cn.sylatia.wordhandle.word.WordToHtml;

import com.blankj.utilcode.util.SPUtils;
import com.chinalwb.are.AREditText;
import com.chinalwb.are.strategies.ImageStrategy;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentCenter;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentLeft;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentRight;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_At;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_BackgroundColor;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Bold;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_FontColor;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_FontSize;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Hr;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Italic;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Link;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListBullet;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListNumber;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Quote;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Strikethrough;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Subscript;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Superscript;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Underline;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.TipDialog;
import com.kongzue.dialog.v2.WaitDialog;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestPlatAd;

import java.io.File;

import okhttp3.Call;

public class WordEditActivity extends AppCompatActivity {
    private static final String TAG = "WordEditActivity";
    /**
     * Message codes for mHandler. SAVE_DATA shows the wait dialog and SAVE_SUCCESS replaces it
     * with a tip.
     */
    private static final int SAVE_DATA = 2001;
    private static final int SAVE_SUCCESS = 2002;
    /**
     * Created with this activity at field initialisation, before onCreate runs, and handed to the
     * editor in initToolbar.
     */
    private ImageStrategy imageStrategy = new DemoImageStrategy(this);
    /**
     * Written by the scroll listener and by the arrow click in initToolbarArrow; the next arrow
     * click reads it to pick its scroll direction.
     */
    private boolean scrollerAtEnd;//用来标记工具栏滑动的位置,true为末端
    /**
     * Holds the same object as areToolbar, assigned in initToolbar; onActivityResult forwards
     * results to it, so it must be set before any result arrives.
     */
    private IARE_Toolbar mToolbar;//富文本工具栏

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_activity_word_title)
    TextView tv_activity_word_title;//标题
    @BindView(R.id.richEditText)
    AREditText richEditText;//富文本编辑器
    @BindView(R.id.btn_right)
    TextView btn_right;//保存进度
    @BindView(R.id.areToolbar)
    ARE_ToolbarDefault areToolbar;

    /**
     * Static, so it outlives this activity and is shared by all instances; initRichTextCon
     * overwrites it from the intent on each create, and getFilePath fills it when it is null.
     */
    private static String path;//文档路径
    /**
     * Read once, when the activity object is constructed.
     */
    private String rootWordPath = FileUtil.getRootPath();//生成doc文件的存放目录
    private static boolean MONITORING = true;//富文本框监听开关


    /*
     * 打开富文本框的文本变化监听
     */
    public static void startMonitor() {
        MONITORING = true;
    }
    /*
     * 关闭富文本框的文本变化监听
     */
    public static void stopMonitor() {
        MONITORING = false;
    }

    /**
     * 更新ui线程,Message.what取值有SAVE_DATA,SAVE_SUCCESS.
     * 取SAVE_DATA代表正在保存,显示等待框;
     * 取SAVE_SUCCESS代表保存成功,显示提示框;
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SAVE_DATA:
                    // The theme is set to dark for the wait dialog and back to light only after
                    // the success tip. A SAVE_DATA with no following SAVE_SUCCESS leaves the dark
                    // theme in place.
                    DialogSettings.tip_theme=DialogSettings.THEME_DARK;
                    WaitDialog.show(WordEditActivity.this, "\u6570\u636e\u4fdd\u5b58\u4e2d...");//显示等待框
                    break;
                case SAVE_SUCCESS:
                    WaitDialog.dismiss();//关闭等待框
                    TipDialog.show(WordEditActivity.this, "\u4fdd\u5b58\u6587\u4ef6\u6210\u529f", 2);
                    DialogSettings.tip_theme=DialogSettings.THEME_LIGHT;
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView because it looks the views up in the
        // inflated layout, and it must precede initToolbar, which uses areToolbar and
        // richEditText.
        setContentView(R.layout.activity_word_edit);
        ButterKnife.bind(this);
        //加载工具栏
        initToolbar();
        //为富文本编辑器加文本变化监听
        richEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Returns early while initRichTextCon is setting loaded HTML, so the loaded
                // content is not saved straight back.
                if(!MONITORING) {
                    return;
                }
                // Runs synchronously on the UI thread for every change, including each single
                // typed character.
                autoSave();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //初始化文件内容
        initRichTextCon();
    }

    /*
   * 工具栏设置
   */
    private void initToolbar() {
        // Lets the rest of the class reach the bound toolbar through the IARE_Toolbar interface.
        mToolbar = areToolbar;

        ARE_ToolItem_Bold boldItem = new ARE_ToolItem_Bold();

        ARE_ToolItem_Italic italicItem = new ARE_ToolItem_Italic();
        ARE_ToolItem_Underline underlineItem = new ARE_ToolItem_Underline();
        ARE_ToolItem_Strikethrough strikethroughItem = new ARE_ToolItem_Strikethrough();
        ARE_ToolItem_FontSize fontSizeItem = new ARE_ToolItem_FontSize();
        ARE_ToolItem_FontColor fontColorItem = new ARE_ToolItem_FontColor();
        ARE_ToolItem_BackgroundColor backgroundColorItem = new ARE_ToolItem_BackgroundColor();
        ARE_ToolItem_Quote quoteItem = new ARE_ToolItem_Quote();
        ARE_ToolItem_ListNumber listNumberItem = new ARE_ToolItem_ListNumber();
        ARE_ToolItem_ListBullet listBulletItem = new ARE_ToolItem_ListBullet();
        ARE_ToolItem_Hr hrItem = new ARE_ToolItem_Hr();
        ARE_ToolItem_Link linkItem = new ARE_ToolItem_Link();
        ARE_ToolItem_Subscript subscriptItem = new ARE_ToolItem_Subscript();
        ARE_ToolItem_Superscript superscriptItem = new ARE_ToolItem_Superscript();
        ARE_ToolItem_AlignmentLeft alignmentLeftItem = new ARE_ToolItem_AlignmentLeft();
        ARE_ToolItem_AlignmentCenter alignmentCenterItem = new ARE_ToolItem_AlignmentCenter();
        ARE_ToolItem_AlignmentRight alignmentRightItem = new ARE_ToolItem_AlignmentRight();
        ARE_ToolItem_Image imageItem = new ARE_ToolItem_Image();
        ARE_ToolItem_At atItem = new ARE_ToolItem_At();

        // Every item created above is added exactly once, 19 in all; the image item goes in ahead
        // of the style items.
        mToolbar.addToolbarItem(imageItem);
        //将样式选项按照常用顺序排列
        mToolbar.addToolbarItem(fontSizeItem);
        mToolbar.addToolbarItem(fontColorItem);
        mToolbar.addToolbarItem(boldItem);
        mToolbar.addToolbarItem(italicItem);
        mToolbar.addToolbarItem(underlineItem);
        mToolbar.addToolbarItem(alignmentLeftItem);
        mToolbar.addToolbarItem(alignmentCenterItem);
        mToolbar.addToolbarItem(alignmentRightItem);
        mToolbar.addToolbarItem(listNumberItem);
        mToolbar.addToolbarItem(listBulletItem);
        mToolbar.addToolbarItem(strikethroughItem);
        mToolbar.addToolbarItem(backgroundColorItem);
        mToolbar.addToolbarItem(hrItem);
        mToolbar.addToolbarItem(quoteItem);
        mToolbar.addToolbarItem(linkItem);
        mToolbar.addToolbarItem(subscriptItem);
        mToolbar.addToolbarItem(superscriptItem);
        mToolbar.addToolbarItem(atItem);

        // The editor is linked to the toolbar only after all items have been added.
        richEditText.setToolbar(mToolbar);
        richEditText.setImageStrategy(imageStrategy);

        // The arrow setup reads mToolbar, so it runs last.
        initToolbarArrow();
    }

    private void initToolbarArrow() {
        // The arrow view is found directly by id rather than through ButterKnife.
        final ImageView img = findViewById(R.id.arrow);

        // Because mToolbar is assigned from areToolbar, this check passes whenever binding
        // succeeded.
        if (mToolbar instanceof ARE_ToolbarDefault) {
            ((ARE_ToolbarDefault) mToolbar).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                // Example: with a toolbar 400 px wide and content 1000 px wide, scrollX 500 gives
                // 500+400=900<1000, so the toolbar is not at the end and the forward arrow shows.
                // At scrollX 600 the sum is 1000, which is not below 1000, so it counts as the
                // end.
                @Override
                public void onScrollChanged() {
                    //判断滚动条是否滑动到最右侧
                    if (((ARE_ToolbarDefault) mToolbar).getScrollX() + ((ARE_ToolbarDefault) mToolbar).getWidth() < ((ARE_ToolbarDefault) mToolbar).getChildAt(0).getWidth()) {
                        //不在最右
                        img.setImageResource(R.drawable.ic_baseline_arrow_forward);
                        scrollerAtEnd = false;
                    } else {
                        //已在最右
                        img.setImageResource(R.drawable.ic_baseline_arrow_back);
                        scrollerAtEnd = true;
                    }

                }
            });
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both distances are at least the scrollable range, since the furthest possible
                // scroll is the content width minus the view width, so one click covers the whole
                // way to either side.
                if (scrollerAtEnd) {
                    //回到最左边,即：-maxLeft
                    ((ARE_ToolbarDefault) mToolbar).smoothScrollBy(-Integer.MAX_VALUE, 0);
                    // The state is set at once on click; the scroll listener then recomputes it as
                    // the scroll moves.
                    scrollerAtEnd = false;
                } else {
                    //移动到最右边，即：maxLeft
                    int maxLeft = ((ARE_ToolbarDefault) mToolbar).getChildAt(0).getWidth();
                    ((ARE_ToolbarDefault) mToolbar).smoothScrollBy(maxLeft, 0);
                    scrollerAtEnd = true;
                }
            }
        });
    }


    /**
     * 初始化富文本框内容:存在和不存在文档
     */
    private void initRichTextCon() {
        Intent intent = getIntent();
        // Stored in the static field, replacing any path left by an earlier instance; null means a
        // new document, which getFilePath names on the first save.
        path = intent.getStringExtra("path");
        // Without a path, the title stays as the layout sets it and the editor starts empty.
        if (path != null) {
            tv_activity_word_title.setText("\u7f16\u8f91Word\u6587\u6863");
            // Reading and converting the Word file runs off the UI thread; only the call to
            // fromHtml is posted back to it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //读取doc、docx文件,格式化后取得html
                    String html = HtmlFileUtil.readDocFile(path);//读取word下的内容变成html文件
                    // A null or empty result leaves the editor unchanged and shows nothing to the
                    // user.
                    if (!TextUtils.isEmpty(html)) {//判断html是否为空
                        LogUtil.d("word_edit", "html" + html);//打印html
                        //读取后显示
                        WordEditActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Monitoring is off only while fromHtml runs. Both calls run on
                                // the UI thread, so no user edit can come in between them and be
                                // missed.
                                stopMonitor();//关闭监听
                                richEditText.fromHtml(html);
                                startMonitor();//打开监听
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * 富文本内容本地保存
     */
    private void autoSave() {
        // Set before saving. The success text is posted only on the success path; after an
        // exception the status says the save failed.
        btn_right.setText("\u6b63\u5728\u4fdd\u5b58\u4e2d...");
        //获取富文本的html内容
        String htmlStr = richEditText.getHtml();
        // The content makes a round trip: the editor HTML is written to a file named picTextDoc
        // under rootWordPath, read back, and the text read back is what the Word converter
        // receives.
        try {
            //将html字符串转换成html文件
            String htmlFilePath = HtmlFileUtil.writeHtmlFile(rootWordPath, "picTextDoc", htmlStr);
            //读取新生成的html文件
            String htmlContent = HtmlFileUtil.readHtmlFile(htmlFilePath);
            LogUtil.d("word_edit", "htmlFilePath=" + htmlFilePath + "\n," + htmlContent);
            // Called on every save; on the first save of a new document it also sets path, so
            // later saves overwrite the same .doc.
            String filePath = getFilePath(rootWordPath,path);           //获取保存文件的路径

            WordToHtml.getInstance().writeWordDoc(this, filePath, htmlContent);  //调用工具类将html转为Doc格式文件

            /**
             *扫描生成的word文档，显示到系统文件中
             */
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast lets the media store pick up the new or changed file, so other
            // apps can see it.
            scanIntent.setData(Uri.fromFile(new File(filePath)));
            sendBroadcast(scanIntent);
            // A new Handler created here on the UI thread posts the success text 100 ms later, so
            // the in-progress text set at the start of this method stays up for that long before
            // it is replaced.
            new Handler().postDelayed(new Runnable() {//自动保存成功文案显示
                @Override
                public void run() {
                    btn_right.setText("\u81ea\u52a8\u4fdd\u5b58\u6210\u529f");
                }
            }, 100);

        } catch (Exception e) {
            // Any failure while writing is logged and shown in the status.
            LogUtil.d("word_edit", e);
            btn_right.setText("\u4fdd\u5b58\u5931\u8d25");
        }
    }

    /**
     * 点击返回按钮
     *
     * @param view 返回按钮
     */
    @OnClick(R.id.iv_back)
    protected void clickBack(View view) {
        // Starts MainActivity instead of calling finish, so this activity stays on the back stack.
        Intent intent = new Intent(WordEditActivity.this, MainActivity.class);
        //使用共享动画
        intent.putExtra("title", R.string.title_edit_doc);
        intent.putExtra("keyword", "2");
        // Marks the tapped view as the shared element with transition name "doc"; a view in the
        // target layout needs the same name for the animation to connect.
        Pair<View, String> pair = new Pair<>(view, "doc");
        // Scene transitions need API 21; on older devices the activity starts with no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptions
                    .makeSceneTransitionAnimation(WordEditActivity.this, pair).toBundle());
        } else startActivity(intent);
    }


    /**
     * 获取新生成的Doc文件路径
     * @param rootWordPath doc存放路径
     * @param path 传过来的文档路径
     * @return filePath
     */
    public static String getFilePath(String rootWordPath,String path) {
        String filePath;
        //未从文档管理过来
        if (path == null) {
            // The new name is built from DateUtils.getDataTime and stored in the static path, so
            // the next call from autoSave takes the else branch and builds the name from that
            // stored path.
            filePath = rootWordPath + "/word_" + DateUtils.getDataTime() + ".doc";
            //记住新建的文档路径,之后保存到同一文件
            WordEditActivity.path = filePath;
        }else{
            filePath = rootWordPath + "/" + FileUtil.getMainName(path) + ".doc";
        }
        return filePath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Each result goes to both the share SDK and the toolbar; mToolbar is set in onCreate,
        // before any result can arrive.
        mToolbar.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 获取推广广告信息
     */
    private void loadInScreenAd() {
        // An ad is requested only when AdConfig has ads enabled and the user is not a VIP; for VIP
        // users the method only writes a log line.
        if(AdConfig.getInstance().isAdOpen()){
            if (LoginUtils.isVipUser()) {
                LogUtil.d(TAG, "\u4e0d\u52a0\u8f7d\u5e7f\u544a");
            } else {
                getPlatformAd();
            }
        }
    }

    /**
     * 请求服务端获取广告信息
     */
    private void getPlatformAd() {
        try {
            // The request carries a fixed ad type, app id and app code; the channel comes from
            // SPUtils key channel_no, with a stored default.
            ReqPlatAdBean req = new ReqPlatAdBean();
            req.setAdType("inscreen");//插屏广告
            req.setAppId("word_handle");
            req.setAdsenseCode("YOUR_ADSENSE_CODE");//广告位编号
            req.setChannelNumber(SPUtils.getInstance().getString("channel_no", "huawei"));
            req.setAppCode("2.1.4");
            RequestPlatAd.getAdsenseData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The response is unwrapped with ResponseBaseUtils and parsed with Gson. The
                    // ad is sent only when the call succeeded and both the parsed bean and its
                    // data are non-null; in any other case nothing happens.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    LogUtil.d(TAG, "\u8fd4\u56de" + realResponse);
                    if (ResponseBaseUtils.isSuccess(realResponse)) {
                        // 请求成功
                        Gson gson = new Gson();
                        RespPlatAdBean resp = gson.fromJson(realResponse, RespPlatAdBean.class);
                        if (resp != null) {
                            if (resp.getData() != null) {
                                //获取广告参数设置
                                ReqAdParamBean adParamBean = resp.getData();
                                //传入请求参数并启动操作
                                AdCommonUtils.sendAdRequest(adParamBean, WordEditActivity.this, WordEditActivity.this, null, null, false);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches only failures while building or sending the request; the callbacks run
            // later, outside this try.
            LogUtil.d(TAG, "getPlatformAd" + e.getMessage());
        }
    }

}
