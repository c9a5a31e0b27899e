package com.exotel.verification.contracts;

import android.content.Context;

/** Stand-in for Exotel's SDK (see com.exotel.verification.ExotelVerification). */
public class Config {
    private final Context context;

    public Config(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
