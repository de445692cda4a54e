/*
 * Entry screen whose open button can be dragged: a drag up and to the left, held on a line toward
 * biasSign, vibrates and calls openFunctionClickHandler once per gesture. ACTION_DOWN stores the
 * button's start rectangle in centerSign; each move clamps the new position to the screen, rejects
 * moves that are not up-left, then derives top from left. Up or cancel resets the gesture counter
 * and, once refreshView has set simNull, snaps the button back. A plain click also opens unless
 * the top activity's name contains SecurityPasswordActivity.
 */
package com.talletia.retrieve.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talletia.retrieve.R;
import com.talletia.retrieve.iview.IRetrieveEntryView;
import com.talletia.retrieve.presenter.RetrieveEntryPresenter;
import com.talletia.retrieve.utils.LogHelper;
import com.talletia.retrieve.utils.ToastHelper;

import java.util.List;
import java.util.Locale;

public class RetrieveEntryActivity extends Activity implements IRetrieveEntryView {
	private Button btnOpen;
	/**
	 * Pixels that the dragged right and bottom edges must move past their start values before a
	 * move is accepted.
	 */
	private int minSize = 20;
	/**
	 * Counts accepted moves in the current gesture; 1 means no move accepted yet, and up or cancel
	 * resets it.
	 */
	public int dragStep = 1;
	private DisplayMetrics dm;
	private int screenWidth;
	private int screenHeight;
	private int lastX;
	private int lastY;
	/**
	 * Corner chosen by screen size; with centerSign it fixes the slope of the drag line.
	 */
	private Sign biasSign;
	/**
	 * Start rectangle of the button; null until the first ACTION_DOWN.
	 */
	private Sign centerSign;
	private Context mContext;
	private RetrieveEntryPresenter mPresenter;

