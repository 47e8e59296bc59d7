/*
 * A click listener that adds nothing to the tracking listener it extends; each click goes straight
 * to it.
 */
package com.garmelix.katemobile.customUIelements;

import android.view.View;

public class KateOnClickListener extends TrackInfoOnCLickListener{

    @Override
    public void onClick(View view){
        super.onClick(view);
    }
}
