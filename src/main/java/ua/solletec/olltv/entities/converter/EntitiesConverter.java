/*
 * Static helpers that turn channel, program, search, football and series entities into the objects
 * screens work with: mostly TvProgram, menu list entries and GenreEntity. Each converter builds a
 * new target, copies selected fields across and returns it. The exceptions are updateLiveProgram
 * and mergeProgramInfo, which change a TvProgram they are given. No state is shared between calls
 * apart from the static log tag; highlightAsMatch also asks AppFactory's feature manager whether
 * highlights are free. Many converters log their inputs at debug level. Unparseable start dates
 * are logged and skipped rather than thrown.
 */
package ua.solletec.olltv.entities.converter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ChannelWithProgramEntity;
import ua.solletec.olltv.entities.FavorableControllableEntity;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.entities.Movie;
import ua.solletec.olltv.entities.NextShowEntity;
import ua.solletec.olltv.entities.ProgramEntity;
import ua.solletec.olltv.entities.SimpleMenuListEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.entities.search.SearchEntity;
import ua.solletec.olltv.entities.search.SearchResultTVChannelsEntity;
import ua.solletec.olltv.entities.series.Episode;
import ua.solletec.olltv.entities.series.Season;
import ua.solletec.olltv.entities.series.SeriesInfo;
import ua.solletec.olltv.manager.feature.AppFactory;

public class EntitiesConverter {

    /**
     * Tag for the debug and error log calls below, taken from the class's canonical name.
     */
    private static final String TAG = EntitiesConverter.class.getCanonicalName();


    /**
     * Replaces only the title of an existing program with the name of the show now airing and
     * leaves every other field as it was; a null currentShow throws.
     */
    public static void updateLiveProgram(TvProgram program, NextShowEntity  currentShow){
        program.setTitle(currentShow.getName());
    }

    /**
     * Builds a slim MediaEntity that carries just the channel id, the favourite flag and the
     * parental-protection flag of the given program.
     */
    public static MediaEntity createCurrentChannelEntity(@NonNull TvProgram mediaEntity) {
        return new MediaEntity(
                mediaEntity.getChannelId(),
                mediaEntity.isFavourite(),
                mediaEntity.isUnderParentalProtect()
        );
    }

    /**
     * Merges one schedule entry with its channel. The program supplies the title, DVR and online
     * flags, ids and start time. The channel supplies its id, name, ownership, parental,
     * favourite, purchase and subscription state, and the image.
     */
    public static TvProgram programToTvProgram(ProgramEntity programEntity, ChannelVideoItemEntity channel) {
        Log.d(TAG, "programToTvProgram() called with: programEntity = [" + programEntity + "], channel = [" + channel + "]");

        TvProgram program = new TvProgram();
        // The main id depends on channel ownership: an own channel uses the item id, any other
        // channel uses the program id. Both raw ids are also stored separately below, so either
        // stays reachable whichever one became the id.
        program.setId(channel.isOwnChannel() ? programEntity.getIdItem() : programEntity.getProgramId());
        program.setTitle(programEntity.getName());
        program.setIsDVR(programEntity.isDvr());
        program.setIsLive(programEntity.isOnline());

        program.setProgramId(programEntity.getProgramId());
        program.setIdItem(programEntity.getIdItem());

        // If the start date cannot be parsed, the error is only logged. The program is still
        // returned without a start date, so callers must cope with a missing start.
        try {
            program.setStartDate( programEntity.getStartDate() );
        } catch (ParseException ex) {
            Log.e(TAG, "unable to parse start date of program");
        }

        program.setChannelId(channel.getId());
        program.setChannelName(channel.getTitle());

        program.setIsOwn( channel.isOwnChannel());
        program.setIsUnderParentalProtect(channel.isUnderParentalProtect());

        program.setIsFavourite(channel.isFavourite());
        program.copyPurchaseInfo(channel);
        program.setSubscription(channel.getSubscription());
        program.setImagePath(channel.getImagePath());

        return program;
    }


