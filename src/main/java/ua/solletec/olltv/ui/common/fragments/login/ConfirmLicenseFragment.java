/*
 * Shows an agreement text and, half a second after the view is created, fades that text in and
 * shows a persistent bar with an accept action. Accepting hands the email from the fragment
 * arguments back to the host activity as an OK result, then closes the host. Both delayed tasks
 * share one handler, and its queue is emptied when the view is destroyed, so neither task touches
 * views after they are reset.
 */
package ua.solletec.olltv.ui.common.fragments.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;

/**
 * Fragment shows User agreement rules or License Agreement.
 */
public class ConfirmLicenseFragment extends Fragment {

    @InjectView(R.id.webView)
    TextView mWebView;

    @InjectView(R.id.root_view)
    RelativeLayout mRootView;

    /**
     * Bound to the looper of the thread that constructs the fragment; both delayed tasks are
     * posted to it.
     */
    private final Handler mHandler = new Handler();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.offer_layout, container, false);
        ButterKnife.inject(this, root);
        showAcceptBarDelayed();
        showLicenseTextDelayed();

        return root;
    }

    private void showLicenseTextDelayed() {
        Runnable runnable = new Runnable() {
            @Override public void run() {
                // Only a target alpha of 1 over 300 ms is set, so the fade starts from whatever
                // alpha the text view already has.
                mWebView.animate().alpha(1).setDuration(300);
            }
        };
        mHandler.postDelayed(runnable, 500);
    }

    private void showAcceptBarDelayed() {
        Runnable runnable = new Runnable() {
            @Override public void run() {
                showAcceptBar();
            }
        };
        mHandler.postDelayed(runnable, 500);
    }

    private void showAcceptBar() {
        // The message is empty and the duration indefinite, so the bar holds just the accept
        // action and stays until dismissed.
        Snackbar snackBar = Snackbar.make(mRootView, "", Snackbar.LENGTH_INDEFINITE);
        snackBar.setAction(R.string.accept,  new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent();
                // The arguments must carry "email_key" from whoever added this fragment;
                // getArguments() returns null when no arguments were set.
                String email = getArguments().getString("email_key");
                intent.putExtra("email_key", email);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        snackBar.show();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message, so a task still queued within
        // its 500 ms never runs against reset views.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.reset(this);

    }

}
