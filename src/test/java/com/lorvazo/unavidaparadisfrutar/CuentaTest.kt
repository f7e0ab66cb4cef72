/*
 * Drives the sign-up, login and profile screens of MainActivity under Robolectric, against the
 * test server that Pruebas.servidor() prepares. Each test gets a fresh server and a newly built
 * activity. registrar() and entrar() tap the same button id twice: once on the home screen to open
 * the form and once inside it to submit. Outcomes are read from toasts, inline error views, which
 * home buttons are visible, the stored session token and the user record fetched back through
 * ApiClient.service.
 */
package com.lorvazo.unavidaparadisfrutar

import android.view.View
import com.lorvazo.unavidaparadisfrutar.Pruebas.abrirConSesion
import com.lorvazo.unavidaparadisfrutar.Pruebas.emailNuevo
import com.lorvazo.unavidaparadisfrutar.Pruebas.escribir
import com.lorvazo.unavidaparadisfrutar.Pruebas.esperar
import com.lorvazo.unavidaparadisfrutar.Pruebas.pantalla
import com.lorvazo.unavidaparadisfrutar.Pruebas.pulsar
import com.lorvazo.unavidaparadisfrutar.Pruebas.texto
import com.lorvazo.unavidaparadisfrutar.Pruebas.visible
import com.lorvazo.unavidaparadisfrutar.api.ApiClient
import com.lorvazo.unavidaparadisfrutar.auth.LoginFragment
import com.lorvazo.unavidaparadisfrutar.auth.SessionManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CuentaTest {

    /**
     * Built in abrir() before each test; perfilMuestraYGuardaLosDatos replaces it with a signed-in
     * activity.
     */
    private lateinit var activity: MainActivity

    @Before
    fun abrir() {
        Pruebas.servidor()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Fills every field with fixed data. The default password2 matches the password, and any other
     * value triggers the mismatch error.
     */
    private fun registrar(email: String, password2: String = "secreta1") {
        activity.pulsar(R.id.btnRegister)
        val form = activity.pantalla()!!
        form.escribir(R.id.name, "Luis Gómez")
        form.escribir(R.id.email, email)
        form.escribir(R.id.password, "secreta1")
        form.escribir(R.id.password2, password2)
        form.escribir(R.id.birthday, "1985-07-20")
        form.escribir(R.id.dni, "87654321X")
        // The second tap on the same id submits the form that the first tap opened.
        activity.pulsar(R.id.btnRegister)
    }

    private fun entrar(email: String, password: String) {
        activity.pulsar(R.id.btnLogin)
        activity.pantalla()!!.escribir(R.id.email, email)
        activity.pantalla()!!.escribir(R.id.password, password)
        activity.pulsar(R.id.btnLogin)
    }

    @Test
    fun registroMuestraElMensajeDeVerificacion() {
        registrar(emailNuevo())
        esperar { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(
            "Te hemos enviado un mensaje para verificar tu cuenta. Revisa tu correo.",
            ShadowToast.getTextOfLatestToast()
        )
    }

    @Test
    fun registroRechazadoMuestraElMotivoDelServidor() {
        // This email is expected to be registered already, so the server rejects the sign-up.
        registrar("admin@unavida.example")
        val error = activity.pantalla()!!.findViewById<View>(R.id.registerErrorMsg)
        esperar { error.visibility == View.VISIBLE }
        assertTrue(activity.pantalla()!!.texto(R.id.registerErrorMsg).contains("El email ya está registrado"))

        // A fresh email with a different confirmation then shows that the inline error is replaced
        // on a second attempt.
        activity.pantalla()!!.escribir(R.id.email, emailNuevo())
        activity.pantalla()!!.escribir(R.id.password2, "otra")
        activity.pulsar(R.id.btnRegister)
        esperar { activity.pantalla()!!.texto(R.id.registerErrorMsg).contains("Las contraseñas no coinciden") }
    }

    @Test
    fun loginDeUnUsuarioRegistradoMuestraElInicioDeUsuario() {
        val email = emailNuevo()
        registrar(email)
        esperar { ShadowToast.getTextOfLatestToast() != null }
        // Taps the logo before entrar(), which starts from the home screen's login button.
        activity.pulsar(R.id.logo)
        entrar(email, "secreta1")
        // With no parked caravan, the login ends on the home screen, which the following checks
        // read through its buttons.
        esperar { visible(activity, R.id.btnPerfil) }
        assertEquals(null, activity.pantalla())
        listOf(R.id.btnVerGestionarReservas, R.id.btnLogout).forEach { assertTrue(visible(activity, it)) }
        listOf(R.id.btnLogin, R.id.btnRegister).forEach { assertTrue(!visible(activity, it)) }
        // The token must have been stored by the login for the session to persist.
        assertNotNull(SessionManager(RuntimeEnvironment.getApplication()).getToken())
    }

    @Test
    fun loginConContrasenaIncorrectaMuestraElError() {
        // A known account with a wrong password keeps LoginFragment on screen and shows the
        // server's error text.
        entrar("admin@unavida.example", "mala")
        val error = activity.pantalla()!!.findViewById<View>(R.id.errorMsg)
        esperar { error.visibility == View.VISIBLE }
        assertEquals("Email o contraseña incorrectos", activity.pantalla()!!.texto(R.id.errorMsg))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is LoginFragment)
        assertTrue(!visible(activity, R.id.btnPerfil))
    }

    @Test
    fun perfilMuestraYGuardaLosDatos() {
        // Replaces the activity from abrir() with one that already has a session.
        activity = abrirConSesion()
        activity.pulsar(R.id.btnPerfil)
        val perfil = activity.pantalla()!!
        assertEquals("Ana Prueba", perfil.texto(R.id.name))
        assertTrue(perfil.texto(R.id.email).endsWith("@mail.example"))
        assertEquals("1990-02-03", perfil.texto(R.id.birthday))
        assertEquals("12345678Z", perfil.texto(R.id.dni))

        // Edit mode comes first, so the fields accept the new text.
        activity.pulsar(R.id.btnEditProfile)
        perfil.escribir(R.id.name, "Ana Nueva")
        perfil.escribir(R.id.dni, "11111111H")
        activity.pulsar(R.id.btnSaveProfile)
        esperar { ShadowToast.getTextOfLatestToast() == "Perfil actualizado correctamente" }
        val token = SessionManager(RuntimeEnvironment.getApplication()).getToken()!!
        val guardado = runBlocking { ApiClient.service.getUser("Bearer $token").body()!! }
        assertEquals("Ana Nueva", guardado.name)
        assertEquals("11111111H", guardado.dni)
        // The unchanged birthday is sent and kept, while the name and DNI change.
        assertEquals("1990-02-03", guardado.birthday)
        // Success also makes the fields read-only again.
        assertTrue(!perfil.findViewById<View>(R.id.name).isEnabled)
    }
}
