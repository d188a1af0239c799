/*
 * Holder whose key and strings stay at Java defaults until assigned.
 */
package com.galderix.mixologist.db;

public class Info {

	public int primaryKey;
	public String name;
	public String image;
	public String value;

	public Info() {
	}
	
}
