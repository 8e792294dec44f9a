/*
 * Shows a six-page picture story, with pages indexed 0 to 5, stretched across an image view.
 * Tapping the right or left half of the image turns the page, pinching zooms between 1x and 2x,
 * and one finger pans a zoomed page. Three buttons switch the page text language, the narration
 * language, and narration on or off. The choices are written to the "pref" preferences file and
 * read back in onCreate; taps and the voice and sound buttons also store the page index there, so
 * reading resumes on that page. The fields cc, ejflg1, ejflg2 and ejflg3 are the shared state:
 * dispImage picks the drawable from cc and ejflg1, and playSound picks the clip from cc and ejflg2
 * and plays only when ejflg3 is 1. Every close request goes through the overridden finish, which
 * asks for confirmation before appEnd really ends the activity.
 */
package net.jp.emanga;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.FloatMath;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Implements OnClickListener for the NEXT/PRE handler, and OnCompletionListener so each narration
 * clip releases its player when it ends.
 */
public class SubAct4 extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {

	/**
	 * Compared by identity in onClick(View), which acts only when the clicked view is one of these
	 * two.
	 */
	private Button btnNext;
	private Button btnPre;
	/**
	 * Clamped to 0..5 wherever it is stepped up or down; the value read from pgflg1 in onCreate is
	 * used as stored.
	 */
	private int cc=0;	// flipping id
	/**
	 * Each flag is 0 or 1: ejflg1 is the page text language (1 selects the English images), ejflg2
	 * is the narration language (1 selects the English clips), ejflg3 is narration on (1) or off
	 * (0).
	 */
	private int ejflg1=0,ejflg2=0,ejflg3=0;
	/**
	 * Fetched again with findViewById in onCreate and in each button handler before use.
	 */
	private Button button,button2,button3;
	private TextView textView,textView2,textView3,textView01;

	private ImageView imageView;
	/**
	 * Built in onCreate and briefly set as content before the later setContentView replaces it;
	 * image swaps remove views from it, and onClick(View) adds new image views to it.
	 */
	private LinearLayout layout;
	private Bitmap bitmap;
	/**
	 * Read once in onCreate; displayWidth / 2 is the line that splits forward taps from backward
	 * taps.
	 */
	private int displayWidth,displayHeight;

	private int positionX;
	/**
	 * Event time of the last ACTION_DOWN, used to tell a tap of under 100 ms from a drag or a
	 * pinch.
	 */
	private long eTime = 0;

	/**
	 * At most one live player, because playSound stops and releases the previous one before it
	 * creates a new one, and stopSound sets this back to null.
	 */
	private MediaPlayer player;

	private MediaPlayerView view;

    @Override
    public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must run before any setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		view = new MediaPlayerView(this);
		setContentView(view);	//attach a player object.
		player = null;

		Display mDisplay  = getWindowManager().getDefaultDisplay(); 
	    displayWidth = mDisplay.getWidth();
	    displayHeight= mDisplay.getHeight(); 

		// view a start image.
		layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		setContentView(layout);

		//データを保存してあるxmlファイルを生成
	      getSharedPreferences("pref",Context.MODE_PRIVATE);
	      // First-run defaults are Japanese text, Japanese voice, sound on and page 0.
	      SharedPreferences src = getSharedPreferences("pref",Context.MODE_PRIVATE);
	      String ejflgx1 = src.getString("ejflgx1", "j");
	      String ejflgx2 = src.getString("ejflgx2", "j");
	      String ejflgx3 = src.getString("ejflgx3", "on");
	      // A stored page outside 0 to 5 makes dispImage keep the current image and makes
	      // playSound create no player.
	      cc = src.getInt("pgflg1", 0);

