/*
 * Runs the app's launcher activity against a local pay backend, then prints the visible view tree
 * as indented lines and renders the decor view into a PNG. Views print with their resource entry
 * name and, for text views, their text.
 */
package com.gallabex.gequjianji

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gallabex.backend.PayBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app under Robolectric as a phone would, prints the screen and writes target/screen.png: `mvn -q test -Dtest=Launcher`. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        // The local backend answers each pay-status request as unpaid, and the proxy properties
        // route the app's HTTP traffic to it.
        val backend = PayBackend.start()
        System.setProperty("http.proxyHost", backend.address.hostString)
        System.setProperty("http.proxyPort", backend.address.port.toString())
        val app = RuntimeEnvironment.getApplication()
        // Starts MainActivity with the manifest's launch intent, as the launcher would.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val screen = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get().window.decorView
        Thread.sleep(1000) // the pay-status check runs in the background
        // Runs the main-thread work posted in the meantime, so the pay result shows before the
        // dump.
        shadowOf(Looper.getMainLooper()).idle()
        show(screen, "")
        // The decor view already has its laid-out size from setup, and that size sets the bitmap's
        // size.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        backend.stop(0)
    }

    private fun show(view: View, indent: String) {
        if (!view.isShown) return
        // Entry names fail for IDs that are not in the resources, such as generated ones, and
        // those views print without a name.
        val id = if (view.id == View.NO_ID) "" else runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("")
        println(indent + view.javaClass.simpleName + id + ((view as? TextView)?.let { " \"${it.text}\"" } ?: ""))
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
