/*
 * Holds typed references to the views of the activity_bill layout so callers reach them without
 * their own id lookups. The inflate overloads build the view tree from that layout and hand its
 * root to bind. bind finds all 24 child views by id and passes them, with the root, to the private
 * constructor. A binding exists only when every lookup succeeds; otherwise bind throws, naming the
 * first id it could not find. All fields are final and set once, so a binding always refers to the
 * one tree it was built from.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBillBinding implements ViewBinding {
  /**
   * Root of the tree; kept private and exposed only through getRoot, which returns it typed as
   * ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDownload;

  @NonNull
  public final Button buttonPrint;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final Button buttonUpdateDate;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ConstraintLayout layoutBill;

  @NonNull
  public final LinearLayout layoutSelectDate;

  @NonNull
  public final LinearLayout layoutSelectPaperSize;

  @NonNull
  public final LinearLayout layoutSelectPrinter;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final LinearLayout linearLayout18;

  @NonNull
  public final LinearLayout linearLayout19;

  @NonNull
  public final TextView textCreated;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textKostName;

  @NonNull
  public final TextView textNominal;

  @NonNull
  public final TextView textNote;

  @NonNull
  public final TextView textTerm;

  @NonNull
  public final TextView textViewDateIn;

  @NonNull
  public final TextView textViewNamePrinter;

  @NonNull
  public final TextView textViewPaperSize;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleDate;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * none of these arguments is null.
   */
  private ActivityBillBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonDownload,
      @NonNull Button buttonPrint, @NonNull Button buttonShare, @NonNull Button buttonUpdateDate,
      @NonNull ImageView imageView16, @NonNull ImageView imageViewBack,
      @NonNull ConstraintLayout layoutBill, @NonNull LinearLayout layoutSelectDate,
      @NonNull LinearLayout layoutSelectPaperSize, @NonNull LinearLayout layoutSelectPrinter,
      @NonNull ConstraintLayout layoutToolbar, @NonNull LinearLayout linearLayout18,
      @NonNull LinearLayout linearLayout19, @NonNull TextView textCreated,
      @NonNull TextView textDate, @NonNull TextView textKostName, @NonNull TextView textNominal,
      @NonNull TextView textNote, @NonNull TextView textTerm, @NonNull TextView textViewDateIn,
      @NonNull TextView textViewNamePrinter, @NonNull TextView textViewPaperSize,
      @NonNull TextView title, @NonNull TextView titleDate) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.buttonPrint = buttonPrint;
    this.buttonShare = buttonShare;
    this.buttonUpdateDate = buttonUpdateDate;
    this.imageView16 = imageView16;
    this.imageViewBack = imageViewBack;
    this.layoutBill = layoutBill;
    this.layoutSelectDate = layoutSelectDate;
    this.layoutSelectPaperSize = layoutSelectPaperSize;
    this.layoutSelectPrinter = layoutSelectPrinter;
    this.layoutToolbar = layoutToolbar;
    this.linearLayout18 = linearLayout18;
    this.linearLayout19 = linearLayout19;
    this.textCreated = textCreated;
    this.textDate = textDate;
    this.textKostName = textKostName;
    this.textNominal = textNominal;
    this.textNote = textNote;
    this.textTerm = textTerm;
    this.textViewDateIn = textViewDateIn;
    this.textViewNamePrinter = textViewNamePrinter;
    this.textViewPaperSize = textViewPaperSize;
    this.title = title;
    this.titleDate = titleDate;
  }

  /**
   * Returns the same view object that was given to bind, not a copy or a lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a tree with no parent: it passes a null parent and false, so the root is neither
   * attached nor given layout parameters from a container.
   */
  @NonNull
  public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent, the root's layout attributes are resolved against that parent even when
   * attachToParent is false.
   */
  @NonNull
  public static ActivityBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, because inflate would
    // otherwise return the parent instead of the layout's own root; attaching is done separately
    // by addView below.
    View root = inflater.inflate(R.layout.activity_bill, parent, false);
    // Attaching needs a non-null parent; when attachToParent is false, the parent only supplies
    // layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after addView, so a missing view is reported only after the root has already
    // joined the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches activity_bill, not only one built by inflate. rootView
   * must itself be a ConstraintLayout, or the cast at the end throws ClassCastException after
   * every lookup has succeeded.
   */
  @NonNull
  public static ActivityBillBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labelled block: each successful lookup falls through to the return, and any null leaves via
    // break to the throw below, with id still holding the failing resource id.
    missingId: {
      // id is set before each lookup so that, on a break, it names exactly the missing view.
      // Lookups run in the listed order and stop at the first gap, so a tree lacking both
      // buttonDownload and buttonPrint reports only buttonDownload.
      id = R.id.buttonDownload;
      Button buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.buttonPrint;
      Button buttonPrint = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrint == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      Button buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.buttonUpdateDate;
      Button buttonUpdateDate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateDate == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.layoutBill;
      ConstraintLayout layoutBill = ViewBindings.findChildViewById(rootView, id);
      if (layoutBill == null) {
        break missingId;
      }

      id = R.id.layoutSelectDate;
      LinearLayout layoutSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectDate == null) {
        break missingId;
      }

      id = R.id.layoutSelectPaperSize;
      LinearLayout layoutSelectPaperSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectPaperSize == null) {
        break missingId;
      }

      id = R.id.layoutSelectPrinter;
      LinearLayout layoutSelectPrinter = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectPrinter == null) {
        break missingId;
      }

      // The resource id here is layout_toolbar, while the field uses the camel-case form
      // layoutToolbar, as titleDate does for title_date further down.
      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.linearLayout18;
      LinearLayout linearLayout18 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout18 == null) {
        break missingId;
      }

      id = R.id.linearLayout19;
      LinearLayout linearLayout19 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout19 == null) {
        break missingId;
      }

      id = R.id.textCreated;
      TextView textCreated = ViewBindings.findChildViewById(rootView, id);
      if (textCreated == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textKostName;
      TextView textKostName = ViewBindings.findChildViewById(rootView, id);
      if (textKostName == null) {
        break missingId;
      }

      id = R.id.textNominal;
      TextView textNominal = ViewBindings.findChildViewById(rootView, id);
      if (textNominal == null) {
        break missingId;
      }

      id = R.id.textNote;
      TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      id = R.id.textTerm;
      TextView textTerm = ViewBindings.findChildViewById(rootView, id);
      if (textTerm == null) {
        break missingId;
      }

      id = R.id.textViewDateIn;
      TextView textViewDateIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateIn == null) {
        break missingId;
      }

      id = R.id.textViewNamePrinter;
      TextView textViewNamePrinter = ViewBindings.findChildViewById(rootView, id);
      if (textViewNamePrinter == null) {
        break missingId;
      }

      id = R.id.textViewPaperSize;
      TextView textViewPaperSize = ViewBindings.findChildViewById(rootView, id);
      if (textViewPaperSize == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_date;
      TextView titleDate = ViewBindings.findChildViewById(rootView, id);
      if (titleDate == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null; this cast is the only check that the
      // root has the expected type.
      return new ActivityBillBinding((ConstraintLayout) rootView, buttonDownload, buttonPrint,
          buttonShare, buttonUpdateDate, imageView16, imageViewBack, layoutBill, layoutSelectDate,
          layoutSelectPaperSize, layoutSelectPrinter, layoutToolbar, linearLayout18, linearLayout19,
          textCreated, textDate, textKostName, textNominal, textNote, textTerm, textViewDateIn,
          textViewNamePrinter, textViewPaperSize, title, titleDate);
    }
    // getResourceName gives the full package:type/entry name, so if buttonPrint is the first
    // missing view the message ends in amat.juragankost:id/buttonPrint.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null is what keeps bind's non-null result guarantee.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
