package com.rentarel.remove.phomotech

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.rentarel.remove.phomotech.home.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android would: the manifest's application, then its launcher activity, then each
 * activity the app starts, until Home shows. Prints each screen's texts and saves its picture to
 * target/screens/. Run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 0
        while (intent != null) {
            val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            activity.window.decorView.viewRootImpl.dispatchAppVisibility(true)
            intent = null
            var shown = false
            for (tick in 1..100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                intent = shadowOf(app).nextStartedActivity
                if (intent != null || activity is HomeActivity && tick == 30) break
                // The onboarding pages wait for the user: tap Next through them as a user would.
                activity.findViewById<View>(R.id.onboarding_next)?.let {
                    if (!shown) show(++step, activity)
                    shown = true
                    it.performClick()
                }
            }
            if (!shown) show(++step, activity)
        }
    }

    private fun show(step: Int, activity: Activity) {
        val root = activity.window.decorView
        println("Screen $step: ${activity.javaClass.simpleName}: ${texts(root).joinToString(" | ")}")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$step-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