		// view a intro page. リソースからレイアウトXMLを画面として表示します。
		setContentView(R.layout.subact4);

// Minimum ads
		LinearLayout ll = (LinearLayout)findViewById(R.id.footer);
		// Adds a banner to the footer and asks it to load an ad.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		ll.addView(adView);			// set a ad module.
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);	// set a ad request.

		// [TOP]ボタンを定義
		Button toppageButton = (Button)findViewById(R.id.top);
		// Calls the overridden finish, so the TOP button shows the confirm dialog instead of
		// closing at once.
		toppageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// A title and a site link are built into parent, then hidden; dispImage and the tap
		// handler hide it again each time.
		LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
			TextView text1 = new TextView(this);
			text1.setText("\nマジカル☆ドリーマーズ");
			text1.setTextSize(17);
			text1.setGravity(Gravity.CENTER);
			text1.setTextColor(Color.BLACK);
			parent.addView(text1);
			// LinkMovementMethod makes the anchor in the HTML text respond to taps.
			MovementMethod mMovementMethod = LinkMovementMethod.getInstance();
			TextView text2 = new TextView(this);
			text2.setMovementMethod(mMovementMethod);
			CharSequence spanned = Html.fromHtml("<a href=\"http://comic-site.example/sp/\">http://comic-site.example</a><BR>");
			text2.setText(spanned);
			text2.setGravity(Gravity.CENTER);
			parent.addView(text2);
			
			parent.setVisibility(View.GONE);

		// The paid-version notice follows the same pattern in parent2 and is also added hidden.
		LinearLayout parent2 = (LinearLayout) findViewById(R.id.parent2);

		MovementMethod mMovementMethod3 = LinkMovementMethod.getInstance();
		TextView textView4 = new TextView(this);
		textView4.setMovementMethod(mMovementMethod3);
		CharSequence text4 = Html.fromHtml("<BR>続きは有料版をご覧ください　→　<a href=\"https://play.google.com/store/apps/details?id=com.example.fullversion&feature=search_result\">こちら</a><BR>");
		textView4.setText(text4);
		textView4.setGravity(Gravity.CENTER);
		textView4.setTextColor(Color.RED);
		parent2.addView(textView4);

		parent2.setVisibility(View.GONE);

		// 文字切り替えボタン
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        SharedPreferences src = getSharedPreferences("pref",Context.MODE_PRIVATE);
			    SharedPreferences.Editor e = src.edit();

				textView = (TextView)findViewById(R.id.textView1);
				button = (Button)findViewById(R.id.button1);
				// (x+1)%2 flips 0 to 1 and 1 to 0; the stored string and the labels then follow
				// the new value.
				ejflg1=(ejflg1+1)%2;
				if(ejflg1==1){
					e.putString("ejflgx1", "e");
					textView.setText("Text");
					button.setText("English");
				}
				if(ejflg1==0){
					e.putString("ejflgx1", "j");
					textView.setText("文字");
					button.setText("日本語");
				}
			    e.commit();
				// Redraws the current page so the new text language shows at once; this handler
				// does not store the page index.
				dispImage();
			}
		});

		// 音声切り替えボタン
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        SharedPreferences src = getSharedPreferences("pref",Context.MODE_PRIVATE);
			    SharedPreferences.Editor e = src.edit();
				textView2 = (TextView)findViewById(R.id.textView2);
				button2 = (Button)findViewById(R.id.button2);
				// Same flip as the text button, applied to the narration language.
				ejflg2=(ejflg2+1)%2;
				if(ejflg2==1){
					e.putString("ejflgx2", "e");
					textView2.setText(" Voice");
					button2.setText("English");
				}
				if(ejflg2==0){
					e.putString("ejflgx2", "j");
					textView2.setText(" 音声");
					button2.setText("日本語");
				}
				e.putInt("pgflg1", cc);	// 現在のページを保存
				
			    e.commit();
				// Restarts narration for the current page in the chosen language; playSound does
				// nothing when sound is off.
				playSound();
			}
		});

		// 音声ON/OFFボタン
		findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        SharedPreferences src = getSharedPreferences("pref",Context.MODE_PRIVATE);
			    SharedPreferences.Editor e = src.edit();

				textView3 = (TextView)findViewById(R.id.textView3);
				button3 = (Button)findViewById(R.id.button3);
				// Flipping to 1 starts narration for the current page at once; flipping to 0 stops
				// and releases the player.
				ejflg3=(ejflg3+1)%2;
				if(ejflg3==1){
				e.putString("ejflgx3", "on");
				button3.setText("ON");
				playSound();
				}
				if(ejflg3==0){
				e.putString("ejflgx3", "off");
				button3.setText("OFF");
				stopSound();
				}
				e.putInt("pgflg1", cc);	// 現在のページを保存
						
				e.commit();
			}

		});

		imageView = (ImageView)findViewById(R.id.imageView1);
		imageView.setImageResource(R.drawable.am0);
		// Reset before the stored strings are applied, so an unrecognised string leaves the flag
		// at 0 and the label text from the layout.
		ejflg1=0;
		ejflg2=0;
		textView = (TextView)findViewById(R.id.textView1);
		button = (Button)findViewById(R.id.button1);
		textView2 = (TextView)findViewById(R.id.textView2);
		button2 = (Button)findViewById(R.id.button2);
		textView3 = (TextView)findViewById(R.id.textView3);
		button3 = (Button)findViewById(R.id.button3);
		
		if(ejflgx1.equals("j")){
			ejflg1=0;
			textView.setText("文字");
			button.setText("日本語");
		}
		if(ejflgx1.equals("e")){
			ejflg1=1;
			textView.setText("Text");
			button.setText("English");
		}
		if(ejflgx2.equals("j")){
			ejflg2=0;
			textView2.setText(" 音声");
			button2.setText("日本語");
		}
		if(ejflgx2.equals("e")){
			ejflg2=1;
			textView2.setText(" Voice");
			button2.setText("English");
		}
		// ejflg3 starts at 0 from its field initialiser, so a stored value other than on or off
		// means sound off.
		if(ejflgx3.equals("on")){
			ejflg3=1;
			button3.setText("ON");
		}
		if(ejflgx3.equals("off")){
			ejflg3=0;
			button3.setText("OFF");
		}
		// Both calls read cc and the flags restored above, so they must run after them.
		dispImage();
		playSound();
		
		// Compact sizes for narrow screens; onWindowFocusChanged enlarges them once the image view
		// has a measured width.
		textView3.setText(	"");
		textView.setTextColor(Color.CYAN);
		textView2.setTextColor(Color.CYAN);
		textView.setWidth(36);	// 層別にサイズを変更（最小）
		textView2.setWidth(36);	// 層別にサイズを変更（最小）
		// A width of 0 collapses the empty third label, so only the ON/OFF button takes space.
		textView3.setWidth(00);	// 層別にサイズを変更（最小）
		button.setWidth(60);
		button2.setWidth(60);
		button3.setWidth(46);
		textView.setTextSize(12);
		textView2.setTextSize(12);
		textView3.setTextSize(12);
		button.setTextSize(12);
		button2.setTextSize(12);
		button3.setTextSize(12);
		
		// FIT_XY stretches the page across the whole view without keeping its aspect ratio; the
		// first touch measures scx and scy to reproduce this stretch through a matrix.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

    }
    
   /**
    * Runs after layout, when getWidth returns a measured width, and again on every later focus
    * change, for example after a dialog closes. The tiers are separate ifs, so a wide view runs
    * every lower tier first and the last matching one wins. For dw = 600, the 470 and 580 tiers
    * run and leave label widths 60 and 74, button widths 122, 122 and 86, and bold buttons. The
    * bold typeface and cyan colour set by the 580 tier stay in place above 720, because that tier
    * does not reset them.
    */
   public void onWindowFocusChanged(boolean flg) {   
	      super.onWindowFocusChanged(flg);   
	      
	      //表示幅の取得   
	      int dw = findViewById(R.id.imageView1).getWidth();
	      
	      if(dw > 470){   
	  		textView3.setText(	"");
	  		textView.setTextColor(Color.CYAN);
	  		textView2.setTextColor(Color.CYAN);
	  		textView.setWidth(48);
	  		textView2.setWidth(48);
	  		textView3.setWidth(00);
	  		button.setWidth(96);
	  		button2.setWidth(96);
	  		button3.setWidth(84);
	  		textView.setTextSize(12);
	  		textView2.setTextSize(12);
	  		textView3.setTextSize(12);
	  		button.setTextSize(12);
	  		button2.setTextSize(12);
	  		button3.setTextSize(12);
	      }   
	      
	      if(dw > 580){   
		  		textView.setTextColor(Color.CYAN);
		  		textView2.setTextColor(Color.CYAN);
		  		textView3.setText(	"");
		  		textView.setWidth(60);
		  		textView2.setWidth(74);
		  		textView3.setWidth(00);
		  		button.setWidth(122);
		  		button2.setWidth(122);
		  		button3.setWidth(86);
		  		textView.setTextSize(14);
		  		textView2.setTextSize(14);
		  		textView3.setTextSize(12);
		  		button.setTextSize(12);
		  		button2.setTextSize(12);
		  		button3.setTextSize(12);
		  		button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		  		button2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		  		button3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	      }   
	      if(dw > 720){   
		  		textView3.setText(	"");
		  		if(textView01 != null){
		  			textView01.setWidth(270);
		  		}
		  		textView.setWidth(64);
		  		textView2.setWidth(88);
		  		textView3.setWidth(00);
		  		button.setWidth(128);
		  		button2.setWidth(128);
		  		button3.setWidth(96);
		  		textView.setTextSize(24);
		  		textView2.setTextSize(24);
		  		textView3.setTextSize(24);
		  		button.setTextSize(24);
		  		button2.setTextSize(24);
		  		button3.setTextSize(24);
	      }
	      
	      // ラベルは常に右寄せ
	      textView.setGravity(Gravity.RIGHT);
	      textView2.setGravity(Gravity.RIGHT);
	      textView3.setGravity(Gravity.RIGHT);
   }   

  	  
  /**
   * Overrides finish so every close request shows the confirm dialog, and appEnd does the real
   * close. showDialog builds the dialog through onCreateDialog on first use and reuses it
   * afterwards.
   */
  public void finish() {
 		showDialog(DIALOG_YES_NO_MESSAGE);
 }

  /**
   * Calls Activity.finish directly, bypassing the override above; the dialog's OK button is what
   * calls it.
   */
  public void appEnd(){
     // このActivityを終了させる
  	super.finish();

  }

  /** Back goes through finish() as well, so it asks first wherever the host handles back. */
  public void onBackPressed() {
 		finish();
  }
  
