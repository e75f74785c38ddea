/*
 * Implements the header of a pull-to-refresh list, whose visible height follows mHeight and whose
 * content view is pinned to its bottom edge. As the list drags it, setHeaderHeight compares the
 * height with the content's measured height to flip the arrow and prompt. startUpdate animates the
 * header back to that height while the loading indicator shows. finishUpdate or close then shrink
 * it to zero, apply a pending list state and record the refresh time in SharedPreferences under
 * the activity's class name. All height changes, whether from drags or the CloseTimer animation,
 * pass through setHeaderHeight, which also drives the state machine.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.Date;

/**
 * 下拉刷新控件
 *
 */
public class MGPDropDownListHeaderView extends ViewGroup {
    /**
     * 更新状态常量: 初始状态
     */
    private static final int UPDATE_IDLE = 0;

    /**
     * 更新状态常量: 准备就绪状态
     */
    private static final int UPDATE_READY = 1;

    /**
     * 更新状态常量: 正在更新状态
     */
    private static final int UPDATE_ING = 2;

    /**
     * 更新状态常量: 更新完成状态
     */
    private static final int UPDATE_FINISH = 3;

    /**
     * 最大拉头高度,单位dp
     */
    private static final int MAX_PULL_HEIGHT_DP = 200;

    /**
     * 最大关闭头部时间间隔,单位毫秒
     */
    private static final int MAX_DURATION = 350;

    /**
     * 更新时间共享数据文件名
     */
    private static final String UPDATE_TIME_SP_NAME = "pull2refresh_update_time";

    /**
     * 至少刷新时长,单位毫秒
     */
    private static final int MIN_UPDATE_TIME = 1000;

    private TextView mTipsTV;

    private TextView mTimeTV;

    private ProgressBar mPB;

    private ImageView mArrowIV;

    /**
     * Takes one of the UPDATE_* constants. It only returns to UPDATE_IDLE through close() or when
     * the height reaches zero.
     */
    private int mState = UPDATE_IDLE;

    /**
     * 可拉伸的最大高度
     */
    private int mMaxPullHeight;

    /**
     * True while the idle header is pulled past mUpdateHeight, meaning a release would trigger a
     * refresh. The arrow and prompt follow it.
     */
    private boolean mCanUpdate;

    /**
     * A one-shot flag: isNeedUpdate answers true once and clears it.
     */
    private boolean mImediateUpdate = false;

    /**
     * Refresh threshold in pixels, taken from the content view's measured height on each measure
     * pass.
     */
    private int mUpdateHeight;

    private Context mContext;

    private MGPDropDownListView mListViewBase;

    private Activity mActivity;

    private SharedPreferences mSP;

    /**
     * Current header height in pixels. onMeasure reports it as this view's height.
     */
    private int mHeight;

    /**
     * mInitHeight and mDistance hold the start height and the amount to shrink for the running
     * CloseTimer animation. The animation's end height is mInitHeight - mDistance.
     */
    private int mInitHeight;

    private int mDistance;

    /**
     * 关闭头部后要设置给列表的状态, -1 表示无
     */
    private int mNextState = -1;

    private RotateAnimation mAnimationDown;

    private RotateAnimation mAnimationUP;

    /**
     * 正在收起头部的定时器，新的收起开始前取消
     */
    private CloseTimer mCloseTimer;

