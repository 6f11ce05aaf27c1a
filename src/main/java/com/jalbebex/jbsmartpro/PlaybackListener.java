package com.jalbebex.jbsmartpro;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/** 状态监听类 */
public class PlaybackListener {
	/**
	 * Every callback in this class is empty and onError returns false, so a subclass overrides
	 * only the events it needs.
	 */
	public void onSoundPlayComplete() {
	}

	/** 播放开始 */
	public void onPlayStart() {
	}

	/** 播放暂停 */
	public void onPlayPause() {
	}

	/** 播放停止 */
	public void onPlayStop() {
	}

	/**
	 * 播放出错
	 * 
	 * @param exception
	 */
	public boolean onError(XmPlayerException exception) {
		return false;
	}

	/**
	 * 播放下一条节目的时候回调
	 * 
	 * @param lastModel
	 * @param curModel
	 */
	public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

	}

	/**
	 * 缓冲开始回调
	 */
	public void onBufferingStart() {

	}

	/**
	 * 
	 * 缓冲结束回调
	 */

	public void onBufferingStop() {

	}

	/**
	 * 
	 * 播放进度回调
	 * 
	 * @param position
	 *            当前播放的位置
	 * @param duration
	 *            声音总时长
	 */

	public void onPlayProgress(int position, int duration) {

	}

	/**
	 * 
	 * 缓冲进度回调
	 * 
	 * @param percent
	 *            百分比
	 */

	public void onBufferProgress(int percent) {

	}

	/**
	 * 播放器准备完毕
	 */
	public void onSoundPrepared() {

	}
}
