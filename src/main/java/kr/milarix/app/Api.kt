/*
 * Sends every HTTP request the app makes to its JSON server and decides which server address those
 * requests go to. pickBase takes the address from memory, then from the config file, then from
 * FALLBACKS; remember and forget keep that choice both in the field and in the "api"
 * SharedPreferences that load opens. Each endpoint wrapper runs obj, then callWithRetry, call and
 * callRequest, and ends in send, which does blocking I/O on Dispatchers.IO. One retrying flag is
 * shared by all calls in the object, so while one retry runs, other failures are not retried. boot
 * records the server clock offset that 지금 applies.
 */
package kr.milarix.app

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object Api {
    @Volatile internal var 통한적있나 = false
    /**
     * pickBase tries these in order; the last one is used even when none of them answers.
     */
    private val FALLBACKS = listOf("https://primary.example", "https://backup.example")
    private fun isPrivateHost(b: String): Boolean {
        val h = try { java.net.URL(b).host ?: "" } catch (e: Throwable) { "" }
        return h == "127.0.0.1" || h == "localhost" || h.startsWith("10.") || h.startsWith("192.168.") || h.startsWith("172.16.")
    }

    @Volatile private var base = ""

    private const val CONFIG_URL = "https://config.example/server.json"
    /**
     * This stays null until load runs. Until then remember and forget change only memory, and
     * refreshBaseUrl does nothing.
     */
    private var prefs: SharedPreferences? = null
    /**
     * Set while any retry is in progress. callWithRetry checks it so that a failure during someone
     * else's retry is not retried again.
     */
    @Volatile private var retrying = false
    /**
     * Seconds to add to the device clock to get server time. It is 0 until boot sees a positive
     * "now".
     */
    @Volatile var 시계차 = 0L
        private set

    /**
     * When base is empty this does network reads through pickBase, so it can block the calling
     * thread.
     */
    fun baseUrl(): String = pickBase()

    /**
     * Device Unix seconds plus the offset. Example: the device reads 1000 s and 시계차 is 30, so this
     * returns 1030.
     */
    fun 지금(): Long = System.currentTimeMillis() / 1000 + 시계차

    /**
     * The stored address is read only when memory is still empty, so an address already chosen in
     * this process wins. The daily background check then starts.
     */
    fun load(ctx: Context) {
        prefs = ctx.getSharedPreferences("api", Context.MODE_PRIVATE).also {
            if (base.isEmpty()) base = it.getString("base", "") ?: ""
        }
        refreshBaseUrl()
    }

    // 설정 파일이 알리는 주소가 지금 base와 다르고 살아있으면 base로 저장한다.
    private fun refreshBaseInBackground() {
        try {
            val conn = URL(CONFIG_URL).openConnection() as HttpURLConnection
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            // HttpURLConnection throws from inputStream on an error status; the catch below
            // swallows that, so a failed check leaves base as it is.
            val text = conn.inputStream.bufferedReader().use { it.readText() }
            conn.disconnect()
            // optString gives "" for a missing key, and isNotBlank then skips it. trimEnd keeps
            // base + "/api/..." free of a double slash.
            val fresh = JSONObject(text).optString("api").trimEnd('/')
            if (fresh.isNotBlank()) {
                if (fresh != base) {
                    if (alive(fresh)) {
                        remember(fresh)
                    }
                }
            }
        } catch (e: Throwable) {}
    }

    // 하루에 한 번만 백그라운드에서 주소를 다시 확인한다. 사설 주소를 쓰는 중이면 건너뛴다.
    private fun refreshBaseUrl() {
        // Without prefs there is nowhere to record the last check time, so no check runs.
        val p = prefs ?: return
        if (base.isNotEmpty() && isPrivateHost(base)) {
            return
        }
        // A missing key reads as 0, so the first run always passes the one-day test below.
        val last = p.getLong("base_checked", 0L)
        if (System.currentTimeMillis() - last < DateUtils.DAY_IN_MILLIS) {
            return
        }
        // The time is saved before the thread starts, so even a failed or crashed check waits a
        // full day before the next try.
        p.edit().putLong("base_checked", System.currentTimeMillis()).apply()
        // The check runs on its own daemon thread so load does not block on the network and the
        // thread does not keep the process alive.
        Thread(::refreshBaseInBackground).apply {
            isDaemon = true
            start()
        }
    }

    /**
     * Any status outside 200..299, a timeout, or any other exception counts as not alive.
     */
    private fun alive(b: String): Boolean {
        try {
            val conn = URL("$b/").openConnection() as HttpURLConnection
            conn.requestMethod = "GET"; conn.connectTimeout = 2500; conn.readTimeout = 2500
            val ok = conn.responseCode in 200..299; conn.disconnect(); return ok
        } catch (e: Throwable) { return false }
    }

    /**
     * If load has not run, the address is kept in memory only and is lost when the process
     * restarts.
     */
    private fun remember(b: String) { base = b; prefs?.edit()?.putString("base", b)?.apply() }

    // 저장된 base가 없으면 설정 파일의 주소, 그다음 FALLBACKS 순으로 살아있는 것을 고른다.
    internal fun pickBase(): String {
          // With a cached address no network work happens, so most calls return at once here.
          if(base.isNotEmpty())return base
          try{
            // These timeouts are shorter than the background check's 3000 ms, because this path
            // runs inside a user's request.
            val conn=URL(CONFIG_URL).openConnection()as HttpURLConnection
            conn.connectTimeout=2000;conn.readTimeout=2000
            val text=conn.inputStream.bufferedReader().use{it.readText()}.also{conn.disconnect()}
            val b=JSONObject(text).optString("api").trimEnd('/').takeIf{it.isNotBlank()}
            if(b!=null&&alive(b)){remember(b);return b}
          }catch(e:Throwable){}
          for (b in FALLBACKS) {
              if (alive(b)) {
                  remember(b)
                  return b
              }
          }
          // When nothing answers, the last fallback is set in memory but not saved, so a new
          // process searches again. Later calls in this process reuse it without rechecking.
          return FALLBACKS.last().also { base = it }
    }

    /**
     * code holds the HTTP status, or 0 when callWithRetry could not reach the server at all.
     */
    class ApiError(val code: Int, message: String) : Exception(message)

    /**
     * Uses form encoding, so a space becomes "+" and non-ASCII text becomes %XX bytes.
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    /**
     * A null body means nothing is written to the connection and no Content-Type is set.
     */
    private fun callRequest(path: String, body: JSONObject?, method: String, auth: Boolean): String =
        send(path, method, auth, body?.toString()?.toByteArray(Charsets.UTF_8), "application/json; charset=UTF-8")

    /** 줄인 JPEG 바이트를 그대로 올리고, 서버가 붙인 사진 이름을 돌려받는다. */
    private fun uploadRequest(bytes: ByteArray): String =
        JSONObject(send("/api/upload", "POST", true, bytes, "image/jpeg")).getString("name")

    /**
     * Called directly by latestVersion, so this request gets no retry and no Authorization header.
     */
    private fun latestVersionRequest(): JSONObject = JSONObject(callRequest("/api/version", null, "GET", false))

    // 2xx면 본문을, 아니면 서버가 적은 까닭(error, msg, 본문 순)으로 ApiError를 던진다. 네트워크 예외는 그대로 나간다.
    private fun send(path: String, method: String, auth: Boolean, out: ByteArray?, type: String): String {
        /**
         * The base is resolved again for every request, so a forget takes effect on the very next
         * send.
         */
        val c = URL(pickBase() + path).openConnection() as HttpURLConnection
        try {
            c.requestMethod = method; c.connectTimeout = 10_000; c.readTimeout = 20_000
            // Without a token the request goes out with no Authorization header, and the server
            // decides the result.
            if (auth) Auth.token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
            if (out != null) { c.setRequestProperty("Content-Type", type); c.doOutput = true; c.outputStream.use { it.write(out) } }
            val code = c.responseCode
            // errorStream can be null, for example when the error response has no body; the text
            // is then "".
            val text = (if (code in 200..299) c.inputStream else c.errorStream)?.bufferedReader()?.use { it.readText() } ?: ""
            if (code in 200..299) return text
            val j = runCatching { JSONObject(text) }.getOrNull()
            // The message comes from the first non-blank entry. Example: the body
            // {"error":"","msg":"full"} gives "full". A body that is not JSON gives the raw text.
            // An empty body on a 404 gives "HTTP 404".
            throw ApiError(code, listOf(j?.optString("error"), j?.optString("msg"), text).firstOrNull { !it.isNullOrBlank() } ?: "HTTP $code")
        } finally { c.disconnect() }
    }

    /**
     * Moves the blocking request onto the IO dispatcher so callers can use it from the main
     * thread.
     */
    private suspend fun call(
        path: String,
        method: String = "GET",
        body: JSONObject? = null,
        auth: Boolean = true,
    ): String = withContext(Dispatchers.IO) { callRequest(path, body, method, auth) }

    // 401이면 base를 잊고 한 번, 5xx면 기다렸다가 다시, 네트워크 예외면 GET만 잠시 뒤 한 번 더 시도한다.
    private suspend fun callWithRetry(
        path: String,
        method: String = "GET",
        body: JSONObject? = null,
        auth: Boolean = true,
    ): String {
        try {
            return call(path, method, body, auth)
        } catch (e: ApiError) {
            // A public base is cleared before the single retry. Whatever that retry throws propagates
            // unchanged, with no further retry.
            if (e.code == 401 && auth && !retrying) {
                // The flag is set before forget and cleared in finally, so it is reset even when
                // the retry throws.
                retrying = true
                try {
                    // A private base survives forget, so the retry goes back to the same local
                    // server.
                    forget()
                    return call(path, method, body, auth)
                } finally {
                    retrying = false
                }
            }
            // 502, 503 and 504 are retried for any method, but 500 only for GET. The waits are 3 s
            // and then 6 s, giving at most three attempts over about 9 s.
            if ((e.code in 502..504 || e.code == 500 && method == "GET") && !retrying) {
                retrying = true
                try {
                    var last = e
                    for (wait in listOf(3000L, 6000L)) {
                        kotlinx.coroutines.delay(wait)
                        try { return call(path, method, body, auth) }
                        catch (r: ApiError) { last = r
                            // Any other status, including 500, ends the loop at once with that
                            // error. An ApiError thrown here is not caught by the Exception
                            // handler below.
                            if (r.code !in 502..504) throw r }
                    }
                    // Reached when both waits end in a 502..504 response; the newest such error is
                    // thrown.
                    throw last
                } finally {
                    retrying = false
                }
            }
            throw e
        } catch (e: Exception) {
            // Rethrowing cancellation keeps a cancelled coroutine from being reported as "server
            // unreachable".
            if (e is kotlinx.coroutines.CancellationException) throw e
            // Only GET gets a retry after a network failure, so a POST, DELETE or other non-GET
            // request is never sent a second time from here.
            if (method == "GET" && !retrying) {
                retrying = true
                try {
                    // A single short wait of 1.2 s, then one more attempt.
                    kotlinx.coroutines.delay(1200L)
                    return call(path, method, body, auth)
                } catch (r: Exception) {
                    // A cancelled caller ends as cancelled, and a server that answered gives its own error.
                    if (r is kotlinx.coroutines.CancellationException || r is ApiError) throw r
                } finally {
                    retrying = false
                }
            }
            // This is reached for non-GET failures, when a retry is already running, or when the
            // GET retry also failed to reach the server. A public cached base is cleared so the next
            // pickBase goes back to the config file and FALLBACKS.
            forget()
            // Code 0 tells callers that no HTTP status was received.
            throw ApiError(0, "서버에 닿지 못했습니다. 인터넷 연결을 확인하고 잠시 뒤 다시 해보세요.")
        }
    }

    /**
     * The address is cleared in memory and in prefs, so a restart will not reuse it either. A private
     * or local base is kept, as refreshBaseUrl keeps it.
     */
    private fun forget() { if (isPrivateHost(base)) return; base = ""; prefs?.edit()?.remove("base")?.apply() }

    /**
     * The body is parsed outside callWithRetry, so an empty or non-object 2xx body throws
     * JSONException to the caller without any retry.
     */
    private suspend fun obj(path: String, method: String = "GET", body: JSONObject? = null, auth: Boolean = true) =
        JSONObject(callWithRetry(path, method, body, auth))

    /**
     * A missing or non-array key gives an empty list. An element that is not an object throws
     * JSONException.
     */
    private fun toJsonList(j: JSONObject, key: String): List<JSONObject> =
        j.optJSONArray(key)?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } } ?: emptyList()

    // ─── auth ───
    suspend fun authMethods() = obj("/api/auth/methods", auth = false)
    /**
     * Uses the default auth, so any current token is sent along with the provider token.
     */
    suspend fun authSocial(provider: String, token: String) = obj("/api/auth/social", "POST", JSONObject().put("provider", provider).put("token", token))
    /**
     * Sent without a token, because the user is not signed in yet at this step.
     */
    suspend fun authRequest(phone: String) = obj("/api/auth/request", "POST", JSONObject().put("phone", phone), auth = false)
    /**
     * Every optional field is always sent: empty strings and notiAll -1 go out as they are rather
     * than being left out.
     */
    suspend fun authVerify(
        phone: String, code: String,
        name: String = "", region: String = "", myTon: String = "", myAxle: String = "", myBoom: String = "", invite: String = "",
        notiAll: Int = -1, notiRegions: String = "",
    ) =
        obj(
            "/api/auth/verify", "POST",
            JSONObject()
                .put("phone", phone).put("code", code)
                .put("name", name).put("region", region)
                .put("my_ton", myTon).put("my_axle", myAxle).put("my_boom", myBoom).put("추천인", invite)
                .put("noti_all", notiAll).put("noti_regions", notiRegions),
            auth = false,
        )

    /**
     * Unlike authVerify, this one keeps auth on, so the current token goes with the request.
     */
    suspend fun authFinish(
        phone: String, name: String, region: String,
        ton: String, axle: String, boom: String,
        code: String = "", invite: String = "",
        notiAll: Int = -1, notiRegions: String = "",
    ) = obj(
            "/api/auth/finish",
            "POST",
            JSONObject()
                .put("phone", phone)
                .put("name", name)
                .put("region", region)
                .put("my_ton", ton)
                .put("my_axle", axle)
                .put("my_boom", boom)
                .put("code", code)
                .put("추천인", invite)
                .put("noti_all", notiAll)
                .put("noti_regions", notiRegions),
        )
    /**
     * Sent without a token, like the other pre-login calls.
     */
    suspend fun authFind(phone: String, memo: String) = obj("/api/auth/find", "POST", JSONObject().put("phone", phone).put("memo", memo), auth = false)
    suspend fun guide() = obj("/api/guide")
    /**
     * A POST with an empty object still writes "{}" and a JSON Content-Type; being a POST, it gets
     * no network retry.
     */
    suspend fun logout() = obj("/api/logout", "POST", JSONObject())

    // ─── 공지사항 ───
    suspend fun notices() = obj("/api/notices")

    // ─── boot ───
    // 서버 시각과 기기 시각의 차이(초)를 기억해 둔다.
    suspend fun boot(): JSONObject {
        val j = obj("/api/boot")
        // optLong gives 0 for a missing or unreadable "now", and the test below then keeps the old
        // offset. Example: now 1,000,100 with a device time of 1,000,000 s gives 시계차 = 100.
        val srv = j.optLong("now")
        if (srv > 0) 시계차 = srv - System.currentTimeMillis() / 1000
        return j
    }

    suspend fun my() = obj("/api/my")

    // ─── 지역 ───
    suspend fun areas() = obj("/api/areas", auth = false)

    /**
     * full is always sent, even when empty, which gives "full=" in the query.
     */
    suspend fun suggest(q: String, full: String = "") = obj("/api/addr/suggest?q=${enc(q)}&full=${enc(full)}")
    suspend fun geocode(addr: String) = obj("/api/geocode?addr=${enc(addr)}")

    suspend fun orders(city: String = "", ton: String = "", pay: String = "", noti: Boolean = false): List<Order> {
        // The fixed x=1 lets every later parameter start with "&". ton and pay are appended
        // without enc.
        val q = StringBuilder("/api/orders?x=1")
        if (city.isNotEmpty()) q.append("&city=").append(enc(city))
        if (ton.isNotEmpty()) q.append("&ton=").append(ton)
        if (pay.isNotEmpty()) q.append("&pay=").append(pay)
        if (noti) q.append("&noti=1")
        val j = obj(q.toString())
        // getJSONArray throws when "orders" is missing, but "past" is optional.
        val a = j.getJSONArray("orders")
        val open = (0 until a.length()).map { Order(a.getJSONObject(it)) }
        val past = j.optJSONArray("past")?.let {
            (0 until it.length()).map { k -> Order(it.getJSONObject(k)) }
        } ?: emptyList()
        // Open orders come first, then past orders, in one list.
        return open + past
    }

    suspend fun order(id: Int) = Order(obj("/api/order/$id"))

    suspend fun create(o: JSONObject) = obj("/api/order", "POST", o)

    /**
     * offer is left out when null, and the flag is sent only when true. When the reply has no msg,
     * the fixed text below is returned.
     */
    suspend fun apply(id: Int, offer: Int?, 우선배차권: Boolean = false): String {
        val body = JSONObject()
        if (offer != null) body.put("offer", offer)
        if (우선배차권) body.put("우선배차권", true)
        val j = obj("/api/order/$id/apply", "POST", body)
        return j.optString("msg", "지원했습니다")
    }

    /**
     * Sent as DELETE with no body, so no Content-Type is set.
     */
    suspend fun applyCancel(id: Int) = obj("/api/order/$id/apply", "DELETE")

    suspend fun recallOpen(id: Int) = obj("/api/order/$id/recall_open", "POST", JSONObject())

    suspend fun recallNo(id: Int) = obj("/api/order/$id/recall_no", "POST", JSONObject())

    suspend fun priceAnswer(id: Int, ok: Boolean): String {
        val j = obj("/api/order/$id/price_answer", "POST", JSONObject().put("ok", ok))
        return j.optString("msg")
    }

    /**
     * callWithRetry names kotlinx.coroutines.delay in full, which keeps its waits apart from this
     * method.
     */
    suspend fun delay(id: Int, workAt: String, workTs: Long, unit: String, price: Int, note: String): String {
        val j = obj(
            "/api/order/$id/delay", "POST",
            JSONObject().put("work_at", workAt).put("work_ts", workTs).put("unit", unit).put("price", price).put("note", note),
        )
        return j.optString("msg", "일정을 옮겼습니다")
    }

    suspend fun assign(id: Int, taker: Int?) {
        val body = JSONObject()
        // A null taker is sent as an explicit JSON null, so the key is always present.
        if (taker != null) body.put("taker", taker) else body.put("taker", JSONObject.NULL)
        obj("/api/order/$id/assign", "POST", body)
    }

    suspend fun undo(id: Int): String {
        val j = obj("/api/order/$id/undo", "POST", JSONObject())
        return j.optString("msg", "물렀습니다")
    }

    suspend fun repost(id: Int) = obj("/api/order/$id/repost", "POST", JSONObject())

    suspend fun release(id: Int, note: String): String {
        val j = obj("/api/order/$id/release", "POST", JSONObject().put("note", note))
        return j.optString("msg", "풀었습니다")
    }

    suspend fun confirm(id: Int) = obj("/api/order/$id/confirm", "POST", JSONObject())

    suspend fun feePreview(o: JSONObject): JSONObject {
        return obj("/api/order/fee_preview", "POST", o)
    }

    suspend fun dayAdd(id: Int) = obj("/api/order/$id/day/add", "POST", JSONObject())

    suspend fun dayDone(id: Int, day: Int) = obj("/api/order/$id/day/$day/done", "POST", JSONObject())

    suspend fun dayDrop(id: Int, day: Int) = obj("/api/order/$id/day/$day/drop", "POST", JSONObject())

    suspend fun dayEdit(id: Int, day: Int, fields: JSONObject) =
        obj("/api/order/$id/day/$day/edit", "POST", fields)

    suspend fun priceTable() = obj("/api/pricetable")

    /**
     * ton, unit and grade go into the URL without enc, while region, axle and tons are encoded.
     */
    suspend fun quote(ton: String, unit: String, grade: String, region: String, floors: Int, axle: String = "", tons: String = "") =
        obj("/api/quote?ton=$ton&unit=$unit&grade=$grade&region=${enc(region)}&floors=$floors&axle=${enc(axle)}&tons=${enc(tons)}")

    suspend fun ranking() = obj("/api/ranking")

    // ─── 차 (복수 자동차) ───
    suspend fun cars() = obj("/api/me/cars")
    /**
     * Every field is sent, including the defaults: photo "", year 0 and height 0.0.
     */
    suspend fun carSave(id: Int, ton: String, axle: String, boom: String, plate: String, photo: String = "",
                        year: Int = 0, height: Double = 0.0) =
        obj("/api/me/cars", "POST", JSONObject().put("id", id).put("ton", ton).put("axle", axle).put("boom", boom).put("plate", plate).put("photo", photo).put("year", year).put("height", height))
    suspend fun carDelete(id: Int) = obj("/api/me/cars/$id", "DELETE")

    suspend fun bizRead(photo: String) = obj("/api/me/biz_read", "POST", JSONObject().put("photo", photo), auth = true)

    // ─── 프로필 ───
    suspend fun saveProfile(body: JSONObject) = obj("/api/me/profile", "POST", body)
    suspend fun invite() = obj("/api/me/invite")
    suspend fun inviteWho(phone: String) = obj("/api/invite/who?phone=${enc(phone)}")
    /**
     * regions becomes a JSON array; an empty list sends [].
     */
    suspend fun setNoti(all: Boolean, regions: List<String>) =
        obj("/api/me/noti", "POST", JSONObject().put("all", all).put("regions", JSONArray(regions)))
    suspend fun setWhere(lat: Double, lon: Double) = obj("/api/me/where", "POST", JSONObject().put("lat", lat).put("lon", lon))
    suspend fun registerDevice(pushToken: String) = obj("/api/device", "POST", JSONObject().put("push_token", pushToken))
    suspend fun quit(): String {
        // The body always carries the same fixed confirmation pair.
        val j = obj("/api/me/quit", "POST", JSONObject().put("확인", "탈퇴"))
        return j.optString("msg", "탈퇴했습니다")
    }

    suspend fun step(id: Int, step: String, note: String) {
        obj("/api/order/$id/step", "POST", JSONObject().put("step", step).put("note", note))
    }

    // 가격이 음수면 최종 가격을 비워 보낸다.
    suspend fun finish(id: Int, price: Int, unit: String, at: String, why: String, 남은날버림: Boolean = false) {
        // Uses the same step endpoint as step(), with step fixed to "done".
        obj(
            "/api/order/$id/step", "POST",
            JSONObject().put("step", "done").put("note", "작업 완료")
                .put("final_price", if (price < 0) JSONObject.NULL else price).put("final_unit", unit)
                .put("final_at", at).put("final_note", why).put("남은날버림", 남은날버림),
        )
    }

    suspend fun quitCheck() = obj("/api/me/quit_check")

    // ─── 자유 대화 ───
    suspend fun chat(oid: Int): List<JSONObject> {
        // getJSONArray throws when "chat" is missing, so a reply without it fails instead of
        // giving an empty list.
        val j = obj("/api/order/$oid/chat")
        val a = j.getJSONArray("chat")
        return (0 until a.length()).map { a.getJSONObject(it) }
    }
    suspend fun chatSend(oid: Int, text: String, photo: String) =
        obj("/api/order/$oid/chat", "POST", JSONObject().put("text", text).put("photo", photo))

    // ─── 도움말방 ───
    suspend fun helpRoom() = obj("/api/help")
    suspend fun helpMenu(key: String) = obj("/api/help/menu", "POST", JSONObject().put("key", key))
    /**
     * Hits the same path as helpRoom but returns only the "items" list, empty when the key is
     * missing.
     */
    suspend fun help() = toJsonList(obj("/api/help"), "items")
    suspend fun helpSend(text: String, photo: String) = obj("/api/help", "POST", JSONObject().put("text", text).put("photo", photo))

    // ─── 알림 내역 ───
    data class 알림함(
        val items: List<JSONObject>,
        val 모두안읽음: Int,
        val 내일안읽음: Int,
        val 더있나: Boolean,
    )
    suspend fun notifications(before: Long = 0, 내것만: Boolean = false): 알림함 {
        val qs = mutableListOf<String>()
        // before 0 means no cursor, so the first page is fetched.
        if (before > 0) qs.add("before=$before")
        if (내것만) qs.add("%EC%A2%85%EB%A5%98=mine")
        // With no parameters the URL has no "?" at all.
        val q = if (qs.isEmpty()) "" else "?" + qs.joinToString("&")
        val j = obj("/api/notifications$q")
        // "items" is required, while missing counts read as 0 and a missing flag reads as false.
        val a = j.getJSONArray("items")
        return 알림함(
            items = (0 until a.length()).map { a.getJSONObject(it) },
            모두안읽음 = j.optInt("unseen"),
            내일안읽음 = j.optInt("내일안읽음"),
            더있나 = j.optBoolean("더있나"),
        )
    }
    suspend fun notificationsSeen() = obj("/api/notifications/seen", "POST", JSONObject())

    // ─── 정산/충전 ───
    suspend fun walletSummary() = obj("/api/wallet/summary")
        /**
         * ym goes into the query without enc.
         */
        suspend fun wallet(ym: String = "") = obj(if (ym.isEmpty()) "/api/wallet" else "/api/wallet?ym=$ym")

    // ─── 차단 ───
    suspend fun blocks() = obj("/api/blocks")
    suspend fun unblock(target: Int) = obj("/api/blocks/$target", "DELETE")
    /**
     * Defaults are sent as given (target 0, phone ""), and memo is sent under "reason".
     */
    suspend fun block(target: Int = 0, phone: String = "", memo: String = ""): JSONObject =
        obj("/api/blocks", "POST", JSONObject().put("target", target).put("phone", phone).put("reason", memo))
        suspend fun withdraw(amount: Int, bank: String, account: String, holder: String) =
        obj("/api/wallet/withdraw", "POST", JSONObject().put("amount", amount).put("bank", bank).put("account", account).put("holder", holder))

    suspend fun charge(amount: Int) = obj("/api/wallet/charge", "POST", JSONObject().put("amount", amount))
    suspend fun 충전신청(amount: Int, 입금자: String) =
        obj("/api/wallet/charge-request", "POST", JSONObject().put("amount", amount).put("입금자", 입금자))

    // ─── 구독 ───
    suspend fun subscribe(plan: String, purchaseToken: String = "") =
        obj("/api/subscribe", "POST", JSONObject().put("plan", plan).put("purchase_token", purchaseToken))

    // 응답을 기다리지 않는 보내기용이라 실패는 조용히 무시한다.
    fun 그냥보내기(path: String, body: JSONObject) {
        try {
          // Blocking and not dispatched, so it must be called off the main thread. It skips
          // callWithRetry, so there is no retry and no forget.
          val c=(URL(pickBase()+path).openConnection() as HttpURLConnection)
            c.requestMethod="POST"; c.connectTimeout=8000; c.readTimeout=8000
            c.setRequestProperty("Content-Type","application/json; charset=UTF-8")
            Auth.token?.let{c.setRequestProperty("Authorization","Bearer $it")}
            c.doOutput=true
            c.outputStream.use{it.write(body.toString().toByteArray(Charsets.UTF_8))}
            // Reading responseCode makes the request complete; the status itself is ignored.
            c.responseCode; c.disconnect()
        }catch(e:Throwable){}
    }

    /**
     * Goes straight to send, so an ApiError or network exception reaches the caller with no retry.
     */
    suspend fun upload(bytes: ByteArray): String = withContext(Dispatchers.IO) { uploadRequest(bytes) }

    // ─── 관리자 ───
    suspend fun adminApprove(member: Int, ok: Boolean = true) =
        obj("/api/admin/approve", "POST", JSONObject().put("member", member).put("ok", ok))

    suspend fun adminAudit() = obj("/api/admin/audit")

    suspend fun adminBan(member: Int, days: Int, note: String) =
        obj("/api/admin/ban", "POST", JSONObject().put("member", member).put("days", days).put("note", note))

    suspend fun adminChargeDone(id: Int, ok: Boolean, amount: Int = 0, reason: String = ""): JSONObject {
        return obj("/api/admin/charges", "POST", JSONObject().put("id", id).put("넣을까", ok).put("amount", amount).put("까닭", reason))
    }

    suspend fun adminCharges(다: Boolean = false, 찾기: String = "") =
        obj("/api/admin/charges?${if (다) "${enc("다")}=1&" else ""}${enc("찾기")}=${enc(찾기)}")

    suspend fun adminWithdraws(다: Boolean) = obj("/api/admin/withdraws?${enc("다")}=${if (다) "1" else "0"}")

    suspend fun adminHelp(member: Int) = toJsonList(obj("/api/admin/help/$member"), "items")

    suspend fun adminHelpRoom(member: Int) = obj("/api/admin/help/$member")

    suspend fun adminHelpSend(member: Int, text: String, photo: String) =
        obj("/api/admin/help/$member", "POST", JSONObject().put("text", text).put("photo", photo))

    suspend fun adminHelpThreads() = obj("/api/admin/help")

    suspend fun adminHelpMenu(member: Int, key: String) = obj("/api/admin/help/$member/menu", "POST", JSONObject().put("key", key))

    suspend fun adminLinkSocial(소셜회원: Int, 기존전화: String) =
        obj("/api/admin/link_social", "POST", JSONObject().put("소셜회원", 소셜회원).put("기존전화", 기존전화))

    suspend fun adminOps() = obj("/api/admin/ops")

    suspend fun adminLoginCode(member: Int) = obj("/api/admin/login_code", "POST", JSONObject().put("member", member))

    suspend fun adminLog() = obj("/api/admin/log")

    suspend fun adminMembers(찾기: String) = obj("/api/admin/members?${enc("찾기")}=${enc(찾기)}")

    suspend fun adminNotice(title: String, body: String, pinned: Boolean, 팝업: Boolean = false, 사진: String = "", 팝업날수: Int = 0) =
        obj("/api/admin/notice", "POST", JSONObject().put("title", title).put("body", body).put("pinned", if (pinned) 1 else 0)
            .put("팝업", if (팝업) 1 else 0).put("사진", 사진).put("팝업날수", 팝업날수))

    suspend fun adminNoticeDel(id: Int) = obj("/api/admin/notice/$id", "DELETE")

    /**
     * Reads a path outside /api/admin.
     */
    suspend fun adminNotices() = obj("/api/notices_open")

    suspend fun adminOpAdd(phone: String, name: String) = obj("/api/admin/ops/add", "POST", JSONObject().put("phone", phone).put("name", name))

    suspend fun adminOpRemove(phone: String) = obj("/api/admin/ops/remove", "POST", JSONObject().put("phone", phone))

    /**
     * JSONObject.put changes the caller's own fields object by adding "id" before it is sent.
     */
    suspend fun adminOrderEdit(id: Int, fields: JSONObject) =
        obj("/api/admin/order/edit", "POST", fields.put("id", id))

    /**
     * The key is encoded but the value 어떤 is not.
     */
    suspend fun adminOrders(어떤: String) = obj("/api/admin/orders?${enc("어떤")}=$어떤")

    suspend fun adminPending() = obj("/api/admin/pending")

    suspend fun adminPoint(member: Int, amount: Int, note: String) =
        obj("/api/admin/point", "POST", JSONObject().put("member", member).put("amount", amount).put("note", note))

    suspend fun adminPriority(member: Int, n: Int, note: String) =
        obj("/api/admin/priority", "POST", JSONObject().put("member", member).put("n", n).put("note", note))

    suspend fun adminSummary() = obj("/api/admin/summary")

    suspend fun adminVersion() = obj("/api/admin/version")

    suspend fun adminWithdrawPaid(walletId: Int) =
        obj("/api/admin/withdraw/paid", "POST", JSONObject().put("wallet_id", walletId))

    /**
     * Runs on the IO dispatcher with no retry and no token, so failures surface directly.
     */
    suspend fun latestVersion(): JSONObject = withContext(Dispatchers.IO) { latestVersionRequest() }

}
