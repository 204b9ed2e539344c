package com.alvetra.youtubeoffline;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Grows the view's height from nothing to its laid-out height over the duration. */
public class ExpandAnimation extends Animation {
	private final View view;

	public ExpandAnimation(View view, int duration) {
		this.view = view;
		setDuration(duration);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		view.setScaleY(interpolatedTime);
	}
}
