/*
 * Describes one way to share an invitation: a display name, a drawable icon, an availability flag
 * and its content. sendInvite launches it as a plain-text ACTION_SEND through a system chooser
 * that uses the name as its title.
 */
package com.torvono.mag.firebase;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;

public class InvitePresenter {
    public final String name;

    public final @DrawableRes
    int icon;

    public final boolean isAvailable;

    public final InviteContent content;

    public InvitePresenter(String name, @DrawableRes int icon, boolean isAvailable,
                           InviteContent content) {
        this.name = name;
        this.icon = icon;
        this.isAvailable = isAvailable;
        this.content = content;
    }

    /** Launch this invitation type */
    public void sendInvite(Context c) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.subject);
        // The body and the link are joined by a space. A null body becomes the text "null" through
        // string concatenation, so the message then starts with "null ".
        intent.putExtra(Intent.EXTRA_TEXT, content.body + " " + content.link);
        c.startActivity(Intent.createChooser(intent, name));
    }
}
