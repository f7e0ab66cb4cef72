/*
 * Signs a user in through the activity-wide AuthViewModel and then sends them on. The button
 * passes the trimmed email and the untrimmed password to login(). loginError fills and shows the
 * error text. When isLoggedIn turns true, the fragment opens the booking form for any caravan
 * parked in MainActivity.caravanaPendienteReserva, or else returns home. CaravanasFragment sets
 * that field before it opens this screen, so the two fragments share it.
 */
package com.lorvazo.unavidaparadisfrutar.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.lorvazo.unavidaparadisfrutar.MainActivity
import com.lorvazo.unavidaparadisfrutar.R
import com.lorvazo.unavidaparadisfrutar.caravana.CrearReservaFragment
import com.lorvazo.unavidaparadisfrutar.databinding.FragmentLoginBinding

class LoginFragment : Fragment() {

    private lateinit var binding: FragmentLoginBinding

    /**
     * The activity's AuthViewModel, so the home buttons follow the login done here.
     */
    private val authViewModel: AuthViewModel by activityViewModels {
        AuthViewModelFactory(requireContext().applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnLogin.setOnClickListener {
            // Hides the previous error before each attempt, so a message shows only if this
            // attempt fails too.
            binding.errorMsg.visibility = View.GONE
            authViewModel.login(
                binding.email.text.toString().trim(),
                binding.password.text.toString()
            )
        }

        authViewModel.loginError.observe(viewLifecycleOwner) { mensaje ->
            binding.errorMsg.text = mensaje
            binding.errorMsg.visibility = View.VISIBLE
        }

        // Tras un login correcto: reserva pendiente o vuelta al inicio
        authViewModel.isLoggedIn.observe(viewLifecycleOwner) { logueado ->
            if (logueado != true) return@observe
            // The cast needs MainActivity as the host; any other host throws ClassCastException
            // here.
            val activity = requireActivity() as MainActivity
            val pendiente = activity.caravanaPendienteReserva
            if (pendiente != null) {
                // Cleared before navigating, so a later login does not reopen the same booking.
                activity.caravanaPendienteReserva = null
                parentFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, CrearReservaFragment.newInstance(pendiente))
                    .commit()
            } else {
                // With no pending caravan, the activity's goToHome() takes over navigation.
                activity.goToHome(binding.root)
            }
        }
    }
}
