package com.garmelix.katemobile.customUIelements;

import android.view.View;

import com.garmelix.katemobile.KateMobile;

public class TrackInfoOnCLickListener implements View.OnClickListener {
    @Override
    public void onClick(View view){
        KateMobile k = KateMobile.getInstance();
        // trackedViewIds and trackedViews are read as parallel lists. Clicks on untracked ids are
        // ignored.
        if (k.trackedViewIds.contains(view.getId())){
            int id = view.getId();
            int pos = k.trackedViewIds.indexOf(id);
            String name = (String) k.trackedViews.get(pos);
            System.out.println("view is:   "+ name);
        }
    }
}
