package com.lorvazo.unavidaparadisfrutar

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvazo.unavidaparadisfrutar.api.ApiClient
import com.lorvazo.unavidaparadisfrutar.auth.SessionManager
import com.lorvazo.unavidaparadisfrutar.model.LoginRequest
import com.lorvazo.unavidaparadisfrutar.model.RegisterRequest
import com.lorvazo.unavidaparadisfrutar.model.ReservaRequest
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.ServidorReservas
import java.time.Duration
import java.time.LocalDate

/** Shared steps of the tests: the stand-in backend, waiting for the main looper, users and dates. */
object Pruebas {

    /** Starts the stand-in once per JVM and points ApiClient at it. */
    fun servidor() {
        if (System.getProperty(ApiClient.BASE_URL_PROPERTY) == null) {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, ServidorReservas.iniciar().url)
        }
    }

    /** Runs the main looper until [condicion] holds, as network replies arrive on other threads. */
    fun esperar(condicion: () -> Boolean) {
        val limite = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condicion()) return
            check(System.currentTimeMillis() < limite) { "La condición no se cumplió a tiempo" }
            Thread.sleep(10)
        }
    }

    fun emailNuevo() = "u${System.nanoTime()}@mail.example"

    /** Registers a user through the app's ApiService and returns its token. */
    fun usuarioNuevo(email: String = emailNuevo(), password: String = "secreta1"): String = runBlocking {
        ApiClient.service.register(RegisterRequest("Ana Prueba", email, password, password, "1990-02-03", "12345678Z"))
        ApiClient.service.login(LoginRequest(email, password)).body()!!.token!!
    }

    /** Opens MainActivity with a saved session and waits for the logged-in home. */
    fun abrirConSesion(token: String = usuarioNuevo()): MainActivity {
        SessionManager(RuntimeEnvironment.getApplication()).saveToken(token)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        esperar { activity.findViewById<View>(R.id.btnPerfil).visibility == View.VISIBLE }
        return activity
    }

    fun crearReserva(token: String, caravana: Int, desde: LocalDate, hasta: LocalDate, notas: String? = null) =
        runBlocking {
            ApiClient.service.crearReserva(
                ReservaRequest(caravana, desde.toString(), hasta.toString(), false, notas), "Bearer $token"
            ).body()!!.success
        }

    /** A week of its own for each call in this JVM, so bookings of different tests never overlap. */
    fun semanaLibre(): LocalDate {
        val n = (System.getProperty("pruebas.semana") ?: "0").toInt() + 1
        System.setProperty("pruebas.semana", n.toString())
        return LocalDate.now().plusDays(30L + 10L * n)
    }

    /** The screen shown over the home, or null when the home is shown. */
    fun MainActivity.pantalla(): View? =
        supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.view

    fun MainActivity.pulsar(id: Int) {
        (pantalla() ?: window.decorView).findViewById<View>(id).performClick()
        esperar { true }
    }

    fun View.escribir(id: Int, texto: String) = findViewById<TextView>(id).setText(texto)

    fun View.texto(id: Int) = findViewById<TextView>(id).text.toString()

    fun visible(activity: MainActivity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /** Picks [fecha] in the date picker that a click on the field [id] opens. */
    fun View.elegirFecha(id: Int, fecha: LocalDate) {
        findViewById<View>(id).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(fecha.year, fecha.monthValue - 1, fecha.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        esperar { true }
    }

    /** The texts of every TextView under [vista], in order. */
    fun textos(vista: View): List<String> = when (vista) {
        is TextView -> listOf(vista.text.toString())
        is ViewGroup -> (0 until vista.childCount).flatMap { textos(vista.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the latest dialog while it shows, or none. */
    fun textosDelDialogo(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { textos(it.window!!.decorView) } ?: emptyList()

    /** Presses the positive button of the latest dialog. */
    fun aceptarDialogo() {
        ShadowDialog.getLatestDialog()!!.findViewById<View>(android.R.id.button1).performClick()
        esperar { true }
    }
}
