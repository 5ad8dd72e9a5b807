/*
 * Binds the activity_region layout's root LinearLayout to typed fields. The views under it are a
 * Switch, a bottom bar container, an app-defined RegionMap view, a save Button, a summary TextView
 * and the included top bar as a nested binding. inflate builds the tree, attaches it only when
 * asked, and passes the root to bind. bind finds each id in turn and returns an instance only when
 * all are present; otherwise it throws, naming the first missing id.
 */
package kr.milarix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kr.milarix.app.R;
import kr.milarix.app.RegionMap;

public final class ActivityRegionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch allOn;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Typed as the app's RegionMap, so the layout's map id must resolve to that class or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final RegionMap map;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TopbarBinding topbar;

  private ActivityRegionBinding(@NonNull LinearLayout rootView, @NonNull Switch allOn,
      @NonNull LinearLayout bottomBar, @NonNull RegionMap map, @NonNull Button save,
      @NonNull TextView summary, @NonNull TopbarBinding topbar) {
    this.rootView = rootView;
    this.allOn = allOn;
    this.bottomBar = bottomBar;
    this.map = map;
    this.save = save;
    this.summary = summary;
    this.topbar = topbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the tree, so attachToParent with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.allOn;
      Switch allOn = ViewBindings.findChildViewById(rootView, id);
      if (allOn == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.map;
      // The generic lookup is cast to RegionMap on assignment, so a plain View with this id fails
      // here with ClassCastException rather than the missing-view error.
      RegionMap map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }
      // The top bar view gets its own binding, and its inner views are reached through the topbar
      // field.
      TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

      return new ActivityRegionBinding((LinearLayout) rootView, allOn, bottomBar, map, save,
          summary, binding_topbar);
    }
    // For example, a layout lacking save reaches this point with id set to R.id.save. The message
    // then carries a resource name ending in id/save, and summary and topbar are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
