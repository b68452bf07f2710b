/*
 * Wraps an inflated bottom_sheet_menu_manage layout and exposes its LinearLayout root and 44 child
 * views as final fields, so callers reach them without their own findViewById calls. Both inflate
 * overloads end in bind. bind can also be called directly on a view tree inflated elsewhere. It
 * looks up every child by its R.id in a fixed order and passes all of them to the private
 * constructor. The constructor is reached only after every lookup has returned non-null, so no
 * view field of a returned binding is null. If any ID is absent, bind throws a
 * NullPointerException naming that ID's resource, and no instance is created.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetMenuManageBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind receives it as a plain View and casts it to LinearLayout, so the
   * layout's top element must be a LinearLayout. Otherwise bind fails with ClassCastException
   * before the constructor runs.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of eleven ConstraintLayout fields. Like every view field here, it is set once in the
   * constructor from a lookup that bind has already checked for null, and it refers to a view
   * found beneath rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutBillingInfo;

  @NonNull
  public final ConstraintLayout constraintLayoutCashFlow;

  @NonNull
  public final ConstraintLayout constraintLayoutCustomerService;

  @NonNull
  public final ConstraintLayout constraintLayoutEmployee;

  @NonNull
  public final ConstraintLayout constraintLayoutOtherApp;

  @NonNull
  public final ConstraintLayout constraintLayoutProfile;

  @NonNull
  public final ConstraintLayout constraintLayoutSearchKost;

  @NonNull
  public final ConstraintLayout constraintLayoutShare;

  @NonNull
  public final ConstraintLayout constraintLayoutTransfer;

  @NonNull
  public final ConstraintLayout constraintLayoutTutorial;

  @NonNull
  public final ConstraintLayout constraintLayoutWallet;

  /**
   * First of eleven ImageView fields. Each field shares its name with the R.id constant bind uses
   * to find it; for example, imageView20 is filled from the lookup of R.id.imageView20.
   */
  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView50;

  @NonNull
  public final ImageView imageView51;

  @NonNull
  public final ImageView imageView52;

  @NonNull
  public final ImageView imageViewBillingInfo;

  @NonNull
  public final ImageView imageViewOther;

  @NonNull
  public final ImageView imageViewSearch;

  @NonNull
  public final ImageView imageViewShare;

  /**
   * First of twenty-two TextView fields, fourteen numbered and eight named. Each is looked up in
   * bind in the same order it is declared here and passed to the constructor in that order.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final TextView textView51;

  @NonNull
  public final TextView textView52;

  @NonNull
  public final TextView textView53;

  @NonNull
  public final TextView textView54;

  @NonNull
  public final TextView textView55;

  @NonNull
  public final TextView textViewBillingInfoSubtitle;

  @NonNull
  public final TextView textViewBillingInfoTitle;

  @NonNull
  public final TextView textViewNoteShare;

  @NonNull
  public final TextView textViewOtherSubtitle;

  @NonNull
  public final TextView textViewOtherTitle;

  @NonNull
  public final TextView textViewSearchSubtitle;

  @NonNull
  public final TextView textViewSearchTitle;

  @NonNull
  public final TextView textViewShare;

  /**
   * Private, so instances come only from bind, which supplies all 45 views (root plus 44 children)
   * after checking each one. Many parameters share a type, so the parameter order must match
   * bind's argument list exactly. A swap would still compile but would store the wrong view in a
   * field.
   */
  private BottomSheetMenuManageBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayoutBillingInfo,
      @NonNull ConstraintLayout constraintLayoutCashFlow,
      @NonNull ConstraintLayout constraintLayoutCustomerService,
      @NonNull ConstraintLayout constraintLayoutEmployee,
      @NonNull ConstraintLayout constraintLayoutOtherApp,
      @NonNull ConstraintLayout constraintLayoutProfile,
      @NonNull ConstraintLayout constraintLayoutSearchKost,
      @NonNull ConstraintLayout constraintLayoutShare,
      @NonNull ConstraintLayout constraintLayoutTransfer,
      @NonNull ConstraintLayout constraintLayoutTutorial,
      @NonNull ConstraintLayout constraintLayoutWallet, @NonNull ImageView imageView1,
      @NonNull ImageView imageView2, @NonNull ImageView imageView20, @NonNull ImageView imageView5,
      @NonNull ImageView imageView50, @NonNull ImageView imageView51, @NonNull ImageView imageView52,
      @NonNull ImageView imageViewBillingInfo, @NonNull ImageView imageViewOther,
      @NonNull ImageView imageViewSearch, @NonNull ImageView imageViewShare,
      @NonNull TextView textView1, @NonNull TextView textView14, @NonNull TextView textView2,
      @NonNull TextView textView22, @NonNull TextView textView23, @NonNull TextView textView24,
      @NonNull TextView textView25, @NonNull TextView textView33, @NonNull TextView textView50,
      @NonNull TextView textView51, @NonNull TextView textView52, @NonNull TextView textView53,
      @NonNull TextView textView54, @NonNull TextView textView55,
      @NonNull TextView textViewBillingInfoSubtitle, @NonNull TextView textViewBillingInfoTitle,
      @NonNull TextView textViewNoteShare, @NonNull TextView textViewOtherSubtitle,
      @NonNull TextView textViewOtherTitle, @NonNull TextView textViewSearchSubtitle,
      @NonNull TextView textViewSearchTitle, @NonNull TextView textViewShare) {
    // Plain assignments with no checks of their own; the non-null guarantee rests entirely on bind
    // having rejected every missing view beforehand.
    this.rootView = rootView;
    this.constraintLayoutBillingInfo = constraintLayoutBillingInfo;
    this.constraintLayoutCashFlow = constraintLayoutCashFlow;
    this.constraintLayoutCustomerService = constraintLayoutCustomerService;
    this.constraintLayoutEmployee = constraintLayoutEmployee;
    this.constraintLayoutOtherApp = constraintLayoutOtherApp;
    this.constraintLayoutProfile = constraintLayoutProfile;
    this.constraintLayoutSearchKost = constraintLayoutSearchKost;
    this.constraintLayoutShare = constraintLayoutShare;
    this.constraintLayoutTransfer = constraintLayoutTransfer;
    this.constraintLayoutTutorial = constraintLayoutTutorial;
    this.constraintLayoutWallet = constraintLayoutWallet;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView20 = imageView20;
    this.imageView5 = imageView5;
    this.imageView50 = imageView50;
    this.imageView51 = imageView51;
    this.imageView52 = imageView52;
    this.imageViewBillingInfo = imageViewBillingInfo;
    this.imageViewOther = imageViewOther;
    this.imageViewSearch = imageViewSearch;
    this.imageViewShare = imageViewShare;
    this.textView1 = textView1;
    this.textView14 = textView14;
    this.textView2 = textView2;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView33 = textView33;
    this.textView50 = textView50;
    this.textView51 = textView51;
    this.textView52 = textView52;
    this.textView53 = textView53;
    this.textView54 = textView54;
    this.textView55 = textView55;
    this.textViewBillingInfoSubtitle = textViewBillingInfoSubtitle;
    this.textViewBillingInfoTitle = textViewBillingInfoTitle;
    this.textViewNoteShare = textViewNoteShare;
    this.textViewOtherSubtitle = textViewOtherSubtitle;
    this.textViewOtherTitle = textViewOtherTitle;
    this.textViewSearchSubtitle = textViewSearchSubtitle;
    this.textViewSearchTitle = textViewSearchTitle;
    this.textViewShare = textViewShare;
  }

  /**
   * Implements ViewBinding with a covariant return type. Callers get the concrete LinearLayout
   * passed to the constructor without needing a cast from View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching. The root therefore gets no layout params from a parent
   * and sits in no hierarchy until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static BottomSheetMenuManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMenuManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the caller wants attaching. This way
    // LayoutInflater returns the inflated layout root rather than parent, while a non-null parent
    // still supplies layout params for that root.
    View root = inflater.inflate(R.layout.bottom_sheet_menu_manage, parent, false);
    // Attaching is done by hand here. With attachToParent true, parent must be non-null, otherwise
    // addView is invoked on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the layout's own root, so its LinearLayout cast and its child lookups apply to the
    // inflated tree, not to parent.
    return bind(root);
  }

  /**
   * Builds a binding from an existing view tree. It returns only when all 44 children are found
   * beneath rootView; otherwise it throws, so callers never see a partial result.
   */
  @NonNull
  public static BottomSheetMenuManageBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. It is declared outside the labelled block so the
    // code after the block can still tell which ID failed after a break.
    int id;
    // Labelled block serving as the single failure exit. Any null lookup breaks out to the error
    // path below, skipping the return. The success path returns from inside the block and never
    // reaches the throw.
    missingId: {
      // Assigning id before each lookup is what makes the error message precise. For example, if
      // the first two lookups succeed and constraintLayoutCustomerService comes back null, id
      // still equals R.id.constraintLayoutCustomerService at the break, and that name is reported.
      id = R.id.constraintLayoutBillingInfo;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null when
      // none has this ID. Its generic result is assigned straight to the declared type, so a view
      // with this ID but another class fails with ClassCastException here instead of returning
      // null.
      ConstraintLayout constraintLayoutBillingInfo = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutBillingInfo == null) {
        break missingId;
      }

      id = R.id.constraintLayoutCashFlow;
      ConstraintLayout constraintLayoutCashFlow = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutCashFlow == null) {
        break missingId;
      }

      id = R.id.constraintLayoutCustomerService;
      ConstraintLayout constraintLayoutCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutCustomerService == null) {
        break missingId;
      }

      id = R.id.constraintLayoutEmployee;
      ConstraintLayout constraintLayoutEmployee = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutEmployee == null) {
        break missingId;
      }

      id = R.id.constraintLayoutOtherApp;
      ConstraintLayout constraintLayoutOtherApp = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutOtherApp == null) {
        break missingId;
      }

      id = R.id.constraintLayoutProfile;
      ConstraintLayout constraintLayoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutProfile == null) {
        break missingId;
      }

      id = R.id.constraintLayoutSearchKost;
      ConstraintLayout constraintLayoutSearchKost = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSearchKost == null) {
        break missingId;
      }

      id = R.id.constraintLayoutShare;
      ConstraintLayout constraintLayoutShare = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutShare == null) {
        break missingId;
      }

      id = R.id.constraintLayoutTransfer;
      ConstraintLayout constraintLayoutTransfer = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutTransfer == null) {
        break missingId;
      }

      id = R.id.constraintLayoutTutorial;
      ConstraintLayout constraintLayoutTutorial = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutTutorial == null) {
        break missingId;
      }

      id = R.id.constraintLayoutWallet;
      ConstraintLayout constraintLayoutWallet = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutWallet == null) {
        break missingId;
      }

      // Lookups stop at the first missing ID, so only one absent view is reported per call even
      // when several are missing. Once that one is supplied, the next missing ID surfaces on a
      // later call.
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView20;
      ImageView imageView20 = ViewBindings.findChildViewById(rootView, id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView50;
      ImageView imageView50 = ViewBindings.findChildViewById(rootView, id);
      if (imageView50 == null) {
        break missingId;
      }

      id = R.id.imageView51;
      ImageView imageView51 = ViewBindings.findChildViewById(rootView, id);
      if (imageView51 == null) {
        break missingId;
      }

      id = R.id.imageView52;
      ImageView imageView52 = ViewBindings.findChildViewById(rootView, id);
      if (imageView52 == null) {
        break missingId;
      }

      id = R.id.imageViewBillingInfo;
      ImageView imageViewBillingInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBillingInfo == null) {
        break missingId;
      }

      id = R.id.imageViewOther;
      ImageView imageViewOther = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOther == null) {
        break missingId;
      }

      id = R.id.imageViewSearch;
      ImageView imageViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSearch == null) {
        break missingId;
      }

      id = R.id.imageViewShare;
      ImageView imageViewShare = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShare == null) {
        break missingId;
      }

      // The TextView lookups follow the ImageView ones in declaration order. Reordering these
      // blocks would change only which missing ID gets reported first, not the result when every
      // view is present.
      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView50;
      TextView textView50 = ViewBindings.findChildViewById(rootView, id);
      if (textView50 == null) {
        break missingId;
      }

      id = R.id.textView51;
      TextView textView51 = ViewBindings.findChildViewById(rootView, id);
      if (textView51 == null) {
        break missingId;
      }

      id = R.id.textView52;
      TextView textView52 = ViewBindings.findChildViewById(rootView, id);
      if (textView52 == null) {
        break missingId;
      }

      id = R.id.textView53;
      TextView textView53 = ViewBindings.findChildViewById(rootView, id);
      if (textView53 == null) {
        break missingId;
      }

      id = R.id.textView54;
      TextView textView54 = ViewBindings.findChildViewById(rootView, id);
      if (textView54 == null) {
        break missingId;
      }

      id = R.id.textView55;
      TextView textView55 = ViewBindings.findChildViewById(rootView, id);
      if (textView55 == null) {
        break missingId;
      }

      id = R.id.textViewBillingInfoSubtitle;
      TextView textViewBillingInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewBillingInfoSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewBillingInfoTitle;
      TextView textViewBillingInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewBillingInfoTitle == null) {
        break missingId;
      }

      id = R.id.textViewNoteShare;
      TextView textViewNoteShare = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoteShare == null) {
        break missingId;
      }

      id = R.id.textViewOtherSubtitle;
      TextView textViewOtherSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewOtherSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewOtherTitle;
      TextView textViewOtherTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewOtherTitle == null) {
        break missingId;
      }

      id = R.id.textViewSearchSubtitle;
      TextView textViewSearchSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearchSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewSearchTitle;
      TextView textViewSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearchTitle == null) {
        break missingId;
      }

      // Last check; getting past it means all 44 lookups returned non-null views of the expected
      // types.
      id = R.id.textViewShare;
      TextView textViewShare = ViewBindings.findChildViewById(rootView, id);
      if (textViewShare == null) {
        break missingId;
      }

      // Only success path. It casts rootView to LinearLayout and passes the 44 found views
      // positionally. The cast throws ClassCastException if the root is another type, even when
      // every child was found.
      return new BottomSheetMenuManageBinding((LinearLayout) rootView,
          constraintLayoutBillingInfo, constraintLayoutCashFlow, constraintLayoutCustomerService,
          constraintLayoutEmployee, constraintLayoutOtherApp, constraintLayoutProfile,
          constraintLayoutSearchKost, constraintLayoutShare, constraintLayoutTransfer,
          constraintLayoutTutorial, constraintLayoutWallet, imageView1, imageView2, imageView20,
          imageView5, imageView50, imageView51, imageView52, imageViewBillingInfo, imageViewOther,
          imageViewSearch, imageViewShare, textView1, textView14, textView2, textView22, textView23,
          textView24, textView25, textView33, textView50, textView51, textView52, textView53,
          textView54, textView55, textViewBillingInfoSubtitle, textViewBillingInfoTitle,
          textViewNoteShare, textViewOtherSubtitle, textViewOtherTitle, textViewSearchSubtitle,
          textViewSearchTitle, textViewShare);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null. getResourceName
    // expands it into the full package, type and entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no caller receives a partly filled binding. The message
    // is the fixed prefix followed by the missing view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
