/*
 * Plays one SVGA animation for a bag on request and reports when it ends to a shared
 * ValnoToController. show marks the view visible and loads the bag's SVGA URL, and the animation
 * plays a single loop. When it finishes, the callback tells the controller, hides the view and
 * asks the controller for the next animation. release detaches the controller and stops playback.
 */
package com.draviria.m.luckyview;

import svgacallback.SvgaCallbacks;
import svgacallback.SvgaCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.model.protocol.bean.ValnoTo;
import com.app.svga.SVGAImageView;
import com.draviria.m.valnoto.R;

import valnoto.ValnoToController;

/**
 * Lucky Bag Animation View - plays a lucky bag's SVGA animation once
 */
public class ValnoToAnimView extends RelativeLayout {

	public SVGAImageView svgaImageView;
	public ValnoToController controller;

	public ValnoToAnimView(Context context) {
		this(context, null);
	}

	public ValnoToAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public final void initView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.layout_lucky_bag_anim_view, this, true);

		svgaImageView = rootView.findViewById(R.id.svga);
		// A single loop makes onFinished fire after one play, which is what hides the view and
		// moves on to the next animation.
		svgaImageView.setLoops(1);
		svgaImageView.setCallback(svgaCallback);
	}

	/**
	 * Set controller for state management
	 */
	public void setController(ValnoToController controller) {
		this.controller = controller;
	}

	public void show(ValnoTo bag) {
		if (svgaImageView == null)
			return;
		// Visibility doubles as a busy flag, so a bag that arrives during playback is dropped
		// here, not queued.
		if (svgaImageView.getVisibility() == VISIBLE)
			return;

		svgaImageView.setVisibility(VISIBLE);
		svgaImageView.setTag(bag);
		svgaImageView.loadSourceAttribute(bag.getSvga_url());
	}

	public void release() {
		controller = null;
		if (svgaImageView != null) {
			svgaImageView.stopAnimation();
			svgaImageView = null;
		}
	}

	// SVGA callback
	public SvgaCallback svgaCallback = new SvgaCallback() {
		@Override
		public void onFinished() {

			// With no controller, before setController or after release, the view stays visible,
			// so later show calls return early.
			if (controller == null)
				return;

			controller.onAnimationFinished();

			if (svgaImageView != null) {
				// Hiding before playNext lets any show that playNext triggers pass the visibility
				// check above.
				svgaImageView.setVisibility(GONE);
			}

			controller.playNext();
		}

		@Override
		public void onStep(int frame, double percentage) {
			SvgaCallbacks.onStep(this, frame, percentage);
		}

		@Override
		public void onRepeat() {
			SvgaCallbacks.onRepeat(this);
		}

		@Override
		public void onPause() {
			SvgaCallbacks.onPause(this);
		}
	};
}
