/*
 * Fetches a version text from a fixed HTTP address on a worker thread and decides whether the
 * installed app needs an update. The result goes back through a Handler. If the server version is
 * newer than the installed versionName, an update dialog opens UpdataApkActivity; otherwise a
 * toast is shown. startCheck sets the progress dialog that handleMessage later dismisses, so
 * results must arrive only after startCheck has run. The worker posts what=1 for connection,
 * empty-length or IO failures and what=0 with the fetched text.
 */
package com.jy365.version;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jy365.acitivity.UpdataApkActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;

/**
 * 用于从服务器取得版本信息and提示版本更新
 */
public class CheckVersion {
	private Context context;
	// 进度条提示框
	private ProgressDialog progress = null;
	private int fileSize;

	public CheckVersion(Context c) {
		context = c;
	}

	/**
	 * Created while the object is constructed, so its no-arg constructor binds it to the looper of
	 * the thread that builds CheckVersion. Both message cases end by dismissing the progress
	 * dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle b = msg.getData();
				// The text is expected as version;apkURL; for example "2.1;u" gives version "2.1"
				// and link "u", and the second field is read only when an update is offered.
				String[] strarray = b.getString("ver").split(";");
				Log.e("version", "-->" + strarray.toString());
				// 如果当前系统版本低于服务器上版本，则提示客户端更新
				if (compareVersion(strarray[0], systemVerName()) > 0) {
					showDialog(strarray[0], strarray[1]);
				} else {
					Toast.makeText(context, "已经是最新版本！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 1:
				Toast.makeText(context, "获取版本失败！", Toast.LENGTH_SHORT).show();
			}
			progress.dismiss();
		}
	};

	/**
	 * 显示提示框
	 * 
	 * @param ver
	 */
	public void showDialog(String ver, final String apkURL) {
		AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
		mDialog.setTitle("更新版本");
		mDialog.setMessage("有新版本" + ver + "(当前系统版本是" + systemVerName() + ")");
		mDialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(context, UpdataApkActivity.class);
				intent.putExtra("apkURL", apkURL);
				context.startActivity(intent);
			}
		});
		mDialog.setNegativeButton("取消", null);
		mDialog.show();
	}

	/**
	 * 逐段比较版本号（如 1.10 高于 1.9）：位数多的段较大，位数相同则按字符比较
	 */
	private static int compareVersion(String a, String b) {
		// Missing segments count as "0", so "1.2" equals "1.2.0". A longer segment wins, so "1.10"
		// against "1.9" returns 2-1=1. Equal lengths fall back to String.compareTo, so only the
		// sign of the result matters.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			int d = p.length() != q.length() ? p.length() - q.length() : p.compareTo(q);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/**
	 * 获取当前系统版本名称
	 */
	public String systemVerName() {
		// Stays empty if the package lookup fails. Because "".split gives one empty segment,
		// compareVersion("2.0", "") is then positive and any server version counts as newer.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/**
	 * 进行更新检测
	 * 
	 */
	public void startCheck() {
		// 信息提示
		progress = ProgressDialog.show(context, "", "正在获取新版本", true, true);
		// The cancelable, indeterminate progress dialog is assigned just before this thread
		// starts, because handleMessage dismisses it for every result.
		new Thread() {
			public void run() {
				try {
					down_file(
							"http://update.example/content/install/androidupdate.ini",
							"/sdcard/");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	/**
	 * 获取目标版本信息
	 * 
	 * @param url
	 * @param path
	 * @throws IOException
	 */
	public void down_file(String url, String path) throws IOException {

		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is;
		try {
			is = conn.getInputStream();
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			return;
		}
		// getContentLength returns -1 when the reply carries no length, so such a reply is
		// reported as a failure just like an empty one.
		fileSize = conn.getContentLength();
		if (fileSize <= 0) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			return;
		}
		if (is == null) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			return;
		}
		byte[] buf = new byte[1024];
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		int len;
		while ((len = is.read(buf)) != -1) {
			content.write(buf, 0, len);
		}
		// The whole body is buffered in memory first and then decoded with the platform default
		// charset.
		sendMsg(new String(content.toByteArray()));
		try {
			is.close();
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
		}
	}

	/**
	 * 定义消息，获得线程handler中的信息
	 * 
	 * @param str
	 */
	private void sendMsg(String str) {
		// Only space characters are removed, so "2.1; u" becomes "2.1;u"; a body that is empty
		// after this posts no message at all.
		String ver = str.replaceAll(" ", "");
		if (!ver.equals("")) {

			Message msg = new Message();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putString("ver", ver);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

}
