/*
 * Shows a grid of channels and opens a channel's article list when it is tapped. onCreate shows a
 * loading dialog, finds the views and wires the back button. init_showData then attaches an
 * adapter over an empty list and starts a background thread. That thread fetches the channels,
 * then posts back to the UI thread to close the dialog, append the results to the shared list and
 * refresh the grid.
 */
package com.jy365.acitivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jy365.adapter.ResultShowChannelAdapter;
import com.jy365.bean.ChannelInfo;
import com.jy365.http.GetResultShowChannelInfo;
import com.jy365.hunan.R;

import java.util.ArrayList;
import java.util.List;

public class ResultShowChannelActivity extends BaseActivity {
	private List<ChannelInfo> data;
	private ImageView back_iv;
	private GridView gridView;
	private ResultShowChannelAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultshowchannelactivity);
		// The dialog is assigned before init_showData starts the loader thread, whose posted
		// runnable dismisses it.
		progressDialog = ProgressDialog.show(this, "", "Loading...", true,
				false);
		progressDialog.setCanceledOnTouchOutside(true);
		init_view();
		init_back();
		init_showData();
	}

	private ProgressDialog progressDialog;

	public void init_view() {
		back_iv = (ImageView) findViewById(R.id.pcBackIv);
		gridView = (GridView) findViewById(R.id.result_gridview);
	}

	public void init_back() {
		back_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	/**
	 * 加载数据
	 */
	public void init_showData() {
		data = new ArrayList<ChannelInfo>();
		// The adapter holds this same list object, so addAll followed by notifyDataSetChanged in
		// the loader updates the grid.
		adapter = new ResultShowChannelAdapter(data, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps made before any channels have loaded are ignored.
				if (data != null && data.size() > 0) {
					Intent intent = new Intent(ResultShowChannelActivity.this,
							ArticleListActivity.class);
					// The channel id is appended to an empty string so it is passed as a String
					// extra.
					intent.putExtra("Channel_id",
							data.get(position).getChannel_id() + "");
					intent.putExtra("title", data.get(position).getChannel_name());
					Log.e("data",
							data.get(position).getChannel_id() + "--"
									+ data.get(position).getChannel_name());
					startActivity(intent);
				}

			}
		});
		new GetResultShowChannelInfoThread().start();

	}

	class GetResultShowChannelInfoThread extends Thread {
		Handler handler;

		public GetResultShowChannelInfoThread() {
			// The Handler is created in the constructor, which runs on the UI thread in
			// init_showData, so posted runnables run on the UI thread and not on this worker
			// thread.
			handler = new Handler();
		}

		@Override
		public void run() {
			// The network call runs on this worker thread; its result may be null or empty.
			final List<ChannelInfo> temp_data = new GetResultShowChannelInfo()
					.connect();
			handler.post(new Runnable() {

				@Override
				public void run() {
					progressDialog.dismiss();
					// Added here on the UI thread, since the grid's adapter shows this list.
					if (temp_data != null && temp_data.size() > 0) {
						data.addAll(temp_data);
					}
					if (data != null) {
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
}
