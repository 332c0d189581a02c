/*
 * Stand-in for the support library's mediarouter-v7 (android.support.v7.media), written from
 * this app's calls: which routes a caller is after, by control category (the cast receiver).
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouteSelector {

    private final List<String> mControlCategories;

    private MediaRouteSelector(List<String> controlCategories) {
        mControlCategories = Collections.unmodifiableList(controlCategories);
    }

    public static final class Builder {

        private final List<String> mControlCategories = new ArrayList<>();

        public Builder addControlCategory(String category) {
            if (!mControlCategories.contains(category)) {
                mControlCategories.add(category);
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<>(mControlCategories));
        }
    }
}
