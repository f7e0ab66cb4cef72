/*
 * Checks the home screen of MainActivity under Robolectric against the backend that
 * Pruebas.servidor starts. It covers which buttons show with no session, with a saved user session
 * and with an admin session, what the contact and admin buttons do, and that logout clears the
 * saved token. It also checks that the logo returns home from every screen. Each test builds its
 * own activity, and the Pruebas helpers pump the main looper until the replies from the network
 * are handled.
 */
package com.lorvazo.unavidaparadisfrutar

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.lorvazo.unavidaparadisfrutar.Pruebas.abrirConSesion
import com.lorvazo.unavidaparadisfrutar.Pruebas.esperar
import com.lorvazo.unavidaparadisfrutar.Pruebas.pantalla
import com.lorvazo.unavidaparadisfrutar.Pruebas.pulsar
import com.lorvazo.unavidaparadisfrutar.Pruebas.textosDelDialogo
import com.lorvazo.unavidaparadisfrutar.Pruebas.visible
import com.lorvazo.unavidaparadisfrutar.api.ApiClient
import com.lorvazo.unavidaparadisfrutar.auth.LoginFragment
import com.lorvazo.unavidaparadisfrutar.auth.PerfilFragment
import com.lorvazo.unavidaparadisfrutar.auth.RegisterFragment
import com.lorvazo.unavidaparadisfrutar.auth.SessionManager
import com.lorvazo.unavidaparadisfrutar.caravana.CaravanasFragment
import com.lorvazo.unavidaparadisfrutar.caravana.CrearReservaFragment
import com.lorvazo.unavidaparadisfrutar.caravana.ReservaFormFragment
import com.lorvazo.unavidaparadisfrutar.caravana.ReservasFragment
import com.lorvazo.unavidaparadisfrutar.model.LoginRequest
import com.lorvazo.unavidaparadisfrutar.model.Reserva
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InicioTest {

    /**
     * Buttons that only a guest sees. btnAdmin is kept apart because it shows only for an admin
     * session.
     */
    private val invitado = listOf(R.id.btnLogin, R.id.btnRegister)
    /**
     * Buttons that any logged-in user sees.
     */
    private val usuario = listOf(R.id.btnPerfil, R.id.btnVerGestionarReservas, R.id.btnLogout)

    @Before
    fun servidor() = Pruebas.servidor()

    @Test
    fun sinSesionMuestraElInicioDeInvitado() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // One 20 ms idle pass of the main looper, because the condition is already true after the
        // first pass.
        esperar { true }
        (invitado + R.id.btnVerAutocaravanas + R.id.btnContacto).forEach { assertTrue(visible(activity, it)) }
        (usuario + R.id.btnAdmin).forEach { assertEquals(View.GONE, activity.findViewById<View>(it).visibility) }
    }

    @Test
    fun contactoMuestraElDialogo() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.pulsar(R.id.btnContacto)
        // The dialog's texts are collected per TextView, so the name and the email must sit in one
        // TextView, joined by a newline, for contains to match.
        assertTrue(textosDelDialogo().contains("Juan Ejemplo\ncontacto@mail.example"))
    }

    @Test
    fun sesionGuardadaCargaElUsuarioAlArrancar() {
        val activity = abrirConSesion()
        usuario.forEach { assertTrue(visible(activity, it)) }
        (invitado + R.id.btnAdmin).forEach { assertEquals(View.GONE, activity.findViewById<View>(it).visibility) }
    }

    @Test
    fun soloElAdminVeElBotonAdminYAbreLaWeb() {
        val token = runBlocking {
            // Logs in through the app's own ApiService. The !! fails the test here if the login
            // gives no body or no token.
            ApiClient.service.login(LoginRequest("admin@unavida.example", "admin1234")).body()!!.token!!
        }
        val activity = abrirConSesion(token)
        assertTrue(visible(activity, R.id.btnAdmin))
        activity.pulsar(R.id.btnAdmin)
        // This is the intent that the click started, or null if none was started. In that case the
        // next line throws.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://admin.example/login?redirect=/admin", intent.dataString)
    }

    @Test
    fun cerrarSesionVuelveAlInicioDeInvitado() {
        val activity = abrirConSesion()
        activity.pulsar(R.id.btnLogout)
        invitado.forEach { assertTrue(visible(activity, it)) }
        usuario.forEach { assertEquals(View.GONE, activity.findViewById<View>(it).visibility) }
        // The token must also be gone from storage, not only from the buttons.
        assertNull(SessionManager(RuntimeEnvironment.getApplication()).getToken())
    }

    /**
     * Replaces the container's fragment with pantalla and adds it to the back stack. It then waits
     * until pantalla() returns this very view, because === keeps the view of an earlier screen
     * from satisfying the wait.
     */
    private fun MainActivity.mostrar(pantalla: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, pantalla).addToBackStack(null).commit()
        esperar { pantalla().let { it != null && it === pantalla.view } }
    }

    @Test
    fun elLogoVuelveAlInicioDesdeCadaPantalla() {
        val invitado = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val conSesion = abrirConSesion()
        // The second caravan in the backend's list, so the list needs at least two.
        val caravana = runBlocking { ApiClient.service.getCaravanas() }.data[1]
        // Guest screens run on the guest activity and session screens run on the other. Each
        // activity is reused, so every round must end back on the home before the next screen is
        // shown.
        for ((activity, pantalla) in listOf(invitado to LoginFragment(), invitado to RegisterFragment(),
                conSesion to PerfilFragment(), conSesion to CaravanasFragment(),
                conSesion to CrearReservaFragment.newInstance(caravana))) {
            activity.mostrar(pantalla)
            activity.pulsar(R.id.logo)
            // The home shows when no fragment view is left in the container.
            esperar { activity.pantalla() == null }
        }
        // Las pantallas de reservas reabren MainActivity y cierran la actual
        val reserva = Reserva(1, 1, 2, "2030-01-01", "2030-01-05", 0, null, caravana)
        for (pantalla in listOf(ReservasFragment(), ReservaFormFragment.newInstance(reserva))) {
            // A fresh activity each round, because the logo click finishes the current one.
            val actual = abrirConSesion()
            actual.mostrar(pantalla)
            actual.pulsar(R.id.logo)
            val intent = shadowOf(actual).nextStartedActivity
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            // The flag is tested with a bitwise and, so other flags may be set too.
            assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
            assertTrue(actual.isFinishing)
        }
    }
}
