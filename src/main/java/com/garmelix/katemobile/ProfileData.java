/*
 * Holds a request id and a task duration; taskName is not set by the constructor.
 */
package com.garmelix.katemobile;

public class ProfileData {
    public String taskName;
    public String reqId;
    public Long taskDuration;

    ProfileData(Long d, String id){
        this.reqId = id;
        this.taskDuration = d;
    }
}
