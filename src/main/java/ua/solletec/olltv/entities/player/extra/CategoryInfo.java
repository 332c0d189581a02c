/*
 * A Serializable music category holding an id, a title, a NowPlayingMusicType and a flag for
 * whether more data can be loaded. The static factories set the type and the id rule: genres and
 * collections take an id, while the "another" and favourites categories get a null id.
 */
package ua.solletec.olltv.entities.player.extra;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

import ua.solletec.olltv.player.model.enums.NowPlayingMusicType;

public class CategoryInfo implements Serializable {

    private final String mCategoryId;
    private final String mCategoryTitle;
    private final NowPlayingMusicType mType;
    /**
     * Not final, but no method writes to it after construction, so it keeps its constructor value.
     */
    private boolean mHasMoreData;


    public CategoryInfo(@Nullable final String categoryId,
                        final String categoryTitle,
                        final NowPlayingMusicType type,
                        final boolean hasMoreData) {

        mCategoryId = categoryId;
        mCategoryTitle = categoryTitle;
        mType = type;
        mHasMoreData = hasMoreData;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryTitle() {
        return mCategoryTitle;
    }

    public NowPlayingMusicType getType() {
        return mType;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    /**
     * The two-argument genre and collection factories assume more data exists (true); use the
     * three-argument overloads to pass false.
     */
    public static CategoryInfo genresCategory(@NonNull final String categoryId, final String categoryTitle) {
        return new CategoryInfo(categoryId, categoryTitle, NowPlayingMusicType.Genres, true);
    }

    public static CategoryInfo collectionsCategory(@NonNull final String categoryId, final String categoryTitle) {
        return new CategoryInfo(categoryId, categoryTitle, NowPlayingMusicType.Collections, true);
    }

    public static CategoryInfo anotherCategory(final String categoryTitle) {
        // This type always gets a null id and hasMoreData false, so callers should not expect
        // further pages or an id.
        return new CategoryInfo(null, categoryTitle, NowPlayingMusicType.Another, false);
    }

    public static CategoryInfo genresCategory(@NonNull final String categoryId, final String categoryTitle, final boolean hasMoreData) {
        return new CategoryInfo(categoryId, categoryTitle, NowPlayingMusicType.Genres, hasMoreData);
    }

    public static CategoryInfo collectionsCategory(@NonNull final String categoryId, final String categoryTitle, final boolean hasMoreData) {
        return new CategoryInfo(categoryId, categoryTitle, NowPlayingMusicType.Collections, hasMoreData);
    }

    public static CategoryInfo favouritesCategory(final String categoryTitle, final boolean hasMore) {
        // The id is null as for anotherCategory, but hasMore is passed through, so favourites can
        // still report more data.
        return new CategoryInfo(null, categoryTitle, NowPlayingMusicType.Favourites, hasMore);
    }
}
