// The README's start command runs this: it starts the stand-in backend (ServidorReservas), opens
// MainActivity under Robolectric, the app's host here, pointed at it, prints the texts and buttons
// that the screen shows and writes a screenshot of it. It is no test: `mvn test` leaves it out.
package stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lorvazo.unavidaparadisfrutar.MainActivity
import com.lorvazo.unavidaparadisfrutar.api.ApiClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Arranque {

    @Test
    fun arrancar() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, ServidorReservas.iniciar().url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val raiz = activity.window.decorView
        println("Pantalla de inicio:")
        mostrar(raiz)
        val captura = Bitmap.createBitmap(raiz.width, raiz.height, Bitmap.Config.ARGB_8888)
        raiz.draw(Canvas(captura))
        val png = File("target/pantalla-inicio.png")
        png.outputStream().use { captura.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Captura de pantalla: ${png.absolutePath}")
    }

    private fun mostrar(vista: View) {
        if (vista.visibility != View.VISIBLE) return
        when {
            vista is Button -> println("  [${vista.text}]")
            vista is TextView -> println("  ${vista.text}")
            vista is ImageView && vista.contentDescription != null -> println("  (${vista.contentDescription})")
            vista is ViewGroup -> (0 until vista.childCount).forEach { mostrar(vista.getChildAt(it)) }
        }
    }
}
