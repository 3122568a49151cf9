package com.fenlatia.ojk_app_android.application;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {
    // The platform default, taken when this class loads, before MyDownloadManager installs it.
    private static final HostnameVerifier PLATFORM = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Delegates to the platform default taken above, not to the installed verifier (this
        // class), so hostname checks match standard HTTPS behaviour.
        return PLATFORM.verify(hostname, session);
    }
}