    /**
     * Represents a channel as its current live program. Unlike channelToLiveProgram, it also
     * copies ownership, stat and media URL.
     */
    public static TvProgram channelToTvProgram(ChannelVideoItemEntity entity) {
        Log.d(TAG, "channelToTvProgram() called with: entity = [" + entity + "]");

        TvProgram currentProgram = new TvProgram(entity.getId());

        // Only the first next show is read, so shows [A, B] give title A. With a null or empty
        // list the title keeps whatever the TvProgram(id) constructor left.
        if (entity.getNextShows() != null && entity.getNextShows().size() > 0) {
            currentProgram.setTitle(entity.getNextShows().get(0).getName());
        }

        // Marked live unconditionally, whatever online or DVR flags the channel entity has.
        currentProgram.setIsLive(true);

        currentProgram.setChannelName(entity.getTitle());
        currentProgram.setChannelId(entity.getId());
        currentProgram.setIsOwn(entity.isOwnChannel());
        currentProgram.setIsUnderParentalProtect(entity.isUnderParentalProtect());
        currentProgram.setIsFavourite(entity.isFavourite());
        currentProgram.copyPurchaseInfo(entity);

        currentProgram.setSubscription(entity.getSubscription());
        currentProgram.setStat(entity.getStat());
        currentProgram.setMediaUrlString(entity.getMediaUrlString());
        currentProgram.setImagePath(entity.getImagePath());

        return currentProgram;
    }

    /**
     * Same idea as channelToTvProgram, but DVR is forced off, and ownership, stat and media URL
     * are not copied. Screens that need those fields must use the other converter.
     */
    public static TvProgram channelToLiveProgram(ChannelVideoItemEntity entity) {
        Log.d(TAG, "channelToLiveProgram() called with: entity = [" + entity + "]");

        TvProgram program = new TvProgram(entity.getId());

        List<NextShowEntity> nextShows = entity.getNextShows();
        if (nextShows != null && nextShows.size() > 0) {
            program.setTitle(nextShows.get(0).getName());
        }
        program.setIsDVR(false);
        program.setIsLive(true);

        program.setChannelName(entity.getTitle());
        program.setIsUnderParentalProtect(entity.isUnderParentalProtect());
        program.setIsFavourite(entity.isFavourite());
        program.setChannelId(entity.getId());
        program.copyPurchaseInfo(entity);
        program.setSubscription(entity.getSubscription());
        program.setImagePath(entity.getImagePath());

        return program;
    }

    /**
     * Builds a live program from a search hit for a channel. The hit's id serves as both program
     * id and channel id, and purchase info is taken from the hit's two purchase flags.
     */
    public static TvProgram searchResultToLiveProgram(SearchEntity entity) {
        Log.d(TAG, "searchResultToLiveProgram() called with: entity = [" + entity + "]");
        TvProgram program = new TvProgram(entity.getId());

        program.setIsDVR(false);
        program.setIsLive(true);

        program.setChannelName(entity.getTitle());
        program.setIsUnderParentalProtect(entity.isUnderParentalProtect());
        program.setIsFavourite(entity.isFavourite());
        program.setChannelId(entity.getId());
        program.copyPurchaseInfo(entity.getIsFree(), entity.getIsSubscriptionPaid());
        program.setSubscription(entity.getSubscription());

        return program;
    }


