/*
 * Drawer listener that overrides nothing, so every SimpleDrawerListener callback keeps its empty
 * default.
 */
package kr.milarix.app

class OnCreateFallback : androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener()
