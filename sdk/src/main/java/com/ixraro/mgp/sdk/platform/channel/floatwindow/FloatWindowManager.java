/*
 * Manages a single draggable on-screen button window and a separate menu window holding three
 * buttons that pass presses to an OnFloatWindowListener. init builds the views and layout params
 * once from an Activity. show, hide and the lifecycle hooks then add or remove both windows
 * through the WindowManager on the main thread. Dragging moves the button, and releasing it snaps
 * it to the nearer screen edge and restarts a 10 s countdown. That countdown closes an open menu
 * once under 5 s remain, and at the end tilts the button toward the edge (the "inner" state),
 * which the next touch reverses. show adds nothing until init has built the views.
 */
package com.ixraro.mgp.sdk.platform.channel.floatwindow;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.platform.channel.floatwindow.interfaces.OnFloatWindowListener;
import com.ixraro.mgp.sdk.platform.channel.utils.DensityUtil;

@SuppressLint("NewApi")
public class FloatWindowManager {

	// 唯一实例
	private static class SingletonHolder {
		/**
		 * Created when SingletonHolder is first loaded, which is the first getInstance call; class
		 * initialisation makes that creation happen once even across threads.
		 */
		private static FloatWindowManager instance = new FloatWindowManager();
	}

	private FloatWindowManager() {
	}

	public static FloatWindowManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Touch-down point inside the image view, in view coordinates; subtracting it from the raw
	 * finger position keeps the grabbed spot under the finger instead of jumping the window's
	 * corner there. Reset to 0 on every release.
	 */
	private float mTouchStartX = 0;
	private float mTouchStartY = 0;
	/**
	 * Latest raw screen position of the finger, with y shifted up 25 px; written on every touch
	 * event and read by updateViewPosition.
	 */
	private float x = 0;
	private float y = 0;
	/**
	 * Read once in init, in pixels, so they keep the display size from that moment.
	 */
	private int w = 0; // 屏幕宽
	private int h = 0; // 屏幕高

	/**
	 * Remembers whether show or hide was requested last, so onResume re-shows only after show;
	 * onPause does not touch it.
	 */
	private boolean canShow = false;
	private boolean isShowMenu = false; // fw是否显示菜单
	private boolean isShowFloat = false; // 是否显示悬浮窗
	private boolean isRight = false; // 悬浮窗是否显示在右侧
	/**
	 * Set only when the tilt-in animation ends and cleared only when the tilt-out animation ends,
	 * so it lags each 300 ms animation.
	 */
	private boolean isInner = false; // 悬浮窗是否在内部
	private WindowManager mWindowManager;
	/**
	 * Reused for every addView and updateViewLayout; x and y are the window's top-left position.
	 */
	private LayoutParams mFloatWindowButtonParam = new LayoutParams(); // 悬浮窗按钮参数
	private LayoutParams mFloatWindowMenuParam = new LayoutParams(); // 菜单参数
	private LinearLayout mFloatWindowButton; // 悬浮窗按钮
	private FrameLayout mFloatWindowMenu; // 菜单
	private FrameLayout mFWBFrameLayout; // 悬浮窗按钮的FrameLayout
	private ImageView mFWBImageView; // 悬浮窗按钮上的ImageView
	private Button mButton1;
	private Button mButton2;
	private Button mButton3;

	private CountDownTimer mCountDownTimer;
	private Context mActivity;
	/**
	 * All three are milliseconds; the timer ticks once per 1000 ms.
	 */
	private static final int DOWN_TOTAL_TIME = 10000; // 总共倒计时10s，10s后切换到边框
	private static final int DOWN_CLOSE_MENU_TIME = 5000; // 剩余不足5s时关闭菜单
	private static final int DOWN_CHANGE_BUTTON_TIME = 3000; // 剩余不足3s时切换图标背景
	private OnFloatWindowListener mFloatWindowListener;

