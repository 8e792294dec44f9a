/*
 * A plain View subclass with only the context constructor, adding no drawing or behavior of its
 * own.
 */
package net.jp.emanga;

import android.content.Context;
import android.view.View;

/** The plain view that the readers set as their first content; they replace it at once. */
public class MediaPlayerView extends View {
    public MediaPlayerView(Context context) {
        super(context);
    }
}
