/*
 * Runs on the looper of the thread that built ImageManager and finishes each load. It pairs the
 * result with the oldest entry in loadQueue and draws the bitmap when the view's tag still names
 * the task's URL.
 */
package com.velvovio.wogame.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
	final ImageManager imageManager;

	ResultHandler(ImageManager im) {
		super();
		this.imageManager = im;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message != null) {
			switch (message.what) {
			case 2: // a load finished on the loader thread
				// remove() throws on an empty queue, so each what-2 message must match a task that
				// processQueue recorded.
				ImageTask task = (ImageTask) this.imageManager.loadQueue
						.remove();
				if (task != null) {
					if (task.imageView != null && task.imageView.getTag() != null) {
						if (task.url != null) {
							if (message.obj instanceof Bitmap) {
								if (message.obj != null) {
									Bitmap bmp = (Bitmap) message.obj;
									if (task.url.equals((String) task.imageView.getTag())) {
										ImageManager.showBitmap(task.imageView, bmp,
												this.imageManager.crossFade,
												task.width, task.height);
										this.imageManager.crossFade = false;
									}
								}
							}
						}
					}
				}
				break;
			}
		}
		// Any message frees the manager and sends the next waiting task.
		this.imageManager.idle = true;
		if (this.imageManager.loaderHandler != null) {
			this.imageManager.processQueue();
		}
	}

}
