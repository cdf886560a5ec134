/*
 * Draws a rounded box behind the node's text and switches its colour when TreeView marks the node
 * as the focus. The text is set from the node's value once; later changes arrive through setText.
 */
package com.veltebex.spreadsheet.xls.view.mind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.veltebex.spreadsheet.xls.view.mind.model.NodeModel;

/**
 * The view of one node: its value on a box, highlighted while the node has the focus.
 */
public class NodeView extends AppCompatTextView {

    private static final int COLOR_NODE = Color.parseColor("#E3F2FD");
    private static final int COLOR_FOCUS = Color.parseColor("#FFB74D");

    private final NodeModel<String> treeNode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean focusNode;

    public NodeView(Context context, NodeModel<String> treeNode) {
        super(context);
        this.treeNode = treeNode;
        // 8 dp in pixels: at density 3 this gives 24 px above and below and 48 px at the sides.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding, 2 * padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#212121"));
        setText(treeNode.getValue());
    }

    public NodeModel<String> getTreeNode() {
        return treeNode;
    }

    /** Read when drawn, so that a picture taken right after a change shows it. */
    void setFocusNode(boolean focusNode) {
        this.focusNode = focusNode;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(focusNode ? COLOR_FOCUS : COLOR_NODE);
        // The radius is a quarter of the height, so a 96 px tall box has 24 px corners. The box is
        // drawn before super.onDraw so that the text lies on top.
        float radius = getHeight() / 4f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        super.onDraw(canvas);
    }
}
