// Stand-in for the vehicles' video devices: on TCP port 9917 it answers "*ex,requestvideo,<gprs>,<channel>,...#" with the channel's live stream.
package platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Streams packets of 1 type byte (0 video, 1 audio), a 2-byte big-endian length and the payload (at most 1024 bytes).
 * Video: an H.264 Annex-B stream made here, 128x96 at 25 frames a second: each second an IDR picture (I_PCM macroblocks,
 * the channel's colour with a bar that moves on each second) after SPS and PPS, then P pictures that repeat it.
 * Audio: G.711 A-law, 8000 Hz, 40 ms a packet behind a 4-byte header 00 01 LL 00 (LL = samples / 2), a tone per channel.
 */
public class Video {
	public static final int PORT = 9917;
	static final int MB_W = 8, MB_H = 6, FPS = 25, SAMPLES = 8000 / FPS;
	/** Every request command received, in order. */
	public static final List<String> COMMANDS = new CopyOnWriteArrayList<>();

	static void start() throws IOException {
		ServerSocket server;
		try {
			server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		} catch (BindException e) {
			return; // already started
		}
		daemon(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					daemon(() -> serve(s));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r, "video");
		t.setDaemon(true);
		t.start();
	}

	/** Reads the command; an unknown device or channel gets the connection closed, a known one its stream until the app closes. */
	static void serve(Socket s) {
		try (Socket socket = s) {
			StringBuilder cmd = new StringBuilder();
			InputStream in = socket.getInputStream();
			for (int c = in.read(); c != '#' && c >= 0; c = in.read()) cmd.append((char) c);
			COMMANDS.add(cmd.toString());
			String[] f = cmd.toString().split(",");
			int channel = Integer.parseInt(f[3]);
			for (JsonElement v : Data.file("vehicles.json").getAsJsonObject().getAsJsonArray("vehicles")) {
				JsonObject o = v.getAsJsonObject();
				if (f[0].equals("*ex") && f[1].equals("requestvideo") && o.get("gprs").getAsString().equals(f[2])
						&& channel >= 1 && channel <= o.get("channels").getAsInt()) {
					stream(new DataOutputStream(new BufferedOutputStream(socket.getOutputStream())), channel);
				}
			}
		} catch (IOException | RuntimeException e) {
			// the app closed the connection, or a malformed command
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static void stream(DataOutputStream out, int channel) throws IOException, InterruptedException {
		byte[] sps = new Bits().u(8, 66).u(8, 0xc0).u(8, 30).ue(0) // Baseline, constraint sets 0 and 1, level 3, sps 0
				.ue(1).ue(2).ue(1).u(1, 0) // 5-bit frame_num, POC from frame_num, one reference frame, no gaps
				.ue(MB_W - 1).ue(MB_H - 1).u(4, 0b1100) // size, frames only, direct 8x8, no cropping, no VUI
				.nal(0x67);
		byte[] pps = new Bits().ue(0).ue(0).u(2, 0).ue(0).ue(0).ue(0).u(3, 0) // ids, CAVLC, one slice group, one ref, no weights
				.se(0).se(0).se(0).u(3, 0).nal(0x68); // QP 26, no deblocking control, no constrained intra, no redundant pictures
		double phase = 0;
		for (int frame = 0; ; frame++) {
			int second = frame / FPS, num = frame % FPS;
			if (num == 0) {
				send(out, 0, sps);
				send(out, 0, pps);
				send(out, 0, idr(channel, second));
			} else { // first_mb 0, P, pps 0, frame_num, no override, no list change, sliding window, QP delta 0, all skipped
				send(out, 0, new Bits().ue(0).ue(5).ue(0).u(5, num).u(3, 0).se(0).ue(MB_W * MB_H).nal(0x41));
			}
			byte[] audio = new byte[4 + SAMPLES];
			audio[1] = 1;
			audio[2] = (byte) (SAMPLES / 2);
			for (int i = 0; i < SAMPLES; i++, phase += 2 * Math.PI * (300 + 100 * channel) / 8000) {
				audio[4 + i] = alaw((int) (8000 * Math.sin(phase)));
			}
			send(out, 1, audio);
			out.flush();
			Thread.sleep(1000 / FPS);
		}
	}

	/** An IDR picture of I_PCM macroblocks: the channel's colour, a light bar at column second % 8. */
	static byte[] idr(int channel, int second) {
		Bits b = new Bits().ue(0).ue(7).ue(0).u(5, 0).ue(second & 0xff).u(2, 0).se(0); // ..., idr_pic_id, marking, QP delta
		for (int mb = 0; mb < MB_W * MB_H; mb++) {
			b.ue(25); // I_PCM
			while (b.n != 0) b.u(1, 0);
			int y = mb % MB_W == second % MB_W ? 235 : 110;
			for (int i = 0; i < 256; i++) b.u(8, y);
			for (int i = 0; i < 64; i++) b.u(8, 64 + 32 * (channel % 4));
			for (int i = 0; i < 64; i++) b.u(8, 192 - 32 * (channel % 4));
		}
		return b.nal(0x65);
	}

	/** G.711 A-law of a 16-bit sample. */
	static byte alaw(int pcm) {
		int sign = pcm >= 0 ? 0x80 : 0;
		int m = (pcm >= 0 ? pcm : -pcm - 1) >> 3;
		int seg = 0;
		for (int v = m >> 5; v > 0; v >>= 1) seg++;
		return (byte) ((sign | seg << 4 | (m >> (seg == 0 ? 1 : seg)) & 0x0f) ^ 0x55);
	}

	static void send(DataOutputStream out, int type, byte[] data) throws IOException {
		for (int off = 0; off < data.length; off += 1024) {
			int len = Math.min(1024, data.length - off);
			out.writeByte(type);
			out.writeShort(len);
			out.write(data, off, len);
		}
	}

	/** The bits of one NAL unit's payload, most significant first. */
	static class Bits {
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int cur, n;

		Bits u(int bits, int v) {
			for (int i = bits - 1; i >= 0; i--) {
				cur = cur << 1 | v >> i & 1;
				if (++n == 8) {
					buf.write(cur);
					cur = n = 0;
				}
			}
			return this;
		}

		/** Exp-Golomb codes. */
		Bits ue(int v) {
			int len = 32 - Integer.numberOfLeadingZeros(v + 1);
			return u(len - 1, 0).u(len, v + 1);
		}

		Bits se(int v) {
			return ue(v > 0 ? 2 * v - 1 : -2 * v);
		}

		/** Stop bit and padding, then start code, header and payload with emulation prevention bytes. */
		byte[] nal(int header) {
			u(1, 1);
			while (n != 0) u(1, 0);
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			o.writeBytes(new byte[] { 0, 0, 0, 1, (byte) header });
			int zeros = 0;
			for (byte x : buf.toByteArray()) {
				if (zeros == 2 && (x & 0xff) <= 3) {
					o.write(3);
					zeros = 0;
				}
				o.write(x);
				zeros = x == 0 ? zeros + 1 : 0;
			}
			return o.toByteArray();
		}
	}
}
