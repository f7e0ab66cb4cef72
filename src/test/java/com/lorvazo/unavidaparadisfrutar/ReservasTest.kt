/*
 * Tests the bookings list and the booking edit form of MainActivity. Each test registers a new
 * user, so its list holds only the bookings it creates. Bookings are made directly through
 * ApiService, with pickup dates from semanaLibre so they never clash with those of other tests. A
 * test opens "Mis reservas" with that session, reads the rows that the RecyclerView has laid out
 * and checks the backend state through getReservas. abrirMisReservas must run before any row
 * helper, because it is what sets activity.
 */
package com.lorvazo.unavidaparadisfrutar

import android.os.Handler
import android.os.Looper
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
import com.lorvazo.unavidaparadisfrutar.caravana.ReservaFormFragment
import com.lorvazo.unavidaparadisfrutar.caravana.ReservasFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** A tall screen, so that every row of the lists is laid out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class ReservasTest {

    /**
     * Set only by abrirMisReservas. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity
    private lateinit var token: String

    @Before
    fun servidor() {
        Pruebas.servidor()
        // A new account per test keeps each test's bookings apart.
        token = usuarioNuevo()
    }

    private fun abrirMisReservas() {
        activity = abrirConSesion(token)
        activity.pulsar(R.id.btnVerGestionarReservas)
        // Waits for the fragment's class, because the list itself may still be loading.
        esperar { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ReservasFragment }
    }

    private fun filas(): List<View> {
        // The !! fails if the home is shown instead of a screen.
        val lista = activity.pantalla()!!.findViewById<RecyclerView>(R.id.recyclerReservas)
        // Only rows that are laid out are children, which is why the class runs on a tall screen.
        return (0 until lista.childCount).map { lista.getChildAt(it) }
    }

    /**
     * Keeps the first line of txtFechas without its label. For example, "Recogida:
     * 2030-01-01\nEntrega: 2030-01-03" gives "2030-01-01", so the result is the pickup dates in
     * the order shown.
     */
    private fun recogidas() = filas().map { it.texto(R.id.txtFechas).lines()[0].removePrefix("Recogida: ") }

    /**
     * Reads the bookings straight from the backend, past the UI.
     */
    private fun reservas() = runBlocking { ApiClient.service.getReservas("Bearer $token").body()!!.data }

    /** Opens the edit form of the only booking in the list. */
    private fun editarLaReserva(): View {
        // The list loads asynchronously, so wait for the row first.
        esperar { filas().size == 1 }
        filas()[0].findViewById<View>(R.id.btnEditar).performClick()
        esperar { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ReservaFormFragment }
        return activity.pantalla()!!
    }

    /** One booking of caravan 2 in the list, with its delete confirmation open. */
    private fun pedirBorrarLaReserva() {
        val desde = semanaLibre()
        // A one-day booking of caravan 2, on dates no other test uses.
        crearReserva(token, 2, desde, desde.plusDays(1))
        abrirMisReservas()
        esperar { filas().size == 1 }
        // Only opens the confirmation dialog. The caller decides what to press.
        filas()[0].findViewById<View>(R.id.btnEliminar).performClick()
    }

    /** Three bookings of caravan 1, a week apart; returns their pickup dates. */
    private fun tresReservas(): List<LocalDate> = List(3) { semanaLibre() }.onEach {
        // semanaLibre moves 10 days per call, so the two-day bookings never overlap each other.
        crearReserva(token, 1, it, it.plusDays(2))
    }

    @Test
    fun misReservasMuestraCadaReserva() {
        val desde = semanaLibre()
        crearReserva(token, 2, desde, desde.plusDays(3), "Con bicis")
        abrirMisReservas()
        esperar { filas().size == 1 }
        val fila = filas()[0]
        // The model name comes from caravan 2 in the backend's data.
        assertEquals("Hymer B-Klasse ModernComfort", fila.texto(R.id.txtModelo))
        assertEquals("Recogida: $desde\nEntrega: ${desde.plusDays(3)}", fila.texto(R.id.txtFechas))
        assertEquals("Mascotas: No", fila.texto(R.id.txtMascotas))
        assertEquals("Observaciones: Con bicis", fila.texto(R.id.txtObservaciones))
        // The status text is not set by the test.
        assertEquals("Confirmada", fila.texto(R.id.txtEstado))
    }

    @Test
    fun filtrarPorFechaDeRecogidaConLimitesIncluidos() {
        val fechas = tresReservas()
        abrirMisReservas()
        esperar { filas().size == 3 }
        val pantalla = activity.pantalla()!!
        // Both limits are set to the same day, so only the middle booking can match if the limits
        // count as included.
        pantalla.elegirFecha(R.id.fechaDesde, fechas[1])
        pantalla.elegirFecha(R.id.fechaHasta, fechas[1])
        activity.pulsar(R.id.btnBuscar)
        assertEquals(listOf(fechas[1].toString()), recogidas())

        // La X vacía su campo y se oculta; un límite vacío no filtra
        assertEquals(View.VISIBLE, pantalla.findViewById<View>(R.id.clearHasta).visibility)
        activity.pulsar(R.id.clearHasta)
        assertEquals("", pantalla.texto(R.id.fechaHasta))
        assertEquals(View.GONE, pantalla.findViewById<View>(R.id.clearHasta).visibility)
        activity.pulsar(R.id.btnBuscar)
        // With only the "from" limit left, the first booking drops out and the other two stay.
        assertEquals(fechas.drop(1).map { it.toString() }, recogidas())
        activity.pulsar(R.id.clearDesde)
        activity.pulsar(R.id.btnBuscar)
        // With both limits empty, all three show.
        assertEquals(fechas.map { it.toString() }, recogidas())
    }

    @Test
    fun editarReservaGuardaYVuelveALaListaActualizada() {
        val desde = semanaLibre()
        crearReserva(token, 3, desde, desde.plusDays(2), "Primera idea")
        abrirMisReservas()
        val form = editarLaReserva()
        // The form shows dates as dd/MM/yyyy. For example, 2030-01-05 becomes "05/01/2030", while
        // the list shows ISO dates.
        val ddmmyyyy = { f: LocalDate -> "%02d/%02d/%04d".format(f.dayOfMonth, f.monthValue, f.year) }
        assertEquals(ddmmyyyy(desde), form.texto(R.id.fechaRecogida))
        assertEquals(ddmmyyyy(desde.plusDays(2)), form.texto(R.id.fechaEntrega))
        assertEquals("Primera idea", form.texto(R.id.observaciones))
        assertEquals("No", form.findViewById<Spinner>(R.id.tieneMascotas).selectedItem)

        form.elegirFecha(R.id.fechaEntrega, desde.plusDays(5))
        form.findViewById<Spinner>(R.id.tieneMascotas).setSelection(1)
        form.escribir(R.id.observaciones, "Con perro")
        activity.pulsar(R.id.btnGuardarReserva)
        // The save reply arrives on another thread, so wait for the dialog.
        esperar { textosDelDialogo().contains("Reserva editada") }
        // Accepting the dialog is what returns to the list.
        aceptarDialogo()
        esperar { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ReservasFragment }
        // Waits until the list has reloaded with the new notes, not just until it is shown.
        esperar { filas().singleOrNull()?.texto(R.id.txtObservaciones) == "Observaciones: Con perro" }
        assertEquals("Mascotas: Sí", filas()[0].texto(R.id.txtMascotas))
        // The backend holds the new delivery date: pickup plus 5 days.
        assertEquals(desde.plusDays(5).toString(), reservas().single().fecha_entrega)
    }

    @Test
    fun edicionConEntregaAntesDeLaRecogidaNoSeEnvia() {
        val desde = semanaLibre()
        crearReserva(token, 3, desde, desde.plusDays(2))
        abrirMisReservas()
        // The delivery date is one day before the pickup.
        editarLaReserva().elegirFecha(R.id.fechaEntrega, desde.minusDays(1))
        activity.pulsar(R.id.btnGuardarReserva)
        assertEquals("La fecha de entrega no puede ser anterior a la de recogida", ShadowToast.getTextOfLatestToast())
        // The backend still holds the original delivery date: pickup plus 2 days.
        assertEquals(desde.plusDays(2).toString(), reservas().single().fecha_entrega)
    }

    @Test
    fun edicionRechazadaMuestraElMensajeDelServidor() {
        val desde = semanaLibre()
        crearReserva(token, 1, desde, desde.plusDays(2))
        // Another user books caravan 1 from pickup plus 5 to plus 7. Moving the delivery to plus 6
        // then overlaps it, because the backend counts both ends as included, and the backend
        // answers with that message.
        crearReserva(usuarioNuevo(), 1, desde.plusDays(5), desde.plusDays(7))
        abrirMisReservas()
        editarLaReserva().elegirFecha(R.id.fechaEntrega, desde.plusDays(6))
        activity.pulsar(R.id.btnGuardarReserva)
        esperar { textosDelDialogo().contains("La autocaravana no está disponible en esas fechas") }
        // The title of the dialog comes from the app, and the body comes from the server.
        assertTrue(textosDelDialogo().contains("Error al editar reserva"))
        assertEquals(desde.plusDays(2).toString(), reservas().single().fecha_entrega)
    }

    @Test
    fun borrarReservaTrasConfirmar() {
        pedirBorrarLaReserva()
        assertTrue(textosDelDialogo().contains("¿Seguro que quieres eliminar esta reserva?"))
        aceptarDialogo()
        esperar { filas().isEmpty() }
        // The toast shows only after the delete reply has come back.
        assertEquals("Reserva eliminada", ShadowToast.getTextOfLatestToast())
        assertTrue(reservas().isEmpty())
    }

    @Test
    fun borrarReservaYSalirAntesDeLaRespuesta() {
        pedirBorrarLaReserva()
        val fallos = mutableListOf<Throwable>()
        // Collects any exception that reaches this thread's uncaught handler, so that a crash is
        // seen instead of ending the run.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> fallos += e }
        try {
            // Sí, and then Back in the same turn of the main looper, before the reply can arrive
            ShadowDialog.getLatestDialog()!!.findViewById<View>(android.R.id.button1).performClick()
            // The Back press is queued on the main looper behind the click, so it runs at the
            // first idle. That is before the delete reply can be handled.
            Handler(Looper.getMainLooper()).post {
                activity.onBackPressedDispatcher.onBackPressed()
                // Pops the screen at once, so the reply finds the list fragment already gone.
                activity.supportFragmentManager.executePendingTransactions()
            }
            // Stops at the first failure or at the toast, whichever comes first.
            esperar { fallos.isNotEmpty() || ShadowToast.getTextOfLatestToast() != null }
        } finally {
            // Restores the default handler, so later tests are not affected.
            Thread.currentThread().setUncaughtExceptionHandler(null)
        }
        // Comparing with an empty list prints any collected exception in the failure message.
        assertEquals(listOf<Throwable>(), fallos)
        assertEquals("Reserva eliminada", ShadowToast.getTextOfLatestToast())
        // The delete still reached the backend after the screen was left.
        assertTrue(reservas().isEmpty())
    }
}
