/*
 * Holds one process-wide choice between two base URLs, one by IP and one by domain. The domain URL
 * is used until setEnvironment is called, and also for any unknown value.
 */
package com.common.commonutils;

public class ServerConfig {

	private static Integer environment;

	public static final int ENV_IP = 1;
	public static final int ENV_DOMAIN = 2;

	private static final String IP_BASE_URL = "http://203.0.113.10/pet/client/";
	private static final String DOMAIN_BASE_URL = "http://api.example/pet/client/";

	public static int getEnvironment() {
		return environment == null ? ENV_DOMAIN : environment;
	}

	public static String getBaseUrl() {
		if (environment == null) {
			return DOMAIN_BASE_URL;
		}

		switch (environment) {
			case ENV_IP:
				return IP_BASE_URL;
			case ENV_DOMAIN:
				return DOMAIN_BASE_URL;
		}

		return DOMAIN_BASE_URL;
	}

	/**
	 * Any int is accepted; a value other than ENV_IP or ENV_DOMAIN makes getBaseUrl fall back to
	 * the domain URL, while getEnvironment still returns that value.
	 */
	public static void setEnvironment(int environment) {
		ServerConfig.environment = environment;
	}

}
