/*
 * Gives typed access to the four views of the item_tenant_simple layout, a shorter tenant row than
 * the one bound by ItemTenantBinding. Either inflate overload builds the tree and passes its root
 * to bind. bind resolves each child by id, then calls the private constructor. A missing child or
 * a root that is not a ConstraintLayout stops construction with an exception.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTenantSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView9;

  /**
   * Held as a plain View, so callers get only the base View API for it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView textViewTenantName;

  @NonNull
  public final TextView textViewTenantNumberPhone;

  private ItemTenantSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView9, @NonNull View line, @NonNull TextView textViewTenantName,
      @NonNull TextView textViewTenantNumberPhone) {
    this.rootView = rootView;
    this.imageView9 = imageView9;
    this.line = line;
    this.textViewTenantName = textViewTenantName;
    this.textViewTenantNumberPhone = textViewTenantNumberPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTenantSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root manually, so bind always receives the
   * layout root; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ItemTenantSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tenant_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static ItemTenantSimpleBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // R.id.textViewTenantName is the same constant that ItemTenantBinding uses; the lookup only
      // searches below rootView, so a same-id view in another row is never matched.
      id = R.id.textViewTenantName;
      TextView textViewTenantName = ViewBindings.findChildViewById(rootView, id);
      if (textViewTenantName == null) {
        break missingId;
      }

      id = R.id.textViewTenantNumberPhone;
      TextView textViewTenantNumberPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewTenantNumberPhone == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so every field of the new instance is
      // non-null.
      return new ItemTenantSimpleBinding((ConstraintLayout) rootView, imageView9, line,
          textViewTenantName, textViewTenantNumberPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
