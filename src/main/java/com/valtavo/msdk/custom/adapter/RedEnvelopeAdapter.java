/*
 * Adapter for a vertical list of BallMenuModel names in which one row is highlighted red. Choosing
 * a row both highlights it and passes its model to the ItemClickListener. A tap and
 * setFirstSelectPosition share one path, so a programmatic selection behaves exactly like a tap.
 * Rows are plain TextViews built in code.
 */
package com.valtavo.msdk.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.startobj.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利(红包)页左侧标签列表, 选中项高亮, 选中即回调 onItemClick 加载其页面
 */
public class RedEnvelopeAdapter extends BaseAdapter {

    private Context mContext;
    private List<BallMenuModel> mListData = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * -1 highlights nothing until a row is selected; setListData does not reset it, so an old
     * index stays highlighted if it is still in range.
     */
    private int mSelectPosition = -1;

    public RedEnvelopeAdapter(Context context) {
        mContext = context;
    }

    public void setListData(List<BallMenuModel> listData, ItemClickListener itemClickListener) {
        // Keeps the caller's list object, so edits made to it later show up on the next rebind.
        mListData = listData;
        mItemClickListener = itemClickListener;
        notifyDataSetChanged();
    }

    /**
     * 选中某一项并打开
     */
    public void setFirstSelectPosition(int position) {
        // Out-of-range positions, including every position on an empty list, are ignored;
        // selecting the current row again still calls the listener.
        if (position < 0 || position >= mListData.size()) {
            return;
        }
        mSelectPosition = position;
        notifyDataSetChanged();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mListData.get(position));
        }
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views are cast to TextView, which holds because only this method creates the
        // rows.
        TextView itemView = (TextView) convertView;
        if (itemView == null) {
            itemView = new TextView(mContext);
            itemView.setGravity(Gravity.CENTER);
            // Text size is applied as raw pixels from SODensityUtil.fromPxWidth(20), and row
            // height comes from fromPxWidth(72).
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mContext, 20));
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SODensityUtil.fromPxWidth(mContext, 72)));
        }
        boolean isSelected = position == mSelectPosition;
        itemView.setText(mListData.get(position).getName());
        // Colors are set on every bind because a recycled view keeps the previous row's highlight.
        itemView.setTextColor(isSelected ? Color.WHITE : Color.parseColor("#333333"));
        itemView.setBackgroundColor(isSelected ? Color.parseColor("#E53935") : Color.WHITE);
        // A new listener on every bind, so the captured position matches the row the view now
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirstSelectPosition(position);
            }
        });
        return itemView;
    }

    public interface ItemClickListener {
        void onItemClick(BallMenuModel ballMenuModel);
    }
}
