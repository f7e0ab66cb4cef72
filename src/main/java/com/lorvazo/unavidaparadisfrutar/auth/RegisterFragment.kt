/*
 * Collects sign-up data, passes it to AuthViewModel.register() and shows the outcome that
 * registerResult reports. The password and its confirmation are sent untrimmed, so spaces stay
 * part of them. All other fields are trimmed. This fragment does not compare the two passwords; it
 * forwards both. Success shows the message as a long toast, and failure puts it in the inline
 * error text.
 */
package com.lorvazo.unavidaparadisfrutar.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.lorvazo.unavidaparadisfrutar.R

class RegisterFragment : Fragment() {

    private val authViewModel: AuthViewModel by activityViewModels {
        AuthViewModelFactory(requireContext().applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = view.findViewById<EditText>(R.id.name)
        val email = view.findViewById<EditText>(R.id.email)
        val password = view.findViewById<EditText>(R.id.password)
        val password2 = view.findViewById<EditText>(R.id.password2)
        val birthday = view.findViewById<EditText>(R.id.birthday)
        val dni = view.findViewById<EditText>(R.id.dni)
        val errorMsg = view.findViewById<TextView>(R.id.registerErrorMsg)

        view.findViewById<Button>(R.id.btnRegister).setOnClickListener {
            // Clears the previous error, so it reappears only if this attempt also fails.
            errorMsg.visibility = View.GONE
            // Fecha de nacimiento y DNI son opcionales: vacíos se envían como null
            authViewModel.register(
                name.text.toString().trim(),
                email.text.toString().trim(),
                password.text.toString(),
                password2.text.toString(),
                birthday.text.toString().trim().ifEmpty { null },
                dni.text.toString().trim().ifEmpty { null }
            )
        }

        // The pair is destructured into a success flag and a message. On success the form stays on
        // screen, because nothing here navigates away.
        authViewModel.registerResult.observe(viewLifecycleOwner) { (ok, mensaje) ->
            if (ok) {
                Toast.makeText(requireContext(), mensaje, Toast.LENGTH_LONG).show()
            } else {
                // Failure text goes inline, not into a toast, so it stays visible while the user
                // corrects the form.
                errorMsg.text = mensaje
                errorMsg.visibility = View.VISIBLE
            }
        }
    }
}
