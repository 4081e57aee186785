/*
 * Static helpers that turn book, subscription and publishing data into view state for book lists
 * and detail screens: visibility, icons, label and price text, validity text and computed pixel
 * sizes. Several entry points build on each other: getBookDisplayMode runs getTabStyle and then
 * getDisplayMode, bindActionButton uses getTabStyle to pick one of three icon setters, the price
 * overloads all lead into updatePriceLabels with different visibility flags, and checkLabelsEmpty
 * drives six per-field setters that each report whether their view ended up showing something.
 * Size methods read screen width and pad/landscape state from DisplayConfig at call time, so each
 * result only fits the orientation current at that call. Some methods write into the objects
 * passed in, such as a book entry's displayStatus, view tags and layout params.
 */
package com.bravano.vvportal.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.touchv.aJdjv62.R;

import com.android.volley.toolbox.NetworkImageView;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.activity.BookSetActivity;
import com.bravano.vvportal.info.BookInfoUpdater;
import com.bravano.vvportal.core.book.layout.LayoutCalculator;
import com.bravano.vvportal.customview.ChannelTitleBar;
import com.bravano.vvportal.config.DisplayConfig;
import com.bravano.vvportal.image.BookCoverUtils;
import com.bravano.vvportal.multimedia.model.MediaPlaybackState;
import com.bravano.vvportal.multimedia.model.MediaTrack;
import com.bravano.vvportal.navigation.TextHelper;
import com.bravano.vvportal.qr.BookDetail;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookInfo;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.qr.BookPublishInfo;
import com.bravano.vvportal.qr.BookSubscription;
import com.bravano.vvportal.pager.PageChangeListener;
import com.bravano.vvportal.pager.ScrollerProxy;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every method is static and the class declares no fields, so results depend only on the arguments
 * and on global state read from DisplayConfig and VVPApplication.instance.
 */
public final class BookViewHelper {

    /**
     * Banner width is the screen width minus widthOffset, times a ratio chosen by device and banner
     * kind. Only the main banner on a landscape pad also subtracts the side margin twice first.
     * Example: a 1000 px phone with widthOffset = 0 gives 375 for the main banner.
     */
    public static float getBannerWidth(boolean isChildBanner, int widthOffset) {
        // margin is only assigned and used in the landscape-pad main-banner branch below.
        int margin;
        float ratio;
        // Example: a child banner on a pad uses 0.208 and on a phone 0.31, whatever the
        // orientation.
        if (isChildBanner) {
            if (DisplayConfig.isPad()) {
                ratio = 0.208f;
            } else {
                ratio = 0.31f;
            }
        } else {
            if (DisplayConfig.isPad()) {
                ratio = 0.358f;
            } else {
                ratio = 0.375f;
            }
        }
        int screenWidth = DisplayConfig.getScreenWidth();
        // Example: a 2000 px landscape pad with a 40 px margin and widthOffset 0 gives (2000 - 80)
        // * 0.358 = 687.36 for the main banner.
        if (DisplayConfig.isPad() && DisplayConfig.isLandscape() && !isChildBanner) {
            margin = VVPApplication.instance.getResources().getDimensionPixelSize(R.dimen.iv_big_banner_margin_pad_land);
            screenWidth -= 2 * margin;
        }
        screenWidth -= widthOffset;
        return screenWidth * ratio;
    }

    /**
     * Divides first with integer truncation, then removes both side margins and both shadows.
     * Example: 1080 px, marginH 10, shadow 5, 3 columns gives 360 - 20 - 10 = 330. A narrow screen
     * or large margins can make the result zero or negative.
     */
    private static int calcItemWidth(int screenWidth, int marginH, int shadowHorizontal, int columns) {
        return screenWidth / columns - marginH * 2 - shadowHorizontal * 2;
    }

    /* ===== Display mode ===== */

    public static int getDisplayMode(int tabStyle, BookEntry bookEntry) {
        // 2 is the result for any entry not counted as free, and for a free entry whose tabStyle
        // is neither 1 nor 2.
        int displayMode = 2;

        // When BookRules.hasFreeFlag applies, the entry's own isFree decides. Otherwise a
        // chargeType of 0 counts as free. Example: a free entry with tabStyle 2 gives 0, with
        // tabStyle 1 gives 1, with tabStyle 0 gives 2.
        if (BookRules.hasFreeFlag(bookEntry) ? bookEntry.isFree() : bookEntry.chargeType == 0) {
            switch (tabStyle) {
                case 2:
                    displayMode = 0;
                    break;
                case 1:
                    displayMode = 1;
                    break;
            }
        }

        return displayMode;
    }

    /**
     * mediaTrack must be non-null, since both branches read its fields.
     */
    public static int getMediaLayoutType(int mediaType, MediaTrack mediaTrack, int maxHeight) {
        int layoutType = 1;

        // Only media types 1 and 2 check the track length against maxHeight. Example: mediaType 1
        // with length 500 and maxHeight 300 gives 6. The same lengths with mediaType 2 give 5.
        if ((mediaType == 2 || mediaType == 1) && mediaTrack.length > maxHeight) {
            layoutType = mediaType == 1 ?
                    6 :
                    5;
        } else if (mediaTrack.type == 12){
            layoutType = 4;
        }

        return layoutType;
    }

    /**
     * Styles 1 and 4 keep 0. Style 3 gives 2 unless reading is limited. Any style not listed,
     * including 0, gives 2.
     */
    public static int getTabStyle(int style, boolean limitReading) {
        int tabStyle = 0;

        switch (style) {
            case 1:
            case 4:
                break;
            case 3:
                tabStyle = limitReading ? 0 : 2;
                break;
            case 2:
                // Reads the global user info at call time, so the same book can give 1 before
                // login and 0 after, or the reverse, depending on the user's type.
                tabStyle = VVPApplication.instance.userInfo != null
                        && VVPApplication.instance.userInfo.type == 2
                        && !limitReading ?
                        1 :
                        0;
                break;
            default:
                tabStyle = 2;
        }

        return tabStyle;
    }

    /**
     * Feeds the entry's own style and limitReading into getTabStyle and passes that result to
     * getDisplayMode.
     */
    public static int getBookDisplayMode(BookEntry bookEntry) {
        int tabStyle = getTabStyle(bookEntry.style, bookEntry.limitReading);
        return getDisplayMode(tabStyle, bookEntry);
    }

