/*
 * Shows one tariff: its channel icons or poster, a grid of feature cells, and a button that
 * requests service info for the tariff or starts login. onCreateView reads the tariff and its key
 * from the arguments and asks the channel service for all channels. The success callback maps the
 * tariff's channel numbers to icon sources and fills a horizontal RecyclerView or loads the
 * poster. It then calls setControlVisibility, which builds the cells from the tariff's flags and
 * reveals the remaining views. mRootItem and mItemKey are read by these callbacks. onStart sets
 * the title to the tariff name and onStop restores the list title.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.UserService;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.settings.tarrifs.TariffsPhoneEntity;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.adapters.settings.TariffsChannelIconsAdapter;

public class TariffsContentFragment extends CommonFragment {

    private static final String TAG = TariffsContentFragment.class.getCanonicalName();


    /**
     * The tariff passed in the arguments. Every later step reads its channels and flags, so it
     * must be present.
     */
    private TariffsPhoneEntity mRootItem;
    /**
     * Key of the tariff in the map the list fragment loaded, sent as the id of the service info
     * request.
     */
    private String mItemKey;
    /**
     * Feature cells for the grid, rebuilt from scratch on each setControlVisibility call.
     */
    ArrayList<TariffsDetailElement> mList;

    @InjectView(R.id.rv)
    RecyclerView mRecyclerView;
    @InjectView(R.id.tariff_clip_layout)
    RelativeLayout mClipsLayout;
    @InjectView(R.id.tariff_video_Layout)
    RelativeLayout mVideoLibraryLayout;
    @InjectView(R.id.tariff_radio_layout)
    RelativeLayout mRadioLayout;
    @InjectView(R.id.tariffs_title)
    TextView mTariffsTitle;
    @InjectView(R.id.additional_text)
    TextView mAdditionalTitle;
    @InjectView(R.id.tariffs_control)
    TextView mControlTitle;
    @InjectView(R.id.cardProgress)
    ProgressBar mCardProgress;
    @InjectView(R.id.horizontal_line)
    View mHorizontalLine;
    @InjectView(R.id.tariff_detail_button)
    Button mDetailButton;
    @InjectView(R.id.tariff_poster)
    ImageView mTariffPoster;
    @InjectView(R.id.tariffs_items_grid)
    GridView mGrid;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tariffs_content_fragment, container, false);
        // Views must be injected before anything below touches them, including the headings set
        // after the request starts.
        ButterKnife.inject(this, view);
        Bundle bundle = getArguments();



        if (bundle != null) {
            // TariffsSettingsFragmentPhone puts the entity and its key under these two keys before
            // it opens this fragment.
            mRootItem = (TariffsPhoneEntity) bundle.getSerializable(TariffsSettingsFragmentPhone.TARIFFS_ENTITY);
            if (mRootItem != null) {
                setNativeActionBarTitle( "Пакет " + mRootItem.getName(), true);
            }
            mItemKey = bundle.getString(TariffsSettingsFragmentPhone.TARIFFS_ENTITY_KEY);
        }
        // The progress bar stays up until the channel list request succeeds or fails.
        mCardProgress.setVisibility(View.VISIBLE);
        // The request runs asynchronously. Icons, poster and feature grid are filled only from its
        // callback, while the headings below are set right away.
        getChannelsIcons();



        // A tariff without channels is treated as video content only, so the headings switch to
        // the VOD and free-option texts. This line reads mRootItem, so the arguments must carry
        // the entity.
        if (mRootItem.getChannelsEntity().getAllChannels().size() == 0) {
            mTariffsTitle.setText(getActivity().getResources().getString(R.string.tariff_vod_content));
            mControlTitle.setText(getActivity().getResources().getString(R.string.tariff_free_options));
        } else {
            mTariffsTitle.setText(getActivity().getResources().getString(R.string.tariffs_tv_channels));
            mControlTitle.setText(getActivity().getResources().getString(R.string.tariffs_tv_control));
        }
        return view;
    }

    /**
     * Called from setControlVisibility, so the button reacts only after the channel request has
     * finished.
     */
    private void setDetailButtonListener() {
        mDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an authorized user, the service info for mItemKey is handed to the solution
                // manager. Anyone else is sent to the login wizard. A failed request is only
                // logged.
                if (ApiParamsHolder.getHolder().getAuthorizationStatus()) {
                    UserService userService = ServiceGenerator.createService(UserService.class);
                    userService.serficeInfo(mItemKey, new Callback<ServiceInfoEntity>() {
                        @Override
                        public void success(ServiceInfoEntity serviceInfoEntity, Response response) {
                            // The response may arrive after the views are gone, and it is dropped
                            // in that case.
                            if (!viewsAreDestroyed()) {
                                processServiceInfoEntityForLogin(serviceInfoEntity, response.getReason());

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.d(TAG, "failure: " + error.getMessage());
                        }
                    });
                } else {
                    startLoginWizard();
                }
            }
        });
    }

    private void processServiceInfoEntityForLogin(ServiceInfoEntity serviceInfoEntity, String reason) {

        AppFactory.getSolutionManager().processServiceInfoEntityForLogin(getActivity(),serviceInfoEntity,reason);

    }

    public void startLoginWizard() {
    AppFactory.getSolutionManager().startLoginWizard(getActivity());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the tariff list's title, which onCreateView and onStart replaced with the
        // tariff name.
        setNativeActionBarTitle(R.string.settings_tariffs_title, false);

    }

    @Override
    public void onStart() {
        super.onStart();
        // mRootItem stays null when the arguments were missing, and the title is then left
        // unchanged.
        if (mRootItem != null) {
            setNativeActionBarTitle( "Пакет " + mRootItem.getName(), true);
        }
    }

    /**
     * Loads all channels to turn the tariff's channel numbers into icon sources. Feature controls
     * are shown once the request succeeds or fails.
     */
    private void getChannelsIcons() {
        ChannelsService service = ServiceGenerator.createService(ChannelsService.class);
        service.getAllChannels(new Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> itemsListEntities, Response response) {
                // Past this check the views are live, so both branches below can show views and
                // end by hiding the progress bar.
                if (!viewsAreDestroyed()) {
                    final ArrayList<String> entities = new ArrayList<>();
                    // For each tariff channel, in the tariff's order, the first item of the first
                    // returned list whose channel number equals the channel's string form gives
                    // its src. A channel with no match adds nothing. For example, tariff channels
                    // 5 and 12 against items numbered "12" and "5" give the sources of 5, then 12.
                    for (int i = 0; i < mRootItem.getChannelsEntity().getAllChannels().size(); i++) {
                        for (int k = 0; k < itemsListEntities.get(0).getItems().size(); k++) {
                            if (((ChannelVideoItemEntity) itemsListEntities.get(0).getItems().get(k)).getChannelNumber().equals(mRootItem.getChannelsEntity().getAllChannels().get(i).toString())) {
                                entities.add(((ChannelVideoItemEntity) itemsListEntities.get(0).getItems().get(k)).getSrc());
                                break;
                            }
                        }
                    }
                    // With no channels the icon list would be empty, so the tariff poster is
                    // loaded instead.
                    if (mRootItem.getChannelsEntity().getAllChannels().size() == 0) {
                        Picasso.with(getActivity())
                                .load(mRootItem.getPoster())
                                .into(mTariffPoster);
                        mTariffPoster.setVisibility(View.VISIBLE);

                    } else {

                    LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
                    llm.setOrientation(LinearLayoutManager.HORIZONTAL);

                    mRecyclerView.setLayoutManager(llm);

                    TariffsChannelIconsAdapter adapter = new TariffsChannelIconsAdapter(entities,
                                    getActivity().getApplicationContext());
                            mRecyclerView.setAdapter(adapter);
                            mRecyclerView.setVisibility(View.VISIBLE);

                            // Tapping any icon opens the full icon list with the tariff name. The
                            // captured entities list holds every matched source.
                            adapter.setItemCLickListener(new TariffsChannelIconsAdapter.ITariffsClickListener() {
                                @Override
                                public void onClick() {
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("Tariffs.All.Channels", entities);
                                    bundle.putString("Tariffs.Channel.Name", mRootItem.getName());
                                    TariffsAllChannelsFragment mFragment = new TariffsAllChannelsFragment();
                                    mFragment.setArguments(bundle);
                                    android.support.v4.app.FragmentManager fm = getFragmentManager();
                                    android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
                                    // Replacing root_view and adding to the back stack lets back
                                    // return to this fragment.
                                    ft.replace(R.id.root_view, mFragment).addToBackStack(null);
                                    ft.commit();

                                }
                            });
                        }
                    // Both branches end here, and the failure callback does the same, so the
                    // feature controls appear whether or not the icons loaded.
                    mCardProgress.setVisibility(View.GONE);
                        setControlVisibility();

                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "failure: " + error.getMessage());
                if (!viewsAreDestroyed()) {
                    mCardProgress.setVisibility(View.GONE);
                    setControlVisibility();
                }
            }
        });
    }


    /**
     * Reveals the button, headings and grid, and builds cells in a fixed order: dvr, tv program,
     * pause, parental control, audio tracks, subtitles, theme tv, favorites. Parental control and
     * favorites are always added, so the grid holds two to eight cells. Each call rebuilds mList
     * and sets a new click listener.
     */
    private void setControlVisibility() {
        mDetailButton.setVisibility(View.VISIBLE);
        mList = new ArrayList<>();
        setDetailButtonListener();
        mTariffsTitle.setVisibility(View.VISIBLE);
        mControlTitle.setVisibility(View.VISIBLE);
        mAdditionalTitle.setVisibility(View.VISIBLE);
        int imageID;
        String text;
        if (mRootItem.hasDvr()) {
            StringBuilder builder = new StringBuilder();
            builder.append(getActivity().getResources().getString(R.string.tariff_tv_dvr));
            builder.append(" ");
            // Integer division by 86400, the seconds in a day, gives whole days. For example,
            // 604800 gives 7, and anything under 86400 shows 0.
            builder.append(String.valueOf(mRootItem.getDvr() / 86400));
            builder.append(" ");
            builder.append(getActivity().getResources().getString(R.string.tariff_days));
            imageID = R.drawable.record;
            text = builder.toString();
            mList.add(new TariffsDetailElement(imageID, text));
        }

        // The tv program cell, like the theme cell further down, appears only for tariffs that
        // have channels.
        if (mRootItem.getChannelsEntity().getAllChannels().size() > 0) {
            imageID = R.drawable.e_p_g;
            text = getActivity().getResources().getString(R.string.tariffs_tv_program);
            mList.add(new TariffsDetailElement(imageID, text));
        }

        if (mRootItem.hasTimeshift()) {
            StringBuilder builder = new StringBuilder();
            builder.append(getActivity().getResources().getString(R.string.tariff_tv_pause));
            builder.append(" ");
            // Integer division by 60 gives whole minutes. For example, 5400 gives 90 and 59 gives
            // 0.
            builder.append(String.valueOf(mRootItem.getTimeshift() / 60));
            builder.append(" ");
            builder.append(getActivity().getResources().getString(R.string.tariff_minutes));
            imageID = R.drawable.pause_icon;
            text = builder.toString();
            mList.add(new TariffsDetailElement(imageID, text));
        }

        // Added without a condition, as is favorites below.
        imageID = R.drawable.parental_control;
        text = getActivity().getResources().getString(R.string.tariffs_parental_control);
        mList.add(new TariffsDetailElement(imageID, text));

        if (mRootItem.hasAudioTracks()) {
            imageID = R.drawable.wave;
            text = getActivity().getResources().getString(R.string.tariffs_audio_tracks);
            mList.add(new TariffsDetailElement(imageID, text));
        }

        if (mRootItem.hasSubtitles()) {
            imageID = R.drawable.sub;
            text = getActivity().getResources().getString(R.string.tariff_subtitle_text);
            mList.add(new TariffsDetailElement(imageID, text));
        }

        if (mRootItem.getChannelsEntity().getAllChannels().size() > 0) {
            imageID = R.drawable.group;
            text = getActivity().getResources().getString(R.string.tariffs_theme_tv);
            mList.add(new TariffsDetailElement(imageID, text));
        }

        imageID = R.drawable.fav;
        text = getActivity().getResources().getString(R.string.tariffs_favorites);
        mList.add(new TariffsDetailElement(imageID, text));
        mHorizontalLine.setVisibility(View.VISIBLE);

        // The video library block needs both VOD content and channels, since a VOD-only tariff
        // already shows its poster. Radio depends only on its own flag.
        if (mRootItem.hasVodContent() && mRootItem.getChannelsEntity().getAllChannels().size() > 0) {
            mVideoLibraryLayout.setVisibility(View.VISIBLE);
        }
        if (mRootItem.hasRadioContent()) {
            mRadioLayout.setVisibility(View.VISIBLE);
        }

        mGrid.setAdapter(new TariffsDetailElementAdapter(getActivity(), mList));
        mGrid.setNumColumns(2);
        // Returning true for ACTION_MOVE consumes drags, so the grid does not scroll on its own.
        // Taps are not consumed and still reach it.
        mGrid.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent mev) {
                return mev.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        ViewGroup.LayoutParams params = mGrid.getLayoutParams();
        // Height is the item height times the row count. (n + 1) / 2 rounds up, so five cells give
        // 3 rows. The dimension is truncated to whole pixels before the multiply. The fixed height
        // lets every row show without the grid scrolling.
        params.height = (int) getActivity().getResources().getDimension(R.dimen.tariff_grid_item_height) * ((mList.size() + 1) / 2);
        mGrid.setLayoutParams(params);
        mGrid.setVisibility(View.VISIBLE);


    }

}