    /**
     * Turns a program search hit into a TvProgram. The hit's integer flags count as true only when
     * exactly 1. The channel's display name is looked up in channelsName by the hit's channel item
     * id.
     */
    public static TvProgram searchResultToTvProgram(SearchEntity entity, HashMap<String, String> channelsName) {
        Log.d(TAG, "searchResultToTvProgram() called with: entity = [" + entity + "], channelsName = [" + channelsName + "]");
        // For own channels the program id is the channel item id, otherwise the hit's own id. The
        // channel id is set to the channel item id in both cases.
        TvProgram program = new TvProgram(entity.isOwn() == 1 ? entity.getChannelItemId() : entity.getId());
        program.setTitle(entity.getTitle());
        program.setIsDVR(entity.isDvr() == 1);
        program.setIsLive(entity.isLive() == 1);

        program.setChannelId(entity.getChannelItemId());

        // HashMap.get returns null for a missing key, so a channel absent from the map leaves the
        // program with a null channel name.
        String channelName = channelsName.get(entity.getChannelItemId());
        program.setChannelName(channelName);
        program.setIsOwn(entity.isOwn() == 1);

        program.setIsUnderParentalProtect(entity.isUnderParentalProtect());
        program.setIsFavourite(entity.isFavourite());


        program.copyPurchaseInfo(entity.getIsFree(), entity.getIsSubscriptionPaid());

        program.setStartDate( entity.getReleaseDateDate() );

        program.setSubscription(entity.getSubscription());


        return program;
    }

    /**
     * Unlike the channel converters above, this uses the item's name rather than its title as the
     * program title. It also stores the channel number, not getId, as the channel id.
     */
    public static TvProgram channelItemToStreamableProgram(ChannelVideoItemEntity entity) {
        Log.d(TAG, "channelItemToStreamableProgram() called with: entity = [" + entity + "]");
        TvProgram program = new TvProgram(entity.getId());
        program.setIsDVR(entity.isDvr());
        program.setIsLive(entity.isOnline());

        program.setTitle(entity.getName());
        program.setChannelId(entity.getChannelNumber());
        program.copyPurchaseInfo(entity);
        program.setSubscription(entity.getSubscription());
        program.setImagePath(entity.getImagePath());

        // As in programToTvProgram, a bad start date is logged and the program is returned without
        // one.
        try {
            program.setStartDate(entity.getStartDate());
        } catch (ParseException e) {
            Log.e(TAG, "Channel item has wrong format.");
        }

        return program;
    }

    /**
     * Stores the media title as the episode's series title. No episode title or season is set.
     */
    public static Episode mediaEntityToEpisode(MediaEntity mediaEntity) {
        Episode episode = new Episode();
        episode.setId(mediaEntity.getId());
        episode.setSeriesTitle(mediaEntity.getTitle());
        episode.setMediaUrlString(mediaEntity.getMediaUrlString());
        episode.setIsFavourite(mediaEntity.isFavourite());
        episode.setIsUnderParentalProtect(mediaEntity.isUnderParentalProtect());
        return episode;
    }

    /**
     * Produces a minimal program holding only the id, title, purchase info and subscription.
     */
    public static TvProgram oldFootballFromChannel(ChannelVideoItemEntity entity) {
        Log.d(TAG, "oldFootballFromChannel() called with: entity = [" + entity + "]");
        final TvProgram vod_football_list = new TvProgram(entity.getId());

        vod_football_list.setTitle(entity.getTitle());
        vod_football_list.copyPurchaseInfo(entity);
        vod_football_list.setSubscription(entity.getSubscription());
        return vod_football_list;
    }

    /**
     * Produces one menu entry per channel, keeping input order; an empty list gives an empty menu.
     * The favourite mark comes from isAdditionalFavoritesEntity, not isFavourite.
     */
    public static ArrayList<SimpleMenuListEntity> channelVideoItemEntityListToMenuListEntity(List<ChannelVideoItemEntity> channels) {
        ArrayList<SimpleMenuListEntity> menuList = new ArrayList<>();
        for (ChannelVideoItemEntity channel : channels) {
            SimpleMenuListEntity menuListEntity = new SimpleMenuListEntity();
            menuListEntity.setId(channel.getId());
            menuListEntity.setTitle(channel.getName());
            menuListEntity.setIsFav(channel.isAdditionalFavoritesEntity());
            menuListEntity.setIsUnderParentalProtect(channel.isUnderParentalProtect());
            menuList.add(menuListEntity);
        }
        return menuList;
    }

