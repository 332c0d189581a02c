/*
 * Runs the parental protection flows: asking for the parental password before access, changing it,
 * adding and removing protection on items and genres, and resetting settings. Each flow shows a
 * password dialog, sends the entry through a ParentalService, and acts on the StatusEntity answer
 * in a Retrofit callback. A wrong password opens WrongPasswordDialog, whose OK button shows the
 * same entry dialog again with its action still attached, so the user can retry. Successful add,
 * remove and reset clear the whole CacheController cache, and add and remove also post a
 * ParentalStatusChangeEvent with the affected id.
 */
package ua.solletec.olltv.manager.parental;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ParentalService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.entities.FavorableControllableEntity;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.StatusEntity;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.event.OnDialogShowHideEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.manager.parental.listener.ChangeParentalProtectCallback;
import ua.solletec.olltv.manager.parental.listener.ExtendedChangeParentalProtectCallback;
import ua.solletec.olltv.manager.parental.listener.ExtendedParentalAccessCallback;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessWithPasswordCallback;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.view.dialog.ChangeParentalPasswordDialog;
import ua.solletec.olltv.ui.common.view.dialog.CreateNewPasswordDialog;
import ua.solletec.olltv.ui.common.view.dialog.ParentalActionDialog;
import ua.solletec.olltv.ui.common.view.dialog.RemoveParentalProtectDialog;
import ua.solletec.olltv.ui.common.view.dialog.ResetParentalSettingsDialog;
import ua.solletec.olltv.ui.common.view.dialog.WrongPasswordDialog;
import ua.solletec.olltv.utils.StringUtils;

public class ParentalProtectManager {
    /**
     * Type values sent to the service; GENRE also changes how an entity's id is read.
     */
    public static final String ITEM = "item";
    public static final String GENRE = "genre";
    private static final String TAG = ParentalProtectManager.class.getCanonicalName();
    /**
     * Built once per manager instance. Every request in this class goes through it and answers
     * through Retrofit callbacks.
     */
    final ParentalService parentalService =
            ServiceGenerator.createService(ParentalService.class);

    /**
     * Opens the password dialog only for protected media. Otherwise accessIsProvided runs at once
     * on the caller's thread, with no network call.
     */
    public void getAccessTo(MediaEntity mediaEntity, final Context context, final ParentalAccessCallback parentalCallback) {
        if (mediaEntity.isUnderParentalProtect()) {
            getAccessTo(context, parentalCallback);
        } else {
            parentalCallback.accessIsProvided();
        }

    }

