/*
 * Loads images into ImageViews from app resources, files and URLs, backed by a byte-sized memory
 * cache and a disk cache. URL requests become tasks on a stack, so the newest request is served
 * first. processQueue sends one task at a time to a LoaderHandler on a background "image_loader"
 * thread and records it in loadQueue. The loader reads the disk cache or downloads, fills the
 * caches and posts the bitmap to ResultHandler, which draws it only if the view's tag still holds
 * that task's URL, then marks the manager idle and sends the next task.
 */
package com.velvovio.wogame.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.velvovio.wogame.WoGameApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public final class ImageManager {
	public android.support.v4.util.LruCache memoryCache;
	public ImageCache diskCache;
	/**
	 * Waiting tasks. It is a stack, so the most recently queued task loads first, and queueImage
	 * keeps at most one task per ImageView.
	 */
	private Stack pendingTasks = new Stack();
	/**
	 * FIFO of tasks sent to the loader. ResultHandler removes the head for each result message, so
	 * its entries must pair one-to-one with those messages.
	 */
	Queue loadQueue = new LinkedList();
	/**
	 * Created lazily by processQueue on first use and null until then.
	 */
	Handler loaderHandler;
	/**
	 * True when no task is in flight. processQueue clears it when it sends a task and
	 * ResultHandler sets it again, so one task loads at a time.
	 */
	boolean idle = true;
	/**
	 * Set by the loader after a fresh download and cleared by ResultHandler after it draws a
	 * bitmap, so a bitmap drawn right after a download fades in while later disk-cache hits appear
	 * at once.
	 */
	boolean crossFade = true;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the instance; from() requires that to be the UI thread.
	 */
	Handler resultHandler = new ResultHandler(this);
	private static ImageManager instance;
	/**
	 * Set by from() and read by urlToFilePath and downloadBytes, so from() must have run before
	 * those are used.
	 */
	private static WoGameApplication app;
	private ImageManager(Context context) {
		int poolSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// The memory class in megabytes, capped at 32, with an eighth of it taken as bytes: 64
		// becomes 32 and gives 4,194,304 bytes, while 24 gives 3,145,728.
		poolSize = (poolSize > 32 ? 32 : poolSize) * 1024 * 1024 / 8;
		memoryCache = new BitmapLruCache(this,poolSize);
		// The disk cache is opened on a thumbnails directory with a size argument of 20,971,520
		// bytes (20 MiB).
		diskCache =	ImageCache.openCache(context, ImageCache.getDiskCacheDir(context, "thumbnails"),1024 * 1024 * 20);
	}

	/**
	 * Starts the loader thread when needed and hands it the next pending task.
	 */
	final void processQueue() {
		if (loaderHandler == null) {
			HandlerThread thread = new HandlerThread("image_loader");
			thread.start();
			// Raising the priority is best effort: a failure is printed and the thread keeps
			// running at its default priority.
			try {
				thread.setPriority(Thread.MAX_PRIORITY);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			loaderHandler = new LoaderHandler(this, thread.getLooper());
		}
		// Does nothing while a task is in flight; ResultHandler calls back here after each result.
		if (idle && this.pendingTasks.size() > 0) {
			ImageTask t = (ImageTask) this.pendingTasks.pop();
			Message msg = loaderHandler.obtainMessage(1, t);
			loaderHandler.sendMessage(msg);
			idle = false;
			loadQueue.add(t);
		}
	}

	/**
	 * displayResoureImage set image from resource
	 * 
	 * @param imageView
	 * @param resId
	 * @see ImageManager#from(Context)
	 */
	public final void displayResoureImage(ImageView imageView, int resId) {
		if (imageView != null && resId >= 0) {
			// Only fills a view that has no background. The bitmap is cached under "IMGRESID" plus
			// the id, so id 2130837504 gives the key "IMGRESID2130837504".
			if (imageView.getBackground() == null) {
				Bitmap resBitmap = (Bitmap) memoryCache.get("IMGRESID" + resId);
				if (resBitmap == null) {
					try {
						// Decoded with bounds-based downsampling and the API-level color config
						// from resourceDecodeOptions.
						resBitmap = BitmapFactory.decodeResource(
								imageView.getResources(), resId,
								resourceDecodeOptions(imageView,resId));
						if (resBitmap != null) {
							memoryCache.put("IMGRESID" + resId,resBitmap);
						}
					} catch (OutOfMemoryError e) {
						// Out of memory during decoding is printed and swallowed; the reread below
						// then finds nothing and the view is left as it was.
						e.printStackTrace();
					}
				}
				// Rereading the cache, rather than using the decoded local, shows only what the
				// cache actually holds.
				resBitmap = (Bitmap) memoryCache.get("IMGRESID" + resId);
				if (resBitmap != null) {
					imageView.setImageBitmap(resBitmap);
				}
			}
		}
	}

	/**
	 * displayResoureImageBitmap get bitmap from resource
	 * 
	 * @param imageView
	 * @param resId
	 * 
	 * @return Bitmap
	 * @see ImageManager#from(Context)
	 */
	public final Bitmap displayResoureImageBitmap(ImageView imageView, int resId) {
		// Same lookup as displayResoureImage, but it ignores the view's background and only
		// returns the bitmap; the view is used for its Resources. A null view, a negative id or a
		// failed decode returns null.
		if (imageView != null && resId >= 0) {
			Bitmap resBitmap = (Bitmap) memoryCache.get("IMGRESID" + resId);
			if (resBitmap == null) {
				try {
					resBitmap = BitmapFactory
							.decodeResource(imageView.getResources(), resId,
									resourceDecodeOptions(imageView,resId));
					if (resBitmap != null) {
						memoryCache.put("IMGRESID" + resId,resBitmap);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			resBitmap = (Bitmap) memoryCache.get("IMGRESID" + resId);
			return resBitmap;
		}
		return null;
	}

	/**
	 * displayImage set image from URL
	 * 
	 * @param imageView
	 * @param url
	 * @param resId
	 * @see ImageManager#from(Context)
	 */
	public final void displayImage(ImageView imageView,String url, int resId, int width, int height) {
		if (imageView != null) {
			// The resource image is a placeholder. It is set as the background so the URL image
			// drawn on top covers it, and it is decoded at full size through defaultDecodeOptions.
			if (resId >= 0 && imageView.getBackground() == null) {
				Bitmap bitmap = (Bitmap) memoryCache.get("IMGRESID" + resId);
				if (bitmap == null) {
					try {
						bitmap = BitmapFactory.decodeResource(
								imageView.getResources(), resId,
								defaultDecodeOptions());
						if (bitmap != null) {
							memoryCache.put("IMGRESID" + resId,bitmap);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
				bitmap = (Bitmap) memoryCache.get("IMGRESID" + resId);
				if (bitmap != null) {
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
			// A null or empty URL stops here, after the placeholder.
			if (url != null && !url.equals("")) {
				// The tag holds the URL the view should show. ResultHandler compares it before
				// drawing, so a reused view ignores results for its older URL.
				if (imageView.getTag() != null
						&& imageView.getTag().toString().equals(url)) {
					// Same URL and nothing drawn yet: try the memory cache again, and queue a load
					// only while the view is not shown.
					if (imageView.getDrawable() == null) {
						imageView.setTag(url);
						Bitmap bitmap = (Bitmap) memoryCache.get(url + width + height);
						if (bitmap != null) {
							showBitmap(imageView, bitmap, false, width, height);
						} else {
							// The path is only checked for null here, which skips URLs with no
							// '.'; the task receives the same path.
							String filepath = urlToFilePath(url);
							if (filepath != null) {
								if (!imageView.isShown()) {
									queueImage(new ImageTask(this,imageView, url,
											filepath, resId, width, height));
								}
							}
						}
					}
				} else {
					// New URL: the old image is cleared first so it is not shown while the new one
					// loads.
					imageView.setTag(url);
					imageView.setImageDrawable(null);
					Bitmap bitmap = (Bitmap) memoryCache.get(url + width + height);
					if (bitmap != null) {
						showBitmap(imageView, bitmap, false, width, height);
						// On a cache hit the placeholder background is removed.
						imageView.setBackgroundDrawable(null);
					} else {
						String filepath = urlToFilePath(url);
						if (filepath != null) {
							queueImage(new ImageTask(this,imageView, url, filepath,resId, width, height));
						}
					}
				}
			}
		}
	}

	/**
	 * displayImage set image from URL
	 * 
	 * @param imageView
	 * @param url
	 * @param resId
	 * @param width
	 * @param height
	 * @param transition
	 * @see ImageManager#from(Context)
	 */
	public final void displayImage(ImageView imageView,String url, int resId, int width, int height,boolean transition) {
		// Mirrors the five-argument overload step for step; the only change is that transition is
		// handed to each ImageTask it creates.
		if (imageView != null) {
			if (resId >= 0 && imageView.getBackground() == null) {
				Bitmap bitmap = (Bitmap) memoryCache.get("IMGRESID" + resId);
				if (bitmap == null) {
					try {
						bitmap = BitmapFactory.decodeResource(imageView.getResources(),resId,defaultDecodeOptions());
						if (bitmap != null) {memoryCache.put("IMGRESID" + resId,bitmap);}
					} catch (OutOfMemoryError e) {e.printStackTrace();}
				}
				bitmap = (Bitmap) memoryCache.get("IMGRESID" + resId);
				if (bitmap != null) {imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
			if (url != null && !url.equals("")) {
				if (imageView.getTag() != null && imageView.getTag().toString().equals(url)) {
					if (imageView.getDrawable() == null) {
						imageView.setTag(url);
						Bitmap bitmap = (Bitmap) memoryCache.get(url + width + height);
						if (bitmap != null) {
							showBitmap(imageView, bitmap, false, width, height);
						}else{
							String filepath = urlToFilePath(url);
							if (filepath != null) {
								if (!imageView.isShown()) {
									queueImage(new ImageTask(this,imageView, url,filepath, resId, width, height,transition));
								}
							}
						}
					}
				}else{
					imageView.setTag(url);
					imageView.setImageDrawable(null);
					Bitmap bitmap = (Bitmap) memoryCache.get(url + width + height);
					if (bitmap != null) {
						showBitmap(imageView, bitmap, false, width, height);
						imageView.setBackgroundDrawable(null);
					} else {
						String filepath = urlToFilePath(url);
						if (filepath != null) {
							queueImage(new ImageTask(this,imageView, url, filepath,resId, width, height,transition));
						}
					}
				}
			}
		}
	}

	/**
	 * displaySDCardBitmap set bitmap from sdcard
	 * 
	 * @param filename
	 * @return Bitmap
	 * @see ImageManager#from(Context)
	 */
	public final Bitmap displaySDCardBitmap(String filename) {
		if (filename != null) {
			// Cached under the file path itself, with no size suffix.
			Bitmap bitmap = (Bitmap) memoryCache.get(filename); 
			if(bitmap==null){
				try {
					// The bounds-only pass allocates no pixels and only fills outWidth and
					// outHeight.
					BitmapFactory.Options options = new BitmapFactory.Options();options.inSampleSize = 1;options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filename, options);
					// Estimated at 4 bytes per pixel. Above 1,200,000 bytes each side is halved,
					// so 800x600 gives 1,920,000 bytes and decodes at 400x300.
					int byteSize = options.outHeight * options.outWidth * 4;
					if (byteSize > 1200000)
						options.inSampleSize = 2;
					if (byteSize == 0) return null;
					options.inJustDecodeBounds = false;bitmap = BitmapFactory.decodeFile(filename, options);
					// A failed decode returns null without touching the cache.
					if (bitmap == null) return null;
					memoryCache.put(filename,bitmap);
				} catch (OutOfMemoryError e) {e.printStackTrace();}
			}
			// After an out-of-memory error this reread returns null.
			return (Bitmap) memoryCache.get(filename);
		}else{
			Log.e("ImageManager","bitmap load error");
			return null;
		}
	}

	/**
	 * @param task
	 * @see ImageManager#from(Context)
	 */
	public final void queueImage(ImageTask task) {
		// Drops any waiting task for the same view so only its latest request loads. A task
		// already sent to the loader is unaffected and is filtered by the tag check in
		// ResultHandler.
		Iterator iterator = pendingTasks.iterator();
		while (iterator.hasNext()) {
			ImageTask t = (ImageTask) iterator.next();if (t.imageView == task.imageView) {iterator.remove();}
		}
		pendingTasks.push(task);
		processQueue();
	}

	/**
	 * @param url
	 * @return String
	 * @see ImageManager#from(Context)
	 */
	public final String urlToFilePath(String url) {
		// Only URLs with a '.' get a cache path. The text after the last '.' is kept as the file
		// suffix when no '/' follows it.
		int index = url.lastIndexOf('.');
		if (index == -1) {
			return null;
		}
		StringBuilder fileName = new StringBuilder();
		fileName.append(this.app.getCacheDir().toString()).append('/');
		fileName.append(Md5Util.getMD5(url)).append(index > url.lastIndexOf('/') ? url.substring(index) : "");
		String filePath = fileName.toString();
		return filePath;
	}

	/**
	 * removeUrlImageFromALLQue
	 * 
	 * @param imageView
	 * @param url
	 * @param width
	 * @param height
	 * @see ImageManager#from(Context)
	 */
	public final void removeUrlImageFromALLQue(ImageView imageView, String url,
			int width, int height) {
		// Removes the size-specific memory entry and recycles it, so no view may still be drawing
		// that bitmap. Waiting tasks for the view are then dropped, and the disk cache is left as
		// it is.
		Bitmap bitmap = (Bitmap) memoryCache.remove(url + width + height);
		if (bitmap != null) {
			bitmap.recycle();
		}
		
		Iterator iterator = pendingTasks.iterator();
		while (iterator.hasNext()) {
			ImageTask t = (ImageTask) iterator.next();
			if (t.imageView == imageView) {
				iterator.remove();
			}
		}
	}

	/**
	 * removeUrlImageFromCache memory cache
	 * 
	 * @param url
	 * @param width
	 * @param height
	 * @see ImageManager#from(Context)
	 */
	public final void removeUrlImageFromCache(String url, int width, int height) {
		// Width and height must match the display call, because they are part of the key.
		Bitmap bitmap = (Bitmap) memoryCache.remove(url + width + height);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * removeSDCardImageFromCache memory cache
	 * 
	 * @param filepath
	 * @see ImageManager#from(Context)
	 */
	public final void removeSDCardImageFromCache(String filepath) {
		// The removed bitmap is recycled, so it must no longer be attached to any view.
		Bitmap bitmap = (Bitmap) memoryCache.remove(filepath);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * removeResourceImageFromCache memory cache
	 * 
	 * @param resId
	 * @see ImageManager#from(Context)
	 */
	public final void removeResourceImageFromCache(int resId) {
		Bitmap bitmap = (Bitmap) memoryCache.remove("IMGRESID" + resId);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	public final void stop() {
		// Clears only the waiting tasks. A load already in flight still completes and is
		// delivered, and the loader thread keeps running.
		pendingTasks.clear();
	}

	/**
	 * @param context
	 * @return ImageManager
	 * @see ImageManager#from(Context)
	 */
	public static ImageManager from(Context context) {
		// Enforced because the first call builds the instance, and its ResultHandler binds to the
		// calling thread's looper.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("Cannot instantiate outside UI thread.");
		}
		if (app == null) {
			// The application context is kept rather than the caller's, so the static field holds
			// no activity.
			app = (WoGameApplication) context.getApplicationContext();
		}
		// Later calls return the same instance whatever context they pass.
		if (instance == null) {
			instance = new ImageManager(app);
		}
		return instance;
	}

	/**
	 * @return Options
	 * @see ImageManager#from(Context)
	 */
	private static BitmapFactory.Options defaultDecodeOptions() {
		BitmapFactory.Options o3 = new BitmapFactory.Options();
		o3.inSampleSize = 1;
		// ARGB_8888 on API 19 and up; older versions use ARGB_4444, which halves the memory per
		// pixel.
		if(Build.VERSION.SDK_INT >= 19){
			o3.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}else{
			o3.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		return o3;
	}

	/**
	 * @param imageview
	 * @param resId
	 * 
	 * @return Options
	 * @see ImageManager#from(Context)
	 */
	private static BitmapFactory.Options resourceDecodeOptions(
			ImageView imageview, int resId) {
		BitmapFactory.Options o3 = new BitmapFactory.Options();
		o3.inSampleSize = 1;o3.inJustDecodeBounds = true;
		// The same options object is reused: inJustDecodeBounds is reset below so the caller's
		// decode allocates pixels.
		BitmapFactory.decodeResource(imageview.getResources(), resId, o3);
		// Same threshold as displaySDCardBitmap: 600x600 is 1,440,000 bytes, which is over
		// 1,200,000, so it decodes at 300x300.
		int bitmapbyte = o3.outHeight * o3.outWidth * 4;
		if (bitmapbyte > 1200000)
			o3.inSampleSize = 2;
		if(Build.VERSION.SDK_INT >= 19){
			o3.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}else{
			o3.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		o3.inJustDecodeBounds = false;
		return o3;
	}

	/**
	 * @param imageView
	 * @param bitmap
	 * @param animate
	 * @param width
	 * @param height
	 * @see ImageManager#from(Context)
	 */
	static void showBitmap(ImageView imageView, Bitmap bitmap, boolean animate,int width, int height) {
		// A landscape bitmap going into a portrait target (width < height) is rotated 90 degrees.
		// The source is not recycled, since it may still be held by the memory cache.
		if (bitmap.getWidth() > bitmap.getHeight() && width < height) {
			Matrix mat = new Matrix();mat.postRotate(90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mat, true);
		}
		// FIT_XY stretches to the view bounds without keeping the aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (animate) {
			// The animated path cross-fades from a transparent layer to the bitmap over 300 ms.
			Drawable transition[] = {new ColorDrawable(android.R.color.transparent),new BitmapDrawable(bitmap) };
			TransitionDrawable transitionDrawable = new TransitionDrawable(transition);
			transitionDrawable.setCrossFadeEnabled(true);imageView.setImageDrawable(transitionDrawable);transitionDrawable.startTransition(300);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * @param url
	 * @return byte[]
	 * @see ImageManager#from(Context)
	 */
	static byte[] downloadBytes(String url) {
		byte[] b = null;
		try {
			// A connection timeout of 4,000 ms and a socket timeout of 10,000 ms are set on the
			// client's parameters before each request.
			HttpGet httpGets = new HttpGet(url);app.getHttpClient().getParams().setParameter("http.connection.timeout",4000);
			app.getHttpClient().getParams().setParameter("http.socket.timeout",10000);
			b = EntityUtils.toByteArray(app.getHttpClient().execute(httpGets).getEntity());
		} catch (Exception e) {}
		return b;
	}
}
