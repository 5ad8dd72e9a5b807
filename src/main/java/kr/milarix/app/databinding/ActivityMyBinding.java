/*
 * Wraps the activity_my layout, whose root is a LinearLayout. inflate builds the tree, and bind
 * looks up each required child by id, in field order, before the private constructor stores them.
 * The topbar child is wrapped in a nested TopbarBinding. Any absent required id ends binding with
 * a NullPointerException that names it.
 */
package kr.milarix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.milarix.app.R;

public final class ActivityMyBinding {
    /**
     * The layout root, exposed by getRoot and getRootLayout. bind casts it to LinearLayout only at
     * construction, after every lookup has passed.
     */
    private final LinearLayout rootView;

    public final LinearLayout box;

    public final LinearLayout cal;

    public final TextView clearDay;

    public final TextView empty;

    public final TextView listTitle;

    public final TextView month;

    public final TextView next;

    public final TextView prev;

    public final LinearLayout stateChips;

    public final TextView sum;

    public final TextView sumTitle;

    public final TextView tabPost;

    public final TextView tabTake;

    /**
     * Holds the result of TopbarBinding.bind for the view with id topbar, rather than that view.
     */
    public final TopbarBinding topbar;

    /**
     * Same as inflate(inflater, null, false): no parent LayoutParams and no attachment.
     */
    public static ActivityMyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Inflates with attachToRoot false, so the layout root, not the parent, goes to bind. The root
     * is then added to parent only on request, which throws at addView if parent is null.
     */
    public static ActivityMyBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_my, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * Private and called only from bind after each argument has been checked, so every field is
     * non-null.
     */
    private ActivityMyBinding(LinearLayout rootView,
            LinearLayout box, LinearLayout cal,
            TextView clearDay, TextView empty,
            TextView listTitle, TextView month,
            TextView next, TextView prev,
            LinearLayout stateChips, TextView sum,
            TextView sumTitle, TextView tabPost,
            TextView tabTake, TopbarBinding topbar) {
        this.rootView = rootView;
        this.box = box;
        this.cal = cal;
        this.clearDay = clearDay;
        this.empty = empty;
        this.listTitle = listTitle;
        this.month = month;
        this.next = next;
        this.prev = prev;
        this.stateChips = stateChips;
        this.sum = sum;
        this.sumTitle = sumTitle;
        this.tabPost = tabPost;
        this.tabTake = tabTake;
        this.topbar = topbar;
    }

    public static ActivityMyBinding bind(View rootView) {
        int id;
        // One exit for all failed lookups. id is set before each lookup, so it still names the
        // missing view after a break.
        missingId: {
            id = R.id.box;
            // The result is cast to the declared type on assignment. A view with this id but of
            // another class throws ClassCastException, not the missing-id error.
            LinearLayout box = ViewBindings.findChildViewById(rootView, id);
            if (box == null) {
                break missingId;
            }

            id = R.id.cal;
            LinearLayout cal = ViewBindings.findChildViewById(rootView, id);
            if (cal == null) {
                break missingId;
            }

            id = R.id.clearDay;
            TextView clearDay = ViewBindings.findChildViewById(rootView, id);
            if (clearDay == null) {
                break missingId;
            }

            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.listTitle;
            TextView listTitle = ViewBindings.findChildViewById(rootView, id);
            if (listTitle == null) {
                break missingId;
            }

            id = R.id.month;
            TextView month = ViewBindings.findChildViewById(rootView, id);
            if (month == null) {
                break missingId;
            }

            id = R.id.next;
            TextView next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
                break missingId;
            }

            id = R.id.prev;
            TextView prev = ViewBindings.findChildViewById(rootView, id);
            if (prev == null) {
                break missingId;
            }

            id = R.id.stateChips;
            LinearLayout stateChips = ViewBindings.findChildViewById(rootView, id);
            if (stateChips == null) {
                break missingId;
            }

            id = R.id.sum;
            TextView sum = ViewBindings.findChildViewById(rootView, id);
            if (sum == null) {
                break missingId;
            }

            id = R.id.sumTitle;
            TextView sumTitle = ViewBindings.findChildViewById(rootView, id);
            if (sumTitle == null) {
                break missingId;
            }

            id = R.id.tabPost;
            TextView tabPost = ViewBindings.findChildViewById(rootView, id);
            if (tabPost == null) {
                break missingId;
            }

            id = R.id.tabTake;
            TextView tabTake = ViewBindings.findChildViewById(rootView, id);
            if (tabTake == null) {
                break missingId;
            }

            id = R.id.topbar;
            // Only presence is checked here; the view is passed as a plain View to
            // TopbarBinding.bind.
            View topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }
            // As the last lookup, the nested binding is built only once every other required view
            // has been found.
            TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

            return new ActivityMyBinding((LinearLayout) rootView, box, cal, clearDay, empty, listTitle, month, next, prev, stateChips, sum, sumTitle, tabPost, tabTake, binding_topbar);
        }
        // With both clearDay and topbar missing, clearDay is checked first, so the message names
        // clearDay.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
