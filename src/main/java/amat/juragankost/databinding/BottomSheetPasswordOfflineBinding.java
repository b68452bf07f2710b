/*
 * Wraps an inflated bottom_sheet_password_offline layout, exposing its LinearLayout root and six
 * TextView children as final fields. The inflate overloads inflate the layout, optionally attach
 * it to a parent, and hand its root to bind. bind finds each TextView by ID in declaration order
 * and only then calls the private constructor. A missing ID stops bind with a NullPointerException
 * naming that resource, so a returned binding always holds all six views.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetPasswordOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewAdsUnlimited;

  @NonNull
  public final TextView textViewAdsUnlimitedNew;

  @NonNull
  public final TextView textViewExtend;

  @NonNull
  public final TextView textViewExtendNew;

  @NonNull
  public final TextView textViewForget;

  @NonNull
  public final TextView textViewForgetNew;

  /**
   * Private, reached only from bind. The six TextView parameters share one type, so their order
   * must match bind's argument list or views would be stored in the wrong fields without any
   * error.
   */
  private BottomSheetPasswordOfflineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewAdsUnlimited, @NonNull TextView textViewAdsUnlimitedNew,
      @NonNull TextView textViewExtend, @NonNull TextView textViewExtendNew,
      @NonNull TextView textViewForget, @NonNull TextView textViewForgetNew) {
    this.rootView = rootView;
    this.textViewAdsUnlimited = textViewAdsUnlimited;
    this.textViewAdsUnlimitedNew = textViewAdsUnlimitedNew;
    this.textViewExtend = textViewExtend;
    this.textViewExtendNew = textViewExtendNew;
    this.textViewForget = textViewForget;
    this.textViewForgetNew = textViewForgetNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPasswordOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPasswordOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned. Attaching follows by
    // hand and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_password_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPasswordOfflineBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view's ID. For
    // example, if textViewExtend is absent, the first two lookups pass and the message names
    // textViewExtend's resource.
    missingId: {
      id = R.id.textViewAdsUnlimited;
      TextView textViewAdsUnlimited = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdsUnlimited == null) {
        break missingId;
      }

      id = R.id.textViewAdsUnlimitedNew;
      TextView textViewAdsUnlimitedNew = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdsUnlimitedNew == null) {
        break missingId;
      }

      id = R.id.textViewExtend;
      TextView textViewExtend = ViewBindings.findChildViewById(rootView, id);
      if (textViewExtend == null) {
        break missingId;
      }

      id = R.id.textViewExtendNew;
      TextView textViewExtendNew = ViewBindings.findChildViewById(rootView, id);
      if (textViewExtendNew == null) {
        break missingId;
      }

      id = R.id.textViewForget;
      TextView textViewForget = ViewBindings.findChildViewById(rootView, id);
      if (textViewForget == null) {
        break missingId;
      }

      id = R.id.textViewForgetNew;
      TextView textViewForgetNew = ViewBindings.findChildViewById(rootView, id);
      if (textViewForgetNew == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all six lookups succeed, and it throws
      // ClassCastException if the layout root has another type.
      return new BottomSheetPasswordOfflineBinding((LinearLayout) rootView, textViewAdsUnlimited,
          textViewAdsUnlimitedNew, textViewExtend, textViewExtendNew, textViewForget,
          textViewForgetNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
