/*
 * Robolectric tests that start the launcher activity through Start and check the menu's layout and
 * where each button leads. They also check that the two introductions follow the saved
 * text-language setting and which URLs the links screen opens. Every test launches a fresh menu,
 * and buttons are named by id name so that Start.press can resolve them at run time.
 */
package net.jp.emanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu, the introductions and the links screen, as the launcher opens them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * These are the menu button id names, in the same order as the screens SubAct1 to SubAct5 that
     * eachButtonStartsItsScreen expects.
     */
    private static final String[] BUTTONS = {"button1", "button2", "button3", "button4", "button5"};

    @Test
    public void menuShowsHeaderLabelsButtonsAndBanner() throws Exception {
        Activity menu = Start.launch();
        assertTrue(menu instanceof EmangaActivity);
        assertTrue(menu.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // Start.image returns the drawable's resource entry name, so images are compared by name
        // rather than by id.
        assertEquals("headder7", Start.image((ImageView) menu.findViewById(R.id.choice_image)));
        int[] labels = {R.id.text1, R.id.text2, R.id.text3};
        String[] texts = {"　《Ｉｎｔｒｏｄｕｃｅ》", "　《Ｓａｍｐｌｅ》", "　《Ｌｉｎｋ》"};
        for (int i = 0; i < labels.length; i++) {
            TextView label = menu.findViewById(labels[i]);
            assertEquals(texts[i], label.getText().toString());
            // getTextSize is in pixels, so 20 matches only while the test display scales sp one to
            // one.
            assertEquals(20f, label.getTextSize(), 0f);
        }
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        String[] names = {"マジカル☆ドリーマーズ", "雨色ココア", "マジカル☆ドリーマーズ", "雨色ココア", "関連リンク、おすすめアプリ"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(names[i], ((Button) menu.findViewById(buttons[i])).getText().toString());
        }
        LinearLayout footer = menu.findViewById(R.id.footer);
        // Only the footer's last child is checked, so the banner must come after any other footer
        // views.
        assertTrue(footer.getChildAt(footer.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void eachButtonStartsItsScreen() throws Exception {
        Activity menu = Start.launch();
        Class<?>[] screens = {SubAct1.class, SubAct2.class, SubAct3.class, SubAct4.class, SubAct5.class};
        for (int i = 0; i < BUTTONS.length; i++) {
            // Every press clicks the same menu instance, and only the class of each started screen
            // is compared.
            assertEquals(screens[i], Start.press(menu, BUTTONS[i]).get().getClass());
        }
    }

    @Test
    public void introductionsFollowTheSavedTextLanguage() throws Exception {
        Activity menu = Start.launch();
        Activity intro = Start.press(menu, "button1").get();
        assertTrue(intro.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // No ejflgx1 has been saved yet, so the Japanese page is expected.
        assertEquals("edi_md_jp_pt2", page(intro));
        assertEquals("intro1", page(Start.press(menu, "button2").get()));
        // Back finishes only the introduction, since it runs as its own activity above the menu.
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        assertFalse(menu.isFinishing());

        // commit writes synchronously, so the next introduction already reads "e" when it is
        // created.
        menu.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("ejflgx1", "e").commit();
        assertEquals("edi_md_en_pt2", page(Start.press(menu, "button1").get()));
        assertEquals("intro1_e", page(Start.press(menu, "button2").get()));
    }

    @Test
    public void linksOpenTheSitesAndPaidEditionsWhenTapped() throws Exception {
        Activity links = Start.press(Start.launch(), "button5").get();
        List<String> opened = new ArrayList<>();
        // android.R.id.content is the frame that holds what setContentView set, and textViews
        // walks all of it however the links are nested.
        for (TextView view : textViews((ViewGroup) links.findViewById(android.R.id.content), new ArrayList<>())) {
            assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
            for (URLSpan span : ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class)) {
                // Clicking a URLSpan starts an ACTION_VIEW intent for its URL; Robolectric records
                // that intent, and getNextStartedActivity takes it off the queue.
                span.onClick(view);
                Intent intent = shadowOf(links).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                opened.add(intent.getDataString());
            }
        }
        // The order counts: it follows the text views in tree order, then the spans within each
        // view.
        assertEquals(Arrays.asList("http://sample-site.example/sp/", "http://comic-site.example/sp/",
                "https://play.google.com/store/apps/details?id=YOUR_PAID_APP_ID&feature=search_result",
                "https://play.google.com/store/apps/details?id=com.example.fullversion&feature=search_result"), opened);
    }

    /**
     * The introduction's content is the single ImageView set by showIntroduction, so it is the
     * content frame's first child.
     */
    private static String page(Activity intro) {
        return Start.image((ImageView) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0));
    }

    /**
     * Depth-first in child order, appending to found and returning the same list. A TextView
     * subclass such as Button is collected and not descended into.
     */
    private static List<TextView> textViews(ViewGroup group, List<TextView> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                found.add((TextView) group.getChildAt(i));
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                textViews((ViewGroup) group.getChildAt(i), found);
            }
        }
        return found;
    }
}
