package com.ralvarex.versionupdate;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.selsaren.lockscreen.util.ServerAddress;

public class UrlFetcher {
	/**
	 * A blocking GET that returns the body as UTF-8 with every line ending in "\n", or "" when
	 * there is no entity. Connect and read timeouts are 5 s, and errors propagate to the caller.
	 */
	public static String fetchText(final String urlString) throws Exception {
        System.out.println("url>>" + urlString);
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpParams httpParameters = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
        HttpGet get = new HttpGet(ServerAddress.of(urlString));
        try {
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();

            if (entity != null) {
                System.out.println("entity不为空");
                BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"),
                        8192);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line + "\n");
                }
                reader.close();
            } else {
                System.out.println("entity为空");
            }
        } finally {
            // Runs in finally so the client is shut down even when execute or reading throws.
            client.getConnectionManager().shutdown();
        }
        return builder.toString();
    }
}
