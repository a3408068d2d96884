/*
 * Data shape for a versioned set of three image lists, where each entry pairs an image URL with a
 * background color.
 */
package com.ry.model;

import java.util.List;

public class Imgs {
	public String version;
	public List<startup> startup;
	public List<network> network;
	public List<guide> guide;
	/**
	 * These inner classes are not static, so creating one directly needs an enclosing Imgs
	 * instance.
	 */
	public class startup{
		public String imgurl;
		public String backcolor;
	}
	public class network{
		public String imgurl;
		public String backcolor;
	}
	public class guide{
		public String imgurl;
		public String backcolor;
	}
}
