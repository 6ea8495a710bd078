/*
 * A plain stand-in for the root server and the PC server, so the client's code can run. It
 * prints a line for everything it receives. Start it with
 * java stubs/hc/stub/PcServer.java [rootPort=6080] [pcPort=6081] [id=demo] [password=demo]
 */
package hc.stub;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public class PcServer {
	private static final String[] EVENT_NAMES = { "left click", "right click", "move", "double click", "text",
			"backspace", "copy text", "key press", "key release", "pointer press", "drag", "pointer release",
			"select to" };
	private static final Color[] CLICK_COLORS = { Color.RED, Color.BLUE, null, Color.GREEN };

	private final int rootPort, pcPort;
	private final String id, password;
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer root;
	private ServerSocket pcSocket;
	private Socket client;
	private OutputStream out;
	private int phoneWidth, phoneHeight;
	private BufferedImage desktop, pad;
	private String lastUrl = "";
	private final StringBuilder typed = new StringBuilder();
	private String name = "Tom";
	private String[] colours = { "0", "0", "0" };

	public PcServer(int rootPort, int pcPort, String id, String password) {
		this.rootPort = rootPort;
		this.pcPort = pcPort;
		this.id = id;
		this.password = password;
	}

	public static void main(String[] args) throws Exception {
		new PcServer(args.length > 0 ? Integer.parseInt(args[0]) : 6080, args.length > 1 ? Integer.parseInt(args[1]) : 6081,
				args.length > 2 ? args[2] : "demo", args.length > 3 ? args[3] : "demo").start();
		Thread.currentThread().join();
	}

	/** Every line printed so far. */
	public List<String> log() {
		return log;
	}

	private void print(String line) {
		log.add(line);
		System.out.println(line);
	}

	public void start() throws IOException {
		root = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), rootPort), 0);
		root.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			print("root " + exchange.getRequestURI());
			byte[] body = new byte[0];
			if (exchange.getRequestURI().getPath().equals("/hc.apk")) {
				body = "stand-in apk".getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			} else if (query != null && query.startsWith("id=")
					&& URLDecoder.decode(query.substring(3), StandardCharsets.UTF_8).equals(id)) {
				body = ("localhost:" + pcPort).getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		root.start();
		pcSocket = new ServerSocket(pcPort, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			try {
				while (true) {
					Socket socket = pcSocket.accept();
					daemon(() -> serve(socket));
				}
			} catch (IOException e) {
				// closed by stop()
			}
		});
		print("root server on " + rootPort + ", PC server on " + pcPort + ", id " + id);
	}

	public void stop() throws IOException {
		root.stop(0);
		pcSocket.close();
		if (client != null) {
			client.close();
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket socket) {
		try {
			client = socket;
			out = socket.getOutputStream();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[5];
			while (true) {
				in.readFully(head);
				byte[] body = new byte[(head[2] & 0xff) << 16 | (head[3] & 0xff) << 8 | head[4] & 0xff];
				in.readFully(body);
				receive(head[0], body);
			}
		} catch (IOException e) {
			print("connection closed");
		}
	}

	private synchronized void send(int tag, byte[] body) throws IOException {
		if (out == null) {
			return;
		}
		int len = body.length;
		out.write(new byte[] { (byte) tag, 0, (byte) (len >> 16), (byte) (len >> 8), (byte) len });
		out.write(body);
		out.flush();
	}

	private void send(int tag, String body) throws IOException {
		send(tag, body.getBytes(StandardCharsets.UTF_8));
	}

	private void receive(byte tag, byte[] body) throws IOException {
		String text = new String(body, StandardCharsets.UTF_8);
		switch (tag) {
		case 1:
			login(text.split("\n"));
			break;
		case 51:
			url(text);
			break;
		case 52:
			input(ByteBuffer.wrap(body));
			break;
		case 53:
			String[] r = text.split("\n");
			print("view request " + String.join(",", r));
			sendPart("home", desktop, Integer.parseInt(r[0]), Integer.parseInt(r[1]), Integer.parseInt(r[2]),
					Integer.parseInt(r[3]));
			break;
		case 54:
			print("refresh ms " + text);
			break;
		case 55:
			print("colour mode " + body[0] + " alpha " + body[1]);
			break;
		case 71:
			submit(fields(text));
			break;
		default:
			print("tag " + tag + " " + text);
		}
	}

	private void login(String[] p) throws IOException {
		print("login " + p[0] + " " + p[2] + "x" + p[3] + " split " + p[4]);
		if (!p[0].equals(id) || !p[1].equals(password)) {
			send(2, p[0].equals(id) ? "wrong password" : "unknown id");
			return;
		}
		send(2, "ok");
		phoneWidth = Integer.parseInt(p[2]);
		phoneHeight = Integer.parseInt(p[3]);
		desktop = drawDesktop(Math.max(800, phoneWidth * 2), Math.max(600, phoneHeight * 2));
		send(63, desktop.getWidth() + "\n" + desktop.getHeight());
		String[] titles = { "Desktop", "Form", "Pad", "Tone", "Vibrate", "Upgrade" };
		String[] icons = new String[titles.length];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = base64(icon(48, Color.getHSBColor(i / 6f, 0.8f, 0.9f), titles[i].substring(0, 1)));
		}
		send(60, "CanvasMenu\n" + jcip("Stand-in PC", icons, titles, new String[] { "screen://home", "form://demo",
				"mlet://pad", "cmd://Tone?72&500&80", "cmd://Vibrate?300", "http://localhost:" + rootPort + "/hc.apk" },
				0, 0, 0, titles.length));
	}

	private void url(String url) throws IOException {
		print("url " + url);
		lastUrl = url;
		if (url.equals("screen://home")) {
			// The client builds its remote screen after it sends the URL: the icons and the panel come a little later.
			new Thread(() -> {
				try {
					Thread.sleep(2000);
					send(40, jcip((Object) new String[] { base64(icon(16, Color.MAGENTA, "")), base64(icon(16, Color.CYAN, "")) }));
					send(64, "Stand-in PC\n3\nTap to mark the desktop\nType, then copy the text back");
				} catch (Exception e) {
				}
			}).start();
		} else if (url.equals("form://demo")) {
			send(60, "Form\n" + jcip("Demo form", 9,
					"StringItem", "Note", "Fill in and submit", 0, "note", 2,
					"ImageItem", "Picture", base64(icon(48, Color.ORANGE, "I")), 3, "picture", 0, "picture", 0,
					"TextField", "Name", "Tom", 32, 0, "name", 3,
					"ChoiceGroup", "Colours", 2, new String[] { "Red", "Green", "Blue" }, new String[] { "", "", "" },
					"colours", 3,
					"DateField", "Date", 3, "GMT", "date", 3,
					"Gauge", "Level", 1, 10, 4, "level", 0,
					"Spacer", 10, 8,
					"MIDTone", "tone", 2,
					"URLAction", "Go to", "Desktop", 2, "Desktop", "screen://home", "0,0,0",
					"demo", 1));
			// The update comes while the form shows: the note and the date from this clock, the name and the
			// colours as last submitted, and a tone through the MIDTone item.
			new Thread(() -> {
				try {
					Thread.sleep(1000);
					send(61, "demo\n" + jcip("0,1,0", "PC time " + new Date(), 0, "UCB_BASIC_LATIN", name, colours, 0,
							System.currentTimeMillis(), 72, 300, 80));
				} catch (Exception e) {
				}
			}).start();
		} else if (url.equals("mlet://pad")) {
			pad = new BufferedImage(phoneWidth, phoneHeight, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = pad.createGraphics();
			g.setColor(new Color(0x203040));
			g.fillRect(0, 0, phoneWidth, phoneHeight);
			g.setColor(new Color(0x4080A0));
			for (int i = 0; i < phoneWidth || i < phoneHeight; i += 40) {
				g.drawLine(i, 0, i, phoneHeight);
				g.drawLine(0, i, phoneWidth, i);
			}
			g.setColor(Color.WHITE);
			g.drawString("Pad: press and drag", 10, 20);
			// As for the icons: the client names its Mlet after it sends the URL.
			new Thread(() -> {
				try {
					Thread.sleep(1000);
					sendPart("pad", pad, 0, 0, phoneWidth, phoneHeight);
				} catch (Exception e) {
				}
			}).start();
		}
	}

	private void input(ByteBuffer event) throws IOException {
		int type = event.get(0), x = event.getInt(1), y = event.getInt(5);
		String text = event.limit() < 11 ? ""
				: new String(event.array(), 11, event.getShort(9) & 0xffff, StandardCharsets.UTF_8);
		if (lastUrl.startsWith("mlet://")) {
			if (type == 7 || type == 8) {
				print(EVENT_NAMES[type] + " key " + x + " game action " + y);
			} else {
				print(EVENT_NAMES[type] + " " + x + "," + y);
				mark("pad", pad, x, y, Color.YELLOW);
			}
			return;
		}
		if (type >= 7 && type != 12) {
			print("operator icon " + (type - 7) + " at " + x + "," + y);
			return;
		}
		print(EVENT_NAMES[type] + " " + x + "," + y + (text.isEmpty() ? "" : " text " + text));
		if (type == 0 || type == 1 || type == 3) {
			mark("home", desktop, x, y, CLICK_COLORS[type]);
		} else if (type == 4) {
			typed.append(text);
		} else if (type == 5 && typed.length() > 0) {
			typed.setLength(typed.length() - 1);
		} else if (type == 6) {
			send(65, typed.toString());
		}
	}

	/** Fields: form id, name, colour flags (count, then 1/0 each), date millis; kept for the next update. */
	private void submit(List<String> f) {
		print("submit " + String.join(" | ", f));
		name = f.get(1);
		colours = f.subList(3, 3 + Integer.parseInt(f.get(2))).toArray(new String[0]);
	}

	/** Draws a dot and sends the 40x40 block around it again. */
	private void mark(String screen, BufferedImage img, int x, int y, Color color) throws IOException {
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillOval(x - 4, y - 4, 9, 9);
		sendPart(screen, img, x - 20, y - 20, 40, 40);
	}

	/** Tag 62: id length, id, x, y, w, h, then the PNG of that part of img (clamped to it). */
	private void sendPart(String screen, BufferedImage img, int x, int y, int w, int h) throws IOException {
		int x1 = Math.max(0, Math.min(x + w, img.getWidth())), y1 = Math.max(0, Math.min(y + h, img.getHeight()));
		x = Math.max(0, Math.min(x, img.getWidth()));
		y = Math.max(0, Math.min(y, img.getHeight()));
		if (x1 <= x || y1 <= y) {
			return;
		}
		byte[] id = screen.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		data.writeShort(id.length);
		data.write(id);
		data.writeInt(x);
		data.writeInt(y);
		data.writeInt(x1 - x);
		data.writeInt(y1 - y);
		data.write(png(img.getSubimage(x, y, x1 - x, y1 - y)));
		send(62, bytes.toByteArray());
	}

	/** Coloured 100-pixel tiles, each labelled with its position, and a window. */
	private static BufferedImage drawDesktop(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
		for (int x = 0; x < w; x += 100) {
			for (int y = 0; y < h; y += 100) {
				g.setColor(Color.getHSBColor((x + y) / (float) (w + h), 0.5f, 0.9f));
				g.fillRect(x, y, 100, 100);
				g.setColor(Color.BLACK);
				g.drawString(x + "," + y, x + 8, y + 20);
			}
		}
		g.setColor(Color.WHITE);
		g.fillRect(w / 4, h / 4, w / 2, h / 2);
		g.setColor(new Color(0x2040A0));
		g.fillRect(w / 4, h / 4, w / 2, 24);
		g.setColor(Color.WHITE);
		g.drawString("Stand-in desktop " + w + "x" + h, w / 4 + 8, h / 4 + 17);
		return img;
	}

	private static BufferedImage icon(int size, Color color, String letter) {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRoundRect(0, 0, size, size, size / 3, size / 3);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size / 2));
		g.drawString(letter, size / 3, size * 2 / 3);
		return img;
	}

	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bytes);
		return bytes.toByteArray();
	}

	private static String base64(BufferedImage img) throws IOException {
		return Base64.getEncoder().encodeToString(png(img));
	}

	/** Jcip text: each field escaped and ended by a newline; a String[] is its count, then its elements. */
	private static String jcip(Object... fields) {
		StringBuilder sb = new StringBuilder();
		for (Object field : fields) {
			if (field instanceof String[]) {
				sb.append(((String[]) field).length).append('\n').append(jcip((Object[]) field));
			} else {
				sb.append(String.valueOf(field).replace("\\", "\\\\").replace("\n", "\\n")).append('\n');
			}
		}
		return sb.toString();
	}

	/** The fields of a Jcip text, escapes decoded. */
	private static List<String> fields(String text) {
		List<String> list = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				list.add(field.toString());
				field.setLength(0);
			} else if (c == '\\' && i + 1 < text.length()) {
				char next = text.charAt(++i);
				field.append(next == 'n' ? '\n' : next);
			} else {
				field.append(c);
			}
		}
		return list;
	}
}
