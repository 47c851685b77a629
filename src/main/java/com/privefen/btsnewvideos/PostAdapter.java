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
import com.bumptech.glide.g_2;

import d2.d_2;

import java.util.List;

import n1.k_2;
import n1.q_2;

public class PostAdapter extends RecyclerView.e_2<PostAdapter.MyHolder> {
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
        g_2 requestBuilder = com.bumptech.glide.b_2.d(context).c(postsList.get(position).getImage()).d(k_2.a).m(true);
        // hide the loading indicator once the image has loaded or failed
        requestBuilder.v(new d_2<Drawable>() {
            @Override
            public boolean onLoadFailed(q_2 e, Object model,
                                        e2.g_2<Drawable> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.INVISIBLE);


                return false;

            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           e2.g_2<Drawable> target,
                                           com.bumptech.glide.load.a_2 dataSource,
                                           boolean isFirstResource) {
                holder.progressBar.setVisibility(View.INVISIBLE);

                return false;
            }
        });
        requestBuilder.u(holder.image);
        holder.likes.setText(String.valueOf(postsList.get(position).getLikes()) + " Likes");
        holder.comments.setText(String.valueOf(postsList.get(position).getComments())+" Comments");

        holder.startreading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int Position=holder.getAdapterPosition();
                mainPageListingClick.onItemClick(Position);
                selectedPosition=Position;
                notifyDataSetChanged();

            }
        });
        if(selectedPosition==position) {
            Intent intent = new Intent(context,Page1.class);
            intent.putExtra("postID", postsList.get(selectedPosition).getPostId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }





    }


    @Override
    public PostAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.mainpagelisting_row,parent,false);
        MyHolder vh=new MyHolder(v);
        return vh;
    }

    public class MyHolder extends RecyclerView.a0_2{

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
