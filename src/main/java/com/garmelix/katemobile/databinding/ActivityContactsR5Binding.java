/*
 * Binds the activity_contacts_r5 layout to one object holding its FrameLayout root and 55 typed
 * child views. Both inflate overloads inflate the layout without attaching it and hand the root to
 * bind. bind looks up each child by ID and, once all are found, passes them with the root to the
 * private constructor. Each lookup is nested inside the success of the one before, so the first
 * missing ID ends the search and is reported in a NullPointerException. A returned binding
 * therefore has every public field set, and callers reach the root only through getRoot.
 */
package com.garmelix.katemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmelix.fresh.ui.widgets.ProgressIndicatorView;
import com.garmelix.katemobile.R;

/**
 * The binding for the contacts panel view.
 */
public final class ActivityContactsR5Binding implements ViewBinding {

    /**
     * Private and exposed only through getRoot, as ViewBinding requires. It is typed FrameLayout
     * because bind casts the root to that class before storing it.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final TextView a;
    @NonNull public final TextView activityTitle;
    @NonNull public final ImageView addContact;
    @NonNull public final TextView b;
    @NonNull public final TextView c;
    @NonNull public final ImageView contacts;
    /**
     * Declared as plain View, and bind finds it through a var lookup with no cast. Any view class
     * under contacts_bg is therefore accepted, and callers get only the View API unless they cast.
     */
    @NonNull public final View contactsBg;
    @NonNull public final TextView d;
    @NonNull public final TextView e;
    /**
     * Typed EditText, so the lookup in bind casts the found view. A view of another class under
     * et_search_bar fails inside bind with ClassCastException rather than later in the calling
     * code.
     */
    @NonNull public final EditText etSearchBar;
    @NonNull public final TextView f;
    @NonNull public final TextView g;
    @NonNull public final TextView groups;
    @NonNull public final TextView h;
    @NonNull public final TextView i;
    /**
     * Typed LinearLayout. The lookup cast means the view under the index ID must be a LinearLayout
     * or a subclass of it, or bind throws ClassCastException.
     */
    @NonNull public final LinearLayout index;
    @NonNull public final ImageView ivSearch;
    @NonNull public final TextView j;
    @NonNull public final TextView k;
    @NonNull public final TextView l;
    /**
     * Typed ListView, so the ListView API is reachable from this field without a cast. The lookup
     * in bind enforces the type.
     */
    @NonNull public final ListView listView;
    @NonNull public final TextView m;
    @NonNull public final ImageView myKates;
    @NonNull public final View myKatesBg;
    /**
     * Declared as View even though its name says layout. No ViewGroup methods are reachable
     * through this field without a cast, and bind accepts any view class under this ID.
     */
    @NonNull public final View myKatesButtonLayout;
    @NonNull public final TextView n;
    @NonNull public final ImageView newVm;
    @NonNull public final View newVmBg;
    @NonNull public final TextView o;
    @NonNull public final TextView p;
    @NonNull public final TextView poundSign;
    /**
     * Typed as a widget class from another package. bind's lookup casts to it, so the view under
     * progressIndicator must be that class or a subclass of it.
     */
    @NonNull public final ProgressIndicatorView progressIndicator;
    @NonNull public final TextView q;
    @NonNull public final TextView r;
    @NonNull public final TextView s;
    @NonNull public final ImageView settings;
    @NonNull public final View settingsBg;
    @NonNull public final View settingsButtonLayout;
    @NonNull public final TextView t;
    @NonNull public final TextView tvCancel;
    @NonNull public final TextView u;
    @NonNull public final TextView v;
    @NonNull public final View viewBottomBackground;
    @NonNull public final View viewMyKatesIndicator;
    /**
     * Unlike the View-typed background fields, this one is an ImageView. A plain View under
     * viewSearchBackground would make bind throw ClassCastException.
     */
    @NonNull public final ImageView viewSearchBackground;
    /**
     * Also ImageView-typed, so bind checks the class here too. The bottom background, by contrast,
     * is only a View.
     */
    @NonNull public final ImageView viewTopBackground;
    @NonNull public final View viewVoiceMailsIndicator;
    /**
     * vmCounter and vmCounter2 are separate TextView fields bound from two distinct IDs. Each is
     * checked for presence and for the TextView type on its own.
     */
    @NonNull public final TextView vmCounter;
    @NonNull public final TextView vmCounter2;
    @NonNull public final View voiceMailBg;
    @NonNull public final ImageView voiceMails;
    @NonNull public final TextView w;
    @NonNull public final TextView x;
    @NonNull public final TextView y;
    @NonNull public final TextView z;

