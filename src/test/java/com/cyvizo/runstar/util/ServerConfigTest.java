/*
 * Checks that after init getFullUrl joins protocol, IP, a colon with the port, and the project
 * path; with the port and project path emptied, only the host and a trailing slash remain.
 */
package com.cyvizo.runstar.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

	@Test
	public void fullUrlTakesThePortAndProjectPathOnlyWhenSet() {
		ServerConfig.init(RuntimeEnvironment.getApplication());
		String host = ServerConfig.serverProtocol + ServerConfig.serverIp;
		assertEquals(host + ":" + ServerConfig.serverPort + "/api/", ServerConfig.getFullUrl());

		ServerConfig.serverPort = "";
		ServerConfig.projectPath = "";
		assertEquals(host + "/", ServerConfig.getFullUrl());
		// ServerConfig's fields are static, so init runs again to restore them for later tests in
		// the same process.
		ServerConfig.init(RuntimeEnvironment.getApplication());
	}
}