    /**
     * Each genre's genre id becomes the menu id. The entries are SimpleMenuListEntity instances
     * held in a list typed as MenuListEntity.
     */
    public static ArrayList<MenuListEntity> genresListToMenuListEntity(ArrayList<GenreEntity> genres) {
        ArrayList<MenuListEntity> menuList = new ArrayList<>();
        for (GenreEntity genre : genres) {
            SimpleMenuListEntity menuListEntity = new SimpleMenuListEntity();
            menuListEntity.setId(genre.getGenreId());
            menuListEntity.setTitle(genre.getTitle());
            menuListEntity.setIsUnderParentalProtect(genre.isUnderParentalProtect());
            menuList.add(menuListEntity);
        }
        return menuList;
    }

    /**
     * Rebuilds a GenreEntity from a menu entry and returns it as a MediaEntity. The menu id goes
     * to setId, not setGenreId, and the parental flag goes to the genre-protection setter.
     */
    public static MediaEntity simpleMenuListEntityTGenreEntity(MenuListEntity simpleMenuListEntity) {
        GenreEntity mediaEntity = new GenreEntity();
        mediaEntity.setId(simpleMenuListEntity.getId());
        mediaEntity.setTitle(simpleMenuListEntity.getTitle());
        mediaEntity.setIsGenreUnderProtect(simpleMenuListEntity.isUnderParentalProtect());
        // Always marked free, whatever the menu entry says.
        mediaEntity.setIsFree(true);
        return mediaEntity;
    }

    /**
     * The match id comes from the menu item's params, not the item id. The match is a favourite
     * exactly when that id is in footballFavTeams, so params id "12" with the set {"12", "40"}
     * gives true.
     */
    public static FootballMatch footballMenuToFootballMatch(FootballMenu simpleMenuListEntity, Set<String> footballFavTeams) {
        FootballMatch mediaEntity = new FootballMatch();
        mediaEntity.setId(simpleMenuListEntity.getParams().getId());
        mediaEntity.setTitle(simpleMenuListEntity.getTitle());
        mediaEntity.setIsFavourite(footballFavTeams.contains(simpleMenuListEntity.getParams().getId()));
        return mediaEntity;
    }

    /**
     * Copies listing-level fields only: id, title, image, favourite, parental, free and
     * subscription.
     */
    public static Movie mediaEntityToMovie(MediaEntity mediaEntity) {
        Movie movie = new Movie();
        movie.setId(mediaEntity.getId());
        movie.setTitle(mediaEntity.getTitle());
        movie.setImagePath(mediaEntity.getImagePath());
        movie.setIsFavourite(mediaEntity.isFavourite());
        movie.setIsUnderParentalProtect(mediaEntity.isUnderParentalProtect());
        movie.setIsFree(mediaEntity.isFree());
        movie.setSubscription(mediaEntity.getSubscription());
        return movie;
    }

    /**
     * A null channel id or program id is skipped, so TvProgram's default stays in place instead of
     * being overwritten with null.
     */
    public static TvProgram searchResultTVChannelsEntityToTvProgram(SearchResultTVChannelsEntity sourceEntity) {
        Log.d(TAG, "searchResultTVChannelsEntityToTvProgram() called with: sourceEntity = [" + sourceEntity + "]");
        TvProgram program = new TvProgram();
        if (sourceEntity.getChannelId() != null) {
            program.setChannelId(sourceEntity.getChannelId());
        }
        if (sourceEntity.getProgramId() != null) {
            program.setId(sourceEntity.getProgramId());
        }
        program.setChannelName(sourceEntity.getChannelName());
        program.setTitle(sourceEntity.getProgramName());
        // The DVR, live and own flags arrive as ints. Only exactly 1 counts as true, so 0, 2 or -1
        // all give false.
        if (sourceEntity.getIsDvr() == 1) {
            program.setIsDVR(true);
        } else {
            program.setIsDVR(false);
        }

        if (sourceEntity.getIsLive() == 1) {
            program.setIsLive(true);
        } else {
            program.setIsLive(false);
        }

        if (sourceEntity.getIsOwn() == 1) {
            program.setIsOwn(true);
        } else {
            program.setIsOwn(false);
        }

        program.setIsUnderParentalProtect(sourceEntity.isUnderParentalProtect());
        program.setIsFavourite(sourceEntity.isFavourite());
        program.setIsFree(sourceEntity.isFree());

        program.setStartDate(sourceEntity.getStartDate());

        program.setSubscription(sourceEntity.getSubscription());

        return program;
    }

