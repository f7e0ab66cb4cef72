package com.lorvazo.unavidaparadisfrutar.caravana

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.lorvazo.unavidaparadisfrutar.MainActivity
import com.lorvazo.unavidaparadisfrutar.databinding.FragmentReservaFormBinding
import com.lorvazo.unavidaparadisfrutar.model.Caravana
import com.lorvazo.unavidaparadisfrutar.model.Reserva
import com.lorvazo.unavidaparadisfrutar.model.ReservaRequest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ReservaFormFragment : Fragment() {

    /**
     * Set in onCreateView and read by onViewCreated and every listener and observer set up there,
     * so any access before onCreateView throws for an uninitialised lateinit.
     */
    private lateinit var binding: FragmentReservaFormBinding
    private var caravana: Caravana? = null
    /**
     * Non-null only when the form edits an existing booking; it supplies the prefilled values and
     * the id passed to editarReserva.
     */
    private var reserva: Reserva? = null
    /**
     * Fixed once in onCreate and chosen again on each save, so it decides between editing and
     * creating as well as the dialog titles and texts.
     */
    private var esEdicion: Boolean = false

    /**
     * Scoped to the activity, so reservaCreada outlives this fragment. The ViewModel posts null
     * after each result, so the next form that observes it does not show the old one again.
     */
    private val reservaViewModel: ReservaViewModel by activityViewModels {
        ReservaViewModelFactory(requireContext().applicationContext)
    }

    companion object {
        /**
         * A null value leaves its key out of the Bundle, so the safe casts in onCreate read it
         * back as null rather than failing.
         */
        fun newInstance(reserva: Reserva? = null, caravana: Caravana? = null): ReservaFormFragment {
            val fragment = ReservaFormFragment()
            val args = Bundle()
            if (reserva != null) args.putSerializable("reserva", reserva)
            if (caravana != null) args.putSerializable("caravana", caravana)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reserva = arguments?.getSerializable("reserva") as? Reserva
        caravana = arguments?.getSerializable("caravana") as? Caravana
        // Edit mode depends only on a booking being passed, even when a caravana is passed
        // alongside it.
        esEdicion = reserva != null
        // Without a passed caravana, the one embedded in the booking is used, so the image and
        // info header still appear when editing.
        if (caravana == null && reserva != null) {
            caravana = reserva?.autocaravana
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentReservaFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // === Mostrar datos caravana si ya existe ===
        caravana?.let {
            // Only the caravana's image and info text depend on it; with no caravana both keep
            // their layout defaults.
            Glide.with(this).load(it.imagen_url).into(binding.imgCaravana)
            binding.txtCaravanaInfo.visibility = View.VISIBLE
            binding.txtCaravanaInfo.text =
                "Autocaravana: ${it.marca} ${it.modelo} (${it.precio_dia} €/día)"
        }

        // === Configurar Spinner ===
        val mascotasAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            listOf("-- Seleccione --", "Si", "No")
        )
        // Position 0 is a placeholder that the save check rejects, 1 is "Si" and 2 is "No";
        // setSelection below relies on this order.
        binding.tieneMascotas.adapter = mascotasAdapter

        // === Si es edición, precargar datos reserva ===
        reserva?.let {
            // The stored dates in yyyy-MM-dd form are shown as dd/MM/yyyy, the same form the date
            // picker writes and the save parser expects.
            binding.fechaRecogida.setText(formatDateToUser(it.fecha_recogida))
            binding.fechaEntrega.setText(formatDateToUser(it.fecha_entrega))
            binding.observaciones.setText(it.observaciones ?: "")
            // Any tiene_mascotas value other than 1, null included, selects "No".
            binding.tieneMascotas.setSelection(if (it.tiene_mascotas == 1) 1 else 2)
            binding.btnGuardarReserva.text = "Editar reserva"
        }

        // === Selector de fechas ===
        binding.fechaRecogida.setOnClickListener { showDatePicker(binding.fechaRecogida) }
        binding.fechaEntrega.setOnClickListener { showDatePicker(binding.fechaEntrega) }

        // === Guardar o Editar reserva ===
        binding.btnGuardarReserva.setOnClickListener {
            // selectedItem is the visible label, so the later checks compare against the literal
            // strings in the adapter list.
            val mascotas = binding.tieneMascotas.selectedItem?.toString()
            val recogida = binding.fechaRecogida.text.toString().trim()
            val entrega = binding.fechaEntrega.text.toString().trim()
            val obs = binding.observaciones.text.toString().trim()

            // Saving needs both dates and a real pet choice; if any is missing, the request is not
            // sent and a toast asks for the missing fields.
            if (recogida.isNotEmpty() && entrega.isNotEmpty() && !mascotas.isNullOrBlank() && mascotas != "-- Seleccione --") {
                // The pattern and field order match what showDatePicker writes, so picked dates
                // parse; text that does not fit throws and takes the catch branch.
                val formatoEntrada = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                try {
                    val fechaRecogida = formatoEntrada.parse(recogida)
                    val fechaEntrega = formatoEntrada.parse(entrega)
                    // before() is strict, so return and pickup on the same day pass this check.
                    if (fechaRecogida != null && fechaEntrega != null && fechaEntrega.before(fechaRecogida)) {
                        Toast.makeText(
                            requireContext(),
                            "La fecha de entrega no puede ser anterior a la de recogida",
                            Toast.LENGTH_SHORT
                        ).show()
                        // The labelled return leaves only the click lambda, so the form stays open
                        // and nothing is sent.
                        return@setOnClickListener
                    }
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), "Fechas no válidas", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // The id comes from the caravana if present, otherwise from the booking's
                // autocaravana_id, otherwise 0.
                val idCaravana = caravana?.id ?: reserva?.autocaravana_id ?: 0
                // The arguments are positional: caravana id, both dates turned back into
                // yyyy-MM-dd, true only for "Si", and the trimmed notes, which may be empty.
                val reservaRequest = ReservaRequest(
                    idCaravana,
                    formatDateToBackend(recogida),
                    formatDateToBackend(entrega),
                    (mascotas == "Si"),
                    obs
                )

                // The reserva null check lets edit mode send the existing booking's id together
                // with the new values.
                if (esEdicion && reserva != null) {
                    reservaViewModel.editarReserva(reserva!!.id, reservaRequest)
                } else {
                    reservaViewModel.crearReserva(reservaRequest)
                }
            } else {
                Toast.makeText(requireContext(), "Rellena los campos faltantes", Toast.LENGTH_SHORT).show()
            }
        }

        // === Observar resultado crear/editar ===
        reservaViewModel.reservaCreada.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                // Each result splits into a success flag and an optional message; with no message
                // the error dialog builds a default text that depends on edit mode.
                val (success, msg) = result
                if (success) {
                    // Since the dialog cannot be cancelled, only OK closes it; OK clears the
                    // LiveData before popping, so a form opened later does not show this result
                    // again.
                    AlertDialog.Builder(requireContext())
                        .setTitle(if (esEdicion) "Reserva editada" else "Reserva creada")
                        .setMessage(if (esEdicion) "¡Los cambios se han guardado correctamente!" else "¡La reserva se ha realizado correctamente!")
                        .setCancelable(false)
                        .setPositiveButton("OK") { _, _ ->
                            reservaViewModel.reservaCreada.value = null
                            parentFragmentManager.popBackStack()
                        }
                        .show()
                } else {
                    AlertDialog.Builder(requireContext())
                        .setTitle(if (esEdicion) "Error al editar reserva" else "Error al crear reserva")
                        .setMessage(msg ?: "No se ha podido ${if (esEdicion) "editar" else "crear"} la reserva. Inténtalo de nuevo.")
                        .setPositiveButton("OK") { _, _ -> reservaViewModel.reservaCreada.value = null }
                        .show()
                }
            }
        }

        // The logo button returns to MainActivity in a cleared task and finishes the current
        // activity.
        binding.logo.setOnClickListener {
            val intent = Intent(requireContext(), MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
            requireActivity().finish()
        }
    }

    /**
     * The picker opens on today; month is zero-based, hence month + 1, so day 5 of month 0 becomes
     * "05/01/" followed by the four-digit year.
     */
    private fun showDatePicker(targetEditText: EditText) {
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                val dateString = String.format("%02d/%02d/%04d", dayOfMonth, month + 1, year)
                targetEditText.setText(dateString)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Days before the current moment cannot be picked, but dates typed in or loaded from an
        // existing booking are not limited this way.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    /**
     * Any string that does not split into exactly three parts on "-" is returned as it is.
     */
    private fun formatDateToUser(fecha: String): String {
        val partes = fecha.split("-")
        return if (partes.size == 3) "${partes[2]}/${partes[1]}/${partes[0]}" else fecha
    }

    /**
     * This is the reverse of formatDateToUser: dd/MM/yyyy becomes yyyy-MM-dd, and strings without
     * exactly three parts pass through as they are.
     */
    private fun formatDateToBackend(fecha: String): String {
        val partes = fecha.split("/")
        return if (partes.size == 3) "${partes[2]}-${partes[1]}-${partes[0]}" else fecha
    }

    /**
     * Muestra un AlertDialog con el error apropiado según el contenido del mensaje.
     */
    private fun mostrarErroresEnDialog(msg: String?) {
        // A blank or null message shows no dialog at all.
        if (msg.isNullOrBlank()) return

        // The branches are tested in order and the first substring match wins, so a message with
        // both "5 reservas" and "no está disponible" gets the limit title. Only the field-name
        // branch swaps the server text for a generic hint.
        val (titulo, mensaje) = when {
            // Error al editar una reserva pasada
            msg.contains("No puedes editar reservas pasadas") ->
                "Reserva pasada" to msg

            // Límite de 5 reservas
            msg.contains("5 reservas") ->
                "Límite de reservas alcanzado" to msg

            // La caravana no está disponible en esas fechas
            msg.contains("no está disponible") ->
                "Fechas no disponibles" to msg

            // Reserva demasiado corta
            msg.contains("mínima es de 2 días") ->
                "Reserva demasiado corta" to msg

            // Duración insuficiente en julio/agosto
            msg.contains("julio y agosto") ->
                "Duración insuficiente en verano" to msg

            // Antelación excesiva
            msg.contains("60 días de antelación") ->
                "Antelación excesiva" to msg

            // Errores generales de campos inválidos
            msg.contains("autocaravana_id") ||
                    msg.contains("fecha_recogida") ||
                    msg.contains("fecha_entrega") ->
                "Campos no válidos" to "Verifica las fechas y los datos introducidos."

            // Cualquier otro error
            else -> "Error" to msg
        }

        // As with the observer's error dialog, OK clears reservaCreada so the same result is not
        // shown again.
        AlertDialog.Builder(requireContext())
            .setTitle(titulo)
            .setMessage(mensaje)
            .setPositiveButton("OK") { _, _ -> reservaViewModel.reservaCreada.value = null }
            .show()
    }
}
