/*
 * Draws a loading indicator from eight stacked rotating views that share one AnimatorSet. Nothing
 * is built until the view is first set VISIBLE or reStartCircleAnimation is called. At that point
 * init creates the child views and their staggered rotation animators, and startCircleAnimation
 * shows them and runs the set. When the set ends, it restarts itself while the view is shown;
 * otherwise it clears the running flag so the next VISIBLE call can start it again.
 */
package com.huawei.app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.huawei.TEMobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Background with rotating loading circles
 */
public class TECircleBackground extends RelativeLayout {
    private boolean circleAnimationRunning = false;

    private int circleDurationTime;
    private int circleDelay;
    private int circleAmount;
    private AnimatorSet circleAnimatorSet;
    private List<Animator> circleAnimatorList = new ArrayList<Animator>(0);
    private List<RippleView> circleViewList = new ArrayList<RippleView>(0);

    private boolean isInit = false;

    public TECircleBackground(Context context) {
        super(context);
    }

    public TECircleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TECircleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // In the layout editor nothing is built.
        if (isInEditMode()) {
            return;
        }

        circleDurationTime = 2000;
        circleAmount = 8;
        // Spacing unit between rings: 2000 / 9 gives 222 ms.
        circleDelay = circleDurationTime / (circleAmount + 1);

        //init animation
        if (circleAnimatorSet == null) {
            circleAnimatorSet = new AnimatorSet();
            circleAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            circleAnimatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //loop playing
                    if (isShown()) {
                        circleAnimatorSet.start();
                    } else {
                        circleAnimationRunning = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }

        // Clears the lists and children first so a repeated init cannot stack duplicates;
        // reStartCircleAnimation runs init only once through isInit.
        circleAnimatorList.clear();
        this.removeAllViews();
        circleViewList.clear();

        circleAnimationRunning = false;

        for (int i = 0; i < circleAmount; i++) {
            RippleView rippleView = new RippleView(getContext());
            rippleView.setBackgroundResource(R.drawable.te_loading);
            this.addView(rippleView); //add subview to the parent-view
            circleViewList.add(rippleView);

            // Each child turns from 360 to 0 degrees over 2000 ms and draws only its te_loading
            // background.
            ObjectAnimator animator = ObjectAnimator.ofFloat(rippleView, "rotation", 360, 0);
            // The integer delay 222 * i / 3 gives 0, 74, 148, 222, 296, 370, 444 and 518 ms for i
            // from 0 to 7.
            animator.setStartDelay(circleDelay * i / 3);
            animator.setDuration(circleDurationTime);
            circleAnimatorList.add(animator);
        }
        circleAnimatorSet.playTogether(circleAnimatorList);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Only VISIBLE triggers a start; hiding does not cancel the set, which stops looping at
        // its next end because isShown is then false.
        if (visibility == View.VISIBLE) {
            reStartCircleAnimation();
        }
    }

    /**
     * Needs init to have run, which reStartCircleAnimation ensures; skipped while already running
     * so the set is not restarted mid-cycle.
     */
    public void startCircleAnimation() {
        if (!isCircleAnimationRunning()) {
            int size = circleViewList.size();
            for (int i = 0; i < size; i++) {
                circleViewList.get(i).setVisibility(View.VISIBLE);
            }
            circleAnimatorSet.start();
            circleAnimationRunning = true;
        }
    }

    public void reStartCircleAnimation() {
        if (!isInit) {
            init();
            isInit = true;
        }

        startCircleAnimation();
    }

    public boolean isCircleAnimationRunning() {
        return circleAnimationRunning;
    }

    public boolean isCircleAnimationInit() {
        return isInit;
    }

    private final class RippleView extends View {

        /**
         * Starts GONE so the rings stay hidden until startCircleAnimation shows them.
         */
        RippleView(Context context) {
            super(context);
            setVisibility(GONE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
        }
    }
}
