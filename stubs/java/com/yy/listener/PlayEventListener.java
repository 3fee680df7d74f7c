// Stand-in for the maker's base library (com.yy), which can't be had: voice playback events.
package com.yy.listener;

import android.media.MediaPlayer;

public interface PlayEventListener extends MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
	/** 播放结束或停止后恢复默认状态 */
	void rebackDefaultStatus();
}