	/**
	 * Set only by refreshView and never cleared, so from then on every release snaps the button
	 * back.
	 */
	private boolean simNull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_entry);
		mContext = this;
		mPresenter = new RetrieveEntryPresenter();
		mPresenter.setContext(mContext);
		mPresenter.setView(this);
		mPresenter.checkActivation();
		setDrag();
		setEngImage();
		mPresenter.init();
	}

	private void setDrag() {
		btnOpen = (Button) findViewById(R.id.btn_open);
		btnOpen.setOnTouchListener(touchListener);
		dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// The lowest 50 pixels are kept off-limits, so the button's bottom is clamped to display
		// height minus 50.
		screenHeight = dm.heightPixels - 50;
		// Only these two exact resolutions get their own corner; every other size, including
		// rotated ones, uses the last.
		if (dm.widthPixels == 240 && dm.heightPixels == 320) {
			biasSign = new Sign(15, 70, 67, 121);
		} else if (dm.widthPixels == 480 && dm.heightPixels == 800) {
			biasSign = new Sign(70, 150, 67, 121);
		} else {
			biasSign = new Sign(70, 210, 175, 315);
		}
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (view.getId() == R.id.btn_open) {
					onDownTouch(view, event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				onMoveTouch(view, event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragStep = 1;
				if (simNull) {
					refreshView();
				}
				break;

			default:
				break;
			}
			// Returning false leaves the event to the button itself, so a tap still produces the
			// click that reaches clickController.
			return false;
		}
	};

	public void onMoveTouch(View view, MotionEvent event) {
		// lastX and lastY are updated only after an accepted move, so a rejected move's offset
		// carries into the next delta.
		int dx = (int) event.getRawX() - lastX;
		int dy = (int) event.getRawY() - lastY;
		int left = view.getLeft() + dx;
		int top = view.getTop() + dy;
		int right = view.getRight() + dx;
		int bottom = view.getBottom() + dy;
		LogHelper.i("left=" + left + "right=" + right + "top=" + top + "bottom=" + bottom);
		// Each clamp shifts the opposite edge too, so width and height are preserved.
		if (left < 0) {
			left = 0;
			right = left + view.getWidth();
		}
		if (right > screenWidth) {
			right = screenWidth;
			left = right - view.getWidth();
		}
		if (top < 0) {
			top = 0;
			bottom = top + view.getHeight();
		}
		if (bottom > screenHeight) {
			bottom = screenHeight;
			top = bottom - view.getHeight();
		}
		// Only react when dragged up and to the left, away from the start position
		if (left - centerSign.getLeft() >= 0 || top - centerSign.getTop() >= 0
				|| Math.abs(right - centerSign.getRight()) <= minSize
				|| Math.abs(bottom - centerSign.getBottom()) <= minSize) {
			return;
		}
		// Keep the button on the line from the start position towards biasSign
		top = (centerSign.getTop() - Math.abs(centerSign.getTop() - biasSign.getTop())
				* Math.abs(Math.abs(left - centerSign.getLeft())) / Math.abs(biasSign.getLeft() - centerSign.getLeft()));
		bottom = top + view.getHeight();
		view.layout(left, top, right, bottom);
		lastX = (int) event.getRawX();
		lastY = (int) event.getRawY();
		// Vibration and the open handler fire on the first accepted move only; later moves just
		// reposition the button.
		if (dragStep == 1) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(50);
			LogHelper.i("not click");
			mPresenter.openFunctionClickHandler();
		}
		dragStep++;
	}

	public void onDownTouch(View view, MotionEvent event) {
		LogHelper.i("onDownTouch");
		// lastX and lastY are set just before, so dx and dy are always zero and centerSign equals
		// the button's current bounds.
		lastX = (int) event.getRawX();
		lastY = (int) event.getRawY();
		int dx = (int) event.getRawX() - lastX;
		int dy = (int) event.getRawY() - lastY;
		int centerleft = view.getLeft() + dx;
		int centertop = view.getTop() + dy;
		int centerright = view.getRight() + dx;
		int centerbottom = view.getBottom() + dy;
		centerSign = new Sign();
		centerSign.setLeft(centerleft);
		centerSign.setTop(centertop);
		centerSign.setRight(centerright);
		centerSign.setBottom(centerbottom);
	}

	private void setEngImage() {
		String systemLanguage = Locale.getDefault().getLanguage();
		// Compares the language code only, so every English locale gets the English background.
		if (systemLanguage.equals("en")) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.ll_entry);
			Drawable mDrawable = getResources().getDrawable(R.drawable.bg2_en);
			ll.setBackgroundDrawable(mDrawable);
		}
	}

	public void clickController(View view) {
		switch (view.getId()) {
		case R.id.btn_open:
			// getActivity asks the system for the foreground activity, and the click is dropped
			// when its name contains SecurityPasswordActivity.
			if (getActivity().toString().contains("SecurityPasswordActivity")) {
				break;
			}
			LogHelper.i("click");
			mPresenter.openFunctionClickHandler();
			break;
		case R.id.btn_remote:
			mPresenter.remoteControlClickHandler();
			break;
		default:
			break;
		}
	}

	@Override
	public void showToast(String toast) {
		ToastHelper.toastShow(this, toast);

	}

	@Override
	protected void onResume() {
		// Returns the button to its start rectangle, undoing any layout() offset from a drag;
		// skipped before the first touch, while centerSign is null.
		if (null != centerSign) {
			btnOpen.layout(centerSign.getLeft(), centerSign.getTop(), centerSign.getRight(), centerSign.getBottom());
		}
		super.onResume();
	}

	/**
	 * Mutable holder for the four edges of a rectangle in pixels.
	 */
	private static class Sign {
		private int left;
		private int top;
		private int right;
		private int bottom;

		public Sign() {
		}

		public Sign(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public int getLeft() {
			return left;
		}

		public void setLeft(int left) {
			this.left = left;
		}

		public int getRight() {
			return right;
		}

		public void setRight(int right) {
			this.right = right;
		}

		public int getTop() {
			return top;
		}

		public void setTop(int top) {
			this.top = top;
		}

		public int getBottom() {
			return bottom;
		}

		public void setBottom(int bottom) {
			this.bottom = bottom;
		}

	}

	/**
	 * Requests up to two running tasks and returns the first one's top activity; a
	 * SecurityException is logged and null is returned.
	 */
	public ComponentName getActivity() {
		ComponentName componentInfo = null;
		try {
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(2);
			componentInfo = runningTaskInfos.get(0).topActivity;
			LogHelper.i("TOP___ACTIVITY === " + componentInfo);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return componentInfo;
	}

	@Override
	public void refreshView() {
		simNull = true;
		btnOpen.layout(centerSign.getLeft(), centerSign.getTop(), centerSign.getRight(), centerSign.getBottom());
		LogHelper.v("left=" + centerSign.getLeft() + "right=" + centerSign.getRight()
				+ "top=" + centerSign.getTop() + "bottom=" + centerSign.getBottom());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		btnOpen = null;
		mPresenter.clearQuit();
	}
}
