/*
 * BasePopup variant built on the time_popup layout. After the base constructor inflates and
 * installs the base layout, this constructor inflates a second layout, replaces the content view
 * with it and re-measures the width. BasePopup's positioning then works on the new view, but its
 * mIvBackground and mRoot fields still point into the replaced layout.
 */
package com.garmelix.katemobile.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelix.katemobile.R;

public class TimePopup extends BasePopup{

    private int mMargin;
    /**
     * Shadows the base field of the same name; base methods other than setText still reach the old
     * layout's label.
     */
    private TextView mTvContent;

    public TimePopup(Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.time_popup, null);
        mTvContent = view.findViewById(R.id.btn_popup);
        mTvContent.setOnClickListener(clickListener);
        setContentView(view);
        view.measure(0, 0);
        mMeasurmentWidth = view.getMeasuredWidth();
    }

    /**
     * Writes to both labels, since the base one belongs to the layout this class replaced.
     */
    public void setText(String text){
        super.setText(text);
        mTvContent.setText(text);
    }

    public void updateXPosition(int xOff){
        super.updateXPosition(xOff);
    }
}
