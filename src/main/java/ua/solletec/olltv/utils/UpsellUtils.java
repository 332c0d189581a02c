/*
 * Builds upsell banners that offer a subscription tariff and fills their texts. loadUpsellBanner
 * inflates the banner, sizes it and pins it to the bottom-left of the parent, and lets
 * UpSellPoster fill the messages. It then adds the banner and makes a click start the subscription
 * check for the tariff and film id. setUpsellMessages fills a suggestion and a contact TextView,
 * and getUpsellMessage chooses the suggestion text from a flavor constant and the current
 * provider.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.tablet.view.UpSellPoster;
import ua.solletec.olltv.ui.tablet.viewholder.UpSellPosterViewHolder;

public class UpsellUtils {
	private static final String flavor = "utw";

	public static View loadUpsellBanner(String filmId, RelativeLayout mainNode, final SubscriptionEntity tariffName,
																			final ContentType contentType, int imgWidth, int imgHeight, final Context ctx) {

		// Inflated unattached so the size and alignment rules can be set before the explicit
		// addView below.
		View upSellBunnerView = LayoutInflater.from(ctx).inflate(R.layout.video_card_upsell_banner, mainNode, false);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		upSellBunnerView.setLayoutParams(lp);

		UpSellPosterViewHolder viewHolder = new UpSellPosterViewHolder(upSellBunnerView);
		UpSellPoster upSellPoster = new UpSellPoster(viewHolder);
		upSellPoster.setMessages(tariffName, contentType);
		mainNode.addView(upSellBunnerView);
		// One manager per banner, captured by the click listener, which passes the view's own
		// context at click time.
		final SubscriptionManager subscriptionManager = new SubscriptionManager();
		upSellBunnerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				subscriptionManager.passSubscriptionCheck(v.getContext(), tariffName, filmId);
			}
		});
		return upSellBunnerView;
	}

	public static void setUpsellMessages(TextView tariffSuggestion, TextView howToConnect, final SubscriptionEntity tariff, ContentType contentType, Context ctx) {
		// A null tariff or an empty name falls back to the empty-upsell string instead of a tariff
		// message.
		if (tariff != null && !StringUtils.nullOrEmpty(tariff.getName())) {
				tariffSuggestion.setText(getUpsellMessage(tariff, contentType, ctx));
			} else {
			setEmptyMessage(tariffSuggestion, ctx);
		}
		// The contact line is shown only when the feature manager allows it; otherwise it is
		// hidden with GONE.
		if (AppFactory.getFeatureManager().needToShowContacstInUpsells()) {
			howToConnect.setText(ctx.getResources().getString(R.string.upsell_phone_string));
		} else {
			howToConnect.setVisibility(View.GONE);
		}

	}

	/**
	 * When flavor equals "oll", the default template is formatted with the tariff name and price.
	 * Otherwise, a provider-specific or generic prefix is joined to the name with one space. The
	 * tariff must be non-null.
	 */
	public static String getUpsellMessage(SubscriptionEntity tariff, ContentType contentType, Context ctx) {
		return flavor.equals("oll") ? String.format(ctx.getResources().getString(R.string.upsell_default_message), tariff.getName(), tariff.getPrice()) :
				"digitalscreens".equals(ApiParamsHolder.getHolder().getProvider()) ?
						ctx.getResources().getString(R.string.default_upsell_string) + " " + tariff.getName() :
						ctx.getResources().getString(R.string.upsell_string) + " " + tariff.getName();
	}

	/**
	 * Returns null for a null type and "" for types not listed. Each listed type maps to one of
	 * four category strings: movie, TV, music or football.
	 */
	@Nullable
	private static String getContentDescription(ContentType contentType, Context ctx) {
		String contentDescription = null;
		if (contentType == null) return contentDescription;
		switch (contentType) {
			case Movie:
			case Trailer:
			case Series:
				contentDescription = ctx.getResources().getString(R.string.upsell_content_movie);
				break;
			case Tv:
			case LiveTv:
			case OwnTv:
				contentDescription = ctx.getResources().getString(R.string.upsell_content_tv);
				break;
			case Music:
				contentDescription = ctx.getResources().getString(R.string.upsell_content_music);
				break;
			case NewFootball:
			case FootballRecorded:
			case FootballLive:
			case OldFootball:
			case OldFootballLive:
			case OldFootballRecorded:
				contentDescription = ctx.getResources().getString(R.string.upsell_content_football);
				break;
			default:
				contentDescription = "";
		}
		return contentDescription;
	}

	private static void setEmptyMessage(TextView tariffSuggestion, Context ctx) {
		tariffSuggestion.setText(ctx.getResources().getString(R.string.empty_upsell_string));
	}

}
