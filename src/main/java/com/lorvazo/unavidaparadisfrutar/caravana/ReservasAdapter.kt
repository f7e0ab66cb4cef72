/*
 * Shows reservations in a RecyclerView. Each row is inflated from item_reserva and filled from one
 * Reserva and its autocaravana. The row's two buttons pass that Reserva to the onEdit or onDelete
 * callbacks the caller supplies. The whole list is replaced at once through updateReservas.
 */
package com.lorvazo.unavidaparadisfrutar.caravana

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorvazo.unavidaparadisfrutar.R
import com.lorvazo.unavidaparadisfrutar.model.Reserva

class ReservasAdapter(
    private var reservas: List<Reserva>,
    private val onEdit: (Reserva) -> Unit,
    private val onDelete: (Reserva) -> Unit
) : RecyclerView.Adapter<ReservasAdapter.ReservaViewHolder>() {

    inner class ReservaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgCaravana: ImageView = view.findViewById(R.id.imgCaravana)
        val txtModelo: TextView = view.findViewById(R.id.txtModelo)
        val txtFechas: TextView = view.findViewById(R.id.txtFechas)
        val txtMascotas: TextView = view.findViewById(R.id.txtMascotas)
        val txtObservaciones: TextView = view.findViewById(R.id.txtObservaciones)
        val txtEstado: TextView = view.findViewById(R.id.txtEstado)
        val btnEditar: Button = view.findViewById(R.id.btnEditar)
        val btnEliminar: Button = view.findViewById(R.id.btnEliminar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservaViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reserva, parent, false)
        return ReservaViewHolder(view)
    }

    override fun getItemCount(): Int = reservas.size

    override fun onBindViewHolder(holder: ReservaViewHolder, position: Int) {
        val reserva = reservas[position]
        val caravana = reserva.autocaravana

        Glide.with(holder.imgCaravana.context)
            .load(caravana.imagen_url)
            .into(holder.imgCaravana)

        holder.txtModelo.text = caravana.modeloCompleto()

        holder.txtFechas.text = "Recogida: ${reserva.fecha_recogida}\nEntrega: ${reserva.fecha_entrega}"

        // Only exactly 1 shows "Sí"; 0 or any other number shows "No".
        holder.txtMascotas.text = "Mascotas: ${if (reserva.tiene_mascotas == 1) "Sí" else "No"}"

        // A null observaciones prints "-".
        holder.txtObservaciones.text = "Observaciones: ${reserva.observaciones ?: "-"}"
        holder.txtEstado.text = "Confirmada"


        // Listeners are set again on every bind and replace the previous ones, so a recycled row
        // reports the Reserva it now shows.
        holder.btnEditar.setOnClickListener { onEdit(reserva) }
        holder.btnEliminar.setOnClickListener { onDelete(reserva) }

    }

    /**
     * Without notifyDataSetChanged the RecyclerView would keep showing rows from the old list even
     * though getItemCount now reflects the new one.
     */
    fun updateReservas(nuevasReservas: List<Reserva>) {
        this.reservas = nuevasReservas
        notifyDataSetChanged()
    }
}
