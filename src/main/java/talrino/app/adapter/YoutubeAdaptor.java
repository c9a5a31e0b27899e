/*
 * Binds a caller-owned list of videos to RecyclerView rows. Each row is inflated from
 * item_youtube, filled with the title and a Picasso-loaded thumbnail, and given a click handler
 * that sends an ACTION_VIEW intent for the watch URL. The list is held, not copied, so later
 * changes to it show only after the caller notifies the adapter.
 */
package talrino.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import talrino.app.R;
import talrino.app.utils.YoutubeVideo;

/** One tile per video: its thumbnail and title; a tap opens the video's watch URL. */
public class YoutubeAdaptor extends RecyclerView.Adapter<YoutubeAdaptor.ViewHolder> {
    private final Context context;
    private final List<YoutubeVideo> videos;
    private final Picasso picasso;

    public YoutubeAdaptor(Context context, List<YoutubeVideo> videos) {
        this.context = context;
        this.videos = videos;
        // A single Picasso instance per adapter, built from the given context, loads every row's
        // thumbnail.
        picasso = new Picasso.Builder(context).build();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_youtube, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final YoutubeVideo video = videos.get(position);
        holder.tvTitle.setText(video.getName());
        picasso.load(video.getThumb()).into(holder.ivThumb);
        // The listener is set again on each bind, so a recycled row always opens the video it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getVidUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Looks up the two child views once per inflated row, so binding a recycled row needs no
     * further findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumb;
        final TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.ivThumb);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
