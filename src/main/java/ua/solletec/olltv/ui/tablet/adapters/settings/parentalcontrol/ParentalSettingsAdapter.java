/*
 * Base for the parental-control lists. It holds the entities, the password and a
 * ParentalProtectManager, and it owns the row count and the shared bind step. Subclasses inflate
 * their own layouts and holders, call this onBindViewHolder first and then fill their own views.
 * Their holders' onClick uses the stored password and manager to change an item's protection.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ParentalService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.FavorableControllableEntity;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;

public abstract class ParentalSettingsAdapter extends RecyclerView.Adapter {

    protected List<FavorableControllableEntity> mItems;
    protected String mPassword;
    protected ParentalService mParentalService;
    protected ParentalProtectManager mParentalProtectManager;

    public ParentalSettingsAdapter(String password, FavorableControllableEntity... mediaEntities) {
        // A copy of the varargs array, so rows can be removed from it.
        mItems = new ArrayList<>(Arrays.asList(mediaEntities));
        mPassword = password;
        mParentalService = ServiceGenerator.createService(ParentalService.class);
        mParentalProtectManager = new ParentalProtectManager();
    }

    /**
     * Takes the given list as it is, without copying it; getItemCount and every later bind read
     * from it.
     */
    public void setItems(List<FavorableControllableEntity> items) {
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    protected void loadLockMark(ParentalItemHolder h, int position) {
        h.mLockIcon.setActivated(mItems.get(position).isUnderParentalProtect());
    }


    /**
     * Stores the row's entity in the holder, then sets the lock icon from that entity's
     * isUnderParentalProtect flag.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParentalItemHolder h = ((ParentalItemHolder) holder);
        h.setMediaItem(mItems.get(position));
        loadLockMark(h, position);
    }


    public abstract class ParentalItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.lock_img)
        ImageView mLockIcon;
        /**
         * Null until the holder's first bind; the subclasses' onClick reads it.
         */
        protected FavorableControllableEntity mItem;
        public Context context;

        public ParentalItemHolder(View itemView, Context context) {
            super(itemView);
            // Injection must come before setOnClickListener, because mLockIcon is null until
            // injection has run.
            ButterKnife.inject(this, itemView);
            this.context = context;

            mLockIcon.setOnClickListener(this);
        }


        public void setMediaItem(FavorableControllableEntity item) {
            mItem = item;
        }

    }

}
