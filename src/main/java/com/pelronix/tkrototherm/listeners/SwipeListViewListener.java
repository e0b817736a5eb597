package com.pelronix.tkrototherm.listeners;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * Base fragment for task lists whose rows can be swiped sideways. Once the view is created, it
 * watches the touches on the list given by getListView and reports a horizontal swipe over a row
 * to getSwipeItem with the direction and the list position of the row the swipe began on. The
 * touches still go on to the list, so scrolling and clicks work as before.
 */
public abstract class SwipeListViewListener extends Fragment {

	public static final String MODULE = "SwipeListViewListener";
	public static String TAG = "";

	/**
	 * Shortest horizontal move, in dp, that counts as a swipe.
	 */
	private static final int SWIPE_MIN_DISTANCE_DP = 80;

	/**
	 * The list the swipes are tracked on.
	 */
	public abstract ListView getListView();

	/**
	 * Called when a row is swiped. isRight is true for a left-to-right swipe and false for a
	 * right-to-left one; position is the list position of the swiped row.
	 */
	public abstract void getSwipeItem(boolean isRight, int position);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TAG = "onViewCreated";
		Log.d(MODULE, TAG);
		ListView listView = getListView();
		if (listView != null) {
			listView.setOnTouchListener(new SwipeTouchListener(listView));
		}
	}

	private class SwipeTouchListener implements View.OnTouchListener {

		private final ListView mListView;
		private final int mMinDistance;
		private float mDownX;
		private float mDownY;
		private int mDownPosition = AdapterView.INVALID_POSITION;

		SwipeTouchListener(ListView listView) {
			mListView = listView;
			float density = listView.getResources().getDisplayMetrics().density;
			mMinDistance = Math.max((int) (SWIPE_MIN_DISTANCE_DP * density),
					ViewConfiguration.get(listView.getContext()).getScaledTouchSlop());
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mDownX = event.getX();
					mDownY = event.getY();
					mDownPosition = mListView.pointToPosition((int) mDownX, (int) mDownY);
					break;
				case MotionEvent.ACTION_UP:
					float deltaX = event.getX() - mDownX;
					float deltaY = event.getY() - mDownY;
					int position = mDownPosition;
					mDownPosition = AdapterView.INVALID_POSITION;
					if (Math.abs(deltaX) >= mMinDistance && Math.abs(deltaX) > Math.abs(deltaY) && isItemPosition(position)) {
						TAG = "onSwipe";
						Log.d(MODULE, TAG + " position " + position + (deltaX > 0 ? " to the right" : " to the left"));
						getSwipeItem(deltaX > 0, position);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					mDownPosition = AdapterView.INVALID_POSITION;
					break;
				default:
					break;
			}
			return false;
		}

		/**
		 * True for the position of an adapter row, false for nothing, a header or a footer.
		 */
		private boolean isItemPosition(int position) {
			if (position == AdapterView.INVALID_POSITION) {
				return false;
			}
			return position >= mListView.getHeaderViewsCount()
					&& position < mListView.getCount() - mListView.getFooterViewsCount();
		}
	}
}
