/*
 * Shows conversations as expandable groups whose children are chat lines drawn as bubbles. The
 * expandable list library calls the four overrides, and each one hands off to a create or bind
 * method. Groups become ItemViewHolder rows and children become SubtitleBubbleHolder bubbles.
 * Binding casts each group to MediaSection and each holder to its concrete type, so the list given
 * to the constructor must hold only MediaSection groups.
 */
package com.obletia.undelete.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obletia.undelete.R;
import com.obletia.undelete.holder.ItemViewHolder;
import com.obletia.undelete.holder.SubtitleBubbleHolder;
import com.obletia.undelete.model.ChatLine;
import com.obletia.undelete.model.MediaSection;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public class ConversationAdapter extends ExpandableRecyclerViewAdapter {

    private Context context;
    private Activity activity;
    /**
     * Same list that is passed to the superclass.
     */
    List<? extends ExpandableGroup> items ;

    public ConversationAdapter(Activity activity, Context context, List<? extends ExpandableGroup> itemList) {
        super(itemList);
        this.context = context;
        this.activity = activity;
        items = itemList;
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int sectionIndex, ExpandableGroup item, int itemIndex) {
        // The cast holds because onCreateChildViewHolder always returns a SubtitleBubbleHolder.
        bindSubtitleViewHolder((SubtitleBubbleHolder) holder, sectionIndex, item, itemIndex);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int sectionIndex, ExpandableGroup item) {
        bindConversationViewHolder((ItemViewHolder) holder, sectionIndex, item);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createSubtitleViewHolder(parent, viewType);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createConversationViewHolder(parent, viewType);
    }

    /**
     * Creates a view holder that holds a section item.
     */
    public ItemViewHolder createConversationViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false));
    }

    /**
     * Creates a view holder that holds a subtitle item.
     */
    public SubtitleBubbleHolder createSubtitleViewHolder(ViewGroup parent, int viewType) {
        return new SubtitleBubbleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subtitle, parent, false));
    }

    /**
     * Binds a chat line to the subtitle view holder; tapping a media line opens the media.
     */
    public void bindSubtitleViewHolder(final SubtitleBubbleHolder holder, int sectionIndex, ExpandableGroup item, final int itemIndex) {
        // itemIndex is the child's position within its own section, so it indexes that section's
        // chat lines.
        final ChatLine chatLine = ((MediaSection)item).getChatLines().get(itemIndex);
        holder.setSubtitle(chatLine.getText(), chatLine.getTime());
        // Even indexes after the first get the bottom bubble and all others get the upper one:
        // indexes 0, 1 and 3 are upper, while 2 and 4 are bottom.
        if((itemIndex % 2 == 0) && itemIndex != 0){
            holder.setBubbleBackground(context, R.mipmap.bottom_chat_bubble);
        }
        else{
            holder.setBubbleBackground(context, R.mipmap.upper_chat_bubble);
        }

        // The listener is set again on every bind, so a recycled bubble reacts to the line it now
        // shows.
        holder.bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only lines whose text contains one of these three marker characters open the
                // gallery; taps on any other line do nothing.
                if(chatLine.getText().contains("\uD83C\uDFA4") || chatLine.getText().contains("\uD83D\uDCF7") || chatLine.getText().contains("\uD83C\uDFA5")){
                    holder.openGallery(activity, context);
                }
            }
        });

    }

    /**
     * Binds the section item to its view holder.
     */
    public void bindConversationViewHolder(final ItemViewHolder holder, int sectionIndex, ExpandableGroup item) {
        // Passes the group's child count along with the group so the row can use it.
        holder.bind(context, item, item.getItemCount());
    }

}
