/*
 * Wraps the activity_main layout. It either inflates the layout or takes a root that is already
 * inflated, looks up each required child by id once, and keeps the results in final fields so
 * callers reach the views without repeated lookups. Both inflate overloads end in bind, and bind
 * is the only caller of the private constructor, so an instance exists only when every lookup
 * succeeded. The root must be a DrawerLayout, and it is exposed both through getRoot/getRootLayout
 * and as the drawer field. A missing child stops binding with a NullPointerException that names
 * the first absent id.
 */
package kr.milarix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kr.milarix.app.R;

public final class ActivityMainBinding {
    /**
     * Root of the inflated hierarchy. It is the same object as drawer, because bind casts the one
     * root view for both.
     */
    private final DrawerLayout rootView;

    public final TextView approveNotice;

    public final TextView bell;

    public final Button btnPost;

    public final LinearLayout content;

    /**
     * Not looked up among the children: bind assigns the root view itself here, so drawer and
     * getRootLayout() return the same object.
     */
    public final DrawerLayout drawer;

    public final LinearLayout drawerHead;

    public final LinearLayout drawerMenu;

    public final TextView drawerName;

    public final LinearLayout drawerPanel;

    public final TextView drawerSub;

    public final TextView empty;

    public final TextView fClear;

    public final LinearLayout filterBar;

    public final FrameLayout filterBtn;

    public final View filterDot;

    public final TextView filterText;

    public final LinearLayout inviteBar;

    public final TextView inviteText;

    public final RecyclerView list;

    public final FrameLayout menuBtn;

    public final View menuDot;

    public final FrameLayout myBtn;

    public final TextView pastToggle;

    public final LinearLayout postBar;

    public final LinearLayout problemBox;

    public final SwipeRefreshLayout swipe;

    public final LinearLayout topbar;

    public final TextView who;

    /**
     * Same as inflate(inflater, null, false). With no parent, the layout root's layout_*
     * attributes get no LayoutParams from a parent, and nothing is attached.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the DrawerLayout root widened to View; both getters return the one stored rootView.
     */
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Inflates with attachToRoot fixed to false, so the parent only supplies LayoutParams and
     * inflate returns the layout root rather than the parent, which is what bind needs. The root
     * is then added to the parent only when attachToParent is true. Passing true with a null
     * parent fails at addView with a NullPointerException.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public DrawerLayout getRootLayout() {
        return rootView;
    }

    /**
     * Private, so bind is the only way in, and bind passes a non-null value for every argument.
     * Each public field is therefore non-null for the life of the binding.
     */
    private ActivityMainBinding(DrawerLayout rootView,
            TextView approveNotice, TextView bell,
            Button btnPost, LinearLayout content,
            DrawerLayout drawer, LinearLayout drawerHead,
            LinearLayout drawerMenu, TextView drawerName,
            LinearLayout drawerPanel, TextView drawerSub,
            TextView empty, TextView fClear,
            LinearLayout filterBar, FrameLayout filterBtn,
            View filterDot, TextView filterText,
            LinearLayout inviteBar, TextView inviteText,
            RecyclerView list, FrameLayout menuBtn,
            View menuDot, FrameLayout myBtn,
            TextView pastToggle, LinearLayout postBar,
            LinearLayout problemBox,
            SwipeRefreshLayout swipe, LinearLayout topbar,
            TextView who) {
        this.rootView = rootView;
        this.approveNotice = approveNotice;
        this.bell = bell;
        this.btnPost = btnPost;
        this.content = content;
        this.drawer = drawer;
        this.drawerHead = drawerHead;
        this.drawerMenu = drawerMenu;
        this.drawerName = drawerName;
        this.drawerPanel = drawerPanel;
        this.drawerSub = drawerSub;
        this.empty = empty;
        this.fClear = fClear;
        this.filterBar = filterBar;
        this.filterBtn = filterBtn;
        this.filterDot = filterDot;
        this.filterText = filterText;
        this.inviteBar = inviteBar;
        this.inviteText = inviteText;
        this.list = list;
        this.menuBtn = menuBtn;
        this.menuDot = menuDot;
        this.myBtn = myBtn;
        this.pastToggle = pastToggle;
        this.postBar = postBar;
        this.problemBox = problemBox;
        this.swipe = swipe;
        this.topbar = topbar;
        this.who = who;
    }

