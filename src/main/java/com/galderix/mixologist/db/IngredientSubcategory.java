/*
 * Holds a subcategory's key, its parent category's key and its name, built within this package.
 */
package com.galderix.mixologist.db;

public class IngredientSubcategory {
    public int primaryKey;

    public int categoryId;
    public String name;

    IngredientSubcategory(int primaryKey, int categoryId, String name) {
        this.primaryKey = primaryKey;
        this.categoryId = categoryId;
        this.name = name;
    }
}
