/*
 * Shows a paged list of articles for one channel, passed in as the Channel_id extra, with the
 * first article in a list header and the rest as rows. onCreate wires search, back,
 * pull-to-refresh and row clicks, then starts a GetDataTask. Each task fetches the next page in
 * the background and, on the UI thread, appends it to two lists that the adapter and click handler
 * share. allArticles holds every fetched article, while mArticleInfoList, the adapter's data,
 * lacks the header article, so their indexes differ by one. Tapping the header or a row opens
 * WebPageActivity with that article's content under the url key.
 */
package com.jy365.acitivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.bean.ArticleInfo;
import com.jy365.http.GetArticleInfoList;
import com.jy365.hunan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ArticleListActivity extends BaseActivity {

	private PullToRefreshListView mPullToRefreshListView;
	protected ListView listView;
	/**
	 * Last page requested. Each task pre-increments it when it is created, so the first request
	 * asks for page 1; a failed request steps it back.
	 */
	private int pageIndex = 0;

	/**
	 * Rows shown by the adapter; once page 1 has loaded it is exactly one shorter than
	 * allArticles, because the header article is dropped from it.
	 */
	List<ArticleInfo> mArticleInfoList = new ArrayList<ArticleInfo>();
	/**
	 * Every article fetched so far, in page order; the click handler indexes into it, and index 0
	 * is the header's article.
	 */
	List<ArticleInfo> allArticles = new ArrayList<ArticleInfo>();

	private ItemAdapter mAdapter;
	DisplayImageOptions options;
	private ImageView image01;
	private View listViewHeader;
	private TextView author01;
	private TextView title01;
	private TextView content01;
	private TextView time01;
	private RelativeLayout head_ll;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView title;
	/**
	 * Read from the launching intent in onCreate; getStringExtra yields null when the extra is
	 * absent, which initListViewHeader checks before comparing.
	 */
	private String Channel_id = "";
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);

		title = (TextView) findViewById(R.id.title);
		ld_search = (Button) findViewById(R.id.ld_search);

		ld_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent searchIntent = new Intent(
						ArticleListActivity.this, SearchActivity.class);
				searchIntent.putExtra("type", "article");
				startActivity(searchIntent);
			}
		});
		Intent intent = getIntent();
		Channel_id = intent.getStringExtra("Channel_id");

		title.setText(intent.getStringExtra("title"));
		Log.e("ArticleListActivity", Channel_id + "--" + title);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull does not reload the list: it stamps the abbreviated date and time
						// as the label and starts a task that appends the next page, so each pull
						// loads more.
						String label = DateUtils.formatDateTime(
								ArticleListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Do work to refresh the list here.
						new GetDataTask().execute();
					}
				});

		// The inner ListView of the pull-to-refresh wrapper; the header, adapter and click
		// listener are all set on it.
		ListView listView = mPullToRefreshListView.getRefreshableView();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
		// Inflated with the list as parent but not attached, so its layout params suit the list;
		// it is added before setAdapter, and its text is filled only when page 1 arrives.
		listViewHeader = getLayoutInflater().inflate(
				R.layout.article_item_adapter01, listView, false);
		listView.addHeaderView(listViewHeader);
		// The launching intent must carry a title extra, since its value is compared directly; one
		// fixed title swaps the header image for a fixed drawable.
		if (getIntent().getStringExtra("title").equals("干教动态")) {
			ImageView image01 = (ImageView) listViewHeader
					.findViewById(R.id.image01);
			image01.setImageResource(R.drawable.gjzx);
		}
		mAdapter = new ItemAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ArticleListActivity.this,
						WebPageActivity.class);
				// Example after two pages of 10: allArticles has 20 and the rows 19; row id 9
				// shows mArticleInfoList[9], the first article of page 2, and opens
				// allArticles.get(10).
				Bundle bundle = new Bundle();
				// The header reports id -1 and shows the first article; list rows are shifted by one
				if ((int) parent.getAdapter().getItemId(position) == -1) {
					bundle.putSerializable("url",
							allArticles.get(0).getArticleContent());
				} else {
					// Row id k shows mArticleInfoList[k], which is allArticles[k + 1]. Tapping the
					// first row below the header (id 0) opens allArticles.get(1).
					bundle.putSerializable(
							"url",
							allArticles.get(
									(int) parent.getAdapter()
											.getItemId(position) + 1)
									.getArticleContent());
				}

				intent.putExtras(bundle);
				intent.putExtra("title", "详情");
				startActivity(intent);
			}

		});

		// Requests page 1 at once; the header and first rows appear when the task finishes.
		new GetDataTask().execute();
	}

	private Button ld_search;

	/**
	 * Fills the header from mArticleInfoList[0], so it must run before onPostExecute removes that
	 * entry; both the title and content lines show the article title.
	 */
	private void initListViewHeader() {
		author01 = (TextView) findViewById(R.id.author01);
		title01 = (TextView) findViewById(R.id.title01);
		content01 = (TextView) findViewById(R.id.content01);
		time01 = (TextView) findViewById(R.id.time01);
		image01 = (ImageView) findViewById(R.id.image01);
		author01.setText("作者:" + mArticleInfoList.get(0).getArticleAuthor());
		time01.setText(mArticleInfoList.get(0).getArticlecreatedate());
		title01.setText(mArticleInfoList.get(0).getArticletitle());
		content01.setText(mArticleInfoList.get(0).getArticletitle());
		head_ll = (RelativeLayout) findViewById(R.id.head_ll);
		// Each of four channel ids picks a fixed header image; a null or any other id leaves the
		// image as it already was.
		if (Channel_id != null) {
			if (Channel_id.equals("33")) {
				image01.setImageResource(R.drawable.teachinginformation);
			} else if (Channel_id.equals("41")) {
				image01.setImageResource(R.drawable.studyguideitem);
			} else if (Channel_id.equals("44")) {
				image01.setImageResource(R.drawable.commonproblem);
			} else if (Channel_id.equals("32")) {
				image01.setImageResource(R.drawable.currentaffairs);
			}
		}
		// Made visible only after its text has been set from a real article.
		head_ll.setVisibility(View.VISIBLE);
	}

	/**
	 * Fades an image in over 2000 ms only the first time its URI finishes loading; the static
	 * synchronized list is shared by all instances and threads, so later loads of the same URI
	 * show without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 2000);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Reads mArticleInfoList on every call, so whoever changes that list must then call
	 * notifyDataSetChanged on the UI thread.
	 */
	class ItemAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return mArticleInfoList.size();
		}

		@Override
		public ArticleInfo getItem(int position) {
			return mArticleInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id equals the position; the click handler relies on this to find the article in
			// allArticles.
			return position;
		}

		/**
		 * A recycled convertView keeps its ViewHolder as its tag, so findViewById runs only when a
		 * row is first inflated; each call rebinds all four fields from the current position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.article_item_adapter02, parent, false);
				holder = new ViewHolder();
				holder.author02 = (TextView) convertView
						.findViewById(R.id.author02);
				holder.title02 = (TextView) convertView
						.findViewById(R.id.title02);
				holder.content02 = (TextView) convertView
						.findViewById(R.id.content02);
				holder.time02 = (TextView) convertView
						.findViewById(R.id.time02);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.author02.setText(mArticleInfoList.get(position)
					.getArticleAuthor());
			holder.time02.setText(mArticleInfoList.get(position)
					.getArticlecreatedate());
			holder.title02
					.setText(mArticleInfoList.get(position).getArticletitle());
			holder.content02.setText(mArticleInfoList.get(position)
					.getArticletitle());

			return convertView;
		}

		private class ViewHolder {

			public TextView author02;
			public TextView title02;
			public TextView content02;
			public TextView time02;
		}
	}

	/**
	 * Fetches the page fixed at creation off the UI thread; both lists change only in
	 * onPostExecute, on the UI thread, so the adapter never sees them change mid-layout.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Stays null unless connect returns a list; onPostExecute treats null as a failed page.
		 */
		List<ArticleInfo> articleInfoList = null;
		// Taken on the UI thread when the task is created.
		private final int page = ++pageIndex;

		@Override
		protected String[] doInBackground(Void... params) {
			// Page size 10. A failed request steps pageIndex back, so the next pull asks for the
			// same page again.
			articleInfoList = new GetArticleInfoList(10, page,
					Channel_id).connect();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (articleInfoList != null) {
				// Example: page 1 returns 10 articles; both lists reach 10, the header shows the
				// first, and the removal leaves 9 rows. Page 2 then brings them to 20 and 19.
				mArticleInfoList.addAll(articleInfoList);
				allArticles.addAll(articleInfoList);
				// On the first page only, the header takes article 0 and the rows drop it, which
				// keeps allArticles one ahead of mArticleInfoList.
				if (page == 1) {
					initListViewHeader();
					mArticleInfoList.remove(0);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// Example: the third pull creates page 3; if it fails, pageIndex goes back to 2
				// and the next pull asks for page 3 again.
				pageIndex = page - 1;
				Toast.makeText(ArticleListActivity.this, "已经没有可供刷新的内容了",
						Toast.LENGTH_SHORT).show();
			}
			// Call onRefreshComplete when the list has been refreshed.
			mPullToRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
}