    /**
     * Binds an existing view tree, such as one inflated elsewhere. rootView must be the
     * activity_main root, a DrawerLayout, or the casts throw ClassCastException.
     */
    public static ActivityMainBinding bind(View rootView) {
        int id;
        // The labelled block lets every failed lookup jump to one error path. id is set before
        // each lookup, so after a break it still holds the id that was not found.
        missingId: {
            id = R.id.approveNotice;
            // findChildViewById searches below rootView. Its result is cast to the declared type
            // on assignment, so a view with this id but another class throws ClassCastException
            // instead of reaching the null check.
            TextView approveNotice = ViewBindings.findChildViewById(rootView, id);
            if (approveNotice == null) {
                break missingId;
            }

            id = R.id.bell;
            TextView bell = ViewBindings.findChildViewById(rootView, id);
            if (bell == null) {
                break missingId;
            }

            id = R.id.btnPost;
            Button btnPost = ViewBindings.findChildViewById(rootView, id);
            if (btnPost == null) {
                break missingId;
            }

            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // The drawer is the root view itself, so it needs no lookup or null check. This cast
            // throws ClassCastException when the root is not a DrawerLayout.
            DrawerLayout drawer = (DrawerLayout) rootView;

            id = R.id.drawerHead;
            LinearLayout drawerHead = ViewBindings.findChildViewById(rootView, id);
            if (drawerHead == null) {
                break missingId;
            }

            id = R.id.drawerMenu;
            LinearLayout drawerMenu = ViewBindings.findChildViewById(rootView, id);
            if (drawerMenu == null) {
                break missingId;
            }

            id = R.id.drawerName;
            TextView drawerName = ViewBindings.findChildViewById(rootView, id);
            if (drawerName == null) {
                break missingId;
            }

            id = R.id.drawerPanel;
            LinearLayout drawerPanel = ViewBindings.findChildViewById(rootView, id);
            if (drawerPanel == null) {
                break missingId;
            }

            id = R.id.drawerSub;
            TextView drawerSub = ViewBindings.findChildViewById(rootView, id);
            if (drawerSub == null) {
                break missingId;
            }

            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.fClear;
            TextView fClear = ViewBindings.findChildViewById(rootView, id);
            if (fClear == null) {
                break missingId;
            }

            id = R.id.filterBar;
            LinearLayout filterBar = ViewBindings.findChildViewById(rootView, id);
            if (filterBar == null) {
                break missingId;
            }

            id = R.id.filterBtn;
            FrameLayout filterBtn = ViewBindings.findChildViewById(rootView, id);
            if (filterBtn == null) {
                break missingId;
            }

            id = R.id.filterDot;
            View filterDot = ViewBindings.findChildViewById(rootView, id);
            if (filterDot == null) {
                break missingId;
            }

            id = R.id.filterText;
            TextView filterText = ViewBindings.findChildViewById(rootView, id);
            if (filterText == null) {
                break missingId;
            }

            id = R.id.inviteBar;
            LinearLayout inviteBar = ViewBindings.findChildViewById(rootView, id);
            if (inviteBar == null) {
                break missingId;
            }

            id = R.id.inviteText;
            TextView inviteText = ViewBindings.findChildViewById(rootView, id);
            if (inviteText == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.menuBtn;
            FrameLayout menuBtn = ViewBindings.findChildViewById(rootView, id);
            if (menuBtn == null) {
                break missingId;
            }

            id = R.id.menuDot;
            View menuDot = ViewBindings.findChildViewById(rootView, id);
            if (menuDot == null) {
                break missingId;
            }

            id = R.id.myBtn;
            FrameLayout myBtn = ViewBindings.findChildViewById(rootView, id);
            if (myBtn == null) {
                break missingId;
            }

            id = R.id.pastToggle;
            TextView pastToggle = ViewBindings.findChildViewById(rootView, id);
            if (pastToggle == null) {
                break missingId;
            }

            id = R.id.postBar;
            LinearLayout postBar = ViewBindings.findChildViewById(rootView, id);
            if (postBar == null) {
                break missingId;
            }

            id = R.id.problemBox;
            LinearLayout problemBox = ViewBindings.findChildViewById(rootView, id);
            if (problemBox == null) {
                break missingId;
            }

            id = R.id.swipe;
            SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
            if (swipe == null) {
                break missingId;
            }

            id = R.id.topbar;
            LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }

            id = R.id.who;
            TextView who = ViewBindings.findChildViewById(rootView, id);
            if (who == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null.
            return new ActivityMainBinding((DrawerLayout) rootView, approveNotice, bell, btnPost, content, drawer,
                    drawerHead, drawerMenu, drawerName, drawerPanel, drawerSub, empty, fClear, filterBar, filterBtn,
                    filterDot, filterText, inviteBar, inviteText, list, menuBtn, menuDot, myBtn, pastToggle, postBar,
                    problemBox, swipe, topbar, who);
        }
        // The checks run in the order above, so the first absent id wins. If both bell and list
        // are missing, bell breaks out first and the message gives bell's full resource name
        // (package, type and entry), not list's.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers of both bind and inflate see a plain NullPointerException, not a custom type,
        // when a required id is missing from the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
