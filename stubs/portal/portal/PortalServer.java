/*
 * Serves a loopback HTTP endpoint whose state lives in static fields; each start clears that state
 * and rereads the catalogue. POST bodies are parsed as JSON maps, logged by serverid and answered
 * by answer while holding the class lock, so answers and the synchronized test methods never
 * interleave. Replies use a result/desc envelope built by ok, fail and paged. Other methods go to
 * file, which returns plain text, generated APK bytes with Range support and optional throttling,
 * a generated PNG, or a fixed HTML page. Exchanges lower counts inside the loaded catalogue
 * itself.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the game portal's server and for the other hosts the app names (carrier number
 * page, Liaoning order query, APK, image and poster hosts). The app POSTs its request map as JSON
 * to the portal URL and gets the reply its parsing code reads, chosen by "serverid"; requests to
 * other hosts come through the JVM proxy setting (absolute URLs) and get files. Data comes from
 * catalogue.json (path: system property wogame.portal.catalogue, default
 * stubs/portal/catalogue.json); users, sign-in codes, points, comments, sex and feedback are kept
 * in memory. Billing answers "not ordered" unless a test calls setPaid / setLiaoningCode.
 *
 * Run alone: javac -d /tmp/portal $(find stubs/portal -name '*.java') && java -cp /tmp/portal portal.PortalServer [port]
 */
public final class PortalServer {
	/** desc for an empty search or ledger; the app compares it with R.string.no_search_result. */
	public static final String NO_RESULT = "没有搜索结果";
	static final int APP_VERSION = 300, SIGN_IN_POINTS = 5, COMMENT_POINTS = 2;

	private static HttpServer server;
	private static ExecutorService pool;
	private static Map<String, Object> cat;
	private static List<Map<String, Object>> games;
	private static final Map<String, User> users = new HashMap<>();
	private static final Set<String> paid = new HashSet<>(), loggedIn = new HashSet<>();
	private static final Map<String, String> codes = new HashMap<>();
	private static final Map<String, List<Map<String, Object>>> comments = new HashMap<>(), requests = new HashMap<>();
	private static final List<Map<String, Object>> feedback = new ArrayList<>();
	private static final Random random = new Random();
	private static String unicomNumber, province;
	private static Integer liaoningCode;
	private static int newVersion, guests, apkDelay;
	private static boolean forcedUpdate;
	private static String updateText;

	static final class User {
		final String mobile;
		int sex = -1, points;
		String signDay = "";
		final Set<String> rewarded = new HashSet<>();
		final List<Map<String, Object>> income = new ArrayList<>(), expenses = new ArrayList<>();

		User(String mobile) {
			this.mobile = mobile;
		}
	}

	public static void main(String[] args) {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("portal stand-in on http://127.0.0.1:" + port + "/");
	}

	// ---- test API ----

	/** Starts with fresh state on the loopback port given (0 = a free port) and returns the port. */
	public static synchronized int start(int port) {
		stop();
		try {
			String path = System.getProperty("wogame.portal.catalogue", "stubs/portal/catalogue.json");
			cat = map(Json.parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
			games = maps(cat.get("games"));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		users.clear(); paid.clear(); loggedIn.clear(); codes.clear(); comments.clear(); requests.clear(); feedback.clear();
		unicomNumber = "18600000001";
		province = str(cat, "province");
		liaoningCode = null;
		newVersion = guests = apkDelay = 0;
		forcedUpdate = false;
		updateText = null;
		pool = Executors.newCachedThreadPool();
		server.setExecutor(pool);
		server.createContext("/", PortalServer::handle);
		server.start();
		return port();
	}

	public static synchronized int port() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			pool.shutdownNow();
			server = null;
		}
	}

	/** Marks a mobile number as ordered (monthly order, game packages, Liaoning query). */
	public static synchronized void setPaid(String mobile, boolean isPaid) {
		if (isPaid) paid.add(mobile); else paid.remove(mobile);
	}

	/** The sign-in code getRandomC made for this number, or null. */
	public static synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	/** getVerinfoC then offers this version (0 = none newer); forced sends ischange "0". */
	public static synchronized void setNewerVersion(int vercode, boolean forced, String explanation) {
		newVersion = vercode;
		forcedUpdate = forced;
		updateText = explanation;
	}

	/** Body of the carrier number page netNumber.jsp. */
	public static synchronized void setUnicomNumber(String number) {
		unicomNumber = number;
	}

