/*
 * Binds the views of the activity_noti layout to typed fields. The root is a LinearLayout holding
 * a box container, an empty-state text, two tab labels and an included top bar. inflate builds the
 * view tree and hands its root to bind. bind looks up each view by id and returns an instance only
 * when every lookup succeeds; otherwise it throws, naming the first id it could not find. Callers
 * read the public fields and put getRoot() on screen.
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

public final class ActivityNotiBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout box;

  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView tabAll;

  @NonNull
  public final TextView tabMine;

  @NonNull
  public final TopbarBinding topbar;

  private ActivityNotiBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout box,
      @NonNull TextView empty, @NonNull TextView tabAll, @NonNull TextView tabMine,
      @NonNull TopbarBinding topbar) {
    this.rootView = rootView;
    this.box = box;
    this.empty = empty;
    this.tabAll = tabAll;
    this.tabMine = tabMine;
    this.topbar = topbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and attaching is
    // left to the next step. Calling with attachToParent true and a null parent therefore fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_noti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block, which skips the constructor and leaves id
    // holding the id that was not found. For example, a layout with box and empty but no tabAll
    // ends here with id equal to R.id.tabAll, and tabMine and topbar are never looked up.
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

      id = R.id.tabAll;
      TextView tabAll = ViewBindings.findChildViewById(rootView, id);
      if (tabAll == null) {
        break missingId;
      }

      id = R.id.tabMine;
      TextView tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new ActivityNotiBinding((LinearLayout) rootView, box, empty, tabAll, tabMine,
          binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
