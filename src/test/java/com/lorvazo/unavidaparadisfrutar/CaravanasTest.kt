/*
 * Runs the caravan list, text search, date filter and booking flow end to end under Robolectric,
 * against the server that Pruebas.servidor() prepares before each test. Each test opens
 * MainActivity, with or without a session from abrirConSesion(), taps through to the list and
 * waits for three rows. Some tests first book a free week from semanaLibre() for another user with
 * crearReserva(), to cause conflicts. Bookings made through the UI are checked against what
 * ApiClient.service returns for the stored token. Assertions depend on the three caravans and the
 * order in which they are served.
 */
package com.lorvazo.unavidaparadisfrutar

import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.lorvazo.unavidaparadisfrutar.Pruebas.abrirConSesion
import com.lorvazo.unavidaparadisfrutar.Pruebas.crearReserva
import com.lorvazo.unavidaparadisfrutar.Pruebas.elegirFecha
import com.lorvazo.unavidaparadisfrutar.Pruebas.escribir
import com.lorvazo.unavidaparadisfrutar.Pruebas.esperar
import com.lorvazo.unavidaparadisfrutar.Pruebas.pantalla
import com.lorvazo.unavidaparadisfrutar.Pruebas.pulsar
import com.lorvazo.unavidaparadisfrutar.Pruebas.semanaLibre
import com.lorvazo.unavidaparadisfrutar.Pruebas.texto
import com.lorvazo.unavidaparadisfrutar.Pruebas.aceptarDialogo
import com.lorvazo.unavidaparadisfrutar.Pruebas.textosDelDialogo
import com.lorvazo.unavidaparadisfrutar.Pruebas.usuarioNuevo
import com.lorvazo.unavidaparadisfrutar.api.ApiClient
import com.lorvazo.unavidaparadisfrutar.auth.LoginFragment
import com.lorvazo.unavidaparadisfrutar.auth.SessionManager
import com.lorvazo.unavidaparadisfrutar.caravana.CrearReservaFragment
import com.lorvazo.unavidaparadisfrutar.caravana.ReservasFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A tall screen, so that every row of the lists is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class CaravanasTest {

    /**
     * Assigned only in abrirListado(), so every test must call that first.
     */
    private lateinit var activity: MainActivity

    @Before
    fun servidor() = Pruebas.servidor()

    private fun abrirListado(conSesion: Boolean = false) {
        // With a session, the activity comes from abrirConSesion(). Otherwise a plain MainActivity
        // is built and taken through setup().
        activity = if (conSesion) abrirConSesion()
        else Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.pulsar(R.id.btnVerAutocaravanas)
        // Waits for all three served caravans, so each test starts from the full list.
        esperar { filas().size == 3 }
    }

    private fun filas(): List<View> {
        // Returns no rows while there is no screen or no RecyclerView, so esperar keeps polling
        // instead of failing.
        val lista = activity.pantalla()?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        // Counts laid-out children, not adapter items, so a row counts only once it is on screen.
        return (0 until lista.childCount).map { lista.getChildAt(it) }
    }

    private fun nombres() = filas().map { it.texto(R.id.nombre) }

    private fun reservar(nombre: String) {
        // first() throws NoSuchElementException if no visible row has that name.
        filas().first { it.texto(R.id.nombre) == nombre }.findViewById<View>(R.id.btnReservar).performClick()
        esperar { activity.pantalla() != null }
    }

    private fun reservasDelUsuario() = runBlocking {
        // Uses the token saved by the app's own login; the !! fails the test if none was stored.
        val token = SessionManager(RuntimeEnvironment.getApplication()).getToken()!!
        ApiClient.service.getReservas("Bearer $token").body()!!.data
    }

    @Test
    fun listadoMuestraNombrePrecioEImagen() {
        abrirListado()
        assertEquals(listOf("Volkswagen California Ocean", "Hymer B-Klasse ModernComfort", "Fiat Ducato Benimar"), nombres())
        assertEquals("Desde 120.00 € / Día", filas()[0].texto(R.id.precio))
        val imagen = filas()[0].findViewById<android.widget.ImageView>(R.id.imgCaravana)
        esperar { imagen.drawable != null }
        // createdFromResId checks which drawable resource was loaded. The wait above covers an
        // image set after the row appears.
        assertEquals(R.drawable.inicio, shadowOf(imagen.drawable).createdFromResId)
    }

    @Test
    fun buscarPorTextoFiltraLasCaravanas() {
        abrirListado()
        activity.pantalla()!!.escribir(R.id.searchInput, "hymer")
        esperar { filas().size == 1 }
        assertEquals(listOf("Hymer B-Klasse ModernComfort"), nombres())
    }

    @Test
    fun buscarEntreFechasMuestraSoloLasLibres() {
        val desde = semanaLibre()
        // Caravan 1 is booked for days 1 to 3 of a free week. The search for days 0 to 2 overlaps
        // it, so only the other two caravans remain.
        crearReserva(usuarioNuevo(), 1, desde.plusDays(1), desde.plusDays(3))
        abrirListado()
        val pantalla = activity.pantalla()!!
        pantalla.elegirFecha(R.id.editFechaInicio, desde)
        pantalla.elegirFecha(R.id.editFechaFin, desde.plusDays(2))
        assertEquals(desde.toString(), pantalla.texto(R.id.editFechaInicio))
        activity.pulsar(R.id.btnBuscarFechas)
        esperar { filas().size == 2 }
        assertEquals(listOf("Hymer B-Klasse ModernComfort", "Fiat Ducato Benimar"), nombres())

        // Clearing one date reloads all three caravans even though the end date is still filled.
        activity.pulsar(R.id.btnLimpiarFechaInicio)
        esperar { filas().size == 3 }
        assertEquals("", pantalla.texto(R.id.editFechaInicio))
        activity.pulsar(R.id.btnLimpiarFechaFin)
        assertEquals("", pantalla.texto(R.id.editFechaFin))
    }

    @Test
    fun reservarSinSesionPideLoginYLuegoAbreLaReserva() {
        val email = Pruebas.emailNuevo()
        // Registers this email beforehand, so the login below can succeed with it.
        usuarioNuevo(email)
        abrirListado()
        reservar("Fiat Ducato Benimar")
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is LoginFragment)
        // The tapped caravan is parked on the activity until login; id 3 is the third row's
        // caravan.
        assertEquals(3, activity.caravanaPendienteReserva!!.id)

        activity.pantalla()!!.escribir(R.id.email, email)
        activity.pantalla()!!.escribir(R.id.password, "secreta1")
        activity.pulsar(R.id.btnLogin)
        // After login, LoginFragment replaces itself with the booking form and clears the parked
        // caravan.
        esperar { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is CrearReservaFragment }
        assertTrue(activity.pantalla()!!.texto(R.id.txtCaravanaInfo).startsWith("Autocaravana: Fiat Ducato Benimar"))
        assertNull(activity.caravanaPendienteReserva)
    }

    @Test
    fun crearReservaDesdeElListadoLaGuardaYMuestraMisReservas() {
        val desde = semanaLibre()
        abrirListado(conSesion = true)
        reservar("Hymer B-Klasse ModernComfort")
        val form = activity.pantalla()!!
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is CrearReservaFragment)
        form.elegirFecha(R.id.fechaRecogida, desde)
        form.elegirFecha(R.id.fechaEntrega, desde.plusDays(4))
        // Picks the spinner's second entry, which the stored booking shows as tiene_mascotas 1.
        form.findViewById<Spinner>(R.id.tieneMascotas).setSelection(1)
        form.escribir(R.id.observaciones, "Llegamos tarde")
        activity.pulsar(R.id.btnGuardarReserva)

        esperar { textosDelDialogo().contains("Reserva creada") }
        aceptarDialogo()
        esperar { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ReservasFragment }
        val lista = activity.pantalla()!!.findViewById<RecyclerView>(R.id.recyclerReservas)
        esperar { lista.childCount == 1 }
        assertEquals("Hymer B-Klasse ModernComfort", lista.getChildAt(0).texto(R.id.txtModelo))
        // single() also checks that the user has exactly one booking.
        val reserva = reservasDelUsuario().single()
        assertEquals(desde.toString(), reserva.fecha_recogida)
        assertEquals(desde.plusDays(4).toString(), reserva.fecha_entrega)
        assertEquals(1, reserva.tiene_mascotas)
        assertEquals("Llegamos tarde", reserva.observaciones)
    }

    @Test
    fun reservaConCamposVaciosNoSeEnvia() {
        abrirListado(conSesion = true)
        reservar("Hymer B-Klasse ModernComfort")
        // Only the pick-up date is filled, so the form refuses before sending anything and the
        // server keeps no booking.
        activity.pantalla()!!.elegirFecha(R.id.fechaRecogida, semanaLibre())
        activity.pulsar(R.id.btnGuardarReserva)
        assertEquals("Rellena los campos faltantes", ShadowToast.getTextOfLatestToast())
        assertTrue(reservasDelUsuario().isEmpty())
    }

    @Test
    fun reservaRechazadaMuestraElMensajeDelServidor() {
        val desde = semanaLibre()
        // Caravan 2 is booked for days 0 to 5. The first attempt, days 2 to 8, overlaps it. The
        // second attempt, with return on day 7 and pick-up on day 9, is out of order.
        crearReserva(usuarioNuevo(), 2, desde, desde.plusDays(5))
        abrirListado(conSesion = true)
        reservar("Hymer B-Klasse ModernComfort")
        val form = activity.pantalla()!!
        // Picks the spinner's third entry, so both attempts fail only because of their dates.
        form.findViewById<Spinner>(R.id.tieneMascotas).setSelection(2)
        for ((recogida, entrega, mensaje) in listOf(
            Triple(desde.plusDays(2), desde.plusDays(8), "La autocaravana no está disponible en esas fechas"),
            Triple(desde.plusDays(9), desde.plusDays(7), "La fecha de entrega no puede ser anterior a la de recogida")
        )) {
            form.elegirFecha(R.id.fechaRecogida, recogida)
            form.elegirFecha(R.id.fechaEntrega, entrega)
            activity.pulsar(R.id.btnGuardarReserva)
            // Each attempt waits for the server's message and dismisses the dialog before the next
            // one, which reuses the same form.
            esperar { textosDelDialogo().contains(mensaje) }
            assertTrue(textosDelDialogo().contains("Error al crear reserva"))
            aceptarDialogo()
        }
        assertTrue(reservasDelUsuario().isEmpty())
    }
}
