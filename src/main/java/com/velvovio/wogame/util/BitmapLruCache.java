/*
 * Least-recently-used bitmap cache that weighs each entry by its pixel buffer, so the
 * constructor's capacity is a byte budget.
 */
package com.velvovio.wogame.util;

import android.graphics.Bitmap;

final class BitmapLruCache extends android.support.v4.util.LruCache {
	final ImageManager imageManager;
	BitmapLruCache(ImageManager im,int i) {
		super(i);this.imageManager = im;
	}

	// size of a cached bitmap in bytes
	@Override
	protected int sizeOf(Object key, Object value) {
		Bitmap b = (Bitmap)value;
		return b.getRowBytes() * b.getHeight();
	}
}
