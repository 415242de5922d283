/*
 * A Button whose minimum width is always 80 dp converted to pixels, whether it is built in code
 * with an explicit type or inflated from XML, where the type comes from a styled attribute. Each
 * constructor stores the context before calling updateMinimumWidth, because that method reads the
 * display density through it.
 */
package com.alvinix.cisme.comodolib.comodonavigationdrawer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.alvinix.cisme.comodolib.LibResources;

public class ButtonView extends Button {

    private int type;
    private Context context;

    public ButtonView(Context context, int type) {
        super(context);
        this.type = type;
        this.context = context;
        updateMinimumWidth();
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Reads the buttonType attribute from the XML tag and any applied style, using the
        // library's ButtonView styleable.
        TypedArray attributes = this.context.obtainStyledAttributes(attrs, LibResources.Styleable.ButtonView);
        // 0 when the attribute is not set in XML.
        type = attributes.getInteger(LibResources.Styleable.ButtonView_buttonType, 0);
        // The TypedArray must be recycled once the value is read, and must not be touched
        // afterwards.
        attributes.recycle();
        updateMinimumWidth();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 gives 120.5, stored
     * as 120; density 2.0 gives 160.5, stored as 160.
     */
    private void updateMinimumWidth() {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        int width =  (int) (80 * scale + 0.5f);
        setMinimumWidth(width);
    }

    public void setType(int type) {
        this.type = type;
    }
}
