package com.exotel.verification;

import android.content.Context;

import com.exotel.verification.contracts.Config;
import com.exotel.verification.exceptions.ConfigBuilderException;

/**
 * Stand-in for Exotel's verification SDK, a verification service that is not served here (see
 * README and ExotelVerification).
 */
public class ConfigBuilder {
    private final String appId, secret, accountSid;
    private final Context context;

    public ConfigBuilder(String appId, String secret, String accountSid, Context context) {
        this.appId = appId;
        this.secret = secret;
        this.accountSid = accountSid;
        this.context = context;
    }

    public Config Build() throws ConfigBuilderException {
        if (appId == null || appId.isEmpty() || secret == null || secret.isEmpty()
                || accountSid == null || accountSid.isEmpty() || context == null) {
            throw new ConfigBuilderException("Application id, secret, account sid and context are required");
        }
        return new Config(context);
    }
}
