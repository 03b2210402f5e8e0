/*
 * Holds one focusable PopupWindow around a given view, full width and as tall as its content, and
 * toggles it at the bottom of a parent view.
 */
package com.jy365.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class BottomDialog {

	private View parent; // 父级view
	private View view; // 要显示的view
	PopupWindow pop;

	public BottomDialog(int animationStyle, View view, View parent) {
		this.parent = parent;
		this.view = view;

		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		pop.setAnimationStyle(animationStyle);//弹出、消失带有动画效果
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// Android releases.
		pop.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 改变pop的显示状态 如果pop当前显示，则隐藏 如果pop当前隐藏，则显示
	 */
	public void changePopupWindowState() {

		if (pop.isShowing()) {

			pop.dismiss();
		} else {
			/**
			 * 参数一.显示在哪个view下面 参数二.重心位置 参数三.X坐标值 参数四.Y坐标值
			 */
			pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}

	}

}
