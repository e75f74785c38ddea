/*
 * A ListView with a pull-down header and a load-more footer button. While the list is idle and at
 * its top, touch moves grow the header. On release the header decides whether a refresh starts; if
 * it does, the state becomes STATE_DROP_DOWN and OnDropDownListener is called. Tapping the footer,
 * or stopping a scroll with the footer showing, marks a bottom load and calls OnBottomListener. A
 * pull needs STATE_IDLE and no bottom load, and a bottom load needs STATE_IDLE, so callers must
 * end loads with onDropDownComplete, onBottomComplete or setFooterBtnText.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.List;

/**
 * 下拉刷新、滑到底部加载下一页的列表
 */
public class MGPDropDownListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * 列表状态: 空闲
     */
    public static final int STATE_IDLE = 0;

    /**
     * 列表状态: 下拉刷新中
     */
    public static final int STATE_DROP_DOWN = 1;

    /**
     * 手指移动距离与头部高度之比
     */
    private static final float OFFSET_RATIO = 2.0f;

    private MGPDropDownListHeaderView mHeaderView;

    private Button mFooterBtn;

    /**
     * Leaves STATE_IDLE only when a pull is released far enough, and only setState changes it
     * again; while it is STATE_DROP_DOWN, no pull or bottom load starts.
     */
    private int mState = STATE_IDLE;

    private float mDownY;

    /**
     * True from the first downward move that starts a pull until the gesture ends, so later moves,
     * even upward ones, keep going to the header.
     */
    private boolean mPulling;

    /** 底部加载中：此时不接受下拉，避免刷新请求被丢弃后头部停在刷新中 */
    private boolean mBottomLoading;

    private OnDropDownListener mOnDropDownListener;

    private OnBottomListener mOnBottomListener;

    public MGPDropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = new MGPDropDownListHeaderView(context, this);
        mHeaderView.addView(inflater.inflate(ResourcesUtil.getLayout("mgp_drop_down_list_header"), null, false));
        if (context instanceof Activity) {
            mHeaderView.setActivity((Activity) context);
        }
        // Header and footer are added in the constructor, before any adapter can be set, which
        // older ListView versions require.
        addHeaderView(mHeaderView);
        mFooterBtn = (Button) inflater.inflate(ResourcesUtil.getLayout("mgp_drop_down_list_footer"), this, false);
        mFooterBtn.setText(ResourcesUtil.getString("mgp_drop_down_list_footer_default_text"));
        mFooterBtn.setOnClickListener(this);
        addFooterView(mFooterBtn);
        setOnScrollListener(this);
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        mOnDropDownListener = listener;
    }

    public void setOnBottomListener(OnBottomListener listener) {
        mOnBottomListener = listener;
    }

    public void setState(int state) {
        mState = state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Half of the finger's travel: a 150 px drag down gives a 75 px header, and a net
            // upward drag gives a negative value.
            int height = (int) ((ev.getY() - mDownY) / OFFSET_RATIO);
            if (mState == STATE_IDLE && !mBottomLoading && getFirstVisiblePosition() == 0 && (height > 0 || mPulling)) {
                mPulling = true;
                // Clamped at zero, so dragging back above the start point closes the header.
                // Returning true keeps the list itself from scrolling while pulling.
                mHeaderView.setHeaderHeight(Math.max(height, 0));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mPulling) {
                mPulling = false;
                // The header judges from its current height whether the pull went far enough; a
                // short pull just closes it.
                if (mHeaderView.isNeedUpdate()) {
                    mState = STATE_DROP_DOWN;
                    mHeaderView.startUpdate();
                    if (mOnDropDownListener != null) {
                        mOnDropDownListener.onDropDown();
                    }
                } else {
                    mHeaderView.close(-1);
                }
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新结束：收起头部，之后回到空闲状态
     */
    public void onDropDownComplete() {
        mHeaderView.finishUpdate(STATE_IDLE, System.currentTimeMillis(), this);
    }

    /**
     * 底部加载结束：本页为空时提示没有更多
     */
    public void onBottomComplete(List<?> data) {
        mBottomLoading = false;
        // A null page counts as empty. The footer stays clickable either way, so a tap still asks
        // for another page.
        mFooterBtn.setText(ResourcesUtil.getString(data == null || data.isEmpty()
                ? "mgp_drop_down_list_footer_no_more_text" : "mgp_drop_down_list_footer_default_text"));
    }

    public void setFooterBtnText(int resId) {
        mBottomLoading = false;
        mFooterBtn.setText(resId);
    }

    private void onBottom() {
        if (mState == STATE_IDLE && mOnBottomListener != null) {
            mBottomLoading = true;
            mFooterBtn.setText(ResourcesUtil.getString("mgp_drop_down_list_footer_loading_text"));
            mOnBottomListener.onBottomLoad();
        }
    }

    @Override
    public void onClick(View v) {
        onBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this fires when scrolling stops with
        // the footer as the last visible row.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            onBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnDropDownListener {
        void onDropDown();
    }

    public interface OnBottomListener {
        void onBottomLoad();
    }
}