    public static int getPaddingPx(BookMarginConfig bookMarginConfig) {
        // Picks the dp value for pad landscape, pad portrait or phone, then converts it to pixels
        // with truncation. Example: 16 dp at density 2.0 gives 32 px.
        int margin = DisplayConfig.isPad() ? DisplayConfig.isLandscape() ? bookMarginConfig.paddingPadLand : bookMarginConfig.paddingPad : bookMarginConfig.paddingPhone;
        return (int) (margin * DisplayConfig.getDisplayMetrics().density);
    }

    /**
     * Returns 2 both when the card is not a marked type or status and when the flag is shown. It
     * returns 0 only for a marked card with flagHidden set. Hidden uses INVISIBLE, so the flag
     * keeps its layout space.
     */
    public static int updateFlagVisibility(BookItemCard bookItemCard, ImageView imageViewFlag) {
        int flagType;
        if (!BookRules.isMarkedType(bookItemCard.type) || !BookRules.isMarkedStatus(bookItemCard.status)) {
            imageViewFlag.setVisibility(View.INVISIBLE);
            flagType = 2;
        } else {
            if (bookItemCard.flagHidden) {
                imageViewFlag.setVisibility(View.INVISIBLE);
                flagType = 0;
            } else {
                imageViewFlag.setVisibility(View.VISIBLE);
                flagType = 2;
            }
        }
        return flagType;
    }

    /**
     * Visibility is set before the icon. Each icon setter skips the image when hide is true but
     * always writes the book_set_action_free_type tag, and the tag value equals tabStyle: 2 buy, 1
     * login, 0 read. Code that reads the tag therefore sees the right kind even on a hidden
     * button.
     */
    public static int bindActionButton(boolean isEnglishFont, BookEntry bookEntry, ImageView imageViewBtn, boolean hide) {
        int tabStyle = getTabStyle(bookEntry.style, bookEntry.limitReading);
        imageViewBtn.setVisibility(hide ? View.GONE : View.VISIBLE);

        if (tabStyle == 2) {
            setBuyActionIcon(isEnglishFont, imageViewBtn, hide);
        } else if (tabStyle == 1) {
            setLoginActionIcon(isEnglishFont, imageViewBtn, hide);
        } else {
            setReadActionIcon(isEnglishFont, imageViewBtn, hide);
        }

        return tabStyle;
    }

    /* ===== Layout ===== */

    public static GridLayoutManager createGridLayoutManager(Context context) {
        // Three columns on a landscape pad, two on a portrait pad, and one on a phone.
        int columns = DisplayConfig.isPad() ? (DisplayConfig.isLandscape() ? 3 : 2) : 1; // pad or phone
        return new GridLayoutManager(context, columns);
    }

    /* ===== Book card presenter ===== */

    // 转换为xx分钟前
    public static String formatTimeAgo(Context context, long time) {
        // Short form of the relative time. The detailed variant only swaps each string resource
        // for its detailed counterpart.
        return formatTimeAgoDetailed(context, time, false);
    }

