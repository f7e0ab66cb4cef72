/*
 * Shows the signed-in user's profile and lets the user edit and save it through the activity-wide
 * AuthViewModel. The user LiveData fills the four fields and the edit button unlocks them. Save
 * sends the current values to updateProfile(). updateProfileResult shows its message as a toast
 * and locks the fields again only when it reports success. modoEdicion() switches field enablement
 * and which of the two buttons is visible, in one step.
 */
package com.lorvazo.unavidaparadisfrutar.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.lorvazo.unavidaparadisfrutar.R

class PerfilFragment : Fragment() {

    private val authViewModel: AuthViewModel by activityViewModels {
        AuthViewModelFactory(requireContext().applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_perfil, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = view.findViewById<EditText>(R.id.name)
        val email = view.findViewById<EditText>(R.id.email)
        val birthday = view.findViewById<EditText>(R.id.birthday)
        val dni = view.findViewById<EditText>(R.id.dni)
        // Grouped so that modoEdicion() enables or disables all four fields together.
        val campos = listOf(name, email, birthday, dni)
        val btnEdit = view.findViewById<Button>(R.id.btnEditProfile)
        val btnSave = view.findViewById<Button>(R.id.btnSaveProfile)

        // Los campos solo se pueden cambiar en modo edición
        fun modoEdicion(editando: Boolean) {
            campos.forEach { it.isEnabled = editando }
            btnEdit.visibility = if (editando) View.GONE else View.VISIBLE
            btnSave.visibility = if (editando) View.VISIBLE else View.GONE
        }

        // A null user blanks every field rather than leaving the previous values in place.
        authViewModel.user.observe(viewLifecycleOwner) { user ->
            name.setText(user?.name ?: "")
            email.setText(user?.email ?: "")
            birthday.setText(user?.birthday ?: "")
            dni.setText(user?.dni ?: "")
        }

        btnEdit.setOnClickListener { modoEdicion(true) }
        // Name and email are sent even when empty. Only a blank birthday or DNI becomes null, so a
        // DNI of only spaces is sent as null.
        btnSave.setOnClickListener {
            authViewModel.updateProfile(
                name.text.toString().trim(),
                email.text.toString().trim(),
                birthday.text.toString().trim().ifEmpty { null },
                dni.text.toString().trim().ifEmpty { null }
            )
        }

        // The result is destructured into a success flag and a message. On failure the fields stay
        // editable, so the user can correct them and save again.
        authViewModel.updateProfileResult.observe(viewLifecycleOwner) { (ok, mensaje) ->
            Toast.makeText(requireContext(), mensaje, Toast.LENGTH_SHORT).show()
            if (ok) modoEdicion(false)
        }
    }
}
