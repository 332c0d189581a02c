/*
 * Lists genres and gives each row a parental-lock toggle. The base adapter binds each row's entity
 * and lock icon, and then the genre's title is written into the row's text view. A tap on the lock
 * sends the genre to the genre add or remove call of ParentalProtectManager. The row's icon and
 * the entity's flag follow only when that call's callback fires.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.EntityWithTitle;
import ua.solletec.olltv.entities.FavorableControllableEntity;
import ua.solletec.olltv.manager.parental.listener.ChangeParentalProtectCallback;

public class ParentalGenresAdapter extends ParentalSettingsAdapter {

    private static final String TAG = ParentalGenresAdapter.class.getSimpleName();

    public ParentalGenresAdapter(String password, FavorableControllableEntity... mediaEntities) {
        super(password, mediaEntities);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()
        ).inflate(
                R.layout.item_of_parental_genre,
                parent,
                false
        );
        Log.d(TAG, "onCreateViewHolder ");
        return new GenresHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, so mItem is set before any click can reach onClick.
        super.onBindViewHolder(holder, position);
        Log.d(TAG, "onBindViewHolder, position " + position);
        loadText(((GenresHolder) holder), position);
    }

    private void loadText(GenresHolder holder, int position) {
        // Every item here must implement EntityWithTitle, or this cast throws ClassCastException.
        EntityWithTitle item = (EntityWithTitle) mItems.get(position);
        holder.mText.setText(item.getTitle());
    }


    public class GenresHolder extends ParentalItemHolder {

        @InjectView(com.ukrainetv.app.R.id.text)
        TextView mText;

        public GenresHolder(View itemView, Context context) {
            super(itemView, context);
            Log.d(TAG, "PosterHolder is created");
        }

        /**
         * This is the same toggle as in the clip rows but uses the genre calls: a protected genre
         * is released with the adapter's password, and an unprotected one is protected without it.
         */
        @Override
        public void onClick(View v) {
            if (mItem.isUnderParentalProtect()) {
                mParentalProtectManager.removeGenreParentalProtect(mItem, String.valueOf(mPassword), context, new ChangeParentalProtectCallback() {
                    @Override
                    public void onProtectChanged() {
                        // Runs only after the manager reports the change, which keeps the icon and
                        // the flag in step with it.
                        mLockIcon.setActivated(false);
                        mItem.setIsUnderParentalProtect(false);
                    }
                });
            } else
                mParentalProtectManager.addGenreParentalProtect(mItem, context, new ChangeParentalProtectCallback() {
                    @Override
                    public void onProtectChanged() {
                        mLockIcon.setActivated(true);
                        mItem.setIsUnderParentalProtect(true);
                    }
                });
        }
    }

}
