/*
 * Binds the tutorial_upload_image layout, a LinearLayout root with one TextView: inflate builds
 * the tree, and bind either finds textViewPostImage or throws naming its id.
 */
package amat.juragankost.databinding;

import amat.juragankost.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TutorialUploadImageBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final TextView textViewPostImage;

   private TutorialUploadImageBinding(@NonNull LinearLayout rootView,
       @NonNull TextView textViewPostImage) {
     this.rootView = rootView;
     this.textViewPostImage = textViewPostImage;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static TutorialUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static TutorialUploadImageBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater is told never to attach; with attachToParent true, parent must be non-null for
     // addView.
     View root = inflater.inflate(R.layout.tutorial_upload_image, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static TutorialUploadImageBinding bind(@NonNull View rootView) {
     // On a missing view, break out with its id to report it.
     int id;
     // Only one lookup runs, so a failure always reports textViewPostImage.
     missingId: {
       id = R.id.textViewPostImage;
       TextView textViewPostImage = ViewBindings.findChildViewById(rootView, id);
       if (textViewPostImage == null) {
         break missingId;
       }

       // The cast throws ClassCastException if the layout root is not a LinearLayout.
       return new TutorialUploadImageBinding((LinearLayout) rootView, textViewPostImage);
     }
     // The message uses the resource name rather than the numeric id.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
