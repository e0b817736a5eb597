package com.pelronix.tkrototherm.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from local files into ImageViews off the main thread, scaled down and kept in a
 * memory cache. A recycled ImageView shows only the image last asked for it.
 */
public class ImageLoader {
	public static final String MODULE = "ImageLoader";
	public static String TAG = "";

	private static final int REQUIRED_SIZE = 240;

	private final LruCache<String, Bitmap> memoryCache;
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		// An eighth of the heap, counted in kilobytes.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	/**
	 * Shows the image file at path (e.g. a media thumbnail) in the view.
	 */
	public void DisplayImageSD(final String path, final ImageView imageView) {
		TAG = "DisplayImageSD";
		imageViews.put(imageView, path);
		Bitmap cached = path != null ? memoryCache.get(path) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageDrawable(null);
		if (path == null) {
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeFile(path);
				if (bitmap != null) {
					memoryCache.put(path, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageViews.get(imageView)) && bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Empties the memory cache, e.g. after an OutOfMemoryError.
	 */
	public void clearCache() {
		memoryCache.evictAll();
	}

	private static Bitmap decodeFile(String path) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			int scale = 1;
			while (bounds.outWidth / (scale * 2) >= REQUIRED_SIZE && bounds.outHeight / (scale * 2) >= REQUIRED_SIZE) {
				scale *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			Log.e(MODULE, "decodeFile, OutOfMemoryError " + e);
			return null;
		}
	}
}
