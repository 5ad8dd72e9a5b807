package kr.milarix.app

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kr.milarix.app.databinding.ActivityGuideBinding

/** 오픈소스 라이선스: 항목을 누르면 조건 본문이 펼쳐진다. */
class LicensesActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other use; the layout supplies topbar, empty and box.
     */
    private lateinit var binding: ActivityGuideBinding

    /** 목록에 보일 라이브러리 한 항목(이름, 저작권자, 조건). */
    data class 부품(val 이름: String, val 누구: String, val 조건: String)

    /**
     * List order is the on-screen card order, and each entry's 조건 decides which body text its card
     * shows.
     */
    private val parts = listOf(
        부품("AndroidX (core-ktx · appcompat · drawerlayout · constraintlayout · recyclerview · swiperefreshlayout)",
            "The Android Open Source Project", "Apache License 2.0"),
        부품("Material Components for Android", "Google LLC", "Apache License 2.0"),
        부품("Kotlin · kotlinx.coroutines", "JetBrains s.r.o.", "Apache License 2.0"),
        부품("Firebase Cloud Messaging (firebase-messaging-ktx)", "Google LLC", "Apache License 2.0"),
        부품("Google Play Billing Library", "Google LLC", "Android Software Development Kit License"),
        부품("Kakao SDK for Android (v2-user)", "Kakao Corp.", "Apache License 2.0"),
        부품("Naver Login SDK for Android (nid-oauth)", "NAVER Corp.", "Apache License 2.0")
    )

    // 조건 본문: Apache 계열과 Android SDK 약정.
    companion object {
        /**
         * Body for any entry whose 조건 contains "Apache".
         */
        private const val APACHE = "Apache License, Version 2.0 (요약과 원문 안내)\n\n" +
            "Licensed under the Apache License, Version 2.0 (the \"License\"); you may not use this file except in compliance with the License. You may obtain a copy of the License at\n\n" +
            "    http://www.apache.org/licenses/LICENSE-2.0\n\n" +
            "Unless required by applicable law or agreed to in writing, software distributed under the License is distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied. See the License for the specific language governing permissions and limitations under the License.\n\n" +
            "우리말로: 이 프로그램은 무료로 쓰고 고치고 나눌 수 있으며, 그 대신 위 저작권 표시와 이 안내를 함께 남깁니다. 프로그램은 «있는 그대로» 제공되며 만든 분은 보증하지 않습니다."

        /**
         * Body for every entry whose 조건 lacks "Apache", whatever licence it names.
         */
        private const val PLAY_SDK = "Android Software Development Kit License Agreement\n\n" +
            "이 부품은 구글의 안드로이드 SDK 사용 약정(https://developer.android.com/studio/terms)에 따라 쓰입니다. " +
            "구글 플레이 결제를 앱 안에서 처리하기 위한 것으로, 구글이 정한 조건 아래 배포됩니다."
    }

    private fun toggleVisibility(body: TextView, clickedView: View) {
        // Uses GONE rather than INVISIBLE so the card shrinks back when collapsed.
        body.visibility = if (body.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun onBackClicked(activity: LicensesActivity, clickedView: View) {
        activity.finish()
    }

    /**
     * Converts dp to pixels and truncates the result: at density 2.75, dp(15) gives 41.25, which
     * becomes 41.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    /**
     * The activity's resources, and so every getColor call here, come from whatever context
     * Ui.wrap returns.
     */
    override fun attachBaseContext(base: Context) { super.attachBaseContext(Ui.wrap(base)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView, so the root and the top bar are already in the window.
        Bars.fit(binding.root, binding.topbar.root)

        binding.topbar.back.setOnClickListener { onBackClicked(this, it) }
        binding.topbar.topTitle.text = "오픈소스 라이선스"
        binding.topbar.topSub.text = "배차모아에 쓰인 공개 프로그램"
        // The list built below is never empty, so the layout's empty view stays hidden.
        binding.empty.visibility = View.GONE

        val box = binding.box
        // Drops any views the layout put in box, so only the intro and the cards appear.
        box.removeAllViews()

        val intro = TextView(this).apply {
            text = "배차모아는 아래 공개 프로그램을 씁니다. 각 프로그램의 저작권은 만든 분들에게 있고, 적힌 조건에 따라 씁니다. 제목을 누르면 조건 전문이 펼쳐집니다."
            textSize = 13.5f; setTextColor(getColor(R.color.sub))
            // Adds 4dp between lines; the 1.0 multiplier keeps the font's own line height.
            setLineSpacing(dp(4).toFloat(), 1.0f)
            setPadding(dp(4), 0, dp(4), dp(12))
        }
        box.addView(intro)

        for (p in parts) {
            val card = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(R.drawable.card_bg)
                setPadding(dp(15), dp(14), dp(15), dp(14))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = dp(9) }
                // Makes the card take clicks and focus for the listener set below.
                isClickable = true; isFocusable = true
            }
            val head = TextView(this).apply {
                text = p.이름; textSize = 15f
                // Keeps the current typeface and only switches it to bold.
                setTypeface(typeface, Typeface.BOLD); setTextColor(getColor(R.color.pri))
            }
            val sub = TextView(this).apply {
                // Renders as "© <누구> · <조건>", for example "… · Apache License 2.0".
                text = "© ${p.누구} · ${p.조건}"; textSize = 13f
                setTextColor(getColor(R.color.sub))
                setPadding(0, dp(4), 0, 0)
            }
            val body = TextView(this).apply {
                // Substring test: "Apache License 2.0" selects APACHE, while "Android Software
                // Development Kit License" has no "Apache" and falls to PLAY_SDK.
                text = if ("Apache" in p.조건) APACHE else PLAY_SDK
                textSize = 12f; setTextColor(getColor(R.color.txt)); setLineSpacing(dp(3).toFloat(), 1.0f)
                // Every body starts collapsed.
                setPadding(0, dp(10), 0, 0); visibility = View.GONE
            }
            card.addView(head); card.addView(sub); card.addView(body)
            // The listener sits on the whole card, so a tap on the name, the subtitle or the open
            // body toggles it, and each closure captures its own body.
            card.setOnClickListener { toggleVisibility(body, it) }
            binding.box.addView(card)
        }
    }
}
