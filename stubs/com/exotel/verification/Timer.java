package com.exotel.verification;

/** Stand-in for Exotel's SDK (see ExotelVerification): holds the listener for timer ticks. */
public class Timer {
    private TimerListener timerListener;

    public void setTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }
}
