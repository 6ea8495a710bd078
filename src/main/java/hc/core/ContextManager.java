package hc.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

/**
 * The connection to the PC server: sends messages and hands every received message to
 * EventCenter. cmStatus is 0 before start, 1 while connecting and 6 when logged in.
 */
public abstract class ContextManager {
	public static int cmStatus = 0;

	private static ContextManager instance;

	private Socket socket;
	private OutputStream os;

	public static ContextManager getContextInstance() {
		return instance;
	}

	public static void setContextInstance(ContextManager cm) {
		instance = cm;
	}

	public static void start() {
		cmStatus = 1;
	}

	/**
	 * Closes the connection, sets the status back and lets the client return to its first screen.
	 */
	public static void notifyShutdown() {
		final ContextManager cm = instance;
		cmStatus = 0;
		if (cm != null) {
			cm.close();
			cm.shutDown();
		}
	}

	/**
	 * Opens the socket and starts the thread that reads each message (5-byte header, then the
	 * body) and hands it to EventCenter.
	 */
	public void connect(String host, int port) throws IOException {
		final Socket s = new Socket(host, port);
		socket = s;
		os = s.getOutputStream();
		final DataInputStream in = new DataInputStream(s.getInputStream());
		new Thread() {
			public void run() {
				try {
					final byte[] head = new byte[5];
					while (true) {
						in.readFully(head);
						final int len = ((head[2] & 0xFF) << 16) | ((head[3] & 0xFF) << 8)
								| (head[4] & 0xFF);
						final byte[] bs = new byte[5 + len];
						System.arraycopy(head, 0, bs, 0, 5);
						in.readFully(bs, 5, len);
						EventCenter.action(bs);
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}

	public synchronized void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
		socket = null;
		os = null;
	}

	public void send(byte tag, String body) {
		try {
			final byte[] bs = body.getBytes("UTF-8");
			send(tag, bs, bs.length);
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Writes one message; a send with no open connection is dropped.
	 */
	public synchronized void send(byte tag, byte[] body, int len) {
		if (os == null) {
			return;
		}
		try {
			os.write(new byte[] { tag, 0, (byte) (len >> 16), (byte) (len >> 8), (byte) len });
			os.write(body, 0, len);
			os.flush();
		} catch (IOException e) {
			close();
		}
	}

	public abstract boolean isSoundOnMode();

	/**
	 * Called after the connection is closed by notifyShutdown.
	 */
	public abstract void shutDown();
}
