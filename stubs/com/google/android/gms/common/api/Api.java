// Stands in for play-services-base's Api (not in play-services-basement): the API a GoogleApiClient
// is built with, here only LocationServices.API.
package com.google.android.gms.common.api;

public final class Api {

    public Api() {
    }
}
