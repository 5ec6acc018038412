package app.lantelix.com.classes;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space pixels below every row of a RecyclerView.
 */
public class SpacesItemDecorationBottom extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecorationBottom(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
