/*
 * Adds the same spacing on all four sides of every RecyclerView item. The second constructor
 * converts a dimension resource to whole pixels. Because neighbouring items each add the offset,
 * an 8px offset leaves a 16px gap between them.
 */
package deploy.com.sv_guide.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private int mItemOffset;
    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }
    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
