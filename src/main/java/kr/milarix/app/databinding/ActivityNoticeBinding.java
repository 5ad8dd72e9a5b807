/*
 * Binds the views of the activity_notice layout, a root LinearLayout holding a box, an empty-state
 * text and an included top bar, to typed fields. inflate creates the tree without attaching it,
 * adds it to the parent only when asked, then hands the root to bind. bind returns an instance
 * only when all three lookups succeed; otherwise it throws with the resource name of the first
 * missing id.
 */
package kr.milarix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.milarix.app.R;

public final class ActivityNoticeBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout box;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TopbarBinding topbar;

  private ActivityNoticeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout box,
      @NonNull TextView empty, @NonNull TopbarBinding topbar) {
    this.rootView = rootView;
    this.box = box;
    this.empty = empty;
    this.topbar = topbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens on the next line rather than inside the inflater, so attachToParent with
    // a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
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
      // The top bar is found as a plain View and wrapped in its own binding, so its inner views
      // are reached through the topbar field rather than through fields here.
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      // This cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ActivityNoticeBinding((LinearLayout) rootView, box, empty, binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
