/*
 * Shows the parental-control settings menu with five clickable rows. Every click first posts an
 * event that shows the loading circle. The channel, video and music rows then post a
 * CreateFragmentEvent for the matching settings screen. The password and reset rows hide the
 * circle again and open a ParentalProtectManager dialog. The parental password comes in with the
 * fragment's arguments and is kept in a static field, which MusicParentalControlPhoneFragment
 * reads when it sends its removal calls.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.event.CreateFragmentEvent;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;

public class ParentalControlSettingsPhoneFragment extends CommonFragment implements View.OnClickListener{

    private static final String TAG = ParentalControlSettingsPhoneFragment.class.getSimpleName();

    @InjectView(R.id.rlChannels)
    RelativeLayout rlChannels;

    @InjectView(R.id.rlVideo)
    RelativeLayout rlVideo;

    @InjectView(R.id.rlMusic)
    RelativeLayout rlMusic;

    @InjectView(R.id.rlChangePass)
    RelativeLayout rlChangePass;

    @InjectView(R.id.rlReset)
    RelativeLayout rlReset;

    /**
     * Static, so it outlives this instance and is shared by every instance. It is null until the
     * first onCreateView and is replaced on each later one.
     */
    public static String password;

    public static final String PASSWORD = "OLL_TV_PARENTAL_PASSWORD";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_parental_control_settings_phone,container,false);
        ButterKnife.inject(this, view);

        // Reads the argument stored under the PASSWORD key each time the view is created.
        password = getStringParam(PASSWORD);
        rlChannels.setOnClickListener(this);
        rlVideo.setOnClickListener(this);
        rlMusic.setOnClickListener(this);
        rlChangePass.setOnClickListener(this);
        rlReset.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setNativeActionBarTitle(R.string.settings_title_parental,true);
    }

    @Override
    public void onClick(View v)
    {
        // Posted for every click. Rows that open a new screen leave the circle shown, and an
        // unmatched id also leaves it shown.
        BusProvider.getInstance().post(new ShowLoadingProgressCircle(true, ShowLoadingProgressCircle.CircleType.RIGHT));
        switch (v.getId())
        {
            case R.id.rlChannels:
                BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PARENTAL_TV_FRAGMENT));
                break;
            case R.id.rlVideo:
                BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PARENTAL_VIDEO_FRAGMENT));
                break;
            case R.id.rlMusic:
                BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PARENTAL_MUSIC_FRAGMENT));
                break;
            case R.id.rlChangePass:
                // No new screen follows here, so the circle is hidden again before the dialog
                // opens.
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false,ShowLoadingProgressCircle.CircleType.RIGHT));
                loadChangeParentalPassword();
                break;
            case R.id.rlReset:
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false,ShowLoadingProgressCircle.CircleType.RIGHT));
                loadResetSettings();
                break;
            default:
                break;
        }
    }

    private void loadResetSettings(){

        // Creates a new manager for each dialog; this fragment keeps no state between clicks.
        new ParentalProtectManager().openResetDialog(getActivity());
    }

    private void loadChangeParentalPassword(){

        new ParentalProtectManager().openChangePassDialog(getActivity());
    }
}
