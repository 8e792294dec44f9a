/*
 * Shows the introduction through SubAct1.showIntroduction, with intro1 for Japanese text and
 * intro1_e for English.
 */
package net.jp.emanga;

import android.app.Activity;
import android.os.Bundle;

/** 《Introduce》 雨色ココア: the page that SubAct4 shows as its page 1. */
public class SubAct2 extends Activity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        SubAct1.showIntroduction(this, R.drawable.intro1, R.drawable.intro1_e);
    }
}
