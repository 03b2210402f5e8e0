/*
 * Callback fired once, when a video finishes playing, with no arguments.
 */
package com.jy365.CallBack;

/**
 * @desc 视频播放完毕事件接口
 */
public interface VideoCompelteInterface {
	public  void VideoCompelteListener();
}
