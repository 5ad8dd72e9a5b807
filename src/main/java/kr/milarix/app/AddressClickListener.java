/*
 * Holds the seven values one address-candidate row needs and, when that row is clicked, hands them
 * plus the clicked view to PostActivity$askAddr$2$1$afterTextChanged$1.onCandidateClick; it keeps
 * no logic of its own.
 */
package kr.milarix.app;

import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

import state.AddrInfo;
import state.ListStateHolder;

/**
 * 주소 후보 클릭 리스너. PostActivity$askAddr$2$1$afterTextChanged$1.onCandidateClick 에 위임한다.
 */
public final class AddressClickListener implements View.OnClickListener {
    public final AddrInfo addrInfo;
    public final ListStateHolder user;
    public final JSONObject json;
    public final PostActivity activity;
    public final String street;
    public final String detail;
    public final LinearLayout container;

    /**
     * All fields are final and set only here, so each candidate row needs its own listener
     * instance carrying its own values.
     */
    public AddressClickListener(AddrInfo addrInfo, ListStateHolder user, JSONObject json, PostActivity activity, String street, String detail, LinearLayout container) {
        this.addrInfo = addrInfo;
        this.user = user;
        this.json = json;
        this.activity = activity;
        this.street = street;
        this.detail = detail;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // The detail field is passed as the sixth argument, right after street, and container as
        // the seventh, just before the view.
        String number = detail;
        LinearLayout resultBox = container;
        PostActivity$askAddr$2$1$afterTextChanged$1.onCandidateClick(addrInfo, user, json, activity, street, number, resultBox, view);
    }
}