	/** The province getProvinceC answers (default: the catalogue's); orderRemind reminds unpaid users of one listed in "orderRemind". */
	public static synchronized void setProvince(String name) {
		province = name;
	}

	/** Code text the Liaoning order query answers (default: -1 when paid, else -3). */
	public static synchronized void setLiaoningCode(int code) {
		liaoningCode = code;
	}

	/** Slows APK files down: a pause of this many ms after each 8 KB sent (0 = full speed). */
	public static synchronized void setApkDelay(int ms) {
		apkDelay = ms;
	}

	/** Comments stored for a game, newest first. */
	public static synchronized List<Map<String, Object>> comments(String gameid) {
		return new ArrayList<>(comments.getOrDefault(gameid, Collections.emptyList()));
	}

	public static synchronized List<Map<String, Object>> feedback() {
		return new ArrayList<>(feedback);
	}

	public static synchronized int points(String mobile) {
		User u = users.get(mobile);
		return u == null ? 0 : u.points;
	}

	public static synchronized void setPoints(String mobile, int points) {
		user(mobile).points = points;
	}

	/** The request maps received for a serverid, oldest first; APK fetches are kept under "apk" (path, range). */
	public static synchronized List<Map<String, Object>> requests(String serverid) {
		return new ArrayList<>(requests.getOrDefault(serverid, Collections.emptyList()));
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) {
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Map<String, Object> reply;
				try {
					Map<String, Object> req = map(Json.parse(body));
					synchronized (PortalServer.class) {
						requests.computeIfAbsent(str(req, "serverid"), k -> new ArrayList<>()).add(req);
						reply = answer(str(req, "serverid"), req);
					}
				} catch (IllegalArgumentException | ClassCastException e) {
					reply = fail("请求格式错误");
				}
				send(ex, 200, "application/json; charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
			} else {
				file(ex);
			}
		} catch (IOException e) {
			// the client went away (a paused download)
		} catch (RuntimeException e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", new byte[0]);
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** GETs through the proxy setting: number page, Liaoning query, APKs, images, else a page. */
	private static void file(HttpExchange ex) throws IOException {
		String path = String.valueOf(ex.getRequestURI().getPath()), lower = path.toLowerCase();
		String query = String.valueOf(ex.getRequestURI().getQuery());
		String text = null;
		synchronized (PortalServer.class) {
			if (lower.endsWith("netnumber.jsp")) {
				text = unicomNumber;
			} else if (lower.contains("/liaoning/")) {
				String mobile = query.startsWith("mobile=") ? query.substring(7) : "";
				text = String.valueOf(liaoningCode != null ? liaoningCode : paid.contains(mobile) ? -1 : -3);
			}
		}
		if (text != null) {
			send(ex, 200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		} else if (lower.endsWith(".apk")) {
			apk(ex, path);
		} else if (lower.matches(".*\\.(png|jpg|jpeg|gif)$")) {
			send(ex, 200, "image/png", png(path));
		} else {
			send(ex, 200, "text/html; charset=UTF-8",
					"<html><head><title>沃游戏</title></head><body><h1>沃游戏</h1><p>精彩游戏，尽在掌中。</p></body></html>"
							.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A catalogue game's (or the update's) APK: gamesize bytes, byte n = n % 251; honours Range: bytes=N-[M], ignores any other Range. */
	private static void apk(HttpExchange ex, String path) throws IOException {
		long size = -1;
		for (Map<String, Object> g : games) {
			if (path.endsWith(str(g, "downurl"))) size = num(g.get("gamesize"), 0);
		}
		synchronized (PortalServer.class) {
			if (newVersion > 0 && path.endsWith("wogame_" + newVersion + ".apk")) size = num(map(cat.get("update")).get("apksize"), 0);
		}
		if (size < 0) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		long from = 0, to = size - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		synchronized (PortalServer.class) {
			requests.computeIfAbsent("apk", k -> new ArrayList<>()).add(m("path", path, "range", range));
		}
		boolean partial = range != null && range.trim().matches("bytes=\\d+-\\d*");
		if (partial) {
			String[] r = range.trim().substring(6).split("-");
			from = Long.parseLong(r[0]);
			if (r.length > 1 && !r[1].isEmpty()) to = Math.min(to, Long.parseLong(r[1]));
			if (from >= size) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
		OutputStream out = ex.getResponseBody();
		byte[] buf = new byte[8192];
		for (long p = from; p <= to; ) {
			int n = (int) Math.min(buf.length, to - p + 1);
			for (int k = 0; k < n; k++) buf[k] = (byte) ((p + k) % 251);
			out.write(buf, 0, n);
			p += n;
			if (apkDelay > 0) {
				try {
					Thread.sleep(apkDelay);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** A 64x64 solid-colour PNG, the colour taken from the path. */
	static byte[] png(String path) throws IOException {
		int w = 64, h = 64, rgb = 0x404040 | (path.hashCode() & 0xbfbfbf);
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int o = y * (1 + w * 3) + 1 + x * 3;
				raw[o] = (byte) (rgb >> 16);
				raw[o + 1] = (byte) (rgb >> 8);
				raw[o + 2] = (byte) rgb;
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	// ---- the portal calls (called holding the users lock) ----

	private static Map<String, Object> answer(String id, Map<String, Object> req) {
		User u = user(req);
		Map<String, Object> game = find(games, "gameid", str(req, "gameid"));
		switch (id) {
		case "getVerinfoC": {
			int vc = newVersion > 0 ? newVersion : APP_VERSION;
			Map<String, Object> up = map(cat.get("update"));
			return ok("vercode", vc, "apkname", "wogame_" + vc + ".apk", "apkpath", up.get("apkpath"),
					"apksize", newVersion > 0 ? num(up.get("apksize"), 0) : 0, "ischange", forcedUpdate ? "0" : "1",
					"explanation", updateText != null ? updateText : up.get("explanation"));
		}
		case "newLoginLogC": {
			String mobile = str(req, "mobile");
			if (isMobile(mobile)) {
				User me = user(mobile);
				return ok("logintype", 0, "mobile", mobile, "customerid", "C" + mobile, "sex", me.sex,
						"isfirsttime", loggedIn.add(mobile) ? "1" : "0", "isremind", 0);
			}
			String cid = str(req, "customerid");
			return ok("logintype", 1, "mobile", "", "customerid", cid.isEmpty() ? "G" + (++guests) : cid, "sex", -1,
					"isfirsttime", "0", "isremind", 0);
		}
		case "getRandomC": {
			String mobile = str(req, "mobile");
			if (!isMobile(mobile)) return fail("请输入正确的手机号码");
			codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
			return ok("desc", "验证码已发送");
		}
		case "checkRandomC": {
			String code = codes.get(str(req, "mobile"));
			return code != null && code.equals(str(req, "random")) ? ok() : fail("验证码错误");
		}
		case "checkPhoneNumberPasswordC": {
			String code = codes.get(str(req, "mobile"));
			return code != null && code.equals(str(req, "password")) ? ok() : fail("手机号码或密码错误");
		}
		case "isOrderUserC":
			return ok("orderresult", u != null && paid.contains(u.mobile) ? "0" : "1");
		case "IsOrderGamePackage":
			return ok("orderStatus", u != null && paid.contains(u.mobile) ? 1 : 0);
		case "orderRemind": { // the app sends the number as customerid
			Object text = map(cat.get("orderRemind")).get(province);
			return text == null || paid.contains(str(req, "customerid")) ? ok("ishaveremind", 0, "reminddetail", "")
					: ok("ishaveremind", 1, "reminddetail", text);
		}
		case "SubOrderPropaC": {
			if (u != null && paid.contains(u.mobile)) return m("result", 1, "desc", "已订购");
			Map<String, Object> guide = map(cat.get("orderGuide"));
			return ok("text", guide.get("text"), "imgurl", guide.get("imgurl"));
		}
		case "getProvinceC":
			return ok("province", province);
		case "getNeedUpdateGamesC": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> app : maps(req.get("list"))) {
				Map<String, Object> g = find(games, "packagename", str(app, "packagename"));
				if (g != null && num(g.get("versioncode"), 0) > num(app.get("realver"), Long.MAX_VALUE)) out.add(item(g));
			}
			return paged(req, out, "result", null);
		}
		case "getBannerC":
			return ok("banner", cat.get("banners"));
		case "getThirdVerGameListC":
			return paged(req, gameList(req), "result", str(req, "gamename").isEmpty() ? null : NO_RESULT);
		case "getGametypeListC": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> t : maps(cat.get("types"))) {
				List<String> names = new ArrayList<>();
				for (Map<String, Object> g : games) if (str(g, "typesid").equals(str(t, "typesid"))) names.add(str(g, "gamename"));
				Map<String, Object> row = new LinkedHashMap<>(t);
				row.put("gamecount", names.size());
				row.put("games", String.join("、", names.subList(0, Math.min(3, names.size()))));
				out.add(row);
			}
			return paged(req, out, "result", null);
		}
		case "getGametagC":
			return ok("list", cat.get("tags"));
		case "getSpecialSubjectC":
			return paged(req, strip(maps(cat.get("subjects"))), "result", null);
		case "getSubjectGamesC": {
			Map<String, Object> s = find(maps(cat.get("subjects")), "subjectid", str(req, "subjectid"));
			if (s == null) return m("page", fail("专题不存在"));
			Map<String, Object> r = paged(req, items(s.get("gameids"), null), "result", null);
			map(r.get("page")).putAll(strip(Collections.singletonList(s)).get(0));
			return r;
		}
		case "getFreeFlowGamesC": {
			Map<String, Object> f = map(cat.get("freeflow"));
			List<Map<String, Object>> out = items(f.get("gameids"), null);
			for (Map<String, Object> g : out) {
				g.put("gameImage", "flow/" + g.get("gameid") + ".jpg");
				g.put("flowInfo", f.get("flowInfo"));
			}
			Map<String, Object> r = paged(req, out, "result", null);
			r.put("orderway", f.get("orderway"));
			return r;
		}
		case "getGamePackagesC":
			return paged(req, strip(maps(cat.get("packages"))), "Result", null);
		case "getPackageC": {
			Map<String, Object> p = find(maps(cat.get("packages")), "gpid", str(req, "gpid"));
			if (p == null) return m("page", m("Result", 1, "desc", "游戏包不存在"));
			List<Map<String, Object>> rows = items(p.get("gameids"), null);
			for (Map<String, Object> r : rows) r.put("Listmessage", p.get("gpInfo")); // the package text above its games
			return paged(req, rows, "Result", null);
		}
		case "getActionC":
			return paged(req, maps(cat.get("actions")), "result", null);
		case "getIntegrationListC": {
			List<Map<String, Object>> out = new ArrayList<>(games);
			out.removeIf(g -> num(g.get("integration"), 0) <= 0);
			out.sort(Comparator.comparingLong(g -> -num(g.get("integration"), 0)));
			return paged(req, items(out), "result", null);
		}
		case "getSearchDefaultC":
			return ok("list", items(cat.get("searchDefault"), null));
		case "getThirdVerSearchHotC": {
			List<Map<String, Object>> out = new ArrayList<>(games);
			out.sort(Comparator.comparingLong(g -> -num(g.get("downloads"), 0)));
			return ok("list", items(out.subList(0, (int) Math.min(out.size(), num(req.get("textCount"), 10)))));
		}
		case "getThirdVerGameinfoC": {
			if (game == null) return fail("游戏不存在");
			Map<String, Object> r = ok();
			r.putAll(item(game));
			String id2 = str(game, "gameid");
			r.put("typesid", game.get("typesid"));
			r.put("uploadtime", game.get("uploadtime"));
			r.put("gamedesc", game.get("gamedesc"));
			r.put("logopath", "shot/" + id2 + "_1.jpg");
			r.put("logopath1", "shot/" + id2 + "_2.jpg");
			r.put("logopath2", "shot/" + id2 + "_3.jpg");
			r.put("comment", comments.getOrDefault(id2, Collections.emptyList()).size());
			List<Map<String, Object>> tags = new ArrayList<>();
			for (Object t : (List<?>) game.get("tagids")) tags.add(find(maps(cat.get("tags")), "tagid", String.valueOf(t)));
			r.put("tag", tags);
			List<Map<String, Object>> and = new ArrayList<>();
			for (Map<String, Object> g : games) {
				if (g != game && str(g, "typesid").equals(str(game, "typesid"))) and.add(m("andgameid", g.get("gameid"), "andgameimageurl", g.get("waplogo")));
			}
			r.put("andgame", and.subList(0, Math.min(4, and.size())));
			return r;
		}
		case "getGameDownPathC":
			return game == null ? fail("游戏不存在") : ok("downurl", game.get("downurl"));
		case "getGameCommentC":
			return game == null ? m("page", fail("游戏不存在")) : paged(req, comments.getOrDefault(str(game, "gameid"), new ArrayList<>()), "result", NO_RESULT);
		case "setGameCommentC": {
			if (game == null) return fail("游戏不存在");
			if (str(req, "commentcontent").trim().isEmpty()) return fail("评论内容不能为空");
			String mobile = u != null ? u.mobile : "";
			comments.computeIfAbsent(str(game, "gameid"), k -> new ArrayList<>()).add(0, m("username",
					mobile.isEmpty() ? "游客" : mobile.substring(0, 3) + "****" + mobile.substring(7), "usericonid", u != null ? u.sex : -1,
					"commenttime", now().substring(0, 16), "commentcontent", str(req, "commentcontent").trim(),
					"commentleve", String.valueOf(num(req.get("commentleve"), 5))));
			if (u == null) return ok("integration", "0");
			earn(u, COMMENT_POINTS, "评论" + str(game, "gamename"));
			return ok("integration", String.valueOf(COMMENT_POINTS));
		}
		case "setUserSexC":
			if (u == null) return fail("请先登录");
			u.sex = (int) num(req.get("sex"), -1);
			return ok();
		case "setSecVerSignInC": {
			if (u == null) return fail("请先登录");
			boolean first = !today().equals(u.signDay);
			if (first) {
				u.signDay = today();
				earn(u, SIGN_IN_POINTS, "每日签到");
			}
			return ok("signin", first ? 0 : 1, "getintegration", String.valueOf(first ? SIGN_IN_POINTS : 0), "userintegration", u.points);
		}
		case "downloadIntegrationC": {
			if (u == null) return fail("请先登录");
			if (game == null || num(game.get("integration"), 0) <= 0) return fail("该游戏没有下载积分");
			if (!u.rewarded.add(str(game, "gameid"))) return fail("已获得过该游戏的下载积分");
			earn(u, (int) num(game.get("integration"), 0), "下载" + str(game, "gamename"));
			return ok("userintegration", u.points);
		}
		case "getAddIntegrationC":
			return u == null ? m("page", fail("请先登录")) : paged(req, u.income, "result", NO_RESULT);
		case "getExpensesIntegrationC":
			return u == null ? m("page", fail("请先登录")) : paged(req, u.expenses, "result", NO_RESULT);
		case "costIntegration":
			return ok("list", cat.get("exchanges"));
		case "exchangeIntegration": {
			Map<String, Object> r = exchange(u, find(maps(cat.get("exchanges")), "exchangeid", str(req, "exchangeid")));
			r.put("list", cat.get("exchanges"));
			return r;
		}
		case "clickCountC":
			return ok();
		case "getProducts": {
			Object text = map(cat.get("info")).get(str(req, "messageType"));
			return text == null ? fail("没有相关说明") : ok("message", text);
		}
		case "SubMsgC":
			if (str(req, "msg").isEmpty()) return fail("反馈内容不能为空");
			feedback.add(m("mobile", str(req, "mobile"), "msg", str(req, "msg"), "email", str(req, "email"),
					"customerid", str(req, "customerid"), "time", now()));
			return ok();
		case "getPushinfoC": {
			Map<String, Object> r = ok();
			r.putAll(map(cat.get("push")));
			return r;
		}
		case "getPosterC": {
			Map<String, Object> r = ok();
			r.putAll(map(cat.get("poster")));
			r.put("enddate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000L)));
			return r;
		}
		default:
			return fail("未知请求");
		}
	}

	private static Map<String, Object> exchange(User u, Map<String, Object> e) {
		if (u == null) return fail("请先登录");
		if (e == null) return fail("兑换物品不存在");
		long cost = num(e.get("exchangeintegration"), 0), left = num(e.get("exchangecount"), 0);
		if (left <= 0) return fail("该物品已兑换完");
		if (u.points < cost) return fail("积分不足");
		u.points -= cost;
		e.put("exchangecount", String.valueOf(left - 1));
		u.expenses.add(0, m("expensesway", "积分兑换", "expensesdetail", e.get("exchangename"), "integration", String.valueOf(cost), "time", now()));
		return ok("desc", "兑换成功", "userintegration", u.points);
	}

	private static void earn(User u, int points, String way) {
		u.points += points;
		u.income.add(0, m("addway", way, "integration", String.valueOf(points), "time", now()));
	}

	/** Games for getThirdVerGameListC: listType 1 newest, 2 standalone / 3 online / 4 all by downloads, 5 by typesid, 6 by tag (in typesid or tagid); gamename = keyword. */
	private static List<Map<String, Object>> gameList(Map<String, Object> req) {
		String type = str(req, "listType"), typesid = str(req, "typesid"), name = str(req, "gamename").trim().toLowerCase();
		String tagid = "6".equals(type) && !typesid.isEmpty() ? typesid : str(req, "tagid");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> g : games) {
			if (!typesid.isEmpty() && !"6".equals(type) && !typesid.equals(str(g, "typesid"))) continue;
			if (!tagid.isEmpty() && !((List<?>) g.get("tagids")).contains(tagid)) continue;
			if (!name.isEmpty() && !str(g, "gamename").toLowerCase().contains(name)) continue;
			if ("2".equals(type) && !"单机".equals(g.get("kind")) || "3".equals(type) && !"网游".equals(g.get("kind"))) continue;
			out.add(g);
		}
		if ("1".equals(type)) out.sort(Comparator.comparing((Map<String, Object> g) -> str(g, "uploadtime")).reversed());
		if ("2".equals(type) || "3".equals(type) || "4".equals(type)) out.sort(Comparator.comparingLong(g -> -num(g.get("downloads"), 0)));
		return items(out);
	}

	/** A game as the list screens read it; realver is the version code as text. */
	private static Map<String, Object> item(Map<String, Object> g) {
		Map<String, Object> t = find(maps(cat.get("types")), "typesid", str(g, "typesid"));
		String typeName = t == null ? "" : str(t, "typesname");
		return m("gameid", str(g, "gameid"), "gamename", g.get("gamename"), "packagename", g.get("packagename"),
				"gamever", g.get("gamever"), "realver", String.valueOf(num(g.get("versioncode"), 0)),
				"gamesize", String.valueOf(num(g.get("gamesize"), 0)), "gametypesname", typeName, "gametype", typeName,
				"gametag", g.get("gametag"), "waplogo", g.get("waplogo"), "integration", String.valueOf(num(g.get("integration"), 0)),
				"playflowfree", g.get("playflowfree"));
	}

	private static List<Map<String, Object>> items(List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> g : list) out.add(item(g));
		return out;
	}

	/** Games by id; briefKey (if given) carries each game's one-line brief. */
	private static List<Map<String, Object>> items(Object ids, String briefKey) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object id : (List<?>) ids) {
			Map<String, Object> g = find(games, "gameid", String.valueOf(id));
			if (g == null) continue;
			Map<String, Object> it = item(g);
			if (briefKey != null) it.put(briefKey, g.get("brief"));
			out.add(it);
		}
		return out;
	}

	/** {page:{result, desc, pageSize (rows on this page), pageNum (pages), rowCount, currPage}, list}. */
	private static Map<String, Object> paged(Map<String, Object> req, List<?> rows, String resultKey, String emptyDesc) {
		int size = (int) Math.max(1, num(req.get("pageSize"), 10)), cur = (int) Math.max(1, num(req.get("currPage"), 1));
		int total = rows.size(), from = (int) Math.min(total, (long) (cur - 1) * size);
		List<?> sub = new ArrayList<>(rows.subList(from, Math.min(total, from + size)));
		Map<String, Object> page = m(resultKey, 0, "desc", "", "pageSize", sub.size(), "pageNum", (total + size - 1) / size,
				"rowCount", total, "currPage", cur);
		if (total == 0 && emptyDesc != null) {
			page.put(resultKey, 1);
			page.put("desc", emptyDesc);
		}
		return m("page", page, "list", sub);
	}

	// ---- small helpers ----

	private static User user(Map<String, Object> req) {
		String mobile = str(req, "mobile"), cid = str(req, "customerid");
		if (!isMobile(mobile) && cid.startsWith("C") && isMobile(cid.substring(1))) mobile = cid.substring(1);
		return isMobile(mobile) ? user(mobile) : null;
	}

	private static User user(String mobile) {
		return users.computeIfAbsent(mobile, User::new);
	}

	private static boolean isMobile(String s) {
		return s.matches("1\\d{10}");
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
		for (Map<String, Object> e : list) if (str(e, key).equals(value)) return e;
		return null;
	}

	/** Copies without the catalogue-only "gameids". */
	private static List<Map<String, Object>> strip(List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> e : list) {
			Map<String, Object> c = new LinkedHashMap<>(e);
			c.remove("gameids");
			out.add(c);
		}
		return out;
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) r.put((String) kv[k], kv[k + 1]);
		return r;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> r = m("result", 0, "desc", "");
		r.putAll(m(kv));
		return r;
	}

	private static Map<String, Object> fail(String desc) {
		return m("result", 1, "desc", desc);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> maps(Object o) {
		return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
	}

	private static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	private static long num(Object v, long dflt) {
		try {
			return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String today() {
		return now().substring(0, 10);
	}
}
