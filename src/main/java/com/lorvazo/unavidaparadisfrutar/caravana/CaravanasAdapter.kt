/*
 * Shows a list of Caravana items in a RecyclerView, each row with brand and model, a daily price,
 * an image loaded by Glide and a reserve button. Callers push a whole list through setData, which
 * replaces the backing list and redraws every row. onBindViewHolder then reads that list by
 * position, and a tap on the button hands that row's Caravana to the onReservar callback.
 */
package com.lorvazo.unavidaparadisfrutar.caravana

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorvazo.unavidaparadisfrutar.R
import com.lorvazo.unavidaparadisfrutar.databinding.ItemCaravanaBinding
import com.lorvazo.unavidaparadisfrutar.model.Caravana

class CaravanasAdapter(
    private val onReservar: (Caravana) -> Unit
) : RecyclerView.Adapter<CaravanasAdapter.CaravanaViewHolder>() {

    /**
     * The adapter's own list, so later changes to the list a caller passed in do not show up until
     * setData is called again.
     */
    private val data = mutableListOf<Caravana>()

    fun setData(list: List<Caravana>) {
        data.clear()
        data.addAll(list)
        // Redraws every row without item animations, because the old and new lists are not
        // compared.
        notifyDataSetChanged()
    }

    inner class CaravanaViewHolder(val binding: ItemCaravanaBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are recycled, so each call overwrites the text, the image request and the click
         * listener left by the previous item.
         */
        fun bind(caravana: Caravana) {

            // Nombre (marca + modelo)
            binding.nombre.text = "${caravana.marca} ${caravana.modelo}"

            // Precio
            binding.precio.text = "Desde ${caravana.precio_dia} \u20ac / D\u00eda"

            // Imagen con Glide
            Glide.with(binding.imgCaravana.context)
                .load(caravana.imagen_url)
                .placeholder(R.drawable.inicio)
                .into(binding.imgCaravana)

            // Botón reservar
            binding.btnReservar.setOnClickListener {
                onReservar(caravana)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CaravanaViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        val binding = ItemCaravanaBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CaravanaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CaravanaViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size
}
