/*
 * Stores one mind-map item through LitePal, where mindMapItemId holds the id of its parent item,
 * and loads an item's children by querying that column.
 */
package com.veltebex.spreadsheet.xls.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class MindMapItemModel extends LitePalSupport implements Serializable {

    private long id;
    /**
     * Parent item id; it stays 0 for items whose parent is never set, as with the top-level items
     * that MindMapModel.getDefaultDocuments saves.
     */
    private long mindMapItemId;
    private MindMapModel mindMap;
    private String secondaryTheme;

    /**
     * Ignored as a column, so children are not saved with the item and are found only through
     * their mindMapItemId.
     */
    @Column(ignore = true)
    private ArrayList<MindMapItemModel> mindMapItems = new ArrayList<>();

    public long getId() { return this.id; }

    public MindMapModel getMindMap() { return this.mindMap; }

    public long getMindMapItemId() { return this.mindMapItemId; }

    /**
     * Clears and refills this same list, so a list returned earlier changes with every later call;
     * parentId is bound to the ? in the query.
     */
    public ArrayList<MindMapItemModel> getMindMapItems(String parentId) {
        this.mindMapItems.clear();
        this.mindMapItems.addAll(LitePal.where("mindMapItemId=?", parentId).find(MindMapItemModel.class));
        Log.d("MindMap_TAG", "getDocumentItems: " + this.mindMapItems.size());
        return this.mindMapItems;
    }

    public String getSecondaryTheme() {
        return this.secondaryTheme;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMindMap(MindMapModel mindMap) {
        this.mindMap = mindMap;
    }

    public void setMindMapItemId(long mindMapItemId) {
        this.mindMapItemId = mindMapItemId;
    }

    public void setMindMapItems(ArrayList<MindMapItemModel> mindMapItems) {
        this.mindMapItems = mindMapItems;
    }

    public void setSecondaryTheme(String secondaryTheme) {
        this.secondaryTheme = secondaryTheme;
    }
}
