/*
 * Fixed parental-menu positions: TV 0, video 1, change password 2, reset 3, with music given -1
 * instead of an index.
 */
package ua.solletec.olltv.manager.feature;

public class UTWParentalHolder implements ParentalMenuHolder {
	@Override
	public int getTvPosition () {
		return 0;
	}

	@Override
	public int getVideoPosition () {
		return 1;
	}

	@Override
	public int getMusicPosition () {
		return -1;
	}

	@Override
	public int getChangePasswordPosition () {
		return 2;
	}

	@Override
	public int getResetPosition () {
		return 3;
	}
}
