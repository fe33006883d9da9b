/*
 * Collects error text under kinds (Critical, Parser, Monitor, Minor, Communication, DB) in
 * first-use order. One instance can be passed through a whole poll and read afterwards, and coded
 * entries are stored as "code: message".
 */
package com.me.opstor.framework.exception;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Error accumulator shared by one poll: failures are recorded here by kind, not thrown. */
public class StorageException extends Exception {
	public enum PollingType {
		DataCollection, StatusPoll, TestConnection
	}

	public Map<String, List<String>> errors = new LinkedHashMap<>();

	public StorageException() {
	}

	private void add(String kind, String entry) {
		errors.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
	}

	public void addCriticalException(int code, String msg) {
		add("Critical", code + ": " + msg);
	}

	public void addParserException(int code, String msg) {
		add("Parser", code + ": " + msg);
	}

	public void addParserException(String msg) {
		// String.valueOf stores a null message as the text "null" instead of failing.
		add("Parser", String.valueOf(msg));
	}

	public void addMonitorException(String msg) {
		add("Monitor", String.valueOf(msg));
	}

	public void addMinorException(int code, String msg) {
		add("Minor", code + ": " + msg);
	}

	public void addCommunicationException(String msg) {
		add("Communication", String.valueOf(msg));
	}

	public void addDBException(String msg) {
		add("DB", String.valueOf(msg));
	}

	public List<String> get(String kind) {
		// An unknown kind returns a new empty list that is not stored, so anything added to it is
		// lost.
		return errors.getOrDefault(kind, new ArrayList<>());
	}

	@Override
	public String toString() {
		return errors.toString();
	}
}
