/*
 * Lists articles of one channel in a pull-to-refresh list, fetching ten at a time on a background
 * task and appending each page. The first article of page 1 becomes a list header; it is kept in
 * allArticles but dropped from mArticleInfoList, the list the adapter shows, so the click handler
 * maps row ids back into allArticles with an offset. Each pull creates a GetDataTask that claims
 * the next page number when it is built and gives it back if the fetch fails. A search button
 * opens a search screen for articles, and a tapped row opens its content in a web page activity.
 */
package com.jy365.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.jy365.acitivity.SearchActivity;
import com.jy365.acitivity.WebPageActivity;
import com.jy365.application.MyApplication;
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

/**
 * @ClassName:StudentStyleFragment
 * @Description:学员风采Fragment,包含一个ListView
 */

public class StudentStyleFragment extends Fragment {
	
	/**
	 * Rows the adapter shows; once page 1 has arrived it lacks the first article.
	 */
	List<ArticleInfo> mArticleInfoList = new ArrayList<ArticleInfo>();
	/**
	 * Every fetched article in arrival order, with the header article at index 0; click lookups
	 * index this list.
	 */
	List<ArticleInfo> allArticles = new ArrayList<ArticleInfo>();
	private PullToRefreshListView pull_to_refresh_listview;
	private ListView listView;
	private View listViewHeader;
	private TextView author01;
	private TextView title01;
	private TextView content01;
	private TextView time01;
	private ImageView image01;
	private RelativeLayout head_ll;
	private ItemAdapter mAdapter;
	private Button ld_search;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private View view;
	/**
	 * Last page number claimed by a GetDataTask; 0 means none has been claimed yet.
	 */
	private int pageIndex = 0;
	/**
	 * Fixed at "73"; it is only compared against to pick the header image.
	 */
	private String Channel_id = "73";
	private String Channel_one;
	private String Channel_two;
	private String Channel_id_one;
	private String Channel_id_two;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated once and kept, so a recreated fragment view reuses the same tree and its
		// earlier rows.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_gjzx, null);
		}
		// INVISIBLE rather than GONE keeps the back button's space in the title bar.
		ImageView img_back = (ImageView) view.findViewById(R.id.back);
		img_back.setVisibility(View.INVISIBLE);
		TextView tv_title = (TextView) view.findViewById(R.id.title);
		tv_title.setText("学员风采");
		pull_to_refresh_listview = (PullToRefreshListView) view
				.findViewById(R.id.pull_to_refresh_listview);
		ld_search = (Button) view.findViewById(R.id.ld_search);
		ld_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SearchActivity.class);
				intent.putExtra("type", "article");
				startActivity(intent);
			}
		});
		// Runs on every onCreateView, so each recreation sets a fresh adapter over the same lists
		// and starts another fetch for the next page.
		initData();
		// The cached view may still be attached to a container from an earlier creation; it is
		// detached so it can be returned and added again.
		ViewGroup parent=(ViewGroup) view.getParent();
		if(parent!=null){
			parent.removeView(view);
		}
		return view;
	}

	private void initData() {
		pull_to_refresh_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The current date and time, abbreviated, become the last-update label in
						// the pull header.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Each pull loads the next page and appends it; nothing is cleared, so
						// a pull asks for page 1 again only after it failed to come back.
						new GetDataTask().execute();
					}
				});

		listView = pull_to_refresh_listview.getRefreshableView();
		 // Loading, an empty URI and a failure all show the same placeholder; images are cached in
		 // memory and on disk and drawn with corners rounded by 20 pixels.
		 options = new DisplayImageOptions.Builder()
         .showStubImage(R.drawable.loading02)
         .showImageForEmptyUri(R.drawable.loading02)
         .showImageOnFail(R.drawable.loading02).cacheInMemory(true)
         .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
         // Inflated now but not attached; it is filled and added only when page 1 arrives.
         listViewHeader = LayoutInflater.from(getActivity()).inflate(
                 R.layout.article_item_adapter01, listView, false);
         if (Channel_id.equals("39")) {
 			((ImageView) listViewHeader.findViewById(R.id.image01)).setImageResource(R.drawable.gjzx);
 		}
         mAdapter = new ItemAdapter();
         listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent intent = new Intent(getActivity(),
							WebPageActivity.class);
					Bundle bundle = new Bundle();
					int id_int;
					// With the header added, the header row reports id -1 and opens the first
					// fetched article (allArticles index 0).
					if ((int)parent.getAdapter().getItemId(position) == -1) {
						id_int = 0;
						bundle.putSerializable("url", allArticles.get(id_int)
								.getArticleContent());
					}else{
						// Other rows report their index into mArticleInfoList, which lacks that
						// first article, so the index into allArticles is shifted by one: row id 0
						// opens allArticles.get(1).
						id_int = (int)parent.getAdapter().getItemId(position)+1;
						bundle.putSerializable("url", allArticles.get(id_int)
								.getArticleContent());
					}
					intent.putExtras(bundle);
					getActivity().startActivity(intent);

			}
		});
		// Initial load; this task claims page 1 and is the one that builds the header.
		new GetDataTask().execute();
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		List<ArticleInfo> articleInfoList = null;
		/**
		 * Claimed at construction, so two tasks in flight, such as the initial load and an early
		 * pull, ask for pages 1 and 2 rather than the same page.
		 */
		private final int page = ++pageIndex;
		@Override
		protected String[] doInBackground(Void... params) {

			// The page is taken on the UI thread when the task is created, so the first task asks
			// for page 1 with 10 items; the channel is always "73" here.
			articleInfoList = new GetArticleInfoList(10,
						page, "73").connect();

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// articleInfoList stays null if connect returns null, which lands in the failure
			// branch.
			if (articleInfoList != null && !articleInfoList.isEmpty()) {
				mArticleInfoList.addAll(articleInfoList);
				allArticles.addAll(articleInfoList);
				// Only the first page feeds the header: the header is built from item 0, then item
				// 0 is dropped from the list so it is not shown twice, while allArticles keeps it for
				// click lookups.
				if (page == 1) {
					// Must run before remove(0) because it reads index 0 of mArticleInfoList. If
					// page 1 holds a single article, the header shows it and the list below is
					// empty.
					initListViewHeader();
					mArticleInfoList.remove(0);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// A null or empty result triggers this message; pageIndex is set back, so the next
				// pull asks for the same page again.
				pageIndex = page - 1;
				Toast.makeText(MyApplication.getContext(), "已经没有可供刷新的内容了", Toast.LENGTH_SHORT).show();
			}
			
			// Ends the refresh indicator in both branches, including after the initial load that
			// no pull started.
			pull_to_refresh_listview.onRefreshComplete();
			super.onPostExecute(result);

		}
	}

	class ItemAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			// Counts only mArticleInfoList, so the header article is excluded; the list view
			// supplies the header row itself.
			return mArticleInfoList.size();
		}

		@Override
		public ArticleInfo getItem(int position) {
			return mArticleInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// This is the position in mArticleInfoList, which the click handler turns into an
			// allArticles index by adding one: id 2 opens allArticles.get(3).
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up once per inflated row and cached in its tag; recycled rows
			// reuse them.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.article_item_adapter02, parent, false);
				holder = new ViewHolder();
				holder.author02 = (TextView) convertView.findViewById(R.id.author02);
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

			holder.author02.setText(mArticleInfoList.get(position).getArticleAuthor());
			holder.time02.setText(mArticleInfoList.get(position)
					.getArticlecreatedate());
			holder.title02.setText(mArticleInfoList.get(position)
					.getArticletitle());
			holder.content02.setText(mArticleInfoList.get(position)
					.getArticletitle());
			return convertView;
		}

		private class ViewHolder {
			public TextView author02;
			public TextView title02;
			public TextView content02;
			public TextView time02;
			public ImageView image;
		}
	}
	
	private void initListViewHeader() {
		author01 = (TextView) listViewHeader.findViewById(R.id.author01);
		title01 = (TextView) listViewHeader.findViewById(R.id.title01);
		content01 = (TextView) listViewHeader.findViewById(R.id.content01);
		time01 = (TextView) listViewHeader.findViewById(R.id.time01);
		image01 = (ImageView) listViewHeader.findViewById(R.id.image01);
		// Filled from index 0 of mArticleInfoList, which still holds the first article because the
		// removal happens after this call.
		author01.setText("作者:" + mArticleInfoList.get(0).getArticleAuthor());
		time01.setText(mArticleInfoList.get(0).getArticlecreatedate());
		title01.setText(mArticleInfoList.get(0).getArticletitle());
		content01.setText(mArticleInfoList.get(0).getArticletitle());
		head_ll = (RelativeLayout) listViewHeader.findViewById(R.id.head_ll);
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		imageLoader.displayImage(
				mArticleInfoList.get(0).getArticleimg(),
				image01, options,
				animateFirstListener);
		// Cancelled so the loaded bitmap cannot later replace a channel image below; the last
		// branch loads it again.
		imageLoader.cancelDisplayTask(image01);
		
		// channel-specific header images; other channels use the article image
		if (Channel_id.equals("73")||Channel_id.equals("33")) {
			image01.setImageResource(R.drawable.teachinginformation);
		}
		else if (Channel_id.equals("41")) {
			image01.setImageResource(R.drawable.studyguideitem);
		}else if (Channel_id.equals("44")) {
			image01.setImageResource(R.drawable.commonproblem);
		}else if (Channel_id.equals("32")) {
			image01.setImageResource(R.drawable.currentaffairs);
		}
		else if (Channel_id.equals("56")) {
			image01.setImageResource(R.drawable.newsstudydt);
		}
		else if (Channel_id.equals("39")) {
			image01.setImageResource(R.drawable.gjdt);
		}else {
			Log.d("headerImage", mArticleInfoList.get(0)
					.getArticleimg());
			imageLoader.displayImage(mArticleInfoList.get(0)
					.getArticleimg(), image01, options, animateFirstListener);
		}
		head_ll.setVisibility(View.VISIBLE);
		
		// Attached after the adapter was set; the list view then puts this header at position 0
		// and reports id -1 for it, which the click handler relies on.
		listView.addHeaderView(listViewHeader);
	}
	
private static class AnimateFirstDisplayListener extends
		SimpleImageLoadingListener {

	/**
	 * Static, so all listener instances share it, and never cleared, so each URI fades in only the
	 * first time it is shown while the process lives.
	 */
	static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// A null bitmap is skipped, so a failed load is not recorded and its URI can still fade in
		// later.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				// Fades over 2000 ms, then records the URI so later displays of it skip the fade.
				FadeInBitmapDisplayer.animate(imageView, 2000);
				displayedImages.add(imageUri);
			}
		}
	}

}

}
