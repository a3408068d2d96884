/*
 * Nested data shape holding latest and minimum versions, each with a URL.
 */
package com.ry.model;

public class Versions {
	public Result Result;

	public class Result {
		public Version Latest;
		public Version Minimum;
	}

	public class Version {
		public String Version;
		public String Url;
	}
}
