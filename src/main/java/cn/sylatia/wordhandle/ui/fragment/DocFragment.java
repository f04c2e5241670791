/*
 * Lists the documents found under the storage root in a pull-to-refresh list, newest first, and
 * lets a logged-in user start a new note. Each refresh comes from a pull, from onResume, or from
 * an "update_list" broadcast while resumed. It scans with ScanFileCountUtil, sorts by file date
 * and refills documentList, the list the adapter also holds. Tapping the title row checks login,
 * then asks the host, cast to MainActivity, for storage permissions. On success it creates a Note
 * through DaoManager and opens WordWebEditActivity with that note's id.
 */
package cn.sylatia.wordhandle.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.bean.Document;
import cn.sylatia.wordhandle.callback.AuthCallBack;
import cn.sylatia.wordhandle.ui.activity.MainActivity;
import cn.sylatia.wordhandle.ui.activity.WordWebEditActivity;
import cn.sylatia.wordhandle.ui.adapter.FileItemAdapter;
import cn.sylatia.wordhandle.util.LoginUtils;
import cn.sylatia.wordhandle.util.ResponseUtils;
import cn.sylatia.wordhandle.util.ToastUtils;
import cn.sylatia.wordhandle.util.file.FileUtil;
import cn.sylatia.wordhandle.util.file.ScanFileCountUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.wordpress.android.editor.lib.dao.DaoManager;
import org.wordpress.android.editor.lib.dao.Note;

public class DocFragment extends Fragment {

    @BindView(R.id.lly_word_title)
    LinearLayout lly_word_title;
    /**
     * Not bound by annotation; it is looked up inside the inflated empty view in onCreateView.
     */
    TextView tv_empty;
    /**
     * This annotation binds recycler, the field after the blank line.
     */
    @BindView(R.id.recycler)

    RecyclerView recycler;
    private static final String ARG_SHOW_TEXT = "text";
    private FileItemAdapter mAdapter;
    /**
     * The adapter holds this same instance, so refreshData changes it in place instead of
     * replacing it.
     */
    private List<Document> documentList = new ArrayList<>();
    private DaoManager daoManager;
    private String mContentText;
    private MaterialSmoothRefreshLayout mRefreshLayout;

    /**
     * Keeps the text in the arguments Bundle so it survives fragment recreation; onCreate reads it
     * back into mContentText.
     */
    public static DocFragment newInstance(String text) {
        DocFragment f = new DocFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doc, container, false);
        ButterKnife.bind(this, view);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new FileItemAdapter(getActivity(), documentList);
        recycler.setAdapter(mAdapter);
        // Inflated against the recycler's parent for layout params but not attached; the adapter
        // shows it while documentList is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.item_file_empty, (ViewGroup) recycler.getParent(), false);
        mAdapter.setEmptyView(emptyView);
        tv_empty = emptyView.findViewById(R.id.tv_empty);
        mRefreshLayout = view.findViewById(R.id.smoothRefreshLayout);
        // Load-more stays enabled, but onLoadingMore only ends the gesture and shows a "no more
        // data" toast, because one scan returns every file.
        mRefreshLayout.setDisableLoadMore(false);
        mRefreshLayout.materialStyle();
        mRefreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshing() {
                // The indicator is ended first, then getDocument scans synchronously on the same
                // thread.
                mRefreshLayout.refreshComplete();
                getDocument();
            }

            @Override
            public void onLoadingMore() {
                mRefreshLayout.refreshComplete();
                ToastUtils.showShort("没有更多数据了");
            }
        });
        mRefreshLayout.setEnableSmoothRollbackWhenCompleted(true);
        mRefreshLayout.setDisableLoadMoreWhenContentNotFull(true);
        // Starts a first refresh so the list fills as soon as the view is created.
        mRefreshLayout.autoRefresh(false);
        // Used only by the permission callback in requestPermission, which runs after a tap, so
        // being set last here is enough.
        daoManager = DaoManager.getInstance(getActivity());
        return view;
    }

    public void getDocument() {
        List<Document> documents = ScanFileCountUtil.GetDocFileName(FileUtil.getRootPath());
        sortData(documents);
        refreshData(documents);
    }

    /**
     * Sorts by file date with newer first, because the comparator returns 1 when t1 is newer. For
     * dates 100 and 200, compare(doc100, doc200) sees 200 - 100 > 0 and returns 1, so doc200 comes
     * first. Equal dates return 0, and Collections.sort is stable, so those keep their scan order.
     */
    private void sortData(List<Document> documents) {
        Collections.sort(documents, new Comparator<Document>() {
            @Override
            public int compare(Document document, Document t1) {

                int temp = 0;
                if (t1.getFileDate() - document.getFileDate() != 0) {
                    if ((t1.getFileDate() - document.getFileDate()) > 0) {
                        temp = 1;
                    } else if ((t1.getFileDate() - document.getFileDate()) < 0) {
                        temp = -1;
                    }
                }
                return temp;
            }
        });
    }

    /**
     * Clears the list, copies the new items in and notifies the adapter; an empty result leaves
     * the empty view showing.
     */
    public void refreshData(List<Document> documents) {
        if (!documentList.isEmpty()) {
            documentList.clear();
        }
        documentList.addAll(documents);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.lly_word_title})
    protected void clickWord() {
        // A user who is not logged in is sent to login and nothing else happens; they must tap
        // again afterwards.
        if (!ResponseUtils.isLogin()) {
            new LoginUtils(requireActivity()).authLogin();
            return;
        }
        requestPermission();

    }

    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final int RC_EXTERNAL_STORAGE_PERM = 123;

    private void requestPermission() {
        // Below API 23 a tap does nothing, and no note is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((MainActivity) requireActivity()).requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "需要您授权访问存储权限，用于读取和存储文档", new AuthCallBack() {
                @Override
                public void onAuthSuccess() {
                    Note note = daoManager.createNote("", 1);
                    // A note is opened only when the DAO returns one with a positive id; otherwise
                    // the tap ends silently.
                    if (note != null && note.getId() > 0) {
                        Intent intent = new Intent(getActivity(), WordWebEditActivity.class);
                        intent.putExtra("noteId", note.getId());
                        startActivity(intent);
                    }
                }

                @Override
                public void onAuthReject() {
                    ToastUtils.showShort("您拒绝了授权存储权限,将不能正常使用文档编写功能");
                }
            });
        }
    }

    /**
     * Refreshes the list on the "update_list" action. It is registered in onResume and
     * unregistered in onPause, so the two calls must stay paired or unregisterReceiver will throw.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateList();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume shows changes made in the editor when the user returns.
        updateList();
        getActivity().registerReceiver(receiver, new IntentFilter("update_list"));
    }

    public void updateList() {
        // Triggers the refresh listener's onRefreshing, which calls getDocument.
        mRefreshLayout.autoRefresh();
    }
}
