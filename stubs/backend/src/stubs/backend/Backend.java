/* A stand-in for the app's HTTP JSON backend, which can't be had here. All state is in memory.
 * Java 17 with the JDK's HttpServer and org.json; it binds 127.0.0.1 only.
 *   java -cp CLASSES:ORG_JSON_JAR stubs.backend.Backend PORT [--admin=PHONE[:NAME]]... [--approval] [--fee] [--auto-charge] [--owner-pick]
 * PORT 0 picks a free port (printed). --admin (or -Dbackend.admin=PHONE,...) makes a fixed operator;
 * --approval makes new members wait for an operator's approval; --fee takes a monthly fee by car count
 * (data/fees.txt) from points on each member's fee day (the join day, first month free), and when points
 * are short marks the member behind (no applying) until a charge pays it; --auto-charge gives each charge
 * request a deposit account of its own; --owner-pick makes orders posted without a pick owner-picked
 * (first-come otherwise). Login codes are printed on the console (the SMS stand-in). Data files:
 * -Dbackend.data=DIR, default stubs/backend/data. */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;

public final class Backend {
  static final int PTS = 10, CAP = 5, MIN = 10000, WFEE = 500;
  static final String LIVE = "assigned working", BCAST = "new_order firstcome released_reopen", UNITS = "hour hour2 half day month";
  static final Set<String> PUB = Set.of("GET /auth/methods", "POST /auth/request", "POST /auth/verify", "POST /auth/find", "POST /auth/social",
      "POST /auth/finish", "GET /areas", "GET /guide", "POST /app_crash", "POST /logout", "GET /version", "GET /invite/who");

  interface Job { void run() throws Exception; }

