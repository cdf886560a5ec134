package com.veltebex.spreadsheet.xls.entity;

import com.veltebex.spreadsheet.xls.view.mind.model.NodeModel;

/**
 * A recorded step: its node, its kind (0 add, 1 value change, 2 delete) and, for an add, whether
 * the node went in as a sibling (1) or a child (2). updateValue stays null unless the
 * four-argument constructor or setUpdateValue sets it.
 */
public class MindMapStepModel {
    private int addKind;
    private int kind;
    private NodeModel<String> node;
    private String updateValue;

    public MindMapStepModel(NodeModel<String> node, int addKind, int kind) {
        this.node = node;
        this.addKind = addKind;
        this.kind = kind;
    }

    public MindMapStepModel(NodeModel<String> node, String updateValue, int addKind, int kind) {
        this.node = node;
        this.updateValue = updateValue;
        this.addKind = addKind;
        this.kind = kind;
    }


    public int getAddKind() {
        return this.addKind;
    }

    public int getKind() {
        return this.kind;
    }

    public NodeModel<String> getNode() {
        return this.node;
    }

    public String getUpdateValue() {
        return this.updateValue;
    }

    public void setAddKind(int addKind) {
        this.addKind = addKind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setNode(NodeModel<String> node) {
        this.node = node;
    }

    public void setUpdateValue(String updateValue) {
        this.updateValue = updateValue;
    }
}
