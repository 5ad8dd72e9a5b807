package kr.milarix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import kr.milarix.app.R;

/**
 * Holds the views of the topbar layout, which the screens include as their top bar. Fields are
 * never null, since bind throws first if a required view is not found.
 */
public final class TopbarBinding {
  private final LinearLayout rootView;

  public final View back;

  public final TextView topSub;

  public final TextView topTitle;

  private TopbarBinding(LinearLayout rootView, View back, TextView topSub, TextView topTitle) {
    this.rootView = rootView;
    this.back = back;
    this.topSub = topSub;
    this.topTitle = topTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static TopbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to the parent only on request. A null parent is
   * fine unless attachToParent is true.
   */
  public static TopbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TopbarBinding bind(View rootView) {
    // Each lookup records its ID so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.back;
      View back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.topSub;
      TextView topSub = ViewBindings.findChildViewById(rootView, id);
      if (topSub == null) {
        break missingId;
      }

      id = R.id.topTitle;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new TopbarBinding((LinearLayout) rootView, back, topSub, topTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
