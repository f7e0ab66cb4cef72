/*
 * Holds the root LinearLayout of the item_caravana row and its reserve button, image, name text
 * and price text. Both inflate() overloads end in bind(), so every path runs the same lookup and
 * raises the same missing-view error. The one-argument form inflates with no parent at all.
 */
package com.lorvazo.unavidaparadisfrutar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvazo.unavidaparadisfrutar.R;

/**
 * One typed reference per required view of item_caravana. bind() either fills all of them or
 * throws.
 */
public final class ItemCaravanaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReservar;

  @NonNull
  public final ImageView imgCaravana;

  @NonNull
  public final TextView nombre;

  @NonNull
  public final TextView precio;

  /**
   * Private, so instances come only from bind(), which has already checked every argument for
   * null.
   */
  private ItemCaravanaBinding(@NonNull LinearLayout rootView, @NonNull Button btnReservar,
      @NonNull ImageView imgCaravana, @NonNull TextView nombre, @NonNull TextView precio) {
    this.rootView = rootView;
    this.btnReservar = btnReservar;
    this.imgCaravana = imgCaravana;
    this.nombre = nombre;
    this.precio = precio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCaravanaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root's layout attributes get no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the view to parent only when attachToParent is true.
   */
  @NonNull
  public static ItemCaravanaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build matching LayoutParams
    // without adding the view.
    View root = inflater.inflate(R.layout.item_caravana, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first view not found, in the order below. The root must be a LinearLayout.
   */
  @NonNull
  public static ItemCaravanaBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it names the view that was not found.
    int id;
    // A break leaves this labelled block on the first null lookup and skips the return, reaching
    // the error code below it.
    missingId: {
      id = R.id.btnReservar;
      Button btnReservar = ViewBindings.findChildViewById(rootView, id);
      if (btnReservar == null) {
        break missingId;
      }

      id = R.id.imgCaravana;
      ImageView imgCaravana = ViewBindings.findChildViewById(rootView, id);
      if (imgCaravana == null) {
        break missingId;
      }

      id = R.id.nombre;
      TextView nombre = ViewBindings.findChildViewById(rootView, id);
      if (nombre == null) {
        break missingId;
      }

      id = R.id.precio;
      TextView precio = ViewBindings.findChildViewById(rootView, id);
      if (precio == null) {
        break missingId;
      }

      // A root of another type fails here with ClassCastException, not with the missing-view
      // message.
      return new ItemCaravanaBinding((LinearLayout) rootView, btnReservar, imgCaravana, nombre,
          precio);
    }
    // getResourceName turns the numeric id into its "package:id/name" form, so a missing price
    // text is reported by the name precio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
