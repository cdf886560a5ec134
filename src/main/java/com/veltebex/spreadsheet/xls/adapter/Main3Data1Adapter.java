/*
 * Shows a fixed list taken from Main3Model.getData1(), binding each model's title and description
 * to two text views.
 */
package com.veltebex.spreadsheet.xls.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltebex.spreadsheet.xls.R;
import com.veltebex.spreadsheet.xls.entity.Main3Model;

/**
 * My页面pager数据一列表Adapter
 *
 */
public class Main3Data1Adapter
        extends com.chad.library.adapter.base.BaseQuickAdapter<Main3Model, BaseViewHolder> {

    public Main3Data1Adapter() {
        // The data comes from the model class, not the caller, so this adapter takes no arguments.
        super(R.layout.item_main3_data1, Main3Model.getData1());
    }

    @Override
    protected void convert(BaseViewHolder holder, Main3Model item) {
        holder.setText(R.id.tv_item1, item.getTitle());
        holder.setText(R.id.tv_item2, item.getDes());
    }

}
