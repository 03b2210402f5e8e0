/*
 * Shows a paged list of notices: the first notice of page 1 fills a header view and the rest
 * become rows. Each GetDataTask takes the next page number from pageIndex, loads ten notices off
 * the UI thread and, in onPostExecute, appends them to both mNoticeInfoList and allNotices, fills
 * the header on page 1 and ends the refresh. Every pull starts another task for the next page
 * instead of reloading. Tapping the header or a row builds a notice-content URL from allNotices
 * and opens it in WebPageActivity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.bean.NoticeInfo;
import com.jy365.http.GetNoticeInfoList;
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

public class NoticeListAcitivity extends BaseActivity {


    /**
     * Header views, looked up and filled by initListViewHeader once page 1 arrives.
     */
    private TextView author01, title01, content01, time01;
    private ImageView image01;
    private View listViewHeader;
    private ImageView back;
    private TextView title;
    private  RelativeLayout head_ll;

    private PullToRefreshListView mPullToRefreshListView;

    private ItemAdapter mAdapter;

    /**
     * Starts at 0 and each task pre-increments it when it is created, so the first load asks for
     * page 1; a failed request steps it back.
     */
    private int pageIndex = 0;

    /**
     * Backs the adapter's rows and never holds the notice shown in the header.
     */
    List<NoticeInfo> mNoticeInfoList = new ArrayList<NoticeInfo>();
    /**
     * allNotices keeps every fetched notice including the header one, while mNoticeInfoList drops it,
     * so allNotices index = row index + 1.
     */
    List<NoticeInfo> allNotices = new ArrayList<NoticeInfo>();
    protected ListView listView;

    private ProgressDialog progressDialog;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    private String Channel_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        title = (TextView) findViewById(R.id.title);
        Intent intent = getIntent();
        Channel_id = intent.getStringExtra("Channel_id");
        title.setText(intent.getStringExtra("title"));

        // Dismissed by the first task's onPostExecute, whether or not that load succeeds.
        progressDialog = ProgressDialog.show(this, "", "Loading...", true, false);
        progressDialog.setCanceledOnTouchOutside(true);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               NoticeListAcitivity.this.finish();
            }
        });
        // A single OnRefreshListener gets every pull; nothing is cleared, so each pull appends the
        // next page.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current date and time become the "last updated" text of the pull header.
                String label = DateUtils.formatDateTime(
                        NoticeListAcitivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Load the next page of notices
                new GetDataTask().execute();
            }

        });


        ListView listView = mPullToRefreshListView.getRefreshableView();

        // Failed or empty image URIs show the loading drawable; images are cached in memory and on
        // disk and drawn with rounded corners of radius 20.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading).cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();

        // Inflated with the list as parent only for layout parameters; false keeps it unattached
        // until addHeaderView.
        listViewHeader = getLayoutInflater().inflate(
                R.layout.article_item_adapter01, listView, false);
        // Added before setAdapter; the header shifts row positions, which is why the click handler
        // reads item ids rather than positions.
        listView.addHeaderView(listViewHeader);
        mAdapter = new ItemAdapter();

        listView.setAdapter(mAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(NoticeListAcitivity.this, WebPageActivity.class);
                Bundle bundle = new Bundle();
                String url ="";
                // Header rows report id -1 and show the first notice; list rows are shifted by one
                if ((int) parent.getAdapter().getItemId(position)==-1){
                    url = "http://www.portal.example/api/mobile/default.aspx?method=getNoticeInfoContent&Noticeid="
                            + allNotices.get(0).getNoticeid();
                }else {
                    // Example: the row whose id is 2 opens allNotices.get(3).
                    url = "http://www.portal.example/api/mobile/default.aspx?method=getNoticeInfoContent&Noticeid="
                            + allNotices.get((int) parent.getAdapter().getItemId(position)+1).getNoticeid();
                }
                // The URL goes in as a serializable String extra under "url", with "通知" as the
                // page title.
                bundle.putSerializable("url", url);
                intent.putExtra("title", "通知");
                intent.putExtras(bundle);
                Log.e("NoticeUrl",url);
                startActivity(intent);
            }
        });

        // The first load; this task takes page 1.
        new GetDataTask().execute();
    }

    /**
     * Reads mNoticeInfoList.get(0), so it must run after page 1 is appended and before that item
     * is removed.
     */
    private void initListViewHeader() {
        author01 = (TextView) findViewById(R.id.author01);
        title01 = (TextView) findViewById(R.id.title01);
        content01 = (TextView) findViewById(R.id.content01);
        time01 = (TextView) findViewById(R.id.time01);
        image01 = (ImageView) findViewById(R.id.image01);

        author01.setText("作者:"+mNoticeInfoList.get(0).getNoticeAuthor());
        time01.setText(mNoticeInfoList.get(0).getNoticecreatedate());
        title01.setText(mNoticeInfoList.get(0).getNoticetitle());
        content01.setText(mNoticeInfoList.get(0).getNoticeContent());
        head_ll=(RelativeLayout) findViewById(R.id.head_ll);

        image01.setImageResource(R.drawable.noticelistitem);
        // The header's container is made visible only after its fields are filled.
        head_ll.setVisibility(View.VISIBLE);
    }

    /**
     * Fades an image in over 2000 ms only the first time its URI finishes loading. displayedImages
     * is static and synchronized, so it is shared by all listener instances and loader threads for
     * the life of the process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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


    class ItemAdapter extends BaseAdapter {

        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

        @Override
        public int getCount() {
            // One less than the notices fetched after page 1, since the header notice is not
            // counted.
            return mNoticeInfoList.size();
        }

        @Override
        public NoticeInfo getItem(int position) {
            return mNoticeInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, and the click handler uses it to index allNotices.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // A new row inflates the layout and finds its four TextViews once, storing them in the
            // tag; recycled rows reuse them through the tag.
            if (convertView == null) {

                view = getLayoutInflater().inflate(
                        R.layout.article_item_adapter02, parent, false);
                holder = new ViewHolder();
                holder.author02 = (TextView) view
                        .findViewById(R.id.author02);
                holder.title02 = (TextView) view
                        .findViewById(R.id.title02);
                holder.content02 = (TextView) view
                        .findViewById(R.id.content02);
                holder.time02 = (TextView) view
                        .findViewById(R.id.time02);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.author02.setText(mNoticeInfoList.get(position).getNoticeAuthor());
            holder.time02.setText(mNoticeInfoList.get(position).getNoticecreatedate());
            holder.title02.setText(mNoticeInfoList.get(position).getNoticetitle());
            holder.content02.setText(mNoticeInfoList.get(position).getNoticeContent());
            return view;
        }

        private class ViewHolder {
            public TextView author02, title02, content02,time02;
        }
    }
    /**
     * Loads the next page of notices in the background and updates the
     * list in onPostExecute().
     *
     * @see AsyncTask
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {


        /**
         * Stays null after doInBackground when the request fails or returns nothing, which selects
         * the else branch below.
         */
        List<NoticeInfo> noticeInfoList = null;
        // Taken on the UI thread when the task is created.
        private final int page = ++pageIndex;

        @Override
        protected String[] doInBackground(Void... params) {
                    // Ten notices per page. A null result steps pageIndex back, so the next pull
                    // asks for the same page again.
                    noticeInfoList = new GetNoticeInfoList(10, page).connect();

            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            progressDialog.dismiss();
            if (noticeInfoList != null) {
                mNoticeInfoList.addAll(noticeInfoList);
                allNotices.addAll(noticeInfoList);
                // Only on page 1 the first notice moves to the header. For example, ten notices
                // give allNotices 10 entries and mNoticeInfoList 9, and the header shows
                // allNotices.get(0).
                if (page == 1) {
                    initListViewHeader();
                    mNoticeInfoList.remove(0);//去掉第一个，在头部显示
                }

                mAdapter.notifyDataSetChanged();
            } else {
                // Set from page rather than decremented: if page 3 fails, pageIndex becomes 2 and
                // the next task asks for page 3 again.
                pageIndex = page - 1;
                Toast.makeText(NoticeListAcitivity.this, "已经没有可供刷新的内容了",
                        Toast.LENGTH_SHORT).show();
            }
            // Call onRefreshComplete when the list has been refreshed.
            mPullToRefreshListView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }


}
