// Stand-in for the host's encoding of stored secrets: Base64 of the UTF-8 text (the plug-in never decodes).
package com.adventnet.security.authorization;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Coding {

	public static String convertToNewBase(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
