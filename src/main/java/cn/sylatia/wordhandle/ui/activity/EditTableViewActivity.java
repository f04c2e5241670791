/*
 * Hosts a web-based table editor. The table HTML passed in the intent is loaded into an
 * EditorWebView, toolbar buttons run JavaScript row and column commands, and the result goes back
 * to the caller. Two JavaScript bridges are registered: "EQ", whose receiver forwards editor
 * callbacks to this activity through EditCallback, and "TableJS", whose listener stores the latest
 * table HTML and id. On publish the editor is asked for its HTML, and executeHtml chooses between
 * that HTML and the stored table HTML before finishing with result code 2.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.util.LogUtil;

import me.leefeng.promptlibrary.PromptDialog;

import org.wordpress.android.editor.utils.TableJSUtils;
import org.wordpress.android.editor.web.EditorWebView;
import org.wordpress.android.editor.web.bean.ImgEditBean;
import org.wordpress.android.editor.web.listener.EditCallback;
import org.wordpress.android.editor.web.listener.JsCallbackReceiver;

public class EditTableViewActivity extends AppCompatActivity implements View.OnClickListener, EditCallback {
    private String TAG = "EditTableViewActivity";
    private PromptDialog promptDialog;
    private ImageView ivBack;
    private Context context;

    //表格编辑器
    private EditorWebView webEditor;
    private JsCallbackReceiver jsCallbackReceiver;

    //传递的数据
    private String currentTable = "";
    private String currentTableId = "";
    /**
     * Holds the latest table HTML reported by the TableJS bridge. executeHtml prefers it when the
     * page HTML still equals the original table.
     */
    private String resultTable = "";
    //文档类型
    private String currentType = "0";
    /**
     * Set by any of the four row and column buttons. executeHtml uses it to tell an attempted edit
     * from an untouched table.
     */
    private boolean editFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tab_view);
        promptDialog = new PromptDialog(this);
        context = this;
        jsCallbackReceiver = new JsCallbackReceiver();
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        webEditor = findViewById(R.id.rich_Editor);
        jsCallbackReceiver.setEditCallback(this);
        // The receiver is exposed to page scripts as "EQ" and is wired to this activity's
        // EditCallback methods.
        webEditor.addJavascriptInterface(jsCallbackReceiver, "EQ");
        TableJSUtils tableJSUtils = new TableJSUtils(context, new TableJSUtils.TableListener() {
            @Override
            public void success(String html, String id) {
                LogUtil.d(TAG, "html = " + html);
                LogUtil.d(TAG, "tableId = " + id);
                try {
                    // On success the HTML and id are stored for a later publish. An error only
                    // clears currentTable, which is the baseline executeHtml compares against.
                    resultTable = html;
                    currentTableId = id;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String html, String id) {
                currentTable = "";
            }

            @Override
            public void html(String html) {

            }
        });
        webEditor.addJavascriptInterface(tableJSUtils, "TableJS");

        initEditor();
        findViewById(R.id.txt_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishContent();
            }
        });

        findViewById(R.id.add_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button runs a named script function in the page and marks the table as
                // edited.
                webEditor.loadUrl("javascript:addRow()");
                editFlag = true;
            }
        });
        findViewById(R.id.del_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webEditor.loadUrl("javascript:delRow()");
                editFlag = true;
            }
        });
        findViewById(R.id.add_column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webEditor.loadUrl("javascript:addColumn()");
                editFlag = true;
            }
        });
        findViewById(R.id.del_column).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webEditor.loadUrl("javascript:delColumn()");
                editFlag = true;
            }
        });
    }

    /**
     * 初始化编辑器
     */
    private void initEditor() {
        //设置默认文本字体大小
        webEditor.setFontSize(18);
        //设置文本字体颜色
        webEditor.setTextColor("#1b1b1b");

        webEditor.setBackgroundColor(Color.WHITE);
        webEditor.setPadding(10, 10, 10, 10);

        Intent intent = getIntent();
        currentTable = intent.getStringExtra("currentTable");
        currentType = intent.getStringExtra("currentType");
        // A missing or empty type falls back to "0". The type is passed back unchanged in the
        // result.
        if (TextUtils.isEmpty(currentType)) {
            currentType = "0";
        }

        // A table is loaded only when one was passed; otherwise the editor starts empty.
        if (!TextUtils.isEmpty(currentTable)) {
            webEditor.setHTML(currentTable);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //结束当前界面
                supportFinishAfterTransition();
                break;
        }

    }

    /**
     * 发布内容
     */
    public void publishContent() {
        //获取内容
        webEditor.getHtml("saveHtml");
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    @Override
    public void executeHtml(String html) {
        // Pressing an edit button with no TableJS result, while the page HTML still equals the
        // original table, counts as no edit. A warning shows and the screen stays open.
        if (currentTable.equals(html) && editFlag && TextUtils.isEmpty(resultTable)) {
            promptDialog.showWarn("请对内容进行编辑");
            return;
        }

        // When the page HTML is unchanged but TableJS has reported a table, that table is returned
        // instead. For example, opening "<table>A</table>", adding a row, and TableJS reporting
        // "<table>AB</table>" returns the latter.
        if (currentTable.equals(html) && !TextUtils.isEmpty(resultTable)) {
            html = resultTable;
        }
        LogUtil.d(TAG, "resultHtml = " + html);
        Intent data = new Intent();
        data.putExtra("resultHtml", html + "");
        data.putExtra("currentType", currentType);
        // The caller receives result code 2 with the extras resultHtml and currentType.
        setResult(2, data);
        finish();
    }

    /**
     * The remaining EditCallback methods do nothing on this screen.
     */
    @Override
    public void executeCallback(String data) {

    }

    @Override
    public void executeDelImg(String src) {

    }

    @Override
    public void executeEditImg(ImgEditBean bean) {

    }

    @Override
    public void executeUploadImg(String data) {

    }

    @Override
    public void inputHtml(String html) {

    }

    @Override
    public void setHtmlSuccess(String html) {

    }
}
