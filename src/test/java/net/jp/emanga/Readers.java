/*
 * Abstract Robolectric test base whose tests run on the reader that a subclass names. The subclass
 * gives the menu button, the preference key of the saved page, and four name arrays indexed by
 * page: Japanese and English drawables, then Japanese and English clips. open saves settings and
 * starts the reader through Start, while a create listener keeps clip pointing at the newest
 * player. touch builds MotionEvents on a clock that moves forward, so press and tap control both
 * position and duration.
 */
package net.jp.emanga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * The tests that both sample readers share, each run on the reader that a menu button opens.
 * The display is 320 px wide, so a tap right of 160 turns forward and left of it back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Readers {
    /**
     * Both x positions sit well inside their half of the display, so each tap lands clearly on one
     * side of 160.
     */
    static final float RIGHT = 250, LEFT = 50;

    private final String button, pageKey;
    private final String[] japanese, english, japaneseClips, englishClips;
    ActivityController<? extends Activity> controller;
    Activity reader;
    /** The player that the reader created last. */
    ShadowMediaPlayer clip;
    /**
     * Base time for synthetic events. press advances it by 1000 ms after each gesture, so
     * consecutive gestures never overlap in time.
     */
    private long time = 1000;

    Readers(String button, String pageKey, String[] japanese, String[] english, String[] japaneseClips, String[] englishClips) {
        this.button = button;
        this.pageKey = pageKey;
        this.japanese = japanese;
        this.english = english;
        this.japaneseClips = japaneseClips;
        this.englishClips = englishClips;
    }

    @Before
    public void registerClips() {
        // Every clip reports a 300 ms duration and no preparation delay, so a started clip ends
        // after 300 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Runs for each new player, so clip always refers to the one created last.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> clip = shadow);
    }

    /** Saves these settings (key, value pairs), then opens the reader from the menu. */
    Activity open(Object... settings) throws Exception {
        // settings alternate key and value, so an odd count throws at the missing value. For
        // example open("pgflg", 7) stores the int 7 with putInt, and any value that is not an
        // Integer is cast to String.
        SharedPreferences.Editor e = prefs().edit();
        for (int i = 0; i < settings.length; i += 2) {
            if (settings[i + 1] instanceof Integer) {
                e.putInt((String) settings[i], (Integer) settings[i + 1]);
            } else {
                e.putString((String) settings[i], (String) settings[i + 1]);
            }
        }
        e.commit();
        // Clearing clip first means that a null clip afterwards proves no player was created while
        // opening.
        clip = null;
        // Each call launches a fresh menu; the controller is kept for lifecycle steps such as
        // pause and windowFocusChanged.
        controller = Start.press(Start.launch(), button);
        return reader = controller.get();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    int savedPage() {
        // -1 means that no page has been saved.
        return prefs().getInt(pageKey, -1);
    }

    String page() {
        return Start.image((ImageView) reader.findViewById(R.id.imageView1));
    }

    /** The clip that plays now, or null. */
    String playing() {
        // The clip's source is named only while its player is STARTED, so a finished, stopped or
        // released player reads as null.
        return clip != null && clip.getState() == State.STARTED
                ? reader.getResources().getResourceEntryName(clip.getSourceResId()) : null;
    }

    String text(int id) {
        return ((TextView) reader.findViewById(id)).getText().toString();
    }

    void click(int id) {
        reader.findViewById(id).performClick();
    }

    void assertLabels(String text, String textLanguage, String voice, String voiceLanguage, String sound) {
        assertEquals(text, text(R.id.textView1));
        assertEquals(textLanguage, text(R.id.button1));
        assertEquals(voice, text(R.id.textView2));
        assertEquals(voiceLanguage, text(R.id.button2));
        assertEquals(sound, text(R.id.button3));
    }

    /** A touch event of one finger at x, y and a second at x2, y2 when given, dispatched to the reader. */
    void touch(int action, long eventTime, float... xy) {
        // xy holds an x,y pair per pointer; the integer division ignores an odd trailing value.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // time is the down time and eventTime is an offset from it, so eventTime is how long the
        // gesture has lasted. Precision is 1, and meta, button, device, edge, source and flags are
        // all 0.
        reader.dispatchTouchEvent(MotionEvent.obtain(time, time + eventTime, action, properties.length,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A finger down and up again after this many ms, on the page at x. */
    void press(float x, long ms) {
        // Every press is at y 200; only x picks the direction.
        touch(MotionEvent.ACTION_DOWN, 0, x, 200);
        touch(MotionEvent.ACTION_UP, ms, x, 200);
        time += 1000;
    }

    void tap(float x) {
        // 50 ms counts as a tap, while the 150 ms press in tapTurnsThePage... turns no page.
        press(x, 50);
    }

    @Test
    public void opensOnTheSavedPageWithTheSavedSettings() throws Exception {
        // From target 24 on, Android refuses preferences that other apps may read or write.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
        // Nothing is saved first, so this pass checks the defaults: Japanese text and voice, sound
        // on, page 0.
        reader = (controller = Start.press(Start.launch(), button)).get();
        assertEquals(japanese[0], page());
        assertLabels("文字", "日本語", " 音声", "日本語", "ON");
        assertEquals(japaneseClips[0], playing());
        LinearLayout footer = reader.findViewById(R.id.footer);
        assertTrue(footer.getChildAt(footer.getChildCount() - 1) instanceof AdView);

        // Page 2 with English text and voice; the page is stored as an int.
        open("ejflgx1", "e", "ejflgx2", "e", pageKey, 2);
        assertEquals(english[2], page());
        assertLabels("Text", "English", " Voice", "English", "ON");
        assertEquals(englishClips[2], playing());

        // Preferences persist within a test, so only the sound setting changes here. Because open
        // cleared clip, a null clip proves that no player was created.
        open("ejflgx3", "off");
        assertEquals("OFF", text(R.id.button3));
        assertNull(clip);
    }

    @Test
    public void tapTurnsThePageWithinTheFirstAndLastAndSavesIt() throws Exception {
        // Only the voice is English, so pages stay Japanese while clips come from englishClips.
        open("ejflgx2", "e");
        // A left tap on page 0 stays on page 0 and still saves it.
        tap(LEFT);
        assertEquals(0, savedPage());
        assertEquals(japanese[0], page());
        tap(RIGHT);
        tap(RIGHT);
        assertEquals(2, savedPage());
        assertEquals(japanese[2], page());
        assertEquals(englishClips[2], playing());
        // A 150 ms hold turns no page, so the saved page stays 2.
        press(RIGHT, 150);
        assertEquals(2, savedPage());
        tap(LEFT);
        assertEquals(1, savedPage());
        assertEquals(japanese[1], page());
        assertEquals(englishClips[1], playing());
        // This taps right more times than there are pages, so the reader must stop on the last
        // page.
        for (int i = 0; i < japanese.length; i++) {
            tap(RIGHT);
        }
        assertEquals(japanese.length - 1, savedPage());
        assertEquals(japanese[japanese.length - 1], page());
    }

    @Test
    public void textLanguageButtonTogglesSavesAndRedraws() throws Exception {
        open(pageKey, 2);
        // Switching the text language redraws the current page at once in the new language,
        // without turning it.
        click(R.id.button1);
        assertEquals("Text", text(R.id.textView1));
        assertEquals("English", text(R.id.button1));
        assertEquals("e", prefs().getString("ejflgx1", null));
        assertEquals(english[2], page());
        click(R.id.button1);
        assertEquals("文字", text(R.id.textView1));
        assertEquals("日本語", text(R.id.button1));
        assertEquals("j", prefs().getString("ejflgx1", null));
        assertEquals(japanese[2], page());
    }

    @Test
    public void voiceLanguageButtonTogglesSavesWithThePageAndRestartsTheClip() throws Exception {
        open(pageKey, 2);
        ShadowMediaPlayer before = clip;
        // The saved page is removed first, so a saved 2 afterwards shows that the voice button
        // itself saves the page.
        prefs().edit().remove(pageKey).commit();
        click(R.id.button2);
        assertEquals(" Voice", text(R.id.textView2));
        assertEquals("English", text(R.id.button2));
        assertEquals("e", prefs().getString("ejflgx2", null));
        assertEquals(2, savedPage());
        // The old player reaches END, so it was released and not just stopped.
        assertEquals(State.END, before.getState());
        assertEquals(englishClips[2], playing());
        click(R.id.button2);
        assertEquals(" 音声", text(R.id.textView2));
        assertEquals("日本語", text(R.id.button2));
        assertEquals("j", prefs().getString("ejflgx2", null));
        assertEquals(japaneseClips[2], playing());
    }

    @Test
    public void soundButtonStopsAndReleasesOrPlaysAndIsSavedWithThePage() throws Exception {
        open(pageKey, 2);
        ShadowMediaPlayer on = clip;
        // As with the voice button, the page is removed first so that the sound button is seen to
        // save it.
        prefs().edit().remove(pageKey).commit();
        click(R.id.button3);
        assertEquals("OFF", text(R.id.button3));
        assertEquals("off", prefs().getString("ejflgx3", null));
        assertEquals(2, savedPage());
        assertEquals(State.END, on.getState());
        assertNull(playing());
        click(R.id.button3);
        assertEquals("ON", text(R.id.button3));
        assertEquals("on", prefs().getString("ejflgx3", null));
        assertEquals(japaneseClips[2], playing());
    }

    @Test
    public void pinchZoomsBetweenOneAndTwoTimesAndDragPansAfterIt() throws Exception {
        open();
        ImageView image = reader.findViewById(R.id.imageView1);
        // fit is the scale at which the drawable fills the view's width, the base for every
        // expected scale below.
        float fit = (float) image.getWidth() / image.getDrawable().getIntrinsicWidth();
        float[] v = new float[9];
        // A single finger moving 60 px before any zoom does not pan: the scale type stays FIT_XY
        // and the translation stays 0.
        touch(MotionEvent.ACTION_DOWN, 0, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 10, 40, 200);
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        image.getImageMatrix().getValues(v);
        assertEquals(0, v[2], 0);

        // Marks the event as concerning the pointer at index 1.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_POINTER_DOWN | second, 20, 100, 200, 200, 200);
        // The spread grows from 100 to 120 px, giving zoom 1.2 about the first midpoint (150,
        // 200). That yields tx = 150 - 1.2 * 150 = -30 and ty = 200 - 1.2 * 200 = -40.
        touch(MotionEvent.ACTION_MOVE, 30, 90, 200, 210, 200);
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        image.getImageMatrix().getValues(v);
        assertEquals(1.2f * fit, v[0], 1e-3f);
        assertEquals(-30, v[2], 1e-3f);
        assertEquals(-40, v[5], 1e-3f);
        // Fingers held still keep the zoom, and spreading past 2x leaves it.
        touch(MotionEvent.ACTION_MOVE, 35, 90, 200, 210, 200);
        // A spread of 250 against the first 100 is 2.5x, past the 2x limit, so the scale stays at
        // 1.2.
        touch(MotionEvent.ACTION_MOVE, 40, 25, 200, 275, 200);
        image.getImageMatrix().getValues(v);
        assertEquals(1.2f * fit, v[0], 1e-3f);

        touch(MotionEvent.ACTION_POINTER_UP | second, 50, 100, 200, 275, 200);
        // With only the first finger left, dragging moves the zoomed page's horizontal
        // translation.
        touch(MotionEvent.ACTION_MOVE, 60, 40, 200);
        image.getImageMatrix().getValues(v);
        assertEquals(-34, v[2], 1e-3f);
        touch(MotionEvent.ACTION_UP, 300, 40, 200);
        // The clock is advanced by hand here, as press does, so the next tap starts later than
        // this gesture.
        time += 1000;

        // A tap on page 0 cannot turn back, yet it still restores the fitted scale and zero
        // translation.
        tap(LEFT);
        image.getImageMatrix().getValues(v);
        assertEquals(fit, v[0], 1e-3f);
        assertEquals(0, v[2], 0);
        assertEquals(0, v[5], 0);
    }

    @Test
    public void topAndBackAskBeforeClosingToTheMenu() throws Exception {
        open();
        click(R.id.top);
        // getLatestDialog returns the dialog shown most recently.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("確認", shadowOf(dialog).getTitle().toString());
        assertEquals("TOPへ戻りますか？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dialog's dismissal run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(reader.isFinishing());
        // Back is sent as a down and up pair, and the same dialog object must show again.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void labelsAndButtonsFollowThePageWidth() throws Exception {
        // Each row gives the screen width in dp, then the expected button minimum width, text size
        // in px and typeface style at that width.
        int[][] tiers = {{320, 60, 12, 0}, {500, 96, 12, 0}, {600, 122, 12, Typeface.BOLD}, {800, 128, 24, Typeface.BOLD}};
        for (int[] tier : tiers) {
            RuntimeEnvironment.setQualifiers("w" + tier[0] + "dp");
            open();
            // Sizes are checked only after the window gains focus, so this call comes before the
            // size reads.
            controller.windowFocusChanged(true);
            Button language = reader.findViewById(R.id.button1);
            assertEquals(tier[0], reader.findViewById(R.id.imageView1).getWidth());
            assertEquals(tier[1], language.getMinWidth());
            assertEquals(tier[2], language.getTextSize(), 0);
            assertEquals(tier[3], language.getTypeface().getStyle());
        }
    }

    @Test
    public void soundStopsWhenTheClipEndsAndWhenTheReaderLeaves() throws Exception {
        open();
        ShadowMediaPlayer first = clip;
        assertEquals(State.STARTED, first.getState());
        // Idling 400 ms passes the 300 ms clip length set in registerClips, so the player ends on
        // its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(State.END, first.getState());
        tap(RIGHT);
        assertEquals(State.STARTED, clip.getState());
        // Pausing and stopping the reader must end the player that the page turn started.
        controller.pause().stop();
        assertEquals(State.END, clip.getState());
    }
}
