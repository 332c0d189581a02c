package ua.solletec.olltv.player.screen.builder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Contract for building a player's top bar and bottom bar by inflating controls into a parent,
 * with a mini-player variant.
 */
public interface PlayerScreenBuilder {
    void buildTopBar(LayoutInflater inflater, ViewGroup parent, boolean isMiniPlayer);
    void buildBottomBar(LayoutInflater inflater, ViewGroup parent, boolean isMiniPlayer);
}
