package kr.milarix.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/** 중앙 알림.
 *  OS 채널은 만든 뒤엔 소리·진동을 바꿀 수 없어서, 바꾸려면 채널을 새로 만든다. */
object Notif {
    private const val PREF = "baecha"
    private const val KEY_SOUND = "sound"
    private const val KEY_VIB = "vibrate"
    private const val KEY_WATCH = "watch"
    /** 이어폰 연결 시 스피커 강제 — 기본 켬.
     *  켜져 있어도 이어폰이 *연결돼 있을 때만* 발동 (꺼져 있으면 기본 경로). */
    private const val KEY_SPK = "force_speaker"
    /**
     * At most one player is kept. A new play releases the previous one first.
     */
    private var spk: android.media.MediaPlayer? = null
    /** v2 채널. v1 채널은 옛채널치우기 에서 지운다. */
    private const val SOFT_CH = "baecha_soft_v2"
    private const val FAIL_CH = "baecha_fail_v2"

    /** '워치로 알람 받기' 토글(기본 켬). 끄면 알림을 폰에만 둔다(setLocalOnly). */
    fun watch(ctx: Context): Boolean =
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(KEY_WATCH, true)
    fun setWatch(ctx: Context, on: Boolean) {
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(KEY_WATCH, on).apply()
    }

    /** '진동도 같이' — 기본 켬.
     *  채널 만들 때 박아야 하므로, 토글은 채널을 새로 만든다 */
    fun vibrate(ctx: Context): Boolean =
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(KEY_VIB, true)
    fun setVibrate(ctx: Context, on: Boolean) {
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(KEY_VIB, on).apply()
        // apply() updates the in-memory value at once, so ensureChannel reads the new vibrate
        // flag.
        ensureChannel(ctx, current(ctx), recreate = true)
    }

    /** 채널 id 에 진동 여부를 같이 박는다 — 끄고/켤 때마다 새 채널. */
    private fun channelId(s: Sound, vib: Boolean) = "order2_${s.key}_${if (vib) "v" else "n"}"

    /** canned 사운드. res == 0 이면 '폰 기본' (시스템 알림음을 그대로), res < 0 이면 소리 없음 */
    data class Sound(val key: String, val label: String, val desc: String, val res: Int)

    /**
     * The first entry is the fallback sound, so keep the default at the head of the list.
     */
    val SOUNDS = listOf(
        Sound(
            "v33", "🔊 배차모아! (딴딴딴딴)",
            "실로폰 시레미솔 뒤에 «배차모아!» · 기본",
            R.raw.snd_v33,
        ),
        Sound("v55", "🔊 배차모아! (멜로디로 받기)", "시레미솔 → «배차모아!» → 미레시레솔", R.raw.snd_v55),
        Sound(
            "brand", "배차모아 멜로디",
            "시-레-미-솔↑ 마림바", R.raw.snd_brand,
        ),
        Sound(
            "dingdong2", "부드러운 딩동",
            "비브라폰 딩-동, 은은합니다", R.raw.snd_dingdong,
        ),
        Sound(
            "chime2", "맑은 차임",
            "도-미-솔 종소리가 맑게 올라갑니다", R.raw.snd_chime,
        ),

        Sound(
            "harp", "하프",
            "또로롱 부드럽게 쓸어올리는 소리", R.raw.snd_harp,
        ),
        Sound(
            "musicbox", "오르골",
            "오르골 세 음, 귀엽고 작게", R.raw.snd_musicbox,
        ),
        Sound(
            "drop", "물방울",
            "퐁 퐁, 짧고 편안합니다", R.raw.snd_drop,
        ),
        Sound(
            "epiano", "피아노 화음",
            "촤라랑 부드러운 화음", R.raw.snd_epiano,
        ),
        Sound(
            "woodchime", "톡톡 차임",
            "나무 톡톡 뒤에 작은 종 한 번", R.raw.snd_woodchime,
        ),
        Sound(
            "flute", "산뜻한 피리",
            "가볍고 산뜻한 세 음", R.raw.snd_flute,
        ),
        Sound(
            "marimba2", "또렷한 마림바",
            "또르르 두 번, 시끄러운 곳에서도 잘 들립니다", R.raw.snd_marimba,
        ),
        Sound(
            "system", "휴대폰 기본음",
            "폰에 설정된 알림음", 0,
        ),
        Sound(
            "silent", "소리 없음",
            "진동만", -1,
        ),
    )

