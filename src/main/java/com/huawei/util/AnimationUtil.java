/*
 * Static helpers that run view animations and toggle visibility around them. One translate pair
 * slides a view in from or out to the right. Scale animations pivoted at the top-left grow or
 * collapse a view horizontally or vertically. A pair of scales grows or shrinks the call
 * sub-layout. Each helper builds an Animation, sets 250 or 500 ms, and attaches a listener that
 * sets visibility at start or end and clears the animation from the view at end. The call-layout
 * helpers first hide the first-column view of every row from CallFragment.getVideoViewSub(), then
 * pass that same array back to CallFragment.whenAnimEnd. A looping background frame animation is
 * held in one static field shared by start and stop, so stop only reaches the drawable most
 * recently started.
 */
package com.huawei.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.huawei.activity.CallFragment;
import com.huawei.activity.HomeActivity;
import com.huawei.common.EventHandler;
import com.huawei.common.LogUI;
import com.huawei.logic.CallLogic;

/**
 * UI动画工具
 *
 */
public final class AnimationUtil {
    /**
     * 短动画时间250ms
     */
    public static final int ANIMATION_SHORT_TIME = 250;
    
    /**
     * 默认时长
     */
    public static final int ANIMATION_DEFAULT_TIME = 500;
    
    /**
     * 启动动画
     */
    private static AnimationDrawable animationDrawable;

  
    /**
     * Private constructor: every member is static, so instances are not needed.
     */
    private AnimationUtil() {
      
    }
    
