/*
 * Plays PCM data through a streaming AudioTrack built from the stored rate, channel and format.
 * init must run before playAudioTrack, because it creates the track, and release ends the track.
 */
package cn.lantaria.util;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 流模式播放 PCM 数据
 */
public class MyAudioTrack {
	private final int sampleRate;
	private final int channelConfig;
	private final int audioFormat;
	private AudioTrack audioTrack;

	public MyAudioTrack(int sampleRate, int channelConfig, int audioFormat) {
		this.sampleRate = sampleRate;
		this.channelConfig = channelConfig;
		this.audioFormat = audioFormat;
	}

	public void init() {
		// The track's buffer is the minimum size Android reports for these three parameters.
		int size = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, size, AudioTrack.MODE_STREAM);
		// play starts before any write, so data given to playAudioTrack is heard as it is written.
		audioTrack.play();
	}

	public void playAudioTrack(byte[] data, int offset, int length) {
		audioTrack.write(data, offset, length);
	}

	public void release() {
		audioTrack.release();
	}
}
