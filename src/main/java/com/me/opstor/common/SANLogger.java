/*
 * Wraps a named java.util.logging Logger; each method forwards its message at the matching level.
 */
package com.me.opstor.common;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SANLogger {
	private final Logger logger;

	public SANLogger(String name) {
		this.logger = Logger.getLogger(name);
	}

	public void info(String msg) {
		logger.info(msg);
	}

	public void fine(String msg) {
		logger.fine(msg);
	}

	public void warning(String msg) {
		logger.warning(msg);
	}

	public void throwing(Throwable t) {
		// Logged at FINE, so the stack trace appears only when FINE is enabled.
		logger.log(Level.FINE, String.valueOf(t), t);
	}
}
