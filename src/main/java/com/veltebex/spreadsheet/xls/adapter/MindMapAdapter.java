/*
 * Shows mind map templates as image rows with one selected row, which is marked by showing
 * cl_item.
 */
package com.veltebex.spreadsheet.xls.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltebex.spreadsheet.xls.R;
import com.veltebex.spreadsheet.xls.entity.MindMapModel;
import com.veltebex.spreadsheet.xls.util.BitmapUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

/**
 * 思维导图模版列表Adapter
 *
 */
public class MindMapAdapter extends SelectableAdapter<MindMapModel, BaseViewHolder> {

    public MindMapAdapter(List<MindMapModel> data) {
        super(R.layout.item_main2, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MindMapModel item) {
        QMUIRadiusImageView2 qqivItem = holder.getView(R.id.qiv2_item);
        // An empty or null image string falls back to a bundled example picture. Otherwise
        // BitmapUtils.toBitmap converts the string on every bind.
        if (TextUtils.isEmpty(item.getImg()))
            qqivItem.setImageResource(R.mipmap.ic_main2_example);
        else qqivItem.setImageBitmap(BitmapUtils.toBitmap(item.getImg()));

        // Nothing is marked at first, because the base starts selectedPosition at -1.
        holder.setGone(R.id.cl_item, getItemPosition(item) != selectedPosition);
    }

}
