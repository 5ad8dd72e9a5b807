/*
 * Wraps the activity_me layout, whose root is a LinearLayout. inflate builds the tree, bind looks
 * up each required child by id, and the private constructor stores the results in final public
 * fields. The topbar child is not kept as a plain view: bind hands it to TopbarBinding.bind and
 * keeps that nested binding instead. Binding fails with a NullPointerException that names the
 * first required id it cannot find; on success every field is non-null.
 */
package kr.milarix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.milarix.app.R;

public final class ActivityMeBinding {
    /**
     * The layout root, returned by both getRoot and getRootLayout. bind casts it to LinearLayout
     * only while constructing.
     */
    private final LinearLayout rootView;

    public final TextView accountArrow;

    public final LinearLayout accountBox;

    public final LinearLayout accountHead;

    public final TextView addBlock;

    public final LinearLayout bizBox;

    public final LinearLayout blockBox;

    public final TextView blockCount;

    public final LinearLayout box;

    public final LinearLayout condBox;

    public final TextView cooldown;

    public final TextView logout;

    public final LinearLayout menuGeneral;

    public final LinearLayout menuSet;

    public final TextView name;

    public final TextView namedLeft;

    public final TextView plan;

    public final LinearLayout problemBox;

    public final TextView quit;

    public final LinearLayout statusLines;

    public final TextView sub;

    /**
     * Holds the object TopbarBinding.bind returned for the view with id topbar, not that view
     * itself.
     */
    public final TopbarBinding topbar;

    public final TextView walletBal;

    public final LinearLayout walletCard;

    public final TextView walletGo;

    public final TextView walletHold;

    public final TextView walletSub;

    /**
     * Same as inflate(inflater, null, false): no parent supplies LayoutParams, and nothing is
     * attached.
     */
    public static ActivityMeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the stored root, typed as View, through getRootLayout.
     */
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * attachToRoot is always false here, so inflate yields the layout root, which bind requires.
     * The root is then added to parent only when attachToParent is true; a null parent in that
     * case throws at addView.
     */
    public static ActivityMeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_me, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * Private, and bind is its only caller. bind checks each argument for null first, so the
     * fields can be used without null checks.
     */
    private ActivityMeBinding(LinearLayout rootView,
            TextView accountArrow, LinearLayout accountBox,
            LinearLayout accountHead, TextView addBlock,
            LinearLayout bizBox, LinearLayout blockBox,
            TextView blockCount, LinearLayout box,
            LinearLayout condBox, TextView cooldown,
            TextView logout, LinearLayout menuGeneral,
            LinearLayout menuSet, TextView name,
            TextView namedLeft, TextView plan,
            LinearLayout problemBox, TextView quit,
            LinearLayout statusLines, TextView sub,
            TopbarBinding topbar, TextView walletBal,
            LinearLayout walletCard, TextView walletGo,
            TextView walletHold,
            TextView walletSub) {
        this.rootView = rootView;
        this.accountArrow = accountArrow;
        this.accountBox = accountBox;
        this.accountHead = accountHead;
        this.addBlock = addBlock;
        this.bizBox = bizBox;
        this.blockBox = blockBox;
        this.blockCount = blockCount;
        this.box = box;
        this.condBox = condBox;
        this.cooldown = cooldown;
        this.logout = logout;
        this.menuGeneral = menuGeneral;
        this.menuSet = menuSet;
        this.name = name;
        this.namedLeft = namedLeft;
        this.plan = plan;
        this.problemBox = problemBox;
        this.quit = quit;
        this.statusLines = statusLines;
        this.sub = sub;
        this.topbar = topbar;
        this.walletBal = walletBal;
        this.walletCard = walletCard;
        this.walletGo = walletGo;
        this.walletHold = walletHold;
        this.walletSub = walletSub;
    }

