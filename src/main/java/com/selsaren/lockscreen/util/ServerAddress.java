package com.selsaren.lockscreen.util;

/**
 * Points the backend addresses written in the code at the server named by the system property
 * "selsaren.server" (host:port) when it is set; without it every address stays as written.
 */
public class ServerAddress {

	public static String of(String url) {
		String server = System.getProperty("selsaren.server");
		if (server == null || !url.startsWith("http")) {
			return url;
		}
		int slash = url.indexOf('/', url.indexOf("://") + 3);
		return "http://" + server + (slash < 0 ? "/" : url.substring(slash));
	}
}