	public void init(final Activity activity, OnFloatWindowListener listener) {

		mFloatWindowListener = listener;
		mActivity = activity;

		// 悬浮控件
		mFloatWindowButton = new LinearLayout(activity);
		// 60 dp converted to pixels; the same size is used for the button, each menu button and
		// the menu row height, so the row matches the button's height.
		int size = DensityUtil.dip2px(activity, 60);
		mFloatWindowButton.setLayoutParams(new ViewGroup.LayoutParams(size, size));

		// 菜单，菜单和悬浮窗按钮写在一起
		mFloatWindowMenu = new FrameLayout(activity);
		LinearLayout menuLayout = new LinearLayout(activity);
		menuLayout.setOrientation(LinearLayout.HORIZONTAL);
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, size));
		mFloatWindowMenu.addView(menuLayout);

		// 手机屏幕宽、高
		mWindowManager = (WindowManager) activity.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		w = mWindowManager.getDefaultDisplay().getWidth();
		h = mWindowManager.getDefaultDisplay().getHeight();

		// 悬浮窗图标布局
		mFWBFrameLayout = new FrameLayout(activity);
		mFWBFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		// 悬浮窗
		mFWBImageView = new ImageButton(activity);
		mFWBImageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mFWBImageView
				.setBackgroundResource(android.R.drawable.sym_action_chat);

		mFWBFrameLayout.addView(mFWBImageView);
		mFloatWindowButton.addView(mFWBFrameLayout);

		// 悬浮窗控件监听器
		mFWBImageView.setOnTouchListener(new OnTouchListener() {
			private boolean isMove = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Raw coordinates are screen-relative, unlike getX/getY, which are relative to the
				// touched view.
				x = event.getRawX();
				y = event.getRawY() - 25;

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isMove = false;
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					// Stopping the countdown on press keeps the button from tilting away while it
					// is held; if it is already tilted, it is turned back out.
					canelCountDown(activity);
					if (isInner) {
						amToSideOut();
					}
					break;
				case MotionEvent.ACTION_UP:
					// Each release restarts the full 10 s countdown, after a tap as well as after
					// a drag.
					startCountDown(activity);
					if (!isMove) {
						mTouchStartX = mTouchStartY = 0;
					} else {
						// Only a drag snaps to an edge; a tap leaves the position as it was.
						updateViewToSide();
						mTouchStartX = mTouchStartY = 0;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Dragging is ignored while the menu is open, so the open menu stays beside
					// the button.
					if (!isShowMenu) {
						// A move counts once the finger has left the touch-down point by at least
						// 5 px on either axis. Until then the event is not consumed and the press
						// can still become a click.
						if (Math.abs(mTouchStartX - event.getX()) < 5 && Math.abs(mTouchStartY - event.getY()) < 5) {
							// 移动范围小于5，不认为有意移动
							break;
						}
						updateViewPosition();
						isMove = true;
					}
					break;
				}
				// isMove lasts until the next ACTION_DOWN, so after a drag the ACTION_UP is
				// consumed too and no click fires; returning false lets the ImageButton's own
				// handling turn an unmoved press into a click.
				if (isMove) {
					return true; // 拖动时消费事件，不触发点击
				}
				return false;
			}
		});

		// 悬浮窗点击监听器
		mFWBImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.e(FloatWindowManager.class.getName(), "isInner=" + isInner
						+ "   isShowMenu=" + isShowMenu);

				// Taps while tilted do nothing. The ACTION_DOWN of that same tap starts the
				// tilt-out, but isInner stays true until its 300 ms animation ends, so a quick tap
				// during it is also ignored.
				if (!isInner) {
					if (isShowMenu) {
						amButtonToClose();
						amMenuToClose();
					} else {
						amButtonToOpen();
						amMenuToOpen();
					}
				}
			}
		});

		// 注销按钮
		mButton1 = new Button(activity);
		mButton1.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		mButton1.setGravity(Gravity.CENTER);
		mButton1.setText("注销帐号");

		// 切换帐号按钮
		mButton2 = new Button(activity);
		mButton2.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		mButton2.setGravity(Gravity.CENTER);
		mButton2.setText("切换帐号");

		// 自检结果按钮
		mButton3 = new Button(activity);
		mButton3.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		mButton3.setGravity(Gravity.CENTER);
		mButton3.setText("自检结果");

		// 菜单添加三个按钮
		menuLayout.addView(mButton1);
		menuLayout.addView(mButton2);
		menuLayout.addView(mButton3);

		// 按钮监听器
		mButton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each menu button only forwards to the listener stored by init; the menu stays
				// open afterwards.
				mFloatWindowListener.onLogout();
			}
		});

		mButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mFloatWindowListener.onSwitchUser();
			}
		});

		mButton3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mFloatWindowListener.onTestResult();
			}
		});

		// The params are filled here, before any window is added. updateViewToSide's catch absorbs
		// the failure of updating unattached views, and the params still take effect when
		// showFlaot adds the windows.
		initFloatWindowButton();
		initFloatWindowMenu();

		// 更新位置
		updateViewToSide();
	}

	/** 更新悬浮球控件位置 */
	private void updateViewPosition() {

		// 更新浮动窗口位置参数
		int m_x = (int) (x - mTouchStartX);
		// Example: finger at raw x 500 grabbed 20 px inside the view gives x 480. Each axis is
		// then clamped to [0, screen size minus view size], e.g. w 1080 and width 160 give a
		// maximum x of 920. Before the first layout getWidth is 0, so the maximum is the full
		// screen size.
		int m_y = (int) (y - mTouchStartY);
		int m_w = w - mFWBFrameLayout.getWidth(); // 最大宽
		int m_h = h - mFWBFrameLayout.getHeight(); // 最大高

		if (0 >= m_x) {
			m_x = 0;
		} else if (m_x > m_w) {
			m_x = m_w;
		}
		if (0 >= m_y) {
			m_y = 0;
		} else if (m_y > m_h) {
			m_y = m_h;
		}

		mFloatWindowButtonParam.x = m_x;
		mFloatWindowButtonParam.y = m_y;
		// 刷新
		mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam);
	}

	/** 将悬浮球和菜单吸附到屏幕边缘 */
	private void updateViewToSide() {
		/* 更新悬浮球位置 */
		try {
			// 吸附到较近的一侧
			mFloatWindowButtonParam.x = (mFloatWindowButtonParam.x > w / 2) ? (w - mFWBFrameLayout.getWidth()) : (0);
			// Derived from the snapped x: a right snap gives w minus width, for example 1080 − 160
			// = 920 > 540, so true; a left snap gives 0, so false. The menu animations read this
			// to pick their pivot.
			isRight = mFloatWindowButtonParam.x > w / 2;
			// 更新浮动窗口位置参数
			mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam); // 刷新显示
			
			/* 更新菜单位置 */
			// 菜单与悬浮球同侧、同高
			mFloatWindowMenuParam.x = (mFloatWindowButtonParam.x > w / 2) ? (w - mFloatWindowMenu.getWidth()) : (0);
			// The menu's x uses the menu's own width, so on the right side its right edge meets
			// the screen edge. It shares the button's y so both start at the same height.
			mFloatWindowMenuParam.y = mFloatWindowButtonParam.y;
			// 更新浮动窗口位置参数
			mWindowManager.updateViewLayout(mFloatWindowMenu, mFloatWindowMenuParam);
		} catch (Exception e) {

		}
	}

	private void initFloatWindowButton() {
		// TYPE_PHONE places the button in an overlay window above the app. FLAG_NOT_FOCUSABLE
		// leaves key input with the activity. FLAG_LAYOUT_NO_LIMITS lets the window extend past
		// the screen bounds.
		mFloatWindowButtonParam.type = LayoutParams.TYPE_PHONE; // 类型
		mFloatWindowButtonParam.format = PixelFormat.RGBA_8888; // 图片非矩形，透明
		mFloatWindowButtonParam.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		mFloatWindowButtonParam.flags |= LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		mFloatWindowButtonParam.flags |= LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mFloatWindowButtonParam.alpha = 1.0f; // 透明度，0.0为完全透明，1.0为完全不透明
		mFloatWindowButtonParam.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗位置
		mFloatWindowButtonParam.x = 0;
		mFloatWindowButtonParam.y = 0; // 以屏幕左上角为原点，设置x、y初始值
		mFloatWindowButtonParam.width = WindowManager.LayoutParams.WRAP_CONTENT; // 悬浮窗的宽高
		mFloatWindowButtonParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Same settings as the button's, so both windows use the same top-left origin and x/y meaning.
	 */
	private void initFloatWindowMenu() {
		mFloatWindowMenuParam.type = LayoutParams.TYPE_PHONE; // 类型
		mFloatWindowMenuParam.format = PixelFormat.RGBA_8888; // 图片非矩形，透明
		mFloatWindowMenuParam.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		mFloatWindowMenuParam.flags |= LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		mFloatWindowMenuParam.flags |= LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		mFloatWindowMenuParam.alpha = 1.0f; // 透明度，0.0为完全透明，1.0为完全不透明
		mFloatWindowMenuParam.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗位置
		mFloatWindowMenuParam.x = 0;
		mFloatWindowMenuParam.y = 0; // 以屏幕左上角为原点，设置x、y初始值
		mFloatWindowMenuParam.width = WindowManager.LayoutParams.WRAP_CONTENT; // 悬浮窗的宽高
		mFloatWindowMenuParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/** 开始倒计时： 剩余不足5s时关闭菜单, 10s后切换到边框 */
	private void startCountDown(final Context context) {
		// The timer is built once and reused. Each start call begins the 10 s again, so every
		// release or show resets the countdown.
		if (mCountDownTimer == null) {
			mCountDownTimer = new CountDownTimer(DOWN_TOTAL_TIME, 1000) {
				@Override
				public void onFinish() {
					amToSideInner();

					mCountDownTimer.cancel();
				}

				@Override
				public void onTick(long tick) {
					// tick is the time remaining in ms. The menu closes on the first tick under
					// 5000, about 5 s after release; isShowMenu keeps later ticks from closing it
					// again.
					if (tick < DOWN_CLOSE_MENU_TIME && isShowMenu) {
						amButtonToClose();
						amMenuToClose();
					}
					if (tick < DOWN_CHANGE_BUTTON_TIME) {
						changeImageBackground(context, true);
					}
				}
			};
		}
		mCountDownTimer.start();
	}

	/** 取消倒计时，切换回正常图标 */
	private void canelCountDown(Context context) {
		// Before the first startCountDown there is no timer, and a press changes nothing here.
		if (mCountDownTimer != null) {
			changeImageBackground(context, false);
			mCountDownTimer.cancel();
		}
	}

	/** 切换正常、半透明悬浮窗的预留入口，目前不改变任何显示 */
	private void changeImageBackground(final Context context, final boolean isTransparent) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isTransparent && !isShowMenu) {
				}
			}
		});
	}

	/** 按钮翻转动画 */
	private void amButtonToOpen() {
		// One full turn about the vertical axis from 360° to 0°, so the view ends at its normal
		// angle.
		if (mFWBImageView != null) {
			ObjectAnimator mAnim = ObjectAnimator.ofFloat(mFWBImageView,
					"rotationY", 360.0f, 0.0f);
			mAnim.setDuration(300);
			mAnim.start();
		}
	}

	/** 按钮翻转动画 */
	private void amButtonToClose() {
		if (mFWBImageView != null) {
			ObjectAnimator mAnim = ObjectAnimator.ofFloat(mFWBImageView,
					"rotationY", 360.0f, 0.0f);
			mAnim.setDuration(300);
			mAnim.start();
		}
	}

	/** 菜单动画-->打开 */
	private void amMenuToOpen() {
		if (mFloatWindowMenu != null) {
			mFloatWindowMenu.setVisibility(View.VISIBLE);
			ScaleAnimation expandAnim = null;

			// On the right side the pivot is the menu's right edge, so it grows leftward away from
			// the screen edge. On the left side the pivot values are absolute pixels (1, 1), near
			// the top-left corner, so it grows rightward.
			if (isRight) {
				mFloatWindowMenu.setPadding(75, 45, 175, 45);
				expandAnim = new ScaleAnimation(0.0f, 1.0f, 1.0F, 1.0f, Animation.RELATIVE_TO_SELF, 1.0F,
						Animation.RELATIVE_TO_SELF, 1.0f);
			} else {
				mFloatWindowMenu.setPadding(175, 45, 75, 45);
				expandAnim = new ScaleAnimation(0.0f, 1.0f, 1.0F, 1.0f, 1.0F, 1.0F);
			}
			expandAnim.setDuration(300);
			// 设置一个 DecelerateInterpolator 对象.
			expandAnim.setInterpolator(new DecelerateInterpolator());
			// Keeps the menu at full scale after the 300 ms animation instead of snapping back.
			expandAnim.setFillAfter(true);
			expandAnim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			mFloatWindowMenu.setVisibility(View.VISIBLE);
			mFloatWindowMenu.startAnimation(expandAnim);
			mFWBImageView.clearAnimation();

			// Set as the animation starts, not when it ends, so a tap during the expansion already
			// closes it.
			isShowMenu = true;
		}
	}

	/** 菜单动画-->关闭 */
	private void amMenuToClose() {
		if (mFloatWindowMenu != null) {
			ScaleAnimation expandAnim = null;

			if (isRight) {
				mFloatWindowMenu.setPadding(75, 45, 175, 45);
				expandAnim = new ScaleAnimation(1.0f, 0.0f, 1.0F, 1.0f, Animation.RELATIVE_TO_SELF,
						1.0F, Animation.RELATIVE_TO_SELF, 1.0f);
			} else {
				mFloatWindowMenu.setPadding(175, 45, 75, 45);
				expandAnim = new ScaleAnimation(1.0f, 0.0f, 1.0F, 1.0f, 1.0F, 1.0F);
			}
			expandAnim.setDuration(300);
			// 设置一个 DecelerateInterpolator 对象.
			expandAnim.setInterpolator(new DecelerateInterpolator());
			// 动画执行完后是否停留在执行完的状态
			expandAnim.setFillAfter(true);
			expandAnim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// GONE is applied only after the shrink finishes, while isShowMenu was cleared
					// at the start; fillAfter holds the menu at zero width until then.
					mFloatWindowMenu.setVisibility(View.GONE);
				}
			});
			mFloatWindowMenu.startAnimation(expandAnim);
			mFWBImageView.clearAnimation();

			isShowMenu = false;
		}
	}

	/** 切换到内部 */
	private void amToSideInner() {
		if (mFWBFrameLayout != null) {
			RotateAnimation animation = null;
			if (isRight) {
				// Right side: turn −55° around the top-right corner. Left side: +55° around the
				// top-left corner. Both tip the button toward its edge, and fillAfter keeps the
				// tilt.
				animation = new RotateAnimation(0f, -55f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			} else {
				animation = new RotateAnimation(0f, 55f, Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f);
			}
			// 设置动画执行的时间
			animation.setDuration(300);
			// 动画执行完后是否停留在执行完的状态
			animation.setFillAfter(true);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isInner = true;
				}
			});
			mFWBFrameLayout.startAnimation(animation);
		}
	}
	
	/** 切换到外部 */
	private void amToSideOut() {
		// Runs the matching tilt from ±55° back to 0° around the same corners; isInner is cleared
		// only when it finishes.
		if (null != mFWBFrameLayout) {
			RotateAnimation animation = null;
			if (isRight) {
				animation = new RotateAnimation(-55f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			} else {
				animation = new RotateAnimation(55f, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			}
			// 设置动画执行的时间
			animation.setDuration(300);
			// 动画执行完后是否停留在执行完的状态
			animation.setFillAfter(true);
			animation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					isInner = false;
				}
			});
			mFWBFrameLayout.startAnimation(animation);
		}
	}

	/** 显示悬浮窗 */
	private void showFlaot() {
		// isShowFloat guards against adding the same views twice. The button is added after the
		// menu, so its window stacks above the menu. The menu starts hidden.
		if (mFWBFrameLayout != null && !isShowFloat) {
			mWindowManager.addView(mFloatWindowMenu, mFloatWindowMenuParam);
			mWindowManager.addView(mFloatWindowButton, mFloatWindowButtonParam);
			mFWBFrameLayout.setVisibility(View.VISIBLE);
			mFloatWindowMenu.setVisibility(View.GONE);

			isShowFloat = true;
			isInner = false;
		}
	}

	/** 隐藏悬浮窗 */
	private void hideFlaot() {
		// Removes both windows and clears isShowMenu, so the next showFlaot starts with the menu
		// closed.
		if (mFWBFrameLayout != null && isShowFloat) {
			mWindowManager.removeView(mFloatWindowButton);
			mWindowManager.removeView(mFloatWindowMenu);
			mFWBFrameLayout.setVisibility(View.GONE);
			mFloatWindowMenu.setVisibility(View.GONE);

			isShowFloat = false;
			isShowMenu = false;
		}
	}

	/** 显示悬浮窗 */
	public void show() {
		// canShow is set on the caller's thread, while the window work is posted to the main
		// looper, so show may be called from any thread. Each call also restarts the countdown.
		canShow = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showFlaot();
				startCountDown(mActivity);
			}
		});
	}

	/** 隐藏悬浮窗 */
	public void hide() {
		canShow = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				hideFlaot();
			}
		});
	}

	/**
	 * Relies on showFlaot's isShowFloat guard, so resuming while already shown adds nothing but
	 * still restarts the countdown.
	 */
	public void onResume() {
		if (canShow) {
			show();
		}
	}

	/**
	 * Hides the windows but leaves canShow set, so the next onResume brings them back; only hide
	 * clears it.
	 */
	public void onPause() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				hideFlaot();
			}
		});
	}

	/** 销毁悬浮窗 */
	public void onDestroy() {
		// Runs directly on the caller's thread rather than being posted. The menu window is
		// removed only while attached, and any failure from removeView is absorbed by the catch.
		try {
			if (mFloatWindowButton != null) {
				mWindowManager.removeView(mFloatWindowButton);
			}
			if (mFloatWindowMenu != null && mFloatWindowMenu.isAttachedToWindow()) {
				mWindowManager.removeView(mFloatWindowMenu);
			}
		} catch (Exception e) {

		}
	}

}
