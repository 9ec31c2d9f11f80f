/*
 * Validation helper that rejects strings not matching a regular expression.
 */
package cc.concurrent.config.server.util;

import com.google.common.base.Preconditions;

import java.util.regex.Pattern;

/**
 * 校验工具类
 * 
 */
public class ValidUtil {

	public static void checkRegex(String regex, String input, String errorMessage) {
		// Pattern.matches needs the whole input to match; a mismatch throws
		// IllegalArgumentException carrying errorMessage.
		Preconditions.checkArgument(Pattern.matches(regex, input), errorMessage);
	}
}
