/*
 * Starts the server program stubs/PayServer.java once per JVM as a child process on a free
 * loopback port. On every call it points ServerConfig.baseUrl at that port, which restores the URL
 * after a test has changed it. synchronized stops two callers from starting two processes.
 */
package com.brivovia.payment.testutil;

import com.brivovia.payment.sdk.service.ServerConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * Starts the pay server's stand-in (stubs/PayServer.java) once, on a free loopback port, and
 * points the SDK's server setting at it.
 */
public final class StubServer {
	private static Process process;
	private static int port;

	public static synchronized void start() throws Exception {
		if (process == null) {
			// Binding port 0 gets a free port from the system; the socket is closed again so the
			// child process can bind that port.
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
			process = new ProcessBuilder(java, "stubs/PayServer.java", String.valueOf(port))
					.redirectErrorStream(true).start();
			final Process started = process;
			Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
			BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			// Blocks until the child prints a line containing "listening", echoing any earlier
			// output.
			while ((line = out.readLine()) != null && !line.contains("listening")) {
				System.out.println(line);
			}
			// A null line means the child's output ended before it reported listening.
			if (line == null) throw new IllegalStateException("the pay server stand-in did not start");
		}
		ServerConfig.baseUrl = "http://127.0.0.1:" + port;
	}

	private StubServer() {
	}
}
