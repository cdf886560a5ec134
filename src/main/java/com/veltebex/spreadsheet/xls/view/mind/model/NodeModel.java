/*
 * Stores one tree node: a replaceable value, a parent link and an ordered child list that is
 * created once and never replaced.
 */
package com.veltebex.spreadsheet.xls.view.mind.model;

import java.util.LinkedList;

/**
 * One node of a mind map: its value, its parent (null for the root) and its children in order.
 */
public class NodeModel<T> {

    private T value;
    private NodeModel<T> parentNode;
    private final LinkedList<NodeModel<T>> childNodes = new LinkedList<>();

    public NodeModel(T value) {
        this.value = value;
    }

    public T getValue() { return value; }

    public void setValue(T value) {
        this.value = value;
    }

    public NodeModel<T> getParentNode() { return parentNode; }

    public void setParentNode(NodeModel<T> parentNode) {
        this.parentNode = parentNode;
    }

    /**
     * The live list is returned, so adding or removing through it changes this node's children
     * directly, and parentNode is not updated by that.
     */
    public LinkedList<NodeModel<T>> getChildNodes() { return childNodes; }
}
