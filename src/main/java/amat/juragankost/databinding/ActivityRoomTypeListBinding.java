/*
 * Binds the activity_room_type_list layout: two ImageViews, a RecyclerView and a title TextView
 * under a LinearLayout root, exposed as final public fields. inflate creates the view tree without
 * attaching it, optionally adds it to the parent, then passes the root to bind. bind resolves the
 * four children in a fixed order and stops at the first id that cannot be found, throwing a
 * NullPointerException that names it.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityRoomTypeListBinding implements ViewBinding {
  /**
   * LinearLayout at the top of the inflated tree, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewAdd;

  @NonNull
  public final RecyclerView listroomtype;

  @NonNull
  public final TextView title;

  private ActivityRoomTypeListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView imageViewAdd,
      @NonNull RecyclerView listroomtype, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewAdd = imageViewAdd;
    this.listroomtype = listroomtype;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's root itself, which is what bind
    // expects; attaching is handled separately below.
    View root = inflater.inflate(R.layout.activity_room_type_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomTypeListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error names the first missing view.
    int id;
    // Breaking out of this labelled block skips the return and goes straight to building the error
    // message.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewAdd;
      ImageView imageViewAdd = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAdd == null) {
        break missingId;
      }

      id = R.id.listroomtype;
      RecyclerView listroomtype = ViewBindings.findChildViewById(rootView, id);
      if (listroomtype == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityRoomTypeListBinding((LinearLayout) rootView, imageView, imageViewAdd,
          listroomtype, title);
    }
    // For example, if imageView is found but imageViewAdd is not, id holds R.id.imageViewAdd and
    // the message ends with its name, amat.juragankost:id/imageViewAdd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