    /**
     * Keeps each football menu item's id, title and favourite flag, in input order.
     */
    public static List<SimpleMenuListEntity> footballMenuListToSimpleMenuItemList(List<FootballMenu> menuItems) {
        List<SimpleMenuListEntity> simpleEntities = new ArrayList<>();
        for (FootballMenu item : menuItems) {
            SimpleMenuListEntity simpleEntity = new SimpleMenuListEntity();
            simpleEntity.setId(item.getId());
            simpleEntity.setTitle(item.getTitle());
            simpleEntity.setIsFav(item.isFavourite());
            simpleEntities.add(simpleEntity);
        }
        return simpleEntities;
    }

    /**
     * Produces one match per highlight, each a separate copy of the same base match; an empty
     * highlight list gives an empty list.
     */
    public static List<FootballMatch> createFootballList(FootballMatch match, List<FootballMatchHighlight> highlights) {
        List<FootballMatch> list = new ArrayList<>();
        for (FootballMatchHighlight highlight : highlights) {
            list.add(highlightAsMatch(match, highlight));
        }
        return list;
    }

    /**
     * Works on FootballMatch.copy(match), so this method sets nothing on the match passed in. Both
     * the live id and the highlight id become the highlight's id. The free flag comes from the
     * feature manager, not from the match.
     */
    public static FootballMatch highlightAsMatch(FootballMatch match, FootballMatchHighlight highlight) {
        FootballMatch copy = FootballMatch.copy(match);
        copy.setLiveId(highlight.getId());
        copy.setHighlightId(highlight.getId());
        copy.setIsFree(AppFactory.getFeatureManager().footballHighlightsAreFree());
        copy.setPosterSmall(match.getPosterSmall());
        return copy;
    }

    /**
     * Each football submenu becomes a GenreEntity. Its genre id is the menu id and its category is
     * the menu's kind.
     */
    public static List<GenreEntity> footballMenuListToGenresList(List<FootballMenu> subMenuList) {
        List<GenreEntity> genres = new ArrayList<>();
        for (FootballMenu footballMenu : subMenuList) {

            GenreEntity genreEntity = new GenreEntity();
            genreEntity.setTitle(footballMenu.getTitle());
            genreEntity.setGenreId(footballMenu.getId());
            genreEntity.setCategory(footballMenu.getKind());
            genres.add(genreEntity);
        }
        return genres;
    }

    /**
     * Lightweight program holding only id, favourite, free, subscription and title; no channel,
     * live or DVR data is set.
     */
    public static TvProgram programFromSearchEntity(SearchEntity searchEntity) {
        Log.d(TAG, "programFromSearchEntity() called with: searchEntity = [" + searchEntity + "]");
        TvProgram program = new TvProgram(searchEntity.getId());
        program.setId(searchEntity.getId());
        program.setIsFavourite(searchEntity.isFavourite());
        program.setIsFree(searchEntity.isFree());
        program.setSubscription(searchEntity.getSubscription());
        program.setTitle(searchEntity.getTitle());
        return program;
    }

