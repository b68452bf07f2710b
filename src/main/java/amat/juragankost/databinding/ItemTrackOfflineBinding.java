/*
 * Wraps the eight child views of the item_track_offline layout behind final fields, rooted at a
 * LinearLayout. Both inflate overloads build the layout and end in bind. bind finds each child by
 * id in a fixed order and then constructs the object. An instance never holds a null view. A
 * missing child makes bind throw NullPointerException naming that child's resource, and a root of
 * another type fails at the cast.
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

public final class ItemTrackOfflineBinding implements ViewBinding {
  /**
   * The layout root; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found by id below the root, separate from the root LinearLayout itself.
   */
  @NonNull
  public final LinearLayout linearLayoutLastActive;

  @NonNull
  public final TextView textUserType;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewLastActive;

  @NonNull
  public final TextView textViewLastExtend;

  @NonNull
  public final TextView textViewLimit;

  @NonNull
  public final TextView textViewNameKost;

  @NonNull
  public final TextView textViewNewLimit;

  /**
   * Private, so only bind can create instances, and only with views it has already checked for
   * null.
   */
  private ItemTrackOfflineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutLastActive, @NonNull TextView textUserType,
      @NonNull TextView textViewEmail, @NonNull TextView textViewLastActive,
      @NonNull TextView textViewLastExtend, @NonNull TextView textViewLimit,
      @NonNull TextView textViewNameKost, @NonNull TextView textViewNewLimit) {
    this.rootView = rootView;
    this.linearLayoutLastActive = linearLayoutLastActive;
    this.textUserType = textUserType;
    this.textViewEmail = textViewEmail;
    this.textViewLastActive = textViewLastActive;
    this.textViewLastExtend = textViewLastExtend;
    this.textViewLimit = textViewLimit;
    this.textViewNameKost = textViewNameKost;
    this.textViewNewLimit = textViewNewLimit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Supplies no parent, so the root comes back detached and without container-resolved layout
   * parameters.
   */
  @NonNull
  public static ItemTrackOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added afterwards if requested, so
   * the value passed to bind is the layout root rather than the parent; attachToParent true with a
   * null parent fails at addView.
   */
  @NonNull
  public static ItemTrackOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_track_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, and all eight ids must exist somewhere beneath it.
   */
  @NonNull
  public static ItemTrackOfflineBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // The lookups run in a fixed order, so when several children are missing, the error names
      // the earliest one; if both textViewEmail and textViewLimit are absent, the message reports
      // textViewEmail.
      id = R.id.linearLayoutLastActive;
      LinearLayout linearLayoutLastActive = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLastActive == null) {
        break missingId;
      }

      id = R.id.textUserType;
      TextView textUserType = ViewBindings.findChildViewById(rootView, id);
      if (textUserType == null) {
        break missingId;
      }

      id = R.id.textViewEmail;
      TextView textViewEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewLastActive;
      TextView textViewLastActive = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastActive == null) {
        break missingId;
      }

      id = R.id.textViewLastExtend;
      TextView textViewLastExtend = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastExtend == null) {
        break missingId;
      }

      id = R.id.textViewLimit;
      TextView textViewLimit = ViewBindings.findChildViewById(rootView, id);
      if (textViewLimit == null) {
        break missingId;
      }

      id = R.id.textViewNameKost;
      TextView textViewNameKost = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameKost == null) {
        break missingId;
      }

      id = R.id.textViewNewLimit;
      TextView textViewNewLimit = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewLimit == null) {
        break missingId;
      }

      // The cast is the last check: a root of another type throws ClassCastException here, after
      // all lookups have passed.
      return new ItemTrackOfflineBinding((LinearLayout) rootView, linearLayoutLastActive,
          textUserType, textViewEmail, textViewLastActive, textViewLastExtend, textViewLimit,
          textViewNameKost, textViewNewLimit);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
