/*
 * Holds typed references to the views of the fragment_caravanas layout: three EditText fields, two
 * ImageButtons, a Button, an ImageView and a RecyclerView under a LinearLayout root. inflate
 * builds the tree and passes it to bind. bind looks up each of the eight child views by id in turn
 * and throws a NullPointerException naming the first one absent, so a returned binding never holds
 * a missing view.
 */
package com.lorvazo.unavidaparadisfrutar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvazo.unavidaparadisfrutar.R;

public final class FragmentCaravanasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuscarFechas;

  @NonNull
  public final ImageButton btnLimpiarFechaFin;

  @NonNull
  public final ImageButton btnLimpiarFechaInicio;

  @NonNull
  public final EditText editFechaFin;

  @NonNull
  public final EditText editFechaInicio;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchInput;

  /**
   * Private, so a binding only comes from bind once all eight views are found.
   */
  private FragmentCaravanasBinding(@NonNull LinearLayout rootView, @NonNull Button btnBuscarFechas,
      @NonNull ImageButton btnLimpiarFechaFin, @NonNull ImageButton btnLimpiarFechaInicio,
      @NonNull EditText editFechaFin, @NonNull EditText editFechaInicio, @NonNull ImageView logo,
      @NonNull RecyclerView recyclerView, @NonNull EditText searchInput) {
    this.rootView = rootView;
    this.btnBuscarFechas = btnBuscarFechas;
    this.btnLimpiarFechaFin = btnLimpiarFechaFin;
    this.btnLimpiarFechaInicio = btnLimpiarFechaInicio;
    this.editFechaFin = editFechaFin;
    this.editFechaInicio = editFechaInicio;
    this.logo = logo;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaravanasBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaravanasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the root take the parent's layout params.
    // Attaching is left to the branch below.
    View root = inflater.inflate(R.layout.fragment_caravanas, parent, false);
    // If attachToParent is true, parent must not be null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaravanasBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // id is set before each lookup. If both ImageButtons are found but editFechaFin is not, id
    // still holds R.id.editFechaFin when the break runs, so the message names that view.
    missingId: {
      id = R.id.btnBuscarFechas;
      Button btnBuscarFechas = ViewBindings.findChildViewById(rootView, id);
      if (btnBuscarFechas == null) {
        break missingId;
      }

      id = R.id.btnLimpiarFechaFin;
      ImageButton btnLimpiarFechaFin = ViewBindings.findChildViewById(rootView, id);
      if (btnLimpiarFechaFin == null) {
        break missingId;
      }

      id = R.id.btnLimpiarFechaInicio;
      ImageButton btnLimpiarFechaInicio = ViewBindings.findChildViewById(rootView, id);
      if (btnLimpiarFechaInicio == null) {
        break missingId;
      }

      id = R.id.editFechaFin;
      EditText editFechaFin = ViewBindings.findChildViewById(rootView, id);
      if (editFechaFin == null) {
        break missingId;
      }

      id = R.id.editFechaInicio;
      EditText editFechaInicio = ViewBindings.findChildViewById(rootView, id);
      if (editFechaInicio == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout without a check, so a root of another type throws
      // ClassCastException here, after all lookups.
      return new FragmentCaravanasBinding((LinearLayout) rootView, btnBuscarFechas,
          btnLimpiarFechaFin, btnLimpiarFechaInicio, editFechaFin, editFechaInicio, logo,
          recyclerView, searchInput);
    }
    // Converts the last attempted id into its full resource name. An id unknown to these resources
    // makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
