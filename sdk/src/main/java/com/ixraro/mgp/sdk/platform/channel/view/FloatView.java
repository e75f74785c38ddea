/*
 * Draggable 140-pixel square overlay that adds itself to the window manager as a system alert
 * window in the top-left corner as soon as it is constructed. A plain tap is forwarded to
 * OnFloatViewListener. A long press sets canMove, after which touch events move the window until
 * the finger lifts, and then dragging switches off again. show and hide only change visibility,
 * while destory removes the window.
 */
package com.ixraro.mgp.sdk.platform.channel.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class FloatView extends View implements android.view.View.OnLongClickListener, android.view.View.OnClickListener{

	private float x;
	private float y;
	private float mTouchStartX;
	private float mTouchStartY;
	private android.view.WindowManager.LayoutParams wmParams;
	private WindowManager wm;
	
	/**
	 * Set by onLongClick and cleared on ACTION_UP; while it is false, touches go to the default
	 * View handling so that clicks and long presses still fire.
	 */
	private boolean canMove = false;
	
	public FloatView(Context context) {
		super(context);
		this.setOnLongClickListener(this);
		this.setOnClickListener(this);
		wm = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();// 获取随窗口显示的参数
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		wmParams.format = PixelFormat.RGBA_8888;

		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 窗口将不获取焦点
		wmParams.flags |= android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		wmParams.flags |= android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

		wmParams.alpha = 1.0f;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角

		wmParams.x = 0;
		wmParams.y = 0;

		wmParams.width = 140;
		wmParams.height = 140;

		wm.addView(FloatView.this, wmParams);// 创建view
		
	}

	public boolean onTouchEvent(MotionEvent event) {
		// 按下时记录触点，长按之后的拖动从这里开始
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();
		}
		// While dragging, the window origin is the raw screen point minus the touch offset inside
		// the view. For example, raw (300, 525) with offset (40, 60) becomes y 500 after the
		// correction and wmParams (260, 440).
		if (canMove){
			x = event.getRawX();
			y = event.getRawY() - 25; // 25是系统状态栏的高度

			Log.i("currP", "currX" + x + "====currY" + y);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchStartX = event.getX();
				mTouchStartY = event.getY();
				Log.i("startP", "startX" + mTouchStartX + "====startY"
						+ mTouchStartY);
				break;
			case MotionEvent.ACTION_MOVE:
				updateViewPosition();
				break;

			case MotionEvent.ACTION_UP:
				updateViewPosition();
				canMove = false;
				// Offsets are reset so the next drag starts from the next ACTION_DOWN capture.
				mTouchStartX = mTouchStartY = 0;
				break;
			}
			// Consuming every event while dragging skips super.onTouchEvent, so releasing the
			// finger after a drag does not also fire a click.
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void updateViewPosition() {
		// 更新浮动窗口位置参数
		wmParams.x = (int) (x - mTouchStartX);
		wmParams.y = (int) (y - mTouchStartY);
		wm.updateViewLayout(FloatView.this, wmParams);// 刷新显示
	}
	
	public void show() {
		this.setVisibility(VISIBLE);
	}
	
	public void hide(){
		this.setVisibility(GONE);
	}
	
	public void destory(){
		wm.removeView(this);
	}

	@Override
	public boolean onLongClick(View v) {
		Log.d(getClass().getName(), "onLongClick");
		canMove = true;
		return true;
	}

	private OnFloatViewListener onFloatViewListener;

	public void setOnFloatViewListener(
			OnFloatViewListener onFloatViewListener) {
		this.onFloatViewListener = onFloatViewListener;
	}

	@Override
	public void onClick(View v) {
		if (null != onFloatViewListener) {
			onFloatViewListener.onClick();
		}
	}
	public interface OnFloatViewListener {
		void onClick();
	}
}
