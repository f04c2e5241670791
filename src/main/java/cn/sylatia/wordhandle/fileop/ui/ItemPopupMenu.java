/*
 * Handles the actions picked from one document row's popup menu: opening the note history,
 * exporting the row's HTML as DOC, DOCX or PDF through a remote conversion service, renaming,
 * deleting and showing properties. Export first needs a logged-in user and, when payment is
 * enabled, a VIP account; otherwise it opens the login chooser or the recharge screen instead. An
 * export reads the HTML (from a stored note matching the file path, else from the file), writes it
 * to a cache file, uploads it and downloads the converted result. Progress and results go through
 * mHandler: EXPORT_DATA shows a wait dialog, and EXPORT_SUCCESS or EXPORT_FAILD closes it and
 * shows a result dialog.
 */
package cn.sylatia.wordhandle.fileop.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sylatia.wordhandle.MyApplication;
import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.bean.Document;
import cn.sylatia.wordhandle.fileop.ui.dialogs.GeneralDialogCreation;
import cn.sylatia.wordhandle.fileop.util.ShareUtils;
import cn.sylatia.wordhandle.pay.PayConfig;
import cn.sylatia.wordhandle.ui.activity.HistoryNoteActivity;
import cn.sylatia.wordhandle.ui.activity.RechargeActivity;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.Utils;
import cn.sylatia.wordhandle.util.newutil.ResponseOfTokenUtil;
import cn.sylatia.wordhandle.word.HtmlFileUtil;
import cn.sylatia.wordhandle.word.HtmlImgUtil;
import cn.sylatia.wordhandle.word.WordFileUtil;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.kongzue.dialog.v2.WaitDialog;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.component.LoginDialogUtil;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.wordpress.android.editor.lib.dao.DaoManager;
import org.wordpress.android.editor.lib.dao.Note;
import org.wordpress.android.editor.lib.util.FileUtil;
import org.wordpress.android.editor.lib.utils.HtmlUtils;

/**
 * Each instance is bound to one activity and one Document; the popup reports the chosen menu item
 * id as the second argument of onClick.
 */
public class ItemPopupMenu implements DialogInterface.OnClickListener {

    private static final String TAG = "ItemPopupMenu";
    /**
     * What codes read by mHandler.handleMessage; EXPORT_DATA is sent before the upload starts, and
     * the other two are sent when the upload finishes.
     */
    private static final int EXPORT_DATA = 2001;
    private static final int EXPORT_SUCCESS = 2002;
    private static final int EXPORT_FAILD = 2003;
    /**
     * Request code for the history screen, so the activity's result handling can tell its return
     * from the account login, which uses 2457.
     */
    private static final int HISTORY_REQUEST = 2004;

    private Activity baseActivity;
    private Document rowItem;
    /**
     * Shared by every case that maps the row's file path to a stored Note.
     */
    private DaoManager daoManager;
    /**
     * One prompt is reused for all login feedback: loading, success, error and cancel messages.
     */
    private PromptDialog promptDialog;

