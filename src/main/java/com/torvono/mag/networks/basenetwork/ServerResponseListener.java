/*
 * Failure callbacks, for a thrown error or an error response body with its status code.
 */
package com.torvono.mag.networks.basenetwork;

public interface ServerResponseListener {

  void onFailure(Throwable e, int apiID);

  void serverError(String responseString, int code, int apiId);
}
