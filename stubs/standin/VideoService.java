/*
 * Keeps every change from the account calls in memory only and never writes back to videos.tsv, so
 * each new VideoService starts again from the file's data, whereas the real service keeps what
 * users do.
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the video service the app talks to (gdata.youtube.com feeds, www.youtube.com watch
 * pages and streams, i3.ytimg.com pictures), which no longer exists. It is an HTTP proxy on
 * 127.0.0.1: plain requests arrive with absolute URIs, https ones as CONNECT and are read inside
 * TLS made with the key store the build generates. It serves a small data set loaded from
 * videos.tsv, answers the account calls by changing that data, and honours Range on streams.
 * start() points the JVM's proxy settings at it.
 */
public class VideoService {
	public static class Video {
		public String id, title, user, category, description;
		public long views, likes, dislikes, seconds, age, shares;
		public boolean hd, captions, d3, featured;
	}

	public static class User {
		public String id, name, token;
		public boolean channel;
	}

	public static class Playlist {
		public String id, title, user;
		public List<String> videos = new ArrayList<String>();
	}

	public final Map<String, Video> videos = new LinkedHashMap<String, Video>();
	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, Playlist> playlists = new LinkedHashMap<String, Playlist>();
	public final List<String[]> comments = new ArrayList<String[]>();
	/** user + " " + list name (favorites, watch_later, watch_history, subscriptions) to ids. */
	public final Map<String, List<String>> lists = new HashMap<String, List<String>>();
	/** Every request line seen, for runs and tests to read. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private ServerSocket server;
	private SSLContext tls;
	private int counter = 1;

	public VideoService(File data) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(data));
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith("#") || line.trim().length() == 0)
				continue;
			String[] f = line.split("\t", -1);
			if (f[0].equals("user")) {
				User u = new User();
				u.id = f[1];
				u.name = f[2];
				u.token = f[3];
				u.channel = f[4].equals("1");
				users.put(u.id, u);
			} else if (f[0].equals("video")) {
				Video v = new Video();
				v.id = f[1];
				v.title = f[2];
				v.user = f[3];
				v.category = f[4];
				v.views = Long.parseLong(f[5]);
				v.likes = Long.parseLong(f[6]);
				v.dislikes = Long.parseLong(f[7]);
				v.seconds = Long.parseLong(f[8]);
				v.age = Long.parseLong(f[9]);
				v.hd = f[10].equals("1");
				v.captions = f[11].equals("1");
				v.d3 = f[12].equals("1");
				v.featured = f[13].equals("1");
				v.shares = Long.parseLong(f[14]);
				v.description = f[15];
				videos.put(v.id, v);
			} else if (f[0].equals("playlist")) {
				Playlist p = new Playlist();
				p.id = f[1];
				p.title = f[2];
				p.user = f[3];
				p.videos.addAll(split(f[4]));
				playlists.put(p.id, p);
			} else if (f[0].equals("comment")) {
				comments.add(new String[] { f[1], f[2], f[3] });
			} else if (f[0].equals("list")) {
				list(f[1], f[2]).addAll(split(f[3]));
			}
		}
		in.close();
	}

	static List<String> split(String ids) {
		List<String> out = new ArrayList<String>();
		for (String id : ids.split(","))
			if (id.length() > 0)
				out.add(id);
		return out;
	}

	synchronized List<String> list(String user, String name) {
		List<String> l = lists.get(user + " " + name);
		if (l == null)
			lists.put(user + " " + name, l = new ArrayList<String>());
		return l;
	}

	/** Starts on a free port of 127.0.0.1 and makes it the JVM's http and https proxy. */
	public void start(File keyStore, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		FileInputStream ksIn = new FileInputStream(keyStore);
		ks.load(ksIn, password.toCharArray());
		ksIn.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		String port = String.valueOf(server.getLocalPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						Thread worker = new Thread(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						});
						worker.setDaemon(true);
						worker.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "video-service");
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() throws IOException {
		server.close();
	}

