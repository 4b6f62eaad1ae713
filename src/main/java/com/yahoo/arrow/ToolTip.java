/*
 * A RelativeLayout that shows a tooltip with scale-in and scale-out animations. init inflates a
 * default layout through setTipPosition, which also rebinds mToolTipText, so the text view exists
 * only once a position is set. show and hide check visibility and notify the shown or dismiss
 * listener; the shown flag, not visibility, backs isShown. Show, hide and click listeners are
 * built with this view.
 */
package com.yahoo.arrow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.yahoo.arrow.friendui.StringUtils;

public class ToolTip extends RelativeLayout {

    @InjectView(R.id.toolTipText) TextView mToolTipText;

    private Context context = null;
    Animation showAnimation;
    Animation hideAnimation;
    boolean disableDismissOnClick = false;
    private ActionCallback dismissListener;
    /**
     * A run of spaces gives the tooltip some width before real text is set; setText ignores blank
     * text, so it stays until a non-blank string arrives.
     */
    private final String blankText = "            ";
    private ActionListener shownListener;
    /**
     * Updated by show, hide and hideImmediately only, and returned by isShown.
     */
    private boolean shown = false;

    public ToolTip(Context context){
        this(context, null);
    }

    public ToolTip(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ToolTip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }


    private void init(final Context context) {

        // Wrap-content size, replacing any params from the constructor.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Must be set before setTipPosition, which inflates with this context.
        this.context = context;

        // LEFT_BOTTOM falls to the switch default, inflating tool_tip_down; this call is also what
        // makes mToolTipText non-null for the next line.
        this.setTipPosition(ToolTipPosition.LEFT_BOTTOM);

        this.mToolTipText.setText(blankText);

        showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.tool_tip_scale_in);
        // The overshoot interpolator makes the scale-in go slightly past full size before
        // settling.
        showAnimation.setInterpolator(context, android.R.anim.overshoot_interpolator);
        showAnimation.setAnimationListener(new ToolTipShowListener(this));

        hideAnimation  = AnimationUtils.loadAnimation(this.context, R.anim.tool_tip_scale_out);
        hideAnimation.setAnimationListener(new ToolTipHideListener(this));

        setOnClickListener(new ToolTipClickListener(this));

        // Starts invisible, so the first show call passes its visibility check.
        setVisibility(View.INVISIBLE);
    }

    /** hide tooltip **/
    public void hide(){
        // Acts only when VISIBLE, and the dismiss listener fires as the animation starts, not when
        // it ends.
        if(getVisibility()==View.VISIBLE){
            startAnimation(hideAnimation);
            shown = false;

            if(dismissListener!=null){
                dismissListener.onActivated();
            }

        }
    }

    /** hide tooltip without animation **/
    public void hideImmediately(){
        // Unlike hide, this always runs and notifies, even when already invisible.
        setVisibility(View.INVISIBLE);
        shown = false;

        if (dismissListener!=null){
            dismissListener.onActivated();
        }
    }

    /** show tooltip **/
    public void show(){
        // Does nothing when already VISIBLE, so repeated calls do not restart the animation or
        // notify again. This method does not set visibility itself.
        if(getVisibility()!=View.VISIBLE){
            startAnimation(showAnimation);
            shown = true;

            if (shownListener != null){
                shownListener.onTriggered();
            }
        }
    }

    public String getText() {
        return (this.mToolTipText.getText() != null) ? this.mToolTipText.getText().toString() : null;
    }

    @Override
    public boolean isShown() {
        return this.shown;
    }

    public void setDisableDismissOnClick(boolean disableDismissOnClick){
        this.disableDismissOnClick = disableDismissOnClick;
    }

    /**
     * Method for adding callbacks for dismissed events
     * @param dismissListener instance
     */
    public void setDismissListener(ActionCallback dismissListener){
        this.dismissListener = dismissListener;
    }

    public void setShownListener(ActionListener shownListener) {
        this.shownListener = shownListener;
    }

    /**
     * Method for setting text of the toolTip
     * @param text text
     */
    public void setText(String text){
        // Null or blank text leaves the current text unchanged, yet layout is still requested.
        if(!StringUtils.isNullOrBlank(text))
            this.mToolTipText.setText(text);

        this.requestLayout();
    }

    /**
     * Method for setting the tooltip position
     * @param position position
     */
    public void setTipPosition(ToolTipPosition position){

        // The old layout is removed first, so only one child layout exists at a time.
        if(this.getChildCount()>0)
            this.removeAllViews();

        View view;

        LayoutInflater factory = LayoutInflater.from(context);

        switch (position) {
            case TOP_CENTER:
                view = factory.inflate(R.layout.tool_tip_up_center, null, false);
                break;
            case RIGHT_TOP:
                view = factory.inflate(R.layout.tool_tip_up, null, false);
                break;
            case RIGHT_BOTTOM:
                view = factory.inflate(R.layout.tool_tip_right_bottom, null, false);
                break;
            // Covers LEFT_BOTTOM and any other value not listed above.
            default:
                view = factory.inflate(R.layout.tool_tip_down, null, false);
        }

        this.addView(view);
        // Rebinding points mToolTipText at the new layout's text view, so text set earlier does
        // not carry over.
        ButterKnife.inject(this, view);
        this.requestLayout();
    }

}
