package com.ixidev.gdpr;

import android.content.Context;

/**
 * Stand-in for the ad consent checker (the ad and consent services are not rebuilt): it asks
 * nothing, and the consent stays non-personalised.
 */
public class GDPRChecker {

    /** The consent answer; a checker set up with publisher ids, so it can also be checked. */
    public static class Request extends GDPRChecker {

        public static final Request NON_PERSONALIZED = new Request();
    }

    protected Context context;

    public GDPRChecker withContext(Context context) {
        this.context = context;
        return this;
    }

    public Request withPublisherIds(String... publisherIds) {
        Request request = new Request();
        request.context = context;
        return request;
    }

    public void check() {
    }

    public static Request getRequest() {
        return Request.NON_PERSONALIZED;
    }
}
