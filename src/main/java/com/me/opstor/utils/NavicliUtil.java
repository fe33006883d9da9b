package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the CLARiiON command-line tools navicli and naviseccli from PATH. Times are in
 * milliseconds. A command line is never logged: naviseccli's carries the password.
 */
public class NavicliUtil {

	private static final SANLogger out = new SANLogger(NavicliUtil.class.getName());

	public static boolean isNavicliExistsInPath(int time) {
		return canRun("navicli", time);
	}

	public static boolean isNaviSecureCliExistsInPath(int time) {
		return canRun("naviseccli", time);
	}

	/** True when the tool starts from PATH; it is stopped if it is still running after time. */
	private static boolean canRun(String tool, int time) {
		try {
			// Errors are merged into the output and both are discarded, so nothing printed can
			// fill a pipe and hold the tool up.
			Process process = new ProcessBuilder(tool).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			if (!process.waitFor(time, TimeUnit.MILLISECONDS)) {
				process.destroyForcibly();
			}
			// Starting is enough: a tool still running at the deadline, or one ending with an
			// error code, still counts as present.
			return true;
		} catch (IOException | InterruptedException e) {
			out.warning(tool + " cannot be run: " + e.getMessage());
			return false;
		}
	}

	/** What the command printed (output and errors together), or null when it cannot be run or does not end within time. */
	public static String getLocalInfo(List<String> cmd, int time) {
		try {
			Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			if (!process.waitFor(time, TimeUnit.MILLISECONDS)) {
				process.destroyForcibly();
				out.warning(cmd.get(0) + " gave no answer within " + time + " ms");
				return null;
			}
			// Decoded with the platform's default charset.
			return new String(process.getInputStream().readAllBytes());
		} catch (IOException | InterruptedException e) {
			out.warning(cmd.get(0) + " cannot be run: " + e.getMessage());
			return null;
		}
	}

	/** True when the answer names the array and carries no error. */
	public static boolean isValidGetAllResponse(List<String> cmd, int time, String resp) {
		// "error" is matched in any case, e.g. "ERROR:" or "Error"; "Array Name:" only as written.
		return resp != null && resp.contains("Array Name:") && !resp.toLowerCase().contains("error");
	}
}
