/*
 * Carries a boolean and a position, both set by the constructor into public fields that can still
 * be reassigned afterwards.
 */
package com.sc.scpet.ui.model;

public class RefreshTimeBoxEvent {

    public boolean mIsGetCoinToday;
    public int mPos;
    public RefreshTimeBoxEvent(boolean isGetCoinToday,int pos){
        this.mIsGetCoinToday = isGetCoinToday;
        this.mPos = pos;
    }
}