    /**
     * Private, so instances come only from bind, which has already confirmed that every argument
     * was found. The parameters follow the same order as the lookups in bind. Because many
     * neighbouring parameters share the TextView type, swapping two of them in a call would still
     * compile and would silently bind the wrong views.
     */
    private ActivityContactsR5Binding(@NonNull FrameLayout rootView, @NonNull TextView a,
            @NonNull TextView activityTitle, @NonNull ImageView addContact, @NonNull TextView b,
            @NonNull TextView c, @NonNull ImageView contacts, @NonNull View contactsBg,
            @NonNull TextView d, @NonNull TextView e, @NonNull EditText etSearchBar,
            @NonNull TextView f, @NonNull TextView g, @NonNull TextView groups, @NonNull TextView h,
            @NonNull TextView i, @NonNull LinearLayout index, @NonNull ImageView ivSearch,
            @NonNull TextView j, @NonNull TextView k, @NonNull TextView l, @NonNull ListView listView,
            @NonNull TextView m, @NonNull ImageView myKates, @NonNull View myKatesBg,
            @NonNull View myKatesButtonLayout, @NonNull TextView n, @NonNull ImageView newVm,
            @NonNull View newVmBg, @NonNull TextView o, @NonNull TextView p,
            @NonNull TextView poundSign, @NonNull ProgressIndicatorView progressIndicator,
            @NonNull TextView q, @NonNull TextView r, @NonNull TextView s,
            @NonNull ImageView settings, @NonNull View settingsBg,
            @NonNull View settingsButtonLayout, @NonNull TextView t, @NonNull TextView tvCancel,
            @NonNull TextView u, @NonNull TextView v, @NonNull View viewBottomBackground,
            @NonNull View viewMyKatesIndicator, @NonNull ImageView viewSearchBackground,
            @NonNull ImageView viewTopBackground, @NonNull View viewVoiceMailsIndicator,
            @NonNull TextView vmCounter, @NonNull TextView vmCounter2,
            @NonNull View voiceMailBg, @NonNull ImageView voiceMails, @NonNull TextView w,
            @NonNull TextView x, @NonNull TextView y, @NonNull TextView z) {
        // Plain assignments with no checks; the non-null guarantee on every field rests entirely
        // on bind. The fields are final, so a binding keeps the same views for its whole life.
        this.rootView = rootView;
        this.a = a;
        this.activityTitle = activityTitle;
        this.addContact = addContact;
        this.b = b;
        this.c = c;
        this.contacts = contacts;
        this.contactsBg = contactsBg;
        this.d = d;
        this.e = e;
        this.etSearchBar = etSearchBar;
        this.f = f;
        this.g = g;
        this.groups = groups;
        this.h = h;
        this.i = i;
        this.index = index;
        this.ivSearch = ivSearch;
        this.j = j;
        this.k = k;
        this.l = l;
        this.listView = listView;
        this.m = m;
        this.myKates = myKates;
        this.myKatesBg = myKatesBg;
        this.myKatesButtonLayout = myKatesButtonLayout;
        this.n = n;
        this.newVm = newVm;
        this.newVmBg = newVmBg;
        this.o = o;
        this.p = p;
        this.poundSign = poundSign;
        this.progressIndicator = progressIndicator;
        this.q = q;
        this.r = r;
        this.s = s;
        this.settings = settings;
        this.settingsBg = settingsBg;
        this.settingsButtonLayout = settingsButtonLayout;
        this.t = t;
        this.tvCancel = tvCancel;
        this.u = u;
        this.v = v;
        this.viewBottomBackground = viewBottomBackground;
        this.viewMyKatesIndicator = viewMyKatesIndicator;
        this.viewSearchBackground = viewSearchBackground;
        this.viewTopBackground = viewTopBackground;
        this.viewVoiceMailsIndicator = viewVoiceMailsIndicator;
        this.vmCounter = vmCounter;
        this.vmCounter2 = vmCounter2;
        this.voiceMailBg = voiceMailBg;
        this.voiceMails = voiceMails;
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same FrameLayout object that bind received. The FrameLayout return type
        // narrows the View type that ViewBinding declares.
        return rootView;
    }

