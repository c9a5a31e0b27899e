package com.exotel.verification;

/** Stand-in for Exotel's SDK (see ExotelVerification). */
public interface TimerListener {
    void getTimerTick(long tick);
}
