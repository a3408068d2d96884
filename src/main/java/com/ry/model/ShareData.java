/*
 * Plain holder of the Url, Image, Des and Title strings for one share.
 */
package com.ry.model;

public class ShareData {
	public String Url;
	public String Image;
	public String Des;
	public String Title;
}
