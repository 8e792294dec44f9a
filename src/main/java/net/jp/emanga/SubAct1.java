/*
 * Builds a title-less screen that holds one full-window image, choosing one of two drawables by
 * the text language stored in the private "pref" preferences. SubAct1 passes its own pair of
 * drawables, and SubAct2 reuses the same routine with another pair.
 */
package net.jp.emanga;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

/** 《Introduce》 マジカル☆ドリーマーズ: the page that SubAct3 shows as its page 1. */
public class SubAct1 extends Activity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        showIntroduction(this, R.drawable.edi_md_jp_pt2, R.drawable.edi_md_en_pt2);
    }

    /** Shows the introduction page in the text language saved under ejflgx1 ("e": English). */
    static void showIntroduction(Activity activity, int japanese, int english) {
        // This has to run before setContentView, or Android throws, so it leads the method.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE); //Windowタイトルなし
        SharedPreferences sPref = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        ImageView imageView = new ImageView(activity);
        // Any value other than "e" gives the japanese drawable, and so does a missing key, which
        // reads as "j".
        imageView.setImageResource(sPref.getString("ejflgx1", "j").equals("e") ? english : japanese);
        // FIT_XY stretches the page to fill the whole view and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        activity.setContentView(imageView);
    }
}
