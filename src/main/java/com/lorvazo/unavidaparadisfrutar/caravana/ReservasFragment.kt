/*
 * Lists the bookings and lets the user narrow them to a pickup-date range, with edit and delete
 * actions on each row. The activity-scoped view model supplies the bookings through an observed
 * value. Each new value is stored in todasLasReservas and filtered again by the two date fields.
 * The search button filters that same stored list without reloading it. Deleting asks for
 * confirmation, calls the view model, and reloads on success, which fires the observer again.
 */
package com.lorvazo.unavidaparadisfrutar.caravana

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvazo.unavidaparadisfrutar.MainActivity
import com.lorvazo.unavidaparadisfrutar.R
import com.lorvazo.unavidaparadisfrutar.model.Reserva
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ReservasFragment : Fragment() {
    private lateinit var adapter: ReservasAdapter
    private lateinit var recycler: RecyclerView
    private lateinit var fechaDesde: EditText
    private lateinit var fechaHasta: EditText
    private lateinit var clearDesde: ImageView
    private lateinit var clearHasta: ImageView
    private lateinit var btnBuscar: Button
    /**
     * Scoped to the host activity, so the instance and its loaded list survive when this
     * fragment's view is replaced by the edit form.
     */
    private val reservaViewModel: ReservaViewModel by activityViewModels {
        ReservaViewModelFactory(requireContext().applicationContext)
    }
    /**
     * Unfiltered copy of the latest bookings. aplicarFiltro always starts from this list, so
     * clearing a date and searching again brings hidden rows back.
     */
    private var todasLasReservas: List<Reserva> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_reservas, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recycler = view.findViewById(R.id.recyclerReservas)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        fechaDesde = view.findViewById(R.id.fechaDesde)
        fechaHasta = view.findViewById(R.id.fechaHasta)
        clearDesde = view.findViewById(R.id.clearDesde)
        clearHasta = view.findViewById(R.id.clearHasta)
        btnBuscar = view.findViewById(R.id.btnBuscar)
        // The adapter starts empty; rows appear only once the observer below delivers data.
        adapter = ReservasAdapter(emptyList(),
            onEdit = { reserva ->
                // Abrir formulario de edición
                val formFragment = ReservaFormFragment.newInstance(reserva)
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, formFragment)
                    .addToBackStack(null)
                    .commit()
            },
            onDelete = { reserva ->
                // Confirmar y eliminar reserva
                AlertDialog.Builder(requireContext())
                    .setTitle("¿Eliminar reserva?")
                    .setMessage("¿Seguro que quieres eliminar esta reserva?")
                    .setPositiveButton("Sí") { _, _ ->
                        // Taken now: the reply may arrive after the user has left this screen.
                        val contexto = requireContext().applicationContext
                        reservaViewModel.borrarReserva(reserva.id) { ok, msg ->
                            Toast.makeText(contexto, msg, Toast.LENGTH_SHORT).show()
                            // Reload only after a successful delete; the new value reaches the
                            // observer, which filters again with whatever dates are currently
                            // entered.
                            if (ok) reservaViewModel.cargarReservas()
                        }
                    }
                    .setNegativeButton("No", null)
                    .show()
            }
        )
        recycler.adapter = adapter

        // Limpiar fecha con la X
        clearDesde.setOnClickListener { fechaDesde.text.clear() }
        clearHasta.setOnClickListener { fechaHasta.text.clear() }
        fechaDesde.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Hides the clear icon whenever the field becomes empty, whether it was emptied by
                // the icon or by editing; text set by the date picker shows it.
                clearDesde.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        fechaHasta.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Same rule for the end-date field and its icon.
                clearHasta.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

        // Abrir DatePicker al hacer clic
        fechaDesde.setOnClickListener { showDatePicker(fechaDesde) }
        fechaHasta.setOnClickListener { showDatePicker(fechaHasta) }

        btnBuscar.setOnClickListener {
            aplicarFiltro()
        }

        // Bound to the view lifecycle, so the callback stops when the view is destroyed and is not
        // registered twice when the fragment returns from the back stack.
        reservaViewModel.reservas.observe(viewLifecycleOwner) { reservas ->
            todasLasReservas = reservas
            aplicarFiltro()
        }
        // Requests a fresh load each time the view is created, including on return from the edit
        // form.
        reservaViewModel.cargarReservas()

        // Navegar a MainActivity al hacer clic en el logo
        val logo = view.findViewById<View>(R.id.logo)
        logo.setOnClickListener {
            val intent = Intent(requireContext(), MainActivity::class.java)
            // CLEAR_TOP brings an existing MainActivity forward and closes the activities above
            // it; finish() also closes the host activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            requireActivity().finish()
        }
    }

    private fun showDatePicker(target: EditText) {
        val cal = Calendar.getInstance()
        // Si ya hay fecha, úsala como inicial
        if (target.text.toString().isNotBlank()) {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // On unparsable text the exception is swallowed and the picker keeps today's date;
                // a null parse result also falls back to now.
                cal.time = sdf.parse(target.text.toString()) ?: Date()
            } catch (e: Exception) {}
        }
        val picker = DatePickerDialog(requireContext(), { _, y, m, d ->
            val sel = String.format("%04d-%02d-%02d", y, m + 1, d)
            target.setText(sel)
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        picker.show()
    }

    private fun aplicarFiltro() {
        val desde = fechaDesde.text.toString().trim()
        val hasta = fechaHasta.text.toString().trim()
        val formato = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val filtradas = todasLasReservas.filter {
            val fecha = it.fecha_recogida
            // A blank bound lets every row through. Any parse failure, in the row's fecha_recogida
            // or in a bound, also counts as a pass, so rows with malformed dates are never hidden.
            // Both ends are inclusive: a row whose date equals both bounds is kept.
            val desdeOk = desde.isBlank() || try { formato.parse(fecha)!! >= formato.parse(desde)!! } catch (e: Exception) { true }
            val hastaOk = hasta.isBlank() || try { formato.parse(fecha)!! <= formato.parse(hasta)!! } catch (e: Exception) { true }
            desdeOk && hastaOk
        }
        // Only the adapter gets the filtered list; todasLasReservas stays whole.
        adapter.updateReservas(filtradas)
    }
}
