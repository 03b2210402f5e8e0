/*
 * Holds only a callback interface that passes one boolean, isOk, to its listener.
 */
package com.jy365.tools;

public class NetworkAlert {

    public interface NetworkAlertCallback {
        void onNetworkAlert(boolean isOk);
    }
}
