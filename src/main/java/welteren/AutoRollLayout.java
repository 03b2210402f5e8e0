/*
 * Shows a list of IRollItem as ViewPager pages of images loaded through ImageLoader, with a title
 * line and one dot per item that follow the selected page. While auto-roll is on and the view is
 * attached, a Handler task moves the pager forward every three seconds and wraps from the last
 * page to the first. setItems rebuilds the dots and the adapter, and a tap on a page passes its
 * index to the click listener.
 */
package welteren;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy365.hunan.R;
import com.jy365.tools.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告位: 图片页, 当前页的标题和圆点
 */
public class AutoRollLayout extends FrameLayout {

	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	// 轮播间隔
	private static final int ROLL_DELAY = 3000;

	private ViewPager mViewPager;
	private TextView mTitleTv;
	private LinearLayout mDotContainer;
	/**
	 * setItems stores the caller's list itself, so getCount and showPage read that same list.
	 */
	private List<IRollItem> mItems = new ArrayList<IRollItem>();
	/**
	 * Remembered so that onAttachedToWindow can restart the task after a detach.
	 */
	private boolean mAutoRoll;
	private OnItemClickListener mOnItemClickListener;

	private Handler mHandler = new Handler();
	private Runnable mRollTask = new Runnable() {
		@Override
		public void run() {
			if (mItems.size() > 0) {
				// With 3 items the pages go 0, 1, 2, 0; with none, the task only reposts itself.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mItems.size());
			}
			// The task reposts even when the list is empty, so items set later start rolling
			// without another setAutoRoll call.
			mHandler.postDelayed(this, ROLL_DELAY);
		}
	};

	public AutoRollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.arl_layout_arl, this);
		mViewPager = (ViewPager) findViewById(R.id.arl_arl_vp);
		mTitleTv = (TextView) findViewById(R.id.arl_arl_tv);
		mDotContainer = (LinearLayout) findViewById(R.id.arl_arl_dot_container);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	public void setItems(List<IRollItem> items) {
		mItems = items;
		mDotContainer.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 8 is in pixels, because LayoutParams margins are pixel values.
			params.leftMargin = 8;
			mDotContainer.addView(dot, params);
		}
		mViewPager.setAdapter(new RollAdapter());
		// Skipped when the list is empty, because showPage would read an item that does not exist.
		if (items.size() > 0) {
			showPage(0);
		}
	}

	public void setAutoRoll(boolean autoRoll) {
		mAutoRoll = autoRoll;
		// Removing the task first keeps repeated calls from queueing several copies, which would
		// move more than one page per interval.
		mHandler.removeCallbacks(mRollTask);
		if (autoRoll) {
			mHandler.postDelayed(mRollTask, ROLL_DELAY);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	// 标题和圆点跟随当前页
	private void showPage(int position) {
		mTitleTv.setText(mItems.get(position).getRollItemTitle());
		for (int i = 0; i < mDotContainer.getChildCount(); i++) {
			((ImageView) mDotContainer.getChildAt(i)).setImageResource(
					i == position ? R.drawable.arl_red_dot : R.drawable.arl_white_dot);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setAutoRoll(mAutoRoll);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mRollTask);
	}

	private class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(mItems.get(position).getRollItemPicUrl(), imageView,
					ImageLoaderOptions.normal_options);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						// Passes the position that was captured when this page was created.
						mOnItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view lets the ViewPager drop pages that fall outside its offscreen
			// range.
			container.removeView((View) object);
		}
	}
}
