/*
 * Static helpers that build one screen fragment, give it its listeners and add it to a container
 * view inside a FragmentTransaction that has custom animations and is pushed on the back stack.
 * Detail and list screens get a tag made from a prefix plus the current time in milliseconds, so
 * several copies can stack, and the caller gets that tag back. Single-instance screens use a fixed
 * or caller-given tag and are added only when findFragmentByTag finds nothing under it.
 * refreshFragments later walks a list of such tags and gives the live fragments new listeners,
 * while popAllBackStack and closeRecharge pop back-stack entries synchronously.
 */
package com.bravano.vvportal.navigation;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.ModalDialog;
import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.config.DisplayConfig;
import com.bravano.vvportal.course.CourseContentFragment;
import com.bravano.vvportal.course.CourseDetailFragment;
import com.bravano.vvportal.fragment.ActivateFragment;
import com.bravano.vvportal.fragment.BookDetailFragment;
import com.bravano.vvportal.fragment.CategoryDetailFragment;
import com.bravano.vvportal.fragment.InfoFragment;
import com.bravano.vvportal.fragment.MessageFragment;
import com.bravano.vvportal.fragment.MoreBookFragment;
import com.bravano.vvportal.fragment.NoticeFragment;
import com.bravano.vvportal.fragment.OptionFragment;
import com.bravano.vvportal.fragment.OptionFragment.OptionListener;
import com.bravano.vvportal.fragment.SearchFragment;
import com.bravano.vvportal.fragment.SecondaryChannelFragment;
import com.bravano.vvportal.fragment.SecondaryChannelFragment.ChannelViewListener;
import com.bravano.vvportal.fragment.SelectorFragment;
import com.bravano.vvportal.fragment.SelectorFragment.SelectorListener;
import com.bravano.vvportal.fragment.SeriesDetailFragment;
import com.bravano.vvportal.fragment.SeriesMoreBtnFragment;
import com.bravano.vvportal.fragment.SettingsFragment;
import com.bravano.vvportal.fragment.ShelfFragment;
import com.bravano.vvportal.fragment.SpecialDetailFragment;
import com.bravano.vvportal.fragment.WebUrlDetailFragment;
import com.bravano.vvportal.fragment.dialog.ChoiceDialog;
import com.bravano.vvportal.fragment.dialog.ChoiceDialog.ChoiceListener;
import com.bravano.vvportal.fragment.dialog.InputDialog;
import com.bravano.vvportal.fragment.dialog.InputDialog.InputListener;
import com.bravano.vvportal.listener.ActionListener;
import com.bravano.vvportal.listener.BookListener;
import com.bravano.vvportal.listener.CategoryListener;
import com.bravano.vvportal.listener.ChannelCallback;
import com.bravano.vvportal.listener.ChannelListener;
import com.bravano.vvportal.listener.ItemListener;
import com.bravano.vvportal.listener.ProgressListener;
import com.bravano.vvportal.listener.SeriesListener;
import com.bravano.vvportal.microlib.favorite.FavoriteFragment;
import com.bravano.vvportal.qr.BookEntry;
import com.bravano.vvportal.qr.BookItemCard;
import com.bravano.vvportal.qr.BookMarginConfig;
import com.bravano.vvportal.qr.CategoryData;
import com.bravano.vvportal.promo.PromoFragment;
import com.bravano.vvportal.recharge.RechargeFragment;
import com.bravano.vvportal.statistic.StatisticManager;

import java.util.ArrayList;

// FragmentManager统一管理类
public class FragmentNavigator {