    /**
     * Binds an already inflated activity_me tree. rootView must be a LinearLayout, or the cast at
     * construction throws ClassCastException, but only after all the lookups have passed.
     */
    public static ActivityMeBinding bind(View rootView) {
        int id;
        // Every failed lookup breaks out of this block to one error path. id is assigned before
        // each lookup, so it names the view that was not found.
        missingId: {
            id = R.id.accountArrow;
            // The lookup result is cast to the declared type on assignment. A view with this id
            // but of another class therefore throws ClassCastException instead of failing the null
            // check.
            TextView accountArrow = ViewBindings.findChildViewById(rootView, id);
            if (accountArrow == null) {
                break missingId;
            }

            id = R.id.accountBox;
            LinearLayout accountBox = ViewBindings.findChildViewById(rootView, id);
            if (accountBox == null) {
                break missingId;
            }

            id = R.id.accountHead;
            LinearLayout accountHead = ViewBindings.findChildViewById(rootView, id);
            if (accountHead == null) {
                break missingId;
            }

            id = R.id.addBlock;
            TextView addBlock = ViewBindings.findChildViewById(rootView, id);
            if (addBlock == null) {
                break missingId;
            }

            id = R.id.bizBox;
            LinearLayout bizBox = ViewBindings.findChildViewById(rootView, id);
            if (bizBox == null) {
                break missingId;
            }

            id = R.id.blockBox;
            LinearLayout blockBox = ViewBindings.findChildViewById(rootView, id);
            if (blockBox == null) {
                break missingId;
            }

            id = R.id.blockCount;
            TextView blockCount = ViewBindings.findChildViewById(rootView, id);
            if (blockCount == null) {
                break missingId;
            }

            id = R.id.box;
            LinearLayout box = ViewBindings.findChildViewById(rootView, id);
            if (box == null) {
                break missingId;
            }

            id = R.id.condBox;
            LinearLayout condBox = ViewBindings.findChildViewById(rootView, id);
            if (condBox == null) {
                break missingId;
            }

            id = R.id.cooldown;
            TextView cooldown = ViewBindings.findChildViewById(rootView, id);
            if (cooldown == null) {
                break missingId;
            }

            id = R.id.logout;
            TextView logout = ViewBindings.findChildViewById(rootView, id);
            if (logout == null) {
                break missingId;
            }

            id = R.id.menuGeneral;
            LinearLayout menuGeneral = ViewBindings.findChildViewById(rootView, id);
            if (menuGeneral == null) {
                break missingId;
            }

            id = R.id.menuSet;
            LinearLayout menuSet = ViewBindings.findChildViewById(rootView, id);
            if (menuSet == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.namedLeft;
            TextView namedLeft = ViewBindings.findChildViewById(rootView, id);
            if (namedLeft == null) {
                break missingId;
            }

            id = R.id.plan;
            TextView plan = ViewBindings.findChildViewById(rootView, id);
            if (plan == null) {
                break missingId;
            }

            id = R.id.problemBox;
            LinearLayout problemBox = ViewBindings.findChildViewById(rootView, id);
            if (problemBox == null) {
                break missingId;
            }

            id = R.id.quit;
            TextView quit = ViewBindings.findChildViewById(rootView, id);
            if (quit == null) {
                break missingId;
            }

            id = R.id.statusLines;
            LinearLayout statusLines = ViewBindings.findChildViewById(rootView, id);
            if (statusLines == null) {
                break missingId;
            }

            id = R.id.sub;
            TextView sub = ViewBindings.findChildViewById(rootView, id);
            if (sub == null) {
                break missingId;
            }

            id = R.id.topbar;
            // Only presence is checked here. The view's type is not checked; it is passed whole to
            // TopbarBinding.bind.
            View topbar = ViewBindings.findChildViewById(rootView, id);
            if (topbar == null) {
                break missingId;
            }
            // The nested binding is built right after its view is found, before the wallet views
            // are checked. So whatever TopbarBinding.bind does with this view happens even if a
            // later lookup then fails.
            TopbarBinding binding_topbar = TopbarBinding.bind(topbar);

            id = R.id.walletBal;
            TextView walletBal = ViewBindings.findChildViewById(rootView, id);
            if (walletBal == null) {
                break missingId;
            }

            id = R.id.walletCard;
            LinearLayout walletCard = ViewBindings.findChildViewById(rootView, id);
            if (walletCard == null) {
                break missingId;
            }

            id = R.id.walletGo;
            TextView walletGo = ViewBindings.findChildViewById(rootView, id);
            if (walletGo == null) {
                break missingId;
            }

            id = R.id.walletHold;
            TextView walletHold = ViewBindings.findChildViewById(rootView, id);
            if (walletHold == null) {
                break missingId;
            }

            id = R.id.walletSub;
            TextView walletSub = ViewBindings.findChildViewById(rootView, id);
            if (walletSub == null) {
                break missingId;
            }

            // Reached only when every lookup passed. The root cast here is the first point where a
            // root that is not a LinearLayout is rejected.
            return new ActivityMeBinding((LinearLayout) rootView, accountArrow, accountBox, accountHead, addBlock,
                    bizBox, blockBox, blockCount, box, condBox, cooldown, logout, menuGeneral, menuSet, name,
                    namedLeft, plan, problemBox, quit, statusLines, sub, binding_topbar, walletBal, walletCard,
                    walletGo, walletHold, walletSub);
        }
        // The checks run in field order, so with both cooldown and walletGo missing, the message
        // names cooldown, the one reached first.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a plain NullPointerException whether they called bind directly or through
        // inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