//以下、ダイアログの定義
  //ダイアログ定義 →
  //ダイアログインスタンス生成（配置）時に呼び出される。
  //ダイアログのID値とダイアログのインスタンスをひも付け。
  @Override
  protected Dialog onCreateDialog( int id ){
         //ダイアログの表示。
        AlertDialog dlg;
	// Only DIALOG_YES_NO_MESSAGE builds a dialog; any other id gets null.
	switch (id) {
        case DIALOG_YES_NO_MESSAGE:
            //「Yes」「No」選択ダイアログ（はい・いいえのみ）
            dlg = new AlertDialog.Builder(this)
            .setTitle("確認")
            .setMessage("TOPへ戻りますか？")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    //「Yes」ボタン処理
                    public void onClick(DialogInterface dialog, int whichButton) {
                            // Only this path ends the activity; CANCEL just dismisses the dialog.
                            appEnd();
                    }
            })
            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    //「No」ボタン処理
                    public void onClick(DialogInterface dialog, int whichButton) {
                            //何もしない
                    }
            })
            .create();
            break;
        default:
            dlg = null;
        }
        return (dlg);
  } 

	// [NEXT]/[PRE] ボタンの処理
	public void onClick(View v) {
		Bitmap bitmap = null;
		if (v == btnNext) {
			Log.v("SubAct3","check1");
			cc++;
			if (cc > 5){
				cc = 5;
			}
			if (cc == 0) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md0);
			}
			if (cc == 1) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md1);
			}
			if (cc == 2) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md2);
			}
			if (cc == 3) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md3);
			}
			if (cc == 4) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md4);
			}
			if (cc == 5) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md5);
			}
			// A fresh ImageView replaces the removed one each time; its size comes from the width
			// and height passed to addView.
			imageView = new ImageView(this);
			imageView.setImageBitmap(bitmap);
			setLLParams(imageView);
			layout.addView(imageView, displayWidth, displayHeight);
		} else if (v == btnPre) {
			Log.v("SubAct3","check2");
			cc--;
			if (cc < 0){
				cc = 0;
			}
			if (cc == 0) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md0);
			}
			if (cc == 1) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md1);
			}
			if (cc == 2) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md2);
			}
			if (cc == 3) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md3);
			}
			if (cc == 4) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md4);
			}
			if (cc == 5) {
				layout.removeView(imageView);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.md5);
			}
			imageView = new ImageView(this);
			imageView.setImageBitmap(bitmap);
			setLLParams(imageView);
			layout.addView(imageView, displayWidth, displayHeight);
			layout.invalidate();
		}
	}
	
	// 画像のリサイズ用
	private float scx,scy;

	/**
	 * image_w and image_h are the view's size, and matrix_wd and matrix_hd are the drawable's size
	 * at the current scale. Panning keeps translate x between image_w - matrix_wd and 0, and
	 * translate y between image_h - matrix_hd and 0.
	 */
	private float image_w,image_h;
	private float matrix_wd,matrix_hd;
	
	// 初回タッチ判定用
	private float touchCount = 0;
	
	//　画像の存在するImageViewの初期化
	private Matrix matrix = new Matrix(); 
	private Matrix savedMatrix = new Matrix(); 
	/**
	 * Finger position at ACTION_DOWN; drag offsets are measured from it, not from the previous
	 * move event.
	 */
	private PointF start = new PointF();
	/**
	 * Finger spacing at the last accepted zoom step; the next step's scale is newDist / oldDist.
	 */
	private float oldDist = 0f;

	/**
	 * Pinch centre, fixed at ACTION_POINTER_DOWN and used as the pivot for every zoom step of that
	 * pinch.
	 */
	private PointF mid = new PointF();
	/**
	 * Zoom relative to the fit scale, kept between 1 and 2 by the pinch code; a tap resets it to
	 * 1.
	 */
	private float curRatio = 1f;

	private static final int NONE = 0;              /* 無処理 */
	private static final int DRAG = 1;              /* ドラッグ */
	private static final int ZOOM = 2;              /* 拡大 */
	private int mode = NONE;
	/**
	 * Matrix values in Android's row-major 3x3 order: [0] is scale x, [2] is translate x, [4] is
	 * scale y and [5] is translate y.
	 */
	private float[] mValues;
	/**
	 * zmflg becomes 1 on the first pinch and is never set back to 0, so one-finger panning works
	 * only after a pinch has happened.
	 */
	private int zmflg=0,osvf=1;

	
	// 終了確認ダイアログのID
	private static final int DIALOG_YES_NO_MESSAGE = 100;

	/**
	 * Makes three passes over each event. The first switch tracks the drag mode and pans a zoomed
	 * page, the second starts pinches and applies zoom steps, and the third turns a short tap into
	 * a page turn. Returns true for every event.
	 */
	public boolean onTouchEvent(MotionEvent event) {

	// 初回のみ起動
		if( touchCount == 0 ){
		// 画像の位置・大きさの初期化
			imageView.setScaleType( ImageView.ScaleType.MATRIX );
			savedMatrix.set( matrix );

			mValues = new float[9];
		    matrix.getValues(mValues);
	    	// Scales and translation are zeroed before the ratios are measured; FIT_XY is restored
	    	// right after, so the page still shows stretched.
	    	mValues[2] = 0;
	    	mValues[5] = 0;    	
		    mValues[0] = 0;
		    mValues[4] = 0;
		    matrix.setValues(mValues);
			
			imageView.setImageMatrix( matrix );
			
			scx=(float)imageView.getWidth()/imageView.getDrawable().getBounds().width();
			scy=(float)imageView.getHeight()/imageView.getDrawable().getBounds().height();

			imageView.setScaleType( ImageView.ScaleType.FIT_XY );
		}
		touchCount=touchCount+1;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			    savedMatrix.set(matrix);
			    start.set(event.getX(), event.getY());
			    // A new single-finger press always starts as a drag, and eTime starts the tap
			    // timer.
			    mode = DRAG;
			    eTime = event.getEventTime();
			    break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			    // Lifting one of two pinching fingers leaves the other one dragging; any other
			    // lift ends the gesture.
			    if(mode == ZOOM){
			        mode = DRAG;
			    }else{
			        mode = NONE;
			    }
			    break;
			case MotionEvent.ACTION_MOVE:
			    // Panning applies only in drag mode and only after the first pinch has set zmflg.
			    if(mode == DRAG && zmflg == 1){
			        mValues = new float[9];
    			    matrix.getValues(mValues);
    			    // A scale below the fit scale is raised to it and the translation is reset, so
    			    // the page never shows smaller than the view.
    			    if( mValues[0] < scx ) { 
	    		    	mValues[2] = 0;
		    	    	mValues[5] = 0;    	
    		    		mValues[0] = scx;
    			    }
    			    if( mValues[4] < scy ) { 
	    		    	mValues[2] = 0;
		    	    	mValues[5] = 0;    	
    		    		mValues[4] = scy;
    			    }

			        matrix.setValues(mValues);
				    imageView.setImageMatrix( matrix);
					
					// Only a zoomed page pans, because at exactly the fit scale nothing lies off
					// screen.
					if( mValues[0] != scx || mValues[4] != scy ) { 
			            image_w = imageView.getWidth();
				        image_h = imageView.getHeight();
				        matrix_wd = imageView.getDrawable().getBounds().width()*mValues[0];
				        matrix_hd = imageView.getDrawable().getBounds().height()*mValues[4];
						
					    // The offset is the total distance from the ACTION_DOWN point, so each
					    // move event adds a fifteenth of it. A finger held 150 px left of where it
					    // landed moves the page 10 px left on every event.
					    float delx=(event.getX()-start.x)/15f;
					    float dely=(event.getY()-start.y)/15f;

					    // At the left edge (translate x is 0), only a leftward delx is taken. Each
					    // case then settles y: it is pinned to image_h - matrix_hd if the page's
					    // bottom would rise above the view's bottom, moved by dely if it stays
					    // negative, and otherwise pinned to 0 at the top.
					    if(mValues[2] == 0){// 0 の時
					    	if(mValues[5]+matrix_hd+dely <= image_h){
						    	mValues[2]=0;
						    	if(mValues[2]+delx < 0){	// 左移動中
						    		mValues[2] = delx;
						    	}
						    	// 加算かつピッタリ
						    	mValues[5] = image_h - matrix_hd ;
						        matrix.setValues(mValues);
					    	}else if(mValues[5]+dely < 0){	// 下に隙間のある場合
						    	mValues[2]=0;
						    	if(mValues[2]+delx < 0){	// 左移動中
						    		mValues[2] = delx;
						    	}
						    	// 上方向へスクロール
						    	mValues[5] = mValues[5]+dely;
						        matrix.setValues(mValues);
					    	}else if(mValues[5]+dely >= 0){	// 下にはみでている場合
						    	mValues[2]=0;
					    		if(mValues[2]+delx < 0){	// 左移動中
						    		mValues[2] = delx;
					    		}
						    	// 下にピッタリ合わせる
						    	mValues[5] = 0 ;
						        matrix.setValues(mValues);
					    	}
					    }else{	// 0以外の時
					    	// Moving right past the left edge pins x to 0, with the same three y
					    	// cases.
					    	if(mValues[2]+delx >= 0){       // 右はみでの場合
					    		if(mValues[5]+matrix_hd+dely <= image_h){	// 加算かつピッタリ
							    	mValues[2] = 0;
							    	mValues[5] = image_h - matrix_hd;
								    matrix.setValues(mValues);
					    		}else if(mValues[5]+dely < 0){	// 加算かつ隙間がある場合
							    	mValues[2] = 0;
							    	mValues[5] = mValues[5]+dely;
								    matrix.setValues(mValues);
					    		}else if(mValues[5]+dely >= 0){	// 加算かつ下方向
							    	mValues[2] = 0;
							    	mValues[5] = 0;
								    matrix.setValues(mValues);
					    		}
// 左端で右はみでの場合（左端で左以外の場合）
					    	}else if(mValues[2]+matrix_wd == image_w){       
					    		if(mValues[5]+matrix_hd+dely <= image_h){	// 加算かつピッタリ
							    	mValues[2] = image_w - matrix_wd;
							    	if(mValues[2]+matrix_wd+delx > image_w){
							    		mValues[2] = image_w-matrix_wd + delx;
							    	}
							    	mValues[5] = image_h - matrix_hd;
								    matrix.setValues(mValues);
					    		}else if(mValues[5]+dely < 0){	// 加算かつ隙間がある場合
							    	mValues[2] = image_w - matrix_wd;
							    	if(mValues[2]+matrix_wd+delx > image_w){
							    		mValues[2] = image_w-matrix_wd + delx;
							    	}
							    	mValues[5] = mValues[5]+dely;
								    matrix.setValues(mValues);
					    		}else if(mValues[5]+dely >= 0){	// 加算かつ下方向
							    	mValues[2] = image_w - matrix_wd;
							    	if(mValues[2]+matrix_wd+delx > image_w){
							    		mValues[2] = image_w-matrix_wd + delx;
							    	}
							    	mValues[5] = 0;
								    matrix.setValues(mValues);
					    		}
// 右端以外の場合 
					    	}else if(mValues[2]+delx+matrix_wd <= image_w){       
					    		if(mValues[5]+matrix_hd+dely <= image_h){	// 加算かつピッタリ
							    	mValues[2] = image_w - matrix_wd;
							    	mValues[5] = image_h - matrix_hd;
								    matrix.setValues(mValues);
					    		}else if(mValues[5]+dely < 0){	// 加算かつ隙間がある場合
							    	mValues[2] = image_w - matrix_wd;
							    	mValues[5] = mValues[5]+dely;
								    matrix.setValues(mValues);
					    		}else if(mValues[5]+dely >= 0){	// 加算かつ下方向
							    	mValues[2] = image_w - matrix_wd;
							    	mValues[5] = 0;
								    matrix.setValues(mValues);
					    		}
					    	}else{	// 以外の場合 
					    		if(mValues[5]+matrix_hd+dely <= image_h){
							    	if(mValues[2]+delx < 0){
								    	// 左移動中
	 					    			// 左端のみの画像で、右はみだしの場合
								    	mValues[2] = mValues[2]+delx;
								    	mValues[5] = image_h - matrix_hd;
									    matrix.setValues(mValues);
							    	}else if(mValues[2]+delx >= 0){
						    			// 左端のみの画像で左下方向の場合
								    	mValues[2] = 0;
								    	mValues[5] = image_h - matrix_hd;
									    matrix.setValues(mValues);
							    	}
					    		}else if(mValues[5]+dely >= 0){
						    		if(mValues[2]+delx < 0){
						    			// 左端のみの画像で左上方向の場合
								    	mValues[2] = mValues[2]+delx;
								    	mValues[5] = 0;
									    matrix.setValues(mValues);
						    		}else if(mValues[2]+delx >= 0){
						    			// 左右端のみの画像で上下方向の場合
								    	mValues[2] = image_w - matrix_wd;
								    	mValues[5] = 0;
									    matrix.setValues(mValues);
						    		}
					    		}else{	// 通常の移動
							    	mValues[2] = mValues[2]+delx;
							    	mValues[5] = mValues[5]+dely;
								    matrix.setValues(mValues);
					    		}
					    	}
					    }
					}
			    }
			    break;
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
		    	// Runs in ZOOM mode and also in NONE. Each accepted step scales around mid by
		    	// newDist / oldDist. Example: at curRatio 1.2, fingers spreading from 200 to 250
		    	// px give scale 1.25 and a ratio of 1.5, which is applied. Spreading further to
		    	// 400 px gives 1.5 × 1.6 = 2.4, which is out of range, so neither curRatio nor
		    	// oldDist changes until the fingers come back.
		    	if(mode != DRAG){
			        float newDist = spacing(event);
				    float scale = newDist / oldDist;
				    float tmpRatio = curRatio * scale;
			        mValues = new float[9];
		    	    matrix.getValues(mValues);
				    if (1f <= tmpRatio &&
				        tmpRatio <= 2f) {
				        imageView.setScaleType( ImageView.ScaleType.MATRIX );
        			    matrix.setValues(mValues);
				        curRatio = tmpRatio;
				        oldDist = newDist;
				        matrix.postScale(scale, scale, mid.x, mid.y);
					    imageView.setImageMatrix( matrix);
				    }
				    // Pinching in below 1 snaps the page back to the fit scale at the origin,
				    // while curRatio keeps its last accepted value.
				    if(tmpRatio < 1f){
				        mValues = new float[9];
			    	    matrix.getValues(mValues);
    		    		mValues[2] = 0;
	    		    	mValues[5] = 0;    	
    		    		mValues[0] = scx;
			    	    mValues[4] = scy;
				        matrix.setValues(mValues);
					    imageView.setImageMatrix( matrix);
				    }
			    }
	    	break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mValues = new float[9];
			    matrix.getValues(mValues);

			    // A second finger first raises any scale at or below the fit scale to the fit
			    // scale, so zoom always starts from at least the fitted view.
			    int flg = 0;
			    if( mValues[0] <= scx ) { 	// KeyXで＞１マイナス
		    		mValues[0] = scx;
		    		flg=1;
			    }
			    if( mValues[4] <= scy ) { 	// KeyYで＞１マイナス
		    		mValues[4] = scy;
		    		flg=1;
			    }
		        if(flg == 1){
			        matrix.setValues(mValues);
				    imageView.setImageMatrix( matrix);
		    	}

		    	// 2点タッチ
		        oldDist = spacing(event);
			    // A spacing of 10 px or less does not start a pinch, which also keeps later zoom
			    // steps from dividing by a near-zero distance.
			    if (oldDist > 10f) {
			        savedMatrix.set(matrix);
			        midPoint(mid, event);
			        mode = ZOOM;
			        zmflg=1;
			    }
			    break;
		}
			// Applied after every event, whichever branch changed the matrix.
			imageView.setImageMatrix( matrix);
		   // The unmasked action equals ACTION_UP only when the last finger leaves, so lifting one
		   // finger of a pinch never counts as a tap.
		   switch (event.getAction()) {
		   case MotionEvent.ACTION_UP:
				long eTime2 = event.getEventTime();
				double passedTime = eTime2-eTime;
				if(passedTime < 100){	// 100ms以内のタップで倍率を戻してページをめくる
					// The zoom reset runs even when the tap lands on the centre line and no page
					// turns.
					curRatio=1f;
					mValues = new float[9];
					matrix.getValues(mValues);		// 画像のマトリクスを取得
					mValues[2] = 0;
					mValues[5] = 0;    	
					mValues[0] = scx;
					mValues[4] = scy;
					matrix.setValues( mValues );		// set a new Matrix values. 
					imageView.setImageMatrix( matrix );
					
			// The split uses integer division and a truncated x. With displayWidth 480, x above
			// 240 turns forward, x below 240 turns back, and x at 240 does neither.
			positionX = (int)event.getX();
			
		    // Page images are set on the layout's own image view, not on any view created by
		    // onClick(View).
		    imageView = (ImageView)findViewById(R.id.imageView1);

			// テキストビューLLの消去
		    LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
		    parent.setVisibility(View.GONE);

		    LinearLayout parent2 = (LinearLayout) findViewById(R.id.parent2);
		    parent2.setVisibility(View.GONE);

			if (displayWidth / 2 < positionX) {
				Log.v("SubAct3","check3");

				// 画面右側がタップされた
				// カウンタをインクリメント。ただし５より大きくはしない。
				cc++;
				if (cc > 5){
					cc = 5;
				}
				
				// SharedPreferences にページ位置を保存する。
			    SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
			    SharedPreferences.Editor e = pref.edit();
				e.putInt("pgflg1", cc);	// ページ位置を保存
			    e.commit();		
				
			    // ここから画像の設定
			    // カウンタの値ごとに、表示する画像ファイルを指定。
			    if (cc == 0) {
			    	// 今表示されている画像を削除
			    	layout.removeView(imageView);
			    	// R.drawable.は、リソースのdrawableフォルダにあるイメージというイミ
			    	imageView.setImageResource(R.drawable.op);
			    }
			    if (cc == 1) {
			    	layout.removeView(imageView);
					if (ejflg1==0)
						imageView.setImageResource(R.drawable.intro1);
					if (ejflg1==1)
						imageView.setImageResource(R.drawable.intro1_e);
				}
			    if (cc == 2) {
			    	layout.removeView(imageView);
					if (ejflg1==0)
						imageView.setImageResource(R.drawable.am0);
					if (ejflg1==1)
						imageView.setImageResource(R.drawable.ame0);
				}
			    if (cc == 3) {
			    	layout.removeView(imageView);
					if (ejflg1==0)
						imageView.setImageResource(R.drawable.am01);
					if (ejflg1==1)
						imageView.setImageResource(R.drawable.ame01);
				}
				if (cc == 4) {
			    	layout.removeView(imageView);
					if (ejflg1==0)
						imageView.setImageResource(R.drawable.am02);
					if (ejflg1==1)
						imageView.setImageResource(R.drawable.ame02);
				}
				if (cc == 5) {
			    	layout.removeView(imageView);
					if (ejflg1==0)
						imageView.setImageResource(R.drawable.am03);
					if (ejflg1==1)
						imageView.setImageResource(R.drawable.ame03);
				}
				// On a forward turn the sound starts after the image is swapped.
				playSound();
			}
			if (displayWidth / 2 > positionX) {
				Log.v("SubAct3","check4");

				// 画面左側がタップされた
				// カウンタをデクリメント。ただし０未満にはしない。
				cc--;
				if (cc < 0)
					cc = 0;
				
				// SharedPreferences にページ位置を保存する。
			    SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
			    SharedPreferences.Editor e = pref.edit();
				e.putInt("pgflg1", cc);	// ページ位置を保存
			    e.commit();		

				// On a backward turn the narration starts before the image is swapped; both use
				// the already updated cc.
				playSound();

			    // ここから画像の設定
			    // カウンタの値ごとに、表示する画像ファイルを指定。
			    if (cc == 0) {
			    	layout.removeView(imageView);
			    	// R.drawable.は、リソースのdrawableフォルダにあるイメージというイミ
			    	imageView.setImageResource(R.drawable.op);
				}
			    if (cc == 1) {
			    	layout.removeView(imageView);
					if (ejflg1==0)
						imageView.setImageResource(R.drawable.intro1);
					if (ejflg1==1)
						imageView.setImageResource(R.drawable.intro1_e);
				}
			    if (cc == 2) {
			    	layout.removeView(imageView);
					if (ejflg1==0)
						imageView.setImageResource(R.drawable.am0);
					if (ejflg1==1)
						imageView.setImageResource(R.drawable.ame0);
				}
			    if (cc == 3) {
			    	layout.removeView(imageView);
					if (ejflg1==0)
						imageView.setImageResource(R.drawable.am01);
					if (ejflg1==1)
						imageView.setImageResource(R.drawable.ame01);
				}
				if (cc == 4) {
			    	layout.removeView(imageView);
					if (ejflg1==0)
						imageView.setImageResource(R.drawable.am02);
					if (ejflg1==1)
						imageView.setImageResource(R.drawable.ame02);
				}
				if (cc == 5) {
			    	layout.removeView(imageView);
					if (ejflg1==0)
						imageView.setImageResource(R.drawable.am03);
					if (ejflg1==1)
						imageView.setImageResource(R.drawable.ame03);
				}
			}
			
				}
				break;
		    }
		   return true;
    } 
	// two points are spacing?
    private float spacing(MotionEvent event) {
    	float x = 0;
    	float y = 0;
    	// With more than two pointers this returns the gap between the first two. With fewer
    	// than two pointers it returns 0.
    	if(event.getPointerCount() > 2){
    	    x = event.getX(0) - event.getX(1);
    	    y = event.getY(0) - event.getY(1);
    	    return FloatMath.sqrt(x * x + y * y);
    	}
    	else{
	        if(event.getPointerCount() == 2){
				x = event.getX(0) - event.getX(1);
				y = event.getY(0) - event.getY(1);

	        }
	        return FloatMath.sqrt(x * x + y * y);
    	}
    }

	// middle point.
    private void midPoint(PointF point, MotionEvent event) {
    // Needs a second pointer; its only caller runs after spacing has found two fingers more than
    // 10 px apart.
    float x = event.getX(0) + event.getX(1);
    float y = event.getY(0) + event.getY(1);
    point.set(x / 2, y / 2);
	}
		    
	/**
	 * Gives the view wrap-content layout params; onClick(View) is the only caller.
	 */
	private static void setLLParams( View v ) {
		// set a LayoutParams.
	    v.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT  , LinearLayout.LayoutParams.WRAP_CONTENT ) );
	}
	
	@Override
	public void onStop(){
	    super.onStop();
        // Releases the player whenever the activity stops being visible, so narration does not go
        // on in the background.
        stopSound();
    }

	/**
	 * display's a image.
	 */
	public void dispImage() {
    // Picks the drawable from cc and ejflg1: page 0 always shows op, page 1 shows intro1 or
    // intro1_e, and pages 2 to 5 show am0, am01, am02 and am03 or their ame versions. A cc outside
    // 0 to 5 leaves the current image in place.
    Log.v("SubAct3","check5");

	// ページがもどったら、その都度再表示する。
    imageView = (ImageView)findViewById(R.id.imageView1);

	// テキストビューLLの消去
    LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
    parent.setVisibility(View.GONE);

    LinearLayout parent2 = (LinearLayout) findViewById(R.id.parent2);
    parent2.setVisibility(View.GONE);

    if (cc == 0) {
    	layout.removeView(imageView);
    	// R.drawable.は、リソースのdrawableフォルダにあるイメージというイミ
    	imageView.setImageResource(R.drawable.op);

	}
    if (cc == 1) {
    	layout.removeView(imageView);
		if (ejflg1==0)
			imageView.setImageResource(R.drawable.intro1);
		if (ejflg1==1)
			imageView.setImageResource(R.drawable.intro1_e);
	}
    if (cc == 2) {
    	layout.removeView(imageView);
		if (ejflg1==0)
			imageView.setImageResource(R.drawable.am0);
		if (ejflg1==1)
			imageView.setImageResource(R.drawable.ame0);
	}
    if (cc == 3) {
    	layout.removeView(imageView);
		if (ejflg1==0)
			imageView.setImageResource(R.drawable.am01);
		if (ejflg1==1)
			imageView.setImageResource(R.drawable.ame01);
	}
	if (cc == 4) {
    	layout.removeView(imageView);
		if (ejflg1==0)
			imageView.setImageResource(R.drawable.am02);
		if (ejflg1==1)
			imageView.setImageResource(R.drawable.ame02);
	}
	if (cc == 5) {
    	layout.removeView(imageView);
		if (ejflg1==0)
			imageView.setImageResource(R.drawable.am03);
		if (ejflg1==1)
			imageView.setImageResource(R.drawable.ame03);
	}
}
	/** 
	 * plays a sound.
	 */
	public void playSound() {
		// Always stops the previous clip first, so at most one player exists. With ejflg3 at 1,
		// the clip is chosen from cc and ejflg2, and pages 0 and 1 play op in either language. If
		// no clip is chosen, or MediaPlayer.create returns null, seekTo throws and the catch
		// ignores it, so nothing plays.
		Log.v("SubAct3","check6");
		try {
			stopSound();
			if(ejflg3==1){
		        if (cc ==0)
		        	player = MediaPlayer.create(this, R.raw.op);
		        if (cc ==1){
		        	if(ejflg2==0)
		        		player = MediaPlayer.create(this, R.raw.op);
		        	if(ejflg2==1)
		        		player = MediaPlayer.create(this, R.raw.op);
		        }					
		        if (cc ==2){
		        	if(ejflg2==0)
		        		player = MediaPlayer.create(this, R.raw.p0);
		        	if(ejflg2==1)
		        		player = MediaPlayer.create(this, R.raw.pe00);
		        }
		        if (cc ==3){
		        	if(ejflg2==0)
		        		player = MediaPlayer.create(this, R.raw.p1);
		        	if(ejflg2==1)
		        		player = MediaPlayer.create(this, R.raw.pe01);
		        }

		        if (cc ==4){
		        	if(ejflg2==0)
		        		player = MediaPlayer.create(this, R.raw.p2);
		        	if(ejflg2==1)
		        		player = MediaPlayer.create(this, R.raw.pe02);
		        }

		        if (cc ==5){
		        	if(ejflg2==0)
		        		player = MediaPlayer.create(this, R.raw.p3);
		        	if(ejflg2==1)
		        		player = MediaPlayer.create(this, R.raw.pe03);
		        }

				player.seekTo(0);
				player.start();
				// The listener releases this player through stopSound when the clip ends.
				player.setOnCompletionListener(this);
			}
		}catch (Exception e) {
			//なにもしない
		}
	}
	
	/** 
	 * stop a sound.
	 */
	public void stopSound() {
		// Does nothing when no player exists. Otherwise it stops, detaches and releases the player
		// and clears the field, so playSound, onStop and onCompletion can all call it in any
		// order.
		try{
			if(player != null){
				player.stop();
				player.setOnCompletionListener(null);
				player.release();
				player = null;
			}
		}catch (Exception e) {
			//なにもしない
		}
	}

    //曲の再生終了時の処理   
    public void onCompletion(MediaPlayer mp) {   

        // 再生を停止  
    	stopSound();
      } 

	
}
