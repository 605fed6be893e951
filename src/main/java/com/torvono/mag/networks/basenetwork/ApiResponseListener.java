/*
 * API callback: success delivers the raw response text and the request id.
 */
package com.torvono.mag.networks.basenetwork;

public interface ApiResponseListener extends ServerResponseListener {

  void onSuccess(String response, int apiId);
}
