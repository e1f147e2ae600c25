/*
 * Shows the head of a lucky bag queue as a tappable bar with a bag count and a countdown, and
 * passes animations on to a ValnoToAnimView. The view builds its own ValnoToController with itself
 * as the ValnoToDisplay, and bags enter it through updateBag, handleBag and setBags. refresh reads
 * the current bag and the count from the controller and updates the bar. setAnimLayout shares the
 * same controller with the animation view. release stops the timer, the animation view and the
 * controller.
 */
package com.draviria.m.luckyview;

import app.base.ImagePresenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.videocall.TimeFormatter;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.ValnoTo;
import com.app.svga.SVGAImageView;
import com.draviria.m.valnoto.R;

import listener.NormalClickListener;

import valnoto.ValnoToController;
import valnoto.ValnoToDisplay;

import java.util.List;

/**
 * Lucky Bag Tag View - shows the current lucky bag, the number of bags and a countdown
 */
public class ValnoToTagView extends RelativeLayout implements ValnoToDisplay {

	public SVGAImageView svgaBag;
	public AnsenTextView tvLuckyNum;
	public AnsenTextView tvDescription;

	public ValnoToAnimView animView;
	public ValnoToTagCallback callback;

	public ValnoToController controller;
	public CountDownTimer countDownTimer;
	public ImagePresenter imageLoader = new ImagePresenter(-1);

	public ValnoToTagView(Context context) {
		this(context, null);
	}