    /**
     * Adds a secondary channel page on top of the container. slideRight picks the slide-from-right
     * animation over the fade. The returned tag is the only handle to this instance and is what
     * refreshFragments expects in its tag list.
     */
    public static String showSecondaryChannel(FragmentManager manager, int catId, int childId, int level, int resId, ItemListener itemListener, CategoryListener categoryListener, ProgressListener progressListener, ChannelListener channelListener, ActionListener actionListener, ChannelViewListener channelViewListener, ChannelCallback channelCallback, boolean slideRight, int selected) {
        // One millisecond value is both the fragment's item id and the tag suffix. For example,
        // 123456 gives the tag "FRAG_SECONDARY_CHANNEL123456".
        long itemId = System.currentTimeMillis();
        String tag = "FRAG_SECONDARY_CHANNEL" + itemId;
        FragmentTransaction fgManagerTran = slideRight ? beginSlideRightTransaction(manager) : beginFadeTransaction(manager);

        SecondaryChannelFragment secondaryChannelFragment = SecondaryChannelFragment.newInstance(itemId, catId, childId, level, selected);
        secondaryChannelFragment.setListeners(itemListener, categoryListener, progressListener, channelListener, channelViewListener, actionListener, channelCallback);

        // A null name is enough here, because the entries are only ever popped one at a time or
        // all at once. Back then reverses this add and runs the pop animations.
        fgManagerTran.addToBackStack(null);
        // add, not replace, leaves the previous fragment in the container beneath the new one, so
        // it is still there when this entry is popped.
        fgManagerTran.add(resId, secondaryChannelFragment, tag);
        // commit is asynchronous. findFragmentByTag finds this fragment only after the manager has
        // run its pending transactions.
        fgManagerTran.commit();

        return tag;
    }

    /**
     * Works like showSecondaryChannel with a fade, then logs an access for the book under kind 1,
     * the same kind that showSpecialDetail and showCourseDetail use.
     */
    public static String showBookDetail(FragmentManager manager, int bookId, int type, String firstC, String fbTk, int resId, BookListener bookListener, SeriesListener seriesListener, ProgressListener progressListener, ItemListener itemListener) {
        long itemId = System.currentTimeMillis();
        String tag = "FRAG_BOOK_DETAIL" + itemId;
        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

        BookDetailFragment bookDetailFragment = BookDetailFragment.newInstance(bookId, type, firstC, fbTk, itemId);
        bookDetailFragment.setListeners(bookListener, seriesListener, progressListener, itemListener);

        fgManagerTran.addToBackStack(null);
        fgManagerTran.add(resId, bookDetailFragment, tag);
        fgManagerTran.commit();

        // Runs right after commit, so the access is logged even before the fragment is attached.
        // VVPApplication.instance.userInfo must be set, or this line throws.
        StatisticManager.recordAccess(bookId, VVPApplication.instance.userInfo.userId, 1);

        return tag;
    }

    /**
     * Same flow as showBookDetail. This fragment gets no listeners, so refreshFragments has
     * nothing to renew for it.
     */
    public static String showSpecialDetail(FragmentManager manager, int bookId, int type, String firstC, String fbTk, int resId, boolean purchased, boolean background) {
        long itemId = System.currentTimeMillis();
        String tag = "FRAG_SPECIAL_DETAIL" + itemId;
        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

        SpecialDetailFragment specialDetailFragment = SpecialDetailFragment.newInstance(bookId, type, firstC, fbTk, itemId, purchased, background);

        fgManagerTran.addToBackStack(null);
        fgManagerTran.add(resId, specialDetailFragment, tag);
        fgManagerTran.commit();

        StatisticManager.recordAccess(bookId, VVPApplication.instance.userInfo.userId, 1);

        return tag;
    }

    /**
     * The fragment is built before the transaction begins. This order has no effect, since nothing
     * is shown until commit.
     */
    public static String showCategoryDetail(FragmentManager manager, int resId, CategoryData categoryData, ItemListener itemListener, CategoryListener categoryListener, BookListener bookListener, BookMarginConfig config) {
        long itemId = System.currentTimeMillis();
        String tag = "FRAG_CATEGORY_DETAIL" + itemId;

        CategoryDetailFragment fragment = CategoryDetailFragment.newInstance(categoryData, itemId, config);
        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

        fragment.setListeners(categoryListener, itemListener, bookListener);

        fgManagerTran.addToBackStack(null);
        fgManagerTran.add(resId, fragment, tag);
        fgManagerTran.commit();

        return tag;
    }

    /**
     * Adds a "more" column page under a fresh time-based tag. It sets no listeners and logs no
     * statistics.
     */
    public static String showMoreColumn(FragmentManager manager, int resId, BookMarginConfig config, boolean isBook) {
        long itemId = System.currentTimeMillis();
        String tag = "FRAG_MORE_COLUMN" + itemId;

        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);
        SeriesMoreBtnFragment moreColumnFragment = SeriesMoreBtnFragment.newInstance(itemId, config, isBook);

        fgManagerTran.addToBackStack(null);
        fgManagerTran.add(resId, moreColumnFragment, tag);
        fgManagerTran.commit();

