package com.ebay.app.common.utils;

import android.view.animation.Interpolator;

/**
 * Adjusts an interpolated Value Range so that it is mapped to a particular section of
 * the Interpolator. 
 */
public class RangedInterpolator implements Interpolator {
	float startPercent;
	float endPercent;
	
	float startValue;
	float endValue;

	/**
	 * This class can contain a base interpolator value, that is normally mapped to the 0.0-1.0 range
	 * but is then applied to the subrange if this is being used. In all cases, last stage must be an
	 * interpolator that returns 0.0-1.0 for all inputs ranges.
	 */
	Interpolator baseInterpolator;

	/**
	 * With no base interpolator the mapping is linear.
	 */
	public RangedInterpolator(float startPercent, float endPercent, float startValue, float endValue) {
		this(startPercent, endPercent, startValue, endValue, null);
	}

	public RangedInterpolator(float startPercent, float endPercent, float startValue, float endValue,
			Interpolator interpolator) {
		// Equal percents would make the normalising divisor zero.
		if (startPercent >= endPercent) {
			throw new IllegalArgumentException("startPercent cannot be greater than or equal to endPercent");
		}
		this.startPercent = startPercent;
		this.endPercent = endPercent;
		this.startValue = startValue;
		this.endValue = endValue;

		if (interpolator == null) {
			baseInterpolator = new IdentityInterpolator();
		} else {
			baseInterpolator = interpolator;
		}
	}


	public RangedInterpolator setEndPercent(float endPercent) {
		this.endPercent = endPercent;
		return this;
	}

	public RangedInterpolator setEndValue(float endValue) {
		this.endValue = endValue;
		return this;
	}

	public RangedInterpolator setStartPercent(float startPercent) {
		this.startPercent = startPercent;
		return this;
	}

	public RangedInterpolator setStartValue(float startValue) {
		this.startValue = startValue;
		return this;
	}

	public float getStartPercent() {
		return startPercent;
	}

	@Override
	public float getInterpolation(float input) {
		// if the input begins before the offset, then just send back the start value.
		if (input <= startPercent) {
			return startValue;
		}

		// if the input is after the offset, then just send back the end value.
		if (input >= endPercent) {
			return endValue;
		}

		// otherwise the interpolator is within the range, so normalise it first within the range 0.0-1.0
		// then feed it through the given interpolator.

		final float normalisedInput; 

		// Rising range example: percents 0.2 to 0.6, values 10 to 30, input 0.3 gives normalised
		// 0.25 and value 15.
		if (startValue < endValue) {
			normalisedInput = (input - startPercent) / (endPercent - startPercent);
		} else {
			// A falling or flat range feeds 1 minus the progress to the base and builds up from
			// endValue. Example: percents 0.2 to 0.6, values 30 to 10, input 0.3 gives 0.75 and 10
			// + 20 × 0.75 = 25.
			normalisedInput = (input - endPercent) / (startPercent - endPercent);
		}

		// then simply convert the percent into the range defined and apply
		float calculatedValue;
		if (startValue < endValue) {
			calculatedValue = startValue + (endValue - startValue) *
					baseInterpolator.getInterpolation(normalisedInput);
		} else {
			calculatedValue = endValue + (startValue - endValue) *
					baseInterpolator.getInterpolation(normalisedInput);
		}

		return calculatedValue;
	}

	/**
	 * Used when no base interpolator is given.
	 */
	class IdentityInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float input) {
			return input;
		}
	}
}
