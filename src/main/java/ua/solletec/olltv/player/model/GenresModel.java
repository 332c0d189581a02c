/*
 * Holds the state of a genre-filtered music list: the genre entities with index-aligned lists of
 * their ids and titles, the selected genre's position, and the music loaded for it. setGenres must
 * run before any selected-genre lookup, because those lookups index the id and name lists by the
 * selected position, which starts at 0.
 */
package ua.solletec.olltv.player.model;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.entities.Music;

public class GenresModel {

    private static final String ALL_GENRES_ID = "0";
    private static final int ALL_GENRES_POSITION = 0;

    private List<String> mGenresNames;
    private List<String> mGenresIds;
    private List<Music> mMusicList;
    private List<GenreEntity> mGenresEntities;
    private int mSelectedGenrePosition = ALL_GENRES_POSITION;

    public GenresModel() {
        mGenresNames = new ArrayList<>();
        mGenresIds = new ArrayList<>();
        mMusicList = new ArrayList<>();
        mGenresEntities = new ArrayList<>();
    }

    public void setGenres(List<GenreEntity> items) {
        mGenresEntities = items;
        mGenresNames = new ArrayList<>();
        mGenresIds = new ArrayList<>();
        for (GenreEntity genreEntity : items) {
            // A genre with a null id is stored as ALL_GENRES_ID, so it counts as an all-genres
            // entry. Ids and names keep the same order as the items.
            mGenresIds.add(genreEntity.getId() != null ? genreEntity.getId() : ALL_GENRES_ID);
            mGenresNames.add(genreEntity.getTitle());
        }
    }

    public void setData(List<Music> items) {
        mMusicList = items;
    }

    public void appendForSelectedGenre(List<Music> data) {
        // Appends to the list object currently held, which is the one passed to setData if that
        // was called.
        mMusicList.addAll(data);
    }

    public boolean genresNamesAreLoaded() {
        return mGenresNames.size() > 0;
    }

    public List<String> getGenresNames() {
        return mGenresNames;
    }

    /**
     * Not range-checked. A position past the genre lists makes the title and id getters throw.
     */
    public void setSelectedGenrePosition(int selectedGenrePosition) {
        this.mSelectedGenrePosition = selectedGenrePosition;
    }

    public int getSelectedGenrePosition() {
        return mSelectedGenrePosition;
    }

    public boolean someDataForSelectedGenreIsLoaded() {
        return mMusicList.size() > 0;
    }

    /**
     * Replaces the list instead of clearing it, so a list handed out earlier or passed to setData
     * keeps its contents.
     */
    public void clearSelectedGenreItems() {
        mMusicList = new ArrayList<>();
    }

    public List<Music> getMusicOfSelectedGenre() {
        return mMusicList;
    }

    private String genreIdOf(int selectedGenrePosition) {
        return mGenresIds.get(selectedGenrePosition);
    }

    public String getTitleOfSelectedGenre() {
        return mGenresNames.get(mSelectedGenrePosition);
    }

    public String getSelectedGenreId() {
        return genreIdOf(mSelectedGenrePosition);
    }

    /**
     * Decided by id, not by position 0. It is true for any selected entry whose id was null or
     * equal to ALL_GENRES_ID.
     */
    public boolean allGenresSelected() {
        return ALL_GENRES_ID.equals(genreIdOf(mSelectedGenrePosition));
    }

    public List<GenreEntity> getGenresEntities() {
        return mGenresEntities;
    }
}
