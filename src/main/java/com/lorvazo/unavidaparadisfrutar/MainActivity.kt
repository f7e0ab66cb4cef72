/*
 * Runs the app's main screen: a fixed set of buttons above a fragment container, where each
 * navigation button replaces the container's fragment and records the swap on the back stack.
 * Login state flows one way, from the AuthViewModel's user LiveData into updateButtonsVisibility,
 * which switches between the guest buttons (login, register) and the user panel (bookings,
 * profile, logout, admin). The observer is registered before loadUser is called, so the first
 * loaded user already drives the buttons. goToHome empties the back stack and container, then
 * re-applies visibility from the current user value.
 */
package com.lorvazo.unavidaparadisfrutar

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.lorvazo.unavidaparadisfrutar.auth.AuthViewModel
import com.lorvazo.unavidaparadisfrutar.auth.AuthViewModelFactory
import com.lorvazo.unavidaparadisfrutar.auth.LoginFragment
import com.lorvazo.unavidaparadisfrutar.auth.PerfilFragment
import com.lorvazo.unavidaparadisfrutar.auth.RegisterFragment
import com.lorvazo.unavidaparadisfrutar.caravana.CaravanasFragment
import com.lorvazo.unavidaparadisfrutar.caravana.ReservasFragment
import com.lorvazo.unavidaparadisfrutar.databinding.ActivityMainBinding
import com.lorvazo.unavidaparadisfrutar.model.Caravana
import com.lorvazo.unavidaparadisfrutar.model.User

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * The factory receives the application context rather than the activity, and the viewModels
     * delegate keeps the same ViewModel across configuration changes.
     */
    private val authViewModel: AuthViewModel by viewModels {
        AuthViewModelFactory(applicationContext)
    }

    var caravanaPendienteReserva: Caravana? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Logo vuelve al inicio
        binding.logo.setOnClickListener {
            goToHome()
        }

        // Botones principales
        binding.btnContacto.setOnClickListener {
            showContactDialog()
        }
        binding.btnVerAutocaravanas.setOnClickListener {
            // addToBackStack(null) lets the system back button return to the previous screen
            // instead of closing the activity.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, CaravanasFragment())
                .addToBackStack(null)
                .commit()
        }
        binding.btnLogin.setOnClickListener {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, LoginFragment())
                .addToBackStack(null)
                .commit()
        }
        binding.btnRegister.setOnClickListener {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, RegisterFragment())
                .addToBackStack(null)
                .commit()
        }

        // Observer para actualizar visibilidad en función del usuario logueado
        authViewModel.user.observe(this) { user: User? ->
            updateButtonsVisibility(user != null, user?.isAdmin == true)
        }

        // Logout
        binding.btnLogout.setOnClickListener {
            // Buttons are not changed here; they change only when the user LiveData emits a new
            // value and the observer runs.
            authViewModel.logout()
        }

        // Botones Panel Usuario
        binding.btnPerfil.setOnClickListener {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, PerfilFragment())
                .addToBackStack(null)
                .commit()
        }
        binding.btnVerGestionarReservas.setOnClickListener {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, ReservasFragment())
                .addToBackStack(null)
                .commit()
        }

        // Panel admin abre en navegador
        binding.btnAdmin.setOnClickListener {
            val adminUrl = "https://admin.example/login?redirect=/admin"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(adminUrl))
            // ACTION_VIEW leaves the choice of app to the system, so the admin panel opens outside
            // this activity.
            startActivity(intent)
        }

        // Carga usuario
        authViewModel.loadUser()
    }

    // Diálogo de contacto
    private fun showContactDialog() {
        AlertDialog.Builder(this)
            .setTitle( "Contacto\n")
            .setMessage("Juan Ejemplo\ncontacto@mail.example")
            .setPositiveButton("OK", null)
            .show()
    }

    // Vuelve al inicio, cierra fragmentos y resetea el scroll
    private fun goToHome() {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack entry,
        // not just the top one.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Whatever fragment the container still reports is removed explicitly, so home shows only
        // the buttons.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (currentFragment != null) {
            supportFragmentManager.beginTransaction().remove(currentFragment).commit()
        }
        binding.scrollView.smoothScrollTo(0, 0)
        // This reads the current value directly, so a user that has not loaded yet counts as
        // logged out.
        val user = authViewModel.user.value
        updateButtonsVisibility(user != null, user?.isAdmin == true)
    }

    // Muestra/oculta botones según el estado de login
    private fun updateButtonsVisibility(loggedIn: Boolean, isAdmin: Boolean = false) {
        if (loggedIn) {
            binding.btnLogin.visibility = View.GONE
            binding.btnRegister.visibility = View.GONE
            binding.btnVerGestionarReservas.visibility = View.VISIBLE
            binding.btnPerfil.visibility = View.VISIBLE
            binding.btnLogout.visibility = View.VISIBLE

            // Mostrar botón admin solo si es administrador
            binding.btnAdmin.visibility = if (isAdmin) View.VISIBLE else View.GONE
        } else {
            binding.btnLogin.visibility = View.VISIBLE
            binding.btnRegister.visibility = View.VISIBLE

            binding.btnVerGestionarReservas.visibility = View.GONE
            binding.btnPerfil.visibility = View.GONE
            binding.btnLogout.visibility = View.GONE
            binding.btnAdmin.visibility = View.GONE // oculto si no hay login
        }
    }




    // Variante de goToHome para usar como onClick con View
    fun goToHome(view: View) {
        goToHome()
    }
}
