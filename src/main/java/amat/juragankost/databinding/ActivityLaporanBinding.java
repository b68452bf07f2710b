/*
 * Gives typed access to the views of R.layout.activity_laporan, among them a RecyclerView, several
 * images and a set of labels. inflate builds the tree and passes it to bind. bind resolves
 * fourteen required children by id in a fixed order, then returns a populated instance or throws
 * with the first id it could not find. layoutMain is not looked up at all: it is the root view
 * itself, so it and rootView name the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLaporanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imageDate;

  @NonNull
  public final ImageView imageDownload;

  @NonNull
  public final ImageView imageView;

  /**
   * This field always refers to the same object that getRoot returns, because bind assigns it from
   * the root rather than by searching.
   */
  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayoutDate;

  @NonNull
  public final TextView pemasukan;

  @NonNull
  public final TextView pengeluaran;

  @NonNull
  public final RecyclerView recyclerviewLaporan;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textViewEnd;

  @NonNull
  public final TextView textViewStart;

  @NonNull
  public final TextView title;

  /**
   * Declared as a plain View, so whatever widget class sits under this id is accepted without any
   * cast failure.
   */
  @NonNull
  public final View view;

  /**
   * The constructor is private, so only bind creates instances, and it stores references without
   * checking them.
   */
  private ActivityLaporanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imageDate,
      @NonNull ImageView imageDownload, @NonNull ImageView imageView,
      @NonNull ConstraintLayout layoutMain, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayoutDate, @NonNull TextView pemasukan,
      @NonNull TextView pengeluaran, @NonNull RecyclerView recyclerviewLaporan,
      @NonNull TextView textView11, @NonNull TextView textViewEnd, @NonNull TextView textViewStart,
      @NonNull TextView title, @NonNull View view) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.imageDate = imageDate;
    this.imageDownload = imageDownload;
    this.imageView = imageView;
    this.layoutMain = layoutMain;
    this.linearLayout5 = linearLayout5;
    this.linearLayoutDate = linearLayoutDate;
    this.pemasukan = pemasukan;
    this.pengeluaran = pengeluaran;
    this.recyclerviewLaporan = recyclerviewLaporan;
    this.textView11 = textView11;
    this.textViewEnd = textViewEnd;
    this.textViewStart = textViewStart;
    this.title = title;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaporanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaporanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the result is the layout's own root rather than parent,
    // and parent only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_laporan, parent, false);
    // Parent must be non-null whenever attachToParent is true, otherwise addView throws before
    // bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaporanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A failed lookup breaks out with id still set to the id that failed. The block can only
    // otherwise end through its return.
    missingId: {
      id = R.id.constraintLayout2;
      // The generic result is cast on assignment, so a view of the wrong class under this id
      // raises ClassCastException rather than the missing-view error.
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.imageDate;
      ImageView imageDate = ViewBindings.findChildViewById(rootView, id);
      if (imageDate == null) {
        break missingId;
      }

      id = R.id.imageDownload;
      ImageView imageDownload = ViewBindings.findChildViewById(rootView, id);
      if (imageDownload == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // layoutMain comes from casting the root instead of from a lookup. This step therefore has
      // no null check and never breaks out, but it throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout layoutMain = (ConstraintLayout) rootView;

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayoutDate;
      LinearLayout linearLayoutDate = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDate == null) {
        break missingId;
      }

      id = R.id.pemasukan;
      TextView pemasukan = ViewBindings.findChildViewById(rootView, id);
      if (pemasukan == null) {
        break missingId;
      }

      id = R.id.pengeluaran;
      TextView pengeluaran = ViewBindings.findChildViewById(rootView, id);
      if (pengeluaran == null) {
        break missingId;
      }

      id = R.id.recyclerviewLaporan;
      RecyclerView recyclerviewLaporan = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewLaporan == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textViewEnd;
      TextView textViewEnd = ViewBindings.findChildViewById(rootView, id);
      if (textViewEnd == null) {
        break missingId;
      }

      id = R.id.textViewStart;
      TextView textViewStart = ViewBindings.findChildViewById(rootView, id);
      if (textViewStart == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView is passed twice here, once as the root and once as layoutMain.
      return new ActivityLaporanBinding((ConstraintLayout) rootView, constraintLayout2, imageDate,
          imageDownload, imageView, layoutMain, linearLayout5, linearLayoutDate, pemasukan,
          pengeluaran, recyclerviewLaporan, textView11, textViewEnd, textViewStart, title, view);
    }
    // Example: if imageDate is found but imageDownload is not, id holds R.id.imageDownload when
    // the block is left, and that resource's full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
