/*
 * Binds the activity_cars layout to typed fields: inflate builds the view tree, and bind finds the
 * add button, the box container, the feeNote text and the included topbar, which it wraps in its
 * own TopbarBinding. Lookups run in a fixed order. The first one that comes back empty stops
 * binding with a NullPointerException naming that ID, so a returned instance holds no null views.
 */
package kr.milarix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.milarix.app.R;

public final class ActivityCarsBinding {
  private final LinearLayout rootView;

  public final Button add;

  public final LinearLayout box;

  public final TextView feeNote;

  /**
   * Holds a nested binding rather than a raw view; bind builds it with TopbarBinding.bind from the
   * view found under R.id.topbar.
   */
  public final TopbarBinding topbar;

  private ActivityCarsBinding(LinearLayout rootView, Button add,
      LinearLayout box, TextView feeNote, TopbarBinding topbar) {
    this.rootView = rootView;
    this.add = add;
    this.box = box;
    this.feeNote = feeNote;
    this.topbar = topbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityCarsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCarsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can supply layout parameters for the
    // root, and adding is left to the step below. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_cars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCarsBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.box;
      LinearLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.feeNote;
      TextView feeNote = ViewBindings.findChildViewById(rootView, id);
      if (feeNote == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityCarsBinding((LinearLayout) rootView, add, box, feeNote, binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