    /**
     * A series with seasons gives one menu entry per season, and that season's episodes become the
     * entry's genres. A series without seasons gives one flat entry per episode.
     */
    public static ArrayList<MenuListEntity> seriesInfoToMenuList(SeriesInfo seriesInfo, Context context) {
        ArrayList<MenuListEntity> list = new ArrayList<>();

        if (seriesInfo.hasSeasons()) {
            for (int i = 0; i < seriesInfo.getSeasons().size(); i++) {
                Season season = seriesInfo.getSeasons().get(i);
                SimpleMenuListEntity menu = new SimpleMenuListEntity();
                // Numbered by list position from 1, not by any number the season carries. The
                // third season (index 2) is titled with the localized season word plus " 3".
                menu.setTitle(context.getResources().getString(R.string.season) + " " + Integer.toString(i + 1));
                // The season's own watched state marks the whole entry, apart from the per-episode
                // marks on its genres.
                menu.setMarked(season.isWatched());

                ArrayList<GenreEntity> genres = new ArrayList<>();
                for (Episode episode : season.getEpisodes()) {
                    genres.add(episodeToGenre(episode));
                }
                menu.setGenres(genres);
                list.add(menu);
            }
        } else {
            for (Episode episode : seriesInfo.getEpisodesList()) {
                SimpleMenuListEntity menu = episodeToSimpleMenuEntity(episode);
                list.add(menu);
            }

        }

        return list;
    }

    /**
     * Flat menu entry for an episode, used when the series has no seasons; the episode id becomes
     * the menu id.
     */
    private static SimpleMenuListEntity episodeToSimpleMenuEntity(Episode episode) {
        SimpleMenuListEntity menu = new SimpleMenuListEntity();
        menu.setId(episode.getId());
        menu.setTitle(episode.getTitle());
        menu.setMarked(episode.isWatched());
        return menu;
    }

    /**
     * Child entry for an episode inside a season entry; the episode id is stored as the genre id.
     */
    private static GenreEntity episodeToGenre(Episode episode) {
        GenreEntity genre = new GenreEntity();
        genre.setGenreId(episode.getId());
        genre.setTitle(episode.getTitle());
        genre.setMarked(episode.isWatched());
        return genre;
    }

    /**
     * Copies only the id; title and flags stay at GenreEntity defaults.
     */
    public static GenreEntity videoLibraryEntityMenuItemToGenreEntity(FavorableControllableEntity mediaEntity) {
        GenreEntity entity = new GenreEntity();
        entity.setId(mediaEntity.getId());

        return entity;
    }

    /**
     * Changes and returns the TvProgram passed in, not a copy. The details are merged first, then
     * image path and channel name from channelWithProgramEntity replace any values mergeDetails
     * set for those fields.
     */
    public static MediaEntity mergeProgramInfo(ChannelWithProgramEntity channelWithProgramEntity, MediaEntityDetails detail, TvProgram entity) {
        entity.mergeDetails(detail);
        entity.setImagePath(channelWithProgramEntity.getCover());
        entity.setChannelName(channelWithProgramEntity.getName());
        return entity;
    }

    /**
     * Returns null for null input. Otherwise it copies display, purchase and playback fields, plus
     * the start and stop values and getNow, which goes into setMNow.
     */
    public static ProgramEntity channelToProgramEntity(@Nullable ChannelVideoItemEntity entity) {
        ProgramEntity programEntity = null;
        if (entity != null){
            programEntity =   new ProgramEntity();
            programEntity.setId(entity.getId());
            programEntity.setIsUnderParentalProtect(entity.isUnderParentalProtect());
            programEntity.setImagePath(entity.getImagePath());
            programEntity.setIsFavourite(entity.isFavourite());
            programEntity.setIsFree(entity.isFree());
            programEntity.setMediaUrlString(entity.getMediaUrlString());
            programEntity.setStat(entity.getStat());
            programEntity.setSubscription(entity.getSubscription());
            programEntity.setTitle(entity.getTitle());
            programEntity.setStart(entity.getStart());
            programEntity.setStop(entity.getStop());

            programEntity.setMNow(entity.getNow());
        }
        return  programEntity;
    }

}
