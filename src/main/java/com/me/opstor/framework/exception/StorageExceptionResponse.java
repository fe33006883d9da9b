/*
 * Maps an exception type to display text; any type other than Authentication_Failed, null
 * included, gives "Request timed out".
 */
package com.me.opstor.framework.exception;

public class StorageExceptionResponse {
	public enum ExceptionType {
		Authentication_Failed, Request_Timed_Out
	}

	public static String getResponse(ExceptionType type) {
		return type == ExceptionType.Authentication_Failed ? "Authentication failed" : "Request timed out";
	}
}
