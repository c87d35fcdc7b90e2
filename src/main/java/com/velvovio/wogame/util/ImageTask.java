package com.velvovio.wogame.util;

import android.widget.ImageView;

/**
 * One image load request: the view, the URL it is bound to and the target size.
 */
final class ImageTask {
	final ImageView imageView;
	final String url;
	final int width;
	final int height;
	boolean useDiskCache = true;

	ImageTask(ImageManager im, ImageView imageView, String url, String filePath, int resId, int width, int height) {
		this.imageView = imageView;
		this.url = url;
		this.width = width;
		this.height = height;
	}

	ImageTask(ImageManager im, ImageView imageView, String url, String filePath, int resId, int width, int height, boolean transition) {
		this(im, imageView, url, filePath, resId, width, height);
	}
}
