/*
 * Describes one video or audio frame as the bytes of buf from offset up to offset plus length;
 * nothing checks that this range fits inside buf.
 */
package cn.lantaria.data;

/**
 * 一帧数据 (视频 NAL 单元或音频帧)
 */
public class Frame {
	private byte[] buf;
	private int offset;
	private int length;

	public byte[] getBuf() {
		return buf;
	}

	public void setBuf(byte[] buf) {
		this.buf = buf;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
