/*
 * Immutable one-flag holder: isSlidingEnabled returns exactly the boolean given to the
 * constructor.
 */
package ua.solletec.olltv.entities;

public class ChangeGenresMenuState {
  boolean mIsLocked;

  public ChangeGenresMenuState(boolean isLocked) {
    mIsLocked = isLocked;
  }

  public boolean isSlidingEnabled() {
    return mIsLocked;
  }
}
