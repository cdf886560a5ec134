/*
 * Shows a selectable row of spreadsheet colours and tints each swatch with the colour's default
 * RGB. Mode 0 draws plain colour swatches. Any other mode draws background swatches, and there the
 * first row stands for no background. Only the selected row shows its marker image.
 */
package com.veltebex.spreadsheet.xls.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltebex.spreadsheet.xls.R;

import jxl.format.Colour;
import jxl.format.RGB;

import java.util.List;

/**
 * 颜色/背景图片 选择列表Adapter
 *
 */
public class ColorAdapter extends SelectableAdapter<Colour, BaseViewHolder> {

    private final int mode;

    public ColorAdapter(List<Colour> data, int mode) {
        super(R.layout.item_color, data);
        // Starts with the first row selected, unlike the base default of -1.
        selectedPosition = 0;
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder holder, Colour item) {
        RGB rgb = item.getDefaultRGB();
        int color = Color.rgb(rgb.getRed(), rgb.getGreen(), rgb.getBlue());

        ImageView ivItem1 = holder.getView(R.id.iv_item1);
        ImageView ivItem2 = holder.getView(R.id.iv_item2);

        final int position = getItemPosition(item);

        if (mode == 0) {
            ivItem1.setImageResource(R.mipmap.ic_tools_color_c);
            ivItem2.setColorFilter(color);
        } else {
            ivItem1.setImageResource(R.mipmap.ic_tools_bg_c);
            // 背景模式下第一项表示无背景
            if (position == 0) {
                ivItem2.setImageResource(R.mipmap.ic_tools_bg_none);
                // A transparent filter leaves the image untinted, overriding any tint a recycled
                // view kept from another row.
                ivItem2.setColorFilter(Color.TRANSPARENT);
            } else {
                ivItem2.setImageResource(R.mipmap.ic_tools_color);
                ivItem2.setColorFilter(color);
            }
        }

        // The marker is made invisible rather than gone, so the row keeps its size whether
        // selected or not.
        ivItem1.setVisibility(selectedPosition != position ? View.INVISIBLE : View.VISIBLE);
    }

}
