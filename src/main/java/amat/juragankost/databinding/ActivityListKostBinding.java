/*
 * Binds R.layout.activity_list_kost to typed fields that cover a profile area, two RecyclerViews,
 * a SwipeRefreshLayout, a NestedScrollView and several labels. inflate creates the tree and
 * delegates to bind. bind finds sixteen required children by id in a fixed order and builds an
 * instance only when every one is present. Otherwise it throws a NullPointerException naming the
 * first resource it could not resolve. Every reference is final and set once, so the instance
 * keeps pointing at the views that existed when bind ran.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * bind calls the constructor only after all sixteen lookups succeed, so every public field is
 * non-null.
 */
public final class ActivityListKostBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to ConstraintLayout, and it is what getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as CircleImageView, so the layout must place that class or a subclass under this id, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView circleImageViewProfile;

  @NonNull
  public final ImageView imageViewAdd;

  @NonNull
  public final ImageView imageViewMenu;

  @NonNull
  public final LinearLayout layoutBalanceNow;

  @NonNull
  public final NestedScrollView layoutContent;

  @NonNull
  public final ConstraintLayout layoutProfile;

  /**
   * Held as a plain View, so any widget class under this id is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout linearLayout15;

  @NonNull
  public final TextView messageError;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noWa;

  @NonNull
  public final RecyclerView recyclerViewKost;

  @NonNull
  public final RecyclerView recyclerViewWallet;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewInitial;

  @NonNull
  public final TextView textViewTotalBalance;

  /**
   * The constructor is private, so bind is the sole creator, and it assigns arguments without
   * checking them.
   */
  private ActivityListKostBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView circleImageViewProfile, @NonNull ImageView imageViewAdd,
      @NonNull ImageView imageViewMenu, @NonNull LinearLayout layoutBalanceNow,
      @NonNull NestedScrollView layoutContent, @NonNull ConstraintLayout layoutProfile,
      @NonNull View line, @NonNull LinearLayout linearLayout15, @NonNull TextView messageError,
      @NonNull TextView name, @NonNull TextView noWa, @NonNull RecyclerView recyclerViewKost,
      @NonNull RecyclerView recyclerViewWallet, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textViewInitial, @NonNull TextView textViewTotalBalance) {
    this.rootView = rootView;
    this.circleImageViewProfile = circleImageViewProfile;
    this.imageViewAdd = imageViewAdd;
    this.imageViewMenu = imageViewMenu;
    this.layoutBalanceNow = layoutBalanceNow;
    this.layoutContent = layoutContent;
    this.layoutProfile = layoutProfile;
    this.line = line;
    this.linearLayout15 = linearLayout15;
    this.messageError = messageError;
    this.name = name;
    this.noWa = noWa;
    this.recyclerViewKost = recyclerViewKost;
    this.recyclerViewWallet = recyclerViewWallet;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewInitial = textViewInitial;
    this.textViewTotalBalance = textViewTotalBalance;
  }

  /**
   * Returns the root already typed as ConstraintLayout instead of ViewBinding's View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means no container supplies the root's layout params and nothing is attached.
   */
  @NonNull
  public static ActivityListKostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListKostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root, not parent.
    // Parent only contributes layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_list_kost, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException and bind never runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListKostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block lets any failed lookup jump to the error path with id still naming the
    // failed view, while success leaves through the return at its end.
    missingId: {
      id = R.id.circleImageViewProfile;
      // findChildViewById's generic result is cast on assignment, so a view of a different class
      // under this id throws ClassCastException instead of reaching the missing-id message.
      CircleImageView circleImageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (circleImageViewProfile == null) {
        break missingId;
      }

      id = R.id.imageViewAdd;
      ImageView imageViewAdd = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAdd == null) {
        break missingId;
      }

      id = R.id.imageViewMenu;
      ImageView imageViewMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMenu == null) {
        break missingId;
      }

      // The lookup uses R.id.layout_balance_now, so the field name and the resource id are spelled
      // differently.
      id = R.id.layout_balance_now;
      LinearLayout layoutBalanceNow = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalanceNow == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      NestedScrollView layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutProfile;
      ConstraintLayout layoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfile == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.linearLayout15;
      LinearLayout linearLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout15 == null) {
        break missingId;
      }

      id = R.id.messageError;
      TextView messageError = ViewBindings.findChildViewById(rootView, id);
      if (messageError == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.noWa;
      TextView noWa = ViewBindings.findChildViewById(rootView, id);
      if (noWa == null) {
        break missingId;
      }

      id = R.id.recyclerViewKost;
      RecyclerView recyclerViewKost = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewKost == null) {
        break missingId;
      }

      id = R.id.recyclerViewWallet;
      RecyclerView recyclerViewWallet = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWallet == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textViewInitial;
      TextView textViewInitial = ViewBindings.findChildViewById(rootView, id);
      if (textViewInitial == null) {
        break missingId;
      }

      id = R.id.textViewTotalBalance;
      TextView textViewTotalBalance = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalBalance == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException when the inflated root is not a
      // ConstraintLayout.
      return new ActivityListKostBinding((ConstraintLayout) rootView, circleImageViewProfile,
          imageViewAdd, imageViewMenu, layoutBalanceNow, layoutContent, layoutProfile, line,
          linearLayout15, messageError, name, noWa, recyclerViewKost, recyclerViewWallet,
          swipeRefreshLayout, textViewInitial, textViewTotalBalance);
    }
    // Example: if every lookup up to layoutContent succeeds but layoutProfile is absent, id holds
    // R.id.layoutProfile and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named even when several are absent, and no partly filled
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
