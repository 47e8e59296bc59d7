/*
 * Passes phone-call events from the PhoneCallReceiver base class on to one optional listener,
 * dropping the caller number and the timestamps. Nothing is passed on until
 * setIncomingCallListener has been called.
 */
package com.garmelix.utils;

import android.content.Context;

import java.util.Date;

public class CallReceiver extends PhoneCallReceiver {
    private IncomingCallListener mIncomingCallListener;

    public void setIncomingCallListener(IncomingCallListener listener){
        mIncomingCallListener = listener;
    }

    @Override
    protected void onIncomingCallStarted(Context ctx, String number, Date start) {
        if(mIncomingCallListener != null){
            mIncomingCallListener.onIncomingCallStarted(ctx);
        }
    }

    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        if(mIncomingCallListener != null){
            mIncomingCallListener.onIncomingCallEnded(ctx);
        }
    }

    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
        // A missed call goes out through the same ended callback, so listeners cannot tell it
        // apart from an answered call that has finished.
        if(mIncomingCallListener != null){
            mIncomingCallListener.onIncomingCallEnded(ctx);
        }
    }

    public interface IncomingCallListener{
        void onIncomingCallStarted(Context ctx);
        void onIncomingCallEnded(Context ctx);
    }
}
