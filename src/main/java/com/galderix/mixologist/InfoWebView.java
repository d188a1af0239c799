/*
 * Shows an info page as HTML in a WebView under the app's header. onCreate reads a title, a body
 * and an optional image path from the launching intent's extras, then getString builds the page,
 * choosing a stylesheet and layout by whether an image was given.
 */
package com.galderix.mixologist;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InfoWebView extends MenuActivity {

	protected String title;
	protected String body;
	protected String image;
    protected WebView webView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Load data passed from previous activity
        title = getIntent().getExtras().getString("title");
        body = getIntent().getExtras().getString("body");
        image = getIntent().getExtras().getString("image");

        // Create a WebView to display the info page
        webView = new WebView(this);
        
        // The transparent color lets the details drawable set next show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundResource(R.drawable.details);
        
        webView.getSettings().setJavaScriptEnabled(true);
        // The base URL is the app's asset folder, so the relative stylesheet and image paths load
        // from assets.
        webView.loadDataWithBaseURL("file:///android_asset/", getString(), "text/html", "utf-8", null);
        
        // Force links to be opened inside WebView and not in default browser
        webView.setWebViewClient(new WebViewClient());
        
        LinearLayout header = (LinearLayout) View.inflate(this, R.layout.header, null);
        TextView headerTitle = (TextView) header.findViewById(R.id.headerTitle);
        // The header shows no title; the title appears in the page body instead.
        headerTitle.setText("");
        
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        ViewGroup.LayoutParams headerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        		
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(header, headerLayoutParams);
        // The header keeps its natural height and the WebView, filling its parent, takes the space
        // below it.
        page.addView(webView, layoutParams);
        
        // Build content view
        setContentView(page);
    }
	
	/**
	 * A no-argument overload beside Activity.getString(int). A null image gives a single title div
	 * with info.css; any image gives a two-cell table with the title beside the picture and
	 * infoWithImage.css. Title and body are inserted as they are, so tags in them render as
	 * markup.
	 */
	private String getString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("<html><head>");
		sb.append("	<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />");
		if(image == null){
			sb.append("<link rel='stylesheet' href='info.css'/>");
		}else{
			sb.append("<link rel='stylesheet' href='infoWithImage.css'/>");
		}
		sb.append("</head>");
		
		sb.append("<body>");
		if(image == null){
			sb.append("<div id='title'><div>"+title+"</div></div>");	
		}else{
			sb.append("	<table border='0' cellspacing='0' cellpadding='0'>" +
					  "	<tr>" +
					  "		<td id='title'><div>"+title+"</div></td>" +
					  "		<td id='image_c'>" +
					  "			<div class='image'>" +
					  "				<img src='"+image+"'/>" +
					  "		</td>" +
					  "	</tr>" +
					  "	</table>");
		}	
		sb.append("	<div id='text'>"+body+"</div>");
		sb.append("</body></html>");			
		
		return sb.toString();
	}
}
