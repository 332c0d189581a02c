package ua.solletec.olltv.ui.phone.fragments.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

/**
 * Binds the two views after inflation. rvDevices takes its id from ua.solletec.olltv.R and
 * progressBar from com.ukrainetv.app.R, as the fragment's annotations do.
 */
public class DevicesPhoneFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.settings.DevicesPhoneFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvDevices, "field 'rvDevices'");
    target.rvDevices = finder.castView(view, R.id.rvDevices, "field 'rvDevices'");
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
  }

  @Override
  public void reset(T target) {
    target.rvDevices = null;
    target.progressBar = null;
  }
}
