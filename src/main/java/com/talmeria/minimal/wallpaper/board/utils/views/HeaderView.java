/*
 * Image view whose measured height follows its measured width and a width:height ratio, read from
 * the widthRatio and heightRatio XML attributes or set later through setAspectRatio. Both paths
 * compute the height as width divided by aspectWidth times aspectHeight.
 */
package com.talmeria.minimal.wallpaper.board.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.talmeria.minimal.AppResources;

public class HeaderView extends AppCompatImageView {

    private int aspectHeight;
    private int aspectWidth;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unset attributes fall back to 16:9.
        final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.HeaderView);
        try {
            aspectWidth = a.getInteger(AppResources.Styleable.HeaderView_widthRatio, 16);
            aspectHeight = a.getInteger(AppResources.Styleable.HeaderView_heightRatio, 9);
        } finally {
            a.recycle();
        }
    }

    /**
     * The width spec size is used whatever its mode, overriding super's result. Example: 720 wide
     * at 16:9 gives 720/16 = 45, times 9 = 405 high.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) ((double) width / aspectWidth * aspectHeight);
        setMeasuredDimension(width, height);
    }

    /**
     * Sets the measured height at once without requesting layout; later onMeasure passes read the
     * new fields, so the ratio holds.
     */
    public void setAspectRatio(int aspectWidth, int aspectHeight) {
        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;

        int width = getMeasuredWidth();
        // Divided in floating point: width 1080 at 16:9 gives 1080/16 = 67.5, then 67.5*9 = 607.5,
        // measured as 607. aspectWidth must be nonzero.
        double height = (double) width / this.aspectWidth * this.aspectHeight;
        setMeasuredDimension(getMeasuredWidth(), (int) height);
    }
}
