/*
 * Describes a mind map through LitePal: title, main theme, flag, image, time and its top-level
 * items. getDefaultDocuments saves a sample tree of items and returns a map holding the top-level
 * ones, without saving the map itself.
 */
package com.veltebex.spreadsheet.xls.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.crud.LitePalSupport;

public class MindMapModel extends LitePalSupport implements Serializable {

    private int flag;
    private long id;
    private String img;
    private String mainTheme;
    private long time;
    private String title;
    /**
     * getMindMapItems hands out this list itself, so adding to the returned list changes the map.
     */
    private ArrayList<MindMapItemModel> mindMapItems = new ArrayList<>();

    public static MindMapModel getDefaultDocuments() {
        MindMapModel mindMap = new MindMapModel();
        mindMap.setTitle("示例");
        mindMap.setMainTheme("主题内容");
        mindMap.setFlag(0);
        // Item i gets i children, so three items and 1 + 2 + 3 = 6 children, nine saved rows in
        // all; for i = 2 and j = 1 the child text is 内容2_2.
        for (int i = 1; i < 4; i++) {
            MindMapItemModel item = new MindMapItemModel();
            item.setSecondaryTheme("副主题" + i);
            // Saved before its children so that getId() can return the id this save gives it; a
            // child linked before the save would store 0 as its parent.
            item.save();
            for (int j = 0; j < i; j++) {
                MindMapItemModel child = new MindMapItemModel();
                child.setSecondaryTheme("内容" + i + "_" + (j + 1));
                child.setMindMapItemId(item.getId());
                child.save();
            }
            mindMap.getMindMapItems().add(item);
        }
        return mindMap;
    }

    public int getFlag() { return this.flag; }

    public long getId() { return this.id; }

    public String getImg() { return this.img; }

    public String getMainTheme() { return this.mainTheme; }

    public ArrayList<MindMapItemModel> getMindMapItems() { return this.mindMapItems; }

    public long getTime() { return this.time; }

    public String getTitle() { return this.title; }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMainTheme(String mainTheme) {
        this.mainTheme = mainTheme;
    }

    public void setMindMapItems(ArrayList<MindMapItemModel> mindMapItems) {
        this.mindMapItems = mindMapItems;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
