/*
 * Activity that shows one fixed layout; its view and data setup methods run in order from onCreate
 * and are empty.
 */
package com.jy365.acitivity;

import android.app.Activity;
import android.os.Bundle;

import com.jy365.hunan.R;

public class Activity_GJZX extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articleactivity_hngb);
		init_view();
		init_data();
	}

	private void init_view() {
	}

	private void init_data() {
	}
}
