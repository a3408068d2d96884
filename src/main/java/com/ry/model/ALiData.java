/*
 * Plain holder of three public strings for one payment order, with no behavior.
 */
package com.ry.model;

public class ALiData {
	public String codeDate;
	public String rsaprivate;
	public String orderId;
}
