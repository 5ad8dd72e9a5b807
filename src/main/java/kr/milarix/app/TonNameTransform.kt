/*
 * Exposes Fmt.tonName as a (String) -> CharSequence function object, so it can be passed as a
 * value.
 */
package kr.milarix.app

internal object TonNameTransform : (String) -> CharSequence {
    override fun invoke(s: String): CharSequence = Fmt.tonName(s)
}
