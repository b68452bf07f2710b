/*
 * Binds the four views of the item_unit_simple layout, a ConstraintLayout row with the same
 * structure as item_tenant_simple but with unit name and unit type text. Both inflate overloads
 * inflate the layout and pass its root to bind. bind resolves the children by id and then
 * constructs the object. The first missing child, or a root of another type, makes bind throw.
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

public final class ItemUnitSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same R.id.imageView9 constant as ItemTenantSimpleBinding; the lookup in bind only
   * searches below this row's root.
   */
  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final View line;

  @NonNull
  public final TextView textViewUnitName;

  @NonNull
  public final TextView textViewUnitTypeName;

  private ItemUnitSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView9, @NonNull View line, @NonNull TextView textViewUnitName,
      @NonNull TextView textViewUnitTypeName) {
    this.rootView = rootView;
    this.imageView9 = imageView9;
    this.line = line;
    this.textViewUnitName = textViewUnitName;
    this.textViewUnitTypeName = textViewUnitTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root manually, so bind receives the layout root;
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ItemUnitSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_unit_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static ItemUnitSimpleBinding bind(@NonNull View rootView) {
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

      id = R.id.textViewUnitName;
      TextView textViewUnitName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitName == null) {
        break missingId;
      }

      id = R.id.textViewUnitTypeName;
      TextView textViewUnitTypeName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnitTypeName == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so every stored view is non-null.
      return new ItemUnitSimpleBinding((ConstraintLayout) rootView, imageView9, line,
          textViewUnitName, textViewUnitTypeName);
    }
    // id still holds the failed lookup's id, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
