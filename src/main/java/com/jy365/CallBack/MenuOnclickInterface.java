/*
 * Callback that receives a menu click as an integer key code.
 */
package com.jy365.CallBack;

public interface MenuOnclickInterface {
    // 菜单单击事件
    public  void clickListener(int keyCode);
}
