/*
 * Runs the shared reader tests on the fourth menu button's reader and checks that neither link
 * panel ever shows.
 */
package net.jp.emanga;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

/** The sample reader 雨色ココア: pages 0 to 5, kept under pgflg1. */
public class SubAct4Test extends Readers {
    public SubAct4Test() {
        // Pages 0 and 1 both play op, in either voice language.
        super("button4", "pgflg1",
                new String[] {"op", "intro1", "am0", "am01", "am02", "am03"},
                new String[] {"op", "intro1_e", "ame0", "ame01", "ame02", "ame03"},
                new String[] {"op", "op", "p0", "p1", "p2", "p3"},
                new String[] {"op", "op", "pe00", "pe01", "pe02", "pe03"});
    }

    @Test
    public void linkPanelsStayHiddenOnEveryPage() throws Exception {
        // Starts on page 1 and taps through to page 5, covering every page but 0.
        open("pgflg1", 1);
        for (int page = 1; page < 6; page++) {
            assertEquals(View.GONE, reader.findViewById(R.id.parent).getVisibility());
            assertEquals(View.GONE, reader.findViewById(R.id.parent2).getVisibility());
            tap(RIGHT);
        }
    }
}
