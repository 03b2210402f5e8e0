/*
 * Builds a header bar from a layout with a home row, four tab labels and an arrow, plus a
 * separately inflated panel holding two ListViews. The bar registers itself only on the home row.
 * A click notifies menuOnclickInterface, flips the arrow and shows a new PopupWindow with the
 * panel under the divider. Callers fill both lists through setAdapters and
 * setOnItemClickListeners. isArrowUp follows the arrow image, and dismissing the popup always
 * resets it to down.
 */
package com.jy365.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jy365.CallBack.MenuOnclickInterface;
import com.jy365.hunan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用于---最热 最新 ---等之类的下拉提示框  模块
 */
public class xialatishikuang extends LinearLayout implements
		View.OnClickListener {

	private View contentView;
	private LinearLayout llHome;
	private ImageView changeLayout_imageView;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	
	//左右两边的LISTVIEW
	public ListView lvLeft;
	public ListView lvRight;
	
	private LinearLayout ll_new;
	private LinearLayout ll_hot;
	private LinearLayout ll_well;
	
	
	
	private List<TextView> tv_list;
	private ImageView ivArrow;
	private View popView;

	/**
	 * initWindow calls this without a null check, so it must be set before the home row is
	 * clicked.
	 */
	private  MenuOnclickInterface menuOnclickInterface;
	public void setMenuOnclickInterface(MenuOnclickInterface menuOnclickInterface){
		this.menuOnclickInterface=menuOnclickInterface;
	}
	
	/**
	 * 下拉菜单布局
	 * 
	 * @param context
	 * @param attrs
	 */
	public xialatishikuang(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.activity_xialatishikuang, this);
		llHome=(LinearLayout)findViewById(R.id.ll_home);
		llHome.setOnClickListener(this);
		ll_new = (LinearLayout)findViewById(R.id.must_new);
		ll_hot = (LinearLayout)findViewById(R.id.must_hot);
		ll_well = (LinearLayout)findViewById(R.id.must_well);
		changeLayout_imageView=(ImageView)findViewById(R.id.changeLayout_imageView);
		ivArrow = (ImageView) findViewById(R.id.arrow);
		contentView = inflate(getContext(), R.layout.view_mt, null);
		lvLeft = (ListView) contentView.findViewById(R.id.lv_left);
		lvRight = (ListView) contentView.findViewById(R.id.lv_right);

		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);

		

		tv_list = new ArrayList<TextView>();
		tv_list.add(tv_1);
		tv_list.add(tv_2);
		tv_list.add(tv_3);
		tv_list.add(tv_4);

		
	}

	/**
	 * Colors label i red and the rest black; for i=2 only tv_3 is red, and an index outside 0 to 3
	 * leaves all four black.
	 */
	public void changeTvColor(int i) {
		for (int p = 0; p < tv_list.size(); p++) {
			if (p == i) {
				tv_list.get(i).setTextColor(Color.parseColor("#ff5151"));
			} else {

				tv_list.get(p).setTextColor(Color.BLACK);
			}

		}
	}
	/**
	 * 获取  改变LISTVIEW 样式的IMAGEVIEW
	 * @return
	 */
	public ImageView getchangeLayout_imageView() {
		return changeLayout_imageView;
	}

	/**
	 * Ignores which view was clicked and always opens the popup with flag 1.
	 */
	@Override
	public void onClick(View v) {
			initWindow(1);

	}

	/**
	 * 初始化窗口
	 * 
	 * @param flag
	 */
	public void initWindow(int flag) {
		menuOnclickInterface.clickListener(flag);

		
		
		// Each call builds a new PopupWindow around the same contentView, so adapters and item
		// listeners set once on the two lists carry over to every popup.
		set_ivarrow_image();
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setFocusable(true);
		// Anchored below the divider view, so the lists drop down under the header row.
		popupWindow.showAsDropDown(findViewById(R.id.divider));
		popupWindow.setOutsideTouchable(true);// 点击窗口外部区域可关闭
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Resetting here means the toggle in the next initWindow call always turns the
				// arrow up again.
				ivArrow.setImageResource(R.drawable.down_arrow);
				isArrowUp = false;
			}
		});
		
		// popView is found on the first initWindow call and is null before it. Its listener is
		// rebound on each call, so it closes the newest popup.
		popView = contentView.findViewById(R.id.pop_view);
		popView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	
		
	}

	/**
	 * Tracks which arrow image is shown; set_ivarrow_image flips it and the dismiss listener
	 * clears it.
	 */
	private boolean isArrowUp = false;

	/**
	 * Flips the arrow between the up and down images, keeping isArrowUp in step with what is
	 * displayed.
	 */
	public void set_ivarrow_image() {
		if (isArrowUp == false) {
			ivArrow.setImageResource(R.drawable.up_arrow);
			isArrowUp = true;
		} else {
			ivArrow.setImageResource(R.drawable.down_arrow);
			isArrowUp = false;
		}

	}
	
	/**
	 * 设置下拉提示框的左右边的LISTVIEW的适配器
	 * @param adapter1
	 * @param adapter2
	 */
	public void setAdapters(BaseAdapter adapter1,BaseAdapter adapter2){
		lvLeft.setAdapter(adapter1);
		lvRight.setAdapter(adapter2);
	}
	
	/**
	 * 设置下拉提示框的左右边的LISTVIEW的点击事件
	 * @param onItemClickListener1
	 * @param onItemClickListener2
	 */
	public void setOnItemClickListeners(AdapterView.OnItemClickListener onItemClickListener1,AdapterView.OnItemClickListener onItemClickListener2){
		lvLeft.setOnItemClickListener(onItemClickListener1);
		lvRight.setOnItemClickListener(onItemClickListener2);
	}

	public LinearLayout getLl_new() {
		return ll_new;
	}

	public LinearLayout getLl_hot() {
		return ll_hot;
	}

	public LinearLayout getLl_well() {
		return ll_well;
	}

	public ListView getRightListView() {
		return lvRight;
	}
	
	public ListView getLvLeft() {
		return lvLeft;
	}
	
	public LinearLayout getLlHome() {
		return llHome;
	}
	
	/**
	 * 获取弹出窗口中的popView，点击它会关闭弹出窗口
	 * @return
	 */
	public View getPopView() {
		return popView;
	}

}
