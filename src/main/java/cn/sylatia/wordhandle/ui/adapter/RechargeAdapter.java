/*
 * Shows recharge price options as cards and highlights exactly one of them, the one at
 * currentPosition. Before any tap the first card is highlighted. Tapping a card moves
 * currentPosition, notifies the listener with the index, and rebinds every row so both the old and
 * the new selection get restyled. Binding sets the same texts on every row and only switches the
 * background drawable and text colours depending on whether the row is selected. The adapter works
 * on the caller's list object directly, and updateData refills that list in place.
 */
package cn.sylatia.wordhandle.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.util.LogUtil;

import com.zsxf.framework.bean.RechageBean;

import java.util.List;

/**
 * 说明: Recycler数据适配器
 */

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RecyclerViewHolder> {

    private Activity mActivity;
    private List<RechageBean> mList;
    /**
     * This is the index of the highlighted card. It starts at 0 and only taps change it.
     * updateData leaves it as it is, so after new data arrives the same index stays highlighted.
     */
    private int currentPosition = 0;
    private String type;
    //适配器选择监听
    private OnItemClickListener onItemClickListener;

    public RechargeAdapter(Activity mActivity, List<RechageBean> dataList) {
        // The constructor reads the list size for logging, so a null list throws here.
        LogUtil.d("recharge_vip", dataList.size()+"");
        this.mActivity = mActivity;
        this.mList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("recharge_vip", "onCreateViewHolder");
        // The tap handler is attached once when the holder is created. Which card is highlighted
        // is decided later, in onBindViewHolder.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_recharge, null);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        holder.itemContainer.setOnClickListener(v -> {
            // The position is read at tap time so it matches the card's current index, not the one
            // it had when the holder was created.
            int position = holder.getAdapterPosition();
            currentPosition = position;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
            // A full rebind is required here, because the card that was selected before must
            // switch back to the unselected background and colours.
            notifyDataSetChanged();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        //禁止view回收,防止布局错乱
        holder.setIsRecyclable(false);
        LogUtil.d("recharge_vip", String.valueOf(position));
        try {
            // Both branches set identical texts, and only the drawable and colour resources
            // differ. For example, with currentPosition 0, the row at position 2 takes the
            // unselected branch.
            if (currentPosition == position) {
                holder.titleView.setText(mList.get(position).getName());
                // The original price is prefixed with "原价： ¥" and the sale price with "¥", so a
                // price of 30 shows as "原价： ¥30".
                holder.priceView.setText("原价： ¥" + mList.get(position).getPrice());
                holder.salePriceView.setText("¥" + mList.get(position).getSalePrice());
                // setFlags replaces every paint flag on the original-price view with
                // strike-through plus anti-aliasing. It is set again on each bind.
                holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.vip_bg_price_selected));
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_select));
                holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_select));
                holder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_select));
            } else {
                holder.titleView.setText(mList.get(position).getName());
                holder.priceView.setText("原价： ¥" + mList.get(position).getPrice());
                holder.salePriceView.setText("¥" + mList.get(position).getSalePrice());
                holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.vip_bg_price_unselected));
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text));
                holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text));
                holder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text));
            }
        } catch (Exception e) {
            // Only the exception message is logged, so a failure partway through leaves that card
            // partly styled.
            LogUtil.e("recharge_vip", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView priceView;
        private TextView salePriceView;
        private CardView itemContainer;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_title);
            priceView = itemView.findViewById(R.id.tv_item_price);
            salePriceView = itemView.findViewById(R.id.tv_item_sale_price);
            itemContainer = itemView.findViewById(R.id.card_view_rechage);
        }
    }

    /**
     * 更新刷新数据
     *
     * @param newDataList 数据
     */
    public void updateData(List<RechageBean> newDataList) {
        // The list is cleared and refilled in place, then every card is rebound.
        mList.clear();
        mList.addAll(newDataList);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
