/*
 * Checks the device's network through ConnectivityManager in a single static call.
 */
package alnorex.MiamiStyle.networkconnectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnection {

    /**
     * true when the device's active network is connected.
     */
    public static boolean connectionChecking(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Null means there is no active network. A network that exists but is not connected also
        // counts as offline.
        return info != null && info.isConnected();
    }
}
