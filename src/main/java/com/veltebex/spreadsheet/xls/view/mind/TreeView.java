/*
 * Keeps a NodeView for every shown node of a TreeModel in nodeViews. Views for a whole subtree are
 * added when it joins the tree and removed with it. onMeasure sizes the children, onLayout asks
 * the layout manager for positions and records the content size, and dispatchDraw and drawTree
 * draw a curve from each parent to each child. Deleted nodes remember their index so that adding
 * them back restores their place.
 */
package com.veltebex.spreadsheet.xls.view.mind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.veltebex.spreadsheet.xls.view.mind.model.NodeModel;
import com.veltebex.spreadsheet.xls.view.mind.model.TreeModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a mind map's tree: one NodeView a node, laid out by the layout manager, with lines from
 * each node to its children. A tap gives a node the focus; a long press does too and calls the
 * long-click listener. Dragging moves the tree.
 */
public class TreeView extends ViewGroup {

    public interface TreeViewItemLongClick {
        void onLongClick(View view);
    }

    /**
     * Keyed by the node. A node without an entry is not shown, which deleteNode uses to tell
     * whether the focus went with the removed subtree.
     */
    private final Map<NodeModel<String>, NodeView> nodeViews = new HashMap<>();
    /**
     * The index each deleted node had among its siblings; it is read once and removed when the
     * node is added again.
     */
    private final Map<NodeModel<String>, Integer> deletedAt = new HashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final int touchSlop;
    private RightTreeLayoutManager layoutManager;
    private TreeModel<String> treeModel;
    private NodeModel<String> focusNode;
    private TreeViewItemLongClick itemLongClick;
    private int contentWidth, contentHeight;
    private float lastX, lastY;
    private boolean dragging;

    public TreeView(Context context) {
        this(context, null);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#90A4AE"));
    }

