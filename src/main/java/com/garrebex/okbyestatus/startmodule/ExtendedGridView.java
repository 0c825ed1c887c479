/*
 * Measures the grid at the full height of all its rows, so it can sit inside a scroll view without
 * scrolling itself. After the first measure that follows each setAdapter call, it scrolls a
 * ScrollView grandparent back to the top.
 */
package com.garrebex.okbyestatus.startmodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public class ExtendedGridView extends GridView {
    private boolean firstMeasure = true;

    public ExtendedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the size bits of a MeasureSpec;
        // with AT_MOST the grid reports the height of every row instead of the parent's limit.
        super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(
                        Integer.MAX_VALUE >> 2,
                        View.MeasureSpec.AT_MOST)
        );
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // The measured height is written into the layout params so later layouts keep that full
        // height.
        params.height = this.getMeasuredHeight();
        if (firstMeasure) {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewParent grandparent = parent.getParent();
                if (grandparent instanceof ScrollView) {
                    final ScrollView scrollView = (ScrollView) grandparent;

                    // Posting defers the scroll until after layout, so it applies to the new
                    // content height.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    });
                }
            }

            firstMeasure = false;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Re-arms the scroll so new data is shown from the top.
        firstMeasure = true;
    }
}