    public ItemPopupMenu(Activity baseActivity, Document rowItem) {
        this.baseActivity = baseActivity;
        this.rowItem = rowItem;
        this.daoManager = DaoManager.getInstance(baseActivity);
        promptDialog = new PromptDialog(baseActivity);
        promptDialog.setViewAnimDuration(800);
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (id) {
            case R.id.history: {
                Intent intent = new Intent(baseActivity, HistoryNoteActivity.class);
                // The history screen opens only when a stored note matches the file path; with no
                // match the click does nothing.
                Note note = daoManager.findNoteByFilePath(rowItem.getFilePath());
                if (note != null) {
                    intent.putExtra("noteId", note.getId());
                    intent.putExtra("type", 1);
                    baseActivity.startActivityForResult(intent, HISTORY_REQUEST);
                }
                break;
            }
            case R.id.share: {
                // Share exports as DOC. The login check comes first, so a logged-out user is never
                // sent to the recharge screen.
                if (!LoginUtils.isLogin()) {
                    loginDialog();
                    return;
                }
                // The VIP check applies only while payment is open; with payment closed, any
                // logged-in user may export.
                if (PayConfig.getInstance().isPayOpen()) {
                    //recharge, validate
                    if (!LoginUtils.isVipUser()) {
                        vipDialog();
                        return;
                    }
                }
                // The wait dialog is queued on mHandler, not shown directly. The last export
                // argument becomes the text of the result dialog.
                mHandler.sendEmptyMessage(EXPORT_DATA);
                export("html-to-doc", ".doc", "application/msword", "分享DOC文件");
                break;
            }
            case R.id.export_docx: {
                if (!LoginUtils.isLogin()) {
                    loginDialog();
                    return;
                }
                if (PayConfig.getInstance().isPayOpen()) {
                    //recharge, validate
                    if (!LoginUtils.isVipUser()) {
                        vipDialog();
                        return;
                    }
                }
                mHandler.sendEmptyMessage(EXPORT_DATA);
                // Same checks as share; the MIME type passed here must exactly equal the
                // Content-Type the server returns, or the download counts as failed.
                export("html-to-docx", ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "分享DOCX文件");
                break;
            }
            case R.id.export_pdf: {
                if (!LoginUtils.isLogin()) {
                    loginDialog();
                    return;
                }
                if (PayConfig.getInstance().isPayOpen()) {
                    //recharge, validate
                    if (!LoginUtils.isVipUser()) {
                        vipDialog();
                        return;
                    }
                }
                mHandler.sendEmptyMessage(EXPORT_DATA);
                export("html-to-pdf", ".pdf", "application/pdf", "分享PDF文件");
                break;
            }
            case R.id.rename: {
                Note note = daoManager.findNoteByFilePath(rowItem.getFilePath());
                if (note != null) {
                    // Copies the stored note's id onto the row before renaming; with no matching
                    // note the row's id is left as it was.
                    rowItem.setNoteId(note.getId());
                }
                ShareUtils.rename(baseActivity, daoManager, rowItem.generateBaseFile());
                break;
            }
            case R.id.delete: {
                Note note = daoManager.findNoteByFilePath(rowItem.getFilePath());
                if (note != null) {
                    rowItem.setNoteId(note.getId());
                }
                // The delete dialog takes a list, so the single row is wrapped in a one-element
                // list.
                ArrayList<Document> fileList = new ArrayList<>();
                fileList.add(rowItem);
                GeneralDialogCreation.deleteFilesDialog(baseActivity, fileList);
                break;
            }
            case R.id.about: {
                // Reading and stripping the HTML runs on a new thread. The dialog gets the
                // plain-text length and the image count; for example, 120 characters of text and 3
                // image tags give 120 and 3.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //文件内容
                        String htmlString = readHtml();
                        // 去除标签后的纯文本
                        String summary = HtmlUtils.HtmlToStr(htmlString);
                        // 图片数量
                        int imgNum = HtmlUtils.getImgStr(htmlString).size();
                        GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem.generateBaseFile(), summary.length(), imgNum, baseActivity);
                    }
                }).start();
                break;
            }

        }
    }

    private void loginDialog() {
        authLogin();
    }

    /**
     * Builds the login choices: "phone" always comes first, then "qq" and "weixin" only if their
     * init flags are set. With both flags true the array is {"phone", "qq", "weixin"}; with
     * neither it is just {"phone"}.
     */
    public void authLogin() {
        List<String> loginType = new ArrayList<>();
        loginType.add("phone");
        if (InitPayConfig.QQ_INIT_FLAG) {
            loginType.add("qq");
        }
        if (InitPayConfig.WX_INIT_FLAG) {
            loginType.add("weixin");
        }

        String[] types = loginType.toArray(new String[loginType.size()]);

        LoginDialogUtil.showLoginDialog(baseActivity, types, new LoginDialogUtil.LoginListener() {

            @Override
            public void loginFromQQ() {
                // Before asking the social SDK for the platform profile, checks that the client is
                // installed and shows the loading prompt; the result comes back through
                // umAuthListener.
                if (Utils.isQQClientAvailable(baseActivity)) {
                    promptDialog.showLoading("正在登录中...");
                    UMShareAPI.get(baseActivity).getPlatformInfo(baseActivity, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    promptDialog.showError("请先安装QQ!");
                }
            }

            @Override
            public void loginFromWX() {
                if (Utils.isWeixinAvilible(MyApplication.getAppContext())) {
                    promptDialog.showLoading("正在登录中...");
                    UMShareAPI.get(baseActivity).getPlatformInfo(baseActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    promptDialog.showError("请先安装微信!");
                }
            }

            @Override
            public void loginFromAccount() {
                Intent intent = new Intent(baseActivity, LoginBaseActivity.class);
                // Account login opens LoginBaseActivity for a result with request code 2457, and
                // the same code is also passed as an extra.
                intent.putExtra("myAppId", "YOUR_APP_ID");
                intent.putExtra("requestCode", 2457);
                intent.putExtra("resultKey", "resultKey");
                baseActivity.startActivityForResult(intent, 2457);

            }
        });
    }

    /**
     * Receives the social SDK's authorization results for both the QQ and WEIXIN login paths.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.d(TAG, "onStart" + platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtil.d(TAG, "onComplete map" + (data != null ? data.keySet() : null));
            LogUtil.d(TAG, "onComplete" + platform);
            // A map with a non-empty openid counts as success and returns here; a null map or a
            // missing openid falls through to the failure message.
            if (data != null && !TextUtils.isEmpty(data.get("openid"))) {
                return;
            }
            showOauthFaild(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtil.d(TAG, "onError" + platform);
            showOauthFaild(platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtil.d(TAG, "onCancel" + platform);
            promptDialog.showError("取消");
        }
    };

    /**
     * Sends the login request with the app id set. On success the token from the parsed
     * RespLoginBean is stored. On failure the server's msg is shown in a confirm popup, or a
     * generic error if msg is empty.
     */
    private void sendLogin(ReqLoginBean login) {
        try {
            login.setAppId("YOUR_APP_ID");
            RequestLogin.login(login, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "sendLogin onError = " + e.getMessage());
                    promptDialog.showError("登录失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw response is unwrapped before the success check, and both Gson parses
                    // below read this unwrapped string.
                    response = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "sendLogin onResponse");
                    if (ResponseOfTokenUtil.isSuccess(response)) {
                        promptDialog.showSuccess("登录成功");
                        ResponseOfTokenUtil.setUserToken(new Gson().fromJson(response, RespLoginBean.class).getData());
                    } else {
                        RespCommon respCommon = new Gson().fromJson(response, RespCommon.class);
                        if (StringUtils.isEmpty(respCommon.getMsg())) {
                            promptDialog.showError("登录失败");
                        } else {
                            // The prompt is closed before the popup so the two don't overlap. The
                            // popup's cancel text is empty and both actions are empty, so
                            // confirming only closes it.
                            promptDialog.dismiss();
                            new XPopup.Builder(baseActivity)
                                    .asConfirm("提示", respCommon.getMsg(),
                                            "", "确定",
                                            () -> {
                                            }, () -> {
                                            }, false)
                                    .show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only QQ and WEIXIN produce a message; for any other platform nothing is shown.
     */
    private void showOauthFaild(SHARE_MEDIA platform) {
        if ("QQ".equals(platform.toString())) {
            promptDialog.showError("QQ授权失败,请重新授权");
        } else if ("WEIXIN".equals(platform.toString())) {
            promptDialog.showError("微信授权失败,请重新授权");
        }
    }

    private void vipDialog() {
        baseActivity.startActivity(new Intent(baseActivity, RechargeActivity.class));
    }

    /**
     * Prefers the stored note's HTML with the app style appended; without a note it reads the file
     * at the row's path.
     */
    private String readHtml() {
        String htmlString;
        Note note = daoManager.findNoteByFilePath(rowItem.getFilePath());
        if (note != null) {
            htmlString = HtmlFileUtil.appendStyle(baseActivity, note.getHtml());
        } else {
            htmlString = WordFileUtil.readFile(baseActivity, rowItem.getFilePath());
        }
        LogUtil.d("word_edit", htmlString);
        return htmlString;
    }

    /**
     * taskName selects the conversion on the server, postfix is the extension of the saved file,
     * contentType is the MIME type the response must carry, and result is the text of the result
     * dialog.
     */
    private void export(String taskName, String postfix, final String contentType, final String result) {
        String htmlString = HtmlImgUtil.replaceImg(readHtml());
        String name = FileUtil.getMainName(rowItem.getFilePath());
        // The HTML, with its images replaced first, goes to name.html in the "share" cache; this
        // file is uploaded and then deleted whether the conversion succeeds or fails.
        final String htmlFileName = cn.sylatia.wordhandle.util.file.FileUtil.createCacheFile("share", name + ".html", htmlString);
        final File file = new File(htmlFileName);
        final String path = cn.sylatia.wordhandle.util.file.FileUtil.createCachePath("share");
        // The download is saved in the share cache path under the main name plus postfix; a main
        // name of report with postfix .pdf gives report.pdf.
        final String docFileName = name + postfix;
        try {
            // Posts the token, task name and HTML file. The file name is URL-encoded as UTF-8 so
            // names with non-ASCII characters survive the multipart header. Each timeout is 180000
            // ms, which is three minutes.
            OkHttpUtils
                    .post()
                    .url("https://convert.example:8889/release/v1/convert")
                    .addParams("token", LoginUtils.getUserToken())
                    .addParams("taskname", taskName)
                    .addFile("file", URLEncoder.encode(file.getName(), "utf-8"), file)
                    .build()
                    .connTimeOut(180000)
                    .readTimeOut(180000)
                    .writeTimeOut(180000)
                    .execute(new FileCallBack(path, docFileName) {
                        @Override
                        public boolean validateReponse(Response response, int id) {
                            // Accepts only a successful status whose Content-Type exactly equals
                            // the expected type. For .pdf that is "application/pdf", so a header
                            // with added parameters would not match and the download is treated as
                            // failed.
                            if (response.isSuccessful()) {
                                String contentTypeHeader = response.header("Content-Type");
                                return contentType.equals(contentTypeHeader);
                            }
                            return false;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The temporary HTML is removed before the failure is reported; the
                            // message carries result for the dialog text.
                            file.delete();
                            Message message = new Message();
                            message.what = EXPORT_FAILD;
                            final Bundle data = new Bundle();
                            data.putString("message", result);
                            data.putString("html_name", htmlFileName);
                            message.setData(data);
                            // Both outcomes are posted with a 500 ms delay rather than handled
                            // inside the callback.
                            mHandler.sendMessageDelayed(message, 500);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            file.delete();
                            Message message = new Message();
                            message.what = EXPORT_SUCCESS;
                            final Bundle data = new Bundle();
                            data.putString("message", result);
                            // The handler rebuilds a File from this absolute path to share the
                            // converted file.
                            data.putString("file_name", response.getAbsolutePath());
                            message.setData(data);
                            mHandler.sendMessageDelayed(message, 500);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("share_export", e);
        }
    }

    /**
     * Drives the export dialogs from the three message codes; any other code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EXPORT_DATA) {
                // DialogSettings are static and shared by later dialogs. The wait dialog uses the
                // dark theme, and both result branches switch back to the light theme without
                // blur.
                DialogSettings.tip_theme = DialogSettings.THEME_DARK;
                WaitDialog.show(baseActivity, "数据保存中...");
            } else if (msg.what == EXPORT_FAILD) {
                WaitDialog.dismiss();
                DialogSettings.tip_theme = DialogSettings.THEME_LIGHT;
                String message = msg.getData().getString("message");
                DialogSettings.use_blur = false;
                // Both buttons have empty listeners, so either one only closes the failure dialog.
                SelectDialog.build(baseActivity, "导出失败", message, "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).showDialog();
            } else if (msg.what == EXPORT_SUCCESS) {
                WaitDialog.dismiss();
                DialogSettings.tip_theme = DialogSettings.THEME_LIGHT;
                final String message = msg.getData().getString("message");
                final String fileName = msg.getData().getString("file_name");
                final File shareFile = new File(fileName);
                DialogSettings.use_blur = false;
                SelectDialog.build(baseActivity, "导出成功", message, "分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Share hands the converted file to ShareUtils. Cancel marks it for
                        // deletion when the VM exits, not at once, so the file stays in the cache
                        // until then.
                        ShareUtils.shareFiles(shareFile, baseActivity);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareFile.deleteOnExit();
                    }
                }).showDialog();
            }
        }
    };
}
