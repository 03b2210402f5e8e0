/*
 * Searches courses or articles by keyword, with two tab buttons that switch between two lists.
 * isCourse records the active tab. Each tab click shows its own list and searches again if the
 * text box is not empty. The search button sends a user who is not logged in to the login screen;
 * otherwise it checks the text and starts the matching search thread. The search threads fetch
 * results in the background and post back through a Handler made on the UI thread to replace the
 * list's contents. Tapping a course first registers it for the user, then opens it as a web page
 * or a video depending on its type.
 */
package com.jy365.acitivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.jy365.adapter.ArticleInfoAdapter;
import com.jy365.adapter.VideoListAdapter;
import com.jy365.application.MyApplication;
import com.jy365.bean.ArticleInfo;
import com.jy365.bean.CourseListInfo;
import com.jy365.bean.UpdateUserCourseResult;
import com.jy365.http.SearchArticle;
import com.jy365.http.SearchCourseInfoList;
import com.jy365.http.UpdateUserCourse;
import com.jy365.hunan.R;
import com.jy365.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

	private ImageView backIV;
	private EditText searchContentET;
	private Button courseBtn;
	private Button articleBtn;
	private ListView courseLV;
	private ListView articleLV;
	private Button searchBtn;
	/**
	 * Starts true to match the course button selected at the end of initData.
	 */
	private boolean isCourse = true;
	private VideoListAdapter mCourseAdapter;
	private List<CourseListInfo> mCourseInfoList;
	private ArticleInfoAdapter mArticleInfoAdapter;
	private List<ArticleInfo> mArticleInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlayout);
		initData();
	}

	public void initData() {
		mCourseInfoList = new ArrayList<CourseListInfo>();
		mCourseAdapter = new VideoListAdapter();
		// The adapter is given the same list object that GetCourseInfoListThread later refills.
		mCourseAdapter.setData(mCourseInfoList);
		courseLV = (ListView) findViewById(R.id.search_courseLV);
		courseLV.setAdapter(mCourseAdapter);
		courseLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped course is taken from the adapter and registered for the user on a
				// worker thread before it is opened.
				new UpdateUserCourseTHread(mCourseAdapter.getItem(position)).start();
			}
		});

		mArticleInfoList = new ArrayList<ArticleInfo>();
		mArticleInfoAdapter = new ArticleInfoAdapter(mArticleInfoList,
				SearchActivity.this);
		articleLV = (ListView) findViewById(R.id.search_articleLV);
		articleLV.setAdapter(mArticleInfoAdapter);

		backIV = (ImageView) findViewById(R.id.pcBackIv);
		backIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		searchContentET = (EditText) findViewById(R.id.search_et);
		courseBtn = (Button) findViewById(R.id.search_course);
		courseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isCourse = true;
				// Both buttons are deselected before the tapped one is selected, so only one tab
				// ever shows as selected.
				courseBtn.setSelected(false);
				articleBtn.setSelected(false);
				courseBtn.setSelected(true);
				courseLV.setVisibility(View.VISIBLE);
				articleLV.setVisibility(View.GONE);
				// A tab switch runs a search only when text has been typed. A course search also
				// needs a logged-in user, because the thread sends the user's ID.
				if (!searchContentET.getText().toString().equals("")
						&& searchContentET.getText().toString() != null) {
					String content = searchContentET.getText().toString();
					if (MyApplication.myUser != null) {
						// Searches with an empty channel name, 50 results per page, page 1 and the
						// typed keyword.
						new GetCourseInfoListThread("", 50, 1, content).start();
					}

				}
			}
		});
		articleBtn = (Button) findViewById(R.id.search_article);
		articleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isCourse = false;
				articleBtn.setSelected(false);
				courseBtn.setSelected(false);
				articleBtn.setSelected(true);
				courseLV.setVisibility(View.GONE);
				articleLV.setVisibility(View.VISIBLE);
				if (!searchContentET.getText().toString().equals("")
						&& searchContentET.getText().toString() != null) {
					String content = searchContentET.getText().toString();
					new GetArticleInfoListThread(50, 1, content).start();

				}

			}
		});
		searchBtn = (Button) findViewById(R.id.search_startSearchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a logged-in user, no search runs; the login screen slides up instead.
				if (MyApplication.myUser == null) {
					Intent inte = new Intent(SearchActivity.this,
							LoginActivity.class);
					startActivity(inte);
					overridePendingTransition(R.anim.push_up_in1,
							R.anim.push_up_out1);
				} else if (isCourse) {
					if (searchContentET.getText().toString().equals("")
							|| searchContentET.getText().toString() == null) {
						Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT)
								.show();
					} else {
						String content = searchContentET.getText().toString();
						if (MyApplication.myUser != null) {
							new GetCourseInfoListThread("", 50, 1, content)
									.start();
						}

						// The list's visibility changes right away; its contents change when the
						// thread posts its results.
						courseLV.setVisibility(View.VISIBLE);
						articleLV.setVisibility(View.GONE);
					}
				} else if (!isCourse) {
					if (searchContentET.getText().toString().equals("")
							|| searchContentET.getText().toString() == null) {
						Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT)
								.show();
					} else {
						String content = searchContentET.getText().toString();
						new GetArticleInfoListThread(50, 1, content).start();

						courseLV.setVisibility(View.GONE);
						articleLV.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		courseBtn.setSelected(false);
		articleBtn.setSelected(false);
		courseBtn.setSelected(true);
		// The extra is appended to an empty string so a missing value logs as "null".
		Log.e("type", getIntent().getStringExtra("type") + "");
		// Opened with type "article", the activity starts on the article tab. performClick runs
		// that tab's handler, which sets isCourse to false and shows the article list; with the
		// box still empty, no search runs.
		if (getIntent().getStringExtra("type") != null
				&& getIntent().getStringExtra("type").equals("article")) {
			Log.e("--->", "get in from articleActivity");
			articleBtn.performClick();
		}
	}

	/**
	 * Courses of type "bytime" open in a web page with their online URL and course number; every
	 * other type opens the video player with the whole course object passed as a Serializable.
	 */
	public void toPlay(CourseListInfo info) {
		Intent inte;
		if (info.getCourseType().equals("bytime")) {
			inte = new Intent(SearchActivity.this, HtmlWebPageActivity.class);
			inte.putExtra("url", info.getONLINE_URL());
			inte.putExtra("CourseNumber", info.getCourseNumber());
			// 通过webview读取课程

		} else {
			inte = new Intent(SearchActivity.this, PlayVideoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);
			inte.putExtras(bundle);
		}
		startActivity(inte);
	}

	class UpdateUserCourseTHread extends Thread {
		Handler handler;
		CourseListInfo CourseInfo;

		public UpdateUserCourseTHread(CourseListInfo courseInfo) {
			CourseInfo = courseInfo;
			// Created in the constructor, which runs on the UI thread from the item click, so the
			// toast post reaches the UI thread.
			handler = new Handler();
		}

		@Override
		public void run() {
			// Registers the course for the current user with the action "add"; a null result from
			// a failed call does nothing.
			final UpdateUserCourseResult result = new UpdateUserCourse(
					MyApplication.myUser.getUserID(),
					CourseInfo.getCourseNumber(), "add").connect();
			if (result != null) {
				if ("1".equals(result.getResult())) {
					// On result "1" the course is opened straight from this worker thread; any
					// other result shows the server's message on the UI thread.
					toPlay(CourseInfo);
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(result.getMessage());
						}
					});
				}
			}
		}
	}

	class GetCourseInfoListThread extends Thread {
		/**
		 * The field initializer runs when the thread is constructed on the UI thread, which binds
		 * this Handler to that thread.
		 */
		private Handler handler = new Handler();
		private String channelname;
		private int PageCount;
		private int Page;
		private String Keyword;

		public GetCourseInfoListThread(String channelname, int PageCount,
				int Page, String Keyword) {
			this.channelname = channelname;
			this.PageCount = PageCount;
			this.Page = Page;
			this.Keyword = Keyword;
		}

		public void run() {
			// The channel name is passed as an empty string, and the user ID comes from
			// MyApplication.myUser, which every caller checks for null first.
			final List<CourseListInfo> lCourseInfoList = new SearchCourseInfoList("",
					PageCount, Page, Keyword, MyApplication.myUser.getUserID())
					.connect();
			handler.post(new Runnable() {

				@Override
				public void run() {
					// A search that finds nothing or fails empties the list.
					mCourseInfoList.clear();
					if (lCourseInfoList != null) {
						mCourseInfoList.addAll(lCourseInfoList);
					}
					// Hands the adapter the same refilled list so it redraws.
					mCourseAdapter.setData(mCourseInfoList);
				}
			});
		}

	}

	class GetArticleInfoListThread extends Thread {

		private Handler handler = new Handler();
		private int PageCount;
		private int Page;
		private String keyword;

		public GetArticleInfoListThread(int PageCount, int Page,
				String KeyWord) {
			this.PageCount = PageCount;
			this.Page = Page;
			this.keyword = KeyWord;
		}

		public void run() {
			final List<ArticleInfo> lArticleInfoList = new SearchArticle(PageCount,
					Page, "", keyword).connect();
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Changed here on the UI thread, since the adapter shows this list; a search
					// that finds nothing or fails empties it.
					mArticleInfoList.clear();
					if (lArticleInfoList != null) {
						mArticleInfoList.addAll(lArticleInfoList);
					}
					mArticleInfoAdapter.notifyDataSetChanged();
				}
			});
		}
	}
}
