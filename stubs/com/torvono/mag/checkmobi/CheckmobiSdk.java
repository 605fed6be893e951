// Stands in for the Checkmobi phone-verification SDK (com.checkmobi.sdk.CheckmobiSdk): hands out the
// Intent of the verification screen, VerificationActivity. No SMS and no server.
package com.torvono.mag.checkmobi;

import android.content.Context;
import android.content.Intent;

public class CheckmobiSdk {

    private static final CheckmobiSdk INSTANCE = new CheckmobiSdk();

    public static CheckmobiSdk getInstance() {
        return INSTANCE;
    }

    public VerificationIntentBuilder createVerificationIntentBuilder() {
        return new VerificationIntentBuilder();
    }

    public static class VerificationIntentBuilder {

        private int theme;

        public VerificationIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, VerificationActivity.class);
            intent.putExtra(VerificationActivity.EXTRA_THEME, theme);
            return intent;
        }
    }
}
