/*
 * Binds the tutorial_url_gmap layout, a LinearLayout root with one TextView: inflate builds the
 * tree, and bind either finds textViewGoogleMap or throws naming its id.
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

public final class TutorialUrlGmapBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final TextView textViewGoogleMap;

   private TutorialUrlGmapBinding(@NonNull LinearLayout rootView,
       @NonNull TextView textViewGoogleMap) {
     this.rootView = rootView;
     this.textViewGoogleMap = textViewGoogleMap;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static TutorialUrlGmapBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static TutorialUrlGmapBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The inflater is told never to attach; attaching with a null parent makes addView throw a
     // NullPointerException.
     View root = inflater.inflate(R.layout.tutorial_url_gmap, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static TutorialUrlGmapBinding bind(@NonNull View rootView) {
     // On a missing view, break out with its id to report it.
     int id;
     // With a single lookup, the only id that can be reported is textViewGoogleMap.
     missingId: {
       id = R.id.textViewGoogleMap;
       TextView textViewGoogleMap = ViewBindings.findChildViewById(rootView, id);
       if (textViewGoogleMap == null) {
         break missingId;
       }

       // The cast throws ClassCastException if the layout root is not a LinearLayout.
       return new TutorialUrlGmapBinding((LinearLayout) rootView, textViewGoogleMap);
     }
     // getResourceName gives the readable name of the missing id for the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
