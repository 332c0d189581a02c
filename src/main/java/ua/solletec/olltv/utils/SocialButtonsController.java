/*
 * Connects the favourite, parental-lock and share icons of a media card to asynchronous calls on
 * two shared managers, then writes each confirmed result back into the entity, the matching items
 * of the adapter's list and the icon's activated state. An instance holds the three icons, an
 * optional adapter and a content type, and setButtonsListeners attaches click handlers that read
 * the adapter and content type fields at click time. The static methods also work without an
 * instance. Each one toggles from the entity's current flag and changes state only inside the
 * manager's success or protect-changed callback.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.manager.SuccessCallback;
import ua.solletec.olltv.manager.favourites.FavouritesManager;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ChangeParentalProtectCallback;
import ua.solletec.olltv.manager.parental.listener.ExtendedChangeParentalProtectCallback;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.adapters.MainPageListAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;

public class SocialButtonsController {
	private static final String TAG = SocialButtonsController.class.getSimpleName();
	private ImageView mFavoriteImg;
	private ImageView mLockImg;
	private ImageView mShareimg;
	private IAdapterForFloatingButtons mAdapter;
	private ContentType mContentType;
	/**
	 * Static, so every instance and every static handler goes through the same parental and
	 * favourites manager objects.
	 */
	private static ParentalProtectManager sParentalProtectManager = new ParentalProtectManager();
	private static FavouritesManager sFavouritesManager = new FavouritesManager();

	/**
	 * The adapter may be null; every handler null-checks it before notifying it.
	 */
	public SocialButtonsController(ImageView favoriteImg, ImageView lockImg, ImageView shareImg,
																 IAdapterForFloatingButtons mainListAdapter, ContentType contentType) {
		this.mFavoriteImg = favoriteImg;
		this.mLockImg = lockImg;
		this.mShareimg = shareImg;
		this.mAdapter = mainListAdapter;
		this.mContentType = contentType;
	}

	/**
	 * Convenience form with no adapter; one can be supplied later through setAdapter.
	 */
	public SocialButtonsController(ImageView favoriteImg, ImageView lockImg, ImageView shareImg,
																 ContentType mContentType) {
		this(favoriteImg, lockImg, shareImg, null, mContentType);
	}

	public void setContentType(ContentType contentType) {
		this.mContentType = contentType;
	}

	public void setButtonsListeners(final MediaEntity mediaEntity, final Context ctx) {
		// Favourite and lock listeners are attached only for an authorised user, while the share
		// listener below is attached in every case.
		if (ApiParamsHolder.getHolder().getAuthorizationStatus()) {
			mFavoriteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mContentType is read when the click happens, so a later setContentType
					// changes this choice. For NewFootball the entity is cast to FootballMatch, so
					// it must be one, or the click throws ClassCastException.
					if (mContentType != null && mContentType == ContentType.NewFootball) {
						processFavoriteClickNewFootball((FootballMatch)mediaEntity, mAdapter, mFavoriteImg);
					} else {
						processFavoriteClick(mediaEntity, mAdapter, mFavoriteImg);
					}
				}
			});

			// The lock listener is skipped without a lock view or a context, because
			// processParentalClick hands the context to the parental manager.
			if (mLockImg != null && ctx != null) {
				mLockImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						processParentalClick(mediaEntity, mAdapter, mLockImg, ctx);
					}
				});
			}
		}
		// The content type is passed as its current value, so a later setContentType call does not
		// reach this listener.
		mShareimg.setOnClickListener(new ShareButtonListener(mediaEntity, ctx, mContentType));
	}

	/**
	 * Removes the entity when isFavourite is true and adds it otherwise. Only on success does it
	 * flip the entity flag, update same-id items in the adapter list, notify the adapter and set
	 * the icon's activated state.
	 */
	public static void processFavoriteClick(final MediaEntity mediaEntity, final IAdapterForFloatingButtons adapter,
																					final ImageView favoriteImg) {
		if (mediaEntity.isFavourite()) {
			sFavouritesManager.removeFromFavourites(mediaEntity.getId(), new SuccessCallback() {
				@Override
				public void onSuccess() {
					Log.i(TAG, "remove favourite success. removed ID " + mediaEntity.getId());
					mediaEntity.setIsFavourite(false);
					updateFavList(adapter, mediaEntity.getId(), false);
					// With an adapter the icon is only deactivated. Without one, a
					// ChannelVideoItemEntity's icon is also hidden on removal.
					if (null != adapter) {
						adapter.notifyDataSetChanged();
						if (null != favoriteImg) favoriteImg.setActivated(false);
					} else {
						if (null != favoriteImg) favoriteImg.setActivated(false);
						if (mediaEntity instanceof ChannelVideoItemEntity && favoriteImg != null) {
							favoriteImg.setVisibility(View.GONE);
						}
					}
				}
			});
		} else {
			sFavouritesManager.addToFavourites(mediaEntity.getId(), new SuccessCallback() {
				@Override
				public void onSuccess() {
					Log.i(TAG, "add favourite success. added ID " + mediaEntity.getId());
					mediaEntity.setIsFavourite(true);
					// The list is updated before notifyDataSetChanged so that the redraw already
					// sees the new flag on every copy of this item.
					updateFavList(adapter, mediaEntity.getId(), true);
					if (null != adapter) {
						adapter.notifyDataSetChanged();
					}
					if (null != favoriteImg) {
						favoriteImg.setActivated(true);
					}
					// Unlike removal, a ChannelVideoItemEntity's icon is made visible on add
					// whether or not an adapter is present.
					if (mediaEntity instanceof ChannelVideoItemEntity && favoriteImg != null) {
						favoriteImg.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	/**
	 * View-free variant: it flips only the entity flag and reports the new status through the
	 * callback, which may be null.
	 */
	public static void processFavoriteClick(final MediaEntity mediaEntity, final FavStatusIsUpdated favStatusCallback) {
		if (mediaEntity.isFavourite()) {
			sFavouritesManager.removeFromFavourites(mediaEntity.getId(), new SuccessCallback() {
				@Override
				public void onSuccess() {
					Log.i(TAG, "remove favourite success. removed ID " + mediaEntity.getId());
					mediaEntity.setIsFavourite(false);
					if (favStatusCallback != null) {
						favStatusCallback.favStatusIsUpdated(false);
					}
				}
			});
		} else {
			sFavouritesManager.addToFavourites(mediaEntity.getId(), new SuccessCallback() {
				@Override
				public void onSuccess() {
					Log.i(TAG, "add favourite success. added ID " + mediaEntity.getId());
					mediaEntity.setIsFavourite(true);
					if (favStatusCallback != null) {
						favStatusCallback.favStatusIsUpdated(true);
					}
				}
			});
		}
	}

	/**
	 * Same toggle as the view-free variant, but it uses the football-match add and remove calls of
	 * the favourites manager.
	 */
	public static void processFavoriteClickFootball(final FootballMatch footballMatch,
																									final FavStatusIsUpdated favStatusCallback) {
		if (footballMatch.isFavourite()) {
			sFavouritesManager.removeFootballMatchFromFavourites(footballMatch.getId(), new SuccessCallback() {
				@Override
				public void onSuccess() {
					Log.i(TAG, "remove favourite success. removed ID " + footballMatch.getId());
					footballMatch.setIsFavourite(false);
					if (favStatusCallback != null) {
						favStatusCallback.favStatusIsUpdated(false);
					}
				}
			});
		} else {
			sFavouritesManager.addFootballMatchToFavourites(footballMatch.getId(), new SuccessCallback() {
				@Override
				public void onSuccess() {
					Log.i(TAG, "add favourite success. added ID " + footballMatch.getId());
					footballMatch.setIsFavourite(true);
					if (favStatusCallback != null) {
						favStatusCallback.favStatusIsUpdated(true);
					}
				}
			});
		}
	}

	/**
	 * Does not touch the entity's flag. On success it posts a FavouriteStatusChangeEvent with the
	 * id and the new status on the bus, so subscribers must update their own state.
	 */
	public static void processFavoriteClickTeam(final FootballMatch footballTeam) {
		if (footballTeam.isFavourite()) {
			sFavouritesManager.removeFootballTeamFromFavourites(footballTeam.getId(), new SuccessCallback() {
				@Override
				public void onSuccess() {
					Log.i(TAG, "remove favourite success. removed ID " + footballTeam.getId());
					BusProvider.getInstance().post(new FavouriteStatusChangeEvent(footballTeam.getId(), false));
				}
			});
		} else {
			sFavouritesManager.addFootballTeamToFavourites(footballTeam.getId(), new SuccessCallback() {
				@Override
				public void onSuccess() {
					Log.i(TAG, "add favourite success. added ID " + footballTeam.getId());
					BusProvider.getInstance().post(new FavouriteStatusChangeEvent(footballTeam.getId(), true));
				}
			});
		}
	}

	/**
	 * Follows processFavoriteClick with adapter and icon, but uses the football-match endpoints
	 * and never changes the icon's visibility.
	 */
	public static void processFavoriteClickNewFootball(final FootballMatch footballMatch, final IAdapterForFloatingButtons adapter,
																										 final ImageView favoriteImg) {
		if (footballMatch.isFavourite()) {
			sFavouritesManager.removeFootballMatchFromFavourites(footballMatch.getId(), new SuccessCallback() {
				@Override
				public void onSuccess() {
					Log.i(TAG, "remove favourite success. removed ID " + footballMatch.getId());
					footballMatch.setIsFavourite(false);
					updateFavList(adapter, footballMatch.getId(), false);
					if (null != adapter) {
						adapter.notifyDataSetChanged();
					}
					if (null != favoriteImg) favoriteImg.setActivated(false);
				}
			});
		} else {
			sFavouritesManager.addFootballMatchToFavourites(footballMatch.getId(), new SuccessCallback() {
				@Override
				public void onSuccess() {
					Log.i(TAG, "add favourite success. added ID " + footballMatch.getId());
					footballMatch.setIsFavourite(true);
					updateFavList(adapter, footballMatch.getId(), true);
					if (null != adapter) {
						adapter.notifyDataSetChanged();
					}
					if (null != favoriteImg) favoriteImg.setActivated(true);
				}
			});
		}
	}

	/**
	 * Switch variant, which always uses the item-level endpoints, genre or not. A cancelled
	 * removal runs the empty onCancel, so the entity and the switch stay unchanged.
	 */
	public static void processParentalClick(final MediaEntity mediaEntity, final SwitchCompat switchCompat, final Context context) {
		if (mediaEntity.isUnderParentalProtect()) {
			final ExtendedChangeParentalProtectCallback removeParentalCallback = new ExtendedChangeParentalProtectCallback() {
				@Override
				public void onProtectChanged() {
					mediaEntity.setIsUnderParentalProtect(false);
					updateIsParentalProtect(switchCompat, false);
				}

				@Override
				public void onCancel() {
				}
			};
			sParentalProtectManager.removeItemParentalProtect(mediaEntity, context, removeParentalCallback);
		} else {
			final ChangeParentalProtectCallback addParentalCallback = new ChangeParentalProtectCallback() {
				@Override
				public void onProtectChanged() {
					mediaEntity.setIsUnderParentalProtect(true);
					updateIsParentalProtect(switchCompat, true);
				}
			};
			sParentalProtectManager.addItemParentalProtect(mediaEntity, context, addParentalCallback);
		}
	}

	/**
	 * The switch must be non-null; this form has no null check, unlike the icon path.
	 */
	private static void updateIsParentalProtect(SwitchCompat switchCompat, boolean state) {
		switchCompat.setChecked(state);
	}

	/**
	 * GenreEntity instances go to the genre-level protect calls and everything else to the
	 * item-level ones. In both cases the shared updateIsParentalProtect applies the result.
	 */
	public static void processParentalClick(final MediaEntity mediaEntity, final IAdapterForFloatingButtons adapter,
																					final ImageView lockImg, final Context context) {
		if (mediaEntity.isUnderParentalProtect()) {
			final ExtendedChangeParentalProtectCallback removeParentalCallback = new ExtendedChangeParentalProtectCallback() {
				@Override
				public void onProtectChanged() {
					updateIsParentalProtect(mediaEntity, adapter, lockImg, false);
				}

				@Override
				public void onCancel() {
				}
			};
			if (mediaEntity instanceof GenreEntity) {
				sParentalProtectManager.removeGenreParentalProtect(mediaEntity, context, removeParentalCallback);
			} else {
				sParentalProtectManager.removeItemParentalProtect(mediaEntity, context, removeParentalCallback);
			}
		} else {
			final ChangeParentalProtectCallback addParentalCallback = new ChangeParentalProtectCallback() {
				@Override
				public void onProtectChanged() {
					updateIsParentalProtect(mediaEntity, adapter, lockImg, true);
				}
			};
			if (mediaEntity instanceof GenreEntity) {
				sParentalProtectManager.addGenreParentalProtect(mediaEntity, context, addParentalCallback);
			} else {
				sParentalProtectManager.addItemParentalProtect(mediaEntity, context, addParentalCallback);
			}
		}
	}

	/**
	 * For a genre, both the generic parental flag and the genre-specific flag are set. Then
	 * same-id list items are mirrored, the adapter is notified and the lock icon's activated state
	 * is set.
	 */
	private static void updateIsParentalProtect(MediaEntity mediaEntity, IAdapterForFloatingButtons adapter, ImageView lockImg, boolean state) {
		mediaEntity.setIsUnderParentalProtect(state);
		if (mediaEntity instanceof GenreEntity) {
			GenreEntity entity = (GenreEntity) mediaEntity;
			entity.setIsGenreUnderProtect(state);
		}
		updateParentalList(adapter, mediaEntity.getId(), state);
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
		if (null != lockImg) {
			lockImg.setActivated(state);
		}
	}

	/**
	 * Only a MainPageListAdapter's items are updated; a null or other adapter leaves lists
	 * untouched. Every MediaEntity whose id equals the given one is changed, for example the same
	 * film shown in two rows, and item ids must be non-null because equals is called on them.
	 */
	private static void updateFavList(IAdapterForFloatingButtons adapter, String id, boolean b) {
		if (adapter instanceof MainPageListAdapter) {
			List items = ((MainPageListAdapter) adapter).getItems();
			for (Object i : items) {
				if (i instanceof MediaEntity && ((MediaEntity) i).getId().equals(id)) {
					((MediaEntity) i).setIsFavourite(b);
				}
			}
		}
	}

	/**
	 * Parental counterpart of updateFavList with the same matching rules.
	 */
	private static void updateParentalList(IAdapterForFloatingButtons adapter, String id, boolean b) {
		if (adapter instanceof MainPageListAdapter) {
			List items = ((MainPageListAdapter) adapter).getItems();
			for (Object i : items) {
				if (i instanceof MediaEntity && ((MediaEntity) i).getId().equals(id)) {
					((MediaEntity) i).setIsUnderParentalProtect(b);
				}
			}
		}
	}

	/**
	 * Listeners already attached pick up the new adapter on their next click, since they read the
	 * field.
	 */
	public void setAdapter(IAdapterForFloatingButtons adapter) {
		mAdapter = adapter;
	}

	/**
	 * The decision is delegated to the shared parental manager, which reports it through the given
	 * callback.
	 */
	public static void checkIfUnderParentalControl(MediaEntity mediaEntity, Context context,
																								 ParentalAccessCallback parentalCallback) {
		sParentalProtectManager.getAccessTo(mediaEntity, context, parentalCallback);
	}

	/**
	 * Callback used by the view-free favourite handlers to report the new status.
	 */
	public interface FavStatusIsUpdated {
		void favStatusIsUpdated(boolean isFavourite);
	}
}
