/*
 * Computes positions from the nodes' measured sizes and places the NodeViews directly with layout,
 * taking each subtree's height from height, recursively. The views must already be measured, as
 * TreeView.onMeasure does.
 */
package com.veltebex.spreadsheet.xls.view.mind;

import android.view.View;

import com.veltebex.spreadsheet.xls.view.mind.model.NodeModel;

/**
 * Lays a tree out left to right: the root at the left, each node's children in a column dx to its
 * right, dy apart, the column centred on its parent. Each subtree gets the height it needs, so
 * subtrees never overlap.
 */
public class RightTreeLayoutManager {

    private final int dx;
    private final int dy;

    public RightTreeLayoutManager(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /** Lays out the views of the tree under root, with its top left corner at (left, top). */
    public void layout(TreeView treeView, NodeModel<String> root, int left, int top) {
        // The root is centred within the whole tree's height, so the tree's top edge lands at top.
        place(treeView, root, left, top + height(treeView, root) / 2);
    }

    private int height(TreeView treeView, NodeModel<String> node) {
        int children = 0;
        for (NodeModel<String> child : node.getChildNodes()) {
            children += height(treeView, child) + dy;
        }
        // A subtree is as tall as its children's column, their heights plus dy between each pair,
        // or as tall as its own node if that is taller; a leaf gives its own height. With a 40 px
        // node, dy 20 and two 40 px leaves, the result is 40+20+40 = 100.
        return Math.max(treeView.getNodeView(node).getMeasuredHeight(), children - dy);
    }

    private void place(TreeView treeView, NodeModel<String> node, int left, int centerY) {
        View view = treeView.getNodeView(node);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.layout(left, centerY - height / 2, left + width, centerY - height / 2 + height);

        int[] heights = new int[node.getChildNodes().size()];
        int childrenHeight = -dy;
        int i = 0;
        for (NodeModel<String> child : node.getChildNodes()) {
            heights[i] = height(treeView, child);
            childrenHeight += heights[i++] + dy;
        }
        // Continuing the example, the two children's centres fall 30 px above and 30 px below the
        // parent's centre.
        int top = centerY - childrenHeight / 2;
        i = 0;
        for (NodeModel<String> child : node.getChildNodes()) {
            place(treeView, child, left + width + dx, top + heights[i] / 2);
            top += heights[i++] + dy;
        }
    }
}
