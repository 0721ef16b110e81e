/*
 * Turns a FrameLayout into a play and stop control for the shared static MediaPlayer. A long press
 * saves the music-stream volume, sets the stream to 100 and, if the player is idle, prepares it
 * and loops from the start; a click stops playback and restores the saved volume. player must hold
 * a data source before a long press, since prepare() is called on it.
 */
package jp.ne.brivario.home.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

/*
 * 音声再生のUI処理を束ねたユーティリティクラス
 */
public final class PlayerControls {

	/** 再生に使うMediaPlayer */
	public static MediaPlayer player = null;
	/** 繰り返し再生終了時に音声再生前のボリュームに戻す為のバッファ */
	private static int savedVolume = 0;
	/** 0〜9の数値 */
	public static Integer[] digitValues = new Integer[] {
		0,
		1,
		2,
		3,
		4,
		5,
		6,
		7,
		8,
		9
	};

	public static void bindPlaybackControls(FrameLayout target, final Context context) {
		target.setClickable(true);
		target.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// 音声を停止する
					player.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				// A saved volume of 0 is treated as none, so the volume is left unchanged.
				if (savedVolume != 0) {
					AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
				}
			}
		});
		target.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				try {
					// 音声を停止する
					player.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
				// 操作前に音量を保持
				savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 100, 0);

				try {
					// 音声の現在の再生が行われているかを判定
					if(!player.isPlaying()) {
						player.prepare();
						player.seekTo(0);
						// 音量の設定（左側 = 1.0、右側 = 1.0）
						player.setVolume(1.0f, 1.0f);
						// ループで再生するかの設定
						player.setLooping(true);
						// 音声を再生する
						player.start();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				// ロングクリックイベントを消費する
				return true;
			}
		});
	}
}
