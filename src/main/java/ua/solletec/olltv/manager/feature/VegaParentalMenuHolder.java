/*
 * Fixed parental-menu positions with contiguous indexes: TV 0, video 1, music 2, change password
 * 3, reset 4, each returned as a constant.
 */
package ua.solletec.olltv.manager.feature;

public class VegaParentalMenuHolder implements ParentalMenuHolder {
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
		return 2;
	}

	@Override
	public int getChangePasswordPosition () {
		return 3;
	}

	@Override
	public int getResetPosition () {
		return 4;
	}
}
