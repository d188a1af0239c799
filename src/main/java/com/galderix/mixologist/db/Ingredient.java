/*
 * An ingredient record with three package-private constructors whose defaults differ. The
 * no-argument form marks both category ids as -1 and leaves the key at 0. The two-argument form
 * leaves both category ids at 0 and the text fields other than name null. Only the full form sets
 * every field but subCategoryName.
 */
package com.galderix.mixologist.db;

public class Ingredient {
	Ingredient() {
		this.subcategoryId   = -1;
		this.categoryId      = -1;
		this.name            = null;
		this.description     = null;
		this.subCategoryName = null;
		this.custom          = false;
		this.dynamic         = false;
	}
	
	public int primaryKey;
	public int translationId;
	public int subcategoryId;
	public int categoryId;
	public String name;
	public String description;
	public String subCategoryName;
	
	public boolean custom;
	public boolean dynamic;
	
	/**
	 * categoryId and subcategoryId stay 0 here, not -1 as in the no-argument form.
	 */
	Ingredient(int primaryKey, String name) {
		this.primaryKey    = primaryKey;
		this.translationId = 0;
		this.name          = name;
		this.custom        = false;
		this.dynamic       = false;
	}
	
	Ingredient(int primaryKey, String name, String description, int categoryId, int subcategoryId, boolean custom, boolean dynamic) {
		this.primaryKey    = primaryKey;
		this.translationId = 0;
		this.name          = name;
		this.description   = description;
		this.categoryId    = categoryId;
		this.subcategoryId = subcategoryId;
		this.custom        = custom;
		this.dynamic       = dynamic;
	}
}
