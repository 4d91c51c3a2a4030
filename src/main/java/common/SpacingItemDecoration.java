/*
 * Adds the same bottom offset under every item of a RecyclerView, computed once from the context's
 * density.
 */
package common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.schedule.DimensionHelper;

/**
 * Leaves a small gap below each row.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context) {
        // 4 dp is 8 px at density 2. The value is fixed here, so a change of density needs a new
        // decoration.
        spacing = DimensionHelper.dpToPx(context, 4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
    }
}
