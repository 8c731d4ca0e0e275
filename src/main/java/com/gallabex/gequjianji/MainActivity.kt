/*
 * Inflates activity_main and lets other code hide or show the nav_view bar by setting its
 * visibility; GONE also frees the space the bar took.
 */
package com.gallabex.gequjianji

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

class MainActivity : FragmentActivity() {

    /**
     * Assigned in onCreate, so the hide and show calls throw if they run before it.
     */
    private lateinit var bottomNavigationView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        bottomNavigationView = findViewById(R.id.nav_view)
    }

    fun hideBottomNavigationView() {
        bottomNavigationView.visibility = View.GONE
    }

    fun showBottomNavigationView() {
        bottomNavigationView.visibility = View.VISIBLE
    }

    // 是否处于前台显示状态
    fun isShowing(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
}