	void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			String[] head = readHead(in);
			String[] line = head[0].split(" ");
			if (line[0].equals("CONNECT")) {
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
				out.flush();
				String host = line[1].substring(0, line[1].indexOf(':'));
				SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, 443, true);
				ssl.setUseClientMode(false);
				in = ssl.getInputStream();
				head = readHead(in);
				line = head[0].split(" ");
				handle(line[0], "https://" + host + line[1], head[1], in, ssl.getOutputStream());
				ssl.close();
			} else {
				handle(line[0], line[1], head[1], in, socket.getOutputStream());
			}
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** The request line and the headers (lower-case names, one "name: value" a line). */
	static String[] readHead(InputStream in) throws IOException {
		StringBuilder headers = new StringBuilder();
		String first = null;
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1;) {
			if (c != '\n') {
				if (c != '\r')
					line.write(c);
				continue;
			}
			String text = line.toString("ISO-8859-1");
			line.reset();
			if (text.length() == 0)
				break;
			if (first == null)
				first = text;
			else
				headers.append(text.substring(0, text.indexOf(':')).toLowerCase()).append(text.substring(text.indexOf(':')))
						.append('\n');
		}
		if (first == null)
			throw new IOException("no request");
		return new String[] { first, headers.toString() };
	}

	static String header(String headers, String name) {
		for (String h : headers.split("\n"))
			if (h.startsWith(name + ":"))
				return h.substring(name.length() + 1).trim();
		return null;
	}

	void handle(String method, String uri, String headers, InputStream in, OutputStream out) throws IOException {
		requests.add(method + " " + uri + (header(headers, "range") != null ? " Range: " + header(headers, "range") : ""));
		String length = header(headers, "content-length");
		byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
		for (int n = 0; n < body.length;)
			n += Math.max(in.read(body, n, body.length - n), 0);
		String rest = uri.substring(uri.indexOf("://") + 3);
		String host = rest.indexOf('/') < 0 ? rest : rest.substring(0, rest.indexOf('/'));
		String path = rest.substring(host.length());
		Map<String, String> q = new HashMap<String, String>();
		if (path.contains("?")) {
			for (String pair : path.substring(path.indexOf('?') + 1).split("&"))
				if (pair.contains("="))
					q.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
			path = path.substring(0, path.indexOf('?'));
		}
		// An upload names its file in the Slug header; it travels with the query to the uploads feed.
		if (header(headers, "slug") != null)
			q.put("slug", header(headers, "slug"));
		String auth = header(headers, "authorization");
		User viewer = null;
		for (User u : users.values())
			if (auth != null && u.token.length() > 0 && auth.equals("Bearer " + u.token))
				viewer = u;
		Object[] reply;
		// Every host is answered here and nothing is forwarded, so a host or path that is not
		// listed gets this service's 404 rather than the real site's reply.
		synchronized (this) {
			if (host.equals("i3.ytimg.com"))
				reply = new Object[] { 200, "image/png", picture(path) };
			else if (path.equals("/videoplayback"))
				reply = stream(q.get("id"), q.get("itag"), header(headers, "range"));
			else if (path.equals("/watch"))
				reply = page(q.get("v"));
			else if (path.startsWith("/feeds/api/"))
				reply = api(method, path.substring("/feeds/api/".length()), q, new String(body, "UTF-8"), viewer);
			else
				reply = new Object[] { 404, "text/plain", "not found".getBytes("UTF-8") };
		}
		send(out, method, reply, header(headers, "range"));
	}

	static void send(OutputStream out, String method, Object[] reply, String range) throws IOException {
		int status = (Integer) reply[0];
		byte[] body = (byte[]) reply[2];
		// Reason phrases are only OK or Error, not the standard ones such as Partial Content or
		// Not Found; every reply also closes the connection, so each socket carries one request.
		StringBuilder h = new StringBuilder("HTTP/1.1 " + status + (status < 300 ? " OK" : " Error") + "\r\n");
		h.append("Content-Type: ").append(reply[1]).append("\r\nConnection: close\r\n");
		if (reply.length > 3)
			h.append("Content-Range: ").append(reply[3]).append("\r\n");
		h.append("Content-Length: ").append(body.length).append("\r\n\r\n");
		out.write(h.toString().getBytes("ISO-8859-1"));
		// Large bodies (the streams) go out in 64 KB pieces 20 ms apart, as over a real network.
		for (int at = 0; !method.equals("HEAD") && at < body.length; at += 65536) {
			out.write(body, at, Math.min(65536, body.length - at));
			if (body.length > 65536)
				sleep(20);
		}
		out.flush();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// ----- pictures and streams -----

	/** A solid 120x90 PNG whose colour follows the picture's path. */
	static byte[] picture(String path) throws IOException {
		// Every picture path, default.jpg ones included, gets a one-colour PNG, whereas the real
		// service sends JPEG photos at those paths.
		int rgb = path.hashCode() & 0x7f7f7f;
		int w = 120, h = 90;
		byte[] raw = new byte[h * (w * 3 + 1)];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int o = y * (w * 3 + 1) + 1 + x * 3;
				raw[o] = (byte) (rgb >> 16);
				raw[o + 1] = (byte) (rgb >> 8);
				raw[o + 2] = (byte) rgb;
			}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buffer = new byte[raw.length];
		byte[] idat = new byte[deflater.deflate(buffer)];
		System.arraycopy(buffer, 0, idat, 0, idat.length);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		png.write(int32(data.length));
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("ISO-8859-1"));
		crc.update(data);
		png.write(type.getBytes("ISO-8859-1"));
		png.write(data);
		png.write(int32((int) crc.getValue()));
	}

	static byte[] int32(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	/** The streams of a video: itag to MIME type; HD videos have the 720 mp4 and 480 flv ones too. */
	static Map<String, String> formats(Video v) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		if (v.hd) {
			f.put("22", "video/mp4");
			f.put("35", "video/x-flv");
		}
		f.put("18", "video/mp4");
		f.put("43", "video/webm");
		f.put("36", "video/3gpp");
		f.put("17", "video/3gpp");
		return f;
	}

	/** The stream's bytes: a fixed pattern per video and format, 1000 bytes a second of video. */
	public byte[] streamBytes(String id, String itag) {
		// The bytes are a repeating pattern, not video in the named MIME type, so a client can
		// fetch and seek them but cannot decode them as video.
		Video v = videos.get(id);
		byte[] data = new byte[(int) v.seconds * 1000];
		int seed = (id + itag).hashCode();
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 31 + seed + i / 251);
		return data;
	}

	Object[] stream(String id, String itag, String range) throws IOException {
		if (!videos.containsKey(id) || !formats(videos.get(id)).containsKey(itag))
			return new Object[] { 404, "text/plain", new byte[0] };
		byte[] data = streamBytes(id, itag);
		String type = formats(videos.get(id)).get(itag);
		if (range == null || !range.startsWith("bytes="))
			return new Object[] { 200, type, data };
		// Only the first number of the range counts: bytes=100-199 on a 5000-byte stream still
		// returns bytes 100 to 4999 as a 206, where an HTTP server honouring the range would send
		// just those 100 bytes.
		int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
		if (from >= data.length)
			return new Object[] { 416, type, new byte[0], "bytes */" + data.length };
		byte[] part = new byte[data.length - from];
		System.arraycopy(data, from, part, 0, part.length);
		return new Object[] { 206, type, part, "bytes " + from + "-" + (data.length - 1) + "/" + data.length };
	}

	/** A watch page as the app reads it: the title meta, length_seconds and the stream map. */
	Object[] page(String id) throws IOException {
		Video v = videos.get(id);
		if (v == null)
			return new Object[] { 404, "text/html", "<html><body>This video does not exist.</body></html>".getBytes("UTF-8") };
		StringBuilder map = new StringBuilder();
		for (String itag : formats(v).keySet())
			map.append(streamEntry(v.id, itag, formats(v).get(itag))).append(',');
		String title = v.title.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;");
		String html = "<html><head><title>" + title + " - YouTube</title><meta name=\"title\" content=\"" + title
				+ "\"></head><body><script>var ytplayer = {\"args\": {\"length_seconds\": " + v.seconds + ", \"title\": \""
				+ title + "\", \"url_encoded_fmt_stream_map\": \"" + map.substring(0, map.length() - 1)
				+ "\", \"adaptive_fmts\": \"" + streamEntry(v.id, "140", "audio/mp4") + "\", "
				+ "\"watermark\": \"a&b\"}, 'IS_WIDESCREEN': " + v.hd + " };</script></body></html>";
		return new Object[] { 200, "text/html; charset=utf-8", html.getBytes("UTF-8") };
	}

	/** One stream of the map, its url first as the pages have it: url, type, itag. */
	static String streamEntry(String id, String itag, String type) throws IOException {
		// Entries carry only url, type and itag, while the real pages' entries also carry quality
		// and signature fields.
		return "url=" + URLEncoder.encode("http://www.youtube.com/videoplayback?id=" + id + "&itag=" + itag, "UTF-8")
				+ "\\u0026type=" + URLEncoder.encode(type, "UTF-8") + "\\u0026itag=" + itag;
	}

	// ----- the feeds API -----

	static Object[] xml(int status, String text) throws IOException {
		return new Object[] { status, "application/atom+xml; charset=UTF-8", text.getBytes("UTF-8") };
	}

	Object[] api(String method, String path, Map<String, String> q, String body, User viewer) throws IOException {
		String[] p = path.split("/");
		if (p[0].equals("users") && p.length > 1 && p[1].equals("default")) {
			if (viewer == null)
				return xml(401, "<errors><error><code>Token invalid</code></error></errors>");
			p[1] = viewer.id;
			if (!method.equals("GET") && !viewer.channel)
				return xml(403, "<errors><error><code>youtube_signup_required</code></error></errors>");
		}
		if (p[0].equals("videos") && p.length > 1 && !p[1].equals("-")) {
			Video v = videos.get(p[1]);
			if (v == null)
				return xml(404, "<errors><error><code>ResourceNotFoundException</code></error></errors>");
			if (p.length == 2)
				return xml(200, root(videoEntry(v)));
			if (p[2].equals("related")) {
				List<Video> related = new ArrayList<Video>();
				for (Video o : videos.values())
					if (o != v && (o.category.equals(v.category) || o.user.equals(v.user)))
						related.add(o);
				return feed("Related videos", videoEntries(related), q);
			}
			if (p[2].equals("comments")) {
				List<String> entries = new ArrayList<String>();
				for (String[] c : comments)
					if (c[0].equals(v.id))
						entries.add("<entry><id>tag:youtube.com,2008:video:" + v.id + ":comment:" + entries.size()
								+ "</id><author><name>" + esc(users.get(c[1]).name) + "</name><yt:userId>" + c[1]
								+ "</yt:userId></author><content>" + esc(c[2]) + "</content></entry>");
				return feed("Comments", entries, q);
			}
			if (p[2].equals("ratings") && method.equals("POST")) {
				if (viewer == null)
					return xml(401, "<errors/>");
				if (!viewer.channel)
					return xml(403, "<errors/>");
				// Each POST adds one like or dislike, so the same viewer rating twice counts
				// twice, whereas the real service keeps one rating per user; any body without
				// value='like' counts as a dislike.
				if (body.contains("value='like'"))
					v.likes++;
				else
					v.dislikes++;
				return xml(201, root(videoEntry(v)));
			}
		}
		if (p[0].equals("videos"))
			return feed("Videos", videoEntries(search(p.length > 2 ? p[2] : null, q)), q);
		if (p[0].equals("standardfeeds"))
			return feed(p[2], videoEntries(standard(p[2], q.get("time"))), q);
		if (p[0].equals("channels")) {
			List<String> entries = new ArrayList<String>();
			for (User u : users.values())
				if (u.channel && matches(u.name + " " + u.id, q.get("q")))
					entries.add(channelEntry(u, "tag:youtube.com,2008:channel:UC" + u.id));
			return feed("Channels", entries, q);
		}
		if (p[0].equals("playlists") && p.length > 1 && p[1].equals("snippets")) {
			List<String> entries = new ArrayList<String>();
			for (Playlist pl : playlists.values())
				if (matches(pl.title, q.get("q")))
					entries.add(playlistEntry(pl));
			return feed("Playlists", entries, q);
		}
		if (p[0].equals("playlists") && p.length > 1) {
			Playlist pl = playlists.get(p[1]);
			if (pl == null)
				return xml(404, "<errors/>");
			if (method.equals("POST")) {
				if (viewer == null)
					return xml(401, "<errors/>");
				if (!viewer.channel || !pl.user.equals(viewer.id))
					return xml(403, "<errors/>");
				pl.videos.add(tag(body, "id"));
				return xml(201, root("<entry><id>" + tag(body, "id") + "</id></entry>"));
			}
			return feed(pl.title, videoEntries(videoList(pl.videos)), q);
		}
		if (p[0].equals("users") && p.length > 1 && users.containsKey(p[1]))
			return user(method, users.get(p[1]), p.length > 2 ? p[2] : null, p.length > 3 ? p[3] : null, q, body);
		if (p[0].equals("users") && p.length > 1 && p[1].equals("default") == false)
			return xml(404, "<errors/>");
		return xml(400, "<errors><error><code>Unsupported</code></error></errors>");
	}

	Object[] user(String method, User u, String what, String item, Map<String, String> q, String body) throws IOException {
		if (what == null)
			return xml(200, root(profileEntry(u)));
		if (what.equals("uploads")) {
			if (method.equals("POST")) {
				Video v = new Video();
				// An upload is listed at once with ten seconds of length and its body is not kept,
				// while the real service processes the uploaded file before the video can play.
				v.id = "up" + (counter++) + "xxxxxxxxx".substring(0, 8);
				v.title = q.containsKey("slug") ? q.get("slug") : "Upload";
				v.user = u.id;
				v.category = "People";
				v.description = "";
				v.seconds = 10;
				videos.put(v.id, v);
				return xml(201, root(videoEntry(v)));
			}
			List<Video> own = new ArrayList<Video>();
			for (Video v : videos.values())
				if (v.user.equals(u.id))
					own.add(v);
			return feed("Uploads by " + u.id, videoEntries(own), q);
		}
		if (what.equals("playlists")) {
			if (method.equals("POST")) {
				Playlist pl = new Playlist();
				pl.id = "PLnew" + (counter++);
				pl.title = tag(body, "title");
				pl.user = u.id;
				if (pl.title == null || pl.title.length() == 0)
					return xml(400, "<errors/>");
				playlists.put(pl.id, pl);
				return xml(201, root(playlistEntry(pl)));
			}
			List<String> entries = new ArrayList<String>();
			for (Playlist pl : playlists.values())
				if (pl.user.equals(u.id))
					entries.add(playlistEntry(pl));
			return feed("Playlists of " + u.id, entries, q);
		}
		if (what.equals("subscriptions")) {
			List<String> subs = list(u.id, "subscriptions");
			if (method.equals("POST")) {
				String name = tag(body, "yt:username");
				String target = name != null && name.startsWith("UC") && users.containsKey(name.substring(2)) ? name.substring(2) : name;
				if (!users.containsKey(target))
					return xml(400, "<errors/>");
				if (!subs.contains(target))
					subs.add(target);
				return xml(201, root(channelEntry(users.get(target), subscriptionId(u, target))));
			}
			if (method.equals("DELETE")) {
				return xml(subs.remove(item) ? 200 : 404, "<ok/>");
			}
			List<String> entries = new ArrayList<String>();
			for (String s : subs)
				entries.add(channelEntry(users.get(s), subscriptionId(u, s)));
			return feed("Subscriptions of " + u.id, entries, q);
		}
		if (what.equals("newsubscriptionvideos")) {
			List<Video> fresh = new ArrayList<Video>();
			for (Video v : videos.values())
				if (list(u.id, "subscriptions").contains(v.user))
					fresh.add(v);
			return feed("New subscription videos", videoEntries(fresh), q);
		}
		if (what.equals("favorites") || what.equals("watch_later") || what.equals("watch_history")) {
			List<String> ids = list(u.id, what);
			if (method.equals("POST") && "actions".equals(item) && what.equals("watch_history")) {
				ids.clear();
				return xml(200, "<ok/>");
			}
			if (method.equals("POST")) {
				String id = tag(body, "id");
				if (!videos.containsKey(id))
					return xml(400, "<errors/>");
				if (!ids.contains(id))
					ids.add(id);
				return xml(201, root(videoEntry(videos.get(id))));
			}
			return feed(what, videoEntries(videoList(ids)), q);
		}
		return xml(404, "<errors/>");
	}

	static String subscriptionId(User u, String target) {
		return "tag:youtube.com,2008:user:" + u.id + ":subscription:" + target;
	}

	List<Video> videoList(List<String> ids) {
		List<Video> out = new ArrayList<Video>();
		for (String id : ids)
			if (videos.containsKey(id))
				out.add(videos.get(id));
		return out;
	}

	/** True when the text holds any word of three letters or more of the query (or no query is given). */
	static boolean matches(String text, String query) {
		if (query == null)
			return true;
		for (String word : query.toLowerCase().split("\\s+"))
			if (word.length() >= 3 && text.toLowerCase().contains(word))
				return true;
		return false;
	}

	/** Videos of the category (or all) matching q and the filters, in the orderby order. */
	public List<Video> search(String category, Map<String, String> q) {
		List<Video> out = new ArrayList<Video>();
		String duration = q.get("duration");
		for (Video v : videos.values()) {
			if (category != null && !v.category.equals(category))
				continue;
			if (!matches(v.title + " " + v.description + " " + users.get(v.user).name, q.get("q")))
				continue;
			if ("short".equals(duration) && v.seconds >= 240 || "medium".equals(duration) && (v.seconds < 240 || v.seconds > 1200)
					|| "long".equals(duration) && v.seconds <= 1200)
				continue;
			if ("true".equals(q.get("hd")) && !v.hd || "true".equals(q.get("caption")) && !v.captions
					|| "true".equals(q.get("3D")) && !v.d3)
				continue;
			out.add(v);
		}
		sort(out, q.get("orderby"));
		return out;
	}

	static void sort(List<Video> list, final String by) {
		// Relevance and a missing orderby keep the order of videos.tsv, whereas the real service
		// ranks results by how well each video fits the query.
		if (by == null || by.equals("relevance"))
			return;
		Collections.sort(list, new Comparator<Video>() {
			@Override
			public int compare(Video a, Video b) {
				if (by.equals("published"))
					return Long.compare(a.age, b.age);
				if (by.equals("viewCount"))
					return Long.compare(b.views, a.views);
				if (by.equals("rating"))
					return Long.compare(b.likes, a.likes);
				return Long.compare(b.shares, a.shares);
			}
		});
	}

	/** A standard feed: its videos of the time window, in the feed's order. */
	public List<Video> standard(String name, String time) {
		long days = "today".equals(time) ? 1 : "this_week".equals(time) ? 7 : Long.MAX_VALUE;
		List<Video> out = new ArrayList<Video>();
		for (Video v : videos.values())
			if (v.age <= days && (!name.equals("recently_featured") || v.featured))
				out.add(v);
		sort(out, name.equals("top_rated") ? "rating" : name.equals("most_recent") ? "published"
				: name.equals("most_popular") || name.equals("on_the_web") ? "viewCount" : name.equals("recently_featured") ? null : "shares");
		return out;
	}

	// ----- entries -----

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;");
	}

	static String tag(String body, String name) {
		int start = body.indexOf("<" + name);
		if (start < 0)
			return null;
		start = body.indexOf('>', start) + 1;
		return body.substring(start, body.indexOf("</" + name + ">", start)).replace("&lt;", "<").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	static final String NS = " xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'"
			+ " xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/' xmlns:gd='http://schemas.google.com/g/2005'"
			+ " xmlns:yt='http://gdata.youtube.com/schemas/2007'";

	static String root(String entry) {
		return "<?xml version='1.0' encoding='UTF-8'?>" + entry.replaceFirst("<entry", "<entry" + NS);
	}

	/** One page of entries: start-index is 1-based, max-results 25 unless given. */
	static Object[] feed(String title, List<String> entries, Map<String, String> q) throws IOException {
		int start = q.containsKey("start-index") ? Integer.parseInt(q.get("start-index")) : 1;
		int max = q.containsKey("max-results") ? Integer.parseInt(q.get("max-results")) : 25;
		StringBuilder s = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><feed" + NS + "><title>" + esc(title)
				+ "</title><openSearch:totalResults>" + entries.size() + "</openSearch:totalResults><openSearch:startIndex>"
				+ start + "</openSearch:startIndex>");
		for (int i = start - 1; i >= 0 && i < entries.size() && i < start - 1 + max; i++)
			s.append(entries.get(i));
		return xml(200, s.append("</feed>").toString());
	}

	List<String> videoEntries(List<Video> list) {
		List<String> out = new ArrayList<String>();
		for (Video v : list)
			out.add(videoEntry(v));
		return out;
	}

	String videoEntry(Video v) {
		User u = users.get(v.user);
		return "<entry><id>tag:youtube.com,2008:video:" + v.id + "</id><title>" + esc(v.title) + "</title><author><name>"
				+ esc(u.name) + "</name><yt:userId>" + u.id + "</yt:userId></author><media:group><media:description>"
				+ esc(v.description) + "</media:description><media:thumbnail url='http://i3.ytimg.com/vi/" + v.id
				+ "/default.jpg' height='90' width='120'/><yt:duration seconds='" + v.seconds + "'/><yt:videoid>" + v.id
				+ "</yt:videoid></media:group>" + (v.hd ? "<yt:hd/>" : "") + "<yt:rating numDislikes='" + v.dislikes
				+ "' numLikes='" + v.likes + "'/><yt:statistics favoriteCount='0' viewCount='" + v.views + "'/></entry>";
	}

	String channelEntry(User u, String id) {
		long views = 0, count = 0;
		for (Video v : videos.values())
			if (v.user.equals(u.id)) {
				views += v.views;
				count++;
			}
		return "<entry><id>" + id + "</id><title>" + esc(u.name) + "</title><author><name>" + esc(u.name)
				+ "</name><yt:userId>" + u.id + "</yt:userId></author><yt:channelId>UC" + u.id
				+ "</yt:channelId><media:thumbnail url='http://i3.ytimg.com/u/" + u.id + "/default.jpg'/><yt:statistics subscriberCount='"
				+ subscribers(u) + "' totalUploadViews='" + views + "' viewCount='" + views + "'/><gd:feedLink countHint='" + count
				+ "'/></entry>";
	}

	String playlistEntry(Playlist pl) {
		String first = pl.videos.isEmpty() ? "" : pl.videos.get(0);
		return "<entry><id>tag:youtube.com,2008:playlist:" + pl.id + "</id><title>" + esc(pl.title) + "</title><author><name>"
				+ esc(users.get(pl.user).name) + "</name><yt:userId>" + pl.user + "</yt:userId></author><yt:playlistId>" + pl.id
				+ "</yt:playlistId><yt:countHint>" + pl.videos.size() + "</yt:countHint><media:group><media:thumbnail url='http://i3.ytimg.com/vi/"
				+ first + "/default.jpg'/></media:group></entry>";
	}

	String profileEntry(User u) {
		long views = 0;
		for (Video v : videos.values())
			if (v.user.equals(u.id))
				views += v.views;
		return "<entry><id>tag:youtube.com,2008:user:" + u.id + "</id><title>" + esc(u.name) + "</title><yt:userId>" + u.id
				+ "</yt:userId><media:thumbnail url='http://i3.ytimg.com/u/" + u.id + "/default.jpg'/><yt:statistics subscriberCount='"
				+ subscribers(u) + "' videoWatchCount='" + list(u.id, "watch_history").size() + "' viewCount='" + views
				+ "' totalUploadViews='" + views + "'/></entry>";
	}

	int subscribers(User u) {
		int n = 0;
		for (Map.Entry<String, List<String>> e : lists.entrySet())
			if (e.getKey().endsWith(" subscriptions") && e.getValue().contains(u.id))
				n++;
		return n;
	}
}
