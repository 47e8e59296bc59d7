/*
 * Shows a mixed list of message categories. ViewMessageIds and TagMessageIds items become hashtag
 * rows with a message count and a "new" indicator. CharSequence items become section titles,
 * CollapsedViews items become an "others" row, and anything else becomes an empty Space divider.
 * getItemViewType maps each item's class to a type code. createView builds the row through a
 * ViewHolder that stores itself as the root view's tag. updateView reads that tag back to bind the
 * item, then sets the indicator using hasNew. hasNew checks the mKvm set when it has entries, and
 * otherwise checks the unread views of taggedMessages.
 */
package com.garmelix.katemobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.garmelix.katemobile.MessageObjects.Categories;
import com.garmelix.katemobile.MessageObjects.CollapsedViews;
import com.garmelix.katemobile.MessageObjects.TagMessageIds;
import com.garmelix.katemobile.MessageObjects.TaggedMessages;
import com.garmelix.katemobile.MessageObjects.ViewMessageIds;
import com.garmelix.katemobile.R;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class My_Kates_Activity_Adapter extends ArrayAdapter<Object> {

    /**
     * ListView uses these codes to index its recycled views, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    private static final int TYPE_DIVIDER = 0;
    private static final int TYPE_VIEW_MESSAGE_IDS = 1;
    private static final int TYPE_TAG_MESSAGE_IDS = 2;
    private static final int TYPE_TAG_TITLE = 3;
    private static final int TYPE_COLLAPSED_VIEWS = 4;

    /**
     * When non-empty, this set of message ids alone decides whether a row counts as new.
     */
    private final Set<String> mKvm;
    private TaggedMessages taggedMessages;

    public My_Kates_Activity_Adapter(Context context, List<Object> objects, Set<String> kvm, TaggedMessages tMessages) {
        // Resource and text view ids are 0 because getView is overridden and ArrayAdapter's
        // default inflation is never used.
        super(context, 0, 0, objects);
        this.taggedMessages = tMessages;
        mKvm = kvm;
    }

    public void setData(List<Object> data) {
        this.clear();
        this.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        // Anything unmatched, including a null item, is treated as a divider.
        if (object instanceof ViewMessageIds) return TYPE_VIEW_MESSAGE_IDS;
        if (object instanceof TagMessageIds) return TYPE_TAG_MESSAGE_IDS;
        if (object instanceof CharSequence) return TYPE_TAG_TITLE;
        if (object instanceof CollapsedViews) return TYPE_COLLAPSED_VIEWS;
        return TYPE_DIVIDER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object item = getItem(position);
        final int type = getItemViewType(position);
        View view = convertView;
        // Because view types are reported, a recycled convertView always comes from the same type,
        // so its holder matches the item.
        if (view == null) {
            view = createView(parent.getContext(), type);
        }
        updateView(view, item, position, type);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants.
        return 5;
    }

    private View createView(Context context, int type) {
        switch (type) {
            case TYPE_DIVIDER:
                // A Space has no holder tag, which is why updateView returns before reading the
                // tag for dividers.
                return new Space(context);
            case TYPE_VIEW_MESSAGE_IDS:
                return new ViewIdsViewHolder(context, mKvm).getView();
            case TYPE_TAG_MESSAGE_IDS:
                return new TagIdsViewHolder(context, mKvm).getView();
            case TYPE_TAG_TITLE:
                return new SubjectViewHolder(context).getView();
            case TYPE_COLLAPSED_VIEWS:
                return new OthersViewHolder(context).getView();
        }
        // Not reached for codes produced by getItemViewType.
        throw new IllegalStateException("Unknown type for view creation: " + type);
    }

    @SuppressWarnings("unchecked")
    private void updateView(View view, Object item, int position, int type) {
        if (item == null || type == TYPE_DIVIDER) return;
        final Object tag = view.getTag();
        // Every non-divider view made by createView carries its holder, so this only fails for
        // views built elsewhere.
        if (!(tag instanceof ViewHolder)) {
            throw new IllegalStateException("View should be create with ViewHolder: " + view);
        }
        ((ViewHolder<Object>) tag).onData(item, position);
        if (tag instanceof HashTagViewHolder) {
            List<String> messages = getMessages(item);
            ((HashTagViewHolder<?>) tag).mViewIndicator.setVisibility(hasNew(messages) ? View.VISIBLE : View.INVISIBLE);
        }
    }
    private List<String> getMessages(Object item) {
        if (item instanceof ViewMessageIds) return ((ViewMessageIds) item).messages;
        if (item instanceof TagMessageIds) return ((TagMessageIds) item).messages;
        // Other item types yield an empty list, so hasNew returns false for them.
        return Collections.emptyList();
    }
    private boolean hasNew(List<String> messages) {
        //Without kvm entries, a message is new when an unread view contains it;
        // otherwise, when kvm contains it.
        if (mKvm.isEmpty()) {
            // A null taggedMessages or views list means nothing counts as new. For example, with
            // messages ["a"] and a view whose categories are unread and whose messages are
            // ["a","b"], the result is true. The same view with unread false gives false.
            List<ViewMessageIds> viewList = taggedMessages == null ? null : taggedMessages.views;
            if (viewList != null) {
                for (String message : messages) {
                    for (ViewMessageIds view : viewList) {
                        final Categories cg = view.categories;
                        final List<String> vMessages = view.messages;
                        if (cg != null && cg.unread && vMessages != null && vMessages.contains(message)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            // For example, with mKvm {"x"} and messages ["y","x"], the result is true at the
            // second message. Unread views are not consulted in this branch.
            for (String message : messages) {
                if (mKvm.contains(message)) return true;
            }
        }
        return false;
    }

    /**
     * Inflates a row layout and stores itself as the root's tag, so a recycled view can be bound
     * again without repeated lookups.
     */
    private static abstract class ViewHolder<T> {
        private final View mRoot;

        ViewHolder(Context context, @LayoutRes int layoutId) {
            // With a null parent, the layout_ attributes on the XML root are not applied, and the
            // list supplies default layout params when the row is added.
            mRoot = LayoutInflater.from(context).inflate(layoutId, null, false);
            mRoot.setTag(this);
        }
        @SuppressWarnings("unchecked")
        <V extends View> V findView(@IdRes int id) {
            return (V) mRoot.findViewById(id);
        }
        View getView() {
            return mRoot;
        }
        String getString(@StringRes int stringRes, Object... args) {
            // With no arguments, the plain getString is used and no format substitution happens.
            if (args.length == 0) {
                return mRoot.getResources().getString(stringRes);
            } else {
                return mRoot.getResources().getString(stringRes, args);
            }
        }
        abstract void onData(T value, int position);
    }

    private static final class ViewIdsViewHolder extends HashTagViewHolder<ViewMessageIds> {
        ViewIdsViewHolder(Context context, Set<String> kvm) {
            super(context, kvm);
        }
        @Override
        String getName(ViewMessageIds value) {
            return value.name;
        }
        @Override
        List<String> getMessages(ViewMessageIds value) {
            return value.messages;
        }
    }

    private static final class TagIdsViewHolder extends HashTagViewHolder<TagMessageIds> {
        TagIdsViewHolder(Context context, Set<String> kvm) {
            super(context, kvm);
        }
        @Override
        String getName(TagMessageIds value) {
            return value.name;
        }
        @Override
        List<String> getMessages(TagMessageIds value) {
            return value.messages;
        }
    }

    private static abstract class HashTagViewHolder<T> extends ViewHolder<T> {
        private final Set<String> mKvm;
        final View mViewIndicator;
        final TextView mTvHashTagName;
        final TextView mTvHashTagValue;

        /**
         * The root layout and ids are shared by both hashtag row types, which differ only in how
         * they read a name and a message list.
         */
        HashTagViewHolder(Context context, Set<String> kvm) {
            super(context, R.layout.layout_my_kates_item_r5_hash_tag);
            mKvm = kvm;
            mViewIndicator = findView(R.id.viewIndicator);
            mTvHashTagName = findView(R.id.tvHashTagName);
            mTvHashTagValue = findView(R.id.tvHashTagValue);
        }
        @Override
        final void onData(T value, int position) {
            List<String> messages = getMessages(value);
            if (messages == null) messages = Collections.emptyList();
            mTvHashTagName.setText(getName(value));
            mTvHashTagValue.setText(String.valueOf(messages.size()));
        }
        abstract String getName(T value);
        abstract List<String> getMessages(T value);
    }

    private static final class SubjectViewHolder extends ViewHolder<CharSequence> {
        private final TextView mTvSubject;
        SubjectViewHolder(Context context) {
            super(context, R.layout.layout_my_kates_item_r5_title);
            mTvSubject = findView(R.id.tvSubject);
        }
        @Override
        void onData(CharSequence value, int position) {
            mTvSubject.setText(value);
        }
    }

    private static final class OthersViewHolder extends ViewHolder<CollapsedViews> {
        private final TextView mTvOthersValue;
        OthersViewHolder(Context context) {
            super(context, R.layout.layout_my_kates_item_r5_others);
            mTvOthersValue = findView(R.id.tvOthersValue);
        }
        @Override
        void onData(CollapsedViews value, int position) {
            // Fills r5_others_format with the number of collapsed views. For example, three views
            // pass 3.
            mTvOthersValue.setText(getString(R.string.r5_others_format, value.viewMessageIdses.size()));
        }
    }

}
