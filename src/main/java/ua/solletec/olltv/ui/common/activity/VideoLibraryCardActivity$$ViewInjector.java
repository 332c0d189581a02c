/*
 * Binds the views of a VideoLibraryCardActivity layout to the activity's fields for ButterKnife.
 * inject goes through the ids in turn. Required ids go through findRequiredView, which throws when
 * the id is absent; optional ids go through findOptionalView and may leave their field null. This
 * lets one activity class work with layouts that lack the drawer, sublists, mini player, buy tab
 * and similar parts. reset nulls every field that inject sets.
 */
package ua.solletec.olltv.ui.common.activity;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

@SuppressWarnings("all")
public class VideoLibraryCardActivity$$ViewInjector<T extends ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity> implements ButterKnife.Injector<T> {
    /**
     * Each id follows the same two steps: find the view in source, then castView it to the field's
     * declared type. castView throws if the view's class does not match, and the quoted text names
     * the field in that error.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Optional lookups pass null as the description because a missing view is not an error.
        // Casting a null view gives null, so mSlideMenu stays null when the layout has no slider
        // menu, and code using it must check for that.
        view = finder.findOptionalView(source, R.id.list_slidermenu, null);
        target.mSlideMenu = finder.castView(view, R.id.list_slidermenu, "field 'mSlideMenu'");
        view = finder.findOptionalView(source, R.id.drawer_layout, null);
        target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
        view = finder.findOptionalView(source, R.id.first_sublist, null);
        target.mFirstSubList = finder.castView(view, R.id.first_sublist, "field 'mFirstSubList'");
        view = finder.findOptionalView(source, R.id.card_posters_view, null);
        target.mCardPostersGridView = finder.castView(view, R.id.card_posters_view, "field 'mCardPostersGridView'");
        // The series button, poster and trailer are required, so every layout inflated for this
        // activity must contain them, while the play icon and watch views between them are
        // optional.
        view = finder.findRequiredView(source, R.id.series, "field 'mSeriesButton'");
        target.mSeriesButton = finder.castView(view, R.id.series, "field 'mSeriesButton'");
        view = finder.findRequiredView(source, R.id.poster, "field 'mPoster'");
        target.mPoster = finder.castView(view, R.id.poster, "field 'mPoster'");
        view = finder.findOptionalView(source, R.id.play_icon, null);
        target.mPlayIcon = finder.castView(view, R.id.play_icon, "field 'mPlayIcon'");
        view = finder.findOptionalView(source, R.id.watch, null);
        target.mWatch = finder.castView(view, R.id.watch, "field 'mWatch'");
        view = finder.findRequiredView(source, R.id.trailer, "field 'mTrailer'");
        target.mTrailer = finder.castView(view, R.id.trailer, "field 'mTrailer'");
        view = finder.findOptionalView(source, R.id.second_sublist, null);
        target.mSecondSublist = finder.castView(view, R.id.second_sublist, "field 'mSecondSublist'");
        // The film title, original title and the year, genre, director and actors values are
        // required; only the country value is optional, matching its optional label further down.
        view = finder.findRequiredView(source, R.id.film_name, "field 'mFilmName'");
        target.mFilmName = finder.castView(view, R.id.film_name, "field 'mFilmName'");
        view = finder.findRequiredView(source, R.id.film_name_original, "field 'mFilmNameOriginal'");
        target.mFilmNameOriginal = finder.castView(view, R.id.film_name_original, "field 'mFilmNameOriginal'");
        view = finder.findRequiredView(source, R.id.year_value, "field 'mYearValue'");
        target.mYearValue = finder.castView(view, R.id.year_value, "field 'mYearValue'");
        view = finder.findOptionalView(source, R.id.country_value, null);
        target.mCountryValue = finder.castView(view, R.id.country_value, "field 'mCountryValue'");
        view = finder.findRequiredView(source, R.id.genre_value, "field 'mGenreValue'");
        target.mGenreValue = finder.castView(view, R.id.genre_value, "field 'mGenreValue'");
        view = finder.findRequiredView(source, R.id.director_value, "field 'mDirectorValue'");
        target.mDirectorValue = finder.castView(view, R.id.director_value, "field 'mDirectorValue'");
        view = finder.findRequiredView(source, R.id.actors_value, "field 'mActorsValue'");
        target.mActorsValue = finder.castView(view, R.id.actors_value, "field 'mActorsValue'");
        // Posters are looked up under two optional ids: card_posters for the RecyclerView field
        // here and card_posters_view for the grid field above. A layout can provide either one,
        // and the other field stays null.
        view = finder.findOptionalView(source, R.id.card_posters, null);
        target.mCardPostersRecyclerView = finder.castView(view, R.id.card_posters, "field 'mCardPostersRecyclerView'");
        view = finder.findRequiredView(source, R.id.card_description, "field 'mCardDescription'");
        target.mCardDescription = finder.castView(view, R.id.card_description, "field 'mCardDescription'");
        view = finder.findRequiredView(source, R.id.grey_background, "field 'mGreyBackground'");
        target.mGreyBackground = finder.castView(view, R.id.grey_background, "field 'mGreyBackground'");
        view = finder.findRequiredView(source, R.id.poster_trolley, "field 'mPosterTrolley'");
        target.mPosterTrolley = finder.castView(view, R.id.poster_trolley, "field 'mPosterTrolley'");
        // The year, genre, director and actors labels are required and country is optional, so a
        // layout without country simply omits both the label and the value.
        view = finder.findRequiredView(source, R.id.year, "field 'mYear'");
        target.mYear = finder.castView(view, R.id.year, "field 'mYear'");
        view = finder.findOptionalView(source, R.id.country, null);
        target.mCountry = finder.castView(view, R.id.country, "field 'mCountry'");
        view = finder.findRequiredView(source, R.id.genre, "field 'mGenre'");
        target.mGenre = finder.castView(view, R.id.genre, "field 'mGenre'");
        view = finder.findRequiredView(source, R.id.director, "field 'mDirector'");
        target.mDirector = finder.castView(view, R.id.director, "field 'mDirector'");
        view = finder.findRequiredView(source, R.id.actors, "field 'mActors'");
        target.mActors = finder.castView(view, R.id.actors, "field 'mActors'");
        view = finder.findRequiredView(source, R.id.relative_root, "field 'mRelativeRoot'");
        target.mRelativeRoot = finder.castView(view, R.id.relative_root, "field 'mRelativeRoot'");
        // best_list is resolved through com.ukrainetv.app.R, not the ua.solletec.olltv.R used
        // elsewhere, so the id must exist in that class.
        view = finder.findOptionalView(source, com.ukrainetv.app.R.id.best_list, null);
        target.mBestView = finder.castView(view, com.ukrainetv.app.R.id.best_list, "field 'mBestView'");
        view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
        target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
        // The favorite, lock and share icons are required, so each layout must contain all three,
        // unlike the age and track info views that follow.
        view = finder.findRequiredView(source, R.id.favorite_img, "field 'favoriteImg'");
        target.favoriteImg = finder.castView(view, R.id.favorite_img, "field 'favoriteImg'");
        view = finder.findRequiredView(source, R.id.lock_img, "field 'lockImg'");
        target.lockImg = finder.castView(view, R.id.lock_img, "field 'lockImg'");
        view = finder.findRequiredView(source, R.id.share_img, "field 'shareImg'");
        target.shareImg = finder.castView(view, R.id.share_img, "field 'shareImg'");
        // Age and the subtitle, quality and sound label and value pairs are optional, so code that
        // fills them has to handle any of these fields being null.
        view = finder.findOptionalView(source, R.id.age, null);
        target.mAge = finder.castView(view, R.id.age, "field 'mAge'");
        view = finder.findOptionalView(source, R.id.subs_text, null);
        target.mSubsText = finder.castView(view, R.id.subs_text, "field 'mSubsText'");
        view = finder.findOptionalView(source, R.id.quality_text, null);
        target.mQualityText = finder.castView(view, R.id.quality_text, "field 'mQualityText'");
        view = finder.findOptionalView(source, R.id.sound_text, null);
        target.mSoundText = finder.castView(view, R.id.sound_text, "field 'mSoundText'");
        view = finder.findOptionalView(source, R.id.subs, null);
        target.mSubs = finder.castView(view, R.id.subs, "field 'mSubs'");
        view = finder.findOptionalView(source, R.id.quality, null);
        target.mQuality = finder.castView(view, R.id.quality, "field 'mQuality'");
        view = finder.findOptionalView(source, R.id.sound, null);
        target.mSound = finder.castView(view, R.id.sound, "field 'mSound'");
        // The mini player button and text are optional. The line and root views are assigned
        // without castView, so their fields accept a plain View and no type check runs for them.
        view = finder.findOptionalView(source, R.id.mini_player_button, null);
        target.mMiniPlayerButton = finder.castView(view, R.id.mini_player_button, "field 'mMiniPlayerButton'");
        view = finder.findOptionalView(source, R.id.mini_player_text, null);
        target.mMiniPlayerText = finder.castView(view, R.id.mini_player_text, "field 'mMiniPlayerText'");
        view = finder.findOptionalView(source, R.id.horizontal_line, null);
        target.mMiniPlayerLine = view;
        view = finder.findOptionalView(source, R.id.player_root, null);
        target.mMiniPlayerRoot = view;
        // The card progress indicator is required, so mCardProgress is never null after inject,
        // while the list progress, settings layout and search content frame may be missing.
        view = finder.findRequiredView(source, R.id.cardProgress, "field 'mCardProgress'");
        target.mCardProgress = finder.castView(view, R.id.cardProgress, "field 'mCardProgress'");
        view = finder.findOptionalView(source, R.id.listProgress, null);
        target.mListProgress = finder.castView(view, R.id.listProgress, "field 'mListProgress'");
        view = finder.findOptionalView(source, R.id.settings_layout, null);
        target.mSettingsLayout = finder.castView(view, R.id.settings_layout, "field 'mSettingsLayout'");
        view = finder.findOptionalView(source, R.id.search_content_frame, null);
        target.mFragmentRoot = finder.castView(view, R.id.search_content_frame, "field 'mFragmentRoot'");
        // root_view is required and stored as a plain View with no cast, so mRoot is always set
        // after a successful inject.
        view = finder.findRequiredView(source, R.id.root_view, "field 'mRoot'");
        target.mRoot = view;
        view = finder.findOptionalView(source, R.id.upsell_layout, null);
        target.mUpsellView = finder.castView(view, R.id.upsell_layout, "field 'mUpsellView'");
        // The toolbar is required, and castView throws if the view at that id does not match the
        // mToolbar field type.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findOptionalView(source, R.id.best_text_view, null);
        target.mBestTextView = finder.castView(view, R.id.best_text_view, "field 'mBestTextView'");
        // The buy tab views (text, button, time title and value, price and container) are all
        // optional, so layouts without purchase UI still bind, leaving each of these fields null.
        view = finder.findOptionalView(source, R.id.tvBuyText, null);
        target.tvBuyText = finder.castView(view, R.id.tvBuyText, "field 'tvBuyText'");
        view = finder.findOptionalView(source, R.id.btnBuy, null);
        target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
        view = finder.findOptionalView(source, R.id.tvTimeTitle, null);
        target.tvTimeTitle = finder.castView(view, R.id.tvTimeTitle, "field 'tvTimeTitle'");
        view = finder.findOptionalView(source, R.id.tvTime, null);
        target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
        view = finder.findOptionalView(source, R.id.tvPriceTab, null);
        target.tvPriceTab = finder.castView(view, R.id.tvPriceTab, "field 'tvPriceTab'");
        view = finder.findOptionalView(source, R.id.rlBuyTab, null);
        target.rlBuyTab = finder.castView(view, R.id.rlBuyTab, "field 'rlBuyTab'");
    }

    /**
     * Clears the same fields in the same order that inject set them, dropping the activity's
     * references to the view hierarchy; any use of these fields after this call sees null.
     */
    @Override public void reset(T target) {
        target.mSlideMenu = null;
        target.mDrawerLayout = null;
        target.mFirstSubList = null;
        target.mCardPostersGridView = null;
        target.mSeriesButton = null;
        target.mPoster = null;
        target.mPlayIcon = null;
        target.mWatch = null;
        target.mTrailer = null;
        target.mSecondSublist = null;
        target.mFilmName = null;
        target.mFilmNameOriginal = null;
        target.mYearValue = null;
        target.mCountryValue = null;
        target.mGenreValue = null;
        target.mDirectorValue = null;
        target.mActorsValue = null;
        target.mCardPostersRecyclerView = null;
        target.mCardDescription = null;
        target.mGreyBackground = null;
        target.mPosterTrolley = null;
        target.mYear = null;
        target.mCountry = null;
        target.mGenre = null;
        target.mDirector = null;
        target.mActors = null;
        target.mRelativeRoot = null;
        target.mBestView = null;
        target.mBackground = null;
        target.favoriteImg = null;
        target.lockImg = null;
        target.shareImg = null;
        target.mAge = null;
        target.mSubsText = null;
        target.mQualityText = null;
        target.mSoundText = null;
        target.mSubs = null;
        target.mQuality = null;
        target.mSound = null;
        target.mMiniPlayerButton = null;
        target.mMiniPlayerText = null;
        target.mMiniPlayerLine = null;
        target.mMiniPlayerRoot = null;
        target.mCardProgress = null;
        target.mListProgress = null;
        target.mSettingsLayout = null;
        target.mFragmentRoot = null;
        target.mRoot = null;
        target.mUpsellView = null;
        target.mToolbar = null;
        target.mBestTextView = null;
        target.tvBuyText = null;
        target.btnBuy = null;
        target.tvTimeTitle = null;
        target.tvTime = null;
        target.tvPriceTab = null;
        target.rlBuyTab = null;
    }
}
