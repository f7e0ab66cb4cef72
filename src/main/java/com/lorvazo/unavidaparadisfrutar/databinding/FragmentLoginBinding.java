/*
 * Wraps the fragment_login layout: two ImageViews, two EditText fields, two TextViews, a Button
 * and a CheckBox under a LinearLayout root. inflate creates the tree and passes it to bind. bind
 * looks up each child by id in a set order, builds the binding only when all eight are present,
 * and otherwise throws a NullPointerException naming the first absent view.
 */
package com.lorvazo.unavidaparadisfrutar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvazo.unavidaparadisfrutar.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bgLogin;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final EditText password;

  @NonNull
  public final CheckBox remember;

  /**
   * Private; every argument has already been checked non-null by bind.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView bgLogin,
      @NonNull Button btnLogin, @NonNull EditText email, @NonNull TextView errorMsg,
      @NonNull TextView forgotPassword, @NonNull ImageView logo, @NonNull EditText password,
      @NonNull CheckBox remember) {
    this.rootView = rootView;
    this.bgLogin = bgLogin;
    this.btnLogin = btnLogin;
    this.email = email;
    this.errorMsg = errorMsg;
    this.forgotPassword = forgotPassword;
    this.logo = logo;
    this.password = password;
    this.remember = remember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce fitting layout params. Attaching happens in the branch
    // below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Because id is set before each search, a break after bgLogin and btnLogin are found but email
    // is not leaves id at R.id.email.
    missingId: {
      id = R.id.bgLogin;
      ImageView bgLogin = ViewBindings.findChildViewById(rootView, id);
      if (bgLogin == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.errorMsg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.remember;
      CheckBox remember = ViewBindings.findChildViewById(rootView, id);
      if (remember == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed. The root is cast to LinearLayout without a
      // check.
      return new FragmentLoginBinding((LinearLayout) rootView, bgLogin, btnLogin, email, errorMsg,
          forgotPassword, logo, password, remember);
    }
    // Builds the error text from the resource name of the last id tried. That call itself throws
    // if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
