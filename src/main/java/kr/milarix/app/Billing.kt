/*
 * Sells two monthly Google Play subscriptions through one shared BillingClient, caches their
 * product details, launches the purchase flow and passes each completed purchase to Api.subscribe
 * before acknowledging it. start must connect first; once connected it loads the product details
 * and re-syncs owned subscriptions through restore. buy keeps its callback in pending, and later
 * outcomes report through done, which clears pending so a stored callback runs at most once. stop
 * ends the connection and empties the cache.
 */
package kr.milarix.app

import android.app.Activity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Google Play 구독 결제.
 * 성사 시 `Api.subscribe(플랜, purchaseToken)` 로 서버 구독을 갱신하고, acknowledge 까지 끝낸다.
 */
object Billing {

    // 구글 콘솔 "구독"에 만든 제품 ID.
    const val PRO = "pro_month"
    const val BIZ = "biz_month"

    /**
     * Null means no usable connection; the disconnect handler resets it so the next start builds a
     * new client.
     */
    private var client: BillingClient? = null
    /**
     * Keyed by product ID (PRO or BIZ) and filled by query; a new result replaces the old entry,
     * and only stop clears it.
     */
    private val details = LinkedHashMap<String, ProductDetails>()
    /**
     * Callback of the purchase in progress, taken and cleared by done.
     */
    private var pending: ((Boolean, String) -> Unit)? = null

