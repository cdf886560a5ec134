/*
 * Wraps a fixed root node, and the whole tree is reached by following child lists down from it.
 */
package com.veltebex.spreadsheet.xls.view.mind.model;

/**
 * A mind map's tree, held by its root.
 */
public class TreeModel<T> {

    private final NodeModel<T> rootNode;

    public TreeModel(NodeModel<T> rootNode) {
        this.rootNode = rootNode;
    }

    public NodeModel<T> getRootNode() { return rootNode; }
}
