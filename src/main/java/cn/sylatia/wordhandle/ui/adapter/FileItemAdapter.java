/*
 * Lists documents as rows with name, date and type icon, built by BaseQuickAdapter from the
 * item_file_select layout. Tapping a row's title opens the document in one of two editor screens,
 * but only after a login check. Tapping the row's properties button opens a bottom sheet of extra
 * actions for that document.
 */
package cn.sylatia.wordhandle.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.bean.Document;
import cn.sylatia.wordhandle.fileop.ui.ItemPopupMenu;
import cn.sylatia.wordhandle.ui.activity.WordEditActivity;
import cn.sylatia.wordhandle.ui.activity.WordWebEditActivity;
import cn.sylatia.wordhandle.util.LoginUtils;
import cn.sylatia.wordhandle.util.ResponseUtils;
import cn.sylatia.wordhandle.util.file.FileUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cocosw.bottomsheet.BottomSheet;

import java.util.List;

public class FileItemAdapter extends BaseQuickAdapter<Document, BaseViewHolder> {

    private Activity baseActivity;

    public FileItemAdapter(Activity activity, List<Document> documents) {
        super(R.layout.item_file_select, documents);
        this.baseActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Document document) {
        baseViewHolder.setText(R.id.tv_file_name, document.getFileName())
                .setText(R.id.tv_file_date, document.getTime())
                .setImageResource(R.id.iv_file_icon, document.getTypeDrawable());
        LinearLayout layout = baseViewHolder.getView(R.id.ll_file_title);
        layout.setOnClickListener(view -> {
            // Without a login the tap only starts the login flow; the user has to tap again
            // afterwards to open the file.
            if (!ResponseUtils.isLogin()) {
                new LoginUtils(baseActivity).authLogin();
                return;
            }
            filePickFinish(document.getFilePath());
        });

        ImageButton properties = baseViewHolder.getView(R.id.properties);
        properties.setColorFilter(Color.parseColor("#ff666666"));
        showPopup(properties, document);
    }

    public void filePickFinish(String path) {
        // Only an extension exactly equal to "docx" goes to the web editor, and every other
        // extension goes to WordEditActivity; both screens receive the file path under the "path"
        // extra.
        if (FileUtil.getFileExtension(path).equals("docx")) {
            Intent intent = new Intent(baseActivity, WordWebEditActivity.class);
            intent.putExtra("path", path);
            baseActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(baseActivity, WordEditActivity.class);
            intent.putExtra("path", path);
            baseActivity.startActivity(intent);
        }
    }

    /**
     * The sheet is built fresh on each tap from the item_extras menu, with a new ItemPopupMenu for
     * this document handling the chosen entry.
     */
    private void showPopup(View view, Document document) {
        view.setOnClickListener(v -> new BottomSheet.Builder(baseActivity).sheet(R.menu.item_extras)
                .listener(new ItemPopupMenu(baseActivity, document))
                .show());
    }

}
