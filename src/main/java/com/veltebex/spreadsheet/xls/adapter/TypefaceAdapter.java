/*
 * Shows the font choices from TypefaceModel.getTypefaceData(), with the first one selected at
 * start. The selected row shows the item's checked icon and every other row shows its plain icon.
 */
package com.veltebex.spreadsheet.xls.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltebex.spreadsheet.xls.R;
import com.veltebex.spreadsheet.xls.entity.TypefaceModel;

/**
 * 字体列表Adapter
 *
 */
public class TypefaceAdapter extends SelectableAdapter<TypefaceModel, BaseViewHolder> {

    public TypefaceAdapter() {
        super(R.layout.item_typeface, TypefaceModel.getTypefaceData());
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, TypefaceModel item) {
        ImageView ivItem = holder.getView(R.id.iv_item);
        ivItem.setImageResource(getItemPosition(item) == selectedPosition ? item.getIconCheck() : item.getIcon());
    }

}
