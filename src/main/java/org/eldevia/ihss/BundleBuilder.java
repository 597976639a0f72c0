package org.eldevia.ihss;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Builds the argument bundle for a fragment, the way the fragment builders do.
 */
public class BundleBuilder {
    private final Bundle args = new Bundle();

    public BundleBuilder arg(String key, Parcelable value) {
        args.putParcelable(key, value);
        return this;
    }

    public BundleBuilder arg(String key, boolean value) {
        args.putBoolean(key, value);
        return this;
    }

    public Bundle args() {
        return args;
    }
}
