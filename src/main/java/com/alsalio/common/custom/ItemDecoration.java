/*
 * Adds a coloured gap to the right of and below every RecyclerView item, with sizes given in dp
 * and converted to pixels once. Drawing can be turned off so that only the gaps remain.
 */
package com.alsalio.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mWidth;
    private final int mHeight;
    private boolean mOnlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, float width, float height) {
        mPaint.setColor(color);
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 0.5 dp at density 3.0 gives 1.5 + 0.5 = 2.0, so 2 px, and 1
        // dp gives 3.5, so 3 px.
        mWidth = (int) (width * density + 0.5f);
        mHeight = (int) (height * density + 0.5f);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mWidth, mHeight);
    }

    /** Fills each item's area and its offsets with the colour; the item itself covers its part. */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // When the flag is set, the loop condition fails at once, so nothing is drawn and the gaps
        // show whatever lies beneath the items.
        for (int i = 0; !mOnlySetItemOffsetsButNoDraw && i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getTop(), child.getRight() + mWidth, child.getBottom() + mHeight, mPaint);
        }
    }
}
