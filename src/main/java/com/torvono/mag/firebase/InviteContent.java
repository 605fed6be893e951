/*
 * Immutable holder for an invitation's subject, body and link, which InvitePresenter reads when it
 * builds the share message.
 */
package com.torvono.mag.firebase;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class InviteContent {
    public final @Nullable String subject;
    public final @Nullable String body;
    /**
     * Required, unlike subject and body; it is appended after the body in the shared text.
     */
    public final @NonNull Uri link;

    public InviteContent(@Nullable String subject, @Nullable String body,
                         @NonNull Uri link) {
        this.subject = subject;
        this.body = body;
        this.link = link;
    }
}