    @NonNull
    public static ActivityContactsR5Binding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and without attaching. The root then gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContactsR5Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so that inflate returns the layout root itself, which bind needs; with
        // true it would return parent. parent, if non-null, is used only to build the root's
        // layout params.
        var root = inflater.inflate(R.layout.activity_contacts_r5, parent, false);

        // Attaching happens here, after inflation. Passing true together with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }

        // bind runs after any attach. A missing child therefore still leaves the root added to
        // parent when the exception propagates out of inflate.
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout whose view tree holds all 55 IDs. Nothing is inflated or
     * changed here; views are only looked up and collected.
     */
    @NonNull
    public static ActivityContactsR5Binding bind(@NonNull View rootView) {

        // id is one local that each step overwrites just before its lookup. After a null result it
        // still holds the ID that failed, and the throw at the end uses it.
        var id = R.id.a;
        // findChildViewById returns a generic type, so assigning the result to TextView inserts a
        // cast. A view of another class under this ID throws ClassCastException here instead of
        // returning null.
        TextView a = ViewBindings.findChildViewById(rootView, id);

        // Each if guards the rest of the chain. A null here skips every deeper lookup and falls
        // straight through to the throw after the nest.
        if (a != null) {
            id = R.id.activity_title;
            // Second step of the chain. It runs only because the first lookup succeeded, and a
            // null result leaves id at R.id.activity_title for the message.
            TextView activityTitle = ViewBindings.findChildViewById(rootView, id);

            if (activityTitle != null) {
                id = R.id.add_contact;
                // The ImageView cast applies here. A view with this ID that is not an ImageView
                // raises ClassCastException, which ends bind just as an absent view would, but
                // with a different exception type.
                ImageView addContact = ViewBindings.findChildViewById(rootView, id);

                if (addContact != null) {
                    id = R.id.b;
                    TextView b = ViewBindings.findChildViewById(rootView, id);

                    if (b != null) {
                        id = R.id.c;
                        TextView c = ViewBindings.findChildViewById(rootView, id);

                        if (c != null) {
                            id = R.id.contacts;
                            // Checked against ImageView like addContact. The lookups are
                            // interleaved by field order, not grouped by view type.
                            ImageView contacts = ViewBindings.findChildViewById(rootView, id);

                            if (contacts != null) {
                                id = R.id.contacts_bg;
                                // var infers plain View, so no cast is applied and any view class
                                // under contacts_bg passes. Only absence can stop the chain at
                                // this step.
                                var contactsBg = ViewBindings.findChildViewById(rootView, id);

                                // Worked case: if contacts_bg is absent, id still equals
                                // R.id.contacts_bg at the throw and the message names that
                                // resource. The views found before it in this pass are discarded.
                                if (contactsBg != null) {
                                    id = R.id.d;
                                    TextView d = ViewBindings.findChildViewById(rootView, id);

                                    if (d != null) {
                                        id = R.id.e;
                                        TextView e = ViewBindings.findChildViewById(rootView, id);

                                        if (e != null) {
                                            id = R.id.et_search_bar;
                                            // Cast to EditText. A plain TextView under
                                            // et_search_bar fails here with ClassCastException,
                                            // while any EditText subclass passes.
                                            EditText etSearchBar = ViewBindings.findChildViewById(rootView, id);

                                            if (etSearchBar != null) {
                                                id = R.id.f;
                                                TextView f = ViewBindings.findChildViewById(rootView, id);

                                                if (f != null) {
                                                    id = R.id.g;
                                                    TextView g = ViewBindings.findChildViewById(rootView, id);

                                                    if (g != null) {
                                                        id = R.id.groups;
                                                        // Another TextView lookup. If this ID and several
                                                        // later ones are all missing, only groups is
                                                        // reported, because the search stops at the first
                                                        // null.
                                                        TextView groups = ViewBindings.findChildViewById(rootView, id);

                                                        if (groups != null) {
                                                            id = R.id.h;
                                                            TextView h = ViewBindings.findChildViewById(rootView, id);

                                                            if (h != null) {
                                                                id = R.id.i;
                                                                TextView i = ViewBindings.findChildViewById(rootView, id);

                                                                if (i != null) {
                                                                    id = R.id.index;
                                                                    // Cast to LinearLayout. A different ViewGroup class
                                                                    // under the index ID, even one with similar
                                                                    // children, throws ClassCastException here.
                                                                    LinearLayout index = ViewBindings.findChildViewById(rootView, id);

                                                                    if (index != null) {
                                                                        id = R.id.iv_search;
                                                                        ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);

                                                                        if (ivSearch != null) {
                                                                            id = R.id.j;
                                                                            TextView j = ViewBindings.findChildViewById(rootView, id);

                                                                            if (j != null) {
                                                                                id = R.id.k;
                                                                                TextView k = ViewBindings.findChildViewById(rootView, id);

                                                                                if (k != null) {
                                                                                    id = R.id.l;
                                                                                    TextView l = ViewBindings.findChildViewById(rootView, id);

                                                                                    if (l != null) {
                                                                                        id = R.id.listView;
                                                                                        // This ID is written in camelCase among mostly
                                                                                        // snake_case ones, so the R field referenced here
                                                                                        // must match the layout's ID spelling exactly. The
                                                                                        // lookup and cast work as in the other steps.
                                                                                        ListView listView = ViewBindings.findChildViewById(rootView, id);

                                                                                        // From here on, each step sits one nesting level
                                                                                        // deeper. The return at the bottom is reached only
                                                                                        // if all 55 checks pass.
                                                                                        if (listView != null) {
                                                                                            id = R.id.m;
                                                                                            TextView m = ViewBindings.findChildViewById(rootView, id);

                                                                                            if (m != null) {
                                                                                                id = R.id.my_kates;
                                                                                                // ImageView cast, as for the other image lookups. A
                                                                                                // missing my_kates view makes the message name
                                                                                                // R.id.my_kates.
                                                                                                ImageView myKates = ViewBindings.findChildViewById(rootView, id);

                                                                                                if (myKates != null) {
                                                                                                    id = R.id.my_kates_bg;
                                                                                                    // Untyped lookup again, so my_kates_bg may be any
                                                                                                    // view class. Only its presence is checked.
                                                                                                    var myKatesBg = ViewBindings.findChildViewById(rootView, id);

                                                                                                    if (myKatesBg != null) {
                                                                                                        id = R.id.my_kates_button_layout;
                                                                                                        // Despite the layout in its name, this is stored as
                                                                                                        // a plain View with no cast. A ViewGroup under this
                                                                                                        // ID is accepted, but so is any leaf view.
                                                                                                        var myKatesButtonLayout = ViewBindings.findChildViewById(rootView, id);

                                                                                                        if (myKatesButtonLayout != null) {
                                                                                                            id = R.id.n;
                                                                                                            TextView n = ViewBindings.findChildViewById(rootView, id);

                                                                                                            if (n != null) {
                                                                                                                id = R.id.new_vm;
                                                                                                                // ImageView check. new_vm and new_vm_bg are looked
                                                                                                                // up back to back, but one passing says nothing
                                                                                                                // about the other.
                                                                                                                ImageView newVm = ViewBindings.findChildViewById(rootView, id);

                                                                                                                if (newVm != null) {
                                                                                                                    id = R.id.new_vm_bg;
                                                                                                                    // var lookup with no cast, so new_vm_bg is checked
                                                                                                                    // only for presence.
                                                                                                                    var newVmBg = ViewBindings.findChildViewById(rootView, id);

                                                                                                                    if (newVmBg != null) {
                                                                                                                        id = R.id.o;
                                                                                                                        TextView o = ViewBindings.findChildViewById(rootView, id);

                                                                                                                        if (o != null) {
                                                                                                                            id = R.id.p;
                                                                                                                            TextView p = ViewBindings.findChildViewById(rootView, id);

                                                                                                                            if (p != null) {
                                                                                                                                id = R.id.pound_sign;
                                                                                                                                // Plain TextView cast, as for the single-letter
                                                                                                                                // lookups. A missing pound_sign makes the message
                                                                                                                                // name R.id.pound_sign.
                                                                                                                                TextView poundSign = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                if (poundSign != null) {
                                                                                                                                    id = R.id.progressIndicator;
                                                                                                                                    // Cast to the custom indicator class. The view under
                                                                                                                                    // progressIndicator must be that class or a
                                                                                                                                    // subclass, or ClassCastException ends bind here.
                                                                                                                                    ProgressIndicatorView progressIndicator = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                    // Reaching this point means 31 of the 55 views have
                                                                                                                                    // been found; any later miss still discards them all
                                                                                                                                    // and throws.
                                                                                                                                    if (progressIndicator != null) {
                                                                                                                                        id = R.id.q;
                                                                                                                                        TextView q = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                        if (q != null) {
                                                                                                                                            id = R.id.r;
                                                                                                                                            TextView r = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                            if (r != null) {
                                                                                                                                                id = R.id.s;
                                                                                                                                                TextView s = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                if (s != null) {
                                                                                                                                                    id = R.id.settings;
                                                                                                                                                    // ImageView check for settings. The two settings
                                                                                                                                                    // lookups that follow are untyped.
                                                                                                                                                    ImageView settings = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                    if (settings != null) {
                                                                                                                                                        id = R.id.settings_bg;
                                                                                                                                                        // var lookup with no cast; settings_bg is checked
                                                                                                                                                        // only for presence.
                                                                                                                                                        var settingsBg = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                        if (settingsBg != null) {
                                                                                                                                                            id = R.id.settings_button_layout;
                                                                                                                                                            // Like my_kates_button_layout, this is a plain View
                                                                                                                                                            // despite its name, with no ViewGroup check.
                                                                                                                                                            var settingsButtonLayout = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                            if (settingsButtonLayout != null) {
                                                                                                                                                                id = R.id.t;
                                                                                                                                                                TextView t = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                if (t != null) {
                                                                                                                                                                    id = R.id.tvCancel;
                                                                                                                                                                    // camelCase ID, like listView and progressIndicator.
                                                                                                                                                                    // The lookup casts to TextView.
                                                                                                                                                                    TextView tvCancel = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                    if (tvCancel != null) {
                                                                                                                                                                        id = R.id.u;
                                                                                                                                                                        TextView u = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                        if (u != null) {
                                                                                                                                                                            id = R.id.v;
                                                                                                                                                                            TextView v = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                            if (v != null) {
                                                                                                                                                                                id = R.id.viewBottomBackground;
                                                                                                                                                                                // Untyped lookup. The three background lookups that
                                                                                                                                                                                // follow differ: the search and top backgrounds are
                                                                                                                                                                                // cast to ImageView, but this one and
                                                                                                                                                                                // viewMyKatesIndicator are not.
                                                                                                                                                                                var viewBottomBackground = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                if (viewBottomBackground != null) {
                                                                                                                                                                                    id = R.id.viewMyKatesIndicator;
                                                                                                                                                                                    // var lookup with no cast; only absence can stop the
                                                                                                                                                                                    // chain here.
                                                                                                                                                                                    var viewMyKatesIndicator = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                    if (viewMyKatesIndicator != null) {
                                                                                                                                                                                        id = R.id.viewSearchBackground;
                                                                                                                                                                                        // ImageView cast. The view under
                                                                                                                                                                                        // viewSearchBackground must be an ImageView, unlike
                                                                                                                                                                                        // viewBottomBackground, which may be any View.
                                                                                                                                                                                        ImageView viewSearchBackground = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                        if (viewSearchBackground != null) {
                                                                                                                                                                                            id = R.id.viewTopBackground;
                                                                                                                                                                                            // ImageView cast for viewTopBackground. A failing
                                                                                                                                                                                            // type check here throws ClassCastException, not the
                                                                                                                                                                                            // missing-view NullPointerException.
                                                                                                                                                                                            ImageView viewTopBackground = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                            if (viewTopBackground != null) {
                                                                                                                                                                                                id = R.id.viewVoiceMailsIndicator;
                                                                                                                                                                                                // Untyped lookup for the voice mail indicator, which
                                                                                                                                                                                                // is only checked for presence.
                                                                                                                                                                                                var viewVoiceMailsIndicator = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                if (viewVoiceMailsIndicator != null) {
                                                                                                                                                                                                    id = R.id.vm_counter;
                                                                                                                                                                                                    // TextView cast for vm_counter. vm_counter2 is
                                                                                                                                                                                                    // looked up separately next, so having one in the
                                                                                                                                                                                                    // layout does not satisfy the other.
                                                                                                                                                                                                    TextView vmCounter = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                    if (vmCounter != null) {
                                                                                                                                                                                                        id = R.id.vm_counter2;
                                                                                                                                                                                                        // Distinct ID from vm_counter. If only this one is
                                                                                                                                                                                                        // absent, the message names R.id.vm_counter2 after
                                                                                                                                                                                                        // all earlier views were found.
                                                                                                                                                                                                        TextView vmCounter2 = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                        if (vmCounter2 != null) {
                                                                                                                                                                                                            id = R.id.voice_mail_bg;
                                                                                                                                                                                                            // var lookup with no cast for voice_mail_bg.
                                                                                                                                                                                                            var voiceMailBg = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                            if (voiceMailBg != null) {
                                                                                                                                                                                                                id = R.id.voice_mails;
                                                                                                                                                                                                                // ImageView cast for voice_mails, the last
                                                                                                                                                                                                                // non-TextView lookup in the chain.
                                                                                                                                                                                                                ImageView voiceMails = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                                if (voiceMails != null) {
                                                                                                                                                                                                                    id = R.id.w;
                                                                                                                                                                                                                    TextView w = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                                    if (w != null) {
                                                                                                                                                                                                                        id = R.id.x;
                                                                                                                                                                                                                        TextView x = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                                        if (x != null) {
                                                                                                                                                                                                                            id = R.id.y;
                                                                                                                                                                                                                            TextView y = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                                            if (y != null) {
                                                                                                                                                                                                                                id = R.id.z;
                                                                                                                                                                                                                                // Final lookup. If z alone is missing, all 54
                                                                                                                                                                                                                                // earlier views were found and are discarded, and
                                                                                                                                                                                                                                // the message names R.id.z.
                                                                                                                                                                                                                                TextView z = ViewBindings.findChildViewById(rootView, id);

                                                                                                                                                                                                                                if (z != null) {

                                                                                                                                                                                                                                    // The root is cast to FrameLayout only after every
                                                                                                                                                                                                                                    // child has been found. A root of another class
                                                                                                                                                                                                                                    // throws ClassCastException here, not the
                                                                                                                                                                                                                                    // missing-view NullPointerException. The arguments
                                                                                                                                                                                                                                    // must stay in the constructor's parameter order.
                                                                                                                                                                                                                                    return new ActivityContactsR5Binding(
                                                                                                                                                                                                                                        (FrameLayout) rootView,
                                                                                                                                                                                                                                        a,
                                                                                                                                                                                                                                        activityTitle,
                                                                                                                                                                                                                                        addContact,
                                                                                                                                                                                                                                        b,
                                                                                                                                                                                                                                        c,
                                                                                                                                                                                                                                        contacts,
                                                                                                                                                                                                                                        contactsBg,
                                                                                                                                                                                                                                        d,
                                                                                                                                                                                                                                        e,
                                                                                                                                                                                                                                        etSearchBar,
                                                                                                                                                                                                                                        f,
                                                                                                                                                                                                                                        g,
                                                                                                                                                                                                                                        groups,
                                                                                                                                                                                                                                        h,
                                                                                                                                                                                                                                        i,
                                                                                                                                                                                                                                        index,
                                                                                                                                                                                                                                        ivSearch,
                                                                                                                                                                                                                                        j,
                                                                                                                                                                                                                                        k,
                                                                                                                                                                                                                                        l,
                                                                                                                                                                                                                                        listView,
                                                                                                                                                                                                                                        m,
                                                                                                                                                                                                                                        myKates,
                                                                                                                                                                                                                                        myKatesBg,
                                                                                                                                                                                                                                        myKatesButtonLayout,
                                                                                                                                                                                                                                        n,
                                                                                                                                                                                                                                        newVm,
                                                                                                                                                                                                                                        newVmBg,
                                                                                                                                                                                                                                        o,
                                                                                                                                                                                                                                        p,
                                                                                                                                                                                                                                        poundSign,
                                                                                                                                                                                                                                        progressIndicator,
                                                                                                                                                                                                                                        q,
                                                                                                                                                                                                                                        r,
                                                                                                                                                                                                                                        s,
                                                                                                                                                                                                                                        settings,
                                                                                                                                                                                                                                        settingsBg,
                                                                                                                                                                                                                                        settingsButtonLayout,
                                                                                                                                                                                                                                        t,
                                                                                                                                                                                                                                        tvCancel,
                                                                                                                                                                                                                                        u,
                                                                                                                                                                                                                                        v,
                                                                                                                                                                                                                                        viewBottomBackground,
                                                                                                                                                                                                                                        viewMyKatesIndicator,
                                                                                                                                                                                                                                        viewSearchBackground,
                                                                                                                                                                                                                                        viewTopBackground,
                                                                                                                                                                                                                                        viewVoiceMailsIndicator,
                                                                                                                                                                                                                                        vmCounter,
                                                                                                                                                                                                                                        vmCounter2,
                                                                                                                                                                                                                                        voiceMailBg,
                                                                                                                                                                                                                                        voiceMails,
                                                                                                                                                                                                                                        w,
                                                                                                                                                                                                                                        x,
                                                                                                                                                                                                                                        y,
                                                                                                                                                                                                                                        z);
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only by falling out of the nest after a null lookup, since a full match returns
        // above. getResourceName maps id to its package:type/entry name and throws
        // Resources.NotFoundException if the resources do not know that ID.
        var res = rootView.getResources();
        var rName = res.getResourceName(id);
        // For example, if vm_counter2 is the first view absent, the message is the fixed prefix
        // followed by the full resource name of R.id.vm_counter2.
        var error = "Missing required view with ID: ".concat(rName);

        // A NullPointerException signals the missing view. Through either inflate overload it
        // propagates to the caller, after any attach to parent has already happened.
        throw new NullPointerException(error);
    }
}