    fun current(ctx: Context): Sound {
        val k = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(KEY_SOUND, "v33")
        // An unknown or missing stored key falls back to the first entry, which is also the
        // default "v33".
        return SOUNDS.find { it.key == k } ?: SOUNDS[0]
    }

    fun setSound(ctx: Context, key: String) {
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(KEY_SOUND, key).apply()
        // 채널은 사운드를 박아 두니까, 바꾸면 새로 만든다
        ensureChannel(ctx, SOUNDS.first { it.key == key })
    }

    fun uriOf(ctx: Context, s: Sound): Uri? =
        when {
            s.res > 0 -> rawUri(ctx, s.res)
            s.res == 0 -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            else -> null // 소리 없음
        }

    fun rawUri(ctx: Context, res: Int): Uri {
        // 안드로이드 리소스 URI는 '패키지명'을 요구한다 — Context에서 직접 뽑는다.
        return Uri.parse("android.resource://${ctx.packageName}/raw/${ctx.resources.getResourceEntryName(res)}")
    }

    private fun 나쁜소식(kind: String): Boolean = kind == "expired" || kind == "canceled"

    /**
     * An empty kind counts as big news and uses the new-order channel.
     */
    private fun 큰소식(kind: String): Boolean = kind.isEmpty() || kind == "new_order" || kind == "assigned"

