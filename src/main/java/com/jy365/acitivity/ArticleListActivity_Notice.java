/*
 * Lists notices for the signed-in user and the tc_id extra, in a paged header-plus-rows form.
 * onCreate shows a loading dialog, then init_widgets finds the title and list, and init_data reads
 * the extras, wires refresh, the adapter and clicks, and starts the first GetDataTask. Each task
 * fetches the next page and appends it to allArticles and mArticleInfoList; the first page also
 * fills and adds the header and drops its article from the rows. Tapping the header or a row opens
 * WebPageActivity with that article's content under the url key.
 */
package com.jy365.acitivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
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
import com.jy365.application.MyApplication;
import com.jy365.bean.ArticleInfo;
import com.jy365.http.GetArticleInfoList_Notice;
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

public class ArticleListActivity_Notice extends BaseActivity {

	private PullToRefreshListView pull_to_refresh_listview;
	private ListView listView;
	private int pageIndex_one = 0;
	private int pageIndex_two = 0;
	/**
	 * Shown in onCreate and dismissed at the end of every task, so it closes after the first load
	 * whether that load succeeds or fails.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Adapter data; after page 1 it lacks the header article and is one shorter than allArticles.
	 */
	List<ArticleInfo> mArticleInfoList = new ArrayList<ArticleInfo>();
	/**
	 * Every fetched article in page order; index 0 is the header's article, and the click handler
	 * reads from here.
	 */
	List<ArticleInfo> allArticles = new ArrayList<ArticleInfo>();
	private String Channel_one;
	private String Channel_id_one;
	private String Channel_id_two;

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
	private TextView articleChannel_1;
	private TextView articleChannel_2;
	/**
	 * Last page requested; each task pre-increments it, so the first asks for page 1, and a failed
	 * task steps it back.
	 */
	private int pageIndex = 0;
	private Button ld_search;
	private String Channel_two;
	/**
	 * Read with default 0 when the extra is absent, and sent with every page request.
	 */
	private int tc_id;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjzx);
		progressDialog = ProgressDialog.show(this, "", "Loading...", true,
				false);
		// Turning this on after show lets a touch outside the dialog close it.
		progressDialog.setCanceledOnTouchOutside(true);
		// init_widgets must run first, because init_data uses the title view and list found there.
		init_widgets();
		init_data();

	}

	public void init_widgets() {
		title = (TextView) findViewById(R.id.title);
		pull_to_refresh_listview = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);

	}

	public void init_data() {

		// The channel_one extra is only shown as the page title.
		Channel_one = getIntent().getStringExtra("channel_one");
		title.setText(Channel_one);
		tc_id = getIntent().getIntExtra("tc_id", 0);
		pull_to_refresh_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Each pull appends the next page rather than reloading; the label shows
						// the abbreviated date and time of the pull.
						String label = DateUtils.formatDateTime(
								ArticleListActivity_Notice.this,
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

		// The inner ListView; the header is not added here but in initListViewHeader, once page 1
		// has loaded.
		listView = pull_to_refresh_listview.getRefreshableView();
		// The header image here is loaded from a URL, so stub, empty-URI and failure images are
		// set, with rounded corners of radius 20 and memory and disc caching.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading02)
				.showImageForEmptyUri(R.drawable.loading02)
				.showImageOnFail(R.drawable.loading02).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20))
				.build();

		// Inflated with the list as parent for its layout params but not attached; it stays off
		// the list until initListViewHeader fills and adds it.
		listViewHeader = getLayoutInflater().inflate(
				R.layout.article_item_adapter01, listView, false);
		mAdapter = new ItemAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ArticleListActivity_Notice.this,
						WebPageActivity.class);
				// Example after two pages of 10: the rows hold 19, row id 0 opens
				// allArticles.get(1) and row id 18 opens allArticles.get(19); no title extra is
				// sent.
				Bundle bundle = new Bundle();
				// The header reports id -1 and shows the first article; list rows are shifted by one
				if ((int) parent.getAdapter().getItemId(position) == -1) {
					bundle.putSerializable("url",
							allArticles.get(0).getArticleContent());
				} else {
					// The header article is removed from the rows, so row id k shows
					// mArticleInfoList[k], which is allArticles[k + 1].
					bundle.putSerializable(
							"url",
							allArticles.get(
									(int) parent.getAdapter()
											.getItemId(position) + 1)
									.getArticleContent());
				}

				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		init_back();
		new GetDataTask().execute();
	}

	public void init_back() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Fills the header from mArticleInfoList[0], so it must run before that entry is removed;
	 * views are found inside listViewHeader because it is not yet on the list.
	 */
	private void initListViewHeader() {
		author01 = (TextView) listViewHeader.findViewById(R.id.author01);
		title01 = (TextView) listViewHeader.findViewById(R.id.title01);
		content01 = (TextView) listViewHeader.findViewById(R.id.content01);
		time01 = (TextView) listViewHeader.findViewById(R.id.time01);
		image01 = (ImageView) listViewHeader.findViewById(R.id.image01);
		author01.setText("作者:" + mArticleInfoList.get(0).getArticleAuthor());
		time01.setText(mArticleInfoList.get(0).getArticlecreatedate());
		title01.setText(mArticleInfoList.get(0).getArticletitle());
		content01.setText(mArticleInfoList.get(0).getArticletitle());
		head_ll = (RelativeLayout) listViewHeader.findViewById(R.id.head_ll);
		// A new listener per call still shares the static URI list, so an image already faded in
		// once is not faded again.
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader.displayImage(mArticleInfoList.get(0).getArticleimg(),
				image01, options, animateFirstListener);
		head_ll.setVisibility(View.VISIBLE);
		// Runs only for page 1, so the header is added once.
		listView.addHeaderView(listViewHeader);

	}

	/**
	 * Fades each image URI in over 2000 ms only on its first completed load; the static
	 * synchronized list is shared across instances and loader threads.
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
	 * Reads mArticleInfoList on every call, so changes to that list must be followed by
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
			// The id equals the position; the click handler depends on this mapping into allArticles.
			return position;
		}

		/**
		 * Recycled rows keep their ViewHolder as the tag, so findViewById runs only on inflation;
		 * every call rebinds all four fields, and the content line shows the title.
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
	 * Fetches the page fixed at creation off the UI thread; the lists and header change only in
	 * onPostExecute, on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Stays null unless a request is made and returns a list; onPostExecute treats null as a
		 * failed page.
		 */
		List<ArticleInfo> articleInfoList = null;
		// Taken on the UI thread when the task is created.
		private final int page = ++pageIndex;

		@Override
		protected String[] doInBackground(Void... params) {

			// Without a signed-in user, no request is made; the null list then steps pageIndex
			// back and triggers the no-more-content toast.
			if (MyApplication.myUser != null) {
				articleInfoList = new GetArticleInfoList_Notice(10,
						page, MyApplication.myUser.getUserID(), tc_id)
						.connect();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Runs on every finish; on later pulls the dialog is already hidden and dismissing it
			// again has no effect.
			progressDialog.dismiss();
			if (articleInfoList != null) {
				// Example: page 1 brings 10 notices; both lists reach 10, the header takes the
				// first and is added to the list, and the rows drop to 9.
				mArticleInfoList.addAll(articleInfoList);
				allArticles.addAll(articleInfoList);
				// On the first page only, the header takes article 0 and the rows drop it, keeping
				// allArticles one ahead of mArticleInfoList.
				if (page == 1) {
					initListViewHeader();
					mArticleInfoList.remove(0);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// Example: a failed page 2 sets pageIndex back to 1, so the next pull requests
				// page 2 again.
				pageIndex = page - 1;
				Toast.makeText(ArticleListActivity_Notice.this, "已经没有可供刷新的内容了",
						Toast.LENGTH_SHORT).show();
			}
			// Stops the refresh spinner on both paths, so a failed pull does not leave it
			// spinning.
			pull_to_refresh_listview.onRefreshComplete();
			super.onPostExecute(result);
		}

	}
}
