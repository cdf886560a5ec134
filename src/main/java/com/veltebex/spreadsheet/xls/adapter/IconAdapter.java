/*
 * Shows a list of drawable resource ids by setting each id as the image of its row's iv_item view;
 * there is no selection state.
 */
package com.veltebex.spreadsheet.xls.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltebex.spreadsheet.xls.R;

import java.util.List;

/**
 * 图片 选择列表Adapter
 *
 */
public class IconAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Integer, BaseViewHolder> {

    public IconAdapter(List<Integer> data) {
        super(R.layout.login_item_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_item, item);
    }

}
