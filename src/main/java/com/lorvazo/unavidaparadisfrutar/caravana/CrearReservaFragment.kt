/*
 * Shows a booking form for one motorhome received as a serialized argument, with its make, model,
 * daily price and image, then collects pickup and return dates, a pet choice and notes. On save it
 * checks the required fields, turns the picker's day/month/year text into year-month-day, and
 * passes a ReservaRequest to the activity-scoped view model. It then observes that view model's
 * result pair. Success reloads reservations and, after OK, swaps in ReservasFragment. Failure
 * shows the returned message.
 */
package com.lorvazo.unavidaparadisfrutar.caravana

import android.app.DatePickerDialog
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
import com.lorvazo.unavidaparadisfrutar.R
import com.lorvazo.unavidaparadisfrutar.databinding.FragmentCrearReservaBinding
import com.lorvazo.unavidaparadisfrutar.model.Caravana
import com.lorvazo.unavidaparadisfrutar.model.ReservaRequest
import java.util.Calendar

class CrearReservaFragment : Fragment() {

    private lateinit var binding: FragmentCrearReservaBinding
    private var caravana: Caravana? = null

    /**
     * Scoped to the activity, so this is the same instance other fragments of that activity
     * obtain; the factory receives the application context.
     */
    private val reservaViewModel: ReservaViewModel by activityViewModels {
        ReservaViewModelFactory(requireContext().applicationContext)
    }

    companion object {
        /**
         * Use this to create the fragment so that onCreate finds the "caravana" key. Without it
         * caravana stays null and pressing save does nothing.
         */
        fun newInstance(caravana: Caravana): CrearReservaFragment {
            val fragment = CrearReservaFragment()
            val args = Bundle()
            args.putSerializable("caravana", caravana)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null, not a crash, when the key is missing or holds another type.
        caravana = arguments?.getSerializable("caravana") as? Caravana
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCrearReservaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a caravana, the info text and image keep their layout defaults.
        caravana?.let {
            binding.txtCaravanaInfo.text =
                "Autocaravana: ${it.marca} ${it.modelo}\n" +
                        "Precio: ${it.precio_dia} \u20ac / d\u00eda\n" +
                        "Recogida y entrega: Aeropuerto de M\u00e1laga."

            Glide.with(this)
                .load(it.imagen_url)
                .into(binding.imgCaravana)
        }

        // DatePickers
        binding.fechaRecogida.setOnClickListener {
            showDatePicker(binding.fechaRecogida)
        }

        binding.fechaEntrega.setOnClickListener {
            showDatePicker(binding.fechaEntrega)
        }

        // Spinner de mascotas
        val adapterMascotas = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            listOf("-- Seleccione --", "Si", "No")
        )
        // Index 0 is a placeholder that the save check treats as no choice.
        binding.tieneMascotas.adapter = adapterMascotas


        binding.btnGuardarReserva.setOnClickListener {
            val fechaRecogida = binding.fechaRecogida.text.toString()
            val fechaEntrega = binding.fechaEntrega.text.toString()
            val mascotasSeleccion = binding.tieneMascotas.selectedItem?.toString()
            val observaciones = binding.observaciones.text.toString()

            // The placeholder is compared by its literal text, so it must match the spinner list
            // above exactly.
            if (fechaRecogida.isBlank() || fechaEntrega.isBlank() || mascotasSeleccion.isNullOrBlank() || mascotasSeleccion == "-- Seleccione --") {
                Toast.makeText(requireContext(), "Rellena los campos faltantes", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Leaves silently, with no message, when no caravana was passed in.
            val caravanaId = caravana?.id ?: return@setOnClickListener

            val reserva = ReservaRequest(
                autocaravana_id = caravanaId,
                fecha_recogida = formatDateToBackend(fechaRecogida),
                fecha_entrega = formatDateToBackend(fechaEntrega),
                tiene_mascotas = (mascotasSeleccion == "Si"),
                observaciones = observaciones
            )

            reservaViewModel.crearReserva(reserva)
        }


        reservaViewModel.reservaCreada.observe(viewLifecycleOwner) { resultado ->
            resultado ?: return@observe

            // The result is a pair of a success flag and an optional message; a null result is
            // ignored.
            val (success, mensaje) = resultado
            if (success) {
                // Reloads the reservation list before showing the confirmation.
                reservaViewModel.cargarReservas()
                // The dialog cannot be cancelled, so OK is the only way out. OK replaces this
                // fragment in fragmentContainer without adding a back-stack entry.
                AlertDialog.Builder(requireContext())
                    .setTitle("Reserva creada")
                    .setMessage("\u00a1La reserva se ha realizado correctamente!")
                    .setCancelable(false)
                    .setPositiveButton("OK") { _, _ ->
                        parentFragmentManager.beginTransaction()
                            .replace(R.id.fragmentContainer, ReservasFragment())
                            .commit()
                    }
                    .show()
            } else {
                AlertDialog.Builder(requireContext())
                    .setTitle("Error al crear reserva")
                    .setMessage(mensaje ?: "Ha ocurrido un error inesperado.")
                    .setPositiveButton("OK", null)
                    .show()
            }
        }
    }

    /**
     * Fills target with the picked date as dd/MM/yyyy. The month arrives zero-based, so day 5 with
     * month index 2 becomes "05/03/" followed by the four-digit year. The dialog opens on today.
     */
    private fun showDatePicker(target: EditText) {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(
            requireContext(),
            { _, y, m, d ->
                val fecha = String.format("%02d/%02d/%04d", d, m + 1, y)
                target.setText(fecha)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Days before the current moment cannot be picked.
        dialog.datePicker.minDate = System.currentTimeMillis()
        dialog.show()
    }


    /**
     * Reverses a three-part slash date, so "05/03/yyyy" becomes "yyyy-03-05". Text that does not
     * split into exactly three parts is returned unchanged.
     */
    private fun formatDateToBackend(fecha: String): String {
        val partes = fecha.split("/")
        return if (partes.size == 3) "${partes[2]}-${partes[1]}-${partes[0]}" else fecha
    }


    /**
     * Maps server messages to a dialog title by searching for known phrases; the first matching
     * branch wins. Messages that name a request field are replaced by a generic hint, any other
     * message is shown as is, and a null or blank message shows nothing.
     */
    private fun mostrarErroresEnDialog(msg: String?) {
        if (msg.isNullOrBlank()) return
        val (titulo, contenido) = when {
            msg.contains("5 reservas") -> "L\u00edmite de reservas alcanzado" to msg
            msg.contains("no est\u00e1 disponible") -> "Fechas no disponibles" to msg
            msg.contains("m\u00ednima es de 2 d\u00edas") -> "Reserva demasiado corta" to msg
            msg.contains("julio y agosto") -> "Duraci\u00f3n insuficiente en verano" to msg
            msg.contains("60 d\u00edas de antelaci\u00f3n") -> "Antelaci\u00f3n excesiva" to msg
            msg.contains("autocaravana_id") || msg.contains("fecha_recogida") || msg.contains("fecha_entrega") ->
                "Campos no v\u00e1lidos" to "Verifica las fechas y los datos introducidos."
            else -> "Error al crear reserva" to msg
        }

        AlertDialog.Builder(requireContext())
            .setTitle(titulo)
            .setMessage(contenido)
            .setPositiveButton("OK", null)
            .show()
    }
}
