/*
 * Lists caravans, filters them by typed text or by an availability date range, and starts a
 * booking. A fragment-scoped CaravanasViewModel supplies the list. Each update is stored in
 * todasLasCaravanas and filtered by the search text before it reaches the adapter, so the text
 * filter also applies to date results. The date search runs only when both dates are set, and
 * clearing either date reloads the full list. Booking opens the form when AuthViewModel reports a
 * session. Otherwise it parks the caravan on MainActivity and opens LoginFragment, which picks the
 * caravan up after login.
 */
package com.lorvazo.unavidaparadisfrutar.caravana

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvazo.unavidaparadisfrutar.MainActivity
import com.lorvazo.unavidaparadisfrutar.R
import com.lorvazo.unavidaparadisfrutar.auth.AuthViewModel
import com.lorvazo.unavidaparadisfrutar.auth.AuthViewModelFactory
import com.lorvazo.unavidaparadisfrutar.auth.LoginFragment
import com.lorvazo.unavidaparadisfrutar.databinding.FragmentCaravanasBinding
import com.lorvazo.unavidaparadisfrutar.model.Caravana
import java.util.Calendar

class CaravanasFragment : Fragment() {

    private lateinit var binding: FragmentCaravanasBinding
    private lateinit var adapter: CaravanasAdapter
    /**
     * Scoped to this fragment, unlike the activity-wide AuthViewModel below, which holds the login
     * state shared with the other screens.
     */
    private val caravanasViewModel: CaravanasViewModel by viewModels()
    private val authViewModel: AuthViewModel by activityViewModels {
        AuthViewModelFactory(requireContext().applicationContext)
    }

    /** Última lista recibida; el texto de búsqueda se aplica siempre sobre ella. */
    private var todasLasCaravanas: List<Caravana> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCaravanasBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter calls back with the tapped caravan, and reservar() chooses where to go.
        adapter = CaravanasAdapter { caravana -> reservar(caravana) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        caravanasViewModel.caravanas.observe(viewLifecycleOwner) { caravanas ->
            todasLasCaravanas = caravanas
            aplicarBusqueda()
        }
        // Every text change filters the last received list again, locally, without a new request.
        binding.searchInput.doAfterTextChanged { aplicarBusqueda() }

        // Fechas de disponibilidad
        binding.editFechaInicio.setOnClickListener { showDatePicker(binding.editFechaInicio) }
        binding.editFechaFin.setOnClickListener { showDatePicker(binding.editFechaFin) }
        binding.btnLimpiarFechaInicio.setOnClickListener { limpiarFecha(binding.editFechaInicio) }
        binding.btnLimpiarFechaFin.setOnClickListener { limpiarFecha(binding.editFechaFin) }
        binding.btnBuscarFechas.setOnClickListener {
            val inicio = binding.editFechaInicio.text.toString()
            val fin = binding.editFechaFin.text.toString()
            // Both dates are required, and blank text in either one stops the search with a toast.
            // The order of the two dates is not checked here.
            if (inicio.isBlank() || fin.isBlank()) {
                Toast.makeText(requireContext(), "Selecciona las dos fechas", Toast.LENGTH_SHORT).show()
            } else {
                caravanasViewModel.buscarCaravanasDisponibles(inicio, fin)
            }
        }

        // Requests the full list each time the view is created; the observer above fills the
        // adapter when it arrives.
        caravanasViewModel.loadCaravanas()
    }

    private fun aplicarBusqueda() {
        val texto = binding.searchInput.text.toString().trim()
        // Case-insensitive substring match on modeloCompleto(). An empty text matches every
        // caravan, and "hymer" keeps a caravan whose model text contains "Hymer".
        adapter.setData(todasLasCaravanas.filter { it.modeloCompleto().contains(texto, ignoreCase = true) })
    }

    // Sin sesión se pide login y la caravana queda pendiente en MainActivity
    private fun reservar(caravana: Caravana) {
        // Only an explicit true counts as signed in, so a null value also leads to the login
        // screen.
        val destino = if (authViewModel.isLoggedIn.value == true) {
            CrearReservaFragment.newInstance(caravana)
        } else {
            (requireActivity() as MainActivity).caravanaPendienteReserva = caravana
            LoginFragment()
        }
        // Added to the back stack, so Back returns to the list from either the form or the login
        // screen.
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, destino)
            .addToBackStack(null)
            .commit()
    }

    // Vacía la fecha y vuelve a mostrar todas las caravanas
    private fun limpiarFecha(campo: EditText) {
        campo.text.clear()
        // Reloads all caravans, ignoring the other date even if it is still filled, until the date
        // search runs again.
        caravanasViewModel.loadCaravanas()
    }

    private fun showDatePicker(target: EditText) {
        // The picker opens on today's date.
        val cal = Calendar.getInstance()
        // DatePickerDialog reports months from zero, hence m + 1. For example, m = 2 and d = 5 end
        // the text with "-03-05".
        DatePickerDialog(requireContext(), { _, y, m, d ->
            // Mismo formato que las reservas: yyyy-MM-dd
            target.setText(String.format("%04d-%02d-%02d", y, m + 1, d))
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }
}