    // 소리·진동은 OS 채널이 쥔다 — 실패/새 오더/그 밖 별로 채널이 갈린다.
    fun show(ctx: Context, title: String, body: String, ordId: Int = 0, kind: String = "") {
        // 소리를 먼저 골라야 채널 id 가 정해진다
        val isFail = 나쁜소식(kind)
        val isDing = 큰소식(kind)
        val sound = current(ctx)
        // On API 26+ the channel must exist before notify, and the builder below posts to the same
        // id.
        if (isFail) ensureFailChannel(ctx)
        else if (isDing) ensureChannel(ctx, sound)
        else ensureSoftChannel(ctx)

        // 스피커 강제 — 이어폰이 *연결돼 있을 때만* 내장 스피커로 직접 재생한다.
        if (isDing && forceSpeaker(ctx) && headsetConnected(ctx)) playOnSpeaker(ctx, sound)

        // 탭하면 채팅/도움/'그 주문 상세'로 — 없으면 메인으로
        val openChat = kind == "chat" && ordId > 0
        val openHelp = kind == "help"
        val intent = (
            if (openChat) android.content.Intent(ctx, ChatActivity::class.java).putExtra("id", ordId)
            else if (openHelp) android.content.Intent(ctx, ChatActivity::class.java).putExtra("help", true)
            else if (ordId > 0) android.content.Intent(ctx, OrderActivity::class.java).putExtra("id", ordId)
            else android.content.Intent(ctx, MainActivity::class.java)
            ).apply {
            // NEW_TASK is needed because ctx may not be an Activity. CLEAR_TOP reuses an open
            // instance of the target.
            flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // 주문별로 requestCode 를 달리 — 채팅·도움은 주문 상세와 겹치지 않게 따로 띄운다.
        val reqCode = if (kind == "chat" || openHelp) 900000 + ordId else ordId
        val pi = PendingIntent.getActivity(
            ctx, reqCode, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        // This channel id must match the one ensured above, including the vibrate flag.
        val builder = NotificationCompat.Builder(
            ctx,
            if (isFail) FAIL_CH else if (isDing) channelId(sound, vibrate(ctx)) else SOFT_CH,
        )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(if (isDing || isFail) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setAutoCancel(true)
            .setContentIntent(pi)

        // 워치: 토글이 켜져 있을 때만 페어링된 워치로 미러.
        if (watch(ctx)) {
            builder.setLocalOnly(false)

            // 워치에서 탭하면 폰에서 '그 주문'이 열리도록 액션을 단다.
            builder.extend(
                NotificationCompat.WearableExtender()
                    .setContentIntentAvailableOffline(false)
                    .addAction(
                        NotificationCompat.Action.Builder(R.mipmap.ic_launcher, "폰에서 열기", pi).build(),
                    ),
            )
        } else {
            // 끔 → 워치로 '미러'만 막는다.
            builder.setLocalOnly(true)
        }

        // API 26 미만은 채널이 없으니 소리·진동을 알림에 직접 단다
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // These patterns mirror the channel patterns: wait 0 ms, vibrate 400, pause 200,
            // vibrate 400.
            if (isFail) {
                builder.setSound(rawUri(ctx, R.raw.noti_fail))
                builder.setVibrate(longArrayOf(0, 400, 200, 400))
            } else if (isDing) {
                uriOf(ctx, sound)?.let { builder.setSound(it) }
                if (vibrate(ctx)) builder.setVibrate(longArrayOf(0, 180, 90, 180))
            } else {
                builder.setSound(rawUri(ctx, R.raw.snd_soft))
                builder.setVibrate(longArrayOf(0, 120))
            }
        }
        // 주문 알림은 주문번호*10+종류, 주문 밖 알림은 종류별 고정 id 로 갈아치운다
        val kindId = if (isFail) 7 else if (isDing) 1 else 3
        // Order notifications get id ordId*10+kindId, so one order keeps one slot per kind and a
        // repost replaces it. For example, order 42 gives 421 for a new order, 427 for a failure
        // and 423 for anything else. When ordId is 0 or negative, the product is not positive and
        // the bare kind id is used.
        val notifId = (ordId * 10 + kindId).takeIf { it > 0 } ?: kindId
        // An exception from build or notify is swallowed, and trimming is skipped for that post.
        runCatching {
            val nm = NotificationManagerCompat.from(ctx)
            val n = builder.build()
            nm.notify(notifId, n)
            // This runs after notify so the new notification is already among the active ones.
            자리비우기(ctx, kind, notifId)
        }
    }

    /** 새 오더 알림은 최대 8장 — 넘으면 예전 것부터 닫는다.
     *  알림 목록 읽기가 실패하면, 우리가 쏜 새 오더 알림 id 를 직접 세어
     *  넘치면 가장 묵은 것을 닫는다. */
    private val 새오더줄 = ArrayDeque<Int>()
    private const val 새오더최대 = 8
    private fun 자리비우기(context: Context, kind: String, notifId: Int) {
        // Only notifications of kind "new_order" trigger trimming.
        if (kind != "new_order") return
        val 목록시도 = runCatching {
            val nm = context.getSystemService(NotificationManager::class.java)
            // Both channel prefixes are matched, so a new-order notification still counts while it
            // sits on a channel from before the current one.
            val 새오더: List<android.service.notification.StatusBarNotification> =
                nm.activeNotifications.filter {
                    it.notification.channelId.startsWith("order_") ||
                    it.notification.channelId.startsWith("order2_")
                }
            // 새 오더 알림 id 는 끝자리가 1 (주문번호*10+1)
            val 풀만 = 새오더.filter { it.id % 10 == 1 }
                .sortedBy { it.postTime } // 오래된 것부터
            // A count of zero or less means the loop does nothing. For example, 10 active
            // new-order notifications cancel the two oldest.
            val 넘침 = 풀만.size - 새오더최대
            for (i in 0 until 넘침) nm.cancel(풀만[i].id)
        }
        // The fallback only knows ids posted since this process started, because the queue lives
        // in memory.
        if (목록시도.isFailure) {
            // 이 id 를 줄 맨 뒤로 옮기고, 넘치는 만큼 앞에서부터 닫는다
            synchronized(새오더줄) {
                // The id is removed first so a reposted order moves to the newest end instead of
                // being counted twice.
                새오더줄.remove(notifId)
                새오더줄.addLast(notifId)
                while (새오더줄.size > 새오더최대) {
                    val 옛 = 새오더줄.removeFirst()
                    runCatching { NotificationManagerCompat.from(context).cancel(옛) }
                }
            }
        }
    }

    // 채널은 앱 설치·소리 변경마다 한 번만 만들고, 이후엔 이미 있으면 건드리지 않는다
    fun ensureChannel(ctx: Context, s: Sound, recreate: Boolean = false) {
        // Below API 26 there are no channels, and show() puts sound and vibration on the builder
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val vib = vibrate(ctx)
        val id = channelId(s, vib)
        // The id already carries the new vibrate value, so this removes that id before it is
        // rebuilt.
        if (recreate) nm.deleteNotificationChannel(id) // 진동을 켜고/끌 때 — 진동은 채널에 박힌다
        if (nm.getNotificationChannel(id) != null) return // 이미 있음
        // This runs only when a channel is about to be created. Every other order_/order2_ channel
        // is removed, so only one new-order channel exists at a time.
        옛채널치우기(nm, id) // 지금 채널 말고 남은 옛 오더 채널은 지운다
        // The sound label is part of the channel name so the system settings show which sound it
        // uses.
        val ch = NotificationChannel(id, "새 오더 · " + s.label, NotificationManager.IMPORTANCE_HIGH)
            .apply {
                description = "새 오더 알림"
                enableVibration(vib)
                if (vib) vibrationPattern = longArrayOf(0, 180, 90, 180)
            }
        val uri = uriOf(ctx, s)
        if (uri != null) {
            ch.setSound(uri, AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
        } else {
            // '소리 없음' — 채널 사운드를 비운다
            ch.setSound(null, null)
        }
        nm.createNotificationChannel(ch)
    }

    // 취소·만료 알림 채널
    private fun ensureFailChannel(ctx: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (nm.getNotificationChannel(FAIL_CH) != null) return // 이미 있음
        val ch = NotificationChannel(FAIL_CH, "취소·만료", NotificationManager.IMPORTANCE_HIGH)
            .apply {
                description = "오더 취소·만료 알림"
                enableVibration(true)
            }
        ch.vibrationPattern = longArrayOf(0, 400, 200, 400)
        ch.setSound(rawUri(ctx, R.raw.noti_fail), AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
        nm.createNotificationChannel(ch)
    }

    // 그 밖의 알림 채널
    private fun ensureSoftChannel(ctx: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (nm.getNotificationChannel(SOFT_CH) != null) return // 이미 있음
        val ch = NotificationChannel(SOFT_CH, "기타 알림", NotificationManager.IMPORTANCE_HIGH)
            .apply {
                description = "채팅·상태 변경 알림"
                enableVibration(true)
            }
        ch.vibrationPattern = longArrayOf(0, 120)
        ch.setSound(rawUri(ctx, R.raw.snd_soft), AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
        nm.createNotificationChannel(ch)
    }

    private fun 옛채널치우기(nm: NotificationManager, 지금: String) {
        runCatching {
            for (ch in nm.notificationChannels.filter { it.id.startsWith("order_") || it.id.startsWith("order2_") }) {
                if (ch.id != 지금) nm.deleteNotificationChannel(ch.id)
            }
            // 예전 버전의 실패/소프트 채널도 치운다
            for (v in listOf("baecha_fail_v1", "baecha_soft_v1")) nm.deleteNotificationChannel(v)
        }
    }

    // 이어폰 연결 시 스피커 강제 토글 — 기본 켬.
    fun forceSpeaker(ctx: Context): Boolean =
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(KEY_SPK, true)
    fun setForceSpeaker(ctx: Context, on: Boolean) {
        ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(KEY_SPK, on).apply()
    }

    /** 유선·USB·블루투스(A2DP/SCO) 이어폰이 출력 장치로 연결돼 있나 */
    fun headsetConnected(ctx: Context): Boolean {
        val am = ctx.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        // Any listed output device that is present counts, whether or not it is the active route.
        return am.getDevices(android.media.AudioManager.GET_DEVICES_OUTPUTS).any {
            when (it.type) {
                android.media.AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
                android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET,
                android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                android.media.AudioDeviceInfo.TYPE_USB_HEADSET -> true
                else -> false
            }
        }
    }

    fun playOnSpeaker(ctx: Context, s: Sound = current(ctx)) {
        // The silent sound returns here and plays nothing.
        val uri = uriOf(ctx, s) ?: return
        runCatching { spk?.release() }
        spk = null
        runCatching {
            val am = ctx.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
            val builtin = am.getDevices(android.media.AudioManager.GET_DEVICES_OUTPUTS)
                .firstOrNull { it.type == android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
            // Held in spk at once, so a player whose setup fails is released by the next play.
            val mp = android.media.MediaPlayer().also { spk = it }
            // Alarm usage plays on the alarm stream and volume, not the notification stream.
            mp.setAudioAttributes(
                android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_ALARM)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION).build(),
            )
            mp.setDataSource(ctx, uri)
            // prepare() is synchronous and blocks the calling thread until the source is ready.
            mp.prepare()
            // The preferred device is set after prepare. Without a built-in speaker, playback
            // stays on the default route.
            if (builtin != null) mp.preferredDevice = builtin // 여기 안 걸리면 기본 라우트
            // The player frees itself on completion so spk does not hold a finished player.
            mp.setOnCompletionListener { runCatching { it.release() }; spk = null }
            mp.start()
        }
    }
}