	public ValnoToTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The controller is created once, before inflation; after release it is null and every
		// entry point returns early.
		controller = new ValnoToController(this);
		initView(context);
	}

	public final void initView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.layout_lucky_bag_view, this, true);

		tvLuckyNum = rootView.findViewById(R.id.tv_lucky_num);
		tvDescription = rootView.findViewById(R.id.tv_lucky_description);
		svgaBag = rootView.findViewById(R.id.svga_bag);

		rootView.setOnClickListener(clickListener);
	}

	/**
	 * Update bag; bags with status 0 or 5 are ignored
	 */
	public synchronized void updateBag(ValnoTo bag) {
		if (bag == null)
			return;
		if (bag.getStatus() == 0
				|| bag.getStatus() == 5)
			return;
		if (controller != null) {
			controller.update(bag);
		}
	}

	/**
	 * Refresh UI display
	 */
	@Override
	public synchronized void refresh(boolean animate) {
		if (controller == null)
			return;

		ValnoTo current = controller.getCurrentBag();

		// Check if should show
		if (current == null || controller.getCount() < 1) {
			// An empty queue hides the bar and also clears the controller and cancels the timer,
			// so no countdown outlives its bag.
			setVisibility(GONE);
			controller.clear();
			cancelCountDown();
			return;
		}

		setVisibility(VISIBLE);

		// Update count
		if (tvLuckyNum != null) {
			tvLuckyNum.setVisibility(VISIBLE);
			// Counts above 99 show as "99+": 150 shows "99+", and 42 shows "42".
			tvLuckyNum.setText(formatCount(controller.getCount()));
		}

		// With several bags, an animated refresh only updates the count
		if (animate && controller.getCount() > 1)
			return;

		// Update display and countdown
		if (current.getRob_at() == 0) {
			// A rob_at of 0 means no countdown, so any running timer is stopped and the active
			// state shows at once.
			cancelCountDown();
			tvDescription.setText(current.getDescription());
			if (svgaBag != null) {
				imageLoader.loadImageWithPlaceholder(current.getActive_icon_url(), svgaBag, -1);
			}
		} else {
			if (svgaBag != null) {
				imageLoader.loadImageWithPlaceholder(current.getIcon_url(), svgaBag, -1);
			}
			// A nonzero rob_at shows the inactive icon first; the active icon comes when the timer
			// ends, or at once if rob_at is not after current_at.
			startCountDown(current);
		}
	}

	/**
	 * Handle a new bag
	 */
	public synchronized void handleBag(ValnoTo bag) {
		if (bag == null)
			return;
		// A bag flagged to play an animation is not inserted and only goes to playAnimation; an
		// unflagged bag is inserted, and is also animated when its rob_at is 0.
		if (!bag.isPlayAnimation() && controller != null) {
			controller.insert(bag);
		}
		if (bag.isPlayAnimation() || bag.getRob_at() == 0) {
			if (controller != null)
				controller.playAnimation(bag);
		}
	}

	/**
	 * Set list of bags
	 */
	public void setBags(List<ValnoTo> list) {
		if (controller == null)
			return;
		// Clearing first makes the list replace the queue; only the empty branch calls refresh
		// itself.
		controller.clear();
		if (list == null || list.isEmpty()) {
			refresh(false);
			return;
		}
		controller.addAll(list);
	}

	public void release() {
		cancelCountDown();
		if (animView != null) {
			animView.release();
		}
		if (controller != null) {
			// Setting the controller to null afterwards makes the timer, click and refresh paths
			// return early.
			controller.clear();
			controller.release();
			controller = null;
		}
	}

	/**
	 * Set animation view
	 */
	public void setAnimLayout(ValnoToAnimView animLayout) {
		this.animView = animLayout;
		if (animLayout != null) {
			// Passing this bar's controller means the animation view's finish callback drives the
			// same queue.
			animLayout.setController(controller);
		}
	}

	public void setCallBack(ValnoToTagCallback callBack) {
		this.callback = callBack;
	}

	// ValnoToDisplay interface implementation
	@Override
	public void showAnimation(ValnoTo bag) {
		if (animView != null) {
			animView.show(bag);
		}
	}

	public final void startCountDown(ValnoTo bag) {
		cancelCountDown();

		long currentTime = bag.getCurrent_at();
		long robTime = bag.getRob_at();
		// The times are in seconds: current_at 1000 and rob_at 1030 give 30, so the timer runs
		// 30000 ms and ticks every 1000 ms.
		long countdown = robTime - currentTime;

		if (countdown <= 0) {
			if (tvDescription != null) {
				tvDescription.setText(bag.getDescription());
			}
			if (svgaBag != null) {
				imageLoader.loadImageWithPlaceholder(bag.getActive_icon_url(), svgaBag, -1);
			}
			return;
		}

		countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (tvDescription != null) {
					// Integer division rounds down, so 29500 ms left shows as 29 seconds.
					long seconds = millisUntilFinished / 1000;
					String time = TimeFormatter.formatTime(seconds < 1 ? 0 : seconds);
					tvDescription.setText(time);
				}
			}

			@Override
			public void onFinish() {
				if (controller == null)
					return;

				// The bag is read again when the timer ends, so it is the controller's head bag at
				// that moment, which is not necessarily the bag the timer started for; the
				// callback runs before the bar switches to the active state.
				ValnoTo current = controller.getCurrentBag();
				if (callback != null) {
					callback.onCountdownFinished(current);
				}
				if (tvDescription != null) {
					tvDescription.setText(current.getDescription());
				}
				if (svgaBag != null) {
					imageLoader.loadImageWithPlaceholder(current.getActive_icon_url(), svgaBag, -1);
				}
			}
		}.start();
	}

	public final void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	public final String formatCount(int count) {
		return count > 99 ? "99+" : String.valueOf(count);
	}

	// Click listener
	public NormalClickListener clickListener = new NormalClickListener() {
		@Override
		public void onNormalClick(View v) {
			// A click is ignored unless a callback, a controller and a current bag are all
			// present.
			if (callback == null || controller == null)
				return;
			ValnoTo bag = controller.getCurrentBag();
			if (bag == null)
				return;
			callback.onBagClick(bag);
		}
	};

	/**
	 * Callback for bag events
	 */
	public interface ValnoToTagCallback {
		/** The bag's countdown ended and it leaves the bar (some pages call this onBagRemoved). */
		default void onCountdownFinished(ValnoTo valnoTo) {
			// The default forwards to onBagRemoved, so implementers may override either one; only
			// onBagClick must be implemented.
			onBagRemoved(valnoTo);
		}

		default void onBagRemoved(ValnoTo valnoTo) {
		}

		void onBagClick(ValnoTo valnoTo);
	}
}
