/*
 * Runs one video connection on its own thread: start() connects, sends the command once, then
 * loops reading packets and passing them to TcpResult until closed. The volatile closed flag is
 * shared with callers, and close() from another thread closes the socket. That close makes a
 * blocked read throw, and because the flag is already set the failure callback and broadcast are
 * skipped. setTcpResult must be called before start.
 */
package cn.lantaria.util;

import android.content.Context;
import android.content.Intent;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * 一路视频的 TCP 连接: 连接 ip:port, 发送请求命令, 读取设备的数据包并按类型交给 TcpResult (在本线程回调).
 * 数据包: 1 字节类型 (0 视频, 1 音频), 2 字节长度 (大端), 负载.
 * 连接失败或设备结束数据流 (未调用 close) 时发送 "socketClose" 广播 (closeindex, error: timeouterror / iperror / porterror).
 */
public class TcpConnection extends Thread {
	private static final int CONNECT_TIMEOUT = 5000;

	public interface TcpResult {
		void onSuccess(byte[] msg, int index);

		void onSoundSuccess(byte[] msg, int index);

		void onFailed(String err);
	}

	/**
	 * A socket may be passed in; when null, the constructor creates a new unconnected one.
	 */
	public Socket socket;
	private final String ip;
	private final int port;
	private final String command;
	private final int index;
	private final Context context;
	private TcpResult tcpResult;
	/**
	 * volatile so a close() from the caller's thread is seen by the read loop.
	 */
	private volatile boolean closed;

	public TcpConnection(String ip, int port, String command, Socket socket, int index, Context context) {
		this.ip = ip;
		this.port = port;
		this.command = command;
		this.socket = socket == null ? new Socket() : socket;
		this.index = index;
		this.context = context;
	}

	public void setTcpResult(TcpResult tcpResult) {
		this.tcpResult = tcpResult;
	}

	@Override
	public void run() {
		try {
			socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
			// The command is sent once, as bytes in the platform default charset.
			socket.getOutputStream().write(command.getBytes());
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (!closed) {
				// Any type other than 0 goes to onSoundSuccess. At the end of the stream read
				// returns -1 and readUnsignedShort then throws EOFException, which ends the loop
				// through the catch.
				int type = in.read();
				byte[] payload = new byte[in.readUnsignedShort()];
				// readFully blocks until the whole payload, up to 65535 bytes, has arrived.
				in.readFully(payload);
				if (type == 0) {
					tcpResult.onSuccess(payload, index);
				} else {
					tcpResult.onSoundSuccess(payload, index);
				}
			}
		} catch (IOException e) {
			if (!closed) {
				tcpResult.onFailed(e.toString());
				// A timeout maps to timeouterror and ConnectException to porterror; any other
				// IOException, including the end of the stream, maps to iperror.
				String error = e instanceof SocketTimeoutException ? "timeouterror" : e instanceof ConnectException ? "porterror" : "iperror";
				context.sendBroadcast(new Intent("socketClose").putExtra("closeindex", index).putExtra("error", error));
			}
		} finally {
			// The socket is closed whatever ends the loop, and the flag is set so a later close()
			// call changes nothing.
			close();
		}
	}

	/**
	 * Sets the flag before closing, so the exception the close causes in run() is treated as
	 * intended.
	 */
	public void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
