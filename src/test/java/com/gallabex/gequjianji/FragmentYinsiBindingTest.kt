/*
 * Checks FragmentYinsiBinding under Robolectric: inflating the real layout wires thirdWebview to
 * the view with that ID, and binding a tree without the webview fails with a NullPointerException
 * naming the missing ID.
 */
package com.gallabex.gequjianji

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import com.gallabex.gequjianji.databinding.FragmentYinsiBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FragmentYinsiBindingTest {

    @Test
    fun bindsTheShippedLayoutAndNamesAMissingView() {
        val app = RuntimeEnvironment.getApplication()
        val binding = FragmentYinsiBinding.inflate(LayoutInflater.from(app))
        assertSame(binding.thirdWebview, binding.root.findViewById(R.id.third_webview))
        // This tree holds only the close button, so the lookup of third_webview finds nothing, and
        // the message spells out the full package:type/entry resource name.
        val partial = FrameLayout(app).apply { addView(Button(app).apply { id = R.id.third_close_button }) }
        val missing = assertThrows(NullPointerException::class.java) { FragmentYinsiBinding.bind(partial) }
        assertEquals("Missing required view with ID: com.gallabex.gequjianji:id/third_webview", missing.message)
    }
}
