/*
 * Carries the three counts and the playlist list from loadData to onDataLoaded.
 */
package com.prisario.music.activity.browse;

import java.util.ArrayList;

final class PlaylistData {
	int recentAddCount;
	int recentPlayCount;
	int favouriteCount;
	ArrayList playlists;
}
