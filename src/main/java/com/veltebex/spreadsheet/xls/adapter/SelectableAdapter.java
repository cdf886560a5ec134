/*
 * Base for list adapters that track one selected row by index, where -1 means none. Subclasses
 * compare each row's index with selectedPosition when binding.
 */
package com.veltebex.spreadsheet.xls.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 带有选中状态RecyclerView Adapter
 *
 */
public abstract class SelectableAdapter<T, VH extends BaseViewHolder>
        extends com.chad.library.adapter.base.BaseQuickAdapter<T, VH> {

    protected int selectedPosition = -1;

    public SelectableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 更改子项选中状态
     */
    public void selectItem(T item) {
        int position = getItemPosition(item);
        // An item not in the list gives -1 and is ignored.
        if (position < 0 || position >= getItemCount())
            return;
        setSelectedPosition(position);
    }

    public boolean setSelectedPosition(int position) {
        if (selectedPosition == position)
            return false;

        // Only an index past the end is refused, so -1 passes and clears the selection.
        if (position > getItemCount() -1)
            return false;

        int lastPosition = this.selectedPosition;
        this.selectedPosition = position;
        // Both rows are redrawn: moving from 2 to 5 rebinds row 2 as unselected and row 5 as
        // selected.
        notifyItemChanged(lastPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }

}
