/*
 * Shows a paged picture book of eight pages (index 0 to 7) with a Japanese or English image for
 * each page and a narration clip per page. It also offers pinch zoom, panning and tap-to-turn
 * pages. onCreate reads the saved page and three toggles (text language, voice language, sound
 * on/off) from the "pref" preferences, then draws the page with dispImage and starts audio with
 * playSound. Both of those, and the paging code in onTouchEvent, choose their resource from the
 * same shared fields: cc for the page, ejflg1 for images, and ejflg2 and ejflg3 for audio. Those
 * fields are also written back to preferences whenever they change. finish is routed through a
 * confirmation dialog, and the activity really closes only through appEnd.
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class SubAct3 extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    private Bitmap bitmap;
    private ImageView imageView; // 画像表示用
    private Button btnPre, btnNext; // 画像送り用ボタン
    private LinearLayout layout;
    /**
     * The tap paging in onTouchEvent clamps this to 0..7, and it is saved as "pgflg" so a restart
     * reopens the same page.
     */
    private int cc = 0; // 表示する画像の番号
    /**
     * Image language: 0 picks the Japanese drawables and 1 the English ones. It mirrors the
     * preference "ejflgx1", which holds "j" or "e".
     */
    private int ejflg1 = 0;
    /**
     * Voice language for playSound: 0 Japanese clips, 1 English clips. It mirrors the preference
     * "ejflgx2" ("j"/"e").
     */
    private int ejflg2 = 0;
    /**
     * Sound switch: playSound creates a player only when this is 1. It mirrors the preference
     * "ejflgx3" ("on"/"off"); if that string is neither value, the field keeps its initial 0.
     */
    private int ejflg3 = 0;

    /**
     * Read once in onCreate. displayWidth splits the screen into left and right halves for tap
     * paging.
     */
    private int displayWidth, displayHeight; // 画面サイズ

    /**
     * Holds at most one live player: playSound calls stopSound first, which releases the old one
     * and sets this back to null.
     */
    private MediaPlayer player; //mp3sound
    private TextView textView; //j + e
    private Button button; //j + e
    private TextView textView2; //j + e
    private Button button2; //j + e
    private TextView textView3; //j + e
    private Button button3; //j + e

    /**
     * Set on ACTION_DOWN. An ACTION_UP less than 100 ms later is treated as a tap rather than a
     * drag.
     */
    private long eTime = 0; //タッチ開始時刻

    /**
     * X of the last tap, compared with half of displayWidth to pick the paging direction.
     */
    private int positionX; //タップ位置X
    private MediaPlayerView view;

    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    private static final int DIALOG_YES_NO_MESSAGE = 100;

    /**
     * Becomes 1 the first time a two-finger gesture starts with the fingers more than 10 px apart.
     * Single-finger panning is ignored until then, and nothing in this class sets it back to 0.
     */
    private int zmflg = 0; //ズームフラグ
    /**
     * Only its test against zero matters: onTouchEvent computes scx and scy on the first event it
     * receives and then never again.
     */
    private float touchCount = 0; //スケーリング用タッチ回数
    /**
     * The 3x3 image matrix as nine floats. Index 0 and 4 are the x and y scale, and 2 and 5 are
     * the x and y translation.
     */
    private float[] mValues; //スケーリング用行列
    private Matrix matrix = new Matrix(); //行列
    private Matrix savedMatrix = new Matrix(); //保存行列
    private PointF start = new PointF(); //ドラッグ開始位置
    /**
     * Pinch zoom relative to the fitted image, kept between 1.0 and 2.0 by the zoom code and reset
     * to 1.0 by a tap.
     */
    private float curRatio = 1.0f; //現在のズーム倍率
    /**
     * image_w/image_h are the view size and matrix_wd/matrix_hd the drawable size after scaling.
     * The pan code compares them to keep the image edges from leaving the view.
     */
    private float image_w;
    private float image_h;
    private float matrix_wd;
    private float matrix_hd;

    //motionEvent用
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Gesture state for onTouchEvent: NONE, DRAG after the first finger and ZOOM after a second
     * finger lands far enough away.
     */
    private int mode = NONE;
    /**
     * Finger spacing at the last applied zoom step; the divisor for the next scale factor.
     */
    private float oldDist = 0f;
    private PointF mid = new PointF();//ズームポイント

    private int osvf = 1;//除外
    /**
     * Scales that stretch the drawable to fill the view; scx and scy serve as the floor of zoom
     * and the target of every zoom reset.
     */
    private float scx;//基本ズーム値水平
    private float scy;//基本ズーム値垂直

    private TextView textView01;

    @Override
    public void onCreate(Bundle icicle) {
        // Content is set three times. The last call, with R.layout.subact3, is the one the
        // findViewById calls below resolve against.
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Windowタイトルなし
        view = new MediaPlayerView(this);
        setContentView(view);
        player=null;
        // 画面サイズを取得
        Display disp = getWindowManager().getDefaultDisplay();
        displayWidth = disp.getWidth();
        displayHeight = disp.getHeight();

        // レイアウトのインスタンス作成
        layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.WHITE); //白背景
        layout.setOrientation(LinearLayout.HORIZONTAL);
        setContentView(layout);

        // Defaults when nothing is saved yet: Japanese text, Japanese voice, sound on, page 0.
        SharedPreferences sPref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        //get
        String ejflgx1 = sPref.getString("ejflgx1", "j");
        String ejflgx2 = sPref.getString("ejflgx2", "j");
        String ejflgx3 = sPref.getString("ejflgx3", "on");
        // Restores the last page so dispImage and playSound below resume where the reader left
        // off.
        cc = sPref.getInt("pgflg", 0);
        setContentView(R.layout.subact3);
        //バナー広告の表示
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.footer);
        //<ID設定部>
       String ID = "YOUR_ADMOB_PUBLISHER_ID";

        AdView adView = new AdView(this, AdSize.BANNER, ID);
        adLayout.addView(adView);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
        
        Button toppageButton = (Button)findViewById(R.id.top);
        // Calls the overridden finish(), so the top button shows the confirmation dialog rather
        // than closing at once.
        toppageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                finish(); //確認ダイアログを表示
            }
        });
        
        //クリック処理
        LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
        MovementMethod movementmethod = LinkMovementMethod.getInstance();
        TextView tv = new TextView(this);
        tv.setMovementMethod(movementmethod);
        CharSequence text = 
        Html.fromHtml("<a href=\"http://sample-site.example/sp/\">http://sample-site.example</a>");
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        parent.addView(tv);
        parent.setVisibility(View.GONE);//非表示
        
        //有料版url
        LinearLayout parent2 = (LinearLayout) findViewById(R.id.parent2);
        MovementMethod movementmethod2 = LinkMovementMethod.getInstance();
        TextView tv2 = new TextView(this);
        tv2.setMovementMethod(movementmethod2);
        CharSequence text2 = Html.fromHtml("<BR>続きは有料版をご覧ください　→　<a href=\"https://play.google.com/store/apps/details?id=YOUR_PAID_APP_ID&feature=search_result\">こちら</a><BR>");
        tv2.setText(text2);
        tv2.setGravity(Gravity.CENTER);
        tv2.setTextColor(Color.RED);//文字色
        parent2.addView(tv2);
        parent2.setVisibility(View.GONE);//非表示
        
        // Toggles the image language. It saves the new choice, then redraws the current page
        // through dispImage, which reads ejflg1.
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences spf = getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = spf.edit();
                textView = (TextView)findViewById(R.id.textView1);
                button = (Button)findViewById(R.id.button1);
                // Adding one modulo 2 flips between 0 and 1, so exactly one of the two blocks
                // below runs.
                ejflg1 = (ejflg1+1)%2;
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
                // commit writes synchronously, so the choice is stored before the page is redrawn.
                e.commit();
                dispImage();
            }
        });

        // Toggles the voice language, saves it with the current page, then restarts the current
        // page's clip in the new language.
        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences spf = getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = spf.edit();
                textView2 = (TextView)findViewById(R.id.textView2);
                button2 = (Button)findViewById(R.id.button2);
                ejflg2 = (ejflg2+1)%2;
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
                e.putInt("pgflg",cc);
                e.commit();
                playSound();//音声呼び出し
            }
        });

        // Sound switch: turning on plays the current page's clip at once, and turning off stops
        // and releases the player.
        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences spf = getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = spf.edit();
                textView3 = (TextView)findViewById(R.id.textView3);
                button3 = (Button)findViewById(R.id.button3);
                ejflg3 = (ejflg3+1)%2;//トグルボタン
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
                e.putInt("pgflg",cc);//ページ数記録
                e.commit();
            }
        });

        // The placeholder image is replaced by dispImage once the saved flags have been applied
        // below.
        imageView = (ImageView) findViewById(R.id.imageView1);
        imageView.setImageResource(R.drawable.md0); //md0を表示
        ejflg1=0;
        ejflg2=0;
        textView = (TextView)findViewById(R.id.textView1);
        button = (Button)findViewById(R.id.button1);
        textView2 = (TextView)findViewById(R.id.textView2);
        button2 = (Button)findViewById(R.id.button2);
        textView3 = (TextView)findViewById(R.id.textView3);
        button3 = (Button)findViewById(R.id.button3);
        // Brings the toggle fields and their labels in line with the saved strings. A string
        // matching neither value leaves the field at 0 and the label as the layout defines it.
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
        if(ejflgx3.equals("on")){
            ejflg3=1;
            button3.setText("ON");
        }
        if(ejflgx3.equals("off")){
            ejflg3=0;
            button3.setText("OFF");
        }
        // Runs after cc and the flags are restored, because both calls choose their resource from
        // them.
        dispImage();
        playSound();
        textView3.setText("");
        // Base sizes for narrow screens. onWindowFocusChanged enlarges them once the image view
        // has a measured width.
        textView.setTextColor(Color.CYAN);
        textView2.setTextColor(Color.CYAN);
        textView.setWidth(36);
        textView2.setWidth(36);
        textView3.setWidth(0);
        button.setWidth(60);
        button2.setWidth(60);
        button3.setWidth(46);
        textView.setTextSize(12);
        textView2.setTextSize(12);
        textView3.setTextSize(12);
        button.setTextSize(12);
        button2.setTextSize(12);
        button3.setTextSize(12);
        // FIT_XY stretches the image to fill the view; the fit scales scx and scy later reproduce
        // this stretch in matrix form.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Resizes the labels and buttons from the image view's width each time focus changes. Before
     * layout the width is 0 and the sizes from onCreate stay.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        int dw=findViewById(R.id.imageView1).getWidth();
        // The thresholds are cumulative, and later blocks overwrite what earlier ones set. For
        // example, at width 800 all three run: widths end at 64/88/128/128/96 with text size 24,
        // while the bold buttons set by the >580 block remain.
        if(dw>470){
            textView3.setText("");
            textView.setTextColor(Color.CYAN);
            textView2.setTextColor(Color.CYAN);
            textView.setWidth(48);
            textView2.setWidth(48);
            textView3.setWidth(0);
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
        if(dw>580){
            textView.setTextColor(Color.CYAN);
            textView2.setTextColor(Color.CYAN);
            textView3.setText("");
            textView.setWidth(60);
            textView2.setWidth(74);
            textView3.setWidth(0);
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
        if(dw>720){
            textView3.setText("");
            textView.setWidth(64);
            textView2.setWidth(88);
            textView3.setWidth(0);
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
        textView.setGravity(Gravity.RIGHT);
        textView2.setGravity(Gravity.RIGHT);
        textView3.setGravity(Gravity.RIGHT);
    }

    /**
     * Every close request, from the top button or back, goes through the confirmation dialog;
     * appEnd is the only path to the real super.finish().
     */
    public void finish() {
        showDialog(DIALOG_YES_NO_MESSAGE);
    }

    /**
     * Called from the dialog's OK button to close the activity without showing the dialog again.
     */
    public void appEnd() {
        super.finish();
    }

    /** Back goes through finish() as well, so it asks first wherever the host handles back. */
    public void onBackPressed() {
        finish();
    }


    /**
     * Managed dialog: showDialog builds it here on first use and reuses the same dialog on later
     * calls.
     */
    protected Dialog onCreateDialog( int id ) { //dialog
        Dialog dialog ;
        switch( id ) {
        case DIALOG_YES_NO_MESSAGE:
            dialog = new AlertDialog.Builder( this )
                .setTitle( "確認" )
                .setMessage( "TOPへ戻りますか？" )
                .setPositiveButton( "OK", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int whichButton ) {
                        appEnd();
                    }
                } )
                .setNegativeButton( "CANCEL", new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the default dismissal, so the reader stays on the
                    // current page.
                    public void onClick( DialogInterface dialog, int whichButton ) {
                    }
                } )
                .create();
            break;
        default:
            dialog = null ;
            break;
        }
        return dialog ;
    }

    public void onClick(View v) {   // ボタンが押された時の処理
        if (v == btnNext) {
            Log.v("SubAct3", "check1");
            cc++; // 表示する画像番号を+1
            if (cc > 5) {
                cc = 5; // cc が5より大きい時は5に固定
            }

            // bitmapを用意
            Bitmap b = null;
            // bitmapを読み込み

            if (cc == 0) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md0);
            }
            if (cc == 1) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md1);
            }
            if (cc == 2) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md2);
            }
            if (cc == 3) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md3);
            }
            if (cc == 4) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md4);
            }
            if (cc == 5) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md5);
            }
            // 画像表示viewを初期化
            imageView = new ImageView(this);
            imageView.setImageBitmap(b); // imageViewにbitmap設定
            setLLParams(imageView);
            layout.addView(imageView, displayWidth, displayHeight); // 表示
        } 
        else if (v == btnPre) {
            Log.v("SubAct3", "check2");
            cc--; // 表示する画像番号を-1
            if (cc < 0) {
                cc = 0; // cc が0より小さい時は0に固定
            }

            // bitmapを用意
            Bitmap b = null;
                    // bitmapを読み込み
            if (cc == 0) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md0);
                    }
            if (cc == 1) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md1);
                    }
            if (cc == 2) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md2);
                    }
            if (cc == 3) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md3);
                    }
            if (cc == 4) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md4);
                    }
            if (cc == 5) {
                layout.removeView(imageView); // 画像表示view削除
                b = BitmapFactory.decodeResource(getResources(), R.drawable.md5);
            }
                    // 画像表示viewを初期化
            imageView = new ImageView(this);
            imageView.setImageBitmap(b); // imageViewにbitmap設定
            setLLParams(imageView);
            layout.addView(imageView, displayWidth, displayHeight); // 表示
            layout.invalidate(); // 再描画
        }
    }

    /**
     * Each event passes through three switches in turn: first panning, then pinch zoom, then tap
     * detection with paging. It returns true on every path, so this activity consumes all touches
     * it receives.
     */
    public boolean onTouchEvent(MotionEvent event) { //タッチイベント
        // Runs once, on the very first event, since touchCount only grows. scx and scy are the
        // scales that fit the drawable to the view. For example, a 720 px wide view over a 480 px
        // wide drawable gives scx 1.5. A drawable with zero width or height makes the division
        // infinite or NaN.
        if(touchCount==0){
            // Switches to MATRIX only long enough to push a zero-scale, zero-translation matrix
            // into the view, then goes back to FIT_XY. Later zoom moves set MATRIX again.
            imageView.setScaleType(ScaleType.MATRIX);
            savedMatrix.set(matrix);
            mValues= new float[9];
            matrix.getValues(mValues);
            mValues[2]=0.0f;//移動情報をリセット
            mValues[5]=0.0f;//移動情報をリセット
            mValues[0]=0.0f;//ズーム情報を無効化
            mValues[4]=0.0f;//ズーム情報を無効化
            matrix.setValues(mValues);
            imageView.setImageMatrix(matrix);
            //画像を画面に合わせる基本ズーム値
            scx= (float)imageView.getWidth()/(imageView.getDrawable().getBounds().width());
            scy= (float)imageView.getHeight()/(imageView.getDrawable().getBounds().height());
            imageView.setScaleType(ScaleType.FIT_XY);
        }
        touchCount++;
        switch(event.getAction()&MotionEvent.ACTION_MASK){//ドラッグ処理
        case MotionEvent.ACTION_DOWN://ファーストタッチ
            // Snapshot of the matrix and the finger position at touch start. Moves below measure
            // from start, which is not updated while the finger moves.
            savedMatrix.set(matrix);
            start.set(event.getX(), event.getY());
            mode = DRAG;
            eTime=event.getEventTime();//0.1秒判定用タイムアクセス
            break;
        case MotionEvent.ACTION_UP:
        // Lifting one finger of a pinch returns to DRAG so the remaining finger can pan. Lifting
        // the last finger otherwise ends the gesture.
        case MotionEvent.ACTION_POINTER_UP://セカンドタッチ
            if(mode==ZOOM){//ズーム終了時はドラッグに戻す
                mode=DRAG;
            }
            else{
                mode = NONE;
            }
            break;
        case MotionEvent.ACTION_MOVE://ドラッグ処理
            // Panning needs a prior pinch (zmflg) and only one finger down in DRAG mode.
            if(mode==DRAG&&zmflg==1){
                mValues= new float[9];
                matrix.getValues(mValues);
                // A scale below the fit scale is raised back to it, and translation snaps to 0, so
                // the image never shrinks smaller than the view.
                if(mValues[0]<scx){//ガードラインの無効化
                    mValues[2]=0.0f;//移動情報をリセット
                    mValues[5]=0.0f;//移動情報をリセット
                    mValues[0]=scx;//基本ズーム固定
                }
                if(mValues[4]<scy){//ガードラインの無効化
                    mValues[2]=0.0f;//移動情報をリセット
                    mValues[5]=0.0f;//移動情報をリセット
                    mValues[4]=scy;//基本ズーム固定
                }
                matrix.setValues(mValues);
                imageView.setImageMatrix(matrix);
                // Panning is skipped when the image sits exactly at the fit scale on both axes,
                // since there is nothing outside the view to reveal.
                if(mValues[0]!=scx || mValues[4]!=scy){//基本ズーム時の処理除外
                    image_w=imageView.getWidth();
                    image_h=imageView.getHeight();
                    matrix_wd=(imageView.getDrawable().getBounds().width())*mValues[0];
                    matrix_hd=(imageView.getDrawable().getBounds().height())*mValues[4];
                    // Offset since touch down divided by 15, applied on every move event, so a
                    // held offset keeps scrolling. For example, a finger held 150 px right of
                    // where it landed adds 10 px on each move.
                    float dx = (event.getX() - start.x)/15;
                    float dy = (event.getY() - start.y)/15;

                    if(mValues[2]==0.0f){//左位置ゼロ
                        // The image's bottom would rise above the view's bottom, so the bottom is
                        // pinned to the view's bottom edge.
                        if(mValues[5]+matrix_hd+dy<=image_h){//下端
                            mValues[2]=0.0f;
                            // At the left limit only a leftward (negative) dx is applied, so the
                            // image cannot move right past x 0.
                            if(mValues[2]+dx<0.0f){//左モーション
                                mValues[2]=mValues[2]+dx;
                            }
                            mValues[5]=image_h-matrix_hd;
                            matrix.setValues(mValues);
                            break;
                        }
                        if(mValues[5]+dy<0.0f){//上ノーマル
                            mValues[2]=0.0f;
                            if(mValues[2]+dx<0.0f){//左モーション
                                mValues[2]=mValues[2]+dx;
                            }
                            mValues[5]=mValues[5]+dy;
                            matrix.setValues(mValues);
                            break;
                        }
                        if(mValues[5]+dy>=0.0f){//上ゼロ
                            mValues[2]=0.0f;
                            if(mValues[2]+dx<0.0f){//左モーション
                                mValues[2]=mValues[2]+dx;
                            }
                            mValues[5]=0.0f;
                            matrix.setValues(mValues);
                            break;
                        }
                    }
                    // The move would pull the left edge right of the view's left side, so x is
                    // pinned at 0 and only the vertical part is handled.
                    if(mValues[2]+dx>=0.0f){//左端
                        if(mValues[5]+matrix_hd+dy<=image_h){//下端
                            mValues[2]=0.0f;
                            mValues[5]=image_h-matrix_hd;
                            matrix.setValues(mValues);
                            break;
                        }
                        if(mValues[5]+dy<0.0f){//上ノーマル
                            mValues[2]=0.0f;
                            mValues[5]=mValues[5]+dy;
                            matrix.setValues(mValues);
                            break;
                        }
                        if(mValues[5]+dy>=0.0f){//上ゼロ
                            mValues[2]=0.0f;
                            mValues[5]=0.0f;
                            matrix.setValues(mValues);
                            break;
                        }
                    }
                    // The image's right edge is exactly on the view's right side: only a motion
                    // that would not expose space on the right is allowed through.
                    if(mValues[2]+matrix_wd==image_w){//右処理
                        if(mValues[5]+matrix_hd+dy<=image_h){//下端
                            mValues[2]=image_w-matrix_wd;
                            if(mValues[2]+matrix_wd+dx>image_w){//右モーション
                                mValues[2]=(image_w-matrix_wd)+dx;
                            }
                            mValues[5]=image_h-matrix_hd;
                            matrix.setValues(mValues);
                            break;
                        }
                        if(mValues[5]+dy<0.0f){//上ノーマル
                            mValues[2]=image_w-matrix_wd;
                            if(mValues[2]+matrix_wd+dx>image_w){//右モーション
                                mValues[2]=(image_w-matrix_wd)+dx;
                            }
                            mValues[5]=mValues[5]+dy;
                            matrix.setValues(mValues);
                            break;
                        }
                        if(mValues[5]+dy>=0.0f){//上ゼロ
                            mValues[2]=image_w-matrix_wd;
                            if(mValues[2]+matrix_wd+dx>image_w){//右モーション
                                mValues[2]=(image_w-matrix_wd)+dx;
                            }
                            mValues[5]=0.0f;
                            matrix.setValues(mValues);
                            break;
                        }
                    }
                    // The move would pull the right edge inside the view, so x is pinned at
                    // image_w - matrix_wd.
                    if(mValues[2]+dx+matrix_wd<=image_w){//右端
                        if(mValues[5]+matrix_hd+dy<=image_h){//下端
                            mValues[2]=image_w-matrix_wd;
                            mValues[5]=image_h-matrix_hd;
                            matrix.setValues(mValues);
                            break;
                        }
                        if(mValues[5]+dy<0.0f){//上ノーマル
                            mValues[2]=image_w-matrix_wd;
                            mValues[5]=mValues[5]+dy;
                            matrix.setValues(mValues);
                            break;
                        }
                        if(mValues[5]+dy>=0.0f){//上ゼロ
                            mValues[2]=image_w-matrix_wd;
                            mValues[5]=0.0f;
                            matrix.setValues(mValues);
                            break;
                        }
                    }
                    // Horizontal room remains but the bottom would lift off the view's bottom, so
                    // y is pinned and x moves freely leftward.
                    if(mValues[5]+matrix_hd+dy<=image_h){//下端
                        if(mValues[2]+dx<0.0f){//左ノーマル
                            mValues[2]=mValues[2]+dx;
                            mValues[5]=image_h-matrix_hd;
                            matrix.setValues(mValues);
                            break;
                        }
                        if(mValues[2]+dx>=0.0f){
                            mValues[2]=0.0f;
                            mValues[5]=image_h-matrix_hd;
                            matrix.setValues(mValues);
                            break;
                        }
                    }
                    // The top edge would move below the view's top, so y is pinned at 0.
                    if(mValues[5]+dy>=0.0f){//上ゼロ
                        if(mValues[2]+dx<0.0f){//左ノーマル
                            mValues[2]=mValues[2]+dx;
                            mValues[5]=0.0f;
                            matrix.setValues(mValues);
                            break;
                        }
                        if(mValues[2]+dx>=0.0f){
                            mValues[2]=image_w-matrix_wd;
                            mValues[5]=0.0f;
                            matrix.setValues(mValues);
                        }
                        break;
                    }
                    //通常移動
                    mValues[2]=mValues[2]+dx;
                    mValues[5]=mValues[5]+dy;
                    matrix.setValues(mValues);
                }
            }
        }
        switch(event.getAction()&MotionEvent.ACTION_MASK){//ズーム処理
        // A second finger lands. The scale is first raised to at least the fit scale so zooming
        // starts from the fitted image.
        case MotionEvent.ACTION_POINTER_DOWN:
            mValues= new float[9];
            matrix.getValues(mValues);
            int flg=0;//変更識別
            if(mValues[0]<=scx){
                mValues[0]=scx;
                flg=1;
            }
            if(mValues[4]<=scy){
                mValues[4]=scy;
                flg=1;
            }
            if(flg==1){//変更時処理
                matrix.setValues(mValues);
                imageView.setImageMatrix(matrix);
            }
            oldDist=spacing(event);
            // Fingers closer than 10 px do not start a zoom. oldDist is the divisor of the next
            // scale, so a tiny value would give huge jumps.
            if(oldDist>10){
                savedMatrix.set(matrix);
                midPoint(mid,event);
                mode=ZOOM;
                zmflg=1;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Runs in ZOOM mode and also in NONE, so a move after all fingers were lifted, with no
            // new ACTION_DOWN, is still measured against oldDist.
            if(mode!=DRAG){//マルチタッチ時の処理
                float newDist=spacing(event);
                // oldDist is the spacing at the last applied scale, so each move scales by the
                // change since then. For example, curRatio 1.2 with fingers going from 150 to 180
                // px apart gives scale 1.2 and tmpRatio 1.44.
                float scale = newDist/oldDist;
                float tmpRatio=curRatio*scale;
                mValues = new float[9];
                matrix.getValues(mValues);
                // Steps that would leave the range 1.0..2.0 are dropped without updating oldDist,
                // so the next move is measured from the last spacing that was applied.
                if(1.0f<=tmpRatio&&tmpRatio<=2.0f){//ズームレンジ
                    imageView.setScaleType(ScaleType.MATRIX);
                    matrix.setValues(mValues);
                    curRatio=tmpRatio;//倍率保管
                    oldDist=newDist;
                    // Scaling about the finger midpoint keeps the point between the fingers fixed
                    // on screen.
                    matrix.postScale(scale, scale, mid.x, mid.y);
                    imageView.setImageMatrix(matrix);
                }
                // Pinching below the fitted size snaps back to the fit scale at the origin.
                // curRatio keeps its last in-range value.
                if(tmpRatio<1.0f){//ズーム戻し処理
                    mValues = new float[9];
                    matrix.getValues(mValues);
                    mValues[2]=0.0f;//移動情報をリセット
                    mValues[5]=0.0f;//移動情報をリセット
                    mValues[0]=scx;//基本ズーム用(定数ではない)
                    mValues[4]=scy;
                    matrix.setValues(mValues);
                    imageView.setImageMatrix(matrix);
                }
            }
            break;
        }
        // Applied after both switches because the pan branches only set the matrix values and
        // break.
        imageView.setImageMatrix(matrix);
        //通常処理(シングルタップ&マルチタップ)
        switch( event.getAction() ){
        case MotionEvent.ACTION_UP: 
            long eTime2=event.getEventTime();
            // A touch shorter than 100 ms is a tap. For example, down at 5000 ms and up at 5080 ms
            // gives 80 ms, which resets zoom and pan and then turns the page.
            if(eTime2-eTime<100){//0.1秒タップ
                curRatio=1.0f;//ズーム値リセット
                mValues = new float[9];
                matrix.getValues(mValues);
                mValues[2]=0.0f;//移動情報をリセット
                mValues[5]=0.0f;//移動情報をリセット
                mValues[0]=scx;//基本ズーム復元
                mValues[4]=scy;
                matrix.setValues(mValues);
                imageView.setImageMatrix(matrix);
                positionX=(int)event.getX();//タップ位置
                // Both link rows are hidden first, and the page-specific branch below shows the
                // one it needs.
                imageView = (ImageView) findViewById(R.id.imageView1);

                //クリック処理
                LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
                parent.setVisibility(View.GONE);//非表示
                
                //有料版url
                LinearLayout parent2 = (LinearLayout) findViewById(R.id.parent2);
                parent2.setVisibility(View.GONE);//非表示
                
                // The right half goes forward and the left half goes back. A tap exactly on the
                // middle, such as x 360 on a 720 px screen, does nothing.
                if(displayWidth/2<positionX){
                    Log.v("SubAct3", "check3");
                    cc++; // 表示する画像番号を+1
                    // Page 7 is the end page, so further forward taps stay there.
                    if (cc > 7) {
                        cc = 7; // cc が7より大きい時は7に固定
                    }
                    //set
                    SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e = pref.edit();
                    e.putInt("pgflg",cc);//ページ数記録
                    e.commit();
                    // Same page-to-image mapping as dispImage: 0 is the same in both languages, 1
                    // shows the part-two image with the link row, 2 to 6 use md1..md5 or
                    // mde1..mde5 by ejflg1, and 7 is the end image with the second link row. A
                    // page change has to be made in all three copies.
                    if (cc == 0) {
                        layout.removeView(imageView); // 画像表示view削除
                        imageView.setImageResource(R.drawable.md0);
                    }
                    if (cc == 1) {
                        layout.removeView(imageView); // 画像表示view削除
                        if(ejflg1==0){
                            imageView.setImageResource(R.drawable.edi_md_jp_pt2);
                        }
                        if(ejflg1==1){
                            imageView.setImageResource(R.drawable.edi_md_en_pt2);
                        }
                        parent.setVisibility(View.VISIBLE);
                    }
                    if (cc == 2) {
                        layout.removeView(imageView); // 画像表示view削除
                        if(ejflg1==0){
                            imageView.setImageResource(R.drawable.md1);
                        }
                        if(ejflg1==1){
                            imageView.setImageResource(R.drawable.mde1);
                        }
                    }
                    if (cc == 3) {
                        layout.removeView(imageView); // 画像表示view削除
                        if(ejflg1==0){
                            imageView.setImageResource(R.drawable.md2);
                        }
                        if(ejflg1==1){
                            imageView.setImageResource(R.drawable.mde2);
                        }
                    }
                    if (cc == 4) {
                        layout.removeView(imageView); // 画像表示view削除
                        if(ejflg1==0){
                            imageView.setImageResource(R.drawable.md3);
                        }
                        if(ejflg1==1){
                            imageView.setImageResource(R.drawable.mde3);
                        }    
                    }
                    if (cc == 5) {
                        layout.removeView(imageView); // 画像表示view削除
                        if(ejflg1==0){
                            imageView.setImageResource(R.drawable.md4);
                        }
                        if(ejflg1==1){
                            imageView.setImageResource(R.drawable.mde4);
                        }
                    }
                    if (cc == 6) {
                        layout.removeView(imageView); // 画像表示view削除
                        if(ejflg1==0){
                            imageView.setImageResource(R.drawable.md5);
                        }
                        if(ejflg1==1){
                            imageView.setImageResource(R.drawable.mde5);
                        }
                    }
                    if (cc == 7) {
                        layout.removeView(imageView); // 画像表示view削除
                        imageView.setImageResource(R.drawable.mdend3);//有料版表示
                        parent2.setVisibility(View.VISIBLE);
                    }
                    // Starts the clip for the new page, after stopping whatever was playing.
                    playSound();
                }

                if(displayWidth/2>positionX){
                    Log.v("SubAct3", "check4");
                    cc--; // 表示する画像番号を-1
                    // Page 0 is the lower limit, so further backward taps stay on it.
                    if (cc < 0) {
                        cc = 0; // cc が0より小さい時は0に固定
                    }

                    //set
                    SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e = pref.edit();
                    e.putInt("pgflg",cc);//ページ数記録
                    e.commit();
                    // bitmap読み込み
                    playSound();
                        if (cc == 0) {
                            layout.removeView(imageView); // 画像表示view削除
                            imageView.setImageResource(R.drawable.md0);
                            }
                        if (cc == 1) {
                            layout.removeView(imageView); // 画像表示view削除
                            if(ejflg1==0){
                                imageView.setImageResource(R.drawable.edi_md_jp_pt2);
                            }
                            if(ejflg1==1){
                                imageView.setImageResource(R.drawable.edi_md_en_pt2);
                            }
                            parent.setVisibility(View.VISIBLE);
                            }
                        if (cc == 2) {
                            layout.removeView(imageView); // 画像表示view削除
                            if(ejflg1==0){
                                imageView.setImageResource(R.drawable.md1);
                            }
                            if(ejflg1==1){
                                imageView.setImageResource(R.drawable.mde1);
                           }
                        }
                        if (cc == 3) {
                            layout.removeView(imageView); // 画像表示view削除
                            if(ejflg1==0){
                                imageView.setImageResource(R.drawable.md2);
                            }
                            if(ejflg1==1){
                                imageView.setImageResource(R.drawable.mde2);
                            }
                        }
                        if (cc == 4) {
                            layout.removeView(imageView); // 画像表示view削除
                            if(ejflg1==0){
                                imageView.setImageResource(R.drawable.md3);
                            }
                            if(ejflg1==1){
                                imageView.setImageResource(R.drawable.mde3);
                            }
                        }
                        if (cc == 5) {
                            layout.removeView(imageView); // 画像表示view削除
                            if(ejflg1==0){
                                imageView.setImageResource(R.drawable.md4);
                            }
                            if(ejflg1==1){
                                imageView.setImageResource(R.drawable.mde4);
                            }
                        }
                        if (cc == 6) {
                            layout.removeView(imageView); // 画像表示view削除
                            if(ejflg1==0){
                                imageView.setImageResource(R.drawable.md5);
                            }
                            if(ejflg1==1){
                                imageView.setImageResource(R.drawable.mde5);
                            }
                        }
                        // Both language branches show the same end image and link row.
                        if (cc == 7) {
                            layout.removeView(imageView); // 画像表示view削除
                            if(ejflg1==0){
                                imageView.setImageResource(R.drawable.mdend3);
                                parent2.setVisibility(View.VISIBLE);
                            }
                            if(ejflg1==1){
                                imageView.setImageResource(R.drawable.mdend3);
                                parent2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
            }
        return true;
    }

    /**
     * Finger distance for pinch zoom. Two or more pointers give the distance between pointers 0
     * and 1, and one pointer gives 0.
     */
    private float spacing(MotionEvent event) { //number
        float x=0;
        float y=0;
        if(event.getPointerCount()>2){
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
        }
        else{
            if(event.getPointerCount()==2){
                x = event.getX(0) - event.getX(1);
                y = event.getY(0) - event.getY(1);
            }
        }
        // Euclidean distance: pointers 90 px apart horizontally and 120 px vertically give 150.
        // With one pointer both differences stay 0 and the result is 0.
        return	FloatMath.sqrt(x*x+y*y);
    }
    
    /**
     * Midpoint of pointers 0 and 1. It needs at least two pointers, which ACTION_POINTER_DOWN, its
     * only caller, provides.
     */
    private void midPoint(PointF point, MotionEvent event) { //media
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Both dimensions wrap the content.
     */
    private static void setLLParams(View v) {
        v.setLayoutParams(new LinearLayout.LayoutParams
                          (LinearLayout.LayoutParams.WRAP_CONTENT,
                           LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Stops and releases the player whenever the activity leaves the screen. Nothing in this class
     * restarts the clip when it comes back.
     */
    public void onStop(){
        super.onStop();
        stopSound();
    }

    /**
     * Draws page cc in the layout's image view. Both link rows are hidden first, so only the row
     * that belongs to the current page ends up visible.
     */
    public void dispImage(){
        Log.v("SubAct3", "check5");
        imageView = (ImageView) findViewById(R.id.imageView1);

        //クリック処理
        LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
        parent.setVisibility(View.GONE);//非表示
        
        //有料版url
        LinearLayout parent2 = (LinearLayout) findViewById(R.id.parent2);
        parent2.setVisibility(View.GONE);//非表示

        // 画像読み込み
            if (cc == 0) {
                layout.removeView(imageView); // 画像表示view削除
                imageView.setImageResource(R.drawable.md0);
            }
            if (cc == 1) {
                layout.removeView(imageView); // 画像表示view削除
                if(ejflg1==0){
                    imageView.setImageResource(R.drawable.edi_md_jp_pt2);
                }
                if(ejflg1==1){
                    imageView.setImageResource(R.drawable.edi_md_en_pt2);
                }
                parent.setVisibility(View.VISIBLE);
            }
            if (cc == 2) {
                layout.removeView(imageView); // 画像表示view削除
                if(ejflg1==0){
                    imageView.setImageResource(R.drawable.md1);
                }
                if(ejflg1==1){
                    imageView.setImageResource(R.drawable.mde1);
                }
                }
            if (cc == 3) {
                layout.removeView(imageView); // 画像表示view削除
                if(ejflg1==0){
                    imageView.setImageResource(R.drawable.md2);
                }
                if(ejflg1==1){
                    imageView.setImageResource(R.drawable.mde2);
                }
                }
            if (cc == 4) {
                layout.removeView(imageView); // 画像表示view削除
                if(ejflg1==0){
                    imageView.setImageResource(R.drawable.md3);
                }
                if(ejflg1==1){
                    imageView.setImageResource(R.drawable.mde3);
                }
            }
            if (cc == 5) {
                layout.removeView(imageView); // 画像表示view削除
                if(ejflg1==0){
                    imageView.setImageResource(R.drawable.md4);
                }
                if(ejflg1==1){
                    imageView.setImageResource(R.drawable.mde4);
                }
            }
            if (cc == 6) {
                layout.removeView(imageView); // 画像表示view削除
                if(ejflg1==0){
                    imageView.setImageResource(R.drawable.md5);
                }
                if(ejflg1==1){
                    imageView.setImageResource(R.drawable.mde5);
                }
            }
            if (cc == 7) {
                layout.removeView(imageView); // 画像表示view削除
                imageView.setImageResource(R.drawable.mdend3);//有料版表示
                parent2.setVisibility(View.VISIBLE);
            }
    }


    /**
     * Replaces any current clip with the one for page cc in the voice language from ejflg2, but
     * only while sound is on. Pages 1 and 7 use the same clip in both languages.
     */
    public void playSound() {
        Log.v("SubAct3", "check6");
        try {
            // Stops first, so turning pages or toggling never leaves two players running.
            stopSound();
            if(ejflg3==1){
                if(cc==0){
                    player = MediaPlayer.create(this,R.raw.md0);
                }
                if (cc == 1) {
                    if(ejflg2==0){
                        player = MediaPlayer.create(this,R.raw.mdend);
                    }
                    if(ejflg2==1){
                        player = MediaPlayer.create(this,R.raw.mdend);
                    }
                }
                if(cc==2){
                    if(ejflg2==0){
                        player = MediaPlayer.create(this,R.raw.md1);
                    }
                    if(ejflg2==1){
                        player = MediaPlayer.create(this,R.raw.mde1);
                    }
                }
                if(cc==3){
                    if(ejflg2==0){
                        player = MediaPlayer.create(this,R.raw.md2);
                    }
                    if(ejflg2==1){
                        player = MediaPlayer.create(this,R.raw.mde2);
                    }
                }
                if(cc==4){
                    if(ejflg2==0){
                        player = MediaPlayer.create(this,R.raw.md3);
                    }
                    if(ejflg2==1){
                        player = MediaPlayer.create(this,R.raw.mde3);
                    }
                }
                if(cc==5){
                    if(ejflg2==0){
                        player = MediaPlayer.create(this,R.raw.md4);
                    }
                    if(ejflg2==1){
                        player = MediaPlayer.create(this,R.raw.mde4);
                    }
                }
                if(cc==6){
                    if(ejflg2==0){
                        player = MediaPlayer.create(this,R.raw.md5);
                    }
                    if(ejflg2==1){
                        player = MediaPlayer.create(this,R.raw.mde5);
                    }
                }
                if(cc==7){
                if(ejflg2==0){
                    player = MediaPlayer.create(this,R.raw.mdend);
                }
                if(ejflg2==1){
                    player = MediaPlayer.create(this,R.raw.mdend);
                }
            }
                // MediaPlayer.create returns null when it cannot create the player; the call here
                // then throws and the catch leaves the page silent. The same happens for a page
                // outside 0..7.
                player.seekTo(0);
                player.start();
            // The completion callback lets onCompletion free the player as soon as the clip ends.
            player.setOnCompletionListener(this);
            }
        } catch(Exception e) {
        }
    }

    public void stopSound() {
        try {
            // Does nothing when there is no player, so the many callers need no check of their
            // own.
            if (player!=null) {
                player.stop();
                // The listener is cleared before release, so the released player cannot call back
                // into this activity.
                player.setOnCompletionListener(null);
                player.release();
                // Null marks "no player" for the next playSound and for later stopSound calls.
                player = null;
            }
        } catch(Exception e) {
        }
    }

    /**
     * Frees the player once its clip ends. Each later playSound creates a new one.
     */
    public void onCompletion(MediaPlayer mp) {
        stopSound();
    } 

}
