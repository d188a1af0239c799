/*
 * Holds a category key and name, constructed only within this package.
 */
package com.galderix.mixologist.db;

public class DrinkCategory {
	public int primaryKey = 0;
	
	public String name = "";
	
	DrinkCategory(int primaryKey, String name) {
		this.primaryKey = primaryKey;
		this.name = name;
	}
}
