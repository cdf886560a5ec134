/*
 * Lists Main1Model entries with one selected row. The first row hides its ll_item block, the other
 * rows show their name, and cl_item is visible only on the selected row.
 */
package com.veltebex.spreadsheet.xls.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltebex.spreadsheet.xls.R;
import com.veltebex.spreadsheet.xls.entity.Main1Model;

import java.util.List;

/**
 * 主页功能模块Adapter
 *
 */
public class Main1Adapter extends SelectableAdapter<Main1Model, BaseViewHolder> {

    public Main1Adapter(List<Main1Model> data) {
        super(R.layout.item_main1, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Main1Model item) {
        final int i = getItemPosition(item);
        if (i == 0) {
            holder.setGone(R.id.ll_item, true);
        } else {
            holder.setGone(R.id.ll_item, false);
            holder.setText(R.id.tv_item, item.getName());
        }

        // No row is marked at first, since the base starts selectedPosition at -1.
        holder.setGone(R.id.cl_item, i != selectedPosition);
    }

}