    public void setTreeLayoutManager(RightTreeLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void setTreeModel(TreeModel<String> treeModel) {
        // Views of any earlier tree are dropped first, and the root's views must exist before
        // setFocusNode, which looks its view up.
        removeAllViews();
        nodeViews.clear();
        this.treeModel = treeModel;
        addNodeViews(treeModel.getRootNode());
        setFocusNode(treeModel.getRootNode());
    }

    public TreeModel<String> getTreeModel() {
        return treeModel;
    }

    public void setTreeViewItemLongClick(TreeViewItemLongClick itemLongClick) {
        this.itemLongClick = itemLongClick;
    }

    public NodeModel<String> getCurrentFocusNode() {
        return focusNode;
    }

    /** Adds a sibling of the focus, under the focus's parent. */
    public NodeModel<String> addNode(String value) {
        NodeModel<String> node = new NodeModel<>(value);
        // The focus must have a parent, since the new node goes into that parent's child list.
        node.setParentNode(focusNode.getParentNode());
        addNode(node);
        return node;
    }

    /** Adds a child of the focus. */
    public NodeModel<String> addSubNode(String value) {
        NodeModel<String> node = new NodeModel<>(value);
        node.setParentNode(focusNode);
        addNode(node);
        return node;
    }

    /** Puts a node, with its subtree, under its parentNode: where it was deleted from, else last. */
    public void addNode(NodeModel<String> node) {
        List<NodeModel<String>> siblings = node.getParentNode().getChildNodes();
        // A node that was never deleted has no index and goes last. One deleted from index 1 of
        // three siblings returns to index 1.
        Integer index = deletedAt.remove(node);
        siblings.add(index == null ? siblings.size() : index, node);
        addNodeViews(node);
    }

    /** Removes a node and its subtree; the node keeps its parentNode and its place is kept. */
    public void deleteNode(NodeModel<String> node) {
        List<NodeModel<String>> siblings = node.getParentNode().getChildNodes();
        // The index is taken before removal, and the subtree's child lists are left intact so that
        // addNode can show the whole subtree again.
        deletedAt.put(node, siblings.indexOf(node));
        siblings.remove(node);
        removeNodeViews(node);
        // If the focus was inside the removed subtree, it moves to the deleted node's parent.
        if (!nodeViews.containsKey(focusNode)) setFocusNode(node.getParentNode());
    }

    public NodeModel<String> changeNodeValue(NodeModel<String> node, String value) {
        node.setValue(value);
        NodeView view = nodeViews.get(node);
        if (view != null) view.setText(value);
        return node;
    }

    /** Drops the focus's highlight; safe off the UI thread, before the picture is taken. */
    public void clearCurrentSelectedNode() {
        NodeView view = nodeViews.get(focusNode);
        if (view != null) view.setFocusNode(false);
    }

    /** Brings the middle of the tree to the middle of the view, once it is laid out. */
    public void focusMidLocation() {
        // Posted so that it runs after layout has set the content size and the view's width. A
        // 1000 px wide tree in a 400 px view scrolls to x 300, showing 300 to 700.
        post(() -> scrollTo(contentWidth / 2 - getWidth() / 2, contentHeight / 2 - getHeight() / 2));
    }

    /** The tree has no pinch zoom: only false is ever asked for. */
    public void setCanScale(boolean canScale) {
    }

    NodeView getNodeView(NodeModel<String> node) {
        return nodeViews.get(node);
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /** Draws the lines and the nodes at their places in the tree, as a picture of it. */
    public void drawTree(Canvas canvas) {
        drawLines(canvas);
        for (NodeView view : nodeViews.values()) {
            canvas.save();
            canvas.translate(view.getLeft(), view.getTop());
            view.draw(canvas);
            canvas.restore();
        }
    }

    private void setFocusNode(NodeModel<String> node) {
        NodeView old = nodeViews.get(focusNode);
        if (old != null) old.setFocusNode(false);
        focusNode = node;
        // The node's view must already exist, or this throws.
        nodeViews.get(node).setFocusNode(true);
    }

    private void addNodeViews(NodeModel<String> node) {
        NodeView view = new NodeView(getContext(), node);
        // Both listeners give the node the focus; the long click also consumes the event, so no
        // click follows.
        view.setOnClickListener(v -> setFocusNode(node));
        view.setOnLongClickListener(v -> {
            setFocusNode(node);
            if (itemLongClick != null) itemLongClick.onLongClick(v);
            return true;
        });
        nodeViews.put(node, view);
        addView(view);
        for (NodeModel<String> child : node.getChildNodes()) addNodeViews(child);
    }

    private void removeNodeViews(NodeModel<String> node) {
        removeView(nodeViews.remove(node));
        for (NodeModel<String> child : node.getChildNodes()) removeNodeViews(child);
    }

    private void drawLines(Canvas canvas) {
        for (NodeView view : nodeViews.values()) {
            NodeView parent = nodeViews.get(view.getTreeNode().getParentNode());
            if (parent == null) continue;
            float startX = parent.getRight(), startY = (parent.getTop() + parent.getBottom()) / 2f;
            float endX = view.getLeft(), endY = (view.getTop() + view.getBottom()) / 2f;
            float midX = (startX + endX) / 2;
            linePath.reset();
            linePath.moveTo(startX, startY);
            // A horizontal S-curve from the parent's right middle to the child's left middle, with
            // both control points at the midway x.
            linePath.cubicTo(midX, startY, midX, endY, endX, endY);
            canvas.drawPath(linePath, linePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children measured UNSPECIFIED take their natural text size, which the layout manager
        // places them by; the view itself takes the size its parent offers.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(unspecified, unspecified);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (treeModel == null || layoutManager == null) return;
        // Positions come from the model, not from l, t, r and b, so the tree always starts at the
        // view's content origin; scrolling moves it.
        layoutManager.layout(this, treeModel.getRootNode(), 0, 0);
        contentWidth = 0;
        contentHeight = 0;
        for (NodeView view : nodeViews.values()) {
            contentWidth = Math.max(contentWidth, view.getRight());
            contentHeight = Math.max(contentHeight, view.getBottom());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before the children so that the boxes cover the line ends.
        drawLines(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            // Once the finger moves past the touch slop, returning true takes the gesture from the
            // NodeView under it. That view then gets a cancel, so no click fires.
            dragging = Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // lastX still holds the press, so the first move after interception scrolls by the
            // whole distance. A press at x 100, crossing the slop at 130, then a move to 140
            // scrolls by -40, moving the tree 40 px right with the finger.
            scrollBy((int) (lastX - event.getX()), (int) (lastY - event.getY()));
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the gesture here even when it starts on empty space, where no child
        // takes the press.
        return true;
    }
}
