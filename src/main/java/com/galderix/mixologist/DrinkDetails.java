/*
 * Shows one drink's recipe as HTML in a WebView, under a header with a favorite toggle. The drink
 * is loaded by the "primaryKey" extra and hydrated before its fields are built into the page. Its
 * ingredients are added as HTML from the database. Navigation in the page is intercepted. A last
 * path segment starting with "g" opens that glass's info, and any other segment is parsed as an
 * ingredient key. Either way, the target opens in InfoWebView. The favorite button's image follows
 * the favorites table and switches on each press.
 */
package com.galderix.mixologist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galderix.mixologist.db.Database;
import com.galderix.mixologist.db.Drink;
import com.galderix.mixologist.db.Info;

public class DrinkDetails extends MenuActivity {

	private static final String GLASS_PREFIX_KEY = "g";
	public static String LOG = "[Test]";
	private Drink drink;
	private int drinkId;
	private Database db;
	private Button favButton;
	
	private WebView webView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        drinkId = getIntent().getExtras().getInt("primaryKey");
        db = Database.getInstance(Mixologist.ctx);
        drink = db.getDrinkWithPrimaryKey(drinkId);
		// Hydration happens before getString() reads name, glassId and instructions for the page.
		drink.hydrate();
		
		webView = new WebView(this);
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setBackgroundResource(R.drawable.details);
		// JavaScript is needed for the glass cell's onclick, which calls location.replace.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8"); 
		// The asset base URL lets recipe.css load, and makes the glass link resolve to an asset
		// path whose last segment is the key.
		webView.loadDataWithBaseURL("file:///android_asset/", getString(), "text/html", "utf-8", null);
		// The client is set right after the load call, so it is in place before any click in the
		// page.
		webView.setWebViewClient(new MyWebViewClient());
		
    	LinearLayout header = (LinearLayout) View.inflate(this, R.layout.header, null);
    	TextView headerText = (TextView) header.findViewById(R.id.headerTitle);
    	favButton = (Button) header.findViewById(R.id.rightBarButton);
    	favButton.setVisibility(View.VISIBLE);
    	setFavoriteButton();
    	headerText.setText("Drink Recipe");
    	
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);

		ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		LinearLayout linearLayout = new LinearLayout(this);	
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The header takes its own height, and the WebView fills the rest of the vertical layout.
		linearLayout.addView(header,lp2);		
		linearLayout.addView(webView, lp);
				
    	setContentView(linearLayout);
    }
    
    public void rightBarButtonClicked(View view) {
    	// The toggle reads the stored favorite state, not the button image, then writes the
    	// opposite state and updates the image to match.
    	if (db.isFavoriteDrink(drink.primaryKey)) {
    		db.removeDrinkFromFavorites(drink.primaryKey);
    		favButton.setBackgroundResource(R.drawable.favorite_off);
    	} else {
    		db.addDrinkToFavorites(drink.primaryKey);
    		favButton.setBackgroundResource(R.drawable.favorite_on);
    	}
    }
    
    private void setFavoriteButton() {
    	if (db.isFavoriteDrink(drink.primaryKey))
    		favButton.setBackgroundResource(R.drawable.favorite_on);
    	else
    		favButton.setBackgroundResource(R.drawable.favorite_off);
    }
    
    private String getString() {
    	// The glass link and the glass div id are both "g" followed by the glass id, for example
    	// "g3". The glass id, the name, the instructions and the ingredient HTML are all inserted
    	// without escaping.
    	String str = "<html>" +
						"<head>" + 
							"\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
							"\t<link rel='stylesheet' href='recipe.css'/>" +
						"</head>" +
						"<body>" +
							"\t<table border='0' cellspacing='0' cellpadding='0'>" + 
							"\t<tr>" + 
								"\t\t<td id='name'>" + drink.name + "</td>" + 
								"\t\t<td id='image_c' onclick='location.replace(\"" + GLASS_PREFIX_KEY + drink.glassId + "\")'>" + 
									"\t\t\t<div class='image' id='" + GLASS_PREFIX_KEY + drink.glassId + "'/>" + 
								"\t\t</td>" + 
							"\t</tr>" + 
							"\t</table>" + 
							"\t<div id='ing'>" + db.getHtmlIngredientsForPrimaryKey(drink.primaryKey) + "</div>" + 
							"\t<div id='inst'>" + drink.instructions + "</div>" +  
						"</body>" +
					"</html>";
    	return str;
    }
    
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	Intent nextActivity = new Intent(view.getContext(), InfoWebView.class);
        	Info info;
        	// For example, a URL ending in "/g3" gives key "g3". That becomes "3", which loads
        	// glassware 3 with image "3p.png". A URL ending in "/17" loads ingredient 17. A
        	// segment that is not an integer after this makes parseInt throw.
        	String key = url.substring(url.lastIndexOf("/") + 1);
        	if (key.startsWith(GLASS_PREFIX_KEY)) {
        		key = key.substring(1);
        		info = db.getGlassware(Integer.parseInt(key));	
        		nextActivity.putExtra("title", info.name);
        		nextActivity.putExtra("body", info.value);
        		nextActivity.putExtra("image", key + "p.png");
            	startActivity(nextActivity);
        	} else {	
        		int primaryKey = Integer.parseInt(key);
        		nextActivity.putExtra("title", db.getIngredientName(primaryKey));
        		nextActivity.putExtra("body", db.getIngredientDescription(primaryKey));
        		// The cast selects the String overload of putExtra, so the extra is present but
        		// null.
        		nextActivity.putExtra("image", (String)null);
            	startActivity(nextActivity);
        	}
        	// Returning true stops the WebView from loading the URL, so the recipe page stays
        	// shown.
        	return true;
        }
    }


}
