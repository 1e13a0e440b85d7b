package com.sun.jvmstat.tools.configurepolicy;

/**
 * A class to hold regular expression and replacement strings.
 */
class Substitution {
	String pattern;
	String replacement;

	public Substitution(String p, String r) {
		pattern = p;
		replacement = r;
	}

	String getPattern() {
		return pattern;
	}

	String getReplacement() {
		return replacement;
	}
}
