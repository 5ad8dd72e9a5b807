package kr.milarix.app

/**
 * 주문 수수료 셈. 상태 없는 순수 함수들.
 */
object 오더비션 {

    /** 월 단위 수수료 상한 — 총액의 % */
    const val 월대상한 = 10

    /**
     * 단가 등급: new / mid / old.
     * 월 단위는 늘 new. 단가가 0 이하면 old.
     * 신이 없거나 단가가 신 이상이면 new, 중이 1..단가 안이면 mid, 나머지는 old.
     */
    fun 등급(단가: Int, unit: String, 신: Int, 중: Int): String = when {
        unit == "month" -> "new"
        단가 <= 0 -> "old"
        신 <= 0 -> "new"
        단가 >= 신 -> "new"
        중 in 1..단가 -> "mid"
        else -> "old"
    }

    /**
     * 등급별 수수료율(%) — old는 5, 나머지는 10.
     */
    fun 비율(등급: String): Int = if (등급 == "old") 5 else 10

    /**
     * 수수료 셈. rate가 0 이하면 0.
     *
     * 월 단위: 월대금액이 있으면(0 이상) 그 값, 단 월대상한금액을 넘지 않게.
     * 없으면 총액 × rate%.
     * 그 밖: 하루 단가(총액 / 일수)로 등급을 매겨 총액 × 등급 비율% 에 하루마다 웃돈을 더한다.
     *
     * 비율로 셈한 몫은 10원 단위로 자른다.
     */
    fun 셈(총액: Int, 일수: Int, rate: Int, unit: String, 신: Int, 중: Int, 월대금액: Int = -1): Int {
        if (rate <= 0) return 0
        // 월대금액 defaults to -1, meaning not given. A value of 0 counts as given and yields 0.
        if (unit == "month" && 월대금액 >= 0) return minOf(월대금액, 월대상한금액(총액))
        if (unit == "month") return (총액.toLong() * rate / 100 / 10 * 10).toInt()
        // 일수 of 0 or below counts as one day.
        val 날수 = if (일수 <= 0) 1 else 일수
        val 매긴등급 = 등급(총액 / 날수, unit, 신, 중)
        // Long keeps the multiply from overflowing. For example, 123,456 × 10% gives 12,345, which
        // becomes 12,340.
        val 비율몫 = (총액.toLong() * 비율(매긴등급) / 100 / 10 * 10).toInt()
        // For example, 총액 300,000 over 3 days with 신 80,000 gives a 단가 of 100,000 ≥ 신, so new.
        // That is 30,000 + 20,000×3 = 90,000.
        return 웃돈(매긴등급) * 날수 + 비율몫
    }

    fun 실제비율(rate: Int, unit: String, 단가: Int, 신: Int, 중: Int): Int {
        if (rate <= 0) return 0
        return when (unit) {
            "month" -> rate
            else -> 비율(등급(단가, unit, 신, 중))
        }
    }

    fun 웃돈(등급: String): Int = when (등급) {
        "new"  -> 20_000
        "mid"  -> 10_000
        else   -> 0 // old — 가산 없음
    }

    fun 월대상한금액(총액: Int): Int = (((총액.toLong() * 월대상한) / 100) / 10 * 10).toInt()

}