    /**
     * Cancel reaches the callback only when it is an ExtendedParentalAccessCallback; plain
     * callbacks get no call. The show and dismiss listeners post OnDialogShowHideEvent with true
     * and false, so other components can react while the dialog is visible.
     */
    public void getAccessTo(final Context context, final ParentalAccessCallback parentalCallback) {
        final RemoveParentalProtectDialog dialog = new RemoveParentalProtectDialog(context);
        dialog.setAction(new ParentalActionDialog.RemoveProtectAction() {
            @Override
            public void doAction(String passString) {
                tryToGetAccess(passString, dialog, parentalCallback, context);
            }

            @Override
            public void onCancel() {
                if (parentalCallback instanceof ExtendedParentalAccessCallback) {
                    ((ExtendedParentalAccessCallback) parentalCallback).onCancel();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BusProvider.getInstance().post(new OnDialogShowHideEvent(true));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BusProvider.getInstance().post(new OnDialogShowHideEvent(false));
            }

        });
        dialog.show();
    }

    /**
     * Checks the current password first. CreateNewPasswordDialog opens only when the server
     * accepts it, and it carries that current password.
     */
    public void openChangePassDialog(final Context context) {
        final ChangeParentalPasswordDialog dialog = new ChangeParentalPasswordDialog(context);
        dialog.setAction(new ParentalActionDialog.RemoveProtectAction() {
            @Override
            public void doAction(final String passString) {

                ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        CreateNewPasswordDialog newPassDialog =
                                new CreateNewPasswordDialog(context, passString);
                        newPassDialog.show();
                    }

                };

                tryToGetAccess(passString, dialog, parentalCallback,
                        context);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }


    /**
     * Takes a ParentalAccessWithPasswordCallback, so the call below resolves to the second
     * tryToGetAccess overload.
     */
    public void getAccessTo(final Context context, final ParentalAccessWithPasswordCallback parentalCallback, final ParentalActionDialog.RemoveProtectAction callback) {
        final RemoveParentalProtectDialog dialog = new RemoveParentalProtectDialog(context);
        dialog.setAction(new ParentalActionDialog.RemoveProtectAction() {
            @Override
            public void doAction(String passString) {
                // Starts the password check, then hides the dialog and calls callback.doAction
                // with the entry right away, without waiting for the server. The server's answer
                // arrives later through parentalCallback as accessIsProvided or accessIsRejected.
                tryToGetAccess(passString, dialog, parentalCallback, context);
                dialog.hide();
                callback.doAction(passString);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        dialog.show();
    }

    /**
     * Dismisses the entry dialog on either server answer. A correct password leads to
     * accessIsProvided; a wrong one opens WrongPasswordDialog, whose OK shows this dialog again.
     * On a network failure the error is only logged: the dialog is not dismissed and the callback
     * gets no call.
     */
    private void tryToGetAccess(String passString, final ParentalActionDialog dialog,
                                final ParentalAccessCallback parentalCallback, final Context context) {
        parentalService.checkParentalProtectPassword(passString, new Callback<StatusEntity>() {
            @Override
            public void success(StatusEntity status, Response response) {
                if (status.isOk()) {
                    Log.i(TAG, "Password is correct");
                    dialog.dismiss();
                    parentalCallback.accessIsProvided();
                } else {
                    Log.i(TAG, "Password is incorrect");
                    dialog.dismiss();
                    showWrongPasswordDialog(dialog, context);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Error", error);
            }
        });
    }


    /**
     * Unlike the overload above, on success it reports the password read back from
     * dialog.getPassString(). It calls accessIsRejected both for a wrong password and for a
     * network failure.
     */
    private void tryToGetAccess(String passString, final RemoveParentalProtectDialog dialog,
                                final ParentalAccessWithPasswordCallback parentalCallback, final Context context) {
        parentalService.checkParentalProtectPassword(passString, new Callback<StatusEntity>() {
            @Override
            public void success(StatusEntity status, Response response) {
                if (status.isOk()) {
                    Log.i(TAG, "Password is correct");
                    dialog.dismiss();
                    parentalCallback.accessIsProvided(dialog.getPassString());
                } else {
                    Log.i(TAG, "Password is incorrect");
                    dialog.dismiss();
                    showWrongPasswordDialog(dialog, context);
                    parentalCallback.accessIsRejected();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                parentalCallback.accessIsRejected();
                Log.e(TAG, "Error", error);
            }
        });
    }

    /**
     * The password is supplied by the caller, so this dialog is shown only for a retry after a
     * wrong password. It also lets tryToRemoveParentalProtect dismiss a dialog.
     */
    public void removeItemParentalProtect(final FavorableControllableEntity mediaEntity,
                                          String password, final Context context,
                                          final ChangeParentalProtectCallback callback) {
        RemoveParentalProtectDialog dialog = new RemoveParentalProtectDialog(context);
        setRemoveAction(dialog, mediaEntity, callback, context, ITEM);

        tryToRemoveParentalProtect(password, mediaEntity, callback, dialog,
                context, ITEM);
    }

    public void removeGenreParentalProtect(final FavorableControllableEntity mediaEntity,
                                           String password, final Context context,
                                           final ChangeParentalProtectCallback callback) {

        RemoveParentalProtectDialog dialog = new RemoveParentalProtectDialog(context);
        setRemoveAction(dialog, mediaEntity, callback, context, GENRE);

        tryToRemoveParentalProtect(password, mediaEntity, callback, dialog,
                context, GENRE);
    }

    /**
     * Each submit from the dialog retries removal with the same entity, callback and type.
     * Cancelling does nothing, so the callback is not told about it.
     */
    private void setRemoveAction(final RemoveParentalProtectDialog dialog,
                                 final FavorableControllableEntity mediaEntity,
                                 final ChangeParentalProtectCallback callback,
                                 final Context context, final String type) {
        dialog.setAction(new ParentalActionDialog.RemoveProtectAction() {

            @Override
            public void doAction(String passString) {
                tryToRemoveParentalProtect(passString, mediaEntity, callback, dialog,
                        context, type);
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Asks for the password first: the dialog is shown, and removal starts only when the user
     * submits it.
     */
    public void removeGenreParentalProtect(final FavorableControllableEntity mediaEntity, final Context context,
                                           final ChangeParentalProtectCallback callback) {
        RemoveParentalProtectDialog dialog = new RemoveParentalProtectDialog(context);
        setRemoveAction(dialog, mediaEntity, callback, context, GENRE);
        dialog.show();
    }

    /**
     * Works like the genre variant but for a single media item, and cancel is forwarded to
     * callback.onCancel.
     */
    public void removeItemParentalProtect(final MediaEntity mediaEntity, final Context context,
                                          final ExtendedChangeParentalProtectCallback callback) {
        final RemoveParentalProtectDialog dialog = new RemoveParentalProtectDialog(context);
        dialog.setAction(new ParentalActionDialog.RemoveProtectAction() {

            @Override
            public void doAction(String passString) {
                tryToRemoveParentalProtect(passString, mediaEntity, callback, dialog,
                        context, ITEM);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        dialog.show();
    }

    /**
     * For GENRE the id is read with getGenreIdForSure after converting the entity to a
     * GenreEntity; every other type uses the entity's own id.
     */
    private void tryToRemoveParentalProtect(String passString,
                                            final FavorableControllableEntity mediaEntity,
                                            final ChangeParentalProtectCallback callback,
                                            final RemoveParentalProtectDialog dialog,
                                            final Context context,
                                            final String type) {
        String id;
        if (GENRE.equals(type)) {
            GenreEntity genre = EntitiesConverter.videoLibraryEntityMenuItemToGenreEntity(mediaEntity);
            id = genre.getGenreIdForSure();
        } else {
            id = mediaEntity.getId();
        }
        final String removedId = id;
        parentalService.removeParentalProtect(id, type, passString, new Callback<StatusEntity>() {

            @Override
            public void success(final StatusEntity status, final Response response) {
                // On success the callback runs before the dialog closes. Then the whole cache is
                // cleared, and a ParentalStatusChangeEvent with false marks the id as unprotected.
                if (status.isOk()) {
                    Log.i(TAG, "Remove parental protect success. "
                            + "url: " + response.getUrl() + "\n removed ID " + removedId);
                    callback.onProtectChanged();
                    dialog.dismiss();

                    CacheController.getInstance().clearCache();
                    BusProvider.getInstance().post(new ParentalStatusChangeEvent(removedId, false));
                } else {
                    Log.i(TAG, "Password is incorrect, parental protect is NOT removed");
                    // The wrong-password dialog is shown before the entry dialog is dismissed, and
                    // its OK button brings the entry dialog back for another try.
                    showWrongPasswordDialog(dialog, context);
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure ends the flow: a long toast appears, the dialog is dismissed
                // and the callback is not called.
                Toast.makeText(context, R.string.parental_remove_error, Toast.LENGTH_LONG).show();
                dialog.dismiss();
                Log.e(TAG, "remove parental failed. "
                        + "response: " + error.getUrl() + " error message: " + "\n", error);
            }

        });

    }

    /**
     * The entry dialog is passed in only so that OK can show it again. It keeps its action, so the
     * next submit repeats the same request.
     */
    private void showWrongPasswordDialog(Dialog enterPasswordDialog, Context context) {
        final WrongPasswordDialog dialog = new WrongPasswordDialog(context);
        dialog.setOkListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                enterPasswordDialog.show();
            }
        });
        dialog.show();
    }


    /**
     * Goes straight to the service: no password is asked for when adding protection.
     */
    public void addItemParentalProtect(final FavorableControllableEntity mediaEntity, final Context context,
                                       final ChangeParentalProtectCallback changeParentalProtectCallback) {
        addParentalProtect(mediaEntity.getId(), context, changeParentalProtectCallback, ITEM);
    }


    public void addGenreParentalProtect(final FavorableControllableEntity mediaEntity, final Context context,
                                        final ChangeParentalProtectCallback changeParentalProtectCallback) {
        GenreEntity genreEntity = EntitiesConverter.videoLibraryEntityMenuItemToGenreEntity(mediaEntity);

        // Uses getId() unless it equals the empty string, in which case getGenreId() is used. A
        // null id is passed on unchanged and left to the StringUtils.nullOrEmpty check in
        // addParentalProtect.
        String id = "".equals(genreEntity.getId()) ? genreEntity.getGenreId() : genreEntity.getId();
        addParentalProtect(id, context, changeParentalProtectCallback, GENRE);
    }

    private void addParentalProtect(final String id, final Context context,
                                    final ChangeParentalProtectCallback changeParentalProtectCallback, final String type) {
        // Ids that StringUtils.nullOrEmpty flags are only logged: no request is sent and the
        // callback is never called.
        if (StringUtils.nullOrEmpty(id)) {
            Log.e(TAG, "addParentalProtect: id is empty, do nothing");
        } else {
            parentalService.addParentalProtect(id, type, new Callback<Response>() {

                // Retrofit passes the body, which here is itself a Response, and the raw Response;
                // both URLs are logged.
                @Override
                public void success(Response first, Response second) {
                    String url1 = first.getUrl();
                    String url2 = second.getUrl();
                    Log.i(TAG, "add parental protect success. "
                            + "url1: " + url1 + "\n url2: " + url2 + "\n added ID " + id);
                    changeParentalProtectCallback.onProtectChanged();
                    CacheController.getInstance().clearCache();
                    BusProvider.getInstance().post(new ParentalStatusChangeEvent(id, true));
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "add parental failed. "
                            + "response: " + error.getUrl() + " error message: " + "\n", error);
                    // Failure shows a short toast and leaves the callback uncalled.
                    Toast.makeText(context, R.string.parental_add_error, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Sends the entered password to resetPassword; cancel does nothing.
     */
    public void openResetDialog(Context context) {
        final ResetParentalSettingsDialog dialog = new ResetParentalSettingsDialog(context);
        dialog.setAction(new ParentalActionDialog.RemoveProtectAction() {

            @Override
            public void doAction(String passString) {
                tryResetSettings(passString, dialog, context);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    private void tryResetSettings(String passString, final ResetParentalSettingsDialog dialog, final Context context) {
        parentalService.resetPassword(passString, new Callback<StatusEntity>() {

            @Override
            public void success(StatusEntity statusEntity, Response response) {
                // A rejected password leads to WrongPasswordDialog for a retry. An accepted one
                // clears the cache, shows a success toast and closes the dialog.
                if (!statusEntity.isOk()) {
                    Log.i(TAG, "Password is incorrect, parental protect is NOT reset");
                    showWrongPasswordDialog(dialog, context);
                    dialog.dismiss();
                } else {
                    CacheController.getInstance().clearCache();
                    Toast.makeText(context, R.string.parental_reset_success, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure only shows a toast. The dialog is not dismissed, so the user
                // can submit again.
                Toast.makeText(context, R.string.parental_reset_failure, Toast.LENGTH_SHORT).show();
            }


        });
    }


}
