/*
 * A horizontal row of small point buttons that marks one selected position. setPointCount must run
 * first, because it builds the button array that setSelectedIndex reads. setSelectedIndex swaps
 * the drawables of the old and new points and passes the new index to the registered listener.
 */
package com.elvevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.fsl.R;

public class BottomPointView extends LinearLayout {
    private int count;
    private Button[] points;
    private Context context;
    private int selectIndex=-1;
    /**
     * One shared 10 by 10 layout with a left margin of 10, reused for every point.
     */
    private LayoutParams layoutParams;
    private PointSelectLisenter lisenter;

    public PointSelectLisenter getLisenter() {
        return lisenter;
    }

    public void setLisenter(PointSelectLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public BottomPointView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public BottomPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutParams=new LayoutParams(10,10);
        layoutParams.leftMargin=10;
    }

    public void setPointCount(int count) {
        this.removeAllViews();
        this.count = count;
        points = new Button[count];
        // Reset so that a later selection never tries to restore a point from the discarded array.
        selectIndex = -1;
        for (int i = 0; i < count; i++) {
            Button btn = new Button(context);
            btn.setLayoutParams(layoutParams);
            btn.setBackgroundResource(R.drawable.point_nomal);
            this.addView(btn);
            points[i] = btn;
        }

    }

    public void setSelectedIndex(int index) {
        // Index 0 is repainted as selected even when it is already the selection.
        if (index==0) {
            points[0].setBackgroundResource(R.drawable.point_selected);
        }
        // A different index clears the old point, highlights the new one and notifies the
        // listener. For example, going from 2 to 0 sets point 2 to normal and point 0 to selected,
        // and the listener receives 0.
        if (index !=selectIndex) {
            if (selectIndex>=0) {
                points[selectIndex].setBackgroundResource(R.drawable.point_nomal);
            }
            selectIndex = index;
            points[selectIndex].setBackgroundResource(R.drawable.point_selected);
            if (lisenter!=null) {
                lisenter.onPointSelected(index);
            }
        }

    }

    public static interface PointSelectLisenter{
        void onPointSelected(int index);
    }
}
