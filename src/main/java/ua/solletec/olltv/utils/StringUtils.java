package ua.solletec.olltv.utils;

import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Formatter;

import retrofit.client.Response;

import ua.solletec.olltv.R;

/**
 * Set of utilities methods to operate with strings
 *
 */
public class StringUtils {
	//region Constants
	static final private String TAG = StringUtils.class.getCanonicalName();
	//endregion

	/**
	 * Make time string from time in milliseconds
	 * Example: 1:20:45
	 *
	 * @param timeMs Time in milliseconds
	 * @return String
	 */
	public static String formatTime(long timeMs) {
		// Integer division truncates and hours are not wrapped. Example: 5445000 ms gives 5445 s,
		// which formats as 1:30:45.
		long totalSeconds = timeMs / 1000L;

		long seconds = totalSeconds % 60L;
		long minutes = totalSeconds / 60L % 60L;
		long hours = totalSeconds / 3600L;

		Formatter formatter = new Formatter();
		return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
	}

	/**
	 * Check if string is null or empty
	 *
	 * @param value value to check
	 * @return true if null or empty, false otherwise
	 */
	public static boolean nullOrEmpty(String value) {
		return (value == null || value.isEmpty());
	}

	/**
	 * Check if URI is null or empty
	 *
	 * @param value value to check
	 * @return true if null or empty, false otherwise
	 */
	public static boolean nullOrEmpty(Uri value) {
		// A Uri counts as empty when its string form is empty.
		return (value == null || value.toString().isEmpty());
	}

	/**
	 * Make input string capitalized
	 *
	 * @param input input string
	 * @return capitalized string
	 */
	public static String capitalizeFirst(String input) {


		// Null and empty input are returned unchanged. Only the first char is upper-cased; the
		// rest is kept as is.
		if (!nullOrEmpty(input)) {

			StringBuilder result = new StringBuilder();

			if (input.length() > 0) {
				result.append(Character.toUpperCase(input.charAt(0)));
			}

			if (input.length() > 1) {
				result.append(input.substring(1));
			}
			input = result.toString();


		}

		return input;
	}

	/**
	 * Strip substring from string till first symbol occurrence
	 *
	 * @param string
	 * @param ch
	 */
	public static String stringUntilChar(String string, char ch) {
		// If ch is absent, the whole string is returned; for example "abc?x" with '?' gives "abc".
		// A null string throws.
		int index = string.indexOf(ch);
		if (index >= 0) string = string.substring(0, index);

		return string;
	}

	/**
	 * Simple log helper.
	 * Use it to print request response
	 *
	 * @param response Response from retrofit, which body you want to print
	 */
	public static void printResponseBody(Response response) {
		String responseForLog = StringUtils.parseResponseBody(response);
		Log.d(TAG, "response: " + responseForLog);
	}

	/**
	 * Util method to parse response body from retrofit
	 *
	 * @param response Response from retrofit, which body you want to print
	 */
	public static String parseResponseBody(Response response) {
		// Returns null when the response or its body is null, or when reading fails.
		String result = null;
		if (null != response && null != response.getBody()) {
			BufferedReader reader = null;
			StringBuilder sb = new StringBuilder();
			try {
				reader = new BufferedReader(new InputStreamReader(response.getBody().in()));

				String line;

				while ((line = reader.readLine()) != null) {
					// readLine strips line terminators, so lines are joined with no separator.
					sb.append(line);
				}
				result = sb.toString();
			} catch (IOException e) {
				Log.e(TAG, "unable to parse response body", e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Log.e(TAG, "response or it body is null!");
		}
		return result;
	}

	/**
	 * Same as #printResponseBody(Response response), but this one additional allows to set Tag for the log
	 *
	 * @param Tag              this is log Tag
	 * @param RetrofitResponse Response from retrofit, which body you want to print
	 */
	public static void printResponseBody(String Tag, Response RetrofitResponse) {

		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			// No null check here: a null response or body throws.
			reader = new BufferedReader(new InputStreamReader(RetrofitResponse.getBody().in()));

			String line;

			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				Log.e(Tag, "success: ", e);
				e.printStackTrace();
			}
		} catch (IOException e) {
			Log.e(Tag, "success: ", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String result = sb.toString();
		// After a read error, whatever was read so far is still logged.
		Log.d(Tag, "success: RESULT TEXT \n" + result);


	}

	/**
	 * Keeps the link's click behaviour but draws it without an underline.
	 */
	private static class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Called after super, which would otherwise turn the underline on.
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Method used to remove underline from TextView
	 *
	 * @param textView TextView which text you want to be without underlined links
	 */
	public static void stripUnderlines(TextView textView) {
		// Each URLSpan is swapped for a non-underlined one at the same bounds. The original span
		// flags are replaced with 0.
		Spannable s = new SpannableString(textView.getText());
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			s.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			s.setSpan(span, start, end, 0);
		}
		textView.setText(s);
	}

	/**
	 * Return card suffix for matches
	 *
	 * @param percentage int which indicate how many days are left
	 * @param res        Resources needed  to pull the card suffix from xml (hardcoded "day" is unacceptable!)
	 * @return card suffix
	 */
	public static String getDaysForMatchCard(int percentage, Resources res) {
		// Picks the word form by count: 1 uses day1, anything else below 5 (including 0 and
		// negatives) uses day2, and the rest uses day3. Examples: 3 gives day2, 11 and 21 give
		// day3.
		if (percentage == 1) {
			return percentage + " " + res.getString(R.string.day1);
		}
		if (percentage < 5) {
			return percentage + " " + res.getString(R.string.day2);
		}
		return percentage + " " + res.getString(R.string.day3);
	}
}
