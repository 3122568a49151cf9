package com.fenlatia.ojk_app_android.application;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Delegates to the platform default, so hostname checks match standard HTTPS behaviour.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
