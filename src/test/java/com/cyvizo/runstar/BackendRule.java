package com.cyvizo.runstar;

import org.junit.rules.ExternalResource;

import backend.BackendServer;

/**
 * Runs the backend stand-in (stubs/server) in-process on a free port around a test class:
 * {@code @ClassRule public static final BackendRule backend = new BackendRule();}
 */
public class BackendRule extends ExternalResource {
	public BackendServer server;

	@Override
	protected void before() throws Throwable {
		server = BackendServer.start();
	}

	@Override
	protected void after() {
		server.stop();
	}
}