    fun start(a: Activity, then: (() -> Unit)? = null) {
        // Already connected: run then at once instead of reconnecting.
        if (client?.isReady == true) { then?.invoke(); return }
        client = BillingClient.newBuilder(a)
            .setListener(updated)
            .enablePendingPurchases()
            .build()
        client!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(r: BillingResult) {
                // then runs only after product details arrive, so a buy retried from start can
                // find them; on a failed setup then still runs, sees the client not ready and
                // reports the failure.
                if (r.responseCode == BillingClient.BillingResponseCode.OK) { query { then?.invoke() }; restore() } else then?.invoke()
            }
            override fun onBillingServiceDisconnected() { client = null /* 다음 start 에서 재연결 */ }
        })
    }

    /**
     * Price text of the first pricing phase of the first offer; null until query has filled
     * details or when the product has no offer.
     */
    fun priceOf(plan: String): String? =
        details[productOf(plan)]?.let { p ->
            p.subscriptionOfferDetails?.firstOrNull()
                ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
        }

    fun buy(a: Activity, plan: String, then: (Boolean, String) -> Unit) {
        val c = client
        if (c == null || !c.isReady) {
            // 초기화 전이면 먼저 연결하고, 연결이 끝나면 다시 결제를 시도한다. 연결하지 못했으면 그대로 알린다.
            start(a) { if (client?.isReady == true) buy(a, plan, then) else then(false, "구글 플레이에 연결하지 못했습니다") }; return
        }
        // Details are missing when query has not answered yet or Play returned no such product.
        val pd = details[productOf(plan)] ?: return then(false, "상품 정보를 못 받았습니다. 잠시 뒤 다시 눌러주세요")
        val offer = pd.subscriptionOfferDetails?.firstOrNull() ?: return then(false, "구독 조건이 등록되지 않았습니다")
        // Set only after the checks above, which answer through then directly.
        pending = then
        val params = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(pd).setOfferToken(offer.offerToken).build()
        val flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build()
        val r = c.launchBillingFlow(a, flow)
        // Only a failed launch resolves here; a successful purchase arrives later through the
        // updated listener.
        if (r.responseCode != BillingClient.BillingResponseCode.OK) done(false, msg(r))
    }

    private val updated = PurchasesUpdatedListener { r, ps -> onPurchasesUpdated(r, ps) }

    private fun onPurchasesUpdated(r: BillingResult, ps: MutableList<Purchase>?) {
        when {
            // An OK result with a null list falls through to the generic failure message.
            r.responseCode == BillingClient.BillingResponseCode.OK && ps != null -> ps.forEach { finish(it) }
            r.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> done(false, "결제를 취소했습니다")
            else -> done(false, msg(r))
        }
    }

    private fun finish(p: Purchase) {
        // 보류(PENDING) 중인 구매는 서버에 넘기거나 acknowledge 하지 않는다.
        if (p.purchaseState != Purchase.PurchaseState.PURCHASED) { done(false, "결제가 아직 처리 중입니다"); return }
        // The first product decides the plan; a purchase without products counts as pro.
        val planId = planOf(p.products.firstOrNull() ?: PRO)
        // 서버 먼저 갱신 성공 → 그 다음 acknowledge.
        CoroutineScope(Dispatchers.IO).launch {
            val sent = runCatching { Api.subscribe(planId, p.purchaseToken) }
            // Acknowledges only after the server accepted the token; if the server call failed,
            // the purchase stays unacknowledged, and restore resends it on the next connection.
            if (sent.isSuccess && !p.isAcknowledged) ack(p)
            // Switches to the main thread so the buy callback runs there.
            withContext(Dispatchers.Main) {
                if (sent.isSuccess) {
                    done(true, "구독이 적용됐습니다")
                } else {
                    done(false, "결제는 됐지만 확인에 실패했습니다. 잠시 뒤 앱을 다시 열어주세요")
                }
            }
        }
    }

    private fun ack(p: Purchase) {
        client?.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(p.purchaseToken).build()
        ) { r -> if (r.responseCode != BillingClient.BillingResponseCode.OK) android.util.Log.w("Billing", "확인 처리 실패 ${r.responseCode}") }
    }

    // 복원: 보유 중인 구독을 queryPurchasesAsync 로 조회해 서버에 다시 넘긴다.
    // 결제 성사 직후에는 이 함수가 아니라 finish 만 탄다.
    fun restore() {
        val c = client ?: return
        c.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { r, ps -> onPurchasesRestored(r, ps) }
    }

    // 보류 중이 아닌 구매를 모두 서버에 동기화한다.
    private fun onPurchasesRestored(r: BillingResult, ps: MutableList<Purchase>) {
        // A failed query or no owned subscriptions leaves nothing to sync.
        if (r.responseCode != BillingClient.BillingResponseCode.OK || ps.isNullOrEmpty()) return
        // Only PENDING is excluded, so PURCHASED and any other state are resent.
        ps.filter { it.purchaseState != Purchase.PurchaseState.PENDING }.forEach { p ->
            val planId = planOf(p.products.firstOrNull() ?: PRO)
            CoroutineScope(Dispatchers.IO).launch {
                // A server failure is swallowed here, and the acknowledge below runs regardless.
                runCatching { Api.subscribe(planId, p.purchaseToken) }
                // acknowledge 가 안 돼 있으면(구매 직후 등) 지금 한다.
                if (!p.isAcknowledged) ack(p)
            }
        }
    }

    private fun query(then: (() -> Unit)? = null) {
        // 구독 상품을 조회한다. 결과 코드와 상관없이 받은 목록을 담고 then() 을 부른다.
        client?.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(listOf(
                QueryProductDetailsParams.Product.newBuilder().setProductId(PRO).setProductType(BillingClient.ProductType.SUBS).build(),
                QueryProductDetailsParams.Product.newBuilder().setProductId(BIZ).setProductType(BillingClient.ProductType.SUBS).build(),
            )).build()
        ) { _, list ->
            list.forEach { details[it.productId] = it }
            // Runs even when the query failed, in which case the cache may stay empty and buy
            // reports missing details.
            then?.invoke()
        }
    }

    /**
     * Any plan other than "biz" maps to PRO, e.g. "pro" gives pro_month.
     */
    fun productOf(plan: String): String = if (plan == "biz") BIZ else PRO

    /**
     * Inverse of productOf: BIZ gives "biz", anything else "pro".
     */
    private fun planOf(product: String): String = if (product == BIZ) "biz" else "pro"

    /**
     * pending is cleared before invoking, so a callback that starts a new buy keeps its own
     * pending.
     */
    private fun done(ok: Boolean, m: String) { val p = pending; pending = null; p?.invoke(ok, m) }

    /**
     * Unknown codes fall back to a message carrying the numeric response code.
     */
    private fun msg(r: BillingResult): String = when (r.responseCode) {
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "구글 플레이에 연결하지 못했습니다"
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "이미 구독 중입니다"
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "이 기기에서는 구글 결제를 쓸 수 없습니다"
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "상품을 찾을 수 없습니다. 플레이 콘솔에 구독 상품이 등록됐는지 확인해 주세요"
        else -> "결제하지 못했습니다 (${r.responseCode})"
    }

    /**
     * 결제 연결을 끊고 받아 둔 상품 정보를 비운다.
     */
    fun stop() {
        // Wrapped so an error while ending the connection still lets the client and cache be reset
        // below.
        runCatching { client?.endConnection() }
        client = null
        details.clear()
    }
}