    /**
     * <br>
     * 从右滑动进入动画
     * 
     * @param slidingView
     *            View
     */
    public static void slideInFromRight(final View slidingView) {
        if (slidingView == null) {
            return;
        }
        // A width of 0 means the view has not been laid out yet, so it is measured first to give
        // getMeasuredWidth a usable start offset.
        if (slidingView.getWidth() == 0) {
            measureView(slidingView);
        }
        // X moves from the full measured width to 0, so the view enters from its right edge. The Y
        // value is the same at both ends, so there is no vertical motion during the slide.
        final Animation anim = new TranslateAnimation(slidingView.getMeasuredWidth(), 0,
                slidingView.getTop(), slidingView.getTop());
        anim.setAnimationListener(new AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation arg0) {
                // The view is made visible at start so it can be seen while sliding in;
                // bringToFront keeps it drawn above its siblings.
                slidingView.setVisibility(View.VISIBLE);
                slidingView.bringToFront();
            }
            
            @Override
            public void onAnimationRepeat(Animation arg0) {
              
            }
            
            @Override
            public void onAnimationEnd(Animation arg0) {
                // At the end the animation is cancelled and cleared, so the view rests at its
                // layout position with no transformation left over.
                slidingView.scrollTo(0, slidingView.getTop());
                anim.cancel();
                slidingView.clearAnimation();
            }
        });
        anim.setDuration(ANIMATION_SHORT_TIME);
        slidingView.startAnimation(anim);
    }
    
    /**
     * Measures with UNSPECIFIED specs of size 0, letting the view report its own natural size;
     * only measured dimensions change, not layout.
     */
    private static void measureView(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * <br>
     * 在本页滑出所有子菜单(滑到最右侧)
     * 
     * @param slidingView
     *            View
     */
    public static void slideOutToRight(final View slidingView) {
        // A view that is already GONE is left alone, so a repeated call does not animate a hidden
        // view.
        if (slidingView == null || slidingView.getVisibility() == View.GONE) {
            return;
        }
        // Moving one pixel past the width takes the view fully off its right edge; for example,
        // width 300 slides 301 px.
        int distance = slidingView.getWidth() + 1;
        final Animation anim = new TranslateAnimation(0, distance, slidingView.getTop(),
                slidingView.getTop());
        anim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // GONE must be set here, because once the animation is cleared the view would
                // otherwise reappear at its original place.
                slidingView.setVisibility(View.GONE);
                slidingView.scrollTo(0, slidingView.getTop());
                anim.cancel();
                slidingView.clearAnimation();
            }
            
            @Override
            public void onAnimationRepeat(Animation arg0) {
              
            }
            
            @Override
            public void onAnimationStart(Animation arg0) {
             
            }
            
        });
        anim.setDuration(ANIMATION_SHORT_TIME);
        slidingView.startAnimation(anim);
    }

    /**
     * 子布局缩放
     * 
     * @param subLayoutBg 第一层
     * @param homeActivity HomeActivity
     * @param callFragment CallFragment
     */
    public static void subLayoutScaleBig(final ViewGroup subLayoutBg,
            final HomeActivity homeActivity, final CallFragment callFragment) {
        // All three arguments are required; if any is null, the method logs and returns without
        // animating.
        if (subLayoutBg == null || homeActivity == null || callFragment == null) {
            LogUI.e("param error return");
            return;
        }
        final Object[][] views = callFragment.getVideoViewSub();
        if (views == null) {
            LogUI.e("views is null return");
            return;
        }
        // Each row's element 0 is cast to View and hidden before scaling, so every row must be
        // non-empty and hold a View there.
        for (int i = 0; i < views.length; ++i) {
            View v = (View) views[i][0];
            v.setVisibility(View.GONE);
        }
        // Scale factors are screen size over the layout's measured size; for example, screen
        // 1080x1920 over layout 270x480 gives 4 in both directions.
        float subLayoutWidth = subLayoutBg.getMeasuredWidth();
        float subLayoutHeight = subLayoutBg.getMeasuredHeight();
        
        float widthScale = ((float) LayoutUtil.getInstance().getScreenWidth()) / subLayoutWidth;
        float heightScale = ((float) LayoutUtil.getInstance().getScreenHeight()) / subLayoutHeight;
        
        // The pivot is the layout's own width and height in pixels, its bottom-right corner, so
        // the layout grows up and to the left while it scales.
        final Animation anim = new ScaleAnimation(1f, widthScale, 1f, heightScale, subLayoutWidth,
                subLayoutHeight);
        anim.setDuration(ANIMATION_DEFAULT_TIME); // set duration
        
        anim.setAnimationListener(new AnimationListener() { // 实现动画播放过程中的监听
            @Override
            public void onAnimationEnd(Animation arg0) {
                anim.cancel();
                subLayoutBg.clearAnimation();
                // The same array hidden above goes back with true, marking the enlarge case.
                callFragment.whenAnimEnd(true, views);
                // 0 表示当前无通话
                if (CallLogic.getIns().getVoipStatus() == 0) {
                    homeActivity.backToWelcome();
                }
            }
            
            @Override
            public void onAnimationRepeat(Animation arg0) {
              
            }
            
            @Override
            public void onAnimationStart(Animation arg0) {
              
            }
        });
        // Started on the container rather than on the hidden child views.
        subLayoutBg.startAnimation(anim);
    }
    
    /**
     * 小小窗口放大
     * 
     *
     * @param fromView ViewGroup
     * @param subLayoutWidth float
     * @param subLayoutHeight float
     * @param callFragment CallFragment
     */
    public static void subLayoutScaleSmall(final ViewGroup fromView, float subLayoutWidth,
            float subLayoutHeight, final CallFragment callFragment) {
        // Both arguments are required; if either is null, the method logs and returns.
        if (fromView == null || callFragment == null) {
            LogUI.e("param error return");
            return;
        }
        final Object[][] views = callFragment.getVideoViewSub();
        if (views == null) {
            LogUI.e("views is null return");
            return;
        }
        for (int i = 0; i < views.length; ++i) {
            View v = (View) views[i][0];
            v.setVisibility(View.GONE);
        }
        // The start factors are fromView's measured size over the target size, and the animation
        // goes from them back to 1. For example, fromView 1080 wide with target 270 starts at 4
        // and shrinks to 1.
        float widthScale = fromView.getMeasuredWidth() / subLayoutWidth;
        float heightScale = fromView.getMeasuredHeight() / subLayoutHeight;
        // The pivot is at (subLayoutWidth, subLayoutHeight), the target's bottom-right corner in
        // pixels.
        Animation animation = new ScaleAnimation(widthScale, 1, heightScale, 1, subLayoutWidth,
                subLayoutHeight);
        animation.setDuration(ANIMATION_DEFAULT_TIME);
        
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                fromView.clearAnimation();
                // false marks the shrink case. postInvalidate then asks for a redraw after the
                // child views have been updated.
                callFragment.whenAnimEnd(false, views);
                fromView.postInvalidate();
            }
        });
        fromView.startAnimation(animation);
        
    }
    
    /**
     * <br>
     * 从左侧开始滑动进入动画
     * 
     * @param slidingView
     *            View
     */
    public static void slideInFromLeft(final View slidingView) {
        if (slidingView == null) {
            LogUI.e("slidingView is null");
            return;
        }
        // The X scale goes from 0 to 1 with Y fixed, pivoted at (0,0), so the view widens
        // rightward from its left edge.
        final ScaleAnimation anim = new ScaleAnimation(0f, 1f, 1f, 1f, 0f, 0f);
        anim.setDuration(ANIMATION_DEFAULT_TIME);
        // The listener is attached before startAnimation runs, so onAnimationStart can make the
        // view visible.
        slidingView.setAnimation(anim);
        anim.setAnimationListener(new AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation arg0) {
                // Setting visibility at start lets a view that was GONE play the animation.
                slidingView.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animation arg0) {
             
            }
            
            @Override
            public void onAnimationEnd(Animation arg0) {
                slidingView.clearAnimation();
                anim.cancel();
            }
        });
        slidingView.startAnimation(anim);
    }
    
    /**
     * 向左侧滑动滑出动画
     * 
     *
     * @param slidingView View
     */
    public static void slideOutToLeft(View slidingView) {
        // The X scale goes from 1 to 0 pivoted at the left edge, so the view collapses toward its
        // left side. The shared helper then hides it.
        final ScaleAnimation anim = new ScaleAnimation(1f, 0f, 1f, 1f, 0f, 0f);
        doSlideOutAnim(anim, slidingView);
    }
    
    /**
     * 向顶部滑出子页面
     * 
     *
     * @param slidingView View
     */
    public static void subLayoutSlidOutTop(View slidingView) {
        // The Y scale goes from 1 to 0 pivoted at the top, so the view collapses upward.
        final ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f, 0f, 0f);
        doSlideOutAnim(anim, slidingView);
    }
    
    /**
     * 滑出动画处理函数
     * 
     *
     * @param anim ScaleAnimation
     * @param slidingView View
     */
    private static void doSlideOutAnim(final ScaleAnimation anim, final View slidingView) {
        // This null check guards both slide-out callers, because they pass their argument straight
        // through.
        if (slidingView == null || anim == null) {
            LogUI.e("slidingView or ScaleAnimation is null return");
            return;
        }
        anim.setDuration(ANIMATION_DEFAULT_TIME);
        slidingView.setAnimation(anim);
        anim.setAnimationListener(new AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation arg0) {
                slidingView.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animation arg0) {
             
            }
            
            @Override
            public void onAnimationEnd(Animation arg0) {
                // GONE at the end keeps the collapsed view from reappearing at full size once the
                // animation is cleared.
                slidingView.setVisibility(View.GONE);
                slidingView.clearAnimation();
                anim.cancel();
            }
        });
        slidingView.startAnimation(anim);
    }
    
    /**
     * 子页面从顶部滑入
     * 
     *
     * @param slidingView View
     */
    public static void subLayoutSlidInFromTop(final View slidingView) {
        // The Y scale goes from 0 to 1 pivoted at the top, so the view unrolls downward.
        // slidingView must be non-null because it is used without a check.
        final ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, 0f, 0f);
        anim.setDuration(ANIMATION_DEFAULT_TIME);
        slidingView.setAnimation(anim);
        anim.setAnimationListener(new AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation arg0) {
                slidingView.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationRepeat(Animation arg0) {

            }
            
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Unlike the slide-out helper, the view stays VISIBLE when the animation ends.
                slidingView.setVisibility(View.VISIBLE);
                slidingView.clearAnimation();
                anim.cancel();
            }
        });
        slidingView.startAnimation(anim);
    }
    
    /**
     * 启动背景动画
     * 
     * @param view
     *            View
     * @param delay
     *            int
     */
    public static void startBackgroundAnimation(View view, int delay) {
        if (view == null) {
            LogUI.e("view is null");
            return;
        }
        // The background is cast directly to AnimationDrawable, so it must be null or a frame
        // animation. A null background leaves the field null and returns at the check below.
        Drawable drawable = view.getBackground();
        animationDrawable = (AnimationDrawable) drawable;
        if (animationDrawable == null) {
            LogUI.e("animationDrawable is null");
            return;
        }
        // Not one-shot, so the frames loop until stopBackgroundAnimation is called.
        animationDrawable.setOneShot(false);
        // Starts after delay ms on the application handler. The field is checked again when run,
        // because it holds whichever drawable was assigned last.
        EventHandler.getApplicationHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            }
        }, delay);
        
    }
    
    /**
     * 停止背景动画
     * 
     * void
     */
    public static void stopBackgroundAnimation() {
        // Stops only the last drawable stored in the field, and only if it is running.
        if (null != animationDrawable && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
}
