package com.pelronix.tkrototherm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad the user signs on with a finger. Strokes are smoothed and kept in an offscreen bitmap of
 * the size given to the constructor; the signature is read through the view's drawing cache.
 * It draws like the signature view inside FragmentTaskChecklist, with that screen's black
 * 10 px round-capped pen.
 */
public class SignatureView extends View {
	public static final String MODULE = "SignatureView";
	public static String TAG = "";

	private static final float TOUCH_TOLERANCE = 5;

	private final Bitmap mBitmap;
	private Canvas mCanvas;
	private final Path mPath;
	private final Paint mPaint;
	private final Paint mBitmapPaint;

	private float mX, mY;

	public SignatureView(Context c, int w, int h) {
		super(c);
		// ARGB_4444 keeps transparency at 2 bytes per pixel.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		mCanvas = new Canvas(mBitmap);
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(10);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The drawing area stays the bitmap made in the constructor.
		mCanvas = new Canvas(mBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Committed strokes first, then the stroke in progress on top.
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		canvas.drawPath(mPath, mPaint);
	}

	private void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves under 5 pixels on both axes are skipped to keep jitter out of the path.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	private void touch_up() {
		mPath.lineTo(mX, mY);
		// Commit the stroke to the offscreen bitmap, then reset so it is not drawn twice.
		mCanvas.drawPath(mPath, mPaint);
		mPath.reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				invalidate();
				break;
		}
		// True keeps the move and up events coming after the down event.
		return true;
	}
}
