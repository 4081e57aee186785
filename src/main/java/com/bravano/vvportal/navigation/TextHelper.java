/*
 * Helpers for showing prices and product text in TextView widgets, and for checking login input.
 * Text counts as missing when it is empty, null or the literal "null". Prices use one format
 * string, and a zero price shows as four spaces.
 */
package com.bravano.vvportal.navigation;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookSubscription;

import java.util.regex.Pattern;

public class TextHelper {
    /**
     * Uses salePrice only when the sale start, end and price are all non-zero and the app's
     * current time is strictly between start and end. For example, with start 100, end 200 and
     * time 150 the sale price applies; at time 200 the list price comes back.
     */
    public static double getEffectivePrice(BookEntry bookEntry) {
        double effectivePrice = bookEntry.price;
        if (bookEntry.saleStartTime != 0 && bookEntry.saleEndTime != 0 && bookEntry.salePrice != 0) {
            long time = VVPApplication.instance.currentTime;
            if (time > bookEntry.saleStartTime && time < bookEntry.saleEndTime) {
                effectivePrice = bookEntry.salePrice;
            }
        }
        return effectivePrice;
    }

    /**
     * A zero price shows four spaces instead of a formatted amount.
     */
    public static void setPriceText(Resources resources, TextView textView, double price) {
        if (price == 0D) {
            textView.setText("    ");
        } else {
            textView.setText(resources.getString(R.string.sts_13006, price));
        }
    }

    public static void setTextFromResource(TextView tv, int resId) {
        String text = VVPApplication.instance.getString(resId);
        setTextOrEmpty(tv, text);
    }

    public static void setFormattedText(TextView textView, int resourceId, Object... args) {
        String text = VVPApplication.instance.getString(resourceId, args);
        setTextOrEmpty(textView, text);
    }

    /**
     * promoText wins when it is valid. Otherwise the text comes from priceText.
     */
    public static void setProductText(TextView textView, BookSubscription bookSubscription) {
        if (isValidText(bookSubscription.promoText)) {
            setTextOrEmpty(textView, bookSubscription.promoText);
            return;
        }
        setProductSecondaryText(textView, bookSubscription);
    }

    public static void setTextOrEmpty(TextView textView, String text) {
        if (!isValidText(text)) {
            text = "";
        }
        textView.setText(text);
    }

    /**
     * Shows the original price struck through only when it is non-zero and above currentPrice. For
     * example, 30 against 20 strikes and returns true, while 20 against 20 blanks and returns
     * false. setFlags replaces all paint flags, which also clears a strike left over from earlier
     * use.
     */
    public static boolean setPriceWithStrike(Resources resources, TextView textView, double originalPrice, double currentPrice) {
        if (originalPrice == 0D || originalPrice <= currentPrice) {
            textView.setText("    ");
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            return false;
        } else {
            setTextOrEmpty(textView, resources.getString(R.string.sts_13006, originalPrice));
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            return true;
        }
    }

    public static void setProductSecondaryText(TextView tv, BookSubscription product) {
        setTextOrEmpty(tv, product.priceText);
    }

    /**
     * Also resets the paint flags to anti-alias only, so a strike from setPriceWithStrike does not
     * carry over.
     */
    public static boolean setPriceWithoutStrike(Resources resources, TextView textView, double price) {
        if (price == 0D) {
            textView.setText("    ");
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            return false;
        } else {
            setTextOrEmpty(textView, resources.getString(R.string.sts_13006, price));
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            return true;
        }
    }

    /**
     * Missing text is null, the empty string, or the literal string "null".
     */
    public static boolean isValidText(String original) {
        return !TextUtils.isEmpty(original) && !original.equals("null");
    }

    /**
     * Matches 6 to 16 characters, none of them line terminators. "abc" returns true, meaning the
     * length is invalid. A null argument throws.
     */
    public static boolean isNotValidPasswordLength(String originalPass) {
        Pattern passPattern = Pattern.compile("^.{6,16}$");
        return !passPattern.matcher(originalPass).matches();
    }

    /**
     * Accepts an 11-digit number that starts with 1, or else an address whose last label has 2 to
     * 4 letters.
     */
    public static boolean isValidPhoneOrEmail(String inputName) {
        Pattern phonePattern = Pattern.compile("^[1][0-9]{10}$");
        if (phonePattern.matcher(inputName).matches()) {
            return true;
        }
        Pattern emailPattern = Pattern.compile("^[A-Z0-9a-z\\._%+-]+@[A-Za-z0-9\\.\\-]+\\.[A-Za-z]{2,4}$");
        return emailPattern.matcher(inputName).matches();
    }

    /**
     * Uses the same rule as isValidText and returns "" for null, empty or "null".
     */
    public static String nullToEmpty(String original) {
        if (TextUtils.isEmpty(original) || original.equals("null"))
            return "";
        else
            return original;
    }
}
