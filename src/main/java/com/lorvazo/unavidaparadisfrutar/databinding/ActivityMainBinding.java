/*
 * Binds the views of the activity_main layout to typed fields so callers reach each button, header
 * part and the fragment container without repeated lookups. Both inflate overloads build the view
 * tree and hand it to bind. bind looks up each required child by id in a fixed order and only then
 * calls the private constructor, so a binding exists only when every view was found. The layout
 * root is kept twice: as rootView behind getRoot and as the public root field, both the same
 * object. A missing view stops binding with a NullPointerException naming its resource.
 */
package com.lorvazo.unavidaparadisfrutar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvazo.unavidaparadisfrutar.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdmin;

  @NonNull
  public final ImageView btnContacto;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnPerfil;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final Button btnVerAutocaravanas;

  @NonNull
  public final Button btnVerGestionarReservas;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final CardView headerCard;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances only come from bind after every lookup succeeded; each argument is
   * stored as given.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdmin,
      @NonNull ImageView btnContacto, @NonNull Button btnLogin, @NonNull Button btnLogout,
      @NonNull Button btnPerfil, @NonNull Button btnRegister,
      @NonNull Button btnVerAutocaravanas, @NonNull Button btnVerGestionarReservas,
      @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout header,
      @NonNull CardView headerCard, @NonNull ImageView logo, @NonNull ConstraintLayout root,
      @NonNull ScrollView scrollView, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnAdmin = btnAdmin;
    this.btnContacto = btnContacto;
    this.btnLogin = btnLogin;
    this.btnLogout = btnLogout;
    this.btnPerfil = btnPerfil;
    this.btnRegister = btnRegister;
    this.btnVerAutocaravanas = btnVerAutocaravanas;
    this.btnVerGestionarReservas = btnVerGestionarReservas;
    this.fragmentContainer = fragmentContainer;
    this.header = header;
    this.headerCard = headerCard;
    this.logo = logo;
    this.root = root;
    this.scrollView = scrollView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the new tree gets no layout params from a parent and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the layout's top element can take layout params suited to it.
    // Attaching is always done by hand below, so bind gets the same root view either way.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true flag with a null parent fails on addView, so a parent is required whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Each step sets id before searching, so after a break id names the missing view. For example,
    // if btnAdmin and btnContacto are found but btnLogin is not, id holds R.id.btnLogin and the
    // exception names that view.
    missingId: {
      id = R.id.btnAdmin;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null if rootView is not a ViewGroup.
      Button btnAdmin = ViewBindings.findChildViewById(rootView, id);
      if (btnAdmin == null) {
        break missingId;
      }

      id = R.id.btnContacto;
      ImageView btnContacto = ViewBindings.findChildViewById(rootView, id);
      if (btnContacto == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnPerfil;
      Button btnPerfil = ViewBindings.findChildViewById(rootView, id);
      if (btnPerfil == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnVerAutocaravanas;
      Button btnVerAutocaravanas = ViewBindings.findChildViewById(rootView, id);
      if (btnVerAutocaravanas == null) {
        break missingId;
      }

      id = R.id.btnVerGestionarReservas;
      Button btnVerGestionarReservas = ViewBindings.findChildViewById(rootView, id);
      if (btnVerGestionarReservas == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerCard;
      CardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      // Since the root cannot be missing, id is not updated for it.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed.
      return new ActivityMainBinding((ConstraintLayout) rootView, btnAdmin, btnContacto, btnLogin,
          btnLogout, btnPerfil, btnRegister, btnVerAutocaravanas, btnVerGestionarReservas,
          fragmentContainer, header, headerCard, logo, root, scrollView, subtitle, title);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a fully filled binding or this exception, never a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
