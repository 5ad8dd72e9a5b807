package kr.milarix.app

/** 항목 하나를 "이름 부호점수 × 값일" 글로 만든다. 이름이 없으면 키를 쓴다. */
internal class ScoreEntryFormatter(private val names: Map<String, String>, private val sign: String, private val points: Map<String, Int>) : Function1<Map.Entry<String, Int>, CharSequence> {
    /**
     * A key missing from names shows as the key itself, and one missing from points shows 0. With
     * sign "+", 3 points and value 2 this gives "이름 +3 × 2일".
     */
    override operator fun invoke(e: Map.Entry<String, Int>): CharSequence = "${names[e.key] ?: e.key} $sign${points[e.key] ?: 0} × ${e.value}일"
}
