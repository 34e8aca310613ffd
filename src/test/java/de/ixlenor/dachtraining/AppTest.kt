package de.ixlenor.dachtraining

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.navigation.NavigationView
import com.squareup.picasso.PicassoProvider
import de.ixlenor.backend.Repository
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.dachtraining.ui.MainActivity
import de.ixlenor.dachtraining.ui.ads.FullscreenAdFragment
import de.ixlenor.dachtraining.ui.start.StartFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import questionserver.QuestionServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the question server's replacement and the app as its host does: the manifest's
 * Application, its content providers, then MainActivity. Helpers wait, navigate and take PNGs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    val server = QuestionServer()
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val repo: Repository get() = GlobalContext.get().get()
    val page: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.fragment_stage)

    @Before
    fun startServer() {
        System.setProperty("dachtraining.server", "http://127.0.0.1:${server.start()}")
    }

    @After
    fun stopAll() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        idle()
        stopKoin()
        server.stop()
    }

    /** Launches MainActivity; the splash starts loading. */
    fun launch(): MainActivity {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    /** Launches and goes through splash and fullscreen ad to the start page. */
    fun launchToStart(): MainActivity {
        launch()
        waitFor("questions synced") { repo.db.mainDao().getPackages().filter { it.owned }.let { it.isNotEmpty() && it.all { p -> p.last_request.isNotEmpty() } } }
        idle(2100)
        assertTrue(page is FullscreenAdFragment)
        click(R.id.btn_close)
        assertTrue(page is StartFragment)
        return activity
    }

    fun idle(millis: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        if (millis > 0) looper.idleFor(Duration.ofMillis(millis)) else looper.idle()
    }

    /** Runs the main looper in real time until the condition holds (background threads work meanwhile). */
    fun waitFor(what: String, seconds: Int = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    val quiz: QuizViewModel get() = ViewModelProvider(activity)[QuizViewModel::class.java]

    /** The view in the quiz or exam page's frame: a question, its help or a result. */
    fun frame(): View = page!!.childFragmentManager.findFragmentById(R.id.quizframe)!!.requireView()

    /** Taps the right options of the current question, or its first wrong one, then OK. */
    fun answer(right: Boolean) {
        val options = quiz.question!!.options
        val picks = if (right) options.indices.filter { options[it].correctReply } else listOf(options.indexOfFirst { !it.correctReply })
        picks.forEach { frame().findViewById<LinearLayout>(R.id.options_wrapper).getChildAt(it).performClick() }
        frame().findViewById<View>(R.id.button).performClick()
        idle()
    }

    /** Picks a drawer item as a tap on it does. */
    fun nav(itemId: Int) {
        activity.onNavigationItemSelected(view<NavigationView>(R.id.nav_view).menu.findItem(itemId))
        idle()
    }

    /** True when the drawable looks like the drawable resource (compared pixel by pixel). */
    fun shows(drawable: Drawable?, res: Int): Boolean {
        fun pixels(d: Drawable): List<Int> {
            val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
            d.constantState!!.newDrawable().apply { setBounds(0, 0, 8, 8) }.draw(Canvas(bitmap))
            return (0 until 64).map { bitmap.getPixel(it % 8, it / 8) }
        }
        return drawable != null && pixels(drawable) == pixels(ContextCompat.getDrawable(activity, res)!!)
    }

    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** The texts a person sees on the screen, top to bottom. */
    fun texts(root: View = activity.window.decorView): List<String> {
        if (!root.isShown) return listOf()
        if (root is TextView) return listOf(root.text.toString()).filter { it.isNotBlank() }
        if (root is ViewGroup) return (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        return listOf()
    }

    /** Writes the screen to target/screens/NAME.png and prints its texts. */
    fun snap(name: String) {
        idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[$name] " + texts().joinToString(" | "))
    }
}
