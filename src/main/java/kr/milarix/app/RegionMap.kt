package kr.milarix.app

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max

/**
 * 시·군 선택에 쓰는 지도.
 *
 *  - 전국 모드  : 도 단위 모양을 채우고, 경계선을 덧그리며,
 *                 골라 둔 시·군이 있는 도만 따로 채색. 누르면 그 도로 들어감.
 *  - 도 모드    : 그 도의 모양 위에 둥근 알약 버튼을
 *                 서로 겹치지 않도록 밀어내며 배치. 누르면 고름/해제.
 */
class RegionMap @JvmOverloads constructor(
    ctx: Context, at: AttributeSet? = null
) : View(ctx, at) {

    private var cities: List<City> = emptyList()
    /** 그릴 모양들. */
    private var shapes: List<Shape> = emptyList()
    /** null 이면 전국, 아니면 그 도 안. */
    private var area: String? = null
    /**
     * Insertion order is kept. setCities replaces the whole set with chosen.
     */
    val picked = linkedSetOf<String>()

    var onChange: (() -> Unit)? = null
    var onArea: ((String?) -> Unit)? = null

    data class City(val key: String, val name: String, val area: String, val lat: Double, val lon: Double)
    class Shape(val area: String, val name: String, val rings: List<FloatArray>)

    companion object {
        /** 한 줄에 한 모양: "area\tname\t고리;고리…". 고리는 "x,y x,y …" 이고 점이 3개 미만이면 버린다. */
        fun parse(text: String): List<Shape> = text.trim().lines().mapNotNull { line ->
            val parts = line.split("\t")
            // Lines without area, name and rings are dropped. A point without a comma, or with a
            // non-number, throws rather than being skipped.
            if (parts.size < 3) return@mapNotNull null
            val rings = parts[2].split(";").mapNotNull { ring ->
                val pts = ring.trim().split(" ").filter { it.isNotEmpty() }
                if (pts.size < 3) null
                else FloatArray(pts.size * 2).also { out ->
                    pts.forEachIndexed { i, p ->
                        val xy = p.split(",")
                        // Points are stored interleaved as x,y and read back as lon,lat.
                        out[i * 2] = xy[0].toFloat(); out[i * 2 + 1] = xy[1].toFloat()
                    }
                }
            }
            // A shape whose rings were all dropped is left out entirely.
            if (rings.isEmpty()) null else Shape(parts[0], parts[1], rings)
        }
    }

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val edge = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER; typeface = Typeface.DEFAULT_BOLD
    }

    private val hits = mutableListOf<Hit>()
    class Hit(val area: String?, val key: String?, val rect: RectF?, val region: Region?)

    private val sea = 0xFFE9EFF8.toInt()
    private val land = Color.WHITE
    private val hotBlue = 0xFF1D4ED8.toInt()
    private val softBlue = 0xFFBFD3FA.toInt()
    private val border = 0xFFC9D4E6.toInt()
    private val ink = 0xFF243044.toInt()

    override fun onDraw(c: Canvas) {
        // hits is rebuilt on every draw, so hit areas always match what is on screen.
        hits.clear()
        c.drawColor(sea)
        if (shapes.isEmpty()) return
        val a = area
        if (a == null) drawKorea(c) else drawArea(c, a)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (e.action) {
            // Returning true on DOWN is what makes the view receive the matching UP.
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> { act(pick(e.x, e.y)); performClick() }
            else -> return super.onTouchEvent(e)
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    fun setCities(list: List<City>, chosen: Collection<String>) {
        cities = list; picked.clear(); picked.addAll(chosen); invalidate()
    }
    fun setShapes(list: List<Shape>) { shapes = list; invalidate() }
    fun area(): String? = area

    /** null 이면 전국으로. */
    fun show(areaName: String?) { area = areaName; onArea?.invoke(areaName); invalidate() }

    /** 전국 모드. 도 모양을 채우고, 골라 둔 시·군이 있는 도만 칠한다. */
    private fun drawKorea(c: Canvas) {
        val t = transform(shapes, dp(10f)) ?: return
        // 시·군 하나라도 골라 둔 도는 다르게 채색. 누르면 그 도로 들어간다.
        val withPicked = cities.filter { picked.contains(it.key) }.map { it.area }.toSet()

        for (s in shapes) {
            val path = pathOf(s, t)
            fill.color = if (withPicked.contains(s.area)) softBlue else land
            c.drawPath(path, fill)
            edge.color = border; edge.strokeWidth = dp(0.9f)
            c.drawPath(path, edge)
            hits += Hit(s.area, null, null, regionOf(path))   // 누르면 그 도로 들어감
        }
        // 도 경계는 외곽선만 한 번 더 굵게 그어 분명히 보이게 한다.
        for ((p, rs) in shapes.groupBy { it.area }) {
            val outline = Path()
            // Merging all rings of an area lets the heavier outline be stroked once per area, over
            // the thin per-shape edges.
            for (r in rs) outline.addPath(pathOf(r, t))
            edge.color = if (withPicked.contains(p)) hotBlue else 0xFF93A9C9.toInt()
            edge.strokeWidth = dp(if (withPicked.contains(p)) 2.4f else 1.5f)
            c.drawPath(outline, edge)
        }

        // 도마다 이름표를 단다. 골라 둔 시·군 수를 함께 쓰고, 자리는 그 도 시·군의
        // 평균 위치(시·군이 없으면 첫 모양의 가운데). 겹치는 이름표는 밀어낸다.
        val provs = shapes.groupBy { it.area }
        val tags = provs.map { (p, rs) ->
            val inArea = cities.filter { it.area == p }
            val own = inArea.count { picked.contains(it.key) }
            val sub = if (own > 0) "${own}곳 고름" else ""
            val cx: Float
            val cy: Float
            // An area with no cities takes its label position from the bounds centre of its first
            // shape.
            if (inArea.isEmpty()) {
                val b = boundsOf(rs.first(), t)
                cx = b.centerX(); cy = b.centerY()
            } else {
                cx = inArea.map { t.x(it.lon.toFloat()) }.average().toFloat()
                cy = inArea.map { t.y(it.lat.toFloat()) }.average().toFloat()
            }
            Triple(p, sub, tagBox(p, sub, cx, cy))
        }
        // relax moves these RectF objects in place, so the tags drawn below use the moved
        // positions. The same holds for the boxes in drawArea.
        relax(tags.map { it.third })
        for ((p, sub, rect) in tags) { nameTag(c, p, sub, rect, sub.isNotEmpty()); hits += Hit(p, null, rect, null) }
    }

    /** 도 모드. 지도는 보기만. 칸 단위로 고름/해제. */
    private fun drawArea(c: Canvas, areaName: String) {
        // 그 도 모양이 화면에 차도록 변환을 잡는다.
        val own = shapes.filter { it.area == areaName }
        val t = transform(own, dp(14f)) ?: return
        // 옆 도들을 같은 변환으로 흐리게 깐다. 누르면 그 도로 옮겨 간다.
        for (s in shapes) if (s.area != areaName) {
            val path = pathOf(s, t)
            fill.color = 0xFFF4F7FC.toInt(); c.drawPath(path, fill)
            hits += Hit(s.area, null, null, regionOf(path))
        }
        // 그 도 모양은 흰 바탕에 테두리를 두른다.
        for (s in own) {
            val path = pathOf(s, t)
            fill.color = land; c.drawPath(path, fill)
            edge.color = 0xFF93A9C9.toInt(); edge.strokeWidth = dp(1.4f)
            c.drawPath(path, edge)
        }
        // 겹치면 글자가 묻히니, 둥근 칸을 들어밀어 자리를 잡는다
        label.textSize = dp(13f)
        val h = dp(38f)
        val inArea = cities.filter { it.area == areaName }
        val boxes = inArea.map { ct ->
            val x = t.x(ct.lon.toFloat()); val y = t.y(ct.lat.toFloat())
            val w = label.measureText(ct.name) + dp(24f)
            ct to RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2)
        }
        relax(boxes.map { it.second })

        for ((r, rc) in boxes) {
            val isOn = picked.contains(r.key)
            fill.color = if (isOn) hotBlue else Color.WHITE
            c.drawRoundRect(rc, rc.height() / 2, rc.height() / 2, fill)
            edge.color = if (isOn) hotBlue else border; edge.strokeWidth = dp(if (isOn) 2f else 1.2f)
            c.drawRoundRect(rc, rc.height() / 2, rc.height() / 2, edge)
            // The Paint objects are shared across every draw call, so colour and size are set
            // again before each use.
            label.color = if (isOn) Color.WHITE else ink; label.textSize = dp(13f)
            c.drawText(r.name, rc.centerX(), rc.centerY() + dp(4.5f), label)
            hits += Hit(areaName, r.key, rc, null)
        }
    }

    /** 겹치는 칸을 서로 밀어내고, 화면 가장자리 안으로 끌어들인다. */
    private fun relax(rects: List<RectF>, rounds: Int = 160) {
        val pad = dp(4f)
        repeat(rounds) {
            // Each pair that overlaps is pushed apart along the axis with the smaller overlap, so
            // the move is as short as possible. Each box moves half the overlap plus 0.5 px. For
            // example, widths 100 and 80 with centres 60 apart give ox = 90 − 60 = 30, so each
            // moves 15.5 and the centres end 91 apart. Work grows as rounds × n².
            for (i in rects.indices) for (j in i + 1 until rects.size) {
                val a = rects[i]; val b = rects[j]
                if (!RectF.intersects(a, b)) continue
                val dx = a.centerX() - b.centerX(); val dy = a.centerY() - b.centerY()
                val ox = (a.width() + b.width()) / 2 - abs(dx)
                val oy = (a.height() + b.height()) / 2 - abs(dy)
                if (ox < oy) {
                    // When the centres coincide, dx is 0, and a is pushed right while b is pushed
                    // left.
                    val s = if (dx >= 0) 1f else -1f; val m = (ox / 2 + 0.5f) * s
                    a.offset(m, 0f); b.offset(-m, 0f)
                } else {
                    val s = if (dy >= 0) 1f else -1f; val m = (oy / 2 + 0.5f) * s
                    a.offset(0f, m); b.offset(0f, -m)
                }
            }
            // The clamp runs after every round, so boxes pushed off screen are pulled back before
            // the next round.
            for (r in rects) {
                if (r.left < pad) r.offset(pad - r.left, 0f)
                if (r.right > width - pad) r.offset(width - pad - r.right, 0f)
                if (r.top < pad) r.offset(0f, pad - r.top)
                if (r.bottom > height - pad) r.offset(0f, height - pad - r.bottom)
            }
        }
    }

    private fun tagBox(name: String, sub: String, cx: Float, cy: Float): RectF {
        label.textSize = dp(13f)
        val w = max(label.measureText(name), label.measureText(sub)) + dp(22f)
        // A two-line tag needs extra height to fit the 11dp count line.
        val h = dp(if (sub.isEmpty()) 34f else 44f)
        return RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2)
    }

    private fun nameTag(c: Canvas, name: String, sub: String, r: RectF, hot: Boolean) {
        fill.color = if (hot) hotBlue else Color.WHITE
        c.drawRoundRect(r, r.height() / 2, r.height() / 2, fill)
        edge.color = if (hot) hotBlue else border; edge.strokeWidth = dp(1.2f)
        c.drawRoundRect(r, r.height() / 2, r.height() / 2, edge)
        label.color = if (hot) Color.WHITE else ink; label.textSize = dp(13f)
        if (sub.isEmpty()) c.drawText(name, r.centerX(), r.centerY() + dp(4.5f), label)
        else {
            c.drawText(name, r.centerX(), r.centerY() - dp(2f), label)
            label.textSize = dp(11f)
            c.drawText(sub, r.centerX(), r.centerY() + dp(13f), label)
        }
    }

    // -- 좌표 변환 ------------------------------------------------------------

    /** 경도는 kx 로 줄여 배율 s 를 곱하고, 위도는 뒤집어 화면 아래로 갈수록 작아지게 한다. */
    class Projection(val s: Float, val ox: Float, val oy: Float, val kx: Float) {
        fun x(lon: Float) = lon * kx * s + ox
        fun y(lat: Float) = -lat * s + oy
    }

    /**
     * 모양들이 여백 pad 를 두고 화면 가운데 들어오도록 변환을 잡는다. 경도는 cos 36° 로 줄인다.
     * 점이 하나도 없거나 뷰 폭이 0 이면 null.
     */
    private fun transform(list: List<Shape>, pad: Float): Projection? {
        val kx = cos(Math.toRadians(36.0)).toFloat()
        var minX = 1e9f; var maxX = -1e9f; var minY = 1e9f; var maxY = -1e9f
        for (sh in list) for (r in sh.rings) {
            var i = 0
            while (i < r.size) {
                // The bounds must use the same lon·kx and −lat that Projection.x and Projection.y
                // apply, or the fit drifts.
                val px = r[i] * kx; val py = -r[i + 1]
                minX = minOf(minX, px); maxX = maxOf(maxX, px)
                minY = minOf(minY, py); maxY = maxOf(maxY, py)
                i += 2
            }
        }
        // Before layout, width is 0. minX > maxX means no ring had any points.
        if (minX > maxX || width == 0) return null
        val w = width - pad * 2; val h = height - pad * 2
        val sw = maxX - minX; val sh = maxY - minY
        // The smaller of the two ratios fits both axes. A span near zero uses scale 1 to avoid
        // dividing by zero. For example, with w=960, h=760, sw=4 and sh=5, the scale is min(240,
        // 152) = 152.
        val s = minOf(if (sw < 1e-6f) 1f else w / sw, if (sh < 1e-6f) 1f else h / sh)
        // Centres the leftover space. With the numbers above, ox = 20 + (960 − 608)/2 − minX·152 =
        // 196 − minX·152.
        val ox = pad + (w - sw * s) / 2 - minX * s
        val oy = pad + (h - sh * s) / 2 - minY * s
        return Projection(s, ox, oy, kx)
    }

    /**
     * This reads hits from the last onDraw. Before the first draw it is empty and the result is
     * null.
     */
    private fun pick(x: Float, y: Float): Hit? {
        val pad = dp(10f)
        // 1) 여백을 둔 이름표·칸 안에 들면 가운데가 가장 가까운 것
        val near = hits.filter { it.rect != null }
            .filter { x >= it.rect!!.left - pad && x <= it.rect.right + pad &&
                      y >= it.rect.top - pad && y <= it.rect.bottom + pad }
            .minByOrNull { hypot(x - it.rect!!.centerX(), y - it.rect.centerY()) }
        // Tags and city boxes win over the area shapes under them, even with the 10dp slack.
        if (near != null) return near
        // 2) 나중에 그린 모양부터 누른 자리를 품은 것
        hits.asReversed().firstOrNull { it.region != null && it.region.contains(x.toInt(), y.toInt()) }?.let { return it }
        // 3) 그래도 안 잡히면 46dp 안의 가장 가까운 이름표로 흘려보냄
        return hits.filter { it.rect != null }
            .minByOrNull { hypot(x - it.rect!!.centerX(), y - it.rect.centerY()) }
            ?.takeIf {
                val th = dp(46f)
                hypot(x - it.rect!!.centerX(), y - it.rect.centerY()) <= th
            }
    }

    private fun act(h: Hit?) {
        if (h == null) return
        when {
            // A city box carries both area and key. The key is checked first, so it toggles
            // instead of navigating. onChange fires only for toggles; show() reports area changes
            // through onArea.
            h.key != null -> { if (!picked.remove(h.key)) picked.add(h.key); onChange?.invoke() }
            h.area != null -> show(h.area)
        }
        invalidate()
    }

    private fun dp(v: Float) = v * resources.displayMetrics.density

    /** 모양의 둘레. 고리마다 따로 닫는다. */
    private fun pathOf(s: Shape, t: Projection) = Path().also { p ->
        for (ring in s.rings) {
            var i = 0
            while (i < ring.size) {
                val x = t.x(ring[i]); val y = t.y(ring[i + 1])
                if (i == 0) p.moveTo(x, y) else p.lineTo(x, y)
                i += 2
            }
            p.close()
        }
    }

    private fun boundsOf(s: Shape, t: Projection): RectF = RectF().also { pathOf(s, t).computeBounds(it, true) }

    private fun regionOf(p: Path) = Region().also {
        // The clip region limits hits to the view bounds. contains() takes whole pixels.
        it.setPath(p, Region(0, 0, width, height))
    }

}
