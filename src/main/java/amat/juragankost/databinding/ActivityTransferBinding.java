/*
 * Holds typed references to the views of the activity_transfer layout, rooted at a
 * ConstraintLayout. The inflate overloads produce the root view and delegate to bind. bind finds
 * eleven required children by ID in a fixed order and builds the binding only when every one is
 * present. If any lookup fails, it throws with the first missing ID's name, so callers never see a
 * partially filled binding. The root and the child fields never change after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityTransferBinding implements ViewBinding {
  /**
   * Private root, typed as ConstraintLayout because bind casts the root view to it; reachable
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Material FloatingActionButton, so the Material components library must be on the classpath for
   * the layout and this type to resolve.
   */
  @NonNull
  public final FloatingActionButton floatingTransfer;

  @NonNull
  public final ImageView imageViewBack;

  /**
   * A ConstraintLayout of its own nested inside the root, distinct from rootView even though both
   * have the same type.
   */
  @NonNull
  public final ConstraintLayout layoutDate;

  @NonNull
  public final LinearLayout linearLayoutDate;

  @NonNull
  public final TextView message;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewEndDate;

  @NonNull
  public final TextView textViewStartDate;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Typed only as View, so any widget class under this ID in the layout satisfies the lookup.
   */
  @NonNull
  public final View view7;

  /**
   * Private so every instance comes through bind; the arguments arrive already checked for null
   * and are stored as given.
   */
  private ActivityTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton floatingTransfer, @NonNull ImageView imageViewBack,
      @NonNull ConstraintLayout layoutDate, @NonNull LinearLayout linearLayoutDate,
      @NonNull TextView message, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewEndDate,
      @NonNull TextView textViewStartDate, @NonNull TextView textViewTitle, @NonNull View view7) {
    this.rootView = rootView;
    this.floatingTransfer = floatingTransfer;
    this.imageViewBack = imageViewBack;
    this.layoutDate = layoutDate;
    this.linearLayoutDate = linearLayoutDate;
    this.message = message;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewEndDate = textViewEndDate;
    this.textViewStartDate = textViewStartDate;
    this.textViewTitle = textViewTitle;
    this.view7 = view7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root, not the parent, which
    // bind needs in order to cast it.
    View root = inflater.inflate(R.layout.activity_transfer, parent, false);
    // When true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved, so the exception below can report the first view that could
    // not be found.
    int id;
    // Breaking from this labeled block skips all later lookups and the constructor and jumps
    // straight to the error path.
    missingId: {
      id = R.id.floatingTransfer;
      FloatingActionButton floatingTransfer = ViewBindings.findChildViewById(rootView, id);
      if (floatingTransfer == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.layoutDate;
      ConstraintLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutDate == null) {
        break missingId;
      }

      id = R.id.linearLayoutDate;
      LinearLayout linearLayoutDate = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDate == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The RecyclerView is only located here; no adapter or layout manager is set up by the
      // binding.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textViewEndDate;
      TextView textViewEndDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewEndDate == null) {
        break missingId;
      }

      id = R.id.textViewStartDate;
      TextView textViewStartDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewStartDate == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      // Only reached when all eleven lookups succeeded; a root that is not a ConstraintLayout
      // fails the cast with ClassCastException.
      return new ActivityTransferBinding((ConstraintLayout) rootView, floatingTransfer,
          imageViewBack, layoutDate, linearLayoutDate, message, recyclerView, swipeRefreshLayout,
          textViewEndDate, textViewStartDate, textViewTitle, view7);
    }
    // Converts the stored ID to a full resource name, for example amat.juragankost:id/view7, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
