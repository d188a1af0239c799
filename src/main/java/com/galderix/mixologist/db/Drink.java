/*
 * Drink holds summary fields set by its constructor and loads its remaining detail lazily. hydrate
 * fetches the favorite flag, ingredient HTML and instructions once from a Database shared by all
 * instances, and the hydrated flag makes later calls do nothing.
 */
package com.galderix.mixologist.db;

import com.galderix.mixologist.Mixologist;

public class Drink {
	/**
	 * Shared by every Drink and fetched on the first hydrate that finds it null.
	 */
	protected static Database db = null;
	
	public int primaryKey       = 0;
	public int glassId;
	public int categoryId;
	public String categoryName  = "";
	public String name          = "";
	public String htmlIngredients   = "";
	public String instructions   = "";
	public boolean favorite     = false;
	public boolean hydrated     = false;
	
	Drink(int primaryKey, int glassId, int categoryId, String name) {
	    this.primaryKey = primaryKey;
        this.glassId = glassId;
        this.categoryId = categoryId;
	    this.name = name;
	}
	
	public void hydrate() {
	    if (hydrated == false) {
	        if (db == null) {
	            db = Database.getInstance(Mixologist.ctx);
	        }
	        
	        favorite = db.isFavoriteDrink(primaryKey);
	        htmlIngredients = db.getHtmlIngredientsForPrimaryKey(primaryKey);
	        // Escapes the instructions for HTML. For example, "Shake\r\nStrain" becomes
	        // "Shake\r<br/>Strain" after the first replace, then "Shake<br/>Strain" once \r is
	        // removed.
	        instructions = db.getDrinkInstructionsForPrimaryKey(primaryKey)
	        						.replace("\n", "<br/>").replace("\r", "").replace("\t", " ").replace("'", "&apos;")
	        						.replace("\"", "&quot;");	        
	        hydrated = true;
	    }
	}
}
