/*
 * Shows feedback entries in a RecyclerView, one inflated row per entry, with a masked phone
 * number, the creation time, the opinion text and a reply section that only appears when a reply
 * exists. The adapter keeps the list it was given by reference. So updateData and addData change
 * the caller's list as well, then ask RecyclerView to redraw every row, and getItemCount reads
 * that same list.
 */
package cn.sylatia.wordhandle.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.http.bean.FeedbackBean;
import cn.sylatia.wordhandle.ui.widget.JustifyTextView;
import cn.sylatia.wordhandle.util.LogUtil;

import java.util.List;

public class FeedbackHistoryAdapter extends RecyclerView.Adapter<FeedbackHistoryAdapter.RecyclerViewHolder> {

    private String TAG = "FeedbackHistoryAdapter";
    private int currentPosition = -1;
    private Activity mActivity;
    private List<FeedbackBean> mList;
    private OnItemClickListener onItemClickListener;

    /**
     * The list must not be null, since its size is logged before anything else; it is stored as
     * is, not copied.
     */
    public FeedbackHistoryAdapter(Activity activity, List<FeedbackBean> mList) {
        LogUtil.d("TAG--", mList.size() + "");
        this.mActivity = activity;
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view =
                LayoutInflater.from(mActivity).inflate(R.layout.item_feedback_history, viewGroup, false);
        return new RecyclerViewHolder(view);
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        try {
            final FeedbackBean bean = mList.get(position);
            holder.phone_txt.setText(getPhoneString(bean.getPhone()));
            holder.create_time_txt.setText(bean.getCreateTime());
            holder.opinion_txt.setText(bean.getOpinion());
            // The reply block shows only for a non-empty reply, and the else branch hides it again
            // on a recycled row that showed one for an earlier entry.
            if (!TextUtils.isEmpty(bean.getReply())) {
                holder.reply_container.setVisibility(View.VISIBLE);
                holder.reply_txt.setText(bean.getReply());
            } else {
                holder.reply_container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while binding is only printed, so the row keeps whatever the recycled
            // holder showed last.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Empties and refills the shared list in place, then rebinds all rows with no per-item change
     * animations.
     */
    public void updateData(List<FeedbackBean> newData) {
        mList.clear();
        mList.addAll(newData);
        notifyDataSetChanged();
    }

    public void addData(List<FeedbackBean> newData) {
        mList.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Null, empty or fewer than six characters come back unchanged. Longer values keep the first
     * three and last two characters around six asterisks, e.g. "12345678901" becomes
     * "123******01", and a six-character input grows to eleven characters.
     */
    private String getPhoneString(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 6) return phone;
        return phone.substring(0, 3) + "******" + phone.substring(phone.length() - 2);
    }

    /**
     * Looks up the row's child views once per inflated row, so each later bind only sets their
     * contents.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout opinion_container;
        private LinearLayout reply_container;
        private TextView phone_txt;
        private TextView create_time_txt;
        private JustifyTextView opinion_txt;
        private JustifyTextView reply_txt;

        public RecyclerViewHolder(View view) {
            super(view);
            opinion_container = view.findViewById(R.id.opinion_container);
            reply_container = view.findViewById(R.id.reply_container);
            phone_txt = view.findViewById(R.id.phone_txt);
            create_time_txt = view.findViewById(R.id.create_time_txt);
            opinion_txt = view.findViewById(R.id.opinion_txt);
            reply_txt = view.findViewById(R.id.reply_txt);
        }
    }
}
