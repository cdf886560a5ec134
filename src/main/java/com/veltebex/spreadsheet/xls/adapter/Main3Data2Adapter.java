/*
 * Shows the fixed list from Main3Model.getData2(). Each model's image is loaded with Glide into a
 * rounded image view, and its title and description are bound to two text views.
 */
package com.veltebex.spreadsheet.xls.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltebex.spreadsheet.xls.R;
import com.veltebex.spreadsheet.xls.entity.Main3Model;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

/**
 * My页面pager数据二列表Adapter
 *
 */
public class Main3Data2Adapter
        extends com.chad.library.adapter.base.BaseQuickAdapter<Main3Model, BaseViewHolder> {

    public Main3Data2Adapter() {
        super(R.layout.item_main3_data2, Main3Model.getData2());
    }

    @Override
    protected void convert(BaseViewHolder holder, Main3Model item) {
        QMUIRadiusImageView2 qqivItem = holder.getView(R.id.qiv2_item);
        // Glide is tied to the adapter's context, and loading into the view replaces any request a
        // recycled view still had pending.
        com.bumptech.glide.Glide.with(getContext())
                .load(item.getImg()).into(qqivItem);

        holder.setText(R.id.tv_item1, item.getTitle());
        holder.setText(R.id.tv_item2, item.getDes());
    }

}
