/*
 * Runs the shared reader tests on the third menu button's reader with its page and clip names. It
 * adds a check of two link panels: parent shows only on page 1 and parent2 only on page 7, and
 * each holds a link in its first child.
 */
package net.jp.emanga;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

/** The sample reader マジカル☆ドリーマーズ: pages 0 to 7, kept under pgflg. */
public class SubAct3Test extends Readers {
    public SubAct3Test() {
        // Index 1 holds the introduction pages and plays mdend; index 0 and index 7 use the same
        // names in both languages.
        super("button3", "pgflg",
                new String[] {"md0", "edi_md_jp_pt2", "md1", "md2", "md3", "md4", "md5", "mdend3"},
                new String[] {"md0", "edi_md_en_pt2", "mde1", "mde2", "mde3", "mde4", "mde5", "mdend3"},
                new String[] {"md0", "mdend", "md1", "md2", "md3", "md4", "md5", "mdend"},
                new String[] {"md0", "mdend", "mde1", "mde2", "mde3", "mde4", "mde5", "mdend"});
    }

    @Test
    public void pageOneShowsTheSiteLinkAndTheEndPageThePaidEdition() throws Exception {
        open();
        assertEquals("http://sample-site.example/sp/", link(R.id.parent));
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_PAID_APP_ID&feature=search_result", link(R.id.parent2));
        // Taps forward and then back across all pages, including a right tap on page 7 and a left
        // tap on page 0 that must not move.
        for (int page = 0; page < 8; page++) {
            assertPanels(page);
            tap(RIGHT);
        }
        for (int page = 7; page >= 0; page--) {
            assertPanels(page);
            tap(LEFT);
        }
        // Opening straight onto the saved last page must show parent2 without any page turn.
        open("pgflg", 7);
        assertPanels(7);
    }

    private void assertPanels(int page) {
        assertEquals(page == 1 ? View.VISIBLE : View.GONE, reader.findViewById(R.id.parent).getVisibility());
        assertEquals(page == 7 ? View.VISIBLE : View.GONE, reader.findViewById(R.id.parent2).getVisibility());
    }

    private String link(int panel) {
        TextView text = (TextView) ((LinearLayout) reader.findViewById(panel)).getChildAt(0);
        // Takes the URL of the first URLSpan in the panel's first child; a panel with no link
        // would throw here.
        return ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].getURL();
    }
}
