/*
 * Binds a list of PostInfo items to rows showing the title, image, like count and comment count,
 * and opens a story screen when a row's start button is tapped. A tap reports the position to the
 * MainPageListingClick callback, stores it in selectedPosition and calls notifyDataSetChanged. The
 * rebind of that row then starts the Page1 activity with the post's id, and selectedPosition goes
 * back to -1.
 */
package com.privefen.btsnewvideos;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privefen.btsnewvideos.Models.MainPageListingClick;
import com.privefen.btsnewvideos.Models.PostInfo;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.MyHolder> {
    /**
     * -1 means no selection is pending; any other value is the row whose next bind launches Page1.
     */
    public int selectedPosition=-1;
    public Context context;
    public List<PostInfo> postsList;
    public MainPageListingClick mainPageListingClick;
    public String title;
    public String image;
    public String likes;
    public String comment;
    public String postId;

    public PostAdapter(Context context, List<PostInfo> postsList, MainPageListingClick listingClick) {
        this.context = context;
        // The list is kept by reference, so changes made to it by the caller show after a notify
        // call.
        this.postsList = postsList;
        this.mainPageListingClick=listingClick;
    }

    @Override
    public int getItemCount() {
        return postsList.size();
    }



    @Override
    public void onBindViewHolder(PostAdapter.MyHolder holder, int position) {
        holder.title.setText(postsList.get(position).getTitle());
        // Each bind starts a new load into holder.image; Glide replaces any earlier request on the
        // same target view, so a recycled row does not show a stale image.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(postsList.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
        // hide the loading indicator once the image has loaded or failed
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                // INVISIBLE keeps the bar's space in the row layout, unlike GONE.
                holder.progressBar.setVisibility(View.INVISIBLE);


                return false;

            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           Target<Drawable> target,
                                           DataSource dataSource,
                                           boolean isFirstResource) {
                holder.progressBar.setVisibility(View.INVISIBLE);

                return false;
            }
        });
        requestBuilder.into(holder.image);
        holder.likes.setText(String.valueOf(postsList.get(position).getLikes()) + " Likes");
        holder.comments.setText(String.valueOf(postsList.get(position).getComments())+" Comments");

        holder.startreading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reads the position at click time rather than the position
                // captured at bind, since rows can move after binding.
                int clickedPosition=holder.getAdapterPosition();
                mainPageListingClick.onItemClick(clickedPosition);
                selectedPosition=clickedPosition;
                notifyDataSetChanged();

            }
        });
        // Example: tapping row 2 sets selectedPosition to 2. The full rebind reaches position 2,
        // starts Page1 with that post's id and resets to -1, so later binds of row 2 do not launch
        // it again.
        if(selectedPosition==position) {
            Intent intent = new Intent(context,Page1.class);
            intent.putExtra("postID", postsList.get(selectedPosition).getPostId());
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such
            // as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            selectedPosition=-1;
        }





    }


    @Override
    public PostAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v= LayoutInflater.from(context).inflate(R.layout.mainpagelisting_row,parent,false);
        MyHolder vh=new MyHolder(v);
        return vh;
    }

    /**
     * Looks up each row's views once, when the holder is created, so binds reuse them.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

        public TextView title,likes,comments;
        public Button startreading;
        public ImageView image;
        public ProgressBar progressBar;

        public MyHolder(View itemView) {

            super(itemView);

            this.title = (TextView) itemView.findViewById(R.id.titleOfStories);
            this.image = (ImageView) itemView.findViewById(R.id.storyNewImage);
            this.comments = (TextView) itemView.findViewById(R.id.pcommentPost);
            this.likes = (TextView) itemView.findViewById(R.id.plikePost);
            this.startreading=(Button) itemView.findViewById(R.id.buttonStartReading);
            this.progressBar=(ProgressBar) itemView.findViewById(R.id.idPBLoading);

        }
    }



}
