/*
 * Stacks four centered text views vertically, each parsed from HTML holding one anchor, so that
 * tapping an entry opens its URL. The first two entries name sites, and the last two name paid
 * editions.
 */
package net.jp.emanga;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 《Link》: the sites and the paid editions, as links that open when tapped. */
public class SubAct5 extends Activity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Windowタイトルなし
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addLink(layout, "<a href=\"http://sample-site.example/sp/\">http://sample-site.example</a>");
        addLink(layout, "<a href=\"http://comic-site.example/sp/\">http://comic-site.example</a>");
        addLink(layout, "マジカル☆ドリーマーズ　有料版　→　<a href=\"https://play.google.com/store/apps/details?id=YOUR_PAID_APP_ID&feature=search_result\">こちら</a>");
        addLink(layout, "雨色ココア　有料版　→　<a href=\"https://play.google.com/store/apps/details?id=com.example.fullversion&feature=search_result\">こちら</a>");
        setContentView(layout);
    }

    private void addLink(LinearLayout layout, String html) {
        TextView tv = new TextView(this);
        // LinkMovementMethod makes the URLSpans that fromHtml creates answer taps; without it the
        // links are drawn but do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The leading <BR> puts a line break above each entry, which spaces the four apart.
        tv.setText(Html.fromHtml("<BR>" + html));
        tv.setGravity(Gravity.CENTER);
        layout.addView(tv);
    }
}
