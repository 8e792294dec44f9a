/*
 * Builds the app's menu screen. On creation it hides the title bar and inflates the main layout.
 * It then appends a banner ad to the footer, sets a header image and three section labels, and
 * captions five buttons. Each button's click listener starts its own activity, SubAct1 through
 * SubAct5. Captions repeat (button1 and button3, button2 and button4), so the target class, not
 * the text, tells the buttons apart.
 */
package net.jp.emanga;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class EmangaActivity extends Activity {
    /** Called when the activity is first created. */
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		// タイトルを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		// The content view is set only after requestWindowFeature, because Android throws if a
		// window feature is requested once content has been added.
		setContentView(R.layout.main);
		// 広告	
		LinearLayout layout = (LinearLayout)findViewById(R.id.footer);
		// The ad view is built in code rather than declared in the layout, so it is added to the
		// footer by hand.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		layout.addView(adView);
		// The default AdRequest carries no targeting, and loadAd fetches the banner without
		// blocking onCreate.
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		// ライン
		ImageView chimg = (ImageView)findViewById(R.id.choice_image);
		chimg.setImageResource(R.drawable.headder7);
		// テキストサイズ
		TextView textview1 = (TextView)findViewById(R.id.text1);
		textview1.setText("　《Ｉｎｔｒｏｄｕｃｅ》");
		// The one-argument setTextSize reads 20 as scaled pixels (sp), so it follows the user's
		// font-size setting.
		textview1.setTextSize(20);
		TextView textview2 = (TextView)findViewById(R.id.text2);
		textview2.setText("　《Ｓａｍｐｌｅ》");
		textview2.setTextSize(20);
		TextView textview3 = (TextView)findViewById(R.id.text3);
		textview3.setText("　《Ｌｉｎｋ》");
		textview3.setTextSize(20);
		// ボタン
		Button button1 = (Button)findViewById(R.id.button1);
		button1.setText("マジカル☆ドリーマーズ");
        button1.setOnClickListener(new View.OnClickListener() {
        	@Override 
			public void onClick(View v) {
			// EmangaActivity.this is required because a plain this inside the anonymous listener
			// would be the listener, not a Context.
			Intent intent = new Intent(EmangaActivity.this, SubAct1.class);
			startActivity(intent);
			}
        });
        
		// Buttons two to five repeat the first button's pattern, each starting a different
		// explicit activity class.
		Button button2 = (Button)findViewById(R.id.button2);
		button2.setText("雨色ココア");
        button2.setOnClickListener(new View.OnClickListener() {
        	@Override 
			public void onClick(View v) {
			Intent intent = new Intent(EmangaActivity.this, SubAct2.class);
			startActivity(intent);
			}
        });
        
		Button button3 = (Button)findViewById(R.id.button3);
		button3.setText("マジカル☆ドリーマーズ");
        button3.setOnClickListener(new View.OnClickListener() {
        	@Override 
			public void onClick(View v) {
			Intent intent = new Intent(EmangaActivity.this, SubAct3.class);
			startActivity(intent);
			}
        });
        
		Button button4 = (Button)findViewById(R.id.button4);
		button4.setText("雨色ココア");
        button4.setOnClickListener(new View.OnClickListener() {
        	@Override 
			public void onClick(View v) {
			Intent intent = new Intent(EmangaActivity.this, SubAct4.class);
			startActivity(intent);
			}
        });
        
		Button button5 = (Button)findViewById(R.id.button5);
		button5.setText("関連リンク、おすすめアプリ");
        button5.setOnClickListener(new View.OnClickListener() {
        	@Override 
			public void onClick(View v) {
			Intent intent = new Intent(EmangaActivity.this, SubAct5.class);
			startActivity(intent);
			}
        });
        

	}
}
