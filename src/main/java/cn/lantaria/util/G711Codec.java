/*
 * Expands each G.711 A-law byte into one little-endian 16-bit PCM sample, so the output is twice
 * as long as the input.
 */
package cn.lantaria.util;

/**
 * G.711 (A-law) 解码
 */
public class G711Codec {

	/** A-law 字节转 16 位 PCM (小端), 每个输入字节输出两个字节 */
	public static byte[] _toPCM(byte[] alaw) {
		byte[] pcm = new byte[alaw.length * 2];
		for (int i = 0; i < alaw.length; i++) {
			int v = (alaw[i] ^ 0x55) & 0xff;
			int seg = (v & 0x70) >> 4;
			int t = (v & 0x0f) << 4;
			// The XOR with 0x55 undoes the A-law bit inversion, bits 4-6 give the segment and the
			// low four bits the mantissa; byte 0xD5 becomes v 0x80, segment 0, t 8, sign bit set,
			// so +8.
			t = seg == 0 ? t + 8 : (t + 0x108) << (seg - 1);
			if ((v & 0x80) == 0) {
				t = -t;
			}
			pcm[2 * i] = (byte) t;
			pcm[2 * i + 1] = (byte) (t >> 8);
		}
		return pcm;
	}
}
