/*
 * Shows a paged list of articles for one channel, whose name and id arrive as intent extras.
 * init_data starts the first request, and every pull-to-refresh starts another GetDataTask. Each
 * task fetches 10 articles for the next page on a background thread and appends them to both
 * lists. On page 1 it also builds the list header from the first article. A tap maps the row back
 * into allArticles and opens WebPageActivity with that article's content as "url"; the search
 * button opens SearchActivity with type "article".
 */
package com.jy365.acitivity;

import android.app.ProgressDialog;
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

/**
 * 新闻列表界面
 * 
 */
public class ArticleListActivity_hngb extends BaseActivity {
	private ListView listView;
	private PullToRefreshListView pull_to_refresh_listview;
	private String Channel_one;
	private String Channel_id_one;
	private TextView articleChannel_1;
	private String Channel_id_two;
	private String Channel_two;
	private TextView articleChannel_2;
	DisplayImageOptions options;// 定义DisplayImageOptions
	private int pageIndex_one = 0; //第一个菜单的当前页数
	private int pageIndex_two = 0; //第二个菜单的当前页数
	/**
	 * Rows shown by the adapter. After the first page its item 0 moves into the list header, so it
	 * is one shorter than allArticles.
	 */
	List<ArticleInfo> mArticleInfoList = new ArrayList<ArticleInfo>();
	/**
	 * Every fetched article in server order. Index 0 is the header article, and adapter row i
	 * matches index i + 1.
	 */
	List<ArticleInfo> allArticles = new ArrayList<ArticleInfo>();
	private Button ld_search;// 搜索框
	private TextView author01;
	private TextView title01;
	private TextView content01;
	private TextView time01;
	private ImageView back;
	private ItemAdapter mAdapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView title;
	private ImageView image01;
	private RelativeLayout head_ll;
	/**
	 * Inflated once in init_data but filled and attached only after the first page arrives.
	 */
	private View listViewHeader;
	private ProgressDialog progressDialog;//进度条
	/**
	 * Last page requested. Each task increments it when it is created, so the first request asks
	 * for page 1; a null result steps it back.
	 */
	private int pageIndex = 0; //  当前页数
	/**
	 * Set from the first menu's id in init_data. Every request sends it, and the header-image
	 * choice compares it against fixed ids.
	 */
	private String Channel_id = ""; //频道id 

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gjzx);
		 // Shown before any data exists and dismissed by each task's onPostExecute. Back cannot
		 // cancel it, but a touch outside can.
		 progressDialog = ProgressDialog.show(ArticleListActivity_hngb.this,
				"", "Loading...", true, false);
		progressDialog.setCanceledOnTouchOutside(true);
		init_widgets();
		init_data();
	}

	public void init_widgets() {

		title = (TextView) findViewById(R.id.title);
		pull_to_refresh_listview = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		ld_search = (Button) findViewById(R.id.ld_search);
		ld_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ArticleListActivity_hngb.this,
						SearchActivity.class);
				intent.putExtra("type", "article");
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化加载
	 */
	public void init_data() {
		// 第一个菜单
		Channel_one = getIntent().getStringExtra("channel_one");
		Channel_id_one = getIntent().getStringExtra("channel_id_one");
		title.setText(Channel_one);
		Channel_id = Channel_id_one;
		// 下拉刷新/上拉更多
		pull_to_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						ArticleListActivity_hngb.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				new GetDataTask().execute();
			}
		});
		// The inner ListView that takes the adapter, the header and the click listener; the pull
		// wrapper only drives refreshing.
		listView = pull_to_refresh_listview.getRefreshableView();
		// loading02 stands in while loading, for an empty URI and on failure; images are cached in
		// memory and on disk and get 20 px rounded corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading02) // 在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.loading02) // image连接地址为空时
				.showImageOnFail(R.drawable.loading02) // image加载失败
				.cacheInMemory(true) // 加载图片时会在内存中加载缓存
				.cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
				.displayer(new RoundedBitmapDisplayer(20)).build(); // 圆角图

		// Passing listView as parent gives the header fitting layout params, while false keeps it
		// unattached until addHeaderView.
		listViewHeader = getLayoutInflater().inflate(R.layout.article_item_adapter01, listView,
				false);

		// 如果是国救动态的话，就添加下面这句话
		if (Channel_id.equals("39")) {
			((ImageView) listViewHeader.findViewById(R.id.image01)).setImageResource(R.drawable.gjzx);
		}

		mAdapter = new ItemAdapter();
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) { 
				Intent intent = new Intent(ArticleListActivity_hngb.this,
						WebPageActivity.class);
				Bundle bundle = new Bundle();
				// 列表头部的id为-1，对应第一条数据；其余条目因第一条被移到头部而偏移一位
				if(((int) parent.getAdapter()
						.getItemId(position))==-1){
					bundle.putSerializable("url", allArticles.get(0).getArticleContent());
				}else{
					// The header takes list position 0, so tapping position 3 gives id 2 from the
					// wrapping adapter and opens allArticles.get(3), the same article as row
					// mArticleInfoList.get(2).
					bundle.putSerializable("url", allArticles.get((int) parent.getAdapter()
							.getItemId(position)+1).getArticleContent());						
				}

				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		init_back();
		// 首次将刷新的任务交给任务处理器处理
		new GetDataTask().execute();
	}

	/**
	 * 响应返回键
	 */
	public void init_back() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArticleListActivity_hngb.this.finish();
			}
		});
	}

	/**
	 * 初始化新闻列表头部
	 */
	private void initListViewHeader() {
		// Reads mArticleInfoList item 0 before onPostExecute removes it, so it relies on page 1
		// holding at least one article.
		author01 = (TextView) listViewHeader.findViewById(R.id.author01);
		title01 = (TextView) listViewHeader.findViewById(R.id.title01);
		content01 = (TextView) listViewHeader.findViewById(R.id.content01);
		time01 = (TextView) listViewHeader.findViewById(R.id.time01);
		image01 = (ImageView) listViewHeader.findViewById(R.id.image01);
		author01.setText("作者:"+mArticleInfoList.get(0).getArticleAuthor());
		
		time01.setText(mArticleInfoList.get(0).getArticlecreatedate());
		title01.setText(mArticleInfoList.get(0).getArticletitle());// 设置新闻标题
		content01.setText(mArticleInfoList.get(0).getArticletitle());// 设置新闻内容
		head_ll = (RelativeLayout) listViewHeader.findViewById(R.id.head_ll);
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		// Starts loading the first article's own image into the header.
		imageLoader.displayImage(mArticleInfoList.get(0).getArticleimg(),
				image01, options, animateFirstListener);
		// Keeps that load, when it completes later, from replacing a fixed drawable set below; the
		// else branch starts it again.
		imageLoader.cancelDisplayTask(image01);
		
		//针对静态的处理
		if (Channel_id.equals("33"))//教学资讯
			image01.setImageResource(R.drawable.teachinginformation);
		else if(Channel_id.equals("41")) //学习指导
			image01.setImageResource(R.drawable.studyguideitem);
		else if(Channel_id.equals("44")) //常见问题
			image01.setImageResource(R.drawable.commonproblem);
		else if(Channel_id.equals("32")) //时政要闻
			image01.setImageResource(R.drawable.currentaffairs);
		else if(Channel_id.equals("56")) //新大动态
			image01.setImageResource(R.drawable.newsstudydt);
		else if(Channel_id.equals("39")) //国救动态
			image01.setImageResource(R.drawable.gjdt);
		
		else {
			// Only channel ids outside the fixed set show the article's own image, loaded again
			// after the cancel above.
			Log.d("headerImage",mArticleInfoList.get(0).getArticleimg());
			imageLoader.displayImage(mArticleInfoList.get(0).getArticleimg(),
					image01, options, animateFirstListener);

		}
		// Reached only for page 1, so the header is added once per successful first load.
		head_ll.setVisibility(View.VISIBLE);
		listView.addHeaderView(listViewHeader);
	}

	/**
	 * Fades an image in for 2000 ms the first time its URI finishes loading; later loads of the
	 * same URI show without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every listener instance and outlives the activity; the
		 * synchronized wrapper guards concurrent add and contains.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed or empty load gives a null bitmap, which is neither animated nor recorded.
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
	 * Rows for mArticleInfoList. Item ids equal positions, which the click handler relies on to
	 * index allArticles.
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.article_item_adapter02, parent, false);
				holder = new ViewHolder();
				holder.author02 = (TextView) view.findViewById(R.id.author02);
				holder.title02 = (TextView) view.findViewById(R.id.title02);
				holder.content02 = (TextView) view.findViewById(R.id.content02);
				holder.time02 = (TextView) view.findViewById(R.id.time02);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// position already excludes the header, because the wrapping adapter subtracts it
			// before calling getView.
			holder.author02.setText(mArticleInfoList.get(position)
					.getArticleAuthor());// 设置新闻作者
			
			holder.time02.setText(mArticleInfoList.get(position)
					.getArticlecreatedate());//设置新闻日期
			holder.title02.setText(mArticleInfoList.get(position)
					.getArticletitle());// 设置新闻标题
			holder.content02.setText(mArticleInfoList.get(position)
					.getArticletitle());// 设置新闻内容

			return view;
		}

		private class ViewHolder {
			public TextView author02;
			public TextView title02;
			public TextView content02;
			public TextView time02;
		}
	}
/**
 * 下拉刷新最新数据
 *
 */
	private class GetDataTask extends
			AsyncTask<Void, Void, String[]> {
		/**
		 * Written on the worker thread and read in onPostExecute on the UI thread. Null means the
		 * request returned nothing.
		 */
		List<ArticleInfo> articleInfoList = null;
		// Taken on the UI thread when the task is created.
		private final int page = ++pageIndex;

		@Override
		protected String[]doInBackground(Void... params) {
			// Asks for 10 articles of the captured page in the current channel.
			articleInfoList = new GetArticleInfoList(10, page,
					Channel_id).connect();
			// The String[] result is unused; the data travels through articleInfoList.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			progressDialog.dismiss();
			// A null result is reported as "nothing more to refresh". The page counter steps back,
			// so the next pull asks for the same page again.
			if (articleInfoList != null) {
					// Both lists receive the same page; only the adapter list later loses the
					// header item.
					mArticleInfoList.addAll(articleInfoList);
					allArticles.addAll(articleInfoList);
				// 初始化界面 第一次加载完数据后加载ListViewHeader
				if (page == 1) {
					initListViewHeader();
					// Done after the header copies item 0, so the first article shows in the
					// header but never as a row.
					mArticleInfoList.remove(0);
				}
				mAdapter.notifyDataSetChanged();// 通知ListView更新
			}else{
				pageIndex = page - 1;
				Toast.makeText(ArticleListActivity_hngb.this, "已经没有可供刷新的内容了", Toast.LENGTH_SHORT).show();				
			}
			// Stops the pull spinner on both success and failure.
			pull_to_refresh_listview.onRefreshComplete();
			// Call onRefreshComplete when the list has been refreshed.
			super.onPostExecute(result);
		}
	}
}
