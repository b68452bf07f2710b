/*
 * Binds the invoice screen layout to typed view references, so callers reach its buttons, labels
 * and containers without looking up ids themselves. An instance comes either from inflate, which
 * builds the tree from R.layout.activity_invoice and then hands it to bind, or from bind called on
 * a tree that already exists. bind resolves every required child by id in a fixed order. It either
 * returns a fully populated instance or throws, naming the first id it could not find.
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

/**
 * Every field is final and non-null once built, because bind calls the constructor only after all
 * of its lookups succeed.
 */
public final class ActivityInvoiceBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to ConstraintLayout.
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
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ConstraintLayout layoutBill;

  @NonNull
  public final LinearLayout layoutSelectPaperSize;

  @NonNull
  public final LinearLayout layoutSelectPrinter;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final LinearLayout linearLayout18;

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
  public final TextView textViewNamePrinter;

  @NonNull
  public final TextView textViewPaperSize;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so bind is the only way to create an instance. It stores its
   * arguments unchecked and relies on bind having rejected nulls first.
   */
  private ActivityInvoiceBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonDownload,
      @NonNull Button buttonPrint, @NonNull Button buttonShare, @NonNull ImageView imageView16,
      @NonNull ImageView imageViewBack, @NonNull ConstraintLayout layoutBill,
      @NonNull LinearLayout layoutSelectPaperSize, @NonNull LinearLayout layoutSelectPrinter,
      @NonNull ConstraintLayout layoutToolbar, @NonNull LinearLayout linearLayout18,
      @NonNull TextView textCreated, @NonNull TextView textDate, @NonNull TextView textKostName,
      @NonNull TextView textNominal, @NonNull TextView textNote,
      @NonNull TextView textViewNamePrinter, @NonNull TextView textViewPaperSize,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.buttonPrint = buttonPrint;
    this.buttonShare = buttonShare;
    this.imageView16 = imageView16;
    this.imageViewBack = imageViewBack;
    this.layoutBill = layoutBill;
    this.layoutSelectPaperSize = layoutSelectPaperSize;
    this.layoutSelectPrinter = layoutSelectPrinter;
    this.layoutToolbar = layoutToolbar;
    this.linearLayout18 = linearLayout18;
    this.textCreated = textCreated;
    this.textDate = textDate;
    this.textKostName = textKostName;
    this.textNominal = textNominal;
    this.textNote = textNote;
    this.textViewNamePrinter = textViewNamePrinter;
    this.textViewPaperSize = textViewPaperSize;
    this.title = title;
  }

  /**
   * Narrows ViewBinding's View return type, so callers get the ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to derive layout params for the root,
   * and nothing gets attached.
   */
  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than
    // parent. Parent then only shapes the root's layout params, and attaching happens by hand
    // below.
    View root = inflater.inflate(R.layout.activity_invoice, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block works as a forward jump. A failed lookup breaks out while id still holds
    // the id that failed, and the only other exit is the return at its end.
    missingId: {
      id = R.id.buttonDownload;
      // The generic result is cast to Button on assignment, so a view of another class under this
      // id throws ClassCastException instead of breaking out.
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

      // This lookup uses R.id.layout_toolbar, so the field name and the resource id are spelled
      // differently.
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

      // Reached only after all eighteen lookups succeed. The cast throws ClassCastException if the
      // root of the tree is not a ConstraintLayout.
      return new ActivityInvoiceBinding((ConstraintLayout) rootView, buttonDownload, buttonPrint,
          buttonShare, imageView16, imageViewBack, layoutBill, layoutSelectPaperSize,
          layoutSelectPrinter, layoutToolbar, linearLayout18, textCreated, textDate, textKostName,
          textNominal, textNote, textViewNamePrinter, textViewPaperSize, title);
    }
    // Example: if buttonDownload and buttonPrint are found but buttonShare is not, id still holds
    // R.id.buttonShare, and getResourceName turns it into its full package:id/buttonShare form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported even if several are absent, and no partial binding is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
