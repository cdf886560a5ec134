package com.veltebex.spreadsheet.xls.entity;

import com.veltebex.spreadsheet.xls.view.mind.model.NodeModel;

/**
 * A recorded step holding a node and two int flags. updateValue stays null unless the
 * four-argument constructor or setUpdateValue sets it.
 */
public class MindMapStepModel {
    private int flag1;
    private int flag2;
    private NodeModel<String> models;
    private String updateValue;

    public MindMapStepModel(NodeModel<String> models, int flag1, int flag2) {
        this.models = models;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    public MindMapStepModel(NodeModel<String> models, String updateValue, int flag1, int flag2) {
        this.models = models;
        this.updateValue = updateValue;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }


    public int getFlag1() {
        return this.flag1;
    }

    public int getFlag2() {
        return this.flag2;
    }

    public NodeModel<String> getModels() {
        return this.models;
    }

    public String getUpdateValue() {
        return this.updateValue;
    }

    public void setFlag1(int flag1) {
        this.flag1 = flag1;
    }

    public void setFlag2(int flag2) {
        this.flag2 = flag2;
    }

    public void setModels(NodeModel<String> models) {
        this.models = models;
    }

    public void setUpdateValue(String updateValue) {
        this.updateValue = updateValue;
    }
}
