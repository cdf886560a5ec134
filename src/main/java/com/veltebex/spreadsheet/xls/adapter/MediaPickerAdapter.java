/*
 * Shows media items with thumbnails and checkboxes, and keeps the chosen items in its own list,
 * capped at maxCount. The adapter handles taps itself, and a tap toggles an item. A single-choice
 * picker swaps the old choice for the new one, while a full multi-choice picker calls the max
 * listener instead. Changed rows are redrawn so each checkbox follows the list.
 */
package com.veltebex.spreadsheet.xls.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veltebex.spreadsheet.xls.R;
import com.veltebex.spreadsheet.xls.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerAdapter
        extends com.chad.library.adapter.base.BaseQuickAdapter<MediaModel, BaseViewHolder>
        implements OnItemClickListener {

    /**
     * Membership is tested with contains and remove, so it depends on MediaModel's equals.
     */
    private final ArrayList<MediaModel> selectedMedia = new ArrayList<>();
    private final int maxCount;

    private OnMaxSelectListener maxSelectListener;
    public MediaPickerAdapter(List<MediaModel> data, int maxCount) {
        super(R.layout.item_picker_media, data);
        // The adapter is its own click listener; setting another listener on it would stop
        // selection from working.
        setOnItemClickListener(this);
        this.maxCount = maxCount;
    }

    public MediaPickerAdapter(List<MediaModel> data, int maxCount, ArrayList<MediaModel> selectedMedia) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
        this.selectedMedia.clear();
        // The given items are copied into this adapter's list, so later changes to the caller's
        // list are not seen here.
        this.selectedMedia.addAll(selectedMedia);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 qqivItem = holder.getView(R.id.qiv2_item);
        // flag 1: 音频
        if (item.getFlag() == 1) {
            qqivItem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qqivItem.setImageResource(R.drawable.icon_audio);
        } else {
            qqivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.bumptech.glide.Glide.with(getContext())
                    .load(item.getPath()).into(qqivItem);
        }

        CheckBox checkBox = holder.getView(R.id.cb_item);
        checkBox.clearFocus();
        // Set on every bind because the checkbox may come from a recycled row.
        checkBox.setChecked(selectedMedia.contains(item));

        TextView textView = holder.getView(R.id.tv_item);
        // flag 0: 图片, 不显示时长
        if (item.getFlag() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getDuration());
        }
    }

    public ArrayList<MediaModel> getSelectedMedia() {
        // Returns the live list, not a copy, so a caller's changes alter the selection.
        return selectedMedia;
    }

    public void setOnMaxSelectListener(OnMaxSelectListener l) {
        this.maxSelectListener = l;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        if (selectedMedia.contains(item)) {
            selectedMedia.remove(item);
        } else {
            // 单选时替换已选项, 多选时达到上限则通知
            if (maxCount == 1 && selectedMedia.size() == maxCount) {
                // Example with maxCount 1: A is chosen and B is tapped, so A's row is cleared and
                // redrawn, then B is added. With maxCount 3 and three items chosen, a fourth tap
                // only notifies the listener.
                int i = getItemPosition(selectedMedia.get(0));
                selectedMedia.clear();
                notifyItemChanged(i);
            } else if (selectedMedia.size() == maxCount) {
                if (maxSelectListener != null)
                    maxSelectListener.onMaxReached();
                return;
            }

            selectedMedia.add(item);
        }
        notifyItemChanged(position);
    }

    public interface OnMaxSelectListener {
        void onMaxReached();
    }

}
