/*
 * Base activity that plays one voice clip at a time through a single MediaPlayer, which is created
 * on first use and reset between calls. play chooses the data source, prepares it asynchronously
 * and starts playback once preparation ends. All player callbacks go through one dispatcher, which
 * forwards them to the last listener set and tolerates having none. onPause stops a playing clip
 * and tells the listener to restore its default state, and onDestroy releases the player.
 */
package com.app.ui;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.yy.listener.PlayEventListener;
import com.yy.util.LogUtils;
import com.yy.util.string.StringUtils;

/**
 * 可播放语音的页面：播放网络地址、本地文件或assets中的语音，并把播放事件转给PlayEventListener
 */
public abstract class MediaPlayerActivity extends YYBaseActivity {

	private static final String ASSET_PREFIX = "file:///android_asset/";

	private MediaPlayer mMediaPlayer;

	/** 播放事件监听 */
	private PlayEventListener mPlayEventListener;

	/**
	 * Playback starts only when prepareAsync finishes, so play returns before any audio is heard.
	 */
	private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();
		}
	};

	/**
	 * One object is registered for every player callback. It forwards each callback only when a
	 * listener is set, and with no listener it reports errors and info as unhandled by returning
	 * false.
	 */
	private final PlayEventListener mDispatcher = new PlayEventListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mPlayEventListener != null) {
				mPlayEventListener.onCompletion(mp);
			}
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			return mPlayEventListener != null && mPlayEventListener.onError(mp, what, extra);
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			return mPlayEventListener != null && mPlayEventListener.onInfo(mp, what, extra);
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			if (mPlayEventListener != null) {
				mPlayEventListener.onBufferingUpdate(mp, percent);
			}
		}

		@Override
		public void rebackDefaultStatus() {
			if (mPlayEventListener != null) {
				mPlayEventListener.rebackDefaultStatus();
			}
		}
	};

	public void setPlaySoundListener(PlayEventListener listener) {
		mPlayEventListener = listener;
	}

	/**
	 * 播放语音
	 * @param path 网络地址、本地文件路径或 file:///android_asset/ 开头的assets文件
	 */
	public void play(String path) {
		if (LogUtils.DEBUG) {
			LogUtils.d("MediaPlayerActivity play " + path);
		}
		try {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnPreparedListener(mPreparedListener);
				mMediaPlayer.setOnCompletionListener(mDispatcher);
				mMediaPlayer.setOnErrorListener(mDispatcher);
				mMediaPlayer.setOnInfoListener(mDispatcher);
				mMediaPlayer.setOnBufferingUpdateListener(mDispatcher);
			} else {
				// reset returns a reused player to the idle state that setDataSource requires, and
				// it also stops a clip that is still playing.
				mMediaPlayer.reset();
			}
			if (StringUtils.isEmpty(path)) {
				throw new IllegalArgumentException("empty voice path");
			}
			if (path.startsWith(ASSET_PREFIX)) {
				AssetFileDescriptor afd = getAssets().openFd(path.substring(ASSET_PREFIX.length()));
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			} else {
				mMediaPlayer.setDataSource(path);
			}
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			if (LogUtils.DEBUG) {
				e.printStackTrace();
			}
			// Any failure, including an empty path, reaches the listener as an unknown error with
			// extra 0.
			mDispatcher.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public boolean isPlaying() {
		// isPlaying throws IllegalStateException when the player is in an invalid state, and that
		// case is treated as not playing.
		try {
			return mMediaPlayer != null && mMediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
		}
	}

	/**
	 * 释放播放器
	 */
	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			// The field is cleared so that the next play builds a fresh player.
			mMediaPlayer = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isPlaying()) {
			stop();
			mDispatcher.rebackDefaultStatus();
		}
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}
}
