/*
 * RecyclerView adapter for mention suggestions that shows each Label as a display name, an
 * "@"-prefixed handle and an avatar. The Label fields are used as named: text for the name, color
 * for the handle and icon for the avatar source. Holders bind themselves through bindPosition.
 * Taps go through MentionItemClickListener, which reads the holder's adapter field and calls
 * listener with the tapped position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Label;
import app.util.helpers.AppHelpers;
import app.widget.IndexSelectListener;

import com.bumptech.glide.Glide;

import com.dorvovik.bolo.R;

import java.util.ArrayList;

public class MentionAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * The list is kept by reference, so changes the owner makes appear after a notify call.
     */
    public final ArrayList<Label> mentions;
    /**
     * Optional; taps are ignored while it is null.
     */
    public IndexSelectListener listener;

    public class MentionViewHolder extends BaseVideoViewHolder {
        // Enclosing adapter, read by MentionItemClickListener
        public final MentionAdapter adapter = MentionAdapter.this;
        public TextView handleView;
        public ImageView imageView;
        public TextView usernameView;

        public MentionViewHolder(View view) {
            super(view);
            this.usernameView = (TextView) view.findViewById(R.id.username);
            this.handleView = (TextView) view.findViewById(R.id.user_handle);
            this.imageView = (ImageView) view.findViewById(R.id.user_image);
            view.setOnClickListener(new MentionItemClickListener(this));
        }

        @Override // app.adapters.BaseVideoViewHolder
        public void bindPosition(int i) {
            this.usernameView.setText(MentionAdapter.this.mentions.get(i).text);
            TextView textView = this.handleView;
            AppHelpers.setTextFromBuilder(AppHelpers.newBuilderWith("@"), MentionAdapter.this.mentions.get(i).color, textView);
            // An empty icon string falls back to the bundled profile drawable instead of passing
            // an empty source to Glide.
            if (!MentionAdapter.this.mentions.get(i).icon.isEmpty()) {
                Glide.with(MentionAdapter.this.context).load(MentionAdapter.this.mentions.get(i).icon).into(this.imageView);
            } else {
                Glide.with(MentionAdapter.this.context).load(R.drawable.ic_profile_red).into(this.imageView);
            }
        }

        @Override // app.adapters.BaseVideoViewHolder
        public void updateView() {
            this.usernameView.setText("");
            this.handleView.setText("");
            Glide.with(MentionAdapter.this.context).load(R.drawable.ic_profile_red).into(this.imageView);
        }
    }

    public MentionAdapter(ArrayList<Label> arrayList, Context context) {
        this.mentions = arrayList;
        this.context = context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        ArrayList<Label> arrayList = this.mentions;
        // A null list counts as empty.
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored; all rows share the item_mentions layout.
        return new MentionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_mentions, viewGroup, false));
    }
}
