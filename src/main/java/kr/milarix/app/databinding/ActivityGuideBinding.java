/*
 * Binds the activity_guide layout to a box container, an empty text view and the included topbar,
 * which becomes a nested TopbarBinding. bind checks these three IDs in that order and throws a
 * NullPointerException naming the first absent one. Otherwise it casts the root to LinearLayout
 * and returns the binding.
 */
package kr.milarix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.milarix.app.R;

public final class ActivityGuideBinding {
  private final LinearLayout rootView;

  public final LinearLayout box;

  public final TextView empty;

  public final TopbarBinding topbar;

  private ActivityGuideBinding(LinearLayout rootView, LinearLayout box,
      TextView empty, TopbarBinding topbar) {
    this.rootView = rootView;
    this.box = box;
    this.empty = empty;
    this.topbar = topbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityGuideBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false lets the parent shape the root's
    // layout parameters, while the optional addView below decides attachment.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGuideBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.box;
      LinearLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      // The found View is passed to TopbarBinding.bind, so the nested binding is created only
      // after the topbar ID itself has been found under rootView.
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      return new ActivityGuideBinding((LinearLayout) rootView, box, empty, binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
