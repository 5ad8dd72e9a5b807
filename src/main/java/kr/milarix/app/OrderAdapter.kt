/*
 * Renders each order as one card in a list: the bound row is dimmed and tinted by status and
 * ownership, its badge shows time left or a status label, and its action button can apply, cancel
 * an application, or show why applying is blocked. Rows come in through submit, which picks a full
 * refresh or a per-row update by comparing the old and new lists. tickClock mutates open orders in
 * place and redraws their rows, so it is meant to be called periodically. Click, apply and cancel
 * are passed back through the three constructor callbacks.
 */
package kr.milarix.app

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import kr.milarix.app.databinding.ItemOrderBinding

class OrderAdapter(
    val onClick: (Order) -> Unit,
    val onTake: (Order) -> Unit,
    val onCancel: (Order) -> Unit, // 지원 취소
) : RecyclerView.Adapter<OrderAdapter.VH>() {

    /**
     * Replaced only by submit; tickClock changes the orders inside it in place.
     */
    private var items: List<Order> = emptyList()
    class VH(val b: ItemOrderBinding) : RecyclerView.ViewHolder(b.root)

    override fun getItemCount() = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Inflates item_order_split but binds it with ItemOrderBinding, so that layout must
        // contain every view ID the binding expects, or bind fails at runtime.
        val b = ItemOrderBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_order_split, parent, false))
        return VH(b)
    }

    override fun onBindViewHolder(h: VH, pos: Int) {
        val o = items[pos]
        val b = h.b

        // 마감/완료는 살짝 흐리게
        h.itemView.alpha = if (o.status == "open") 1f else 0.62f
        // 내가 올린 콜은 다른 배경
        b.root.setBackgroundResource(
            if (o.isOwner) R.drawable.card_bg_mine else R.drawable.card_bg
        )

        // 남은 시간 뱃지 — 긴급이면 빨강
        b.badge.text = if (o.status == "open" && o.left > 0) {
            (if (o.pick == "first") "선착순 " else if (o.urgent) "긴급 " else "") + Fmt.left(o.left) + " 남음"
        } else o.statusText
        // Shows the timer icon only for open orders; 0 means no drawable at that position.
        b.badge.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (o.status == "open") R.drawable.ic_timer else 0, 0, 0, 0
        )
        b.badge.setTextColor(
            if (o.urgent && o.status == "open") 0xFFDC2626.toInt() else 0xFF9A5B00.toInt()
        )
        // 무콜 표식 + 현장주소(비어 있으면 권역)
        b.free.visibility = if (o.무콜) View.VISIBLE else View.GONE
        b.title.text =
            if (o.addrShow.isNullOrBlank()) o.region else o.addrShow
        // Ownership is checked first, so an owner's order never shows the applied label.
        b.side.text = when { o.isOwner -> "내 발주"; o.applied -> "지원함"; else -> "" }
        b.ton.text = buildString {
            append(o.tonLabel)
            if (o.axle.isNotBlank()) append("  ").append(o.axle)
        }
        b.price.text = Fmt.won(o.total)
        // 여러 날 콜은 값 풀이를 따로 보여준다
        if (o.days > 1) {
            b.net.visibility = View.VISIBLE
            b.net.text = o.값풀이
        } else b.net.visibility = View.GONE
        // Multi-day orders show 시간풀이 here in place of the unit name, matching the 값풀이 line shown
        // above for them.
        b.where.text = "${Fmt.until(o.day, o.workAt)} · ${if (o.days > 1) o.시간풀이 else Fmt.unitName(o.unit)}"
        b.grade.text = "${Fmt.gradeOf(o.grade, o.unit)} · ${Fmt.payName(o.pay)}"
        // 내용 = 제목 + 메모 첫 줄(40자까지)
        b.spec.text = if (o.memo.isNullOrBlank()) o.title
            else o.title + " · " + o.memo.lineSequence().first().take(40)
        // Two lines allows the title plus the 40-character memo excerpt to wrap once.
        b.spec.maxLines = 2
        // 현장 조건 — 없으면 숨김
        val reqsTxt = o.siteReqs
        if (reqsTxt.isEmpty()) b.reqs.visibility = View.GONE
        else { b.reqs.visibility = View.VISIBLE; b.reqs.text = "현장 조건 · ${reqsTxt.joinToString(" / ")}" }

        // 지원 버튼 — 미지원="지원하기", 지원함="지원 취소"
        // 지원 불가 사유(reqBlock)는 짧은 문구로 바꿔 버튼에 보여준다.
        val blockMsg = if (!o.isOwner && o.status == "open") o.reqBlock else null
        // Uses the same condition as blockMsg, so blockMsg can only be non-null when the button is
        // shown.
        val showTake = !o.isOwner && o.status == "open"
        fun tint(v: Button, c: Long) {
            v.backgroundTintList = ColorStateList.valueOf(c.toInt())
        }
        if (!showTake) {
            b.take.visibility = View.GONE
        } else when {
            // An applied order always gets the cancel button, even if reqBlock is set.
            o.applied -> { b.take.visibility = View.VISIBLE; b.take.isEnabled = true; b.take.text = "지원 취소"; tint(b.take, 0xFF8C97A8); b.take.setOnClickListener { onCancel(o) } }
            blockMsg != null -> {
                // Disabling the button stops taps from reaching any listener left on it from an
                // earlier bind of this recycled holder.
                b.take.visibility = View.VISIBLE; b.take.isEnabled = false

                // Keyword checks run top to bottom, so the first match wins; for example, a reason
                // containing both the documents word and the approval word gets the documents
                // label.
                b.take.text = when {
                    blockMsg.startsWith("일정이 겹쳐") -> "일정이 겹쳐 지원 불가"
                    blockMsg.contains("충전금") || blockMsg.contains("포인트") -> "포인트가 모자랍니다"
                    blockMsg.contains("오늘 이미") -> "오늘은 다 받으셨습니다"
                    blockMsg.contains("서류") -> "서류 조건이 안 맞습니다"
                    blockMsg.contains("진입 높이") -> "진입 높이가 안 맞습니다"
                    blockMsg.contains("세 이하") || blockMsg.contains("나이") -> "나이 조건이 안 맞습니다"
                    blockMsg.contains("연식") -> "연식 조건이 안 맞습니다"
                    blockMsg.contains("승인") -> "운영자 승인 대기 중"
                    blockMsg.contains("내 차를 먼저") -> "내 차를 먼저 등록하세요"
                    // These three cases keep the part of the reason before the matched phrase,
                    // since it holds the case-specific value, and then re-append the phrase.
                    blockMsg.contains("현장입니다") -> blockMsg.substringBefore(" 현장입니다") + " 현장입니다"
                    blockMsg.contains("차만 들어가는") -> blockMsg.substringBefore(" 차만") + " 차만 들어갑니다"
                    blockMsg.contains("닿아야") -> blockMsg.substringBefore("까지 닿아야") + "까지 닿아야 합니다"
                    blockMsg.contains("차단") -> "거래하지 않는 사이입니다"
                    else -> if (blockMsg.length > 16) blockMsg.take(15) + "…" else blockMsg
                }
                tint(b.take, 0xFFC9D4E6)
            }
            else -> { b.take.visibility = View.VISIBLE; b.take.isEnabled = true; b.take.text = "지원하기"; tint(b.take, 0xFF1D4ED8); b.take.setOnClickListener { onTake(o) } }
        }
        b.root.setOnClickListener { onClick(o) }
        // Runs after every view above is set, so any view it changes keeps its value from this
        // call.
        RowLook.오더줄꾸미기(b, o)
    }

    /**
     * Full refresh when the size differs, or when any position has a different id, status or
     * applies count. For example, the same three ids with one order going from open to closed
     * triggers notifyDataSetChanged.
     */
    fun submit(list: List<Order>) {
        val oldList = items
        val newList = list

        // 개수·id·상태·지원수가 같으면 전체 갱신은 생략하고, 줄마다 새 값으로 다시 묶는다
        if (oldList.size != newList.size || oldList.indices.any { 
            oldList[it].id != newList[it].id || oldList[it].status != newList[it].status || oldList[it].applies != newList[it].applies 
        }) {
            items = list
            notifyDataSetChanged()
        } else {
            items = list
            // Only the two-argument onBindViewHolder is overridden here, so rows notified with
            // this payload are still bound in full, with the new values.
            notifyItemRangeChanged(0, list.size, "clock")
        }
    }

    /**
     * Only open orders with time left tick down, and only their rows are notified; rows reaching
     * zero stop ticking and then show statusText.
     */
    fun tickClock() { items.forEachIndexed { i, o -> if (o.status == "open" && o.left > 0) { o.tickDown(); notifyItemChanged(i, "clock") } } }
}
