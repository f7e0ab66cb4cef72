/*
 * Gives typed, non-null access to the views of the fragment_reserva_form layout, whose root must
 * be a LinearLayout. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up eight child views by id in a fixed order and calls the private constructor only when
 * each lookup succeeded. Callers read the public fields and take getRoot as the view to show.
 */
package com.lorvazo.unavidaparadisfrutar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvazo.unavidaparadisfrutar.R;

/**
 * One typed reference per required view of fragment_reserva_form. bind() either fills all of them
 * or throws.
 */
public final class FragmentReservaFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view whose id has the same name; all are final and set only by the
   * constructor, which only bind calls.
   */
  @NonNull
  public final Button btnGuardarReserva;

  @NonNull
  public final EditText fechaEntrega;

  @NonNull
  public final EditText fechaRecogida;

  @NonNull
  public final ImageView imgCaravana;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final EditText observaciones;

  @NonNull
  public final Spinner tieneMascotas;

  @NonNull
  public final TextView txtCaravanaInfo;

  private FragmentReservaFormBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGuardarReserva, @NonNull EditText fechaEntrega,
      @NonNull EditText fechaRecogida, @NonNull ImageView imgCaravana, @NonNull ImageView logo,
      @NonNull EditText observaciones, @NonNull Spinner tieneMascotas,
      @NonNull TextView txtCaravanaInfo) {
    this.rootView = rootView;
    this.btnGuardarReserva = btnGuardarReserva;
    this.fechaEntrega = fechaEntrega;
    this.fechaRecogida = fechaRecogida;
    this.imgCaravana = imgCaravana;
    this.logo = logo;
    this.observaciones = observaciones;
    this.tieneMascotas = tieneMascotas;
    this.txtCaravanaInfo = txtCaravanaInfo;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, the type that bind casts the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReservaFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReservaFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a given parent only supplies layout params, and the attaching
    // is done by hand below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_reserva_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a layout that lacks a view is already attached when bind throws.
    return bind(root);
  }

  @NonNull
  public static FragmentReservaFormBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The checks run in this order, so the reported id is the first absent one: with both logo
      // and tieneMascotas gone, the message names logo.
      id = R.id.btnGuardarReserva;
      // findChildViewById searches the children of rootView, not rootView itself, so an id on the
      // root never matches.
      Button btnGuardarReserva = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarReserva == null) {
        break missingId;
      }

      id = R.id.fechaEntrega;
      EditText fechaEntrega = ViewBindings.findChildViewById(rootView, id);
      if (fechaEntrega == null) {
        break missingId;
      }

      id = R.id.fechaRecogida;
      EditText fechaRecogida = ViewBindings.findChildViewById(rootView, id);
      if (fechaRecogida == null) {
        break missingId;
      }

      id = R.id.imgCaravana;
      ImageView imgCaravana = ViewBindings.findChildViewById(rootView, id);
      if (imgCaravana == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.observaciones;
      EditText observaciones = ViewBindings.findChildViewById(rootView, id);
      if (observaciones == null) {
        break missingId;
      }

      id = R.id.tieneMascotas;
      Spinner tieneMascotas = ViewBindings.findChildViewById(rootView, id);
      if (tieneMascotas == null) {
        break missingId;
      }

      id = R.id.txtCaravanaInfo;
      TextView txtCaravanaInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtCaravanaInfo == null) {
        break missingId;
      }

      // Reached only once all eight views were found; the cast still throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentReservaFormBinding((LinearLayout) rootView, btnGuardarReserva,
          fechaEntrega, fechaRecogida, imgCaravana, logo, observaciones, tieneMascotas,
          txtCaravanaInfo);
    }
    // getResourceName gives the package:type/entry form, such as
    // com.lorvazo.unavidaparadisfrutar:id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
