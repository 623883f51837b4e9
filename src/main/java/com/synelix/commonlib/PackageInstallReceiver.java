/*
 * Fetches the Play install referrer and reduces most outcomes to one of two callbacks: a string
 * through onFetched, or a request to try again later through onNeedRetry. fetchReferrer first
 * checks that Play services are available. It then opens an InstallReferrerClient kept in a static
 * field, and the connection listener reads the referrer from that field. Failures become readable
 * labels instead of exceptions; a missing Play service, for example, reports
 * no_play_services_SERVICE_MISSING.
 */
package com.synelix.commonlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PackageInstallReceiver extends BroadcastReceiver {
    static final String TAG = "PackageInstallReceiver";
    /**
     * Static so that the asynchronous listener can reach the client; each fetchReferrer call
     * replaces it.
     */
    private static InstallReferrerClient referrerClient;

    /**
     * Ignores every broadcast; the referrer is read only through fetchReferrer.
     */
    @Override
    @Deprecated
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * In each handled case exactly one method is called: onFetched with a referrer or a failure
     * label, or onNeedRetry when the caller should try again later.
     */
    public interface FetchCallback {
        void onFetched(String referrer);
        void onNeedRetry();
    }

    public static void fetchReferrer(Context context, FetchCallback fetchCallback) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        String serviceStatus = "";
        // Turns the status code into a name used in the log line and in the no_play_services_
        // label.
        switch (status) {
            case ConnectionResult.SUCCESS:
                serviceStatus = "SUCCESS";
                break;
            case ConnectionResult.SERVICE_MISSING:
                serviceStatus = "SERVICE_MISSING";
                break;
            case ConnectionResult.SERVICE_UPDATING:
                serviceStatus = "SERVICE_UPDATING";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                serviceStatus = "SERVICE_VERSION_UPDATE_REQUIRED";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                serviceStatus = "SERVICE_DISABLED";
                break;
            case ConnectionResult.SERVICE_INVALID:
                serviceStatus = "SERVICE_INVALID";
                break;
        }

        if (status != ConnectionResult.SUCCESS) {
            Log.w(TAG, "Google Play Service " + serviceStatus);

            // An update in progress is temporary, so the caller is asked to retry; other failures
            // are treated as final and reported as a label.
            if (status == ConnectionResult.SERVICE_UPDATING) {
                fetchCallback.onNeedRetry();
            } else {
                fetchCallback.onFetched("no_play_services_" + serviceStatus);
            }

            return;
        }

        try {
            // Building the client or starting the connection may throw, for example a
            // SecurityException; the catches at the end turn these into labels.
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Response codes not listed here produce no callback at all.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                // Connection established.
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                String referrerString = response.getInstallReferrer();
                                long referrerClickTime = response.getReferrerClickTimestampSeconds();
                                long appInstallTime = response.getInstallBeginTimestampSeconds();

                                // end connection before callback
                                referrerClient.endConnection();

                                Log.d(TAG, "Install Referrer = " + referrerString);
                                Log.d(TAG, "Click Timestamp = " + referrerClickTime);
                                Log.d(TAG, "Install Timestamp = " + appInstallTime);

                                // The click and install timestamps are only logged; the caller
                                // receives just the referrer string.
                                fetchCallback.onFetched(referrerString);
                            } catch (RemoteException e) {
                                Log.e(TAG, "" + e.getMessage());
                                fetchCallback.onFetched("install_referrer_RemoteException");
                            } catch (IllegalStateException e) {
                                Log.e(TAG, "" + e.getMessage());
                                fetchCallback.onFetched("install_referrer_IllegalStateException");
                            } catch (Exception e) {
                                // Any other exception becomes install_referrer_ followed by its
                                // simple class name, for example
                                // install_referrer_NullPointerException.
                                Log.e(TAG, "" + e.getMessage());
                                fetchCallback.onFetched("install_referrer_" + e.getClass().getSimpleName());
                            }
                            break;

                        // A dropped service connection is treated as temporary and handed back as
                        // a retry.
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                            // need retry
                            fetchCallback.onNeedRetry();
                            break;

                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            fetchCallback.onFetched("install_referrer_SERVICE_UNAVAILABLE");
                            break;

                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            fetchCallback.onFetched("install_referrer_FEATURE_NOT_SUPPORTED");
                            break;

                        case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                            fetchCallback.onFetched("install_referrer_DEVELOPER_ERROR");
                            break;
                    }
                }

                // Left empty, so a disconnect after setup triggers no callback.
                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (SecurityException e) {
            Log.e(TAG, "" + e.getMessage());
            fetchCallback.onFetched("install_referrer_SecurityException");
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            fetchCallback.onFetched("install_referrer_" + e.getClass().getSimpleName());
        }
    }
}
