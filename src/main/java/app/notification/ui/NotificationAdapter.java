/*
 * Feeds a RecyclerView with NotificationItem rows, each showing the sender image, the title with
 * anchor tags stripped, the date and, for type "4" notifications, a follow button. Read status and
 * dark mode choose the row colours. The followedIds list is held in a public field that callers
 * can replace, and it hides the follow button for users who are already followed. Each view holder
 * sends row clicks and follow-button clicks to listener objects built from the holder itself.
 */
package app.notification.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.NotificationItem;

import com.bumptech.glide.Glide;

import com.dorvovik.bolo.R;

import java.util.ArrayList;
import app.util.json.JsonUtils;

public class NotificationAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * May be null, in which case onBindViewHolder shows the follow button on every type "4" item.
     */
    public ArrayList<String> followedIds;
    public NotificationAdapterListener listener;
    /**
     * Held by reference, not copied; getItemCount and binding read it directly, so changes to it
     * need an adapter notify call to show.
     */
    public final ArrayList<NotificationItem> items;

    public interface NotificationAdapterListener {
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public ImageView userImage;
        public TextView title;
        public TextView date;
        public Button follow;
        /**
         * Gives click listeners built from the holder a path back to the enclosing adapter and its
         * lists.
         */
        public final NotificationAdapter adapter = NotificationAdapter.this;


        public NotificationViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            follow = itemView.findViewById(R.id.follow);
            userImage = itemView.findViewById(R.id.user_image);

            // Listeners are attached once, when the holder is created, and stay in place for every
            // item the holder is later bound to.
            itemView.setOnClickListener(new NotificationClickListener(this));
            follow.setOnClickListener(new FollowClickListener(this));
        }
    }

    public NotificationAdapter(ArrayList<NotificationItem> items, Context context, ArrayList<String> followedIds) {
        this.items = items;
        this.context = context;
        this.followedIds = followedIds;
    }


    @Override
    public int getItemCount() {
        // Counts the shared list at call time.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
        // Any exception while binding, such as a null field on the item, is printed, and the row
        // keeps whatever its views showed before.
        try {
            NotificationItem item = items.get(position);
            // A read status other than "2" gets the highlighted background; JsonUtils.isDarkModeEnabled picks
            // between the two palettes.
            if (!item.readStatus.equals("2")) {
                if (JsonUtils.isDarkModeEnabled(context)) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#24292e"));
                } else {
                    holder.itemView.setBackgroundColor(Color.parseColor("#FDE2E2"));
                    // Only the light, unread case sets a date colour.
                    holder.date.setTextColor(Color.parseColor("#B52828"));
                }
            } else {
                if (JsonUtils.isDarkModeEnabled(context)) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }
            // An empty image URL falls back to the bundled profile drawable.
            if (item.userImage.isEmpty()) {
                Glide.with(context)
                        .load(R.drawable.ic_profile_red)
                        .into(holder.userImage);
            } else {
                Glide.with(context)
                        .load(items.get(position).userImage)
                        .into(holder.userImage);
            }
            // Strip anchor tags, keeping their text.
            holder.title.setText(item.title.replaceAll("<a[^>]*>(.*?)</a>", "$1"));
            holder.date.setText(item.date);

            // Type "4" shows a follow button unless the user is already followed.
            if (item.notificationType.equals("4")) {
                holder.follow.setVisibility(View.VISIBLE);
                // With no followed list the button stays visible. With one, a matching targetId
                // hides it; for example targetId "17" with ["17"] gives GONE.
                if (this.followedIds != null) {
                    if (this.followedIds.contains(item.targetId)) {
                        holder.follow.setVisibility(View.GONE);
                    }
                }
            }
            else {
                // Non-follow types always hide the button, which matters because a recycled holder
                // may have shown it for an earlier item.
                holder.follow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView can add the view itself, while the
        // parent still supplies the layout params.
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }


}
