/*
 * PopupWindow showing one clickable text label over an optional background image, placed relative
 * to an anchor view. showBelowViewWithOffset measures the anchor and the content, forcing an
 * unconstrained measure when a width is still 0, derives an x offset from the gravity and a y
 * offset that lifts the popup by half the anchor height plus a margin, then shows it as a
 * drop-down. The same position is re-applied once the anchor's posted work runs. Offsets are kept
 * in fields so updateXPosition can later slide the popup sideways without recomputing.
 */
package com.garmelix.katemobile.popup;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garmelix.katemobile.R;

public class BasePopup extends PopupWindow {

    public enum PopupGravity {
        LEFT,
        CENTER,
        RIGHT
    }

    protected ImageView mIvBackground;
    protected TextView mTvContent;

    protected View mRoot;
    protected int mMeasurmentWidth;
    protected int mMeasurmentHeight;

    protected int mCurrentXPosition;
    protected int mCurrentYPosition;
    protected int mCurrentXOffset;
    protected View mAnchorView;

    public BasePopup(Context context, View.OnClickListener clickListener) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popub_base_r5, null);
        mTvContent = view.findViewById(R.id.btn_popup);
        mTvContent.setOnClickListener(clickListener);
        mIvBackground = view.findViewById(R.id.iv_background);
        mRoot = view.findViewById(R.id.root);
        setContentView(view);
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural wrapped size
        // before it is shown; only the width is kept.
        view.measure(0, 0);
        mMeasurmentWidth = view.getMeasuredWidth();
    }

    public int getMeasurmentWidth(){
        return mMeasurmentWidth;
    }

    /**
     * Fades the root view inside the window, not the window itself.
     */
    public void setAlpha(float alpha){
        mRoot.setAlpha(alpha);
    }

    public void setText(String text){
        mTvContent.setText(text);
    }

    public void showBelowView(View anchorView){
        showBelowViewWithOffset(anchorView, 0, 0, PopupGravity.CENTER);
    }

    public void showBelowView(View anchorView, PopupGravity gravity){
        showBelowViewWithOffset(anchorView, 0, 0, gravity);
    }

    public void showBackground(boolean show) {
        mIvBackground.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

        // When hidden, the popup and its views stop taking focus, clicks and touches; calling
        // again with true only restores the text background, and these flags stay off.
        if (!show) {
            mTvContent.setBackground(null);
            setFocusable(false);
            mIvBackground.setClickable(false);
            mTvContent.setClickable(false);
            mTvContent.setFocusable(false);
            mRoot.setFocusable(false);
            mRoot.setClickable(false);
            setTouchable(false);
        } else {
            mTvContent.setBackgroundResource(R.drawable.background_popup);
        }
    }

    /**
     * GONE rather than INVISIBLE so the background image takes no space and the root shrinks to
     * wrap the text.
     */
    public void withoutPaddings(){
        showBackground(false);
        ViewGroup.LayoutParams rootParams = mRoot.getLayoutParams();
        rootParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRoot.setLayoutParams(rootParams);
        mIvBackground.setVisibility(View.GONE);
    }

    public void setTextSize(float size){
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextColor(int color){
        mTvContent.setTextColor(color);
    }

    public void showBelowViewWithOffset(final View anchorView, final int xOff, final int yOff, final PopupGravity gravity) {
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // An anchor not yet laid out reports 0, so its width is measured unconstrained instead.
        int measuredX = anchorView.getWidth();
        int measuredY = anchorView.getHeight();
        if(measuredX == 0){
            anchorView.measure(0, 0);
            measuredX = anchorView.getMeasuredWidth();
        }
        // This fallback reads the measured height, which is only fresh if the width branch above
        // just ran measure.
        if(measuredY == 0) {
            measuredY = anchorView.getMeasuredHeight();
        }

        int contentMeasuredX = getContentView().getWidth();
        if(contentMeasuredX == 0){
            getContentView().measure(0, 0);
            contentMeasuredX = getContentView().getMeasuredWidth();
        }
        if(getContentView().getHeight() == 0) {
            getContentView().getMeasuredHeight();
        }

        int x = 0;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) anchorView.getLayoutParams();
        switch (gravity){
            case LEFT:
                // LEFT shifts most of the popup past the anchor's left margin: leftMargin 16,
                // content 200 gives 16 - 171 = -155.
                x = (params != null ? params.leftMargin : 0) - (int)(contentMeasuredX * 0.855f);
                break;
            case CENTER:
                // CENTER centers on the anchor: anchor 300 wide, content 100 gives 150 - 50 = 100.
                x = (measuredX/2) - (contentMeasuredX/2);
                break;
            case RIGHT:
                // RIGHT puts the popup's middle at the anchor's right edge, then adds the
                // margin_to_right_max dimension and subtracts the anchor's right margin.
                x = (measuredX - (contentMeasuredX/2) + anchorView.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_to_right_max)) - (params != null ? params.rightMargin : 0);
                break;
        }

        // Keeps the gravity offset without xOff, so updateXPosition adds each new xOff to this
        // base instead of accumulating shifts.
        mCurrentXOffset = x;
        // Negative y moves the popup up from the anchor's bottom: height 80, popup_margin 10, yOff
        // 0 gives -40 - 10 = -50; integer division truncates, so 81 also gives -40.
        int y = -(measuredY)/2 - anchorView.getContext().getResources().getDimensionPixelOffset(R.dimen.popup_margin) + yOff;
        mCurrentYPosition = y;
        mCurrentXPosition = x + xOff;
        mAnchorView = anchorView;

        showAsDropDown(anchorView, mCurrentXPosition, mCurrentYPosition);
        // Re-applies the stored position once the anchor's queued work runs, after showAsDropDown
        // has placed the window.
        mAnchorView.post(new Runnable() {
            @Override
            public void run() {
                update(mAnchorView, mCurrentXPosition, mCurrentYPosition, getWidth(), getHeight());
            }
        });
    }

    /**
     * Relies on mAnchorView and the offsets stored by an earlier showBelowViewWithOffset call.
     */
    public void updateXPosition(int xOff){
        mCurrentXPosition = mCurrentXOffset + xOff;
        update(mAnchorView, mCurrentXOffset + xOff, mCurrentYPosition, getWidth(), getHeight());
    }

    /**
     * Both values are offsets relative to the anchor, not screen coordinates.
     */
    public Point getPosition(){
        return new Point(mCurrentXPosition, mCurrentYPosition);
    }
}
