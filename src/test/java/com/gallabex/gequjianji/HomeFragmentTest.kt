/*
 * Drives MainActivity under Robolectric with a MockWebServer acting as HTTP proxy, so the home
 * screen's pay-status request gets a scripted JSON status. Each test opens the activity, which
 * consumes one queued answer. It then taps views and inspects the navigation host's current
 * fragment, the values written through SharePayed and the intents the activity started. Together
 * the tests cover paid and unpaid behavior, the permission dialog flow and the two free edits
 * before the pay screen.
 */
package com.gallabex.gequjianji

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.gallabex.gequjianji.page1.HomeFragment
import com.huawei.hms.audioeditor.ui.api.AudioEditorActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    // The pay backend of these tests, reached as the HTTP proxy
    private val backend = MockWebServer()
    private lateinit var activity: MainActivity

    @Before
    fun proxy() {
        backend.start()
        // These JVM-wide proxy properties send plain HTTP through the mock server, so the request
        // line carries the absolute URL of the real host, which open checks.
        System.setProperty("http.proxyHost", backend.hostName)
        System.setProperty("http.proxyPort", backend.port.toString())
    }

    @After
    fun stop() = backend.shutdown()

    private fun open(status: String): HomeFragment {
        backend.enqueue(MockResponse().setBody("""{"status":"$status"}"""))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // takeRequest gives null when no request comes within 10 seconds, and the !! then fails
        // the test.
        val request = backend.takeRequest(10, TimeUnit.SECONDS)!!.requestLine
        assertTrue(request, request.contains("www.app-backend.example/panduanzhifu/gequjianji.php?channel=mi"))
        return shown() as HomeFragment
    }

    private fun shown(): Fragment? {
        // Idling the main looper first runs pending navigation and posted work, so the fragment
        // read is the settled destination.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment
    }

    private fun tap(id: Int) = activity.findViewById<View>(id).performClick()

    private fun waitFor(done: () -> Boolean) {
        // Polls up to 500 times, 20 ms apart, so about 10 seconds, without idling the main looper.
        repeat(500) { if (done()) return else Thread.sleep(20) }
        fail("timed out")
    }

    @Test
    fun opensOnHomeWithBottomBar() {
        open("unpaid")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nav_view).visibility)
    }

    @Test
    fun settingButtonShowsSettings() {
        open("unpaid")
        tap(R.id.button_setting)
        assertTrue(shown() is SettingFragment)
    }

    @Test
    fun payedAnswerIsStoredAndEveryTapOpensBianji() {
        val home = open("payed")
        waitFor { home.payed }
        // A payed answer is written as "1" under both keys.
        assertEquals("1", SharePayed.getString("payed", activity))
        assertEquals("1", SharePayed.getString("huahuahua", activity))
        shadowOf(activity.application).grantPermissions(READ_EXTERNAL_STORAGE)
        // Three taps, one more than the unpaid allowance in the last test, still end on
        // BianjiFragment.
        repeat(3) { tap(R.id.imageView) }
        assertTrue(shown() is BianjiFragment)
    }

    @Test
    fun otherAnswerLeavesTheStoredValueToDecide() {
        // This value is stored before the activity opens, so after an unpaid answer home.payed
        // still turns true, yet huahuahua is never written.
        SharePayed.putString("payed", "1", RuntimeEnvironment.getApplication())
        val home = open("unpaid")
        waitFor { home.payed }
        assertNull(SharePayed.getString("huahuahua", activity))
    }

    @Test
    fun answerComingAfterTheScreenIsGoneIsStillStored() {
        // The one-second body delay lets the activity be destroyed while the answer is still in
        // flight.
        backend.enqueue(MockResponse().setBody("""{"status":"payed"}""").setBodyDelay(1, TimeUnit.SECONDS))
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        backend.takeRequest(10, TimeUnit.SECONDS)
        screen.pause().stop().destroy()
        waitFor { SharePayed.getString("payed", RuntimeEnvironment.getApplication()) == "1" }
    }

    @Test
    fun withoutPermissionTheDialogAsksAndTheGrantOpensThePicker() {
        open("unpaid")
        // No permission has been granted, so the tap shows the request dialog instead of the
        // picker.
        tap(R.id.imageView)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("权限请求", shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(READ_EXTERNAL_STORAGE, asked.requestedPermissions[0])

        // The grant is fed back by hand because Robolectric only records the permission request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertEquals("audio/*", picker.type)
    }

    @Test
    fun unpaidGetsTwoEditsThenThePayScreen() {
        open("unpaid")
        shadowOf(activity.application).grantPermissions(READ_EXTERNAL_STORAGE)
        // The editor is expected to export into the public Music directory, with a trailing slash.
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).path + "/"
        repeat(2) {
            tap(R.id.imageView)
            val editor = shadowOf(activity).nextStartedActivity
            // HAEUIManager copies the launch option's fields into these extras, which is what lets
            // the test read the menu lists.
            assertEquals(AudioEditorActivity::class.java.name, editor.component!!.className)
            assertEquals(music, editor.getStringExtra("exportPath"))
            assertEquals(listOf(100), editor.getIntegerArrayListExtra("customMenuList"))
            assertEquals(listOf(200, 201, 203, 202, 210, 204, 211, 102), editor.getIntegerArrayListExtra("secondMenuList"))
        }
        tap(R.id.imageView)
        // nextStartedActivity consumes each recorded start, so null means the third tap launched
        // no editor.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(shown() is PayFragment)
    }
}