        return tag;
    }

    /**
     * Single-instance screen under a fixed tag. When one already exists, nothing is added and the
     * new itemListener is not applied to it, but the same tag is still returned, so callers always
     * get a usable handle.
     */
    public static String showIndependentMessage(FragmentManager manager, int resId, ItemListener itemListener) {
        if (null == manager.findFragmentByTag("FRAG_INDEPENDENT_MESSAGE")) {
            // The first argument is true here and false in showMessageFragment, which is the only
            // difference between the two kinds of message screen.
            MessageFragment fragment = MessageFragment.newInstance(true, false);
            fragment.setItemListener(itemListener);
            FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

            fgManagerTran.addToBackStack(null);
            fgManagerTran.add(resId, fragment, "FRAG_INDEPENDENT_MESSAGE");
            fgManagerTran.commit();
        }
        return "FRAG_INDEPENDENT_MESSAGE";
    }

    /**
     * Same guard as showIndependentMessage. ActivateFragment is built with true, while
     * showActivateFragmentSecondary passes false.
     */
    public static String showIndependentActivate(FragmentManager manager, int resId, ItemListener itemListener) {
        if (null == manager.findFragmentByTag("FRAG_INDEPENDENT_ACTIVATE")) {
            ActivateFragment fragment = ActivateFragment.newInstance(true);
            fragment.setItemListener(itemListener);
            FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

            fgManagerTran.addToBackStack(null);
            fgManagerTran.add(resId, fragment, "FRAG_INDEPENDENT_ACTIVATE");
            fgManagerTran.commit();
        }
        return "FRAG_INDEPENDENT_ACTIVATE";
    }

    /**
     * Only one web detail can exist at a time. If one is already showing, the new entry and config
     * are dropped and the existing page keeps its own content.
     */
    public static String showWebUrlDetail(FragmentManager manager, int resId, ItemListener itemListener, ActionListener actionListener, BookMarginConfig config, BookItemCard entry) {
        if (null == manager.findFragmentByTag("FRAG_WEB_URL_DETAIL")) {
            WebUrlDetailFragment fragment = WebUrlDetailFragment.newInstance(config, entry);
            fragment.setListeners(itemListener, actionListener);
            FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

            fgManagerTran.addToBackStack(null);
            fgManagerTran.add(resId, fragment, "FRAG_WEB_URL_DETAIL");
            fgManagerTran.commit();
        }
        return "FRAG_WEB_URL_DETAIL";
    }

    /**
     * Adds a "more books" list for one module. All arguments go through newInstance, and the
     * listeners are set afterwards, in the same order refreshFragments uses.
     */
    public static String showMoreBook(FragmentManager manager, int moduleIndex, String moduleName, int seType, String rqUrl, int colType, String fbTk, int resId, SeriesListener seriesListener, BookListener bookListener, ItemListener itemListener, BookMarginConfig bookColumnDetailBookMargin) {
        long itemId = System.currentTimeMillis();
        String tag = "FRAG_MORE_BOOK" + itemId;
        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

        MoreBookFragment moreFragment = MoreBookFragment.newInstance(moduleIndex, moduleName, seType, rqUrl, colType, fbTk, itemId, bookColumnDetailBookMargin);
        moreFragment.setListeners(bookListener, seriesListener, itemListener);

        fgManagerTran.addToBackStack(null);
        fgManagerTran.add(resId, moreFragment, tag);
        fgManagerTran.commit();

        return tag;
    }

    /**
     * Same pattern as showBookDetail, but the access is logged with the series id under kind 2.
     */
    public static String showSeriesDetail(FragmentManager manager, int seriesId, String seriesName, int hotFlag, String firstC, String fbTk, int resId, SeriesListener seriesListener, BookListener bookListener, ItemListener itemListener) {
        long itemId = System.currentTimeMillis();

        String tag = "FRAG_SERIES_DETAIL" + itemId;
        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

        SeriesDetailFragment bookSeriesDetailFragment = SeriesDetailFragment.newInstance(seriesId, seriesName, hotFlag, firstC, fbTk, itemId);
        bookSeriesDetailFragment.setListeners(seriesListener, bookListener, itemListener);

        fgManagerTran.addToBackStack(null);
        fgManagerTran.add(resId, bookSeriesDetailFragment, tag);
        fgManagerTran.commit();

        StatisticManager.recordAccess(seriesId, VVPApplication.instance.userInfo.userId, 2);

        return tag;
    }

    /**
     * Same flow and statistics as showBookDetail, using CourseDetailFragment.
     */
    public static String showCourseDetail(FragmentManager manager, int bookId, int type, String firstC, String fbTk, int resId, BookListener bookListener, SeriesListener seriesListener, ProgressListener progressListener, ItemListener itemListener) {
        long itemId = System.currentTimeMillis();
        String tag = "FRAG_COURSE_DETAIL" + itemId;
        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

        CourseDetailFragment detailFragment = CourseDetailFragment.newInstance(bookId, type, firstC, fbTk, itemId);
        detailFragment.setListeners(bookListener, seriesListener, progressListener, itemListener);

        fgManagerTran.addToBackStack(null);
        fgManagerTran.add(resId, detailFragment, tag);
        fgManagerTran.commit();

        StatisticManager.recordAccess(bookId, VVPApplication.instance.userInfo.userId, 1);

        return tag;
    }

    /**
     * Here the timestamp only makes the tag unique. It is not passed to the fragment.
     */
    public static String showCourseContent(FragmentManager manager, BookEntry bookEntry, int resId) {
        String tag = "FRAG_COURSE_CONTENT" + System.currentTimeMillis();
        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

        CourseContentFragment fragment = CourseContentFragment.newInstance(bookEntry);

        fgManagerTran.addToBackStack(null);
        fgManagerTran.add(resId, fragment, tag);
        fgManagerTran.commit();

        return tag;
    }

    /**
     * The generated tag is also passed into SearchFragment, so the fragment knows the tag it was
     * added under.
     */
    public static String showSearch(FragmentManager manager, String inputContent, int resId, SeriesListener seriesListener, int indexId) {
        long itemId = System.currentTimeMillis();
        String tag = "FRAG_SEARCH" + itemId;

        SearchFragment searchFragment = SearchFragment.newInstance(inputContent, itemId, tag, indexId);
        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

        searchFragment.setSeriesListener(seriesListener);

        fgManagerTran.addToBackStack(null);
        fgManagerTran.add(resId, searchFragment, tag);
        fgManagerTran.commit();

        return tag;
    }

    /**
     * Pops the top back-stack entry whenever a recharge fragment exists. That removes the recharge
     * screen only when its add was the most recent entry pushed. popBackStackImmediate runs the
     * pop before returning.
     */
    public static void closeRecharge(FragmentManager manager) {
        if (null != manager.findFragmentByTag("FRAG_RECHARGE"))
            manager.popBackStackImmediate();
    }

    /**
     * The transaction is begun before the check. When a recharge fragment already exists, that
     * transaction is dropped without a commit and nothing changes.
     */
    public static void showRecharge(FragmentManager manager, int resId) {
        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

        if (null == manager.findFragmentByTag("FRAG_RECHARGE")) {
            RechargeFragment fragment = RechargeFragment.newInstance();

            fgManagerTran.addToBackStack(null);
            fgManagerTran.add(resId, fragment, "FRAG_RECHARGE");
            fgManagerTran.commit();
        }
    }

    /**
     * Shared add path for the tag-guarded screens below: fade animation, back-stack entry and
     * commit, all in one step.
     */
    private static void addFragment(FragmentManager manager, Fragment fragment, String tag, int resId) {
        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);

        fgManagerTran.addToBackStack(null);
        fgManagerTran.add(resId, fragment, tag);
        fgManagerTran.commit();
    }

    /**
     * The guard is per tag. Two calls with different tags each add their own OptionFragment.
     */
    public static void showOptionFragment(FragmentManager manager, String tag, OptionListener optionListener, ItemListener itemListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            OptionFragment fragment = OptionFragment.newInstance();
            fragment.setOptionListener(optionListener);
            fragment.setItemListener(itemListener);
            addFragment(manager, fragment, tag, resId);
        }
    }

    public static void showSelectorFragment(FragmentManager manager, String tag, SelectorListener selectorListener, ItemListener itemListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            SelectorFragment fragment = SelectorFragment.newInstance();
            fragment.setSelectorListener(selectorListener);
            fragment.setItemListener(itemListener);
            addFragment(manager, fragment, tag, resId);
        }
    }

    /**
     * ChoiceDialog is always added as a plain fragment through addFragment, whatever DisplayConfig
     * says.
     */
    public static void showChoiceDialog(FragmentManager manager, String tag, ChoiceListener choiceListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            ChoiceDialog fragment = ChoiceDialog.newInstance();
            fragment.setChoiceListener(choiceListener);
            addFragment(manager, fragment, tag, resId);
        }
    }

    /**
     * This is the only shown helper that routes through addDialogOrFragment, so the input dialog
     * is the one screen whose form depends on DisplayConfig.isDialogMode().
     */
    public static void showInputDialog(FragmentManager manager, String tag, InputListener inputListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            InputDialog fragment = InputDialog.newInstance();
            fragment.setInputListener(inputListener);
            addDialogOrFragment(manager, fragment, tag, resId);
        }
    }

    public static void showInfoFragment(FragmentManager manager, String tag, ItemListener itemListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            InfoFragment fragment = InfoFragment.newInstance();
            fragment.setItemListener(itemListener);
            addFragment(manager, fragment, tag, resId);
        }
    }

    public static void showSettingsFragment(FragmentManager manager, String tag, ItemListener itemListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            SettingsFragment fragment = SettingsFragment.newInstance();
            fragment.setItemListener(itemListener);
            addFragment(manager, fragment, tag, resId);
        }
    }

    public static void showActivateFragmentSecondary(FragmentManager manager, String tag, ItemListener itemListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            ActivateFragment fragment = ActivateFragment.newInstance(false);
            fragment.setItemListener(itemListener);
            addFragment(manager, fragment, tag, resId);
        }
    }

    /**
     * isMine is passed straight to MessageFragment. The first argument, false, marks it as the
     * non-independent variant.
     */
    public static void showMessageFragment(FragmentManager manager, String tag, boolean isMine, ItemListener itemListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            MessageFragment fragment = MessageFragment.newInstance(false, isMine);
            fragment.setItemListener(itemListener);
            addFragment(manager, fragment, tag, resId);
        }
    }

    /**
     * The back-stack entry is added before the branch, so either form is undone by one Back press.
     * In dialog mode the fragment must be a ModalDialog, or the cast throws ClassCastException.
     * show receives the prepared transaction and the tag in place of the add-and-commit.
     */
    private static void addDialogOrFragment(FragmentManager manager, Fragment fragment, String tag, int resId) {
        FragmentTransaction fgManagerTran = beginFadeTransaction(manager);
        fgManagerTran.addToBackStack(null);

        if (!DisplayConfig.isDialogMode()) {
            fgManagerTran.add(resId, fragment, tag).commit();
        }
        else {
            ((ModalDialog) fragment).show(fgManagerTran, tag);
        }
    }

    /**
     * isClass is passed to NoticeFragment, so one helper serves both notice variants, as long as
     * each variant uses its own tag.
     */
    public static void showNoticeFragment(FragmentManager manager, String tag, boolean isClass, ItemListener itemListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            NoticeFragment fragment = NoticeFragment.newInstance(isClass);
            fragment.setItemListener(itemListener);
            addFragment(manager, fragment, tag, resId);
        }
    }

    public static void showShelfFragment(FragmentManager manager, String tag, ItemListener itemListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            ShelfFragment fragment = ShelfFragment.newInstance();
            fragment.setItemListener(itemListener);
            addFragment(manager, fragment, tag, resId);
        }
    }

    public static void showFavoriteFragment(FragmentManager manager, String tag, ItemListener itemListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            FavoriteFragment fragment = FavoriteFragment.newInstance();
            fragment.setItemListener(itemListener);
            addFragment(manager, fragment, tag, resId);
        }
    }

    public static void showPromoFragment(FragmentManager manager, String tag, ItemListener itemListener, int resId) {
        if (null == manager.findFragmentByTag(tag)) {
            PromoFragment fragment = PromoFragment.newInstance();
            fragment.setItemListener(itemListener);
            addFragment(manager, fragment, tag, resId);
        }
    }

    /**
     * The count is read once before popping, because each pop lowers it. With 3 entries the loop
     * pops 3 times and leaves the stack empty. Each pop is immediate, so the next iteration sees
     * the state after the previous pop.
     */
    public static void popAllBackStack(FragmentManager manager) {
        int backStackEntryCount = manager.getBackStackEntryCount();

        if (backStackEntryCount == 0)
            return;

        for (int i = 0; i < backStackEntryCount; i++) {
            manager.popBackStackImmediate();
        }
    }

    /**
     * Gives the fragments found under the given tags new listeners, using the same argument order
     * as their show methods. Empty tags and tags with no live fragment are skipped. Only the first
     * matching type is handled for each fragment, and types not listed here are left unchanged.
     */
    public static void refreshFragments(FragmentManager manager, ArrayList<String> fragmentTagStack, BookListener bookListener, ProgressListener progressListener, SeriesListener seriesListener, ItemListener itemListener, CategoryListener categoryListener, ChannelListener channelListener, ActionListener actionListener, ChannelViewListener channelViewListener, ChannelCallback channelCallback) {
        // The size is read once. The list must not be null and must not shrink while the loop
        // runs.
        for (int i = 0, len = fragmentTagStack.size(); i < len; i++) {
            String tag = fragmentTagStack.get(i);

            if (TextUtils.isEmpty(tag))
                continue;

            Fragment contentFragment = manager.findFragmentByTag(tag);
            if (contentFragment == null) {
                continue;
            }

            if (contentFragment instanceof MoreBookFragment) {
                ((MoreBookFragment) contentFragment).setListeners(bookListener, seriesListener, itemListener);
                continue;
            }
            if (contentFragment instanceof SeriesDetailFragment) {
                ((SeriesDetailFragment) contentFragment).setListeners(seriesListener, bookListener, itemListener);
                continue;
            }
            if (contentFragment instanceof BookDetailFragment) {
                ((BookDetailFragment) contentFragment).setListeners(bookListener, seriesListener, progressListener, itemListener);
                continue;
            }
            if (contentFragment instanceof SearchFragment) {
                ((SearchFragment) contentFragment).setSeriesListener(seriesListener);
                continue;
            }
            if (contentFragment instanceof MessageFragment) {
                ((MessageFragment) contentFragment).setItemListener(itemListener);
                continue;
            }
            if (contentFragment instanceof CategoryDetailFragment) {
                ((CategoryDetailFragment) contentFragment).setListeners(categoryListener, itemListener, bookListener);
                continue;
            }
            if (contentFragment instanceof SecondaryChannelFragment) {
                ((SecondaryChannelFragment) contentFragment).setListeners(itemListener, categoryListener, progressListener, channelListener, channelViewListener, actionListener, channelCallback);
                continue;
            }
            if (contentFragment instanceof ActivateFragment) {
                ((ActivateFragment) contentFragment).setItemListener(itemListener);
                continue;
            }
            if (contentFragment instanceof WebUrlDetailFragment) {
                ((WebUrlDetailFragment) contentFragment).setListeners(itemListener, actionListener);
            }
        }
    }

    /**
     * True when the given fragment's child manager has nothing to pop, so a Back press cannot be
     * handled inside that fragment.
     */
    public static boolean hasNoChildBackStack(Fragment subFragment) {
        return subFragment.getChildFragmentManager().getBackStackEntryCount() == 0;
    }

    /**
     * The four animators are enter, exit, pop-enter and pop-exit. The same fade pair serves both
     * pushing and popping.
     */
    public static FragmentTransaction beginFadeTransaction(FragmentManager manager) {
        FragmentTransaction fgManagerTran = manager.beginTransaction();
        fgManagerTran.setCustomAnimations(R.animator.alpha_in, R.animator.alpha_out, R.animator.alpha_in, R.animator.alpha_out);
        return fgManagerTran;
    }

    /**
     * Same shape as beginFadeTransaction, with the bottom slide animators for both the push and
     * the pop directions.
     */
    public static FragmentTransaction beginSlideBottomTransaction(FragmentManager manager) {
        FragmentTransaction fgManagerTran = manager.beginTransaction();
        fgManagerTran.setCustomAnimations(R.animator.slide_bot_in, R.animator.slide_bot_out, R.animator.slide_bot_in, R.animator.slide_bot_out);
        return fgManagerTran;
    }

    /**
     * Used by showSecondaryChannel when slideRight is true.
     */
    public static FragmentTransaction beginSlideRightTransaction(FragmentManager manager) {
        FragmentTransaction fgManagerTran = manager.beginTransaction();
        fgManagerTran.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_right_out, R.animator.slide_right_in, R.animator.slide_right_out);
        return fgManagerTran;
    }
}
