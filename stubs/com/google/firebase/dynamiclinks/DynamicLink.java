// Stands in for Firebase Dynamic Links' DynamicLink and its builders. The long link is built on the
// given domain from the link and the parameters; the short link is a code on the same domain
// derived from the long link (no shortening service), returned as a completed Task.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class DynamicLink {

    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static class Builder {

        private String domain;
        private Uri link;
        private SocialMetaTagParameters socialMetaTagParameters;
        private Uri longLink;

        Builder() {
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        // The parameters of the Builder() the callers use name no package: the app opens its own link.
        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            this.socialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        /**
         * Only link, st, sd and si go into the query; the library also writes the Android package
         * as apn.
         */
        public DynamicLink buildDynamicLink() {
            Uri.Builder builder = new Uri.Builder()
                    .scheme("https")
                    .authority(domain)
                    .path("/")
                    .appendQueryParameter("link", link.toString());
            if (socialMetaTagParameters != null) {
                if (socialMetaTagParameters.title != null) {
                    builder.appendQueryParameter("st", socialMetaTagParameters.title);
                }
                if (socialMetaTagParameters.description != null) {
                    builder.appendQueryParameter("sd", socialMetaTagParameters.description);
                }
                if (socialMetaTagParameters.imageUrl != null) {
                    builder.appendQueryParameter("si", socialMetaTagParameters.imageUrl.toString());
                }
            }
            return new DynamicLink(builder.build());
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri longUri = longLink != null ? longLink : buildDynamicLink().getUri();
            final Uri shortUri = new Uri.Builder()
                    .scheme("https")
                    .authority(longUri.getAuthority())
                    .path("/" + shortCode(longUri.toString()))
                    .build();
            // The preview here is the long link plus d=1; the library's is the short link plus
            // d=1.
            final Uri previewUri = longUri.buildUpon().appendQueryParameter("d", "1").build();
            return Tasks.forResult((ShortDynamicLink) new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortUri;
                }

                @Override
                public Uri getPreviewLink() {
                    return previewUri;
                }
            });
        }

        private static String shortCode(String longLink) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest(longLink.getBytes(StandardCharsets.UTF_8));
                // The first 8 digest bytes as an unsigned number in base 36, at most 13
                // characters, so equal long links get equal short links; the library's service
                // picks the suffix itself.
                return new BigInteger(1, Arrays.copyOf(digest, 8)).toString(36);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class AndroidParameters {

        AndroidParameters() {
        }

        public static final class Builder {

            public Builder() {
            }

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static final class SocialMetaTagParameters {

        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {

            private String title;
            private String description;
            private Uri imageUrl;

            public Builder() {
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
