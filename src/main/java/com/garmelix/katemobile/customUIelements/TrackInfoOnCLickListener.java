/*
 * On each click, looks up the clicked view's id among the application's tracked ids and prints the
 * name stored at the same index in trackedViews.
 */
package com.garmelix.katemobile.customUIelements;

import android.view.View;

import com.garmelix.katemobile.KateMobile;

public class TrackInfoOnCLickListener implements View.OnClickListener {
    @Override
    public void onClick(View view){
        KateMobile app = KateMobile.getInstance();
        if (app.trackedViewIds.contains(view.getId())){
            int id = view.getId();
            int pos = app.trackedViewIds.indexOf(id);
            String name = app.trackedViews.get(pos);
            System.out.println("view is:   "+ name);
        }
    }
}
