/*
 * Runs on the image_loader thread and turns one ImageTask at a time into a bitmap. It asks the
 * disk cache first, otherwise downloads and decodes with downsampling and optional thumbnail
 * cropping, then stores the result in the caches. It always answers with a what-2 message to the
 * manager's ResultHandler, bitmap or null, so the queue can advance.
 */
package com.velvovio.wogame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LoaderHandler extends Handler {
	final ImageManager imageManager;
	public LoaderHandler(ImageManager im,Looper looper) {
		super(looper);
		this.imageManager = im;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message != null) {
			Bitmap bitmap = null;
			switch (message.what) {
			case 1: // load request for an ImageTask
				if (message.obj != null) {
					if (message.obj instanceof ImageTask) {
						ImageTask task = (ImageTask) message.obj;
						String filepath = task.url;
						// A null url sends a null result, so the manager can advance the queue.
						if (filepath == null) {
							if (this.imageManager.resultHandler != null)
								this.imageManager.resultHandler.sendMessage(
										this.imageManager.resultHandler.obtainMessage(2, null));
							return;
						}
						if (task.useDiskCache) {
							// Disk lookup uses url + width + height when a size is set, matching
							// the puts below.
							bitmap = (Bitmap) this.imageManager.diskCache.get(
									task.width != 0 && task.height != 0
											? filepath + task.width + task.height : filepath);
						}
						if (bitmap != null) {
							if (task.width != 0 && task.height != 0) {
								// A landscape bitmap for a portrait target is rotated before
								// caching, so showBitmap's same check later finds a portrait
								// bitmap and does not rotate it twice.
								if (bitmap.getWidth() > bitmap.getHeight()
										&& task.width < task.height) {
									Matrix mat = new Matrix();
									mat.postRotate(90);
									Bitmap rebitmap = Bitmap.createBitmap(
											bitmap, 0, 0, bitmap.getWidth(),
											bitmap.getHeight(), mat, true);
									// createBitmap can return the same object, so the source is
									// recycled only when a new one was made.
									if (bitmap != rebitmap) {
										bitmap.recycle();
										bitmap = rebitmap;
									}
								}
								// Put only when absent, so an entry already in memory is kept.
								if ((Bitmap) this.imageManager.memoryCache
										.get(filepath + task.width + task.height) == null) {
									this.imageManager.memoryCache.put(
											filepath + task.width + task.height, bitmap);
								}
							} else {
								if ((Bitmap) this.imageManager.memoryCache.get(filepath) == null) {
									this.imageManager.memoryCache.put(filepath, bitmap);
								}
							}
						} else {
							try {
								byte[] img = ImageManager.downloadBytes(filepath);
								if (img != null) {
									BitmapFactory.Options o1 = new BitmapFactory.Options();
									o1.inSampleSize = 1;
									o1.inJustDecodeBounds = true;
									BitmapFactory.decodeByteArray(img, 0, img.length,o1);
									// At 4 bytes per pixel, above 4,800,000 bytes decodes at a
									// quarter per side and above 1,200,000 at half: 1280x960 is
									// 4,915,200 bytes and decodes at 320x240.
									int byteSize = o1.outHeight * o1.outWidth
											* 4;
									if (byteSize > 1200000 * 4)
										o1.inSampleSize = 4;
									else if (byteSize > 1200000)
										o1.inSampleSize = 2;
									o1.inJustDecodeBounds = false;
									bitmap = BitmapFactory.decodeByteArray(img,
											0, img.length, o1);
									if (task.width != 0 && task.height != 0) {
										// extractThumbnail scales and center-crops to exactly
										// width by height and recycles the decoded input.
										bitmap = ThumbnailUtils
												.extractThumbnail(bitmap,
														task.width, task.height,
														ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
									}
									if (bitmap != null && filepath != null) {
										if (task.width != 0 && task.height != 0) {
											if (task.useDiskCache) {
												this.imageManager.diskCache.put(
														filepath + task.width + task.height, bitmap);
											}
											this.imageManager.memoryCache.put(
													filepath + task.width + task.height, bitmap);
										} else {
											if (task.useDiskCache) {
												this.imageManager.diskCache.put(
														filepath, bitmap);
											}
											this.imageManager.memoryCache.put(
													filepath, bitmap);
										}
										this.imageManager.crossFade = true;
									}
								}
							} catch (OutOfMemoryError e) {e.printStackTrace();}
						}
					}
				}
				// Sent even when loading failed or the message held no task, because
				// ResultHandler's reply is what frees the manager for the next task.
				if (this.imageManager.resultHandler != null) {
					Message msg = this.imageManager.resultHandler.obtainMessage(
							2, bitmap);
					this.imageManager.resultHandler.sendMessage(msg);
				}
				break;
			case 3: // stop the loader thread
				// quit ends the loader thread's loop, and messages still queued are dropped.
				Looper.myLooper().quit();
				break;
			}
		}
	}

}
