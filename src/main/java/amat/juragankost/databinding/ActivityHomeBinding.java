/*
 * Gives typed access to the views of the activity_home layout, which is rooted at a LinearLayout
 * and holds, among others, two RecyclerViews, a SwipeRefreshLayout and a NestedScrollView. Each
 * inflate method inflates the layout and hands its root to bind. bind looks up every required
 * child id in a fixed order and constructs the instance only if all are present. A missing id ends
 * binding with an exception naming that id, so a caller either gets every field set or no object
 * at all.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardViewOwner;

  @NonNull
  public final ImageView imageViewInfo;

  @NonNull
  public final NestedScrollView layoutContent;

  /**
   * Typed as a plain View, so any view class under the line id is accepted.
   */
  @NonNull
  public final View line;

  /**
   * Typed as CardView; the view under this id must be a CardView or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CardView linearLayoutLocation;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageCity;

  @NonNull
  public final TextView messageProvince;

  @NonNull
  public final RecyclerView recyclerViewKostInCity;

  @NonNull
  public final RecyclerView recyclerViewKostInProvince;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textViewLocation;

  @NonNull
  public final TextView textViewNoteCity;

  @NonNull
  public final TextView textViewNoteProvince;

  /**
   * Only stores references; bind guarantees that every argument is non-null.
   */
  private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull CardView cardViewOwner,
      @NonNull ImageView imageViewInfo, @NonNull NestedScrollView layoutContent,
      @NonNull View line, @NonNull CardView linearLayoutLocation, @NonNull TextView message,
      @NonNull TextView messageCity, @NonNull TextView messageProvince,
      @NonNull RecyclerView recyclerViewKostInCity,
      @NonNull RecyclerView recyclerViewKostInProvince,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textViewLocation,
      @NonNull TextView textViewNoteCity, @NonNull TextView textViewNoteProvince) {
    this.rootView = rootView;
    this.cardViewOwner = cardViewOwner;
    this.imageViewInfo = imageViewInfo;
    this.layoutContent = layoutContent;
    this.line = line;
    this.linearLayoutLocation = linearLayoutLocation;
    this.message = message;
    this.messageCity = messageCity;
    this.messageProvince = messageProvince;
    this.recyclerViewKostInCity = recyclerViewKostInCity;
    this.recyclerViewKostInProvince = recyclerViewKostInProvince;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textViewLocation = textViewLocation;
    this.textViewNoteCity = textViewNoteCity;
    this.textViewNoteProvince = textViewNoteProvince;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params by a parent.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since parent.addView is then called.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not parent, comes back and is passed to bind.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Failed lookups break out of this block, and id still holds the id that was not found.
    missingId: {
      id = R.id.cardViewOwner;
      // The assignment casts the generic result, so a view of a different class under this id
      // throws ClassCastException instead of breaking out.
      CardView cardViewOwner = ViewBindings.findChildViewById(rootView, id);
      if (cardViewOwner == null) {
        break missingId;
      }

      id = R.id.imageViewInfo;
      ImageView imageViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInfo == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      NestedScrollView layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.linearLayoutLocation;
      CardView linearLayoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLocation == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageCity;
      TextView messageCity = ViewBindings.findChildViewById(rootView, id);
      if (messageCity == null) {
        break missingId;
      }

      id = R.id.messageProvince;
      TextView messageProvince = ViewBindings.findChildViewById(rootView, id);
      if (messageProvince == null) {
        break missingId;
      }

      id = R.id.recyclerViewKostInCity;
      RecyclerView recyclerViewKostInCity = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewKostInCity == null) {
        break missingId;
      }

      id = R.id.recyclerViewKostInProvince;
      RecyclerView recyclerViewKostInProvince = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewKostInProvince == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textViewLocation;
      TextView textViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocation == null) {
        break missingId;
      }

      id = R.id.textViewNoteCity;
      TextView textViewNoteCity = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoteCity == null) {
        break missingId;
      }

      id = R.id.textViewNoteProvince;
      TextView textViewNoteProvince = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoteProvince == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast requires the root to be a LinearLayout.
      return new ActivityHomeBinding((LinearLayout) rootView, cardViewOwner, imageViewInfo,
          layoutContent, line, linearLayoutLocation, message, messageCity, messageProvince,
          recyclerViewKostInCity, recyclerViewKostInProvince, swipeRefreshLayout, textViewLocation,
          textViewNoteCity, textViewNoteProvince);
    }
    // Converts the missing id to its resource name for the message, for example the
    // swipeRefreshLayout id if that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no partly bound instance escapes to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