    public MGPDropDownListHeaderView(Context context, MGPDropDownListView listview) {
        super(context);
        mListViewBase = listview;
        // 200dp converted to pixels and rounded, e.g. density 3.0 gives 600 px.
        mMaxPullHeight = (int) (context.getResources().getDisplayMetrics().density * MAX_PULL_HEIGHT_DP + 0.5f);
        // Both arrow rotations pivot on the image centre and keep their end angle (fillAfter), so
        // the arrow stays pointing up or down between animations.
        mAnimationDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mAnimationDown.setFillAfter(true);
        mAnimationDown.setDuration(200);
        mAnimationDown.setInterpolator(new LinearInterpolator());
        mAnimationUP = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimationUP.setFillAfter(true);
        mAnimationUP.setDuration(200);
        mAnimationUP.setInterpolator(new LinearInterpolator());
        mContext = context;
        mSP = mContext.getSharedPreferences(UPDATE_TIME_SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays the content out bottom-aligned. When the header is shorter than the content, the
        // top is negative, so dragging reveals the content from its bottom up.
        View childView = getChildView();
        if (childView == null) {
            return;
        }

        int childViewWidth = childView.getMeasuredWidth();
        int childViewHeight = childView.getMeasuredHeight();
        int measureHeight = getMeasuredHeight();
        childView.layout(0, measureHeight - childViewHeight, childViewWidth, measureHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Negative heights are clamped so the measured height is never below zero.
        if (mHeight < 0) {
            mHeight = 0;
        }

        super.setMeasuredDimension(width, mHeight);
        View childView = getChildView();
        if (childView == null) {
            return;
        }

        // Measures the content with the parent's own specs, unaffected by mHeight. Its height
        // becomes the pull threshold.
        childView.measure(widthMeasureSpec, heightMeasureSpec);
        mUpdateHeight = childView.getMeasuredHeight();
    }

    @Override
    public void addView(View child) {
        // Binds the tips, time, arrow and progress views by resource id before adding. The child
        // must contain all four, and this must run before any drag or setActivity uses them.
        mTipsTV = (TextView) child.findViewById(ResourcesUtil.getId("pull_fresh_tipstv"));
        mTipsTV.setText(ResourcesUtil.getString("mgp_drop_down_list_header_pull_text"));
        mTimeTV = (TextView) child.findViewById(ResourcesUtil.getId("pull_fresh_timetv"));
        mArrowIV = (ImageView) child.findViewById(ResourcesUtil.getId("pull_fresh_arrowiv"));
        mPB = (ProgressBar) child.findViewById(ResourcesUtil.getId("pull_fresh_pb"));
        super.addView(child);
    }

    /**
     * 开始拉动时显示内容的View
     */
    private View getChildView() {
        // Returns null unless exactly one child is present, so layout and measure do nothing
        // before addView.
        if (getChildCount() != 1) {
            return null;
        }

        return getChildAt(0);
    }

    /**
     * 设置头部高度
     */
    public void setHeaderHeight(int height) {
        // Ignores repeated zero heights and any height above mMaxPullHeight; in that case mHeight
        // is left unchanged.
        if (mHeight == height && height == 0) {
            return;
        }

        if (height > mMaxPullHeight) {
            return;
        }

        int updateHeight = mUpdateHeight;
        mHeight = height;
        switch (mState) {
        case UPDATE_IDLE:
            // The comparisons are strict, so a height exactly equal to the threshold flips neither
            // way.
            if (height < updateHeight && mCanUpdate) {
                mCanUpdate = false;
                onViewChanged();
            } else if (height > updateHeight && !mCanUpdate) {
                mCanUpdate = true;
                onViewChanged();
            }

            break;
        case UPDATE_ING:
        case UPDATE_FINISH:
            break;
        // Set by startUpdate: the first height change of the return animation switches the header
        // to the loading look and marks it updating.
        case UPDATE_READY:
            onViewUpdating();
            mState = UPDATE_ING;
            break;
        default:
            break;
        }

        requestLayout();
        // Reaching zero always resets to idle, so the next drag starts fresh.
        if (height == 0) {
            mState = UPDATE_IDLE;
            mCanUpdate = false;
        }
    }

    private void onViewChanged() {
        if (mCanUpdate) {
            mArrowIV.clearAnimation();
            mArrowIV.startAnimation(mAnimationUP);
            mTipsTV.setText(mContext.getString(ResourcesUtil.getString("mgp_drop_down_list_header_release_text")));
        } else {
            mArrowIV.clearAnimation();
            mArrowIV.startAnimation(mAnimationDown);
            mTipsTV.setText(mContext.getString(ResourcesUtil.getString("mgp_drop_down_list_header_pull_text")));
        }
    }

    private void onViewStartFresh() {
        mPB.setVisibility(View.GONE);
        mArrowIV.clearAnimation();
        mArrowIV.setVisibility(View.VISIBLE);
        mTipsTV.setText(mContext.getString(ResourcesUtil.getString("mgp_drop_down_list_header_pull_text")));
    }

    /**
     * Decides on release whether to refresh: the one-shot flag wins, otherwise the header must be
     * at least mUpdateHeight tall.
     */
    public boolean isNeedUpdate() {
        if (mImediateUpdate) {
            mImediateUpdate = false;
            return true;
        }

        // Uses >=, unlike the strict test in setHeaderHeight, so a header exactly at the threshold
        // still refreshes.
        int distance = mHeight - mUpdateHeight;
        return distance >= 0;
    }

    public void startUpdate() {
        Log.d("pengyou", "startUpdate");
        mState = UPDATE_READY;
        mInitHeight = mHeight;
        // Shrinks back to the threshold height if above it. Otherwise it shrinks by the full
        // height, to zero. E.g. 80 px with threshold 120 gives a distance of 80.
        mDistance = mInitHeight - mUpdateHeight;
        if (mDistance < 0) {
            mDistance = mInitHeight;
        }

        // The duration in milliseconds equals the pixel distance, capped at 350. E.g. 500 px with
        // threshold 120 gives 380, capped to 350 ms.
        int duration = mDistance;
        duration = duration > MAX_DURATION ? MAX_DURATION : duration;
        mCloseTimer = new CloseTimer(duration);
        mCloseTimer.startTimer();
    }

    public void finishUpdate(final int nextState, long startline, final ListView listview) {
        Runnable run = new Runnable() {

            @Override
            public void run() {
                // The background thread only posts, so close and its view updates run on the
                // list's UI thread.
                listview.post(new Runnable() {

                    @Override
                    public void run() {
                        close(nextState);
                    }
                });
            }
        };

        Thread t = new Thread(run);
        t.start();
    }

    private void onViewUpdating() {
        Log.d("pengyou", "onViewUpdating");
        mPB.setVisibility(View.VISIBLE);
        mArrowIV.clearAnimation();
        mArrowIV.setVisibility(View.GONE);
        mTipsTV.setText(ResourcesUtil.getString("mgp_drop_down_list_header_loading_text"));
    }

    private void onUpdateFinish() {
        mPB.setVisibility(View.GONE);
        mArrowIV.clearAnimation();
        mArrowIV.setVisibility(View.VISIBLE);
        mTipsTV.setText(ResourcesUtil.getString("mgp_drop_down_list_header_pull_text"));
        // Stamps the current local time on the label and persists it under the activity's class
        // name, only once setActivity has supplied one.
        String date = new Date().toLocaleString();
        mTimeTV.setText(date);
        if (mActivity != null) {
            mSP.edit().putString(mActivity.getLocalClassName(), date).commit();
        }
    }

    /**
     * 插值器
     */
    private static final Interpolator mInterpolatot = new Interpolator() {

        // Cubic ease-out, f(x) = (x-1)^3 + 1: it starts fast and slows to 1 at x = 1. E.g. 0.5
        // maps to 0.875.
        @Override
        public float getInterpolation(float input) {
            input -= 1.0f;
            return input * input * input + 1;
        }
    };

    /**
     * 定时器
     */
    private class CloseTimer extends CountDownTimer {

        /**
         * Ticks about every 15 ms, roughly 66 height updates per second.
         */
        private static final int COUNT_DOWN_INTERVAL = 15;

        private long mStart;

        private float mDurationReciprocal;

        public CloseTimer(long millisInFuture) {
            super(millisInFuture, COUNT_DOWN_INTERVAL);
            // Stored as a reciprocal so each tick turns elapsed time into a fraction with one
            // multiply.
            mDurationReciprocal = 1.0f / millisInFuture;
        }

        public void startTimer() {
            mStart = AnimationUtils.currentAnimationTimeMillis();
            start();
        }

        @Override
        public void onFinish() {
            // The last step uses the full fraction, so the header lands exactly on its end height
            // regardless of tick timing.
            float fraction = 1.0f;
            // Only a close() leaves a pending state. It is applied to the list and cleared, and
            // the finish look and timestamp are set.
            if (mNextState != -1) {
                mListViewBase.setState(mNextState);
                mNextState = -1;
                onUpdateFinish();
            }

            // After a close this height is zero, which returns the header to idle in
            // setHeaderHeight.
            setHeaderHeight((int) (mInitHeight - mDistance * fraction));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is measured against the animation clock, not millisUntilFinished. E.g.
            // start 300, distance 180, half way: 300 - 180 * 0.875 = 142.5, cast to 142.
            int interval = (int) (AnimationUtils.currentAnimationTimeMillis() - mStart);
            float fraction = interval * mDurationReciprocal;
            fraction = mInterpolatot.getInterpolation(fraction);
            setHeaderHeight((int) (mInitHeight - mDistance * fraction));
        }
    }

    /**
     * Collapses the header from its current height to zero over at most 350 ms, then hands
     * nextState to the list. Any running animation is cancelled first so two timers never drive
     * the height at once.
     */
    public void close(int nextState) {
        mState = UPDATE_IDLE;
        mDistance = mInitHeight = mHeight;
        int duration = mDistance;
        duration = duration > MAX_DURATION ? MAX_DURATION : duration;
        mNextState = nextState;
        if (mCloseTimer != null) {
            mCloseTimer.cancel();
        }
        mCloseTimer = new CloseTimer(duration);
        mCloseTimer.startTimer();
    }

    /**
     * Shows the last refresh time saved for this activity, or now if none. This needs addView to
     * have run first, or the label is skipped.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
        if (mTimeTV != null) {

            mTimeTV.setText(mContext.getString(ResourcesUtil.getString("mgp_pull_to_refresh_update_time"),
                    mSP.getString(activity.getLocalClassName(), new Date().toLocaleString())));
        }
    }
}
