/*
 * A TextureView that sizes itself to keep the video's aspect ratio inside its measure specs,
 * reading the video size the player sets. It swaps the width and height specs when it is rotated
 * by 90 or 270 degrees.
 */
package com.calvelin.gallery.android.widgets.player

import android.content.Context
import android.view.TextureView

class SupportTextureView(context: Context) : TextureView(context) {

	var videoWidth = 0
	var videoHeight = 0

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		val modeWidthMeasureSpec: Int
		val modeHeightMeasureSpec: Int
		val degree = rotation
		// At 90 or 270 degrees the view's own width lies along the parent's height, so the specs
		// are swapped before fitting.
		if (degree == 90f || degree == 270f) {
			modeWidthMeasureSpec = heightMeasureSpec
			modeHeightMeasureSpec = widthMeasureSpec
		} else {
			modeWidthMeasureSpec = widthMeasureSpec
			modeHeightMeasureSpec = heightMeasureSpec
		}
		var width = getDefaultSize(videoWidth, modeWidthMeasureSpec)
		var height = getDefaultSize(videoHeight, modeHeightMeasureSpec)
		// Until both video sizes are known, the default size from the specs is used unchanged.
		if (videoWidth > 0 && videoHeight > 0) {
			val widthMode = MeasureSpec.getMode(modeWidthMeasureSpec)
			width = MeasureSpec.getSize(modeWidthMeasureSpec)
			val heightMode = MeasureSpec.getMode(modeHeightMeasureSpec)
			height = MeasureSpec.getSize(modeHeightMeasureSpec)
			if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
				// The side that would overflow is shrunk. For example, a 1920x1080 video in an
				// exact 1000x1000 space gives 1,920,000 > 1,080,000, so height = 1000*1080/1920 =
				// 562.
				if (videoWidth * height < width * videoHeight) {
					width = height * videoWidth / videoHeight
				} else if (videoWidth * height > width * videoHeight) {
					height = width * videoHeight / videoWidth
				}
			} else if (widthMode == MeasureSpec.EXACTLY) {
				val specHeight = videoHeight * width / videoWidth
				if (heightMode == MeasureSpec.AT_MOST && specHeight > height) {
					width = height * videoWidth / videoHeight
				} else {
					height = specHeight
				}
			} else if (heightMode == MeasureSpec.EXACTLY) {
				val specWidth = videoWidth * height / videoHeight
				if (widthMode == MeasureSpec.AT_MOST && specWidth > width) {
					height = width * videoHeight / videoWidth
				} else {
					width = specWidth
				}
			} else {
				val specHeight = videoHeight
				var specWidth = videoWidth
				// With neither side exact, the natural video size is used, scaled down first to an
				// AT_MOST height and then to an AT_MOST width.
				if (heightMode == MeasureSpec.AT_MOST && videoHeight > height) {
					specWidth = videoWidth * height / specHeight
				} else {
					height = specHeight
				}
				if (widthMode == MeasureSpec.AT_MOST && specWidth > width) {
					height = specHeight * width / videoWidth
				} else {
					width = specWidth
				}
			}
		}
		setMeasuredDimension(width, height)
	}

	/**
	 * The layout is requested only on a real change, because onMeasure reads the rotation.
	 */
	override fun setRotation(rotation: Float) {
		if (getRotation() != rotation) {
			super.setRotation(rotation)
			requestLayout()
		}
	}
}