  static final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1;
    final int code;
    Fail(int c, String m) { super(m); code = c; }
  }

  final HttpServer http;
  final Data data;
  final boolean approval;
  final boolean fee, auto, ownerPick;
  final String ver = System.getProperty("backend.ver", "3.37");
  final SecureRandom rnd = new SecureRandom();
  int seq;
  final Map<Integer, JSONObject> members = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
  final Map<String, Integer> tokens = new HashMap<>();
  final Map<String, JSONObject> codes = new HashMap<>(), ops = new LinkedHashMap<>();
  final Map<String, byte[]> photos = new HashMap<>();
  final List<JSONObject> cars = new ArrayList<>(), chats = new ArrayList<>(), help = new ArrayList<>(), notis = new ArrayList<>(),
      wallet = new ArrayList<>(), chargeReqs = new ArrayList<>(), notices = new ArrayList<>(), blocks = new ArrayList<>(), log = new ArrayList<>(), crashes = new ArrayList<>();
  Map<String, String> q;
  JSONObject body, me;
  byte[] raw;
  List<Integer> ids;

  Backend(int port, String... opts) throws Exception {
    data = new Data(Path.of(System.getProperty("backend.data", "stubs/backend/data")));
    approval = List.of(opts).contains("--approval");
    fee = List.of(opts).contains("--fee");
    auto = List.of(opts).contains("--auto-charge");
    ownerPick = List.of(opts).contains("--owner-pick");
    List<String> adm = new ArrayList<>(List.of(System.getProperty("backend.admin", "").split(",")));
    for (String o : opts) if (o.startsWith("--admin=")) adm.add(o.substring(8));
    for (String a : adm) {
      String p = dig(a.split(":")[0]), n = a.contains(":") ? a.substring(a.indexOf(':') + 1) : "운영자";
      if (!p.isEmpty()) ops.put(p, J("phone", p, "name", n, "fixed", true, "added_by", "시작 설정", "at", dt(now())));
    }
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", this::handle);
    http.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
  }

  public static Backend start(int port, String... opts) throws Exception {
    Backend b = new Backend(port, opts);
    b.http.start();
    return b;
  }

  public int port() { return http.getAddress().getPort(); }

  public void stop() { http.stop(0); }

  /** The member with this phone as the stand-in holds it (e.g. its push_token and lat/lon), and the crash reports received. */
  public synchronized JSONObject member(String phone) { return byPhone(phone); }

  public synchronized List<JSONObject> crashes() { return new ArrayList<>(crashes); }

  public synchronized String lastCode(String phone) { return codes.containsKey(dig(phone)) ? S(codes.get(dig(phone)), "code") : null; }

  public static void main(String[] a) throws Exception {
    Backend b = start(Integer.parseInt(a[0]), Arrays.copyOfRange(a, 1, a.length));
    System.out.println("backend on http://127.0.0.1:" + b.port() + " operators " + b.ops.keySet());
  }

  void handle(HttpExchange x) throws IOException {
    int code = 200;
    Object r;
    try {
      byte[] in = x.getRequestBody().readAllBytes();
      synchronized (this) { r = route(x, in); }
    } catch (Fail f) { code = f.code; r = f.getMessage(); }
    catch (JSONException | IllegalArgumentException e) { code = 400; r = "요청 오류: " + e.getMessage(); }
    catch (Exception e) { e.printStackTrace(); code = 500; r = "서버 오류: " + e; }
    if (r instanceof String m) r = J("ok", false, "error", m, "msg", m);
    byte[] out = r instanceof byte[] img ? img : r.toString().getBytes(StandardCharsets.UTF_8);
    x.getResponseHeaders().set("Content-Type", r instanceof byte[] ? "image/jpeg" : "application/json; charset=UTF-8");
    x.sendResponseHeaders(code, out.length);
    try (OutputStream o = x.getResponseBody()) { o.write(out); }
  }

  Object route(HttpExchange x, byte[] in) throws Exception {
    String path = x.getRequestURI().getRawPath(), rq = x.getRequestURI().getRawQuery(), s = new String(in, StandardCharsets.UTF_8).trim();
    q = new HashMap<>();
    for (String kv : rq == null ? new String[0] : rq.split("&")) if (!kv.isEmpty()) q.put(dec(kv.replaceAll("=.*", "")), dec(kv.replaceAll("^[^=]*=?", "")));
    raw = in;
    body = s.startsWith("{") && !path.equals("/api/upload") ? new JSONObject(s) : new JSONObject();
    sweep();
    if (path.equals("/")) return J("ok", true, "now", now());
    if (path.startsWith("/api/photo/")) {
      byte[] img = photos.get(dec(path.substring(11)));
      need(img != null, 404, "사진이 없습니다");
      return img;
    }
    ids = new ArrayList<>();
    StringBuilder k = new StringBuilder(x.getRequestMethod()).append(' ');
    for (String p : path.replaceFirst("^/api", "").split("/"))
      if (p.matches("-?\\d{1,9}")) { ids.add(Integer.parseInt(p)); k.append("/#"); }
      else if (!p.isEmpty()) k.append('/').append(dec(p));
    String key = k.toString(), tk = Objects.toString(x.getRequestHeaders().getFirst("Authorization"), "").replaceFirst("^Bearer ", "").trim();
    me = members.get(tokens.getOrDefault(tk, 0));
    need(me != null || PUB.contains(key), 401, "다시 로그인해 주세요");
    need(!key.contains(" /admin/") || !admin(me).isEmpty(), 403, "운영자만 쓸 수 있습니다");
    return switch (key) {
      case "GET /auth/methods" -> J("kakao", true, "naver", true, "phone", true, "code", true);
      case "POST /auth/request" -> {
        String p = dig(bs("phone")), c = code6();
        bad(p.length() >= 10, "번호를 확인하세요");
        codes.put(p, J("code", c, "until", now() + 180));
        System.out.println("[SMS] " + p + " 인증번호 " + c);
        JSONObject m = byPhone(p);
        yield J("ok", true, "sent_to", p, "ttl", 180, "가입됨", m != null && m.optBoolean("가입완료"));
      }
      case "POST /auth/verify" -> {
        bad(codeOk(), "인증번호가 틀렸습니다");
        JSONObject m = byPhone(bs("phone"));
        yield signup(m != null ? m : newMember(dig(bs("phone"))), false);
      }
      case "POST /auth/finish" -> authFinish();
      case "POST /auth/social" -> {
        String sid = bs("provider").toLowerCase() + ":" + bs("token");
        bad(!bs("token").isEmpty(), "로그인 정보 없음");
        for (JSONObject m : members.values()) if (S(m, "social_id").equals(sid) && !m.optBoolean("탈퇴")) yield loggedIn(m);
        yield loggedIn(newMember("").put("social_id", sid).put("소셜", sid.startsWith("naver") ? "네이버" : "카카오"));
      }
      case "POST /auth/find" -> {
        JSONObject m = byPhone(bs("phone"));
        String how = m == null ? "" : S(m, "소셜").isEmpty() ? "전화" : S(m, "소셜");
        yield J("가입됨", m != null, "방법", how, "이름", name(id(m)));
      }
      case "POST /logout" -> { tokens.remove(tk); yield ok(); }
      case "GET /version" -> J("ver", ver, "url", "", "force", false);
      case "POST /app_crash" -> { crashes.add(body); System.out.println("[crash] " + bs("where") + ": " + bs("msg")); yield ok(); }
      case "GET /boot" -> {
        JSONObject r = J("now", now(), "me", meJson(me), "areas", data.areas, "고객센터", "1588-0000", "초대점수", PTS, "unseen", unseen(id(me), false));
        for (JSONObject n : notices)
          if (I(n, "팝업") == 1 && L(n, "ts") + Math.max(1, I(n, "팝업날수")) * 86400L > now()) r.put("팝업공지", J("id", id(n), "photo", S(n, "사진"), "title", S(n, "title"), "body", S(n, "body")));
        yield r;
      }
      case "GET /my" -> {
        JSONArray po = new JSONArray(), ta = new JSONArray();
        for (JSONObject o : orders.values()) if (mine(o)) po.put(view(o, me)); else if (took(o)) ta.put(view(o, me));
        yield J("posted", po, "taken", ta);
      }
      case "GET /areas" -> J("areas", data.areas);
      case "GET /guide" -> J("sections", data.guide);
      case "GET /notices", "GET /notices_open" -> {
        List<JSONObject> l = new ArrayList<>(notices);
        l.sort(Comparator.comparingInt((JSONObject n) -> -I(n, "pinned")).thenComparingLong(n -> -L(n, "ts")));
        yield J("notices", new JSONArray(l));
      }
      case "GET /addr/suggest" -> {
        String w = q.getOrDefault("q", "").trim();
        JSONArray a = new JSONArray();
        for (JSONObject c : data.cities) {
          String ar = data.area.get(S(c, "key")), full = ar + " " + S(c, "key");
          if (!w.isEmpty() && full.contains(w) && a.length() < 8) a.put(J("full", full, "region", ar, "city", S(c, "key"), "kakao", false));
        }
        yield J("items", a, "hint", a.length() == 0 ? "시·군 이름으로 찾으세요" : "");
      }
      case "GET /geocode" -> {
        JSONObject c = city(q.get("addr"));
        yield c == null ? J("found", false) : J("found", true, "region", data.area.get(S(c, "key")), "city", S(c, "key"));
      }
      case "POST /me/where" -> {
        double la = body.optDouble("lat", 0), lo = body.optDouble("lon", 0);
        me.put("lat", la).put("lon", lo);
        yield J("ok", true, "region", S(data.cities.stream().min(Comparator.comparingDouble(c -> Math.hypot(c.optDouble("lat") - la, c.optDouble("lon") - lo))).get(), "key"));
      }
      case "POST /device" -> { me.put("push_token", bs("push_token")); yield ok(); }
      case "POST /subscribe" -> { bad(bs("plan").matches("pro|biz"), "없는 요금제입니다"); me.put("plan", bs("plan")); yield ok(); }
      case "POST /upload" -> {
        bad(raw.length > 0, "사진이 비었습니다");
        need(raw.length <= 10_000_000, 413, "사진이 너무 큽니다");
        byte[] r = new byte[8];
        rnd.nextBytes(r);
        String n = "p_" + HexFormat.of().formatHex(r) + ".jpg";
        photos.put(n, raw);
        yield J("ok", true, "name", n);
      }
      case "GET /orders" -> orderList();
      case "GET /order/#" -> view(ord(), me);
      case "POST /order" -> create();
      case "POST /order/fee_preview" -> { JSONObject o = draft(body); yield J("fee", I(o, "fee"), "rate", I(o, "fee_rate"), "grade", S(o, "grade"), "total", I(o, "total"), "msg", ""); }
      case "POST /order/#/apply" -> apply();
      case "DELETE /order/#/apply" -> {
        JSONObject o = ord(), a = app(o, id(me));
        need(a != null, 404, "지원 안 한 오더");
        chk(!took(o), "이미 배차됐습니다");
        o.put("_apps", new JSONArray(ls(o.getJSONArray("_apps")).stream().filter(y -> y != a).toList()));
        if (a.optBoolean("우선배차권")) me.put("우선배차권", I(me, "우선배차권") + 1);
        yield said("지원을 취소했습니다");
      }
      case "POST /order/#/recall_open" -> {
        JSONObject o = own(false);
        chk(is(o, "open"), "지원 받는 중이 아닙니다");
        o.put("지정", 0).put("지정중", false).put("_deadline", Math.max(L(o, "_deadline"), now() + 1800));
        broadcast(o, "released_reopen");
        yield said("모두에게 열었습니다");
      }
      case "POST /order/#/recall_no" -> {
        JSONObject o = ord();
        need(I(o, "지정") == id(me), 403, "다시 부른 분만 답합니다");
        tell(I(o.put("지정답", "못 감"), "owner"), "recall_no", name(id(me)) + " 님이 못 간다고 했습니다", o);
        yield said("알렸습니다");
      }
      case "POST /order/#/price_answer" -> priceAnswer();
      case "POST /order/#/delay" -> delay();
      case "POST /order/#/assign" -> assign();
      case "POST /order/#/undo" -> {
        JSONObject o = own(false);
        if (is(o, "assigned")) { unassign(o, "발주자가 배차를 물렀습니다"); yield said("배차를 물렀습니다"); }
        if (is(o, "done") && I(o, "confirm") == 0) {
          for (JSONObject d : ls(o.getJSONArray("날들"))) if (S(d, "상태").equals("done")) d.put("상태", "wait");
          o.remove("금액요청");
          o.remove("final_price");
          tell(I(o.put("status", "working").put("price_changed", false), "taker"), "안끝남", "발주자가 완료를 물렀습니다", o);
          yield said("완료를 물렀습니다");
        }
        chk(is(o, "open"), "되돌릴 수 없습니다");
        for (JSONObject a : ls(o.put("status", "canceled").getJSONArray("_apps"))) tell(I(a, "member"), "canceled", "오더가 취소됐습니다", o);
        yield said("오더를 내렸습니다");
      }
      case "POST /order/#/repost" -> {
        JSONObject o = own(false);
        chk(is(o, "expired canceled closed") && L(o, "work_ts") > now(), "다시 올릴 수 없습니다");
        broadcast(o.put("status", "open").put("_deadline", now() + 1800).put("_apps", new JSONArray()).put("taker", 0), "new_order");
        yield J("ok", true, "id", id(o), "msg", "다시 올렸습니다");
      }
      case "POST /order/#/release" -> {
        JSONObject o = own(true);
        chk(is(o, LIVE), "배차 중이 아닙니다");
        if (!mine(o)) tell(I(o, "owner"), "canceled", name(id(me)) + " 님이 배차를 풀었습니다", o);
        unassign(o, bs("note"));
        broadcast(o, "released_reopen");
        yield said("풀었습니다");
      }
      case "POST /order/#/confirm" -> {
        JSONObject o = own(false);
        chk(is(o, "done") && I(o, "confirm") == 0 && !o.has("금액요청"), o.has("금액요청") ? "금액 요청에 먼저 답하세요" : "확인할 수 없습니다");
        if (I(o, "_held") > 0) money(me, "fee_in", I(o, "_held"), "오더비 받음 · " + label(o), id(o));
        tell(I(o, "taker"), "confirmed", name(id(me)) + " 님이 완료를 확인했습니다", o.put("confirm", 1).put("paid", 1).put("fee_state", "done").put("_held", 0));
        yield said("확인했습니다");
      }
      case "POST /order/#/step" -> step();
      case "POST /order/#/day/add" -> {
        JSONObject o = own(false);
        JSONArray rows = o.getJSONArray("날들");
        JSONObject last = rows.getJSONObject(rows.length() - 1);
        chk(is(o, "open " + LIVE) && rows.length() < 7, "날을 더할 수 없습니다");
        change(o, () -> rows.put(dayRow(rows.length() + 1, L(last, "ts") + 86400, S(last, "unit"), I(last, "price"))));
        tell(other(o), "delay", "하루가 더해졌습니다", o);
        yield J("ok", true, "msg", "하루 더했습니다", "days", I(o, "days"));
      }
      case "POST /order/#/day/#/done", "POST /order/#/day/#/drop", "POST /order/#/day/#/edit" -> day(key.substring(key.lastIndexOf('/') + 1));
      case "GET /order/#/chat" -> {
        JSONObject o = ord();
        need(mine(o) || took(o) || !admin(me).isEmpty(), 403, "내 대화가 아닙니다");
        JSONArray a = new JSONArray();
        for (JSONObject c : chats)
          if (I(c, "order") == id(o)) {
            boolean my = I(c, "from") == id(me);
            if (!my && (mine(o) || took(o))) c.put("seen", 1);
            JSONObject m = J("id", id(c), "mine", my, "name", name(I(c, "from")), "text", S(c, "text"), "photo", S(c, "photo"), "kind", S(c, "kind"), "ts", L(c, "ts"));
            a.put(my ? m.put("seen", I(c, "seen")) : m);
          }
        yield J("chat", a, "글", a);
      }
      case "POST /order/#/chat" -> {
        JSONObject o = own(true);
        chk(I(o, "taker") > 0, "배차 뒤에 대화합니다");
        bad(!bs("text").isEmpty() || !bs("photo").isEmpty(), "보낼 글이 없습니다");
        chats.add(J("id", ++seq, "order", id(o), "from", id(me), "text", bs("text"), "photo", bs("photo"), "kind", bs("photo").isEmpty() ? "text" : "photo", "ts", now(), "seen", 0));
        noti(other(o), "chat", name(id(me)) + " 님 대화", bs("photo").isEmpty() ? bs("text") : "사진", id(o));
        yield J("ok", true, "상담봇", false);
      }
      case "GET /pricetable" -> J("table", data.table);
      case "GET /quote" -> quote();
      case "GET /ranking" -> ranking();
      case "GET /me/cars" -> carList();
      case "POST /me/cars" -> {
        bad(data.table.has(bs("ton")), "차종을 고르세요");
        JSONObject c = myCars(id(me)).stream().filter(y -> id(y) == bi("id")).findFirst().orElse(null);
        need(bi("id") == 0 || c != null, 404, "없는 차입니다");
        int was = myCars(id(me)).size();
        if (c == null) cars.add(c = J("id", ++seq, "member", id(me)));
        for (String f : new String[]{"ton", "axle", "boom", "plate", "photo"}) c.put(f, bs(f));
        c.put("year", bi("year")).put("height", body.optDouble("height", 0));
        yield feeNote(was);
      }
      case "DELETE /me/cars/#" -> {
        chk(myCars(id(me)).size() > 1, "한 대뿐이라 못 지웁니다");
        int was = myCars(id(me)).size();
        need(cars.removeIf(c -> I(c, "member") == id(me) && id(c) == ids.get(0)), 404, "없는 차입니다");
        yield feeNote(was);
      }
      case "POST /me/biz_read" -> { me.put("biz_photo", bs("photo")); yield J("ok", true, "상호", S(me, "상호"), "번호", S(me, "번호"), "대표", S(me, "name")); }
      case "POST /me/profile" -> {
        for (String f : new String[]{"name", "nick", "region", "bank", "account", "holder", "biz_photo", "상호", "대표", "사업자번호", "번호"}) if (body.has(f)) me.put(f, bs(f));
        if (body.has("phone")) { chk(byPhone(bs("phone")) == null || byPhone(bs("phone")) == me, "이미 가입된 번호입니다"); me.put("phone", dig(bs("phone"))); }
        yield J("ok", true, "me", meJson(me));
      }
      case "GET /me/invite" -> {
        JSONArray a = new JSONArray();
        for (JSONObject m : members.values()) if (I(m, "invited_by") == id(me)) a.put(J("name", name(id(m)), "at", dt(L(m, "created"))));
        yield J("code", S(me, "phone"), "how", "가입 때 추천인에 이 번호", "점수", PTS, "몇명까지", CAP, "남은자리", Math.max(0, CAP - a.length()), "items", a);
      }
      case "GET /invite/who" -> {
        JSONObject w = byPhone(q.get("phone"));
        yield w == null ? J("ok", false) : J("ok", true, "이름", name(id(w)), "남은자리", Math.max(0, CAP - invited(id(w))), "몇명까지", CAP, "점수", PTS);
      }
      case "POST /me/noti" -> { me.put("noti_all", body.optBoolean("all") ? 1 : 0).put("noti_regions", arr(body.optJSONArray("regions"))); yield J("ok", true, "me", meJson(me)); }
      case "GET /me/quit_check" -> quitCheck();
      case "POST /me/quit" -> {
        bad("탈퇴".equals(bs("확인")), "확인 글이 틀렸습니다");
        JSONObject c = quitCheck();
        chk(c.optBoolean("ok"), c.getJSONArray("까닭").optString(0));
        me.put("탈퇴", true);
        tokens.values().removeIf(v -> v == id(me));
        yield said("탈퇴했습니다");
      }
      case "GET /help" -> helpRoom(me, false);
      case "POST /help" -> { helpAdd(id(me), "member", bs("text"), bs("photo")); yield J("ok", true, "상담봇", true); }
      case "POST /help/menu" -> helpMenu(id(me));
      case "GET /notifications" -> {
        long before = Long.parseLong("0" + dig(q.get("before")));
        JSONArray a = new JSONArray();
        for (int i = notis.size() - 1; i >= 0 && a.length() <= 30; i--) {
          JSONObject n = notis.get(i);
          if (I(n, "member") == id(me) && (before == 0 || L(n, "ts") < before) && !("mine".equals(q.get("종류")) && BCAST.contains(S(n, "kind")))) a.put(n);
        }
        boolean more = a.length() > 30;
        if (more) a.remove(30);
        yield J("items", a, "unseen", unseen(id(me), false), "내일안읽음", unseen(id(me), true), "더있나", more);
      }
      case "POST /notifications/seen" -> { for (JSONObject n : notis) if (I(n, "member") == id(me)) n.put("seen", 1); yield ok(); }
      case "GET /wallet" -> {
        String ym = q.getOrDefault("ym", "");
        JSONArray a = new JSONArray(), wait = new JSONArray();
        for (int i = wallet.size() - 1; i >= 0; i--)
          if (I(wallet.get(i), "member") == id(me) && fmt(L(wallet.get(i), "ts"), "yyyy-MM").startsWith(ym)) a.put(wallet.get(i));
        for (JSONObject c : chargeReqs) if (I(c, "member") == id(me) && is(c, "wait")) wait.put(c);
        yield J("balance", I(me, "balance"), "withdraw_min", MIN, "charge_min", MIN, "출금수수료", WFEE, "자동충전", auto,
            "입금계좌", "운영 계좌 000-0000-0000", "고객센터", "1588-0000", "bank", S(me, "bank"), "account", S(me, "account"), "holder", S(me, "holder"),
            "회비", feeJson(me), "dev", true, "기다리는충전", wait, "items", a);
      }
      case "GET /wallet/summary" -> walletSummary();
      case "POST /wallet/charge" -> { bad(bi("amount") > 0, "금액을 넣으세요"); money(me, "charge", bi("amount"), "충전", 0); yield J("ok", true, "balance", I(me, "balance")); }
      case "POST /wallet/charge-request" -> {
        bad(bi("amount") >= MIN, MIN + "원부터 충전할 수 있습니다");
        JSONObject c = J("id", ++seq, "member", id(me), "amount", bi("amount"), "입금자", bs("입금자").isEmpty() ? name(id(me)) : bs("입금자"), "ts", now(), "status", "wait");
        chargeReqs.add(c);
        // Charge by virtual account, a plain stand-in: there is no bank here, so a request just gets a made-up
        // account of its own to show and then waits for an operator like any other.
        if (auto) c.put("은행", "모의은행").put("가상계좌", String.format("790-%06d", id(c))).put("입금액", bi("amount")).put("기한", now() + 86400);
        yield J("ok", true, "자동", auto, "msg", "충전 신청을 받았습니다", "은행", S(c, "은행"), "계좌", S(c, "가상계좌"), "입금액", I(c, "입금액"), "기한", L(c, "기한"));
      }
      case "POST /wallet/withdraw" -> {
        int a = bi("amount");
        bad(a >= MIN && !bs("bank").isEmpty() && !bs("account").isEmpty(), MIN + "원부터, 계좌를 넣으세요");
        chk(a <= I(me, "balance"), "포인트가 모자랍니다");
        for (String f : new String[]{"bank", "account", "holder"}) me.put(f, bs(f));
        money(me, "withdraw", -a, "출금 신청 · " + bs("bank"), 0).put("withdraw", J("bank", bs("bank"), "account", bs("account"), "holder", bs("holder"), "paid", false));
        yield J("ok", true, "수수료", WFEE, "받을금액", a - WFEE);
      }
      case "GET /blocks" -> {
        JSONArray a = new JSONArray();
        for (JSONObject b : blocks) if (I(b, "member") == id(me)) a.put(J("target", I(b, "target"), "name", name(I(b, "target")), "phone", phone(I(b, "target")), "reason", S(b, "reason"), "at", L(b, "ts")));
        yield J("items", a, "수", a.length());
      }
      case "POST /blocks" -> {
        JSONObject t = bi("target") > 0 ? members.get(bi("target")) : byPhone(bs("phone"));
        need(t != null && t != me, 404, "없는 회원입니다");
        blocks.add(J("member", id(me), "target", id(t), "reason", bs("reason"), "ts", now()));
        yield said("차단했습니다");
      }
      case "DELETE /blocks/#" -> { blocks.removeIf(b -> I(b, "member") == id(me) && I(b, "target") == ids.get(0)); yield ok(); }
      default -> admin(key);
    };
  }

  // ── helpers ──

  static JSONObject J(Object... kv) {
    JSONObject o = new JSONObject();
    try {
      for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
    } catch (JSONException e) { throw new IllegalArgumentException(e); }
    return o;
  }

  static JSONObject ok() { return J("ok", true); }
  static JSONObject said(String m) { return J("ok", true, "msg", m); }
  static long now() { return System.currentTimeMillis() / 1000; }
  static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
  static String dig(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }
  static String fmt(long ts, String p) { return DateTimeFormatter.ofPattern(p).format(Instant.ofEpochSecond(ts).atZone(ZoneId.of("Asia/Seoul"))); }
  static String dt(long ts) { return fmt(ts, "yyyy-MM-dd HH:mm"); }
  static int id(JSONObject o) { return o == null ? 0 : o.optInt("id"); }
  static int I(JSONObject o, String k) { return o.optInt(k); }
  static long L(JSONObject o, String k) { return o.optLong(k); }
  static String st(JSONObject o) { return o.optString("status"); }
  static boolean is(JSONObject o, String sts) { return (" " + sts + " ").contains(" " + st(o) + " "); }
  static JSONArray arr(JSONArray a) { return a == null ? new JSONArray() : a; }
  static String S(JSONObject o, String k) { String s = o.optString(k, ""); return s.equals("null") ? "" : s.trim(); }
  int bi(String k) { return body.optInt(k); }
  String bs(String k) { return S(body, k); }
  static void need(boolean c, int code, String m) { if (!c) throw new Fail(code, m); }
  static void bad(boolean c, String m) { need(c, 400, m); }
  static void chk(boolean c, String m) { need(c, 409, m); }
  String code6() { return String.format("%06d", rnd.nextInt(1_000_000)); }

  static List<JSONObject> ls(JSONArray a) throws Exception {
    List<JSONObject> l = new ArrayList<>();
    for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
    return l;
  }

  static List<String> strs(JSONArray a) {
    List<String> l = new ArrayList<>();
    for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
    return l;
  }

  JSONObject member(int id) {
    need(members.containsKey(id), 404, "없는 회원입니다");
    return members.get(id);
  }

  JSONObject byPhone(String p) {
    return members.values().stream().filter(m -> !dig(p).isEmpty() && S(m, "phone").equals(dig(p)) && !m.optBoolean("탈퇴")).findFirst().orElse(null);
  }

  String name(int id) {
    JSONObject m = members.get(id);
    return m == null ? "" : S(m, "nick").isEmpty() ? S(m, "name") : S(m, "nick");
  }

  String phone(int id) { return members.containsKey(id) ? S(members.get(id), "phone") : ""; }

  String admin(JSONObject m) { return m == null || m.optBoolean("탈퇴") || !ops.containsKey(S(m, "phone")) ? "" : S(ops.get(S(m, "phone")), "name"); }

  void noti(int m, String kind, String title, String text, int ord) {
    if (m > 0) notis.add(J("id", ++seq, "member", m, "kind", kind, "title", title, "body", text, "ord_id", ord, "ts", now(), "seen", 0));
  }

  void tell(int m, String kind, String title, JSONObject o) { noti(m, kind, title, label(o), id(o)); }

  void audit(String kind, int m, String note) { log.add(J("id", ++seq, "kind", "admin:" + kind, "ts", now(), "note", note, "member", m, "name", name(m), "by", admin(me))); }

  JSONObject money(JSONObject m, String kind, int amt, String note, int ord) throws Exception {
    JSONObject e = J("id", ++seq, "member", id(m), "kind", kind, "amount", amt, "balance", I(m, "balance") + amt, "note", note, "ts", now(), "order", ord);
    m.put("balance", I(e, "balance"));
    wallet.add(e);
    return e;
  }

  // ── members ──

  boolean codeOk() {
    JSONObject x = codes.get(dig(bs("phone")));
    return x != null && L(x, "until") >= now() && S(x, "code").equals(bs("code")) && codes.remove(dig(bs("phone"))) != null;
  }

  JSONObject newMember(String p) {
    JSONObject m = J("id", ++seq, "phone", p, "approved", approval && !ops.containsKey(p) ? 0 : 1, "가입완료", false, "balance", 0, "created", now());
    members.put(id(m), m);
    return m;
  }

  JSONObject signup(JSONObject m, boolean must) throws Exception {
    for (String f : new String[]{"name", "region", "my_ton", "my_axle", "my_boom"}) if (!bs(f).isEmpty()) m.put(f, bs(f));
    if (body.optInt("noti_all", -1) >= 0) m.put("noti_all", bi("noti_all"));
    if (!bs("noti_regions").isEmpty()) m.put("noti_regions", new JSONArray(bs("noti_regions").split("\\s*,\\s*")));
    boolean full = !S(m, "name").isEmpty() && (!S(m, "region").isEmpty() || I(m, "noti_all") == 1) && data.table.has(S(m, "my_ton")), was = m.optBoolean("가입완료");
    bad(full || !must, "이름, 지역, 차종을 넣으세요");
    JSONObject inv = byPhone(bs("추천인"));
    if (full && !was) {
      m.put("가입완료", true);
      if (myCars(id(m)).isEmpty()) cars.add(J("id", ++seq, "member", id(m), "ton", S(m, "my_ton"), "axle", S(m, "my_axle"), "boom", S(m, "my_boom")));
      if (inv != null && inv != m && invited(id(inv)) < CAP) {
        inv.put("invite_points", I(inv, "invite_points") + PTS);
        noti(id(inv), "invite", "추천 점수 " + PTS + "점", name(id(m)) + " 님 가입", 0);
      }
      if (inv != null && inv != m) m.put("invited_by", id(inv));
    }
    return loggedIn(m);
  }

  int invited(int who) { return (int) members.values().stream().filter(m -> I(m, "invited_by") == who).count(); }

  JSONObject loggedIn(JSONObject m) throws Exception {
    byte[] b = new byte[18];
    rnd.nextBytes(b);
    String t = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    tokens.put(t, id(m));
    return J("ok", true, "token", t, "가입완료", m.optBoolean("가입완료"), "member", id(m), "me", meJson(m).put("token", t), "소셜", S(m, "소셜"));
  }

  JSONObject authFinish() throws Exception {
    JSONObject m = me;
    String p = dig(bs("phone"));
    if (m == null) {
      need(codeOk(), 401, "다시 로그인해 주세요");
      m = byPhone(p) != null ? byPhone(p) : newMember(p);
    } else if (!p.isEmpty() && !p.equals(S(m, "phone"))) {
      chk(byPhone(p) == null, "이미 가입된 번호입니다");
      m.put("phone", p);
    }
    return signup(m, true);
  }

  List<JSONObject> myCars(int m) { return new ArrayList<>(cars.stream().filter(c -> I(c, "member") == m).toList()); }

  int unseen(int m, boolean mine) { return (int) notis.stream().filter(n -> I(n, "member") == m && I(n, "seen") == 0 && !(mine && BCAST.contains(S(n, "kind")))).count(); }

  JSONObject meJson(JSONObject m) throws Exception {
    int id = id(m);
    long ban = L(m, "ban_until");
    JSONArray miss = new JSONArray();
    if (S(m, "name").isEmpty()) miss.put("이름");
    if (S(m, "region").isEmpty()) miss.put("지역");
    if (myCars(id).isEmpty()) miss.put("차량");
    JSONObject r = J("id", id, "가입완료", m.optBoolean("가입완료"), "admin", admin(m), "로그인방법", S(m, "소셜"),
        "approved", I(m, "approved"), "문의안읽음", help.stream().filter(h -> I(h, "room") == id && !S(h, "from").equals("member") && I(h, "seen_m") == 0).count(),
        "balance", I(m, "balance"), "unseen", unseen(id, false), "내일안읽음", unseen(id, true), "score", I(score(id), "score"), "필수빠짐", miss,
        "cooldown", ban > now() ? "수주가 막혀 있습니다 · " + dt(ban) + "까지 " + S(m, "ban_note") : "", "noti_all", I(m, "noti_all"),
        "noti_regions", String.join(",", strs(m.optJSONArray("noti_regions"))), "우선배차권", I(m, "우선배차권"), "ban_until", ban);
    r.put("사용료", feeJson(m)).put("사용료막힘", S(m, "밀림"));
    for (String f : new String[]{"phone", "name", "nick", "region", "my_ton", "my_axle", "my_boom", "bank", "account", "holder", "biz_photo", "상호", "대표", "사업자번호", "번호", "plan"}) r.put(f, S(m, f));
    if (!myCars(id).isEmpty()) for (String f : new String[]{"ton", "axle", "boom"}) r.put("my_" + f, S(myCars(id).get(0), f));
    return r;
  }

  JSONObject quitCheck() {
    JSONArray why = new JSONArray();
    for (JSONObject o : orders.values()) if ((mine(o) || took(o)) && is(o, "open " + LIVE)) why.put("진행 중 오더 (" + label(o) + ")");
    if (I(me, "balance") > 0) why.put("포인트 " + I(me, "balance") + "P가 남았습니다");
    return J("ok", why.length() == 0, "까닭", why, "balance", I(me, "balance"));
  }

  JSONObject city(String text) { return data.cities.stream().filter(c -> text != null && text.contains(S(c, "key"))).findFirst().orElse(null); }

  // ── orders ──

  JSONObject ord() {
    need(orders.containsKey(ids.get(0)), 404, "없는 오더입니다");
    return orders.get(ids.get(0));
  }

  JSONObject own(boolean orTaker) {
    JSONObject o = ord();
    need(mine(o) || orTaker && took(o), 403, "내 오더가 아닙니다");
    return o;
  }

  boolean mine(JSONObject o) { return I(o, "owner") == id(me); }
  boolean took(JSONObject o) { return I(o, "taker") == id(me) && me != null; }
  int other(JSONObject o) { return I(o, mine(o) ? "taker" : "owner"); }
  String label(JSONObject o) { return S(o, "region") + " " + S(o, "work_at"); }

  boolean blocked(int a, int b) { return blocks.stream().anyMatch(x -> I(x, "member") == a && I(x, "target") == b || I(x, "member") == b && I(x, "target") == a); }

  void sweep() throws Exception {
    for (JSONObject o : orders.values())
      if (is(o, "open") && (L(o, "work_ts") < now() || L(o, "_deadline") < now() && o.getJSONArray("_apps").length() == 0))
        tell(I(o.put("status", "expired"), "owner"), "expired", "배차 마감", o);
    if (fee) for (JSONObject m : members.values())
      while (m.optBoolean("가입완료") && !m.optBoolean("탈퇴") && due(m) <= now()) {
        int n = myCars(id(m)).size(), f = feeOf(n);
        if (I(m, "balance") < f) { m.put("밀림", fmt(due(m), "M/d") + " 회비 " + f + "P가 밀렸습니다"); break; }
        money(m, "회비", -f, fmt(due(m), "yyyy년 M월") + " 월 회비 · 차 " + n + "대", 0);
        m.put("낸달까지", month(due(m))).put("밀림", "");
      }
  }

  // ── monthly fee: the fee day is the join day; the first month is free ──

  static long month(long ts) { return Instant.ofEpochSecond(ts).atZone(ZoneId.of("Asia/Seoul")).plusMonths(1).toEpochSecond(); }

  long due(JSONObject m) { return L(m, "낸달까지") > 0 ? L(m, "낸달까지") : month(L(m, "created")); }

  int feeOf(int cars) {
    int a = 0;
    for (int i = 0; i < data.fees.length(); i++) if (data.fees.optJSONObject(i).optInt("대수") <= cars) a = data.fees.optJSONObject(i).optInt("금액");
    return a;
  }

  JSONObject feeJson(JSONObject m) {
    int n = myCars(id(m)).size();
    return J("켜져있나", fee, "밀림", S(m, "밀림"), "낸달까지", L(m, "낸달까지"), "대수", n, "모두", fee ? feeOf(n) : 0, "표", fee ? data.fees : new JSONArray());
  }

  JSONObject feeNote(int was) throws Exception {
    JSONObject r = carList();
    int a = feeOf(was), b = feeOf(I(r, "대수"));
    return fee && a != b ? r.put("회비안내", String.format("차가 %d대에서 %d대가 되어 월 회비가 %,d원에서 %,d원으로 바뀝니다. %s 회비일부터 바뀐 금액이 빠집니다.",
        was, I(r, "대수"), a, b, fmt(due(me), "M/d"))) : r;
  }

  static String tonName(String k) { return k.endsWith("tj") ? k.replace("tj", "톤 굴절") : k.replace("t", "톤"); }

  List<String> tons(JSONObject o) { return strs(o.optJSONArray("tons")).isEmpty() ? List.of(S(o, "ton")) : strs(o.optJSONArray("tons")); }

  String tonNames(JSONObject o) { return String.join("·", tons(o).stream().map(Backend::tonName).toList()); }

  int[] th(String ton, String unit) throws Exception {
    JSONObject u = data.table.has(ton) ? data.table.getJSONObject(ton).optJSONObject(unit) : null;
    return u == null ? new int[3] : new int[]{I(u, "new"), I(u, "mid"), I(u, "old")};
  }

  static String grade(int p, String unit, int n, int m) { return unit.equals("month") || p > 0 && (n <= 0 || p >= n) ? "new" : p > 0 && m >= 1 && m <= p ? "mid" : "old"; }

  static int fee(int total, int days, int rate, String unit, int n, int m, int monthly) {
    int d = Math.max(1, days), ten = (int) (total * 10L / 100 / 10 * 10);
    String g = grade(total / d, unit, n, m);
    if (rate <= 0) return 0;
    if (unit.equals("month")) return monthly >= 0 ? Math.min(monthly, ten) : ten;
    return g.equals("old") ? (int) (total * 5L / 100 / 10 * 10) : (g.equals("new") ? 20000 : 10000) * d + ten;
  }

  void recompute(JSONObject o) throws Exception {
    String unit = S(o, "unit"), ton = S(o, "ton");
    int rate = o.optBoolean("무콜") || o.optInt("_rate", 10) == 0 ? 0 : 10, mon = o.isNull("월대소개비") ? -1 : o.optInt("월대소개비", -1), days = 0, total = 0;
    for (JSONObject d : ls(o.getJSONArray("날들"))) {
      int[] t = th(ton, S(d, "unit"));
      d.put("오더비", fee(I(d, "합"), 1, rate, S(d, "unit"), t[0], t[1], mon));
      if (!S(d, "상태").equals("skip")) { days++; total += I(d, "합"); }
    }
    int[] t = th(ton, unit);
    String g = grade(total / Math.max(1, days), unit, t[0], t[1]);
    o.put("days", days).put("total", total).put("fee", fee(total, days, rate, unit, t[0], t[1], mon)).put("grade", g).put("fee_rate", rate == 0 ? 0 : g.equals("old") ? 5 : 10);
  }

  void change(JSONObject o, Job r) throws Exception {
    String snap = o.toString();
    try {
      r.run();
      recompute(o);
      int diff = I(o, "fee") - I(o, "_held");
      if (S(o, "fee_state").equals("hold") && diff != 0) {
        chk(I(member(I(o, "taker")), "balance") >= diff, "포인트 모자람 · " + diff + "P 더 필요");
        money(member(I(o, "taker")), diff > 0 ? "fee_out" : "refund", -diff, "오더비 " + (diff > 0 ? "더 · " : "돌려받음 · ") + label(o), id(o));
        o.put("_held", I(o, "fee"));
      }
    } catch (Exception e) {
      orders.put(id(o), new JSONObject(snap));
      throw e;
    }
  }

  static JSONObject dayRow(int n, long ts, String unit, int price) {
    return J("n", n, "ts", ts, "day", fmt(ts, "yyyy-MM-dd"), "work_at", fmt(ts, "M월 d일 HH:mm"), "unit", unit, "price", price, "합", price, "상태", "wait");
  }

  JSONObject draft(JSONObject b) throws Exception {
    JSONObject o = new JSONObject();
    for (Iterator<String> it = b.keys(); it.hasNext(); ) {
      String k = it.next();
      if (!k.startsWith("_")) o.put(k, b.get(k));
    }
    List<String> tons = strs(b.optJSONArray("tons"));
    String ton = S(b, "ton").isEmpty() && !tons.isEmpty() ? tons.get(0) : S(b, "ton"), unit = S(b, "unit").isEmpty() ? "half" : S(b, "unit");
    bad(data.table.has(ton) && UNITS.contains(unit), "차종과 단위를 고르세요");
    int price = I(b, "price"), floor = th(ton, unit)[2];
    bad(price >= floor && price > 0, "단가는 " + floor + "원 아래로 올릴 수 없습니다");
    List<Long> when = new ArrayList<>();
    for (int i = 0; i < arr(b.optJSONArray("days_ts")).length(); i++) when.add(b.getJSONArray("days_ts").optLong(i));
    for (int i = 0, nd = when.isEmpty() ? b.optInt("days", 1) : 0; i < nd; i++) when.add(L(b, "work_ts") + i * 86400L);
    Collections.sort(when);
    bad(!when.isEmpty() && when.get(0) > now() && when.size() <= 7, "작업 때를 고르세요 (7일까지)");
    JSONArray rows = new JSONArray();
    for (long t : when) rows.put(dayRow(rows.length() + 1, t, unit, price));
    JSONObject ct = city(data.area.containsKey(S(b, "city")) ? S(b, "city") : S(b, "region") + " " + S(b, "addr"));
    String ck = ct == null ? "" : S(ct, "key"), addr[] = S(b, "addr").split("\\s+");
    o.put("ton", ton).put("tons", new JSONArray(tons.isEmpty() ? List.of(ton) : tons)).put("unit", unit).put("price", price).put("city", ck)
        .put("region", !S(b, "region").isEmpty() || ct == null ? S(b, "region") : data.area.get(ck) + " " + ck)
        .put("addr_show", S(b, "addr_show").isEmpty() ? String.join(" ", Arrays.copyOf(addr, Math.min(3, addr.length))) : S(b, "addr_show"))
        .put("pick", !S(b, "pick").isEmpty() ? S(b, "pick") : ownerPick ? "pick" : "first").put("pay", S(b, "pay").isEmpty() ? "sign" : S(b, "pay")).put("work_ts", when.get(0))
        .put("day", fmt(when.get(0), "yyyy-MM-dd")).put("work_at", S(b, "work_at").contains(":") ? S(b, "work_at") : fmt(when.get(0), "M월 d일 HH:mm")).put("_rate", b.optInt("fee_rate", 10)).put("날들", rows);
    if (I(b, "floors") > 0 && !b.has("need_m")) o.put("need_m", I(b, "floors") * 3.0);
    if (ct != null && !b.has("lat")) o.put("lat", ct.get("lat")).put("lon", ct.get("lon"));
    recompute(o);
    return o;
  }

  JSONObject create() throws Exception {
    chk(me.optBoolean("가입완료") && L(me, "ban_until") <= now(), "오더를 올릴 수 없습니다");
    JSONObject o = draft(body), t = members.get(body.optInt("지정", bi("taker")));
    int id = ++seq;
    o.put("id", id).put("owner", id(me)).put("status", "open").put("taker", 0).put("created", now())
        .put("_deadline", now() + 1800).put("_apps", new JSONArray()).put("delays", 0).put("fee_state", "none").put("paid", 0)
        .put("confirm", 0).put("다시부름", bi("다시부름") > 0 ? 1 : 0).put("지정", 0).put("지정중", false);
    orders.put(id, o);
    if (t == null || t == me) broadcast(o, S(o, "pick").equals("first") ? "firstcome" : "new_order");
    else {
      String why = block(o.put("지정", id(t)).put("지정중", true).put("지정까닭", bs("지정까닭")), t);
      if (why.isEmpty()) assignTo(o, t);
      noti(id(t), why.isEmpty() ? "recall" : "recall_wait", name(id(me)) + " 님이 다시 불렀습니다", label(o) + (why.isEmpty() ? " · 배차 확정" : " · " + why + ""), id);
    }
    return J("ok", true, "id", id, "msg", "올렸습니다");
  }

  void broadcast(JSONObject o, String kind) {
    for (JSONObject m : members.values()) {
      List<String> rs = strs(m.optJSONArray("noti_regions"));
      if (id(m) != I(o, "owner") && m.optBoolean("가입완료") && !m.optBoolean("탈퇴") && !blocked(id(m), I(o, "owner"))
          && (I(m, "noti_all") == 1 || rs.contains(S(o, "city")) || rs.isEmpty() && S(m, "region").equals(S(o, "city"))))
        noti(id(m), kind, (kind.equals("new_order") || kind.equals("firstcome") ? "새 오더 · " : "다시 열린 오더 · ") + S(o, "region") + " " + tonNames(o), S(o, "work_at") + " · " + I(o, "total") + "원", id(o));
    }
  }

  String block(JSONObject o, JSONObject v) {
    List<JSONObject> cs = myCars(id(v));
    List<String> tons = tons(o);
    if (I(o, "owner") == id(v)) return "";
    if (blocked(I(o, "owner"), id(v))) return "차단한 사이입니다";
    if (L(v, "ban_until") > now()) return "정지된 계정입니다";
    if (!S(v, "밀림").isEmpty()) return "월 회비가 밀려 지원이 막혔습니다";
    if (I(v, "approved") != 1) return "운영자 승인 뒤에 지원됩니다";
    if (o.optBoolean("지정중") && I(o, "지정") != id(v)) return "다시 부른 분 기다림";
    if (cs.isEmpty()) return "내 차를 먼저 등록하세요";
    if (cs.stream().noneMatch(c -> tons.contains(S(c, "ton")))) return tonNames(o) + " 차만 들어가는 현장입니다";
    for (JSONObject x : orders.values()) if (x != o && I(x, "taker") == id(v) && is(x, LIVE) && S(x, "day").equals(S(o, "day"))) return "일정이 겹쳐 지원할 수 없습니다 (" + label(x) + ")";
    return I(v, "balance") < I(o, "fee") ? "포인트가 모자랍니다 · " + I(o, "fee") + "P" : "";
  }

  JSONObject app(JSONObject o, int m) throws Exception { return ls(o.getJSONArray("_apps")).stream().filter(a -> I(a, "member") == m).findFirst().orElse(null); }

  JSONObject view(JSONObject o, JSONObject v) throws Exception {
    JSONObject r = new JSONObject();
    for (Iterator<String> it = o.keys(); it.hasNext(); ) {
      String k = it.next();
      if (!k.startsWith("_")) r.put(k, o.get(k));
    }
    int vid = id(v), ow = I(o, "owner"), tk = I(o, "taker"), designated = I(o, "지정");
    boolean own = ow == vid, tkr = tk == vid && tk > 0, adm = !admin(v).isEmpty(), open = is(o, "open"), party = own || tkr || adm;
    JSONArray apps = new JSONArray();
    for (JSONObject a : ls(o.getJSONArray("_apps"))) {
      int m = I(a, "member");
      if (own || adm) apps.put(J("member", m, "id", m, "name", name(m), "offer", I(a, "offer"), "우선배차권", a.optBoolean("우선배차권"),
          "car", myCars(m).isEmpty() ? "" : oneLine(myCars(m).get(0)), "at", L(a, "ts")));
    }
    r.put("left", open ? Math.max(0, L(o, "_deadline") - now()) : 0).put("is_owner", own).put("applied", app(o, vid) != null)
        .put("applies", o.getJSONArray("_apps").length()).put("applicants", apps).put("req_block", open && !own ? block(o, v) : "")
        .put("can_chat", (own || tkr) && tk > 0).put("chat_unseen", own || tkr ? chats.stream().filter(c -> I(c, "order") == id(o) && I(c, "from") != vid && I(c, "seen") == 0).count() : 0)
        .put("owner_name", name(ow)).put("owner_phone", tk > 0 && party ? phone(ow) : "").put("taker_name", name(tk)).put("taker_phone", party ? phone(tk) : "")
        .put("ton_names", tonNames(o)).put("내가지정됨", designated == vid && vid > 0).put("내우선배차권", I(v, "우선배차권")).put("지정회원이름", name(designated))
        .put("다시부를수있나", own && tk > 0);
    return party ? r : r.put("site_addr", "").put("site_phone", "");
  }

  JSONObject orderList() throws Exception {
    String c = q.getOrDefault("city", ""), t = q.getOrDefault("ton", ""), p = q.getOrDefault("pay", "");
    List<String> rs = strs(me.optJSONArray("noti_regions"));
    if (rs.isEmpty()) rs = List.of(S(me, "region"));
    boolean noti = "1".equals(q.get("noti")) && I(me, "noti_all") != 1 && !rs.get(0).isEmpty();
    JSONArray open = new JSONArray(), past = new JSONArray();
    List<JSONObject> all = new ArrayList<>(orders.values());
    Collections.reverse(all);
    for (JSONObject o : all)
      if (!is(o, "open")) { if ((mine(o) || took(o)) && past.length() < 30) past.put(view(o, me)); }
      else if (!blocked(I(o, "owner"), id(me)) && (c.isEmpty() || c.equals(S(o, "city")) || c.equals(S(o, "region"))) && (t.isEmpty() || tons(o).contains(t))
          && (p.isEmpty() || p.equals(S(o, "pay"))) && (!noti || rs.contains(S(o, "city")))) open.put(view(o, me));
    return J("orders", open, "past", past);
  }

  JSONObject apply() throws Exception {
    JSONObject o = ord();
    chk(is(o, "open") && (L(o, "_deadline") > now() || I(o, "지정") == id(me)), "마감된 오더입니다");
    chk(!mine(o) && app(o, id(me)) == null, "지원할 수 없습니다");
    String why = block(o, me);
    chk(why.isEmpty(), why);
    boolean tix = body.optBoolean("우선배차권"), got = S(o, "pick").equals("first") || I(o, "지정") == id(me);
    if (tix) { chk(I(me, "우선배차권") > 0, "우선배차권이 없습니다"); me.put("우선배차권", I(me, "우선배차권") - 1); }
    List<JSONObject> l = ls(o.getJSONArray("_apps"));
    l.add(tix ? 0 : l.size(), J("member", id(me), "offer", bi("offer"), "우선배차권", tix, "ts", now()));
    o.put("_apps", new JSONArray(l));
    if (got) assignTo(o, me);
    tell(I(o, "owner"), "assigned", name(id(me)) + (got ? " 님이 받았습니다" : " 님이 지원했습니다"), o);
    return J("ok", true, "msg", got ? "배차됐습니다" : "지원했습니다", "assigned", got);
  }

  void assignTo(JSONObject o, JSONObject t) throws Exception {
    int fee = I(o, "fee");
    chk(I(t, "balance") >= fee, "포인트가 모자랍니다 · " + fee + "P");
    if (fee > 0) money(t, "fee_out", -fee, "오더비 · " + label(o), id(o));
    if (app(o, id(t)) == null) o.getJSONArray("_apps").put(J("member", id(t), "ts", now()));
    o.put("fee_state", fee > 0 ? "hold" : "none").put("_held", fee).put("status", "assigned").put("taker", id(t)).put("지정중", false).put("_taken", true);
    noti(id(t), "assigned", "배차됐습니다 · " + label(o), "오더비 " + fee + "P가 묶였습니다", id(o));
    for (JSONObject a : ls(o.getJSONArray("_apps"))) if (I(a, "member") != id(t)) tell(I(a, "member"), "canceled", "다른 분께 배차됐습니다", o);
  }

  void unassign(JSONObject o, String why) throws Exception {
    int tk = I(o, "taker");
    if (I(o, "_held") > 0) money(member(tk), "refund", I(o, "_held"), "오더비 돌려받음 · " + label(o), id(o));
    o.put("_apps", new JSONArray(ls(o.getJSONArray("_apps")).stream().filter(a -> I(a, "member") != tk).toList())).put("taker", 0).put("status", "open")
        .put("fee_state", "none").put("_held", 0).put("_deadline", Math.max(L(o, "_deadline"), now() + 1800));
    if (tk != id(me)) noti(tk, "canceled", "배차가 풀렸습니다 · " + label(o), why, id(o));
  }

  JSONObject assign() throws Exception {
    JSONObject o = ord();
    need(mine(o) || !admin(me).isEmpty(), 403, "내 오더가 아닙니다");
    if (bi("taker") == 0) {
      chk(is(o, LIVE), "배차 중이 아닙니다");
      unassign(o, "발주자가 배차를 풀었습니다");
      return said("배차를 풀었습니다");
    }
    JSONObject t = member(bi("taker"));
    chk(is(o, "open") && (app(o, id(t)) != null || I(o, "지정") == id(t)), "지원한 분이 아닙니다");
    String why = block(o, t);
    chk(why.isEmpty(), name(id(t)) + " 님: " + why);
    assignTo(o, t);
    return said(name(id(t)) + " 님께 배차했습니다");
  }

  JSONObject step() throws Exception {
    JSONObject o = ord();
    if (bs("step").equals("cancel") && mine(o)) {
      chk(is(o, "open"), "취소할 수 없습니다");
      for (JSONObject a : ls(o.put("status", "canceled").getJSONArray("_apps"))) tell(I(a, "member"), "canceled", "오더가 취소됐습니다 · " + bs("note"), o);
      return said("취소했습니다");
    }
    need(took(o), 403, "배차받은 분만 합니다");
    if (bs("step").equals("start")) {
      chk(is(o, "assigned"), "배차 중이 아닙니다");
      tell(I(o.put("status", "working"), "owner"), "start", name(id(me)) + " 님이 작업을 시작했습니다", o);
      return said("시작했습니다");
    }
    bad(bs("step").equals("done"), "모르는 단계입니다");
    chk(is(o, LIVE), "진행 중이 아닙니다");
    change(o, () -> {
      for (JSONObject d : ls(o.getJSONArray("날들")))
        if (S(d, "상태").equals("wait")) d.put("상태", body.optBoolean("남은날버림") && S(d, "day").compareTo(fmt(now(), "yyyy-MM-dd")) > 0 ? "skip" : "done");
      o.put("status", "done").put("final_unit", bs("final_unit")).put("final_at", bs("final_at")).put("final_note", bs("final_note"));
    });
    int fp = body.isNull("final_price") ? 0 : bi("final_price");
    boolean chg = fp > 0 && fp != I(o, "total");
    if (chg) o.put("final_price", fp).put("price_changed", true).put("금액요청", J("price", fp, "unit", bs("final_unit"), "at", bs("final_at"), "note", bs("final_note")));
    tell(I(o, "owner"), chg ? "done_changed" : "done", name(id(me)) + (chg ? " 님이 " + fp + "원으로 바꿔 끝냈습니다" : " 님이 작업을 끝냈습니다"), o);
    return said("작업 완료");
  }

  JSONObject priceAnswer() throws Exception {
    JSONObject o = own(false), rq = o.optJSONObject("금액요청");
    chk(rq != null, "금액 요청이 없습니다");
    boolean yes = body.optBoolean("ok");
    if (yes) change(o, () -> {
      List<JSONObject> live = ls(o.getJSONArray("날들")).stream().filter(d -> !S(d, "상태").equals("skip")).toList();
      int p = I(rq, "price"), n = live.size();
      for (int i = 0; i < n; i++) live.get(i).put("합", p / n + (i == n - 1 ? p % n : 0));
    });
    o.remove("금액요청");
    if (!yes) { o.remove("final_price"); o.remove("final_note"); }
    tell(I(o.put("price_changed", false), "taker"), "done_changed", yes ? "바뀐 금액을 받아들였습니다" : "원래 금액으로 정했습니다", o);
    return said(yes ? "바뀐 금액으로 정했습니다" : "원래 금액으로 두었습니다");
  }

  JSONObject delay() throws Exception {
    JSONObject o = own(true);
    long ts = L(body, "work_ts"), shift = ts - L(o, "work_ts");
    String unit = bs("unit").isEmpty() ? S(o, "unit") : bs("unit");
    int price = bi("price") > 0 ? bi("price") : I(o, "price");
    chk(is(o, "open " + LIVE), "옮길 수 없는 상태입니다");
    bad(ts > now() && UNITS.contains(unit), "때와 단위를 고르세요");
    change(o, () -> {
      for (JSONObject d : ls(o.getJSONArray("날들")))
        if (S(d, "상태").equals("wait")) {
          JSONObject n = dayRow(I(d, "n"), L(d, "ts") + shift, unit, price);
          for (String k : new String[]{"ts", "day", "work_at", "unit", "price", "합"}) d.put(k, n.get(k));
        }
      o.put("work_ts", ts).put("day", fmt(ts, "yyyy-MM-dd")).put("work_at", bs("work_at").isEmpty() ? fmt(ts, "M월 d일 HH:mm") : bs("work_at")).put("unit", unit)
          .put("price", price).put("delays", I(o, "delays") + 1);
    });
    noti(other(o), "delay", name(id(me)) + " 님이 일정을 옮겼습니다", label(o) + " " + bs("note"), id(o));
    return said("일정을 옮겼습니다");
  }

  JSONObject day(String what) throws Exception {
    JSONObject o = own(what.equals("done"));
    int n = ids.get(1);
    JSONObject d = ls(o.getJSONArray("날들")).stream().filter(x -> I(x, "n") == n).findFirst().orElse(null);
    need(d != null, 404, n + "일차가 없습니다");
    chk(S(d, "상태").equals("wait"), n + "일차는 끝났거나 빠졌습니다");
    if (what.equals("done")) {
      chk(is(o, LIVE), "진행 중이 아닙니다");
      d.put("상태", "done");
      boolean all = ls(o.getJSONArray("날들")).stream().noneMatch(x -> S(x, "상태").equals("wait"));
      if (all) tell(other(o), "done", "작업이 끝났습니다", o);
      o.put("status", all ? "done" : "working");
      return J("ok", true, "안내", n + "일차를 끝냈습니다" + (all ? " · 모든 날이 끝났습니다" : ""));
    }
    chk(!what.equals("drop") || I(o, "days") > 1, "마지막 날은 못 뺍니다");
    change(o, () -> {
      if (what.equals("drop")) d.put("상태", "skip");
      if (!bs("unit").isEmpty()) { bad(UNITS.contains(bs("unit")), "작업 단위를 고르세요"); d.put("unit", bs("unit")); }
      int p = body.optInt("합", bi("price")), floor = th(S(o, "ton"), S(d, "unit"))[2];
      bad(p == 0 || p >= floor, "단가는 " + floor + "원 아래로 안 됩니다");
      if (p > 0) d.put("price", p).put("합", p);
      if (L(body, "ts") > now()) d.put("ts", L(body, "ts")).put("day", fmt(L(body, "ts"), "yyyy-MM-dd"));
      if (!bs("work_at").isEmpty()) d.put("work_at", bs("work_at"));
    });
    tell(other(o), "delay", n + "일차가 바뀌었습니다", o);
    return said(n + (what.equals("drop") ? "일차를 뺐습니다" : "일차를 고쳤습니다"));
  }

  // ── help room ──

  void helpAdd(int room, String from, String text, String photo) {
    bad(!text.isEmpty() || !photo.isEmpty(), "보낼 글이 없습니다");
    help.add(J("id", ++seq, "room", room, "from", from, "by", admin(me), "text", text, "photo", photo, "kind", photo.isEmpty() ? "text" : "photo", "ts", now(),
        "seen_m", from.equals("member") ? 1 : 0, "seen_a", from.equals("member") ? 0 : 1));
  }

  JSONObject helpRoom(JSONObject m, boolean op) throws Exception {
    JSONArray a = new JSONArray();
    for (JSONObject h : help)
      if (I(h, "room") == id(m)) {
        String from = S(h, "from");
        boolean my = op != from.equals("member");
        JSONObject x = J("id", id(h), "mine", my, "text", S(h, "text"), "photo", S(h, "photo"), "kind", S(h, "kind"), "ts", L(h, "ts"), "bot", from.equals("bot"),
            "from_admin", from.equals("member") ? 0 : 1, "name", from.equals("member") ? name(id(m)) : from.equals("bot") ? "상담봇" : "운영자 " + S(h, "by"));
        a.put(my ? x.put("seen", I(h, op ? "seen_m" : "seen_a")) : x);
        h.put(op ? "seen_a" : "seen_m", 1);
      }
    JSONObject room = J("소셜", S(m, "소셜"), "가입전", !m.optBoolean("가입완료"));
    return J("items", a, "글", a, "상담봇", true, "메뉴", data.menu, "상담메뉴", data.menu, "방", room, "소셜", S(m, "소셜"), "가입전", !m.optBoolean("가입완료"));
  }

  JSONObject helpMenu(int room) throws Exception {
    JSONObject item = ls(data.menu).stream().filter(x -> S(x, "key").equals(bs("key"))).findFirst().orElse(null);
    need(item != null, 404, "없는 메뉴입니다");
    helpAdd(room, "member", S(item, "title"), "");
    helpAdd(room, "bot", item.optString("answer"), "");
    return J("ok", true, "상담봇", true);
  }

  // ── cars, ranking, quote, wallet ──

  static String oneLine(JSONObject c) {
    String b = S(c, "boom");
    return tonName(S(c, "ton")) + (S(c, "axle").isEmpty() ? "" : " " + S(c, "axle")) + (b.isEmpty() ? "" : " · 붐 " + b + (b.matches("[\\d.]+") ? "m" : ""));
  }

  JSONObject carList() throws Exception {
    JSONArray a = new JSONArray();
    for (JSONObject c : myCars(id(me))) {
      JSONObject x = J("id", id(c), "year", I(c, "year"), "height", c.optDouble("height", 0), "한줄", oneLine(c));
      for (String f : new String[]{"ton", "axle", "boom", "plate", "photo"}) x.put(f, S(c, f));
      a.put(x);
    }
    return J("cars", a, "대수", a.length());
  }

  JSONObject score(int m) throws Exception {
    JSONObject r = new JSONObject();
    int post = 0, took = 0, s = 0;
    for (JSONObject o : orders.values()) {
      if (I(o, "taker") == 0 || !is(o, LIVE + " done") || L(o, "created") < now() - 60 * 86400L) continue;
      String cat = I(o, "다시부름") > 0 ? "recall" : S(o, "unit").equals("month") ? "month" : S(o, "grade");
      int p = switch (cat) { case "new" -> 3; case "mid" -> 2; case "month" -> 25; default -> 1; };
      if (I(o, "owner") == m) { post++; s += p; r.put("post_" + cat, r.optInt("post_" + cat) + 1); }
      if (I(o, "taker") == m) { took++; s -= p; r.put("took_" + cat, r.optInt("took_" + cat) + 1); }
    }
    return r.put("member", m).put("post", post).put("took", took).put("score", s + (members.containsKey(m) ? I(members.get(m), "invite_points") : 0));
  }

  JSONObject ranking() throws Exception {
    List<JSONObject> rows = new ArrayList<>();
    for (JSONObject m : members.values())
      if (m.optBoolean("가입완료") && !m.optBoolean("탈퇴")) rows.add(score(id(m)).put("name", name(id(m))).put("my_ton", S(m, "my_ton")).put("우선배차권", I(m, "우선배차권"))
          .put("my_tons", new JSONArray(myCars(id(m)).stream().map(c -> S(c, "ton")).toList())));
    rows.sort((a, b) -> I(b, "score") - I(a, "score"));
    JSONObject r = J("ranking", new JSONArray(rows), "rule_desc", new JSONArray());
    for (int i = 0; i < rows.size(); i++) if (I(rows.get(i).put("rank", i + 1), "member") == id(me)) r.put("me", rows.get(i));
    for (String x : new String[]{"신단가 발주 +3", "중단가 발주 +2", "구단가 발주 +1", "월대 발주 +25", "다시 부름 +1", "수주 -발주점수", "추천 가입 +" + PTS})
      r.getJSONArray("rule_desc").put(J("what", x.substring(0, x.lastIndexOf(' ')), "point", x.substring(x.lastIndexOf(' ') + 1), "why", "최근 60일"));
    return r;
  }

  JSONObject quote() throws Exception {
    String ton = q.getOrDefault("ton", ""), unit = q.getOrDefault("unit", "half"), g = q.getOrDefault("grade", "new");
    List<String> want = new ArrayList<>(List.of(q.getOrDefault("tons", "").split(",")));
    want.add(ton);
    int[] t = th(ton, unit);
    int price = t[g.equals("old") ? 2 : g.equals("mid") ? 1 : 0];
    double need = Integer.parseInt("0" + dig(q.get("floors"))) * 3.0;
    JSONArray fit = new JSONArray();
    data.height.forEach((k, h) -> { if (need > 0 && h >= need) fit.put(k); });
    long can = members.values().stream().filter(m -> I(m, "approved") == 1 && !m.optBoolean("탈퇴") && myCars(id(m)).stream().anyMatch(c -> want.contains(S(c, "ton")))).count();
    int avg = (int) orders.values().stream().filter(o -> S(o, "ton").equals(ton) && S(o, "unit").equals(unit) && L(o, "created") > now() - 30 * 86400L && !is(o, "canceled"))
        .mapToInt(o -> I(o, "total") / Math.max(1, I(o, "days"))).average().orElse(0);
    return J("price", price > 0 ? price : null, "grade_prices", J("new", t[0], "mid", t[1], "old", t[2]), "avg30", avg / 1000 * 1000, "갈수있는사람", can, "need_m", need, "fit", fit);
  }

  JSONObject walletSummary() throws Exception {
    Map<String, JSONObject> mo = new TreeMap<>(Comparator.reverseOrder()), yr = new TreeMap<>(Comparator.reverseOrder());
    for (JSONObject e : wallet)
      if (I(e, "member") == id(me)) {
        String ym = fmt(L(e, "ts"), "yyyy-MM"), y = ym.substring(0, 4);
        JSONObject year = yr.computeIfAbsent(y, k -> J("년", Integer.parseInt(k), "달수", 0, "종류", new JSONObject(), "차액", 0));
        if (!mo.containsKey(ym)) year.put("달수", I(year, "달수") + 1);
        for (JSONObject b : List.of(year, mo.computeIfAbsent(ym, k -> J("ym", k, "년", Integer.parseInt(y), "월", Integer.parseInt(k.substring(5)), "종류", new JSONObject(), "차액", 0)))) {
          b.getJSONObject("종류").put(S(e, "kind"), I(b.getJSONObject("종류"), S(e, "kind")) + I(e, "amount"));
          b.put("차액", I(b, "차액") + I(e, "amount"));
        }
      }
    return J("months", new JSONArray(mo.values()), "years", new JSONArray(yr.values()));
  }

  // ── operators (Backend.route has checked the caller is one) ──

  Object admin(String key) throws Exception {
    JSONObject m = members.get(bi("member"));
    String note = bs("note"), f = q.getOrDefault("찾기", "");
    boolean all = "1".equals(q.get("다"));
    int n = bi("n"), a = bi("amount");
    need(m != null || !key.matches("POST /admin/(approve|ban|point|priority|login_code)"), 404, "없는 회원입니다");
    List<JSONObject> rev = new ArrayList<>(key.endsWith("orders") ? orders.values() : members.values());
    Collections.reverse(rev);
    JSONArray items = new JSONArray();
    switch (key) {
      case "GET /admin/summary":
        return J("pending", rows().length(), "charges", chargeReqs.stream().filter(c -> is(c, "wait")).count(), "withdraws", withdraws(false).length(), "members", members.size());
      case "GET /admin/pending":
        return J("items", rows());
      case "GET /admin/members":
        for (JSONObject x : rev) if ((S(x, "name") + S(x, "nick") + S(x, "phone")).contains(f.trim())) items.put(row(x));
        return J("items", items);
      case "POST /admin/approve":
        m.put("approved", body.optBoolean("ok", true) ? 1 : 0);
        return act(m, "admin", I(m, "approved") == 1 ? "가입이 승인됐습니다" : "승인이 취소됐습니다", "approve", "" + I(m, "approved"));
      case "POST /admin/ban":
        m.put("ban_until", bi("days") > 0 ? now() + bi("days") * 86400L : 0).put("ban_note", note);
        return act(m, "admin", bi("days") > 0 ? "이용이 " + bi("days") + "일 멈췄습니다" : "이용 정지가 풀렸습니다", "ban", bi("days") + "일 " + note);
      case "POST /admin/point":
        chk(a != 0 && I(m, "balance") + a >= 0, "금액을 확인하세요");
        money(m, "charge", a, note.isEmpty() ? "운영자 조정" : note, 0);
        return act(m, "fee", "포인트 " + a + "P", "point", a + "P " + note).put("balance", I(m, "balance"));
      case "POST /admin/priority":
        m.put("우선배차권", Math.max(0, n));
        return act(m, "priority", "우선배차권 " + n + "장", "priority", n + "장 " + note).put("우선배차권", I(m, "우선배차권"));
      case "POST /admin/login_code":
        chk(!S(m, "phone").isEmpty(), "번호가 없는 회원입니다");
        String c = code6();
        codes.put(S(m, "phone"), J("code", c, "until", now() + 600));
        audit("login_code", id(m), "");
        return J("ok", true, "code", c, "phone", S(m, "phone"), "분", 10);
      case "GET /admin/charges":
        for (JSONObject x : chargeReqs) {
          int w = I(x, "member");
          if ((is(x, "wait") || all) && (S(x, "입금자") + name(w) + phone(w)).contains(f)) items.put(J("id", id(x), "member", w, "name", name(w), "phone", phone(w),
              "amount", I(x, "amount"), "입금자", S(x, "입금자"), "at", dt(L(x, "ts")), "status", is(x, "wait") ? "waiting" : st(x), "까닭", S(x, "까닭")));
        }
        return J("items", items);
      case "POST /admin/charges":
        JSONObject r = chargeReqs.stream().filter(x -> id(x) == bi("id") && is(x, "wait")).findFirst().orElse(null), w;
        need(r != null, 404, "없는 신청입니다");
        boolean yes = body.optBoolean("넣을까");
        r.put("status", yes ? "done" : "rejected").put("까닭", bs("까닭"));
        if (yes) money(w = member(I(r, "member")), "charge", a = a > 0 ? a : I(r, "amount"), "충전 · 입금 " + S(r, "입금자"), 0);
        else w = member(I(r, "member"));
        return act(w, "fee", yes ? "포인트 " + a + "P 충전됐습니다" : "충전 신청이 반려됐습니다", "charge", yes ? a + "원" : bs("까닭"));
      case "GET /admin/withdraws":
        return J("items", withdraws(all));
      case "POST /admin/withdraw/paid":
        JSONObject e = wallet.stream().filter(x -> id(x) == bi("wallet_id") && x.has("withdraw")).findFirst().orElse(null);
        need(e != null && !e.getJSONObject("withdraw").optBoolean("paid"), 404, "없는 신청입니다");
        e.getJSONObject("withdraw").put("paid", true);
        return act(member(I(e, "member")), "fee", "출금을 보냈습니다 · " + (-I(e, "amount") - WFEE) + "원", "withdraw_paid", -I(e, "amount") + "원");
      case "GET /admin/help":
        Set<Integer> seen = new HashSet<>();
        for (int i = help.size() - 1; i >= 0; i--) {
          JSONObject h = help.get(i), x = members.get(I(h, "room"));
          if (x != null && seen.add(id(x))) items.put(J("member", id(x), "name", name(id(x)), "phone", S(x, "phone"), "last", S(h, "text"), "ts", L(h, "ts"), "소셜", S(x, "소셜"),
              "가입전", !x.optBoolean("가입완료"), "unread", help.stream().filter(y -> I(y, "room") == id(x) && S(y, "from").equals("member") && I(y, "seen_a") == 0).count()));
        }
        return J("items", items);
      case "GET /admin/help/#":
        return helpRoom(member(ids.get(0)), true);
      case "POST /admin/help/#":
        helpAdd(id(member(ids.get(0))), "admin", bs("text"), bs("photo"));
        noti(ids.get(0), "help", "운영자 답", bs("text").isEmpty() ? "사진" : bs("text"), 0);
        return ok();
      case "POST /admin/help/#/menu":
        return helpMenu(id(member(ids.get(0))));
      case "POST /admin/link_social":
        JSONObject s = member(bi("소셜회원")), old = byPhone(bs("기존전화"));
        need(old != null, 404, "없는 번호입니다");
        chk(old != s && !S(s, "social_id").isEmpty() && !s.optBoolean("가입완료") && I(s, "balance") == 0, "이을 수 없는 계정입니다");
        old.put("social_id", S(s, "social_id")).put("소셜", S(s, "소셜"));
        tokens.replaceAll((t, v) -> v == id(s) ? id(old) : v);
        for (JSONObject h : help) if (I(h, "room") == id(s)) h.put("room", id(old));
        cars.removeIf(x -> I(x, "member") == id(s));
        members.remove(id(s));
        audit("link_social", id(old), S(s, "소셜"));
        return J("ok", true, "member", id(old));
      case "GET /admin/ops":
        return J("ops", new JSONArray(ops.values()));
      case "POST /admin/ops/add":
        String p = dig(bs("phone"));
        chk(p.length() >= 10 && !ops.containsKey(p), "번호를 확인하세요");
        ops.put(p, J("phone", p, "name", bs("name").isEmpty() ? "운영자" : bs("name"), "fixed", false, "added_by", admin(me), "at", dt(now())));
        if (byPhone(p) != null) byPhone(p).put("approved", 1);
        audit("op_add", id(byPhone(p)), p);
        return ok();
      case "POST /admin/ops/remove":
        JSONObject o = ops.get(dig(bs("phone")));
        need(o != null && !o.optBoolean("fixed"), 403, "뺄 수 없는 운영자입니다");
        ops.remove(S(o, "phone"));
        audit("op_remove", id(byPhone(S(o, "phone"))), S(o, "phone"));
        return ok();
      case "GET /admin/log":
        for (int i = log.size() - 1; i >= 0 && items.length() < 200; i--) items.put(log.get(i));
        return J("items", items);
      case "GET /admin/audit":
        for (JSONObject x : members.values()) {
          int sum = wallet.stream().filter(y -> I(y, "member") == id(x)).mapToInt(y -> I(y, "amount")).sum();
          if (sum != I(x, "balance")) items.put(J("무엇", "잔액이 장부와 다릅니다", "어디", name(id(x)), "자세히", I(x, "balance") + " / " + sum));
        }
        for (JSONObject x : orders.values()) {
          int held = -wallet.stream().filter(y -> I(y, "order") == id(x)).mapToInt(y -> I(y, "amount")).sum();
          if (held != I(x, "_held")) items.put(J("무엇", "묶인 오더비가 다릅니다", "어디", "오더 #" + id(x), "자세히", I(x, "_held") + " / " + held));
        }
        return J("탈", items);
      case "POST /admin/notice":
        bad(!bs("title").isEmpty(), "제목을 넣으세요");
        int nid = ++seq;
        notices.add(J("id", nid, "title", bs("title"), "body", bs("body"), "pinned", bi("pinned"), "팝업", bi("팝업"), "사진", bs("사진"), "팝업날수", bi("팝업날수"), "ts", now()));
        audit("notice", 0, bs("title"));
        return J("ok", true, "id", nid);
      case "DELETE /admin/notice/#":
        need(notices.removeIf(x -> id(x) == ids.get(0)), 404, "없는 공지입니다");
        audit("notice_del", 0, "#" + ids.get(0));
        return ok();
      case "GET /admin/orders":
        String which = q.getOrDefault("어떤", "open"), today = fmt(now(), "yyyy-MM-dd");
        for (JSONObject x : rev)
          if (items.length() < 60 && (which.equals("today") ? S(x, "day").equals(today) : which.equals("stuck") ? is(x, LIVE) && S(x, "day").compareTo(today) < 0 : is(x, "open")))
            items.put(view(x, me));
        return J("items", items);
      case "POST /admin/order/edit":
        JSONObject od = orders.get(bi("id"));
        need(od != null, 404, "없는 오더입니다");
        bad(!body.has("status") || is(body, "open assigned working done canceled"), "모르는 상태입니다: " + bs("status"));
        change(od, () -> {
          for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.startsWith("_") && !" id owner taker fee_state fee total days 날들 paid confirm ".contains(" " + k + " ")) od.put(k, body.get(k));
          }
          for (JSONObject d : ls(od.getJSONArray("날들"))) if (bi("price") > 0 && S(d, "상태").equals("wait")) d.put("price", bi("price")).put("합", bi("price"));
        });
        audit("order_edit", I(od, "owner"), "#" + id(od) + " " + body);
        return J("ok", true, "order", view(orders.get(id(od)), me));
      case "GET /admin/version":
        return J("ver", ver, "server", "local", "members", members.size(), "orders", orders.size());
      default:
        throw new Fail(404, "없는 주소입니다");
    }
  }

  JSONObject act(JSONObject m, String kind, String title, String what, String note) {
    noti(id(m), kind, title, note, 0);
    audit(what, id(m), note);
    return ok();
  }

  JSONObject row(JSONObject m) throws Exception {
    JSONObject s = score(id(m)), r = J("id", id(m), "이름", name(id(m)), "ban_until", L(m, "ban_until"), "탈퇴", m.optBoolean("탈퇴"), "approved", I(m, "approved"),
        "balance", I(m, "balance"), "score", I(s, "score"), "post", I(s, "post"), "took", I(s, "took"), "우선배차권", I(m, "우선배차권"), "at", dt(L(m, "created")));
    for (String k : new String[]{"nick", "name", "phone", "소셜", "ban_note", "region", "biz_photo", "bank", "account", "holder", "상호", "번호"}) r.put(k, S(m, k));
    return r;
  }

  JSONArray rows() throws Exception {
    JSONArray a = new JSONArray();
    for (JSONObject m : members.values()) if (I(m, "approved") != 1 && m.optBoolean("가입완료") && !m.optBoolean("탈퇴")) a.put(row(m));
    return a;
  }

  JSONArray withdraws(boolean all) throws Exception {
    JSONArray a = new JSONArray();
    for (int i = wallet.size() - 1; i >= 0; i--) {
      JSONObject e = wallet.get(i), w = e.optJSONObject("withdraw");
      if (w != null && (all || !w.optBoolean("paid"))) a.put(new JSONObject(w.toString()).put("id", id(e)).put("member", I(e, "member")).put("name", name(I(e, "member")))
          .put("phone", phone(I(e, "member"))).put("amount", -I(e, "amount")).put("수수료", WFEE).put("at", dt(L(e, "ts"))));
    }
    return a;
  }
}