    public static String formatTimeAgoDetailed(Context context, long time, boolean isDetail) {
        // time is in seconds since the epoch, so the current time is brought down to seconds
        // before comparing.
        long timeNow = System.currentTimeMillis() / 1000;

        String result;

        // A zero time or one not yet in the past is shown as one minute ago in the matching short
        // or detailed form.
        if (time == 0 || timeNow <= time) {
            result = String.format(isDetail ? context.getString(R.string.s0005) : context.getString(R.string.s0004), 1);
        } else {
            long elapsedSec = timeNow - time;

            // Bounds are inclusive: exactly 3600 s still counts as 60 minutes. Example: 150 s
            // elapsed gives 150 / 60 = 2 minutes.
            if (elapsedSec <= 60 * 60) {
                // 小于1小时显示几分钟前
                long diff = elapsedSec / 60;

                // Under 60 s the integer division gives 0, which is raised to 1 so the text never
                // reads zero minutes.
                if (diff == 0) {diff = 1;}
                result = String.format(isDetail ? context.getString(R.string.s0005) : context.getString(R.string.s0004), diff);
            } else if (elapsedSec <= 60 * 60 * 24) {
                // 小于1天显示几小时前
                long diff = elapsedSec / (60 * 60);

                if (diff == 0) {diff = 1;}
                // Example: 7200 s gives 2 hours, and exactly 86400 s gives 24 hours.
                result = String.format(isDetail ? context.getString(R.string.s0007) : context.getString(R.string.s0006), diff);
            } else if (elapsedSec <= 60 * 60 * 48) {
                // 小于2天
                result = isDetail ? context.getString(R.string.s0009) : context.getString(R.string.s0008);
            } else {
                // 显示日期
                SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.sts_19036), Locale.getDefault());
                // Older times are formatted with the pattern from sts_19036 in the default locale.
                // The seconds value is multiplied by 1000 because Date takes milliseconds.
                result = String.format(isDetail ? context.getString(R.string.s0011) : context.getString(R.string.s0010), sdf.format(new Date(time * 1000)));
            }
        }

        return result;
    }

    public static String formatWithArg(Context context, String content) {
        // The s0013 template must have a single string placeholder for content.
        return String.format(context.getString(R.string.s0013), content);
    }

    /**
     * Returns the cover URL it loaded, so the caller can keep it without computing it again.
     */
    public static String loadBookCover(BookDetail bookDetail, NetworkImageView niv, Resources resources) {
        String coverPath = BookCoverUtils.getCoverUrl(bookDetail.book);

        BookCoverUtils.loadCover(niv, coverPath, bookDetail.book.type);

        int width, height;

        // Square cover types reuse the detail width as the height. Every other type takes both
        // values from their own dimens.
        if (BookRules.isSquareCover(bookDetail.book.type)) {
            width = resources.getDimensionPixelSize(R.dimen.book_detail_book_width);
            height = width;
        } else {
            width =  resources.getDimensionPixelSize(R.dimen.book_detail_book_width);
            height = resources.getDimensionPixelSize(R.dimen.book_detail_book_height);
        }

        // 设置宽高
        ViewGroup.LayoutParams llp = niv.getLayoutParams();
        // The view must already have layout params, because they are changed in place here.
        llp.height = height;
        llp.width = width;

        niv.setVisibility(View.VISIBLE);

        return coverPath;
    }

    public static String getDisplayTitle(BookItemCard bookItemCard) {
        // A null or empty title falls back to fallbackTitle, which is returned as is, even if it
        // is empty too.
        return TextUtils.isEmpty(bookItemCard.title) ? bookItemCard.fallbackTitle : bookItemCard.title;
    }

    /**
     * curPage is zero-based. Example with 10 items and pageSize 4: page 0 returns items 0 to 3,
     * page 2 returns items 8 and 9 through the partial branch, and page 3 starts at 12, past the
     * end, so it returns an empty list. A pageSize of 0 always returns an empty list.
     */
    public static ArrayList getPageItems(int curPage, int pageSize, List list) {
        int size = list.size();
        ArrayList result = new ArrayList();

        // This branch is taken when the whole page fits inside the list. The else branch copies
        // whatever is left from the page start to the end.
        if ((curPage + 1) * pageSize <= size) {
            for (int i = 0; i < pageSize; i++) {
                result.add(list.get(curPage * pageSize + i));
            }
        } else {
            for (int i = curPage * pageSize; i < size; i++) {
                result.add(list.get(i));
            }
        }

        return result;
    }

    /**
     * Does nothing for any activity that is not a BookSetActivity.
     */
    public static void refreshBookSetActivity(Activity activity) {
        if (activity instanceof BookSetActivity) {
            ((BookSetActivity) activity).refreshBookSet();
        }
    }

    public static void setDefaultBackground(View view) {
        // Uses the color of the application-wide theme at call time.
        view.setBackgroundColor(VVPApplication.instance.theme.color);
    }

    /* ===== Book view layout ===== */

    public static void setItemTopMargin(View view, BookMarginConfig bookMarginConfig) {
        // Picks the top margin in dp for pad landscape, pad portrait or phone and converts it to
        // pixels with truncation. The cast below requires the view to be a RecyclerView item with
        // RecyclerView.LayoutParams.
        int margin = DisplayConfig.isPad() ? DisplayConfig.isLandscape() ? bookMarginConfig.marginTopPadLand : bookMarginConfig.marginTopPad : bookMarginConfig.marginTopPhone;

        ((RecyclerView.LayoutParams) view.getLayoutParams()).setMargins(0, (int) (margin * DisplayConfig.getDisplayMetrics().density), 0, 0);
    }

    /* ===== Book tag icons ===== */

    public static void setBookFlagIcon(ImageView imageView, int flag) {
        // A null view is ignored. Flag 1 shows the audio icon, 2 video and 3 multimedia. Any other
        // value hides the view with INVISIBLE, so it keeps its space.
        if (imageView != null) {
            if (flag == 1) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.book_flag_audio);
            } else if (flag == 3) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.book_flag_multimedia);
            } else if (flag == 2) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.book_flag_video);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void setCountText(TextView textView, int bookStyle, int unlimited, Context context, int count) {
        String template;

        // Styles 1, 2 and 4, and style 3 when unlimited is 0, use sts_11002. Every other
        // combination uses sts_130611. This is the same split that setContentCountLabel makes.
        if (bookStyle == 1
                || bookStyle == 4
                || bookStyle == 2
                || (bookStyle == 3 && unlimited == 0)) {
            template = context.getString(R.string.sts_11002);
        } else {
            template = context.getString(R.string.sts_130611);
        }

        // String.format uses the default locale, and the chosen template must take an integer
        // placeholder for count.
        TextHelper.setTextOrEmpty(textView, String.format(template, count));
    }

    /* ===== Label text helpers ===== */

    public static void setTypeLabel(TextView textView, int bookType, Resources resources) {
        // Course types use sts_17001 and every other type uses sts_11027.
        String type = resources.getString(BookRules.isCourseType(bookType) ? R.string.sts_17001 : R.string.sts_11027);
        TextHelper.setTextOrEmpty(textView, type);
    }

    public static void setDefaultLabel(TextView textView, Resources resources) {
        TextHelper.setTextOrEmpty(textView, resources.getString(R.string.sts_11035));
    }

    public static void setBookStatusLabel(TextView textViewState, BookDetail bookDetail, Resources resources) {
        String s;
        // Finished is checked before updating, so a book reporting both states shows the finished
        // text.
        if (bookDetail.book.isFinished()) {
            s = resources.getString(R.string.sts_11015);
        } else if (bookDetail.book.isUpdating()) {
            s = resources.getString(R.string.sts_110151);
        } else {
            s = resources.getString(R.string.sts_11016);
        }
        TextHelper.setTextOrEmpty(textViewState, s);
    }

    public static void setValidityLabel(TextView textView, BookInfo bookInfo, Resources resources, int mode) {
        // Always passes isEnglishFont as false, so for an unlimited book in mode 1 the view
        // becomes visible with empty text.
        setValidityText(false, textView, bookInfo, resources, mode);
    }

    /* ===== Price label helpers (overloads) ===== */

    /**
     * 设置价格和原价的显示
     */
    public static void setPriceLabels(BookEntry bookEntry, TextView textViewPrice, TextView textViewPriceLabel) {
        // Both visibility flags are false, so after the price is bound the price view stays
        // VISIBLE, except for style 4, which returns early with both views INVISIBLE.
        updatePriceLabels(bookEntry, textViewPrice, textViewPriceLabel, false, false, false, false);
    }

    /**
     * 设置价格和原价的显示
     */
    public static void setPriceLabelsHideable(BookEntry bookEntry, TextView textViewPrice, TextView textViewPriceLabel, boolean isEnglishFont) {
        // useHiddenPrice receives isEnglishFont, so with an English font the price view becomes
        // INVISIBLE even when there is a price to show.
        updatePriceLabels(bookEntry, textViewPrice, textViewPriceLabel, false, false, true, isEnglishFont);
    }

    /**
     * 设置价格和原价的显示
     */
    private static void updatePriceLabels(BookEntry bookEntry, TextView textViewPrice, TextView textViewPriceLabel,
                                  boolean setGonePrice, boolean hidePrice,
                                  boolean setInvisiblePrice, boolean useHiddenPrice) {
        Resources resources = VVPApplication.instance.getResources();

        // Style 4 hides both views and skips everything else. Any other style first makes both
        // views visible, and the price view's final visibility is decided at the end.
        if (setVisibilityPair(bookEntry.style, textViewPrice, textViewPriceLabel)) {
            return;
        }

        // The effective price comes from TextHelper. Only the non-1, non-2 branch also reads
        // originalPrice.
        double numPrice = TextHelper.getEffectivePrice(bookEntry);
        boolean shouldShow = false;

        // Style 1 labels with sts_13022 and style 2 with sts_13018, each with an unstruck price.
        // Other styles put the effective price in the label view and the struck original price in
        // the price view. shouldShow is whatever the TextHelper setter reports.
        if (bookEntry.style == 1) {
            TextHelper.setTextOrEmpty(textViewPriceLabel, resources.getString(R.string.sts_13022));
            shouldShow = TextHelper.setPriceWithoutStrike(resources, textViewPrice, numPrice);
        } else if (bookEntry.style != 2) {
            TextHelper.setPriceText(resources, textViewPriceLabel, numPrice);
            shouldShow = TextHelper.setPriceWithStrike(resources, textViewPrice, bookEntry.originalPrice, numPrice);
        } else {
            TextHelper.setTextOrEmpty(textViewPriceLabel, resources.getString(R.string.sts_13018));
            shouldShow = TextHelper.setPriceWithoutStrike(resources, textViewPrice, numPrice);
        }

        // setGonePrice takes priority. When it is set, the price is GONE if there is nothing to
        // show or hidePrice is true. Only when it is not set can setInvisiblePrice make the price
        // INVISIBLE instead.
        int visibility = View.VISIBLE;
        if (setGonePrice) {
            if (!shouldShow || hidePrice) {
                visibility = View.GONE;
            }
        } else if (setInvisiblePrice && (!shouldShow || useHiddenPrice)) {
            visibility = View.INVISIBLE;
        }
        textViewPrice.setVisibility(visibility);
    }

    /**
     * This is the reverse of the condition in setCountText. For styles outside 1, 2 and 4, and
     * style 3 only when unlimited is not 0, totalCount is shown with sts_11001. Every other case
     * shows the item count.
     */
    public static void setContentCountLabel(BookDetail bookDetail, int unlimited, Resources resources, TextView textView) {
        if (bookDetail.book.style != 1 && bookDetail.book.style != 4 && bookDetail.book.style != 2
                && (bookDetail.book.style != 3 || unlimited != 0)) {
            TextHelper.setTextOrEmpty(textView, resources.getString(R.string.sts_11001, bookDetail.totalCount));
            return;
        }

        setItemCountLabel(bookDetail, textView, resources);
    }

    private static void setItemCountLabel(BookDetail bookDetail, TextView textView, Resources resources) {
        // Course types use sts_11003 and every other type uses sts_11002. Both are filled with
        // contentCount.
        int textId = BookRules.isCourseType(bookDetail.book.type) ? R.string.sts_11003 : R.string.sts_11002;
        TextHelper.setTextOrEmpty(textView, resources.getString(textId, bookDetail.contentCount));
    }

    public static void setPublishTitle(BookPublishInfo bookPublishInfo, TextView textView) {
        // Only showTitle equal to 1 shows the title. Any other value removes the view from layout
        // with GONE.
        if (bookPublishInfo.showTitle == 1) {
            TextHelper.setTextOrEmpty(textView, bookPublishInfo.title);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void setMediaPadding(MediaPlaybackState mediaPlaybackState, int paddingLevel0, int paddingLevel1,
                                       int paddingLevel2, View view) {
        // Level 2 and level 1 have their own paddings, and every other level uses paddingLevel0.
        // Only the left padding is set. Top, right and bottom are always reset to 0.
        if (mediaPlaybackState.level == 2) {
            view.setPadding(paddingLevel2, 0, 0, 0);
        } else if (mediaPlaybackState.level == 1) {
            view.setPadding(paddingLevel1, 0, 0, 0);
        } else {
            view.setPadding(paddingLevel0, 0, 0, 0);
        }
    }

    /**
     * Puts a ScrollerProxy in place of ViewPager's private mScroller field through reflection.
     * duration is set on the same instance after it is installed, which is why it still applies.
     * If the field is missing or cannot be written, the stack trace is printed and the pager keeps
     * its own scroller.
     */
    public static void setPagerScroller(PageChangeListener listener, ViewPager viewPager, int duration) {
        try {
            // replace the pager's private scroller field with a custom one
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            ScrollerProxy scroller = new ScrollerProxy(viewPager.getContext(), listener);
            scrollerField.set(viewPager, scroller);
            scroller.duration = duration;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /* ===== Action icon setters ===== */

    private static void setLoginActionIcon(boolean isEnglishFont, ImageView imageViewBtn, boolean hide) {
        // With hide set, the current image is left in place. The tag is still written below, so
        // the action kind stays readable.
        if (!hide) {
            int resId = isEnglishFont ? R.mipmap.btn_book_set_login : R.mipmap.btn_book_set_login_2;
            imageViewBtn.setImageResource(resId);
        }
        imageViewBtn.setTag(R.id.book_set_action_free_type, 1);
    }

    /**
     * The superscript covers only the first character, so sts_13046 must have at least one
     * character or setSpan throws. Without an English font the text is cleared, not hidden.
     */
    public static void setSuperscriptText(boolean isEnglishFont, TextView textView, Resources resources) {
        if (isEnglishFont) {
            String s = resources.getString(R.string.sts_13046);
            SpannableString ss = new SpannableString(s);
            ss.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } else {
            textView.setText("");
        }
    }

    /* ===== Validity text helper ===== */

    public static void setValidityText(boolean isEnglishFont, TextView textViewTime, BookInfo bookInfo, Resources resources, int mode) {
        // now is in seconds, the same unit as startTime and endTime. Callers use mode 0, 1 or 2:
        // mode 1 gives the short form, mode 0 gives the countdown for day-limited books, and mode
        // 2 comes from bindRecordStatus.
        long now = System.currentTimeMillis() / 1000;

        // Unlimited is checked first, so a book matching both the unlimited and a limited rule is
        // treated as unlimited.
        if (BookRules.isUnlimited(bookInfo)) {
            if (mode == 1) {
                textViewTime.setVisibility(View.VISIBLE);
                setSuperscriptText(isEnglishFont, textViewTime, resources);
            } else {
                textViewTime.setVisibility(View.INVISIBLE);
            }

            return;
        } else if (!BookRules.isDaysLimited(bookInfo)) {
            // If the book is neither day-limited nor period-limited, the method returns at the
            // inner return below and leaves the view's text and visibility unchanged.
            if (BookRules.isPeriodLimited(bookInfo)) {// 限制阅读的时间
                SimpleDateFormat sdf = new SimpleDateFormat(resources.getString(R.string.sts_19033), Locale.getDefault());
                // Both ends of the period are formatted with the sts_19033 pattern after
                // multiplying seconds by 1000, and the two dates are filled into sts_13052.
                String tipValidity = resources.getString(R.string.sts_13052, sdf.format(new Date(bookInfo.startTime * 1000)), sdf.format(new Date(bookInfo.endTime * 1000)));

                // A current time equal to startTime or endTime falls into the in-period branch. In
                // every branch, mode 1 shows the bare date range.
                if (now < bookInfo.startTime) {
                    // 未到期
                    textViewTime.setVisibility(View.VISIBLE);

                    if (mode != 1) {
                        tipValidity = tipValidity + resources.getString(R.string.sts_13055);
                    }
                } else if (now > bookInfo.endTime) {
                    // 已过期
                    textViewTime.setVisibility(View.VISIBLE);

                    if (mode != 1) {
                        // After the period ends, modes other than 1 replace the range completely
                        // with the expired text instead of adding a suffix.
                        tipValidity = resources.getString(R.string.sts_13044);
                    }
                } else {
                    // 在期间内
                    textViewTime.setVisibility(View.VISIBLE);

                    if (mode != 1) {
                        tipValidity = tipValidity + resources.getString(R.string.sts_13056);
                    }
                }

                TextHelper.setTextOrEmpty(textViewTime, tipValidity);
                return;
            }
            return;
        } else {
            // For day-limited books, modes 1 and 2 only show the number of valid days through
            // sts_13041.
            if (mode != 0) {
                // 阅读期限
                textViewTime.setVisibility(View.VISIBLE);
                String tipValidity = resources.getString(R.string.sts_13041, bookInfo.validDays);
                TextHelper.setTextOrEmpty(textViewTime, tipValidity);
                return;
            } else {
                // Before startTime nothing is returned here, so control reaches the end of the
                // method and the view is hidden with INVISIBLE.
                if (now >= bookInfo.startTime) {
                    if (now <= bookInfo.endTime) {
                        // 在期间内
                        textViewTime.setVisibility(View.VISIBLE);
                        // Remaining time in days as a float. Example: 3.5 days left gives 3, 0.4
                        // days gives 0, which is raised to 1, and more than 7 days shows the end
                        // date instead. Exactly 7.0 days still shows a countdown of 7.
                        float day = (bookInfo.endTime - now) * 1f / 86400;

                        String msg;
                        if (day > 7) {
                            SimpleDateFormat sdf = new SimpleDateFormat(resources.getString(R.string.sts_19033), Locale.getDefault());
                            msg = resources.getString(R.string.sts_13042, sdf.format(new Date(bookInfo.endTime * 1000)));
                        } else {
                            int d = (int) day;
                            if (d == 0) {d = 1;}
                            msg = resources.getString(R.string.sts_13054, String.valueOf(d));
                        }
                        TextHelper.setTextOrEmpty(textViewTime, msg);
                    } else {
                        // 已过期
                        textViewTime.setVisibility(View.VISIBLE);
                        TextHelper.setTextOrEmpty(textViewTime, resources.getString(R.string.sts_13044));
                    }

                    return;
                }
            }
        }

        // Reached only when a day-limited book in mode 0 has not yet started.
        textViewTime.setVisibility(View.INVISIBLE);
    }

    /**
     * The parameter receives the entry's style from updatePriceLabels. A true result tells that
     * caller to stop binding.
     */
    private static boolean setVisibilityPair(int displayMode, TextView textViewPrice, TextView textViewPriceLabel) {
        boolean returnValue = false;

        if (displayMode == 4) {
            textViewPrice.setVisibility(View.INVISIBLE);
            textViewPriceLabel.setVisibility(View.INVISIBLE);
            returnValue = true;
        } else {
            textViewPrice.setVisibility(View.VISIBLE);
            textViewPriceLabel.setVisibility(View.VISIBLE);
        }

        return returnValue;
    }

    /* ===== Title bar ===== */

    public static boolean setTitleBar(int bookStyle, String imageUrl, String name, ChannelTitleBar channelTitleBar) {
        // Same as setTitleBarFlag with the header color not taken from the network.
        return setTitleBarFlag(bookStyle, imageUrl, name, channelTitleBar, false);
    }

    public static boolean setTitleBarFlag(int bookStyle, String imageUrl, String name, ChannelTitleBar channelTitleBar, boolean getColorFromNetwork) {
        // Only style 2 passes title data. Empty values and the literal string "null" both become
        // null. Style 2 returns true even when both end up null. Other styles clear the bar and
        // return false.
        if (bookStyle == 2) {
            channelTitleBar.setTitleInfo(
                    TextUtils.isEmpty(imageUrl) || imageUrl.equals("null") ? null : imageUrl,
                    TextUtils.isEmpty(name) || name.equals("null") ? null : name,
                    getColorFromNetwork);
            return true;
        }

        channelTitleBar.setTitleInfo(null, null, getColorFromNetwork);
        return false;
    }

    public static boolean checkLabelsEmpty(TextView textViewLength, TextView textViewCPType, TextView textViewSize,
                                      TextView textViewAuthor, TextView textViewPrice,
                                      TextView textViewState, BookDetail bookDetail, Resources resources) {

        // Every setter runs before the results are combined, so all six views are updated whatever
        // the earlier results are.
        boolean sizeResult, cpTypeResult, lengthResult, authorResult, priceResult, stateResult;

        authorResult = setAuthorText(textViewAuthor, bookDetail, resources);
        priceResult = setPriceText(textViewPrice, bookDetail, resources);
        sizeResult = setSizeText(textViewSize, bookDetail, resources);
        lengthResult = setLengthText(textViewLength, bookDetail, resources);
        cpTypeResult = setPublisherText(textViewCPType, bookDetail, resources);
        stateResult = bindRecordStatus(textViewState, bookDetail.book, resources);

        // True only when none of the six fields showed content.
        return !authorResult
                && !priceResult
                && !sizeResult
                && !lengthResult
                && !cpTypeResult
                && !stateResult;
    }

    private static boolean bindRecordStatus(TextView textView, BookSubscription bs, Resources resources) {
        // The validity record is looked up by the subscription id. With no record the state view
        // is hidden.
        BookInfo bookInfo = BookInfoUpdater.getBookInfo(bs.id);

        if (bookInfo == null) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            // Mode 2 makes day-limited books show their valid-day count here instead of a
            // countdown.
            setValidityLabel(textView, bookInfo, resources, 2);
        }

        // The result is read from the view itself, so a validity path that leaves visibility
        // unchanged reports whatever state the view had before.
        return textView.getVisibility() == View.VISIBLE;
    }

    private static boolean setDisplayStatus(BookEntry bookEntry, int qrActionType) {
        // Action 0 sets displayStatus to 1 and is the only case that returns true, which makes
        // getCachedLayout return null. A value not listed leaves displayStatus unchanged and
        // returns false.
        switch (qrActionType) {
            case 4:
                bookEntry.displayStatus = 4;
                return false;
            case 1:
                bookEntry.displayStatus = 1;
                return false;
            case 3:
                bookEntry.displayStatus = 3;
                return false;
            case 0:
                bookEntry.displayStatus = 1;
                return true;
            case 2:
                bookEntry.displayStatus = 2;
                return false;
        }

        return false;
    }

    /**
     * 设置列表包含的内容，是GONE还是INVISIBLE
     *
     * @return true：有内容
     */
    public static boolean setListVisibility(List bookList, View view, int sizeLimit, boolean isGone) {
        boolean reVal = false;

        // Content must exceed sizeLimit strictly. Example: with sizeLimit 3, a list of 3 is hidden
        // and a list of 4 is shown. With sizeLimit 0 any non-empty list is shown.
        if (bookList == null || bookList.isEmpty() || bookList.size() <= sizeLimit) {
            view.setVisibility(isGone ? View.GONE : View.INVISIBLE);
        } else {
            reVal = true;
            view.setVisibility(View.VISIBLE);
        }

        return reVal;
    }

    public static float[] getCoverSize() {
        // 15 dp is converted to pixels for the current density and subtracted from the screen
        // width. Example: a 1030 px screen at density 2 gives a width of 1000 and a height of
        // about 463.8. The values stay floats.
        final float defaultMargin = 15;
        final float ratioHeight = 0.46376812F;
        float width = DisplayConfig.getScreenWidth() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultMargin, DisplayConfig.getDisplayMetrics());
        return new float[]{width, ratioHeight * width};
    }

    public static int[] calcGridSizes(int refMaxWidth, int refMaxHeight, int refRealHeight, int refRealWidth,
                                      int refBottomHeight, int refBottomWidth,
                                      int marginBottomHorizontal, int marginBottomVertical,
                                      int width, double ratio) {

        int maxWidth, maxHeight, realHeight, realWidth, bottomHeight, bottomWidth;

        // Six columns on a landscape pad, five on a portrait pad and four on a phone. When width
        // exceeds refMaxWidth times the column count, the six reference sizes are returned
        // unchanged.
        if (DisplayConfig.isPad()) {
            if (DisplayConfig.isLandscape()) {
                if (width > refMaxWidth * 6) {
                    maxWidth = refMaxWidth;
                    maxHeight = refMaxHeight;
                    realHeight = refRealHeight;
                    realWidth = refRealWidth;
                    bottomHeight = refBottomHeight;
                    bottomWidth = refBottomWidth;
                } else {
                    // Pads subtract 20 px twice and phones 10 px twice before dividing into
                    // columns. realWidth and bottomWidth are taken from maxHeight minus the
                    // margins, and their heights are those widths divided by ratio.
                    maxWidth = (width - 20 * 2) / 6;
                    maxHeight = (int) (maxWidth * ratio);

                    realWidth = maxHeight - marginBottomHorizontal;
                    realHeight = (int) (realWidth / ratio);

                    bottomWidth = maxHeight - marginBottomVertical;
                    bottomHeight = (int) (bottomWidth / ratio);
                }
            } else {
                if (width > refMaxWidth * 5) {
                    maxWidth = refMaxWidth;
                    maxHeight = refMaxHeight;
                    realHeight = refRealHeight;
                    realWidth = refRealWidth;
                    bottomHeight = refBottomHeight;
                    bottomWidth = refBottomWidth;
                } else {
                    maxWidth = (width - 20 * 2) / 5;
                    maxHeight = (int) (maxWidth * ratio);

                    realWidth = maxHeight - marginBottomHorizontal;
                    realHeight = (int) (realWidth / ratio);

                    bottomWidth = maxHeight - marginBottomVertical;
                    bottomHeight = (int) (bottomWidth / ratio);
                }
            }
        } else {
            if (width > refMaxWidth * 4) {
                maxWidth = refMaxWidth;
                maxHeight = refMaxHeight;
                realHeight = refRealHeight;
                realWidth = refRealWidth;
                bottomHeight = refBottomHeight;
                bottomWidth = refBottomWidth;
            } else {
                // Example on a phone: width 420, refMaxWidth 120, ratio 1.5 and margins 10 and 20.
                // 420 is not above 480, so maxWidth = 400 / 4 = 100, maxHeight = 150, realWidth =
                // 140, realHeight = 93, bottomWidth = 130 and bottomHeight = 86.
                maxWidth = (width - 10 * 2) / 4;
                maxHeight = (int) (maxWidth * ratio);

                realWidth = maxHeight - marginBottomHorizontal;
                realHeight = (int) (realWidth / ratio);

                bottomWidth = maxHeight - marginBottomVertical;
                bottomHeight = (int) (bottomWidth / ratio);
            }
        }

        // The order is maxWidth, maxHeight, realHeight, realWidth, bottomHeight, bottomWidth. For
        // the last two pairs the height comes before the width.
        return new int[] {
                maxWidth,
                maxHeight,
                realHeight,
                realWidth,
                bottomHeight,
                bottomWidth
        };
    }

    /**
     * Returns null when there is no position map, no entry for columnId, or an empty book list, or
     * when setDisplayStatus reports action 0. Otherwise LayoutCalculator computes the layout for
     * the whole card. The mapped id is used directly as an index into books.
     */
    public static int[] getCachedLayout(BookItemCard bookItemCard, int columnId, int actionType, int displayMode) {
        if (bookItemCard.positionMap != null) {
            Integer id = bookItemCard.positionMap.get(columnId);

            if (id != null) {
                int bookViewId = id;

                if (!bookItemCard.books.isEmpty()) {
                    // This call changes the book's displayStatus before the layout is calculated,
                    // so the calculator sees the updated status.
                    if (setDisplayStatus(bookItemCard.books.get(bookViewId), actionType)) {
                        return null;
                    }

                    return LayoutCalculator.getInstance().calculate(bookItemCard, displayMode);
                }
            }
        }

        return null;
    }

    public static float getDefaultBannerWidth() {
        // Main banner with no width offset.
        return getBannerWidth(false, 0);
    }

    public static String getBookTitle(BookEntry bookEntry) {
        // Same fallback rule as getDisplayTitle, applied to a BookEntry.
        return TextUtils.isEmpty(bookEntry.title) ? bookEntry.fallbackTitle : bookEntry.title;
    }

    /**
     * Unlike setTitleBarFlag, a style 2 bar whose image and name both clean up to null is hidden
     * with GONE and setTitleInfo is not called. Any other style clears the info and is hidden as
     * well.
     */
    public static void setTitleBarVisibility(int bookStyle, String imageUrl, String name, ChannelTitleBar channelTitleBar, boolean getColorFromNetwork) {
        if (bookStyle == 2) {
            if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("null")) {
                imageUrl = null;
            }
            if (TextUtils.isEmpty(name) || name.equals("null")) {
                name = null;
            }
            if (imageUrl != null || name != null) {
                channelTitleBar.setVisibility(View.VISIBLE);
                channelTitleBar.setTitleInfo(imageUrl, name, getColorFromNetwork);
                return;
            }
        } else {
            channelTitleBar.setTitleInfo(null, null, getColorFromNetwork);
        }

        channelTitleBar.setVisibility(View.GONE);
    }

    /**
     * Does nothing for any activity that is not a BookSetActivity.
     */
    public static void resetBookSetActivity(Activity activity) {
        if (activity instanceof BookSetActivity) {
            ((BookSetActivity) activity).resetBookSet();
        }
    }

    /**
     * Requires RecyclerView.LayoutParams, like setItemTopMargin. All four margins are reset to
     * zero.
     */
    public static void clearItemMargin(View view) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, 0);
    }

    public static void setPriceLabelsAlt(BookEntry bookEntry, TextView textViewPrice, TextView textViewPriceLabel) {
        // setGonePrice and hidePrice are both true, so the price view always ends up GONE. The
        // label is still bound, and for style 4 both views are INVISIBLE instead.
        updatePriceLabels(bookEntry, textViewPrice, textViewPriceLabel, true, true, false, false);
    }

    public static void setDateText(BookPublishInfo bookPublishInfo, TextView textViewTime) {
        String strTime;
        SimpleDateFormat sdf;

        // Here startTime and endTime go straight into Date as milliseconds, unlike the seconds
        // used in setValidityText. Type 6 shows only the start. Other types show a range only when
        // the two times differ.
        if (bookPublishInfo.type == 6) {
            sdf = createDateFormat();
            strTime = sdf.format(new Date(bookPublishInfo.startTime));
        } else {
            sdf = createDateFormat();

            if (bookPublishInfo.startTime != bookPublishInfo.endTime) {
                strTime = sdf.format(new Date(bookPublishInfo.startTime)) + " - " + sdf.format(new Date(bookPublishInfo.endTime));
            } else {
                strTime = sdf.format(new Date(bookPublishInfo.startTime));
            }
        }

        TextHelper.setTextOrEmpty(textViewTime, strTime);
    }

    private static void setBuyActionIcon(boolean isEnglishFont, ImageView imageViewBtn, boolean hide) {
        if (!hide) {
            int resId = isEnglishFont ? R.mipmap.btn_book_set_buy : R.mipmap.btn_book_set_buy_2;
            imageViewBtn.setImageResource(resId);
        }
        imageViewBtn.setTag(R.id.book_set_action_free_type, 2);
    }

    /**
     * The color split is at a fixed index 3, not at the prefix length, so it assumes a
     * three-character sts_11007 prefix and a string of at least three characters. Everything after
     * it is blue.
     */
    private static boolean setPriceText(TextView textViewPrice, BookDetail bookDetail, Resources resources) {
        if (!TextUtils.isEmpty(bookDetail.price)) {
            textViewPrice.setVisibility(View.VISIBLE);
            String price = resources.getString(R.string.sts_11007) + bookDetail.price;
            SpannableString ss = new SpannableString(price);
            ss.setSpan(new ForegroundColorSpan(resources.getColor(R.color.book_detail_book_item_text)), 0, 3, 0);
            ss.setSpan(new ForegroundColorSpan(resources.getColor(R.color.blue)), 3, price.length(), 0);
            textViewPrice.setText(ss);
            return true;
        } else {
            textViewPrice.setVisibility(View.GONE);
            return false;
        }
    }

    private static void setReadActionIcon(boolean isEnglishFont, ImageView imageViewBtn, boolean hide) {
        if (!hide) {
            int resId = isEnglishFont ? R.mipmap.btn_book_set_read : R.mipmap.btn_book_set_read_2;
            imageViewBtn.setImageResource(resId);
        }
        imageViewBtn.setTag(R.id.book_set_action_free_type, 0);
    }

    /**
     * A null or empty author removes the view with GONE and reports false.
     */
    private static boolean setAuthorText(TextView textView, BookDetail bookDetail, Resources resources) {
        if (!TextUtils.isEmpty(bookDetail.book.author)) {
            textView.setVisibility(View.VISIBLE);
            TextHelper.setTextOrEmpty(textView, resources.getString(R.string.sts_11005, bookDetail.book.author));
            return true;
        } else {
            textView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Six columns on a landscape pad, four on a portrait pad and three on a phone. When the screen
     * is wider than the full item width (minimum width plus margins and shadows) times the column
     * count, the minimum width is kept. Otherwise calcItemWidth shrinks it.
     */
    public static int[] getBookItemSizes() {
        int shadowLayoutMarginVertical = VVPApplication.instance.getResources().getDimensionPixelSize(R.dimen.card_shadow_vertical);
        int shadowLayoutMarginHorizontal = VVPApplication.instance.getResources().getDimensionPixelSize(R.dimen.card_shadow_horizontal);
        int layoutBtnSize = VVPApplication.instance.getResources().getDimensionPixelSize(R.dimen.bs_book_btn_delete_size);
        int layoutMarginTop = VVPApplication.instance.getResources().getDimensionPixelSize(R.dimen.bs_item_layout_margin_t);
        // getDimension is truncated by the cast, while getDimensionPixelSize above rounds, so the
        // two kinds can differ by a pixel for the same dimen.
        final int layoutMinWidth = (int) VVPApplication.instance.getResources().getDimension(R.dimen.bs_book_bg_width);
        final int layoutMarginH = (int) VVPApplication.instance.getResources().getDimension(R.dimen.bs_item_layout_margin_h);
        final double layoutRatio = 1.3;

        int layoutWidth = layoutMinWidth + layoutMarginH * 2 + shadowLayoutMarginHorizontal * 2;
        int realLayoutWidth = layoutMinWidth;
        int screenWidth = DisplayConfig.getScreenWidth();

        if (DisplayConfig.isPad()) {
            if (DisplayConfig.isLandscape()) {
                if (screenWidth > layoutWidth * 6) {
                    // no action needed
                } else {
                    realLayoutWidth = calcItemWidth(screenWidth, layoutMarginH, shadowLayoutMarginHorizontal, 6);
                }
            } else {
                if (screenWidth > layoutWidth * 4) {
                    // no action needed
                } else {
                    realLayoutWidth = calcItemWidth(screenWidth, layoutMarginH, shadowLayoutMarginHorizontal, 4);
                }
            }
        } else {
            if (screenWidth > layoutWidth * 3) {
                // no action needed
            } else {
                // Example on a phone: minimum width 300, margin 10 and shadow 5 give layoutWidth
                // 330. A 1080 px screen is above 990 and keeps 300. A 900 px screen gives 300 - 20
                // - 10 = 270, and its height becomes 351.
                realLayoutWidth = calcItemWidth(screenWidth, layoutMarginH, shadowLayoutMarginHorizontal, 3);
            }
        }

        int realLayoutHeight = (int) (realLayoutWidth * layoutRatio);
        // The button x position is the item width plus both horizontal shadows plus the button
        // size. The full height adds both vertical shadows and the top margin.
        int realLayoutBtnStartPointX = realLayoutWidth + shadowLayoutMarginHorizontal * 2 + layoutBtnSize;
        int realLayoutHeightWithShadow = shadowLayoutMarginVertical * 2 + realLayoutHeight + layoutMarginTop;

        // The order is width, height, vertical shadow, horizontal shadow, button start x and
        // height with shadow.
        return new int[]{
                realLayoutWidth,
                realLayoutHeight,
                shadowLayoutMarginVertical,
                shadowLayoutMarginHorizontal,
                realLayoutBtnStartPointX,
                realLayoutHeightWithShadow
        };
    }

    private static SimpleDateFormat createDateFormat() {
        // Each call builds a new formatter, so no formatter instance is shared between callers.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
    }

    private static boolean setPublisherText(TextView textView, BookDetail bookDetail, Resources resources) {
        boolean result = false;

        // A null or empty publisher removes the view with GONE. Otherwise the view shows sts_11020
        // filled with the publisher.
        if (TextUtils.isEmpty(bookDetail.publisher)) {
            textView.setVisibility(View.GONE);
        } else {
            result = true;
            textView.setVisibility(View.VISIBLE);
            String sPublisher = resources.getString(R.string.sts_11020, bookDetail.publisher);
            TextHelper.setTextOrEmpty(textView, sPublisher);
        }

        return result;
    }

    private static boolean setSizeText(TextView textView, BookDetail bookDetail, Resources resources) {
        // A size string that does not parse still shows, as 0.00, because only emptiness is
        // checked here. Document types use sts_11021 and all other types sts_11030.
        if (!TextUtils.isEmpty(bookDetail.size)) {
            textView.setVisibility(View.VISIBLE);
            String sizeText = new DecimalFormat("0.00").format(getSizeMb(bookDetail));
            int textId = BookRules.isDocumentType(bookDetail.book.type) ? R.string.sts_11021 : R.string.sts_11030;
            String text = resources.getString(textId, sizeText);
            TextHelper.setTextOrEmpty(textView, text);
            return true;
        } else {
            textView.setVisibility(View.GONE);
            return false;
        }
    }

    private static boolean setLengthText(TextView textView, BookDetail bookDetail, Resources resources) {
        String length = "";

        // Rules are tried in order. Serial types with a non-zero content count come first. Text
        // types need at least 1000 words and show thousands through integer division, so 2500
        // words show 2. Course types show their count even when it is 0.
        if (BookRules.isSerialType(bookDetail.book.type) && bookDetail.book.contentCount != 0) {
            length = resources.getString(R.string.sts_11024, bookDetail.book.contentCount);
        } else if (BookRules.isTextType(bookDetail.book.type) && bookDetail.wordCount >= 1000) {
            length = resources.getString(R.string.sts_11028, bookDetail.wordCount / 1000);
        } else if (BookRules.isCourseType(bookDetail.book.type)) {
            length = resources.getString(R.string.sts_11033, bookDetail.book.contentCount);
        }

        if (!TextUtils.isEmpty(length)) {
            TextHelper.setTextOrEmpty(textView, length);
            textView.setVisibility(View.VISIBLE);
            return true;
        } else {
            textView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * size is read as bytes and converted to megabytes. Example: "1572864" gives 1.5, shown as
     * 1.50. Unparseable text returns 0.
     */
    private static double getSizeMb(BookDetail bookDetail) {
        double result = 0;

        try {
            result = Double.parseDouble(bookDetail.size);
        } catch (NumberFormatException e) {
            return result;
        }

        return result / 1024 / 1024;
    }

}
